package com.dorvetra.park.common.ui;

import com.dorvetra.bean.XbResource;

/**
 * 资源UI接口
 */
public interface IXbResUI {

	/**
	 * The block's type is passed apart from the resource's own type.
	 */
	void setData(XbResource res, int blockResType, boolean needTopPadding);

	int getResType();
}
