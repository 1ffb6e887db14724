/*
 * Handles the reward response from an API call made by the player activity. The response object is
 * cast to a ResponseBean of Integer, and a toast shows the reward count when it is not zero.
 * Errors are ignored.
 */
package com.dorvetra.migu.xbly.module.xingbookplayer.activity;

import com.dorvetra.migu.xbly.home.XbApplication;
import com.dorvetra.migu.xbly.module.net.bean.ResponseBean;
import com.dorvetra.migu.xbly.module.net.http.AbsAPICallback;
import com.dorvetra.migu.xbly.utils.ToastUtil;

/**
 * 聪明豆奖励回调
 */
class BeanRewardCallback extends AbsAPICallback {
    final DorvetraPlayerActivity activity;

    BeanRewardCallback(DorvetraPlayerActivity dorvetraPlayerActivity) {

        activity = dorvetraPlayerActivity;
    }

    @Override
    public void onNext(Object o) {
        ResponseBean<Integer> reward = (ResponseBean<Integer>) o;
        showBeanReward(reward);
    }

    public void showBeanReward(ResponseBean<Integer> response) {
        // getResult is unboxed into an int, so the result must not be null. A count of 0 shows
        // nothing. A count of 3 shows the toast with 3 聪明豆.
        int rewardCount = response.getResult();
        if (rewardCount != 0) {
            ToastUtil.showToast(XbApplication.getInstance(), "恭喜您，获得" + String.valueOf(rewardCount) + "个聪明豆");
        }
    }

    @Override
    protected void onError(String errMsg) {

    }
}
