package com.bribeno.module.user.activity;

import android.app.Activity;
import android.widget.EditText;

import com.dorvetra.migu.R;
import com.dorvetra.migu.util.ToastUtil;

/** The SMS code (register, password) went out: the code field takes the input. */
class SmsCodeCallback implements RegisterActivity.Callback, ForgetPwdActivity.ResultCallback {
    private final Activity activity;
    private final String phone;

    SmsCodeCallback(Activity activity, String phone) {
        this.activity = activity;
        this.phone = phone;
    }

    @Override
    public void onComplete() {
        ToastUtil.show(activity, "验证码已发送至" + phone);
        EditText codeEdit = (EditText) activity.findViewById(R.id.login_verification_edit);
        // The old code is cleared so it is not sent with the new one, and the focus moves there
        // for typing.
        codeEdit.setText("");
        codeEdit.requestFocus();
    }

    /**
     * The password screen's callback does the same as the register one.
     */
    @Override
    public void onResult() {
        onComplete();
    }
}
