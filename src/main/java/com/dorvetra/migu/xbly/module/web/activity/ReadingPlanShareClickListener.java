/*
 * On click, shares the current user's reading-plan page. It builds the share URL from the H5 host
 * and the user's suberId, picks a title from the child's nickname, and passes both to ShareHelper
 * with an empty description.
 */
package com.dorvetra.migu.xbly.module.web.activity;

import android.view.View;

import com.dorvetra.migu.xbly.config.AppConfig;
import com.dorvetra.migu.xbly.module.database.table.UserInfo;
import com.dorvetra.migu.xbly.module.user.UserManager;
import com.dorvetra.migu.xbly.utils.ShareHelper;

class ReadingPlanShareClickListener implements View.OnClickListener {
    final ReadingPlanActivity readingPlanActivity;

    ReadingPlanShareClickListener(ReadingPlanActivity activity) {
        readingPlanActivity = activity;
    }

    @Override
    public void onClick(View view) {
        UserInfo userInfo = UserManager.getInstance().getUserLiveData().getValue();

        String url = AppConfig.h5Host + "readplan/share.html?suberId=" + userInfo.getSuberId();

        String title;
        // Logged-out users, and a null or empty nickname, get the generic title; nickname "X"
        // gives "X的阅读成长记录".
        if (!userInfo.isLogin() || userInfo.getChildNickName() == null || "".equals(userInfo.getChildNickName())) {
            title = "宝宝的阅读成长记录";
        } else {
            title = userInfo.getChildNickName() + "的阅读成长记录";
        }

        ShareHelper.getInstance().share2(readingPlanActivity, title, "", null, url);
    }

}
