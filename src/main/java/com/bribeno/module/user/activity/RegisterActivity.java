/*
 * Drives a phone-number registration screen built on the shared login layout: it hides the
 * login-only controls, sizes every view from a screen scale and relabels the main button for
 * registering. Tapping the code link validates the phone, starts a 60-second countdown and
 * requests an SMS code. Tapping the button checks phone, code and password lengths and posts the
 * registration to one of two backends chosen by LoginSession. Network calls run on the io
 * scheduler and report back on the main thread through subscribers built with this activity, while
 * the three icons start third-party login through ShareHelper with one shared listener.
 */
package com.bribeno.module.user.activity;

import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.dorvetra.common.AppServices;
import com.dorvetra.common.PhoneUtils;
import com.dorvetra.migu.R;
import com.dorvetra.migu.util.ToastUtil;
import com.dorvetra.park.ui.DrawableFactory;
import com.bribeno.base.activity.BaseNormalActivity;
import com.bribeno.base.api.client.ApiClient;
import com.bribeno.module.user.api.UserService;
import com.bribeno.module.user.manager.UserStateManager;
import com.bribeno.module.user.api.ResetPasswordApi;
import com.bribeno.module.user.session.LoginSession;
import com.bribeno.module.user.share.ShareCallback;
import com.bribeno.module.user.share.ShareHelper;
import com.bribeno.pay.api.AccountService;
import com.bribeno.utils.EditTextUtils;


import java.util.HashMap;
import java.util.Map;

public class RegisterActivity extends BaseNormalActivity implements View.OnClickListener {

    /**
     * Opaque grey used for the code link's text and for the disabled background.
     */
    private static final int grayColor = 0xFF999999;

    /**
     * Set to this activity in onCreate; ShareHelper.login receives it for the third-party buttons.
     */
    Activity activity;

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

    @Bind(R.id.thirdlogin_text)
    TextView thirdloginText;

    @Bind(R.id.thirdlogin_weixin)
    ImageView thirdloginWeixin;

    @Bind(R.id.thirdlogin_weibo)
    ImageView thirdloginWeibo;

    @Bind(R.id.thirdlogin_qq)
    ImageView thirdloginQq;

    /**
     * Set by startCountDown and cleared by stopCountDown.
     */
    private CountDownTimer countDownTimer;

    /**
     * Both are built in onCreate before setupViews runs, with the same shape arguments and
     * different colors; setupViews applies only disabledBackground, to the code link.
     */
    GradientDrawable enabledBackground;
    GradientDrawable disabledBackground;

    /**
     * loginEnabled starts false, and onClick calls login() only while it is true. codeCounting is
     * set by startCountDown and cleared by stopCountDown; while it is true, taps on the code link
     * are ignored.
     */
    boolean loginEnabled = false;
    boolean codeCounting = false;

    /**
     * One watcher, created with this activity when the object is constructed, is attached to all
     * three input fields, so an edit in any of them reaches the same object.
     */
    private TextWatcher textWatcher = new LoginTextWatcher(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set and bound before super.onCreate, so the view fields are already filled
        // when the base class's setup runs.
        setContentView(R.layout.login_activity_layout);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        activity = this;

        enabledBackground = DrawableFactory.createDrawable(2,
                ContextCompat.getColor(this, R.color.xbsj_main), 5, 0);
        disabledBackground = DrawableFactory.createDrawable(2, grayColor, 5, 0);
        setupViews();

        // Paired with the unregister call in onDestroy.
        UserStateManager.getInstance().register(this);
    }

    private void setupViews() {
        // Sizes are written in design units and multiplied by the scale. With ratio 0.5: dimen60 =
        // (int)(40 / 2 * 3 * 0.5) = 30, dimen40 = 20, dimen20 = 10, and text becomes 20 px. The
        // integer division 40 / 2 happens before the float multiply and is exact because 40 is
        // even.
        float ratio = AppServices.getScale(this);
        float textDefaultSize = ratio * 40;       // 默认字号
        int borderLength = 40;
        int dimen60 = (int) (borderLength / 2 * 3 * ratio);     // 60
        int dimen40 = (int) (borderLength * ratio);             // 40
        int dimen20 = (int) (borderLength / 2 * ratio);         // 20

        titleBack.setOnClickListener(this);
        setupTitleBar(ratio, "注册");
        //隐藏绑定和忘记密码
        bindLayout.setVisibility(View.GONE);
        forgetPwd.setVisibility(View.GONE);

        //输入框布局
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, (int) (120 * ratio));
        // One LayoutParams object is shared by all three input rows, so changing a margin on it
        // later changes every row at once.
        lineParams.rightMargin = dimen40;
        lineParams.leftMargin = dimen40;
        lineParams.topMargin = dimen40;
        phoneLayout.setLayoutParams(lineParams);
        pwdLayout.setLayoutParams(lineParams);
        verificationLayout.setLayoutParams(lineParams);
        phoneLayout.setBackground(DrawableFactory.createDrawable(0,
                0, 4, 0xFFF2F2F2));
        pwdLayout.setBackground(DrawableFactory.createDrawable(0,
                0, 4, 0xFFF2F2F2));
        verificationLayout.setBackground(DrawableFactory.createDrawable(0,
                0, 4, 0xFFF2F2F2));

        //登录按钮
        LinearLayout.LayoutParams loginBtnParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, (int) (120 * ratio));
        loginBtnParams.rightMargin = dimen40;
        loginBtnParams.leftMargin = dimen40;
        loginBtnParams.topMargin = dimen60;
        loginButton.setLayoutParams(loginBtnParams);
        // COMPLEX_UNIT_PX is used because the sizes are already scaled pixels; the default sp unit
        // would scale them a second time by the font setting.
        loginButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 50 * ratio);
        loginButton.setOnClickListener(this);
        loginButton.setText("注 册");
        loginButton.setBackground(DrawableFactory.createDrawable(0,
                0, 5, 0x8055C9C4));

        //手机图标
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
                (int) (46 * ratio), dimen60);
        imageParams.leftMargin = dimen40;
        imageParams.addRule(RelativeLayout.CENTER_VERTICAL);
        imagePhone.setLayoutParams(imageParams);
        imagePwd.setLayoutParams(imageParams);
        imageVerification.setLayoutParams(imageParams);

        //手机号输入
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // RIGHT_OF needs the icon's id from the inflated layout, and the phone field sits to the
        // right of its icon with a dimen20 gap.
        textParams.addRule(RelativeLayout.RIGHT_OF, imagePhone.getId());
        textParams.leftMargin = dimen20;
        phoneEdit.setLayoutParams(textParams);
        phoneEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, textDefaultSize);

        phoneEdit.addTextChangedListener(textWatcher);

        //密码输入
        RelativeLayout.LayoutParams textParams3 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        textParams3.addRule(RelativeLayout.RIGHT_OF, imagePwd.getId());
        textParams3.leftMargin = dimen20;
        pwdEdit.setLayoutParams(textParams3);
        pwdEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, textDefaultSize);

        pwdEdit.addTextChangedListener(textWatcher);

        //获取验证码
        RelativeLayout.LayoutParams textParams2 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        textParams2.addRule(RelativeLayout.RIGHT_OF, imageVerification.getId());
        // The code field is pinned between its icon and the code link, so it takes only the width
        // left beside the 280-unit link.
        textParams2.addRule(RelativeLayout.LEFT_OF, verificationText.getId());
        textParams2.leftMargin = dimen20;
        verificationEdit.setLayoutParams(textParams2);
        verificationEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, textDefaultSize);

        verificationEdit.addTextChangedListener(textWatcher);

        RelativeLayout.LayoutParams textParams4 = new RelativeLayout.LayoutParams(
                (int) (280 * ratio), (int) (80 * ratio));
        textParams4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        textParams4.setMargins(dimen20, dimen20, dimen20, dimen20);
        verificationText.setLayoutParams(textParams4);
        verificationText.setOnClickListener(this);
        verificationText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textDefaultSize);
        verificationText.setTextColor(grayColor);
        verificationText.setBackground(disabledBackground);

        //其他认证登录
        RelativeLayout.LayoutParams textParams5 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams5.addRule(RelativeLayout.CENTER_HORIZONTAL);
        textParams5.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        thirdloginText.setLayoutParams(textParams5);
        thirdloginText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textDefaultSize);

        LinearLayout.LayoutParams imageParams2 = new LinearLayout.LayoutParams(
                (int) (230 * ratio), (int) (260 * ratio));
        thirdloginQq.setLayoutParams(imageParams2);
        thirdloginWeibo.setLayoutParams(imageParams2);
        thirdloginWeixin.setLayoutParams(imageParams2);
        thirdloginWeixin.setOnClickListener(this);
        EditTextUtils.configure(phoneEdit);
        EditTextUtils.configure(pwdEdit);
        EditTextUtils.configure(verificationEdit);

        thirdloginWeibo.setOnClickListener(this);
        thirdloginQq.setOnClickListener(this);
    }

    /**
     * Marks a code request as in flight and makes the link unclickable before the timer starts.
     * The timer runs for 60 000 ms in 1 000 ms steps, which gives about 60 ticks.
     */
    public void startCountDown() {
        codeCounting = true;
        verificationText.setClickable(false);
        countDownTimer = new CodeCountDownTimer(RegisterActivity.this,
                60*1000,1000);
        countDownTimer.start();
    }

    /**
     * CountDownTimer.cancel does not call onFinish, so it is called here by hand to run the
     * timer's finishing step on an early stop. The null check means a call before any countdown,
     * or a second call, only clears codeCounting.
     */
    public void stopCountDown() {
        codeCounting = false;
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer.onFinish();
            countDownTimer = null;
        }
    }

    @Override
    public void onClick(View view) {
        // Views are matched against the bound fields, and a click from any other view does
        // nothing.
        if (view.equals(titleBack)) {
            finish();
        } else if (view.equals(verificationText)) {
            // An empty phone field is ignored silently, while a non-empty invalid number gets a
            // toast below.
            if (codeCounting || phoneEdit.getText().length() == 0){
                return;
            }

            String phone = phoneEdit.getText().toString();

            if (!PhoneUtils.isPhoneNumber(phone)) {
                ToastUtil.show(getApplicationContext(), "请输入正确的手机号");
                return;
            }
            // The countdown starts before the request is sent, so repeat taps during the request
            // are already blocked by codeCounting.
            startCountDown();
            showLoading("获取验证码中，请稍候...");
            sendVerificationCode(phone, new SmsCodeCallback(this, phone));

        } else if (view.equals(loginButton)) {
            if (loginEnabled) {
                login();
            }
        } else if (view.equals(thirdloginQq)) {
            // Each third-party button records the click time and passes the same
            // thirdLoginListener, differing only in the SHARE_MEDIA platform.
            thirdLoginStartTime = System.currentTimeMillis();
            ShareHelper.login(activity, SHARE_MEDIA.QQ, thirdLoginListener, ShareHelper.loginOption);
        } else if (view.equals(thirdloginWeibo)) {
            thirdLoginStartTime = System.currentTimeMillis();
            ShareHelper.login(activity, SHARE_MEDIA.SINA, thirdLoginListener, ShareHelper.loginOption);
        } else if (view.equals(thirdloginWeixin)) {
            thirdLoginStartTime = System.currentTimeMillis();
            ShareHelper.login(activity, SHARE_MEDIA.WEIXIN, thirdLoginListener, ShareHelper.loginOption);
        }
    }

    /**
     * 发送验证码
     *
     * @param phone 手机号
     */
    private void sendVerificationCode(String phone, final Callback callback) {
        // The request runs on the io scheduler and its result is delivered on the main thread, so
        // SendCodeSubscriber can touch views. The callback reaches it together with this activity.
        ApiClient.getInstance().create(AccountService.class)
                .sendSmsCode(phone)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SendCodeSubscriber(this, callback));

    }

    /**
     * Checks run in order: phone, then code, then password. The first failure shows one toast and
     * returns before showLoading. For example, a code of 123 fails (3 < 4) and 1234567 fails (7 >
     * 6), while a password of exactly 6 or 16 characters passes. Only length is tested for the
     * password.
     */
    private void login() {
        String phone = phoneEdit.getText().toString();

        if (!PhoneUtils.isPhoneNumber(phone)) {
            ToastUtil.show(getApplicationContext(), "请输入正确的手机号");
            return;
        }

        String verification = verificationEdit.getText().toString();
        if (verification.length() < 4 || verification.length() > 6) {
            ToastUtil.show(getApplicationContext(), "请输入4-6位验证码");
            return;
        }
        String pwd = pwdEdit.getText().toString();
        if (pwd.length() < 6 || pwd.length() > 16) {
            ToastUtil.show(getApplicationContext(), "请输入6-16位字母或数字");
            return;
        }
        showLoading("注册中...");
        // LoginSession.sessionEnabled picks the backend. The two endpoints expect different parameter
        // names for the same values.
        if (LoginSession.sessionEnabled) {
            registerWithSession(phone, verification, pwd);
        } else {
            registerWithPhone(phone, verification, pwd);
        }
    }


    /**
     * Single-method hook passed to sendVerificationCode; the code link supplies a SmsCodeCallback
     * built with this activity and the phone number.
     */
    interface Callback {
        void onComplete();
    }

    /**
     * Posts to UserService under the keys mdn, verifyCode and password. startTime is taken just
     * before the request and handed to LoginSubscriber with this activity.
     */
    private void registerWithPhone(String phone, String verifyCode, String password) {
        Map<String, String> params = new HashMap<>();
        params.put("mdn", phone);
        params.put("verifyCode", verifyCode);
        params.put("password", password);
        params.put("smsType", "1");  //1：注册
        final long startTime = System.currentTimeMillis();
        ApiClient.getInstance().create(UserService.class)
                .register(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoginSubscriber(this, startTime));
    }

    /**
     * Posts the same three values to ResetPasswordApi under the keys phone and validCode, plus the
     * current LoginSession.sessionId. The result goes to the same LoginSubscriber type as the
     * phone path.
     */
    private void registerWithSession(String phone, String verifyCode, String password) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("phone", phone);
        params.put("validCode", verifyCode);
        params.put("password", password);
        params.put("sessionId", LoginSession.sessionId);

        final long startTime = System.currentTimeMillis();
        ApiClient.getInstance().create(ResetPasswordApi.class)
                .register(params).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoginSubscriber(this, startTime));
    }

    /**
     * Stays 0 until a third-party button is tapped, then holds that tap's time in milliseconds.
     */
    long thirdLoginStartTime = 0;

    /**
     * Created with this activity when the object is constructed, and shared by all three
     * third-party buttons.
     */
    private ShareCallback thirdLoginListener = new ThirdLoginHandler(this);
    @Override
    protected void onDestroy() {
        // The countdown is stopped first, so the timer is cancelled while the activity still holds
        // its views.
        stopCountDown();
        UserStateManager.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    public String getPageName() {
        // The fixed name of the registration page.
        return "注册界面";
    }
}
