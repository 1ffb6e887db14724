/*
 * Handles the STS token response that comes before an image upload. On result code 0 it stores the
 * token, builds the OSS client, makes a fresh object key and uploads crop.jpg from
 * AppConfig.iconDir. On a nonzero code or an API error, it sets ERROR on the status event and
 * shows a retry toast.
 */
package com.dorvetra.migu.xbly.utils;

import com.dorvetra.migu.xbly.base.bean.AliSTSBean;
import com.dorvetra.migu.xbly.config.AppConfig;
import com.dorvetra.migu.xbly.home.XbApplication;
import com.dorvetra.migu.xbly.module.net.NetStatus;
import com.dorvetra.migu.xbly.module.net.http.AbsAPICallback;
import com.dorvetra.migu.xbly.module.user.SingleLiveEvent;

final class StsUploadCallback extends AbsAPICallback {

    final SingleLiveEvent statusCallback;
    final SingleLiveEvent doneCallback;

    StsUploadCallback(
            SingleLiveEvent statusCallback,
            SingleLiveEvent doneCallback) {
        this.statusCallback = statusCallback;
        this.doneCallback = doneCallback;
    }

    @Override
    public void onNext(Object response) {
        // The response is cast straight to AliSTSBean with no type check.
        onStsReceived((AliSTSBean) response);
    }

    @Override
    protected void onError(String error) {
        statusCallback.setValue(NetStatus.ERROR);
        ToastUtils.showToast(XbApplication.getInstance(), "图片上传失败，请重试...");
    }

    public void onStsReceived(AliSTSBean stsToken) {
        if (stsToken.getResultCode() == 0) {
            // The token must be stored before uploadFile, because OssUploadTask later reads the
            // bucket name from OssHelper.stsToken.
            OssHelper.stsToken = stsToken;
            OssHelper.initOssClient(XbApplication.getInstance());
            // The key is mg_group/ followed by the epoch millis, 20 random characters and .jpg;
            // for example, millis 123 gives mg_group/123, then the 20 characters, then .jpg. It is
            // kept in a shared static field.
            OssHelper.currentUrl = "mg_group/" + System.currentTimeMillis() + CommonUtils.randomString(20) + ".jpg";
            OssHelper.uploadFile(XbApplication.getInstance(), OssHelper.currentUrl, AppConfig.iconDir + "crop.jpg", statusCallback, doneCallback);
        } else {
            statusCallback.setValue(NetStatus.ERROR);
            ToastUtils.showToast(XbApplication.getInstance(), "图片上传失败，请重试...");
        }
    }
}
