package com.bribeno.module.user.activity;

import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;

import com.dorvetra.migu.R;
import com.dorvetra.park.ui.DrawableFactory;

/** Unbinding is always possible, binding the pay phone once phone and code are filled in; the code button is active while a phone is entered. */
class PhoneInputWatcher implements TextWatcher {
    private final BindPayPhoneActivity activity;

    PhoneInputWatcher(BindPayPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // With a phone already bound the action is unbinding, which needs no input. The fields are
        // not checked and the button is left unchanged.
        if (activity.hasBoundPhone) {
            activity.canBind = true;
            return;
        }
        // The code button is not restyled while its countdown runs.
        if (!activity.isCounting) {
            boolean hasPhone = activity.phoneEdit.length() > 0;
            activity.verificationText.setBackground(hasPhone ? activity.mainBgDrawable : activity.grayBgDrawable);
            activity.verificationText.setTextColor(hasPhone ? ContextCompat.getColor(activity, R.color.xbsj_main) : 0xff999999);
        }
        // Only emptiness is checked here, not the format of the phone or the code.
        activity.canBind = activity.phoneEdit.length() > 0 && activity.verificationEdit.length() > 0;
        // Same colour either way: 0xff is opaque and 0x80 about half.
        activity.loginButton.setBackground(DrawableFactory.createDrawable(0, 0, 5, activity.canBind ? 0xff55c9c4 : 0x8055c9c4));
    }
}
