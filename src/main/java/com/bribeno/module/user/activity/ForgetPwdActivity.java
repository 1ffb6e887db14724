/*
 * Shows a password screen that reuses the login layout for either a forgotten-password flow or a
 * change-password flow, chosen by an intent flag. onCreate reads the intent, builds the code-label
 * backgrounds, and then initViews restyles the layout and hides parts of it. onCreate also
 * registers the activity with UserStateManager, and onDestroy removes that registration and stops
 * any countdown. Tapping the code label validates the phone, starts a 60-second countdown and
 * requests an SMS code. Tapping the submit button checks the code and password lengths and sends
 * one of three reset requests, depending on the mode and LoginSession.sessionEnabled; each result
 * is delivered on the main thread to a helper that receives this activity.
 */
package com.bribeno.module.user.activity;

import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dorvetra.common.AppServices;
import com.dorvetra.common.PhoneUtils;
import com.dorvetra.migu.R;
import com.dorvetra.migu.util.ToastUtil;
import com.dorvetra.park.ui.DrawableFactory;
import com.bribeno.base.activity.BaseNormalActivity;
import com.bribeno.base.api.client.ApiClient;
import com.bribeno.module.user.api.UserService;
import com.bribeno.module.user.callback.UserCallbacks;
import com.bribeno.module.user.api.ResetPasswordApi;
import com.bribeno.module.user.session.LoginSession;
import com.bribeno.module.user.manager.UserStateManager;
import com.bribeno.pay.api.AccountService;
import com.bribeno.utils.EditTextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Handles its own clicks: onClick tells the back arrow, the code label and the submit button apart
 * by comparing the clicked view with each bound field.
 */
public class ForgetPwdActivity extends BaseNormalActivity implements View.OnClickListener {

    @Bind(R.id.main_title_back)
    ImageView titleBack;

    @Bind(R.id.image_phone)
    ImageView imagePhone;
    @Bind(R.id.login_phone_edit)
    EditText phoneEdit;
    @Bind(R.id.login_phone_layout)
    RelativeLayout phoneLayout;

    @Bind(R.id.image_verification)
    ImageView imageVerification;
    @Bind(R.id.login_verification_edit)
    EditText verificationEdit;
    @Bind(R.id.login_verification_text)
    TextView verificationText;
    @Bind(R.id.login_verification_layout)
    RelativeLayout verificationLayout;

    @Bind(R.id.image_pwd)
    ImageView imagePwd;
    @Bind(R.id.login_pwd_edit)
    EditText pwdEdit;
    @Bind(R.id.login_pwd_layout)
    RelativeLayout pwdLayout;

    @Bind(R.id.login_button)
    TextView loginButton;

    @Bind(R.id.bind_layout)
    RelativeLayout bindLayout;
    @Bind(R.id.forget_pwd)
    TextView forgetPwd;
    @Bind(R.id.thirdlogin_layout)
    RelativeLayout thirdloginLayout;

    /**
     * canSubmit gates the submit button in onClick, countingDown blocks new code requests while a
     * countdown runs, and fromAccountManager selects the change-password mode.
     */
    boolean canSubmit = false;
    boolean countingDown = false;
    boolean fromAccountManager = false;
    /**
     * Null whenever no countdown is active; cancelCountDown checks for this and sets it back to
     * null.
     */
    private CountDownTimer countDownTimer;
    /**
     * Prefilled phone number from the INTENT_PHONE extra; it stays null when the extra is absent.
     */
    private String phone;

    public static final String INTENT_PHONE="ForgetPwdActivity.INTENT_PHONE";

    /**
     * Opaque gray used for the idle code label, both for its text and for its border background.
     */
    private static final int grayColor = 0xff999999;
    GradientDrawable mainBackground;
    GradientDrawable grayBackground;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view and the field binding come before super.onCreate, so the bound fields
        // are already set when the base class's onCreate runs.
        setContentView(R.layout.login_activity_layout);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);

        // The flag key is a literal string rather than a constant of this class; a missing extra
        // leaves the activity in forgotten-password mode.
        if (getIntent().hasExtra("BindPhoneActivity.INTENT_FROM_ACCOUNT_MANAGER")) {
            fromAccountManager = getIntent().getBooleanExtra("BindPhoneActivity.INTENT_FROM_ACCOUNT_MANAGER", false);
        }

        if (getIntent().hasExtra(INTENT_PHONE)){
            phone=getIntent().getStringExtra(INTENT_PHONE);
        }

        // Both drawables must exist before initViews runs, because it applies grayBackground to
        // the code label, and mainBackground too when a phone is prefilled.
        mainBackground = DrawableFactory.create(2, ContextCompat.getColor(this, R.color.xbsj_main), 5, 0);
        grayBackground = DrawableFactory.create(2, grayColor, 5, 0);
        initViews();
        // Registration happens after the views are ready, and onDestroy undoes it.
        UserStateManager.getInstance().register(this);
    }

    private void initViews() {
        // All sizes are pixels multiplied by the screen scale. For a scale of 0.5, the text
        // becomes 20 px, the side and top margins 20 px, the submit button's top margin 30 px and
        // the row height 60 px.
        float scale = AppServices.getScale(this);
        float textSize = 40 * scale;
        int buttonMarginTop = (int) (40 * scale);
        int buttonMarginLeft = (int) (40 * scale);
        int rightMarginTop = (int) (60 * scale);
        int rightMarginLeft = (int) (20 * scale);

        titleBack.setOnClickListener(this);
        // The title follows the mode: a change-password title when opened from account management,
        // a forgotten-password title otherwise.
        if (fromAccountManager) {
            setupTitleBar(scale, "修改密码");
        } else {
            setupTitleBar(scale, "忘记密码");
        }

        //去掉无关元素
        bindLayout.setVisibility(View.GONE);
        forgetPwd.setVisibility(View.GONE);
        thirdloginLayout.setVisibility(View.GONE);

        //container layout
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (120 * scale));
        params.rightMargin = buttonMarginLeft;
        params.leftMargin = buttonMarginLeft;
        params.topMargin = buttonMarginTop;

        //修改大小
        phoneLayout.setLayoutParams(params);
        pwdLayout.setLayoutParams(params);
        verificationLayout.setLayoutParams(params);
        //修改背景
        phoneLayout.setBackground(DrawableFactory.create(0, 0, 4, 0xFFF2F2F2));
        pwdLayout.setBackground(DrawableFactory.create(0, 0, 4, 0xFFF2F2F2));
        verificationLayout.setBackground(DrawableFactory.create(0, 0, 4, 0xFFF2F2F2));
        //修改登录按钮
        LinearLayout.LayoutParams paramsButton = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (120 * scale));
        paramsButton.rightMargin = buttonMarginLeft;
        paramsButton.leftMargin = buttonMarginLeft;
        paramsButton.topMargin = rightMarginTop;
        loginButton.setLayoutParams(paramsButton);
        loginButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 50 * scale);
        loginButton.setOnClickListener(this);
        loginButton.setText("修 改");
        loginButton.setBackground(DrawableFactory.create(0, 0, 5, 0x8055C9C4));

        //图标
        RelativeLayout.LayoutParams paramsIcon = new RelativeLayout.LayoutParams((int) (46 * scale), (int) (60 * scale));
        paramsIcon.leftMargin = buttonMarginLeft;
        paramsIcon.addRule(RelativeLayout.CENTER_VERTICAL);
        imagePhone.setLayoutParams(paramsIcon);
        imagePwd.setLayoutParams(paramsIcon);
        imageVerification.setLayoutParams(paramsIcon);
        //文本框
        RelativeLayout.LayoutParams paramsText = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Each edit gets its own params so that it can sit to the right of its own icon.
        paramsText.addRule(RelativeLayout.RIGHT_OF, imagePhone.getId());
        paramsText.leftMargin = rightMarginLeft;
        phoneEdit.setLayoutParams(paramsText);
        phoneEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        // One watcher listens to all three edits. The field is initialized at construction, so it
        // is non-null here even though it is declared further down.
        phoneEdit.addTextChangedListener(textWatcher);

        RelativeLayout.LayoutParams paramsPwd = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        paramsPwd.addRule(RelativeLayout.RIGHT_OF, imagePwd.getId());
        paramsPwd.leftMargin = rightMarginLeft;
        pwdEdit.setLayoutParams(paramsPwd);
        pwdEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        pwdEdit.addTextChangedListener(textWatcher);

        RelativeLayout.LayoutParams paramsForget = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        paramsForget.addRule(RelativeLayout.RIGHT_OF, imageVerification.getId());
        // The code edit also stops to the left of the code label, so the typed code and the label
        // never overlap.
        paramsForget.addRule(RelativeLayout.LEFT_OF, verificationText.getId());
        paramsForget.leftMargin = rightMarginLeft;
        verificationEdit.setLayoutParams(paramsForget);
        verificationEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        verificationEdit.addTextChangedListener(textWatcher);

        // The code label is 280 by 80 scaled pixels, right-aligned, and starts gray.
        RelativeLayout.LayoutParams paramsVerify = new RelativeLayout.LayoutParams((int) (280 * scale), (int) (80 * scale));
        paramsVerify.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        paramsVerify.setMargins(rightMarginLeft, rightMarginLeft, rightMarginLeft, rightMarginLeft);
        verificationText.setLayoutParams(paramsVerify);
        verificationText.setOnClickListener(this);
        verificationText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        verificationText.setTextColor(grayColor);
        verificationText.setBackground(grayBackground);

        // A prefilled number switches the code label from gray to the main color, so it looks
        // usable without any typing.
        if(phone!=null&&!phone.isEmpty()){
            phoneEdit.setText(phone);
            verificationText.setBackground(mainBackground);
            verificationText.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.xbsj_main));
        }

        EditTextUtils.configure(phoneEdit);
        EditTextUtils.configure(pwdEdit);
        EditTextUtils.configure(verificationEdit);
    }

    /**
     * Both helpers are built with this activity at construction time, before onCreate runs.
     */
    private TextWatcher textWatcher = new LoginTextWatcher(this);

    // 用户状态回调
    UserCallbacks.Listener userListener = new UserCallbackListener(this);

    /**
     * Sets the guard flag and disables clicks on the code label, then starts a 60-second timer
     * that ticks once a second, so at most 60 ticks occur before it finishes.
     */
    public void startCountDown() {
        countingDown = true;
        verificationText.setClickable(false);
        countDownTimer = new CodeCountDownTimer(this, 60 * 1000L, 1000L).start();
    }

    /**
     * CountDownTimer.cancel does not call onFinish, so onFinish is called here by hand to run the
     * timer's finish handling. Nulling the field makes any later call only clear the flag.
     */
    public void cancelCountDown() {
        countingDown = false;
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer.onFinish();
            countDownTimer = null;
        }
    }

    @Override
    public void onClick(View view) {
        if (view.equals(titleBack)) {
            finish();
        } else if (view.equals(verificationText)) {
            // Two guards stop a second request during a countdown: this flag and the label having
            // been made unclickable.
            if (countingDown) {
                return;
            }

            // An empty field is ignored silently, whereas a non-empty invalid number gets a toast
            // below.
            if (phoneEdit.getText().length() == 0) {
                return;
            }
            String mdn = phoneEdit.getText().toString();
            if (!PhoneUtils.isValidPhone(mdn)) {
                ToastUtil.show(getApplicationContext(), "请输入正确的手机号");
                return;
            }
            // The countdown starts before the request is sent, so repeated taps are refused while
            // the request is in flight. SmsCodeCallback receives this activity and the number.
            startCountDown();
            showLoading("获取验证码中，请稍候...");
            sendSmsCode(mdn, new SmsCodeCallback(this, mdn));
        } else if (view.equals(loginButton)) {
            // Taps are ignored while canSubmit is false; when it is true, the mode flag picks
            // change or recovery.
            if (canSubmit) {
                if (fromAccountManager) {
                    submitResetPassword();
                } else {
                    submitFindPassword();
                }
            }
        }
    }

    /**
     * Validates the phone, then the code, then the password, and stops at the first failure with a
     * toast. For example, a code of 123 fails because 3 is under 4, while 12345 passes; a
     * 17-character password fails.
     */
    private void submitResetPassword() {//直接修改密码
        String mdn = phoneEdit.getText().toString();
        // 校验手机号
        if (!PhoneUtils.isValidPhone(mdn)) {
            ToastUtil.show(getApplicationContext(), "请输入正确的手机号");
            return;
        }

        //校验验证码
        String validCode = verificationEdit.getText().toString();
        if (validCode.length() < 4 || validCode.length() > 6) {
            //无效验证码
            ToastUtil.show(getApplicationContext(), "请输入4-6位验证码");
            return;
        }
        String password = pwdEdit.getText().toString();
        // 密码位数 6-16
        if (password.length() < 6 || password.length() > 16) {
            ToastUtil.show(getApplicationContext(), "请输入6-16位字母或数字");
            return;
        }
        showLoading("重置密码中，请稍候...");

        // In session mode, the phone, code and new password go to ResetPasswordApi together with
        // the session id, and no smsType is sent.
        if (LoginSession.sessionEnabled) {//为true时通过Session修改
            requestResetPasswordBySession(mdn, validCode, password);
        } else {
            requestResetPassword(mdn, validCode, password);
        }
    }

    /**
     * Uses different parameter names from the session request: mdn, verifyCode and password here,
     * versus phone, validCode and newPassword there. Both requests subscribe a
     * ResetPasswordCallback.
     */
    private void requestResetPassword(String mdn, String validCode, String password) {
        Map<String, String> params = new HashMap<>();
        params.put("mdn", mdn);
        params.put("verifyCode", validCode);
        params.put("password", password);
        params.put("smsType", "3");//3(修改密码)或者4(找回密码)
        // The request runs and unsubscribes on the io scheduler, and the result is observed on the
        // main thread so that the callback may touch views.
        ApiClient.getInstance().create(UserService.class).modifyPassword(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResetPasswordCallback(this));
    }

    private void requestResetPasswordBySession(String mdn, String validCode, String password) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", mdn);
        params.put("validCode", validCode);
        params.put("newPassword", password);
        // The session id is read from LoginSession's static state at the moment of the call.
        params.put("sessionId", LoginSession.sessionId);
        ApiClient.getInstance().create(ResetPasswordApi.class).resetPassword(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResetPasswordCallback(this));
    }

    /**
     * Runs the same checks as submitResetPassword, differing only in the password toast text and,
     * without a session, in calling findPassword.
     */
    private void submitFindPassword() {//忘记密码
        String mdn = phoneEdit.getText().toString();
        // 校验手机号
        if (!PhoneUtils.isValidPhone(mdn)) {
            ToastUtil.show(getApplicationContext(), "请输入正确的手机号");
            return;
        }

        //校验验证码
        String validCode = verificationEdit.getText().toString();
        if (validCode.length() < 4 || validCode.length() > 6) {
            //无效验证码
            ToastUtil.show(getApplicationContext(), "请输入4-6位验证码");
            return;
        }
        String password = pwdEdit.getText().toString();
        // 密码位数 6-16
        if (password.length() < 6 || password.length() > 16) {
            ToastUtil.show(getApplicationContext(), "请输入6-16位密码");
            return;
        }
        showLoading("找回密码中，请稍候...");

        // With a session enabled, recovery and change send the identical session request, so the
        // mode makes no difference on this path.
        if (LoginSession.sessionEnabled) {
            requestResetPasswordBySession(mdn, validCode, password);
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("mdn", mdn);
            params.put("verifyCode", validCode);
            params.put("password", password);
            params.put("smsType", "4");//4表示找回密码
            ApiClient.getInstance().create(UserService.class).findPassword(params)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResetPasswordCallback(this));
        }
    }

    @Override
    protected void onDestroy() {
        // The timer is stopped first so its ticks cannot reach views after the activity is gone.
        // Unregistering pairs with the register call in onCreate.
        cancelCountDown();
        UserStateManager.getInstance().unregister(this);
        super.onDestroy();
    }


    @Override
    public String getPageName() {
        // The page label follows the same mode flag as the title.
        return fromAccountManager ? "修改密码界面" : "忘记密码界面";
    }

    /**
     * Single-method hook that sendSmsCode passes on to SendCodeSubscriber.
     */
    interface ResultCallback {
        void onResult();
    }


    /**
     * Requests an SMS code for mdn through AccountService on the io scheduler and delivers the
     * outcome on the main thread to a SendCodeSubscriber built with this activity and the
     * callback.
     */
    private void sendSmsCode(String mdn, final ResultCallback callback) {
        ApiClient.getInstance().create(AccountService.class).requestSmsCode(mdn)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SendCodeSubscriber(this, callback));
    }
}
