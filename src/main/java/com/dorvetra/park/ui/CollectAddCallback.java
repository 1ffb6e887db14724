package com.dorvetra.park.ui;

import com.dorvetra.park.helper.CollectedRes;
import com.dorvetra.park.helper.RecommendedRes;

/**
 * 收藏/推荐请求失败时在RightRCDUI上提示；成功后由广播刷新界面
 */
class CollectAddCallback implements CollectedRes.CallBack, RecommendedRes.CallBack {
	private final RightRCDUI ui;

	CollectAddCallback(RightRCDUI ui) {
		this.ui = ui;
	}

	@Override
	public void showToast(String msg) {
		// Goes through the UI's handler, so the toast is handled on the handler's thread whatever
		// thread calls back.
		ui.handler.obtainMessage(RightRCDUI.ToastHandler.WHAT_SHOW_TOAST, msg).sendToTarget();
	}
}
