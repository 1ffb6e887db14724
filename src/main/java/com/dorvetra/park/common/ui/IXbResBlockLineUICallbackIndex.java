package com.dorvetra.park.common.ui;

import com.dorvetra.bean.XbResource;
import com.dorvetra.park.bean.XbResourceBlock;

/**
 * 右侧图块的UI鉴定
 */
public interface IXbResBlockLineUICallbackIndex {

	/**
	 * 获得对应的资源显示，主要用在板块中的资源右侧,需要和IXbResUI配合
	 */
	IXbResUIindex getXbResUI(int line,int index,XbResource res,XbResourceBlock block);
	/**
	 * 子主题的行用
	 */
	IXbResUIindex getXbResUI(int resType);
}
