package com.bribeno.migu;

import android.app.Activity;

import com.bribeno.module.user.activity.SmsLoginActivity;
import com.cmcc.migusso.sdk.auth.AuthnHelper;
import com.cmcc.migusso.sdk.auth.TokenListener;

import org.json.JSONObject;

/**
 * SMS sign-in with the Migu account through the Migu SSO SDK. The callback gets the outcome as a
 * number: 0 signed in, a negative value the SDK's failure code, null no answer.
 */
public class MiguLoginManager {
    private static final MiguLoginManager INSTANCE = new MiguLoginManager();

    public static MiguLoginManager getInstance() {
        return INSTANCE;
    }

    /**
     * The same SDK request as smsLogin, with a null code.
     */
    public void requestSmsCode(Activity activity, String phone, SmsLoginActivity.PhoneCallback callback) {
        smsLogin(activity, phone, null, callback);
    }

    public void smsLogin(Activity activity, String phone, String code, final SmsLoginActivity.PhoneCallback callback) {
        new AuthnHelper(activity).getAccessTokenByCondition("", "", 2, phone, code, new TokenListener() {
            @Override
            public void onGetTokenComplete(JSONObject json) {
                // No answer from the SDK reaches the callback as null, not as a failure code.
                if (json == null) {
                    callback.onResult(null);
                } else {
                    // A missing resultCode reads as -1, so it is reported as a failure.
                    int result = json.optInt("resultCode", -1);
                    // Failures are reported as negative numbers, e.g. 102 gives "-102" and -5
                    // stays "-5".
                    callback.onResult(result == AuthnHelper.RESULT_SUCCESS ? "0" : String.valueOf(-Math.abs(result)));
                }
            }
        });
    }
}
