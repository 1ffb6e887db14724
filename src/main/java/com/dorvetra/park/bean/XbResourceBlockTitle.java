package com.dorvetra.park.bean;

/**
 * 资源板块的标题行（分组标题）
 */
public class XbResourceBlockTitle {
	private int resType;
	private String title;
	private boolean showMore;
	private String moreParams;

	public int getResType() {
		return resType;
	}

	public void setResType(int resType) {
		this.resType = resType;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public boolean isShowMore() {
		return showMore;
	}

	public void setShowMore(boolean showMore) {
		this.showMore = showMore;
	}

	public String getMoreParams() {
		return moreParams;
	}

	public void setMoreParams(String moreParams) {
		this.moreParams = moreParams;
	}

	/** 更多参数中第一个逗号之后的本地附加信息，如"$@sskey:关键字" */
	public String getLocalExInfo() {
		// Null when there are no params or no comma. "a,b,c" gives "b,c", and "a," gives an empty
		// string.
		if (moreParams == null) {
			return null;
		}
		int pos = moreParams.indexOf(',');
		return pos < 0 ? null : moreParams.substring(pos + 1);
	}
}
