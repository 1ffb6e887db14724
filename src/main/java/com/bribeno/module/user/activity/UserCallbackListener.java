package com.bribeno.module.user.activity;

import com.bribeno.module.user.callback.UserCallbacks;

/** The user changed (signed in elsewhere): the password screen closes. */
class UserCallbackListener implements UserCallbacks.Listener {
    private final ForgetPwdActivity activity;

    UserCallbackListener(ForgetPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUserChanged() {
        // Closes on any user change, with no check of who the new user is.
        activity.finish();
    }
}
