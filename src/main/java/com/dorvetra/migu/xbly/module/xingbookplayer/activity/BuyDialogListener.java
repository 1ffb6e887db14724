/*
 * Reacts to the two buttons of a purchase dialog shown over the player activity. The first button
 * opens the VIP purchase screen. The second shares the resource quietly when the user is logged
 * in, or opens the login screen otherwise. Both buttons log a user action tagged with the id from
 * the activity's detailData, so detailData must be set before either button is clicked.
 */
package com.dorvetra.migu.xbly.module.xingbookplayer.activity;

import com.dorvetra.migu.xbly.home.ui.OtherDialog;
import com.dorvetra.migu.xbly.module.pay.activity.SunVipActivity;
import com.dorvetra.migu.xbly.module.user.UserManager;
import com.dorvetra.migu.xbly.module.useraction.UserActionManager;
import com.dorvetra.migu.xbly.module.useraction.bean.AliLogBean;
import com.dorvetra.migu.xbly.utils.ShareHelper;

/**
 * 资源购买弹窗监听
 */
class BuyDialogListener implements OtherDialog.ActionListener {
    final DorvetraPlayerActivity activity;

    BuyDialogListener(DorvetraPlayerActivity dorvetraPlayerActivity) {

        activity = dorvetraPlayerActivity;
    }

    @Override
    public void onFirstClick() {
        SunVipActivity.openVip(activity);

        UserActionManager.getInstance().addLog(new AliLogBean().setCurrent(UserActionManager.getPageNameFromContext(activity)).setType("GoToBuy").setCurrentId(activity.detailData.getId()).setOthers(""));
    }

    @Override
    public void onSecondClick() {
        if (UserManager.getInstance().isLoggedIn()) {
            // Title, brief, cover and interaction URL all come from the activity, so the share
            // describes the resource currently shown.
            ShareHelper.getInstance().shareQuiet(true, activity, activity.detailData.getTitle(), activity.detailData.getBrief(), activity.detailData.getCover(), activity.getInteractionUrl());
        } else {
            UserManager.openUserActivity(activity);
        }

        // This is logged after either branch, so a FreeUse entry is recorded even when the user is
        // only sent to log in.
        UserActionManager.getInstance().addLog(new AliLogBean().setCurrent(UserActionManager.getPageNameFromContext(activity)).setType("FreeUse").setCurrentId(activity.detailData.getId()).setOthers(""));
    }
}
