package com.dorvetra.park.common.ui;

import com.dorvetra.park.bean.XbResourceBlock;

/**
 * 资源板块视图
 */
public interface ResourceBlockView {

	int getViewType();

	void setData(XbResourceBlock data);

	/**
	 * The flag lets a caller ask for a refresh even with the same block.
	 */
	void setData(XbResourceBlock data, boolean forceRefresh);
}
