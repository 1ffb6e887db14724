package com.bribeno.module.user.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.dorvetra.park.ui.DrawableFactory;

/** Login is possible once phone and password are filled in; the button turns from faded to full colour. */
class TextChangedListener implements TextWatcher {
    private final LoginActivity activity;

    TextChangedListener(LoginActivity activity) {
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
        // agreed is true only when phone and password are both non-empty. No other length rule
        // applies.
        activity.agreed = activity.phoneEdit.length() > 0 && activity.pwdEdit.length() > 0;
        // 0xff is opaque and 0x80 about half of the same colour.
        activity.loginButton.setBackground(DrawableFactory.create(0, 0, 5, activity.agreed ? 0xff55c9c4 : 0x8055c9c4));
    }
}
