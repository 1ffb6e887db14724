package com.bribeno.module.user.activity;

import android.text.Editable;
import android.text.TextWatcher;

/** The contact is optional: its text does not decide whether feedback can be sent. */
class ContactTextWatcher implements TextWatcher {
    ContactTextWatcher(FeedbackActivity activity) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Nothing happens on change, and the contact's text is not checked here.
     */
    @Override
    public void afterTextChanged(Editable s) {
    }
}
