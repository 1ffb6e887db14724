/*
 * Paging and filter state for one search: key, type, page window and the chosen filter ids, with
 * setFilterParams and reset restarting paging when the filters change.
 */
package com.dorvetra.park.bean;

import java.util.ArrayList;
import java.util.HashMap;

/**搜索条件对象
 */
public class SearchCondition {
	public final static int TYPE_ALL=0;
	private String key;//搜索关键字
	private int start,type=TYPE_ALL,limit=24,total;
	private boolean isintel=false;//是否搜索智能标签
	private String uuidTagLast=null;//最后一次搜索的uuidTag
	private HashMap<String, Integer> filterParams = new HashMap<String, Integer>();
	
	public String getKey() {
		// An empty key is turned into null here, so callers get either null or a non-empty key.
		if("".equals(key))key=null;
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setStart(int start) {
		this.start = start;
	}

	public int getStart() {
		return start;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		// Integer.MAX_VALUE is treated as TYPE_ALL (0).
		if(type==Integer.MAX_VALUE)
			this.type=TYPE_ALL;
		else
			this.type = type;
	}

	public int getLimit() {
		return limit;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public boolean isIsintel() {
		return isintel;
	}

	public void setIsintel(boolean isintel) {
		this.isintel = isintel;
	}

	public String getUuidTagLast() {
		return uuidTagLast;
	}

	public void setUuidTagLast(String uuidTagLast) {
		this.uuidTagLast = uuidTagLast;
	}

	public HashMap<String, Integer> getFilterParams() {
		return filterParams;
	}

	public void changeParams(String paramsName, int selectedValue) {
		filterParams.remove(paramsName);
		filterParams.put(paramsName, selectedValue);
	}

	public void setFilterParams(FilterBean fb) {
		// Rebuilds the map from each item's current selectedId and then resets paging; a null
		// filter leaves the map empty.
		this.filterParams.clear();	
		if(fb!=null){
			ArrayList<FilterItemBean> fibs = fb.getFilterItems();
			for(FilterItemBean o : fibs){
				this.filterParams.put(o.getParamsName(), o.getSelectedId());
			}
		}
		reset();
	}

	public void reset(){
		this.total=0;
		this.start=0;
	}
	
	public boolean canLoadMore() {
		// A total of 0 or less means nothing is loaded yet, so the answer is true; with total 50,
		// start 48 gives true and start 51 gives false.
		return total<=0||start<=total;
	}
	

	
}
