package com.dorvetra.park.common.ui;

import com.dorvetra.park.bean.XbResourceBlock;

/**
 * 图块UI接口
 */
public interface IBlockUI {
	
	/**
	 * 设置内容数据
	 */
	void setData(XbResourceBlock block);

	/**
	 * 设置内容数据
	 */
	void setData(XbResourceBlock block, boolean initial);

	/**
	 * 资源分类
	 */
	int getResType();

}
