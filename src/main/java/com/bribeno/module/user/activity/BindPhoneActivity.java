/*
 * Runs the screen that links a phone number to an account, in one of two modes chosen by an intent
 * extra. From account management it submits the phone number, SMS code and password to bindPhone.
 * Otherwise it serves a third-party login: it sends the third-party type, uid and optional random
 * id to bindThirdAccount, and it offers a skip dialog and a jump to binding an existing account.
 * onCreate reads the extras, then initViews sizes the shared login layout in scaled pixels and
 * hides whatever the mode does not use. Taps route through onClick, which requests SMS codes under
 * a 60-second countdown and validates input before submitting, and results go to subscriber and
 * callback objects that receive this activity.
 */
package com.bribeno.module.user.activity;

import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.bribeno.base.ui.AlertDialogBuilder;
import com.bribeno.module.user.api.UserService;
import com.bribeno.module.user.bean.ThirdInfoBean;
import com.bribeno.module.user.manager.UserStateManager;
import com.bribeno.module.user.sms.SmsCodeApi;
import com.bribeno.utils.EditTextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 说明：绑定手机号界面
 * 两种使用逻辑：
 * 一：第三方登录
 * 输入手机号、验证码和登录密码进行绑定，也可以跳过绑定或者绑定已有账号
 * 二：账号管理-账号绑定
 * 输入手机号、验证码和密码绑定手机号
 */

public class BindPhoneActivity extends BaseNormalActivity implements View.OnClickListener {

    /**
     * These are the intent keys read in onCreate. The third-info and random-id extras are also
     * passed on when BindAccountActivity is opened.
     */
    public static final String EXTRA_FROM_ACCOUNT_MANAGER = "BindPhoneActivity.INTENT_FROM_ACCOUNT_MANAGER";
    public static final String EXTRA_THIRD_INFO = "BindPhoneActivity.INTENT_THIRD_INFO";
    public static final String EXTRA_RANDOM_ID = "BindPhoneActivity.INTENT_RANDOMID";

    /**
     * An opaque gray used for the code button's text and for grayBackground.
     */
    private static final int GRAY_COLOR = 0xFF999999;

    @Bind(R.id.bind_layout)
    RelativeLayout bindLayout;
    @Bind(R.id.thirdlogin_layout)
    RelativeLayout thirdloginLayout;
    @Bind(R.id.login_phone_layout)
    RelativeLayout phoneLayout;
    @Bind(R.id.login_phone_edit)
    EditText phoneEdit;
    @Bind(R.id.login_pwd_layout)
    RelativeLayout pwdLayout;
    @Bind(R.id.login_pwd_edit)
    EditText pwdEdit;
    @Bind(R.id.login_verification_layout)
    RelativeLayout verificationLayout;
    @Bind(R.id.login_verification_edit)
    EditText verificationEdit;
    @Bind(R.id.login_verification_text)
    TextView verificationText;
    @Bind(R.id.image_phone)
    ImageView imagePhone;
    @Bind(R.id.image_pwd)
    ImageView imagePwd;
    @Bind(R.id.image_verification)
    ImageView imageVerification;

    @Bind(R.id.login_button)
    TextView loginButton;
    @Bind(R.id.forget_pwd)
    TextView forgetPwd;
    @Bind(R.id.can_not_bind)
    TextView canNotBind;
    @Bind(R.id.bind_account)
    TextView bindAccount;

    @Bind(R.id.main_title_back)
    ImageView titleBack;
    /**
     * Created in initViews only in third-party mode, so it stays null in account-management mode.
     */
    private TextView skipButton;
    /**
     * Holds the running countdown so stopCountDown can cancel it. It is null when no countdown is
     * running.
     */
    private CountDownTimer countDownTimer;


    /**
     * Rounded backgrounds built once in onCreate, one from the main theme color and one from the
     * gray. grayBackground is the code button's starting background.
     */
    GradientDrawable primaryBackground;
    GradientDrawable grayBackground;

    /**
     * Gate for the bind button: onClick ignores submit taps while it is false.
     */
    boolean canSubmit = false;
    /**
     * True from startCountDown until stopCountDown, and it blocks repeated code requests during
     * that time.
     */
    boolean isCountingDown = false;
    /**
     * Selects the mode. It stays false when the extra is absent, which means the third-party flow
     * with its skip controls.
     */
    private boolean fromAccountManager = false;
    /**
     * Third-party type and uid. submitThirdBind and generateAccount both dereference it, so the
     * third-party mode needs this extra.
     */
    private ThirdInfoBean thirdInfo;
    private String randomId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind, which looks the annotated views up in
        // it. Both happen here before the base onCreate runs.
        setContentView(R.layout.login_activity_layout);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        /**
         * 是否从账号管理界面进入
         */
        if (intent.hasExtra(EXTRA_FROM_ACCOUNT_MANAGER)) {
            fromAccountManager = intent.getBooleanExtra(EXTRA_FROM_ACCOUNT_MANAGER, false);
        }

        /**
         * 第三方类型和id
         */
        if (intent.hasExtra(EXTRA_THIRD_INFO)) {
            // When the extra is absent, thirdInfo stays null.
            thirdInfo = (ThirdInfoBean) intent.getSerializableExtra(EXTRA_THIRD_INFO);
        }

        if (intent.hasExtra(EXTRA_RANDOM_ID)) {
            randomId = intent.getStringExtra(EXTRA_RANDOM_ID);
        }

        // Only the color differs between the two backgrounds; the other arguments are passed
        // through to DrawableFactory unchanged.
        primaryBackground = DrawableFactory.create(2,
                ContextCompat.getColor(this,R.color.xbsj_main),
                5, 0);

        grayBackground = DrawableFactory.create(2,
                GRAY_COLOR,
                5, 0);

        // initViews reads fromAccountManager, so it must run after the extras are parsed.
        initViews();

        // Balanced by the unregister call in onDestroy.
        UserStateManager.getInstance().register(this);
    }

    private void initViews () {
        // Every size is a fixed pixel value multiplied by the screen scale. With a zoom of 1.5,
        // fontSize is 60px, margin is 60, margin1 is 90 and margin2 is 30.
        float zoom = AppServices.getScale(this);
        float fontSize = 40f * zoom;
        int margin = (int) (fontSize);

        int margin1 = (int) (60.f * zoom);
        int margin2 = (int) (20.f * zoom);

        // 标题
        titleBack.setOnClickListener(this);
        setupTitleBar(zoom, "绑定手机号");
        // In third-party mode a skip button is added at the bottom right of the title bar and the
        // back arrow is hidden. Leaving the screen then goes through the skip dialog, and
        // onKeyDown intercepts the back key as well.
        if (!fromAccountManager) {
            RelativeLayout viewGroup = (RelativeLayout) findViewById(R.id.common_title);
            skipButton = new TextView(this);
            skipButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
            skipButton.setTextColor(Color.WHITE);
            skipButton.setText("跳过");
            skipButton.setGravity(Gravity.CENTER);
            skipButton.setOnClickListener(this);
            RelativeLayout.LayoutParams skipButtonParams = new RelativeLayout.LayoutParams((int)(160*zoom), (int)(80*zoom));
            skipButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            skipButtonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            skipButtonParams.rightMargin = margin2;
            skipButtonParams.bottomMargin = margin2;
            skipButton.setLayoutParams(skipButtonParams);

            viewGroup.addView(skipButton);

            titleBack.setVisibility(View.GONE);
        }

        // The layout also carries a forgot-password link and a third-party login row, and neither
        // applies on this screen.
        forgetPwd.setVisibility(View.GONE);
        thirdloginLayout.setVisibility(View.GONE);


        // One params instance is shared by all three input rows, so editing it later changes every
        // row.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, (int)(120 * zoom));
        layoutParams.rightMargin = margin;
        layoutParams.leftMargin = margin;
        layoutParams.topMargin = margin;

        //输入框布局
        phoneLayout.setLayoutParams(layoutParams);
        pwdLayout.setLayoutParams(layoutParams);
        verificationLayout.setLayoutParams(layoutParams);

        phoneLayout.setBackground(DrawableFactory.create(0,
                0, 4, 0xFFF2F2F2));

        pwdLayout.setBackground(DrawableFactory.create(0,
                0, 4, 0xFFF2F2F2));

        verificationLayout.setBackground(DrawableFactory.create(0,
                0, 4, 0xFFF2F2F2));


        // This params instance is also shared, with bindLayout below. Its topMargin uses margin1,
        // the larger gap above the button.
        LinearLayout.LayoutParams buttonParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (120 * zoom));
        buttonParams.rightMargin = margin;
        buttonParams.leftMargin = margin;
        buttonParams.topMargin = margin1;

        // 登录条按钮
        loginButton.setLayoutParams(buttonParams);
        loginButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 50*zoom);
        loginButton.setOnClickListener(this);

        loginButton.setText("绑 定");
        loginButton.setBackground(DrawableFactory.create(0,
                0, 5, 0x8055C9C4));

        bindLayout.setLayoutParams(buttonParams);


        // 图标（左边那个）
        RelativeLayout.LayoutParams imageIconParams = new RelativeLayout.LayoutParams(
                (int)(46*zoom), (int)(60*zoom));
        imageIconParams.leftMargin = margin;
        imageIconParams.addRule(RelativeLayout.CENTER_VERTICAL);
        imagePhone.setLayoutParams(imageIconParams);
        imagePwd.setLayoutParams(imageIconParams);
        imageVerification.setLayoutParams(imageIconParams);

        // 文本输入框
        RelativeLayout.LayoutParams editParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Each edit box sits to the right of its own icon, so each needs its own params object.
        // RIGHT_OF takes the icon's view id.
        editParams.addRule(RelativeLayout.RIGHT_OF, imagePhone.getId());
        editParams.leftMargin = margin2;
        phoneEdit.setLayoutParams(editParams);
        phoneEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        // fieldTextWatcher is an instance field set at construction, before onCreate runs, so it
        // is already assigned here even though it is declared further down.
        phoneEdit.addTextChangedListener(fieldTextWatcher);

        RelativeLayout.LayoutParams editParams2 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        editParams2.addRule(RelativeLayout.RIGHT_OF, imagePwd.getId());
        editParams2.leftMargin = margin2;
        pwdEdit.setLayoutParams(editParams2);
        pwdEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        pwdEdit.addTextChangedListener(fieldTextWatcher);


        RelativeLayout.LayoutParams editParams3 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        editParams3.addRule(RelativeLayout.RIGHT_OF, imageVerification.getId());
        // The code box sits between its icon and the get-code button on the right.
        editParams3.addRule(RelativeLayout.LEFT_OF, verificationText.getId());
        editParams3.leftMargin = margin2;
        verificationEdit.setLayoutParams(editParams3);
        verificationEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        verificationEdit.addTextChangedListener(fieldTextWatcher);

        // 验证码
        RelativeLayout.LayoutParams checkCodeParams = new RelativeLayout.LayoutParams(
                (int)(280*zoom), (int)(80*zoom));
        checkCodeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        checkCodeParams.setMargins(margin2, margin2, margin2, margin2);
        verificationText.setLayoutParams(checkCodeParams);
        verificationText.setOnClickListener(this);
        verificationText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        verificationText.setTextColor(GRAY_COLOR);
        verificationText.setBackground(grayBackground);

        // 绑定已有账号、无法绑定按钮
        if (fromAccountManager) {
            bindLayout.setVisibility(View.GONE);
        } else {
            RelativeLayout.LayoutParams param1 = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            param1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            bindAccount.setLayoutParams(param1);
            bindAccount.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
            bindAccount.setOnClickListener(this);

            RelativeLayout.LayoutParams param2 = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            param2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            canNotBind.setLayoutParams(param2);
            canNotBind.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
            canNotBind.setOnClickListener(this);
        }
        EditTextUtils.configure(phoneEdit);
        EditTextUtils.configure(pwdEdit);
        EditTextUtils.configure(verificationEdit);
    }

    private TextWatcher fieldTextWatcher = new LoginTextWatcher(this)  ;

    private SmsCodeApi.SmsCodeCallback bindCallback = new BindCallbackImpl(this);

    /**
     * Makes the code button unclickable and starts a 60-second timer that ticks every second. The
     * timer is given this activity.
     */
    public void startCountDown() {
        isCountingDown = true;
        verificationText.setClickable(false);
        countDownTimer = new CodeCountDownTimer(this,60000, 1000).start();
    }


    public void stopCountDown() {
        isCountingDown = false;
        if (countDownTimer != null) {
            countDownTimer.cancel();
            // CountDownTimer.cancel does not call onFinish, so it is called directly to run the
            // timer's finish handling. Clearing the reference turns later calls, such as the one
            // in onDestroy, into no-ops.
            countDownTimer.onFinish();
            countDownTimer = null;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.equals(titleBack)) {
            finish();
        } else if (v.equals(verificationText)) {
            // No request is made while a countdown runs, and an empty phone field is ignored
            // silently. A non-empty but invalid number gets a toast.
            if (isCountingDown) return;
            if (phoneEdit.getText().length() == 0) {
                return;
            }
            String phoneNumber = phoneEdit.getText().toString();
            if (!PhoneUtils.isPhoneNumber(phoneNumber)) {
                ToastUtil.show(getApplicationContext(), "请输入正确的手机号");
                return;
            }
            // The countdown starts before the request, so a second tap during loading is already
            // blocked. SMS type 5 is used for account management and 2 for third-party binding,
            // which matches the smsType each submit method sends.
            startCountDown();
            showLoading("获取验证码中，请稍候...");
            if (fromAccountManager) {
                SmsCodeApi.requestCode(5, phoneNumber, bindCallback);
            } else {
                SmsCodeApi.requestCode(2, phoneNumber, bindCallback);
            }
        } else if (v.equals(loginButton)) {
            // Submit taps do nothing until canSubmit is true. After that the mode picks which
            // endpoint is called.
            if (!canSubmit) {
                return;
            }
            if (fromAccountManager) {
                submitBindPhone();
            } else {
                submitThirdBind();
            }
        } else if (v.equals(bindAccount)) {
            // The third-party data is passed on so the existing account can be bound to it.
            Intent intent = new Intent(this, BindAccountActivity.class);
            intent.putExtra(BindPhoneActivity.EXTRA_THIRD_INFO, thirdInfo);
            intent.putExtra(BindPhoneActivity.EXTRA_RANDOM_ID, randomId);
            startActivity(intent);
            overridePendingTransition(R.anim.slidein_rtl, R.anim.slideout_rtl);
        } else if (v.equals(canNotBind)) {
            showSkipDialog();
        } else if (skipButton != null && v.equals(skipButton)) {
            showSkipDialog();
        }
    }

    //私有方法

    /**
     * 弹出跳过提示
     */
    private void showSkipDialog() {
        // Asks the user to confirm that skipping gives up binding to an existing account. The
        // answer is handled by SkipDialogListener, which is given this activity.
        AlertDialogBuilder commonDialog = new AlertDialogBuilder();
        commonDialog.show(this,"提示",
                        "跳过后将无法与现有的账号绑定，是否跳过？",
                "否", "是",
                new SkipDialogListener(this),
                2, AppServices.getScale(this));
    }

    /**
     * Asks the server to create an account for the third-party identity. thirdInfo must be set, or
     * getType throws a NullPointerException. The rid key is sent only when randomId is non-null
     * and non-empty.
     */
    final void generateAccount() {
        Map<String, String> params = new HashMap();
        params.put("type", thirdInfo.getType());
        params.put("uid", thirdInfo.getUid());
        if (! ((randomId ==null) || "".equals(randomId)) ) {
            params.put("rid", randomId);
        }
        showLoading("账号生成中，请稍候...");

        // Network work runs on the io scheduler and the result arrives on the main thread, where
        // LoginSubscriber is given the activity and the start time.
        ApiClient.getInstance()
                .create(UserService.class)
                .createThirdAccount(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoginSubscriber(this, System.currentTimeMillis()));
    }

    /**
     * The checks run in order, and the first failure shows a toast and stops. They test the phone
     * format, a code length of 4 to 6 (so "123" or "1234567" is rejected) and a password length of
     * 6 to 16. Only the password's length is checked here.
     */
    private void submitBindPhone() {
        String phoneNumber = phoneEdit.getText().toString();
        if (!PhoneUtils.isPhoneNumber(phoneNumber)) {
            ToastUtil.show(getApplicationContext(), "请输入正确的手机号");
            return;
        }
        String checkCode = verificationEdit.getText().toString();
        if (checkCode.length() < 4 || checkCode.length() > 6 ) {
            ToastUtil.show(getApplicationContext(), "请输入4-6位验证码");
            return;
        }
        String password = pwdEdit.getText().toString();
        if (password.length() < 6 || password.length() > 16 ) {
            ToastUtil.show(getApplicationContext(), "请输入6-16位字母或数字");
            return;
        }
        showLoading("绑定手机号中，请稍候...");
        Map<String, String> params = new HashMap();
        // Account-management binding uses the keys mdn and verifyCode with smsType 5, unlike the
        // mobile and checkCode keys used by submitThirdBind.
        params.put("mdn", phoneNumber);
        params.put("verifyCode", checkCode);
        params.put("password", password);
        params.put("smsType", "5");

        // The submitted number is passed to BindSubmitCallback along with the activity.
        ApiClient.getInstance()
                .create(UserService.class)
                .bindPhone(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BindSubmitCallback(this, phoneNumber));
    }

    /**
     * Uses the same three checks as submitBindPhone. The request also carries the third-party type
     * and uid, so thirdInfo must be set, and it adds rid only for a non-empty randomId.
     */
    private void submitThirdBind() {
        String phoneNumber = phoneEdit.getText().toString();
        if (!PhoneUtils.isPhoneNumber(phoneNumber)) {
            ToastUtil.show(getApplicationContext(), "请输入正确的手机号");
            return;
        }
        String checkCode = verificationEdit.getText().toString();
        if (checkCode.length() < 4 || checkCode.length() > 6 ) {
            ToastUtil.show(getApplicationContext(), "请输入4-6位验证码");
            return;
        }
        String password = pwdEdit.getText().toString();
        if (password.length() < 6 || password.length() > 16 ) {
            ToastUtil.show(getApplicationContext(), "请输入6-16位字母或数字");
            return;
        }
        showLoading("绑定手机号中，请稍候...");
        Map<String, String> params = new HashMap();
        params.put("type", thirdInfo.getType());
        params.put("uid", thirdInfo.getUid());
        params.put("mobile", phoneNumber);
        params.put("checkCode", checkCode);
        params.put("password", password);
        params.put("smsType", "2");
        if (! ((randomId ==null) || "".equals(randomId)) ) {
            params.put("rid", randomId);
        }

        ApiClient.getInstance()
                .create(UserService.class)
                .bindThirdAccount(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoginSubscriber(this, System.currentTimeMillis()));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In third-party mode the back key opens the skip dialog and returns true, which consumes
        // the event so the screen is not closed. In account-management mode back behaves normally.
        if (!fromAccountManager && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            showSkipDialog();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the countdown before teardown so the timer stops calling back into this
        // activity, then undoes the register call made in onCreate.
        stopCountDown();
        UserStateManager.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    public String getPageName() {
        // The page name that this screen reports to the base activity.
        return "绑定手机号界面";
    }
}
