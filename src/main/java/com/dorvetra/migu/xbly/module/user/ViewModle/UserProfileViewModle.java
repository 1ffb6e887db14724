/*
 * Backs the profile edit screen, whose nickname, birth year and month, and child gender fields
 * start from the user stored in UserManager. saveProfile checks the nickname and sets saveStatus
 * and uploadStatus to LOADING. It then either hands off to OssHelper.fetchStsToken, when the icon
 * changed, or calls uploadProfile directly. uploadProfile posts the fields to the server, and
 * ProfileUpdateCallback handles the reply by writing saveStatus and tidying the icon files named
 * by the constants here.
 */
package com.dorvetra.migu.xbly.module.user.ViewModle;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModel;
import android.databinding.ObservableField;

import com.tencent.android.tpush.XGPushManager;
import com.dorvetra.migu.xbly.home.XbApplication;
import com.dorvetra.migu.xbly.module.database.table.UserInfo;
import com.dorvetra.migu.xbly.module.net.NetStatus;
import com.dorvetra.migu.xbly.module.net.http.RxHttpUtils;
import com.dorvetra.migu.xbly.module.user.SingleLiveEvent;
import com.dorvetra.migu.xbly.module.user.UserManager;
import com.dorvetra.migu.xbly.module.user.api.UserApi;
import com.dorvetra.migu.xbly.utils.OssHelper;
import com.dorvetra.migu.xbly.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UserProfileViewModle extends ViewModel {

    /**
     * Declared before the fields below, which read its value while the object is built, so a
     * stored user must already exist when this view model is created.
     */
    private LiveData<UserInfo> userInfoLive = UserManager.getInstance().getUserLiveData();

    /**
     * Temporary photo file name in AppConfig.iconDir; ProfileUpdateCallback deletes this file
     * after a successful save.
     */
    public final static String TEMP_PHOTO_NAME = "m.jpg";

    /**
     * Cropped icon file name; ProfileUpdateCallback renames this file to p.jpg after a successful
     * save.
     */
    public final static String CROP_PHOTO_NAME = "crop.jpg";

    private static final String IMAGE_MIME_TYPE = "image/*";

    public void setIconChanged(boolean iconChanged) {
        this.iconChanged = iconChanged;
    }

    /**
     * Decides both whether saveProfile goes through OssHelper and whether uploadProfile sends an
     * icon URL; it is set from outside through setIconChanged.
     */
    private boolean iconChanged;              // icon 是否修改了

    /**
     * Package-private so ProfileUpdateCallback can report the save result.
     */
    SingleLiveEvent<NetStatus>  saveStatus = new SingleLiveEvent<>();

    private SingleLiveEvent<NetStatus> uploadStatus = new SingleLiveEvent<>();

    public final ObservableField<String> nickname =  new ObservableField<>(userInfoLive.getValue().getNickName());

    public final ObservableField<String> birthYear = new ObservableField<>(userInfoLive.getValue().getYear());

    public final ObservableField<String> birthMonth = new ObservableField<>(userInfoLive.getValue().getMonth());

    public final ObservableField<Boolean> childGender = new ObservableField<>(userInfoLive.getValue().getProfileChildGender());

    public SingleLiveEvent<NetStatus> getSaveStatus() {
        return saveStatus;
    }

    public SingleLiveEvent<NetStatus> getUploadStatus() {
        return uploadStatus;
    }

    public LiveData<UserInfo> getUserInfoLive() {
        // Re-read from UserManager on each call, so the caller gets UserManager's current LiveData
        // rather than the one captured at construction.
        userInfoLive = UserManager.getInstance().getUserLiveData();
        return userInfoLive;
    }


    public void saveProfile(String month, String year) {

        if (nickname.get().length() <= 0) {
            ToastUtils.showToast(XbApplication.getInstance(), "请填写您的昵称。");
            return;
        }

        saveStatus.setValue(NetStatus.LOADING);
        uploadStatus.setValue(NetStatus.LOADING);

        // With a new icon the work is handed to OssHelper along with both status events; otherwise
        // the text fields are sent at once.
        if (iconChanged) {
            OssHelper.fetchStsToken(saveStatus, uploadStatus);
        } else {
            uploadProfile(month, year);
        }
    }

    public void uploadProfile(String month, String year) {

        final Map<String, String> params = new HashMap<>();
        if (iconChanged) {
            // The URL of the icon that OssHelper currently holds.
            params.put("icon", OssHelper.getCurrentUrl());
        }
        params.put("nickName", nickname.get());
        // The boolean is sent as a number: true gives "2" and false gives "1".
        params.put("childGender", String.valueOf(childGender.get()?2:1));

        // Year and month are joined with a hyphen in that order, with no padding: year "Y" and
        // month "M" give "Y-M".
        params.put("childBirthday", year+"-"+month);

        RxHttpUtils
                .getInstance()
                .createApi(UserApi.class)
                .updateUserInfo(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProfileUpdateCallback(this));
    }

    /**
     * Removes the gender and age push tags of the stored user; it does nothing when no user is
     * stored.
     */
    final void clearPushTags() {
        UserInfo info = UserManager.getInstance().getUserLiveData().getValue();
        if (info != null) {
            XGPushManager.deleteTag(XbApplication.getMainContext(), info.getChildGenderStr());
            XGPushManager.deleteTag(XbApplication.getMainContext(), String.valueOf(info.getBabyAge()));
        }
    }
}
