/*
 * Finishes a profile save started by UserProfileViewModle.uploadProfile. On success it sets
 * saveStatus to SUCCESS and tidies the icon files in AppConfig.iconDir. It then shows a toast that
 * mentions earned points when this save first earned them, clears the push tags of the old
 * profile, and stores the returned user with state 1. On failure it sets saveStatus to ERROR, then
 * logs and toasts the message.
 */
package com.dorvetra.migu.xbly.module.user.ViewModle;

import com.dorvetra.migu.xbly.config.AppConfig;
import com.dorvetra.migu.xbly.home.XbApplication;
import com.dorvetra.migu.xbly.module.database.table.UserInfo;
import com.dorvetra.migu.xbly.module.net.NetStatus;
import com.dorvetra.migu.xbly.module.net.bean.ResponseBean;
import com.dorvetra.migu.xbly.module.net.http.AbsAPICallback;
import com.dorvetra.migu.xbly.module.user.UserManager;
import com.dorvetra.migu.xbly.utils.LogUtils;
import com.dorvetra.migu.xbly.utils.ToastUtils;

import java.io.File;

class ProfileUpdateCallback extends AbsAPICallback {

    final UserProfileViewModle viewModel;

    ProfileUpdateCallback(UserProfileViewModle modle) {
        super();
        this.viewModel = modle;
    }

    @Override
    public void onNext(Object o) {
        ResponseBean<UserInfo> responseBean = (ResponseBean<UserInfo>) o;
        handleResponse(responseBean);
    }

    @Override
    protected void onError(String errorMessage) {
        viewModel.saveStatus.setValue(NetStatus.ERROR);
        LogUtils.error("xyz Interface","demoapp/user/update/info   message = " + errorMessage);
        ToastUtils.showToast(XbApplication.getInstance(), errorMessage);
    }

    public void handleResponse(ResponseBean<UserInfo> response) {
        viewModel.saveStatus.setValue(NetStatus.SUCCESS);
        // If crop.jpg exists it becomes p.jpg in the same directory; if it does not, renameTo
        // returns false and the method carries on.
        File fileName = new File(AppConfig.iconDir + viewModel.CROP_PHOTO_NAME);
        File p = new File(AppConfig.iconDir + "p.jpg");
        fileName.renameTo(p);
        File m = new File(AppConfig.iconDir + viewModel.TEMP_PHOTO_NAME);
        if (m.exists()) {
            m.delete();
        }
        // Read before saveUser below, so this is still the stored user from before the update.
        UserInfo oldUserInfo = UserManager.getInstance().getUserLiveData().getValue();
        // The points toast appears only when the flag goes from false to true: old false and new
        // true gives the points message, while old true and new true gives the plain one.
        if (!oldUserInfo.isUserInfoPoint() && response.getResult().isUserInfoPoint()) {
            ToastUtils.showToast(XbApplication.getInstance(), "保存个人资料成功,获得" + UserManager.getInstance().pointType.getUUI() + "聪明豆");

        } else {
            ToastUtils.showToast(XbApplication.getInstance(), "保存个人资料成功");

        }
        // Must run before saveUser, because clearPushTags reads the stored user; this way it
        // removes the tags for the old gender and age.
        viewModel.clearPushTags();
        response.getResult().setUserState(1);
        UserManager.getInstance().saveUser(response.getResult());
    }
}
