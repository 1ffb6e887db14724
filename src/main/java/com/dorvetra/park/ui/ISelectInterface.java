/*
 * Contract for a list that supports a multi-select mode and can query, toggle, select all, clear
 * or delete its entries by string id.
 */
package com.dorvetra.park.ui;

public interface ISelectInterface{
	public boolean selectAll();
	public boolean clearSelected();
	public boolean deleteSelected();
	public void setSelectMode(boolean isMutilSelectMode);
	public boolean isSelectMode();
	public boolean isSelected(String xwlId);
	public boolean changeSelected(String xwlId);
	public boolean hasData();
	public boolean isAllSelected();
	public boolean hasSeleted();
}
