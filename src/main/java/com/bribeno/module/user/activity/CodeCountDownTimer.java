package com.bribeno.module.user.activity;

import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.dorvetra.migu.R;

/** The 60 s lock of a "get code" button: it counts down greyed out, then is active again and the screen may ask anew. */
class CodeCountDownTimer extends CountDownTimer {
    private final TextView button;
    private final Drawable activeBackground, grayBackground;
    private final Runnable done;

    /**
     * total and step are in milliseconds, as CountDownTimer takes them.
     */
    private CodeCountDownTimer(TextView button, Drawable activeBackground, Drawable grayBackground, Runnable done, long total, long step) {
        super(total, step);
        this.button = button;
        this.activeBackground = activeBackground;
        this.grayBackground = grayBackground;
        this.done = done;
    }

    CodeCountDownTimer(final RegisterActivity a, long total, long step) {
        // Each screen names its button, backgrounds and flag differently. The lambda clears that
        // screen's counting flag at the end.
        this(a.verificationText, a.enabledBackground, a.disabledBackground, () -> a.codeCounting = false, total, step);
    }

    CodeCountDownTimer(final BindPhoneActivity a, long total, long step) {
        this(a.verificationText, a.primaryBackground, a.grayBackground, () -> a.isCountingDown = false, total, step);
    }

    CodeCountDownTimer(final ForgetPwdActivity a, long total, long step) {
        this(a.verificationText, a.mainBackground, a.grayBackground, () -> a.countingDown = false, total, step);
    }

    CodeCountDownTimer(final BindPayPhoneActivity a, long total, long step) {
        this(a.verificationText, a.mainBgDrawable, a.grayBgDrawable, () -> a.isCounting = false, total, step);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // The button is greyed on every tick, so it keeps that look for the whole count.
        button.setTextColor(0xff999999);
        button.setBackground(grayBackground);
        // The seconds are truncated: 59,999 ms left shows 59.
        button.setText("重新获取(" + (int) (millisUntilFinished / 1000f) + ")");
    }

    @Override
    public void onFinish() {
        button.setText("获取验证码");
        button.setBackground(activeBackground);
        button.setTextColor(ContextCompat.getColor(button.getContext(), R.color.xbsj_main));
        // The button is made clickable again only at the end.
        button.setClickable(true);
        // The flag is cleared last, after the button is active again.
        done.run();
    }
}
