package com.bribeno.module.user.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.dorvetra.park.ui.DrawableFactory;

/** Feedback can be sent once its text is not empty; the send button turns from faded to full colour. */
class FeedbackTextWatcher implements TextWatcher {
    private final FeedbackActivity activity;

    FeedbackTextWatcher(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Runs after every edit. Because of trim, whitespace-only text counts as empty and sending
     * stays off.
     */
    @Override
    public void afterTextChanged(Editable s) {
        activity.canSubmit = s.toString().trim().length() > 0;
        // Only the alpha changes: 0xff is opaque and 0x80 is 128 of 255, about half.
        activity.ticklingButton.setBackground(DrawableFactory.createBackground(0, 0, 5, activity.canSubmit ? 0xff55c9c4 : 0x8055c9c4));
    }
}
