package com.bribeno.module.user.activity;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.dorvetra.migu.R;
import com.dorvetra.park.ui.DrawableFactory;

import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Supplier;

/**
 * The phone, code and password form (register, password, binding): the code button is active while
 * a phone is entered and no countdown runs; the form can be sent once all three are filled in.
 */
class LoginTextWatcher implements TextWatcher {
    private final Activity activity;
    private final BooleanSupplier counting;
    private final Supplier<Drawable[]> codeBackgrounds;
    private final Consumer<Boolean> ready;

    /**
     * The three screens name their countdown flag, code backgrounds and ready flag differently.
     * The constructors below map each one onto these four.
     */
    private LoginTextWatcher(Activity activity, BooleanSupplier counting, Supplier<Drawable[]> codeBackgrounds, Consumer<Boolean> ready) {
        this.activity = activity;
        this.counting = counting;
        this.codeBackgrounds = codeBackgrounds;
        this.ready = ready;
    }

    LoginTextWatcher(final RegisterActivity a) {
        // The lambdas read the fields at every edit, so later changes to the flags or drawables
        // are seen.
        this(a, () -> a.codeCounting, () -> new Drawable[]{a.enabledBackground, a.disabledBackground}, ok -> a.loginEnabled = ok);
    }

    LoginTextWatcher(final ForgetPwdActivity a) {
        this(a, () -> a.countingDown, () -> new Drawable[]{a.mainBackground, a.grayBackground}, ok -> a.canSubmit = ok);
    }

    LoginTextWatcher(final BindPhoneActivity a) {
        this(a, () -> a.isCountingDown, () -> new Drawable[]{a.primaryBackground, a.grayBackground}, ok -> a.canSubmit = ok);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // All three layouts must hold these view ids, because the lookups are used without a null
        // check.
        boolean hasPhone = ((TextView) activity.findViewById(R.id.login_phone_edit)).length() > 0;
        // While a countdown runs, the code button keeps its countdown look and is restyled only
        // when idle.
        if (!counting.getAsBoolean()) {
            TextView codeButton = (TextView) activity.findViewById(R.id.login_verification_text);
            // Index 0 is the active background and 1 the greyed one, matching the constructor
            // order.
            codeButton.setBackground(codeBackgrounds.get()[hasPhone ? 0 : 1]);
            codeButton.setTextColor(hasPhone ? ContextCompat.getColor(activity, R.color.xbsj_main) : 0xff999999);
        }
        // With no phone the other fields are never read, so the result is false.
        boolean filled = hasPhone && ((TextView) activity.findViewById(R.id.login_verification_edit)).length() > 0
                && ((TextView) activity.findViewById(R.id.login_pwd_edit)).length() > 0;
        ready.accept(filled);
        // The send button follows filled on every edit, whether or not a countdown runs.
        activity.findViewById(R.id.login_button).setBackground(DrawableFactory.create(0, 0, 5, filled ? 0xff55c9c4 : 0x8055c9c4));
    }
}
