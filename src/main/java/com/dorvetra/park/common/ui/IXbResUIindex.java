package com.dorvetra.park.common.ui;

import com.dorvetra.dorvetra.bean.IndexBean;

/**
 * 图块UI接口
 */
public interface IXbResUIindex {
	
	/**
	 * 设置内容数据
	 */
	void setData(IndexBean.ResultEntity.TagIListEntity entity, int index, boolean resupdate);

	/**
	 * 资源分类
	 */
	int getResType();

}
