/*
 * Handles the two buttons of the purchase dialog for the current book. The first opens the VIP
 * purchase screen. The second shares the book when the user is logged in and opens the login
 * screen otherwise. Both then write a user-action log keyed by the page name and the id of
 * activity.detail, so detail must be non-null whenever the dialog is shown.
 */
package com.dorvetra.migu.xbly.module.tvcontrol.activity;

import android.content.Context;

import com.dorvetra.migu.xbly.home.ui.OtherDialog;
import com.dorvetra.migu.xbly.module.pay.activity.SunVipActivity;
import com.dorvetra.migu.xbly.module.user.UserManager;
import com.dorvetra.migu.xbly.module.useraction.UserActionManager;
import com.dorvetra.migu.xbly.module.useraction.bean.AliLogBean;
import com.dorvetra.migu.xbly.utils.ShareHelper;

class BuyDialogListener implements OtherDialog.ActionListener {
  final TvControlActivity activity;

  BuyDialogListener(final TvControlActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onFirstClick() {
    SunVipActivity.openVip(activity);
    // The log is written after the navigation call. It records the click no matter what the user
    // then does on the purchase screen.
    String pageName = UserActionManager.getPageNameFromContext((Context) activity);
    UserActionManager.getInstance().addLog(
        new AliLogBean().setCurrent(pageName).setType("GoToBuy")
            .setCurrentId(activity.detail.getId()).setOthers(""));
  }

  @Override
  public void onSecondClick() {
    // Only a logged-in user can share. Others go to login, and the FreeUse log below is written in
    // both cases.
    if (UserManager.getInstance().isLoggedIn()) {
      ShareHelper.getInstance().shareQuiet(true, activity, activity.detail.getTitle(),
          activity.detail.getBrief(), activity.detail.getCover(), activity.getInteractionUrl());
    } else {
      UserManager.openUserActivity(activity);
    }
    String pageName = UserActionManager.getPageNameFromContext((Context) activity);
    UserActionManager.getInstance().addLog(
        new AliLogBean().setCurrent(pageName).setType("FreeUse")
            .setCurrentId(activity.detail.getId()).setOthers(""));
  }
}
