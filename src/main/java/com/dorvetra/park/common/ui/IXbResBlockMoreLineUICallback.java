package com.dorvetra.park.common.ui;

import com.dorvetra.park.bean.XbResourceBlock;

/**
 * 图块 横行显示的  左侧更多的回调
 */
public interface IXbResBlockMoreLineUICallback {

	/**
	 * 获得对应资源类型的UI
	 * @param block 本block牵涉到 XbResource.resType,flag,blockId,blockName,pid
	 */
	IXbResUI getXbResUI(int resType, XbResourceBlock block);
}
