package com.dorvetra.park.common.ui;

import com.dorvetra.dorvetra.bean.IndexBean;

/**
 * 首页板块视图
 */
public interface IndexBlockView {

	int getViewType();

	void setData(IndexBean.ResultEntity data);

	/**
	 * The flag lets a caller ask for a refresh even with the same data.
	 */
	void setData(IndexBean.ResultEntity data, boolean forceRefresh);
}
