/*
 * Plain holder for a dialog's title, message, button labels and identifier.
 */
package com.dorvetra.ui;

public class XbMessageInfo {
	public String title = null;
	public String message = null;
	public String btn1Label = null; 
	public String btn2Label = null; //如果为null就这使用一个按钮 
	public int what = 0; //区别对话框的ID
}
