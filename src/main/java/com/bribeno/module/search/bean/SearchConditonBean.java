/*
 * Mutable query state for a search request: resource type, an optional orid, the search key, and
 * paging by offset and limit. Callers read the getters to build request parameters, and reset()
 * returns the paging fields to a fresh first page.
 */
package com.bribeno.module.search.bean;

public class SearchConditonBean {

	private int resType ;//资源类型
	private String orid="";
	private String searchKey;
	private int offset;//记录下标
	private int limit = 10;//每页记录数

	public int getResType() {
		return resType;
	}

	public void setResType(int resType) {
		this.resType = resType;
	}

	public String getOrid() {
		return orid;
	}

	public void setOrid(String orid) {
		this.orid = orid;
	}

	public String getSearchKey() {
		return searchKey;
	}

	public void setSearchKey(String searchKey) {
		this.searchKey = searchKey;
	}

	public int getOffset() {
		return offset;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public int getLimit() {
		return limit;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	@Override
	public String toString() {
		return "SearchConditonBean{" +
				"resType=" + resType +
				", orid='" + orid + '\'' +
				", searchKey='" + searchKey + '\'' +
				", offset=" + offset +
				", limit=" + limit +
				'}';
	}

	/**
	 * Sets orid to null rather than its empty default, and leaves searchKey untouched so the same
	 * key can be searched again. search() and loadMore() treat null and empty orid alike and omit
	 * it from the request.
	 */
	public void reset(){
		resType = 0;
		orid = null;
		offset = 0;
		limit = 10;
	}
}
