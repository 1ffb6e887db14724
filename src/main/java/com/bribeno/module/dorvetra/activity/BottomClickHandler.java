package com.bribeno.module.dorvetra.activity;

import com.bribeno.module.dorvetra.ui.DorveTraDetailBottomUI;
import com.bribeno.pay.activity.PayActivity;
import com.bribeno.pay.activity.SunVIPPayActivity;
import com.dorvetra.common.AppServices;
import com.dorvetra.park.activity.OpenBookAct;
import com.dorvetra.park.login.LoginHelper;

/**
 * The picture book's bottom bar as initData labels it: "x 元购买" buys the book (after login),
 * "免费阅读/升级会员" opens the VIP purchase, "试读"/"阅读" opens the downloaded book or downloads it.
 */
class BottomClickHandler implements DorveTraDetailBottomUI.BottomClickListener {
	private final DorveTraDetailActivity activity;

	BottomClickHandler(DorveTraDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLeftClick() {
		// Nothing happens before the details arrive or while loading.
		if (activity.resourceDetail == null || activity.loading)
			return;
		// Left buys only an unpaid resType 100; paid or other types read.
		if (!activity.isPaidResource && activity.resourceDetail.getResType() == 100) {
			buy();
		} else {
			read();
		}
	}

	@Override
	public void onRightClick() {
		if (activity.resourceDetail == null || activity.loading)
			return;
		// Unpaid type 1 buys, unpaid type 100 opens the VIP purchase instead; paid reads.
		if (!activity.isPaidResource && activity.resourceDetail.getResType() == 1) {
			buy();
		} else if (!activity.isPaidResource && activity.resourceDetail.getResType() == 100) {
			SunVIPPayActivity.start(activity);
		} else {
			read();
		}
	}

	private void buy() {
		// A logged-out tap opens login only; no purchase starts.
		if (!AppServices.currentUser.isLogin()) {
			LoginHelper.getInstance().login(activity);
		} else {
			PayActivity.launch(activity, activity.resourceDetail);
		}
	}

	private void read() {
		// A downloaded book opens at once; otherwise the tap starts the download instead of
		// reading.
		if (activity.downloaded) {
			OpenBookAct.startCurActivity(activity, activity.resourceDetail.getOrid(), false);
		} else {
			activity.startDownload();
		}
	}
}
