package com.dorvetra.park.common.ui;

import com.dorvetra.dorvetra.bean.IndexBean;

/**
 * 图块 横行显示的  左侧更多的回调
 */
public interface IXbResBlockMoreLineUICallbackindex {

	/**
	 * 获得对应资源类型的UI
	 */
	IXbResUIindex getXbResUI(int resType, IndexBean.ResultEntity resultEntity);
}
