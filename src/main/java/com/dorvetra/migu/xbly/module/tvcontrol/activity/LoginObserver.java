/*
 * Watches user info changes. When the activity was not logged in but UserManager now reports a
 * login, it posts event 540001, which makes RxEventHandler reload the resource and Dorvetra
 * details.
 */
package com.dorvetra.migu.xbly.module.tvcontrol.activity;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;
import android.util.Log;

import com.dorvetra.migu.xbly.module.database.table.UserInfo;
import com.dorvetra.migu.xbly.module.rxbus.RxBus;
import com.dorvetra.migu.xbly.module.rxbus.RxEven;
import com.dorvetra.migu.xbly.module.user.UserManager;

class LoginObserver implements Observer {
  final TvControlActivity activity;

  LoginObserver(final TvControlActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onChanged(@Nullable Object o) {
    onLoginChecked((UserInfo) o);
  }

  public void onLoginChecked(@Nullable UserInfo userInfo) {
    // The userInfo argument is ignored; only activity.isLogin and UserManager's current state
    // decide. Repeated notifications post the event again for as long as isLogin stays false.
    if (!activity.isLogin && UserManager.getInstance().isLoggedIn()) {
      Log.d("devtest", "---login------");
      RxBus.getInstance().post(new RxEven(540001));
    }
  }
}
