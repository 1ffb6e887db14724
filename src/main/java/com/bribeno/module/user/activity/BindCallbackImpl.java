package com.bribeno.module.user.activity;

import com.bribeno.module.user.sms.SmsCodeApi;
import com.dorvetra.migu.util.ToastUtil;

/** Answer to the binding code request: on failure the countdown stops. */
class BindCallbackImpl extends SmsCodeApi.SmsCodeCallback {
    private final BindPhoneActivity activity;

    BindCallbackImpl(BindPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSmsCodeSent(int errorCode, Object message) {
        activity.hideLoading();
        // Code 0 means sent. Focus moves to the code field so the code can be typed.
        if (errorCode == 0) {
            ToastUtil.show(activity, "验证码已发送");
            activity.verificationEdit.requestFocus();
        } else {
            // Stopping the countdown lets the user ask again at once. The message shows with its
            // code, e.g. "…(1001)".
            activity.stopCountDown();
            ToastUtil.show(activity, message + "(" + errorCode + ")");
        }
    }

    @Override
    public void onLoginFailed(String msg) {
        activity.hideLoading();
        // The countdown stops here too, as after a failed send.
        activity.stopCountDown();
        ToastUtil.show(activity, msg);
    }
}
