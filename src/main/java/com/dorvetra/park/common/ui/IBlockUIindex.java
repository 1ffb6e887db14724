package com.dorvetra.park.common.ui;

import com.dorvetra.dorvetra.bean.IndexBean;

/**
 * 图块UI接口
 */
public interface IBlockUIindex {
	
	/**
	 * 设置内容数据
	 */
	void setData(IndexBean.ResultEntity block);

	/**
	 * 设置内容数据
	 */
	void setData(IndexBean.ResultEntity resultEntity, boolean initial);

	/**
	 * 资源分类
	 */
	int getResType();

}
