/*
 * Handles the purchase dialog for a whole series. The first button sends a user who is not logged
 * in to login; otherwise it starts a payment for activity.series by id, and PayRequestCallback
 * manages the progress dialog. The second button does nothing.
 */
package com.dorvetra.migu.xbly.module.tvcontrol.activity;

import com.dorvetra.migu.xbly.home.ui.OtherDialog;
import com.dorvetra.migu.xbly.module.pay.PayUtils;
import com.dorvetra.migu.xbly.module.user.UserManager;

class SeriesBuyDialogListener implements OtherDialog.ActionListener {
  final TvControlActivity activity;

  SeriesBuyDialogListener(final TvControlActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onFirstClick() {
    if (!UserManager.getInstance().isLoggedIn()) {
      UserManager.openUserActivity(activity);
    } else {
      // activity.series must already have been filled by one of the series callbacks, otherwise
      // getId cannot be called.
      PayUtils.requestWeiXinPay(activity, "seri", activity.series.getId(),
          new PayRequestCallback(this));
    }
  }

  @Override
  public void onSecondClick() {
  }
}
