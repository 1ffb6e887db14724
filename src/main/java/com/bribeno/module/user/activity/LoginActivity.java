/*
 * Runs the password login screen, and offers links to registration, password recovery, SMS-code
 * login and three third-party logins. onCreate binds the views and sizes them from a UI scale
 * factor, then adds a register button to the title bar and a row holding the forgot-password and
 * SMS-login links. Taps all go through one onClick. A password login first validates the phone
 * number and password, then checks the account, and only when that check's callback fires does it
 * send the login request. Network calls run on the io scheduler, and their results arrive on the
 * main thread in subscriber objects that receive this activity.
 */
package com.bribeno.module.user.activity;

import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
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
import com.bribeno.module.user.share.ShareCallback;
import com.bribeno.module.user.share.ShareHelper;
import com.bribeno.pay.api.AccountService;
import com.bribeno.utils.EditTextUtils;

/**
 * Handles its own clicks as the single View.OnClickListener for every clickable view it creates or
 * binds.
 */
public class LoginActivity extends BaseNormalActivity implements View.OnClickListener {

    @Bind(R.id.main_title_back)
    ImageView titleBack;
    @Bind(R.id.login_phone_edit)
    EditText phoneEdit;
    @Bind(R.id.login_phone_layout)
    RelativeLayout phoneLayout;
    @Bind(R.id.login_verification_layout)
    RelativeLayout verificationLayout;
    @Bind(R.id.login_pwd_edit)
    EditText pwdEdit;
    @Bind(R.id.login_pwd_layout)
    RelativeLayout pwdLayout;
    @Bind(R.id.login_button)
    TextView loginButton;
    @Bind(R.id.can_not_bind)
    TextView canNotBind;
    @Bind(R.id.bind_account)
    TextView bindAccount;
    @Bind(R.id.bind_layout)
    RelativeLayout bindLayout;
    @Bind(R.id.forget_pwd)
    TextView forgetPwd;
    @Bind(R.id.thirdlogin_layout)
    RelativeLayout thirdloginLayout;
    @Bind(R.id.image_phone)
    ImageView imagePhone;
    @Bind(R.id.image_pwd)
    ImageView imagePwd;
    @Bind(R.id.thirdlogin_text)
    TextView thirdloginText;
    @Bind(R.id.thirdlogin_weixin)
    ImageView thirdloginWeixin;
    @Bind(R.id.thirdlogin_weibo)
    ImageView thirdloginWeibo;
    @Bind(R.id.thirdlogin_qq)
    ImageView thirdloginQq;
    /**
     * Gates the login button: onClick calls attemptLogin only when this is true, and its default
     * is false.
     */
    boolean agreed = false;
    @Bind(R.id.login_ll)
    LinearLayout loginll;
    Activity selfActivity;
    /*关于注册的一些控件*/
    private TextView registerText;

    /**
     * One watcher instance is shared by the phone and password fields, so it reacts to edits in
     * either one.
     */
    private TextWatcher textWatcher = new TextChangedListener(this);

    /**
     * Set to the current time just before each third-party login starts.
     */
    long thirdLoginStartTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view is set and the fields are bound before the base class's onCreate runs,
        // so the views already exist when it runs.
        setContentView(R.layout.login_activity_layout);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        selfActivity = this;
        initLayout();
        // Registers with UserStateManager; onDestroy removes the same registration.
        UserStateManager.getInstance().register(this);
    }

    private void initLayout() {
        // All sizes are design pixels multiplied by the scale. For example, a scale of 1.5 gives a
        // text size of 60px, a margin of 60, margin3 of 90 and margin5 of 30.
        float scale = AppServices.getUiScale(this);
        float textSize = 40 * scale;
        int margin = (int) (40 * scale);
        int margin3 = (int) (60 * scale);
        int margin5 = (int) (20 * scale);
        titleBack.setOnClickListener(this);
        setupTitleBar(scale, "登录");
        RelativeLayout rl = (RelativeLayout) findViewById(R.id.common_title);
        registerText = new TextView(this);
        registerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        registerText.setTextColor(0xffffffff);
        registerText.setText("注册");
        registerText.setGravity(Gravity.CENTER);
        registerText.setOnClickListener(this);
        // The register text is 160 by 80 design pixels, anchored to the bottom-right corner of the
        // title bar and inset by margin5 on both edges.
        RelativeLayout.LayoutParams tlp = new RelativeLayout.LayoutParams((int) (160 * scale), (int) (80 * scale));
        tlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        tlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        tlp.rightMargin = margin5;
        tlp.bottomMargin = margin5;
        registerText.setLayoutParams(tlp);
        rl.addView(registerText);
        //验证码界面不可见
        verificationLayout.setVisibility(View.GONE);
        //手机绑定界面不可见
        bindLayout.setVisibility(View.GONE);
        //phone和pwd布局
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (120 * scale));
        // The same LayoutParams object is given to both phoneLayout and pwdLayout, so changing it
        // later would resize both rows.
        layoutParams.rightMargin = margin;
        layoutParams.leftMargin = margin;
        layoutParams.topMargin = margin;
        phoneLayout.setLayoutParams(layoutParams);
        pwdLayout.setLayoutParams(layoutParams);
        phoneLayout.setBackground(DrawableFactory.create(0, 0, 4, 0xfff2f2f2));
        pwdLayout.setBackground(DrawableFactory.create(0, 0, 4, 0xfff2f2f2));
        //登录
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (120 * scale));
        layoutParams3.rightMargin = margin;
        layoutParams3.leftMargin = margin;
        layoutParams3.topMargin = margin3;
        loginButton.setLayoutParams(layoutParams3);
        loginButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 50 * scale);
        loginButton.setOnClickListener(this);
        // The login button's background colour has an alpha of 0x80, so it is drawn half
        // transparent.
        loginButton.setBackground(DrawableFactory.create(0, 0, 5, 0x8055c9c4));
        //忘记密码
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams2.gravity = Gravity.CENTER;
        layoutParams2.rightMargin = margin;
        layoutParams2.leftMargin = margin;
        layoutParams2.topMargin = margin3;
        forgetPwd.setLayoutParams(layoutParams2);
        forgetPwd.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        forgetPwd.setOnClickListener(this);
        //phoneImage
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams((int) (46 * scale), (int) (60 * scale));
        layoutParams1.leftMargin = margin;
        layoutParams1.addRule(RelativeLayout.CENTER_VERTICAL);
        imagePhone.setLayoutParams(layoutParams1);
        imagePwd.setLayoutParams(layoutParams1);
        //phoneEdit
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imageParams.addRule(RelativeLayout.RIGHT_OF, imagePhone.getId());
        imageParams.leftMargin = margin5;
        phoneEdit.setLayoutParams(imageParams);
        phoneEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        // The text watcher is attached after the layout params are set. Because both fields share
        // it, a change in either field reaches the same listener.
        phoneEdit.addTextChangedListener(textWatcher);
        //pwdEdit
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        relativeParams.addRule(RelativeLayout.RIGHT_OF, imagePwd.getId());
        relativeParams.leftMargin = margin5;
        pwdEdit.setLayoutParams(relativeParams);
        pwdEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        pwdEdit.addTextChangedListener(textWatcher);
        //第三方登录
        RelativeLayout.LayoutParams relativeParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        relativeParams1.addRule(RelativeLayout.CENTER_HORIZONTAL);
        relativeParams1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        thirdloginText.setLayoutParams(relativeParams1);
        thirdloginText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        //第三方登录Icon
        LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams((int) (230 * scale), (int) (260 * scale));
        thirdloginQq.setLayoutParams(layoutParams4);
        thirdloginWeibo.setLayoutParams(layoutParams4);
        thirdloginWeixin.setLayoutParams(layoutParams4);
        thirdloginWeixin.setOnClickListener(this);
        // Both edit fields go through EditTextUtils.configure after their sizes and listeners are
        // set.
        EditTextUtils.configure(phoneEdit);
        EditTextUtils.configure(pwdEdit);
        thirdloginWeibo.setOnClickListener(this);
        thirdloginQq.setOnClickListener(this);
        // Must run last, because it moves forgetPwd, whose layout params were set earlier in this
        // method, into a new container.
        addSmsLoginEntry();
    }

    private TextView smsLoginEntry;
    /**
     * Rebuilds the bottom of loginll as one RelativeLayout holding forgot-password on the right
     * and a new SMS-login link on the left. The layout params that initLayout gave forgetPwd are
     * replaced here.
     */
    private void addSmsLoginEntry() {
        float scale = AppServices.getUiScale(this);
        int margin5 = (int) (20 * scale);
        int margin = (int) (40 * scale);
        int margin3 = (int) (60 * scale);

        // 用一个 RelativeLayout 包裹这两个 TextView, 右侧忘记密码, 左边为短信验证码登录
        loginll.removeView(forgetPwd);
        // forgetPwd was removed from loginll first because Android refuses to add a view that
        // still has a parent. The new row is appended at the end of loginll, so forgetPwd ends up
        // in the last position.
        RelativeLayout rl2 = new RelativeLayout(this);
        rl2.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        loginll.addView(rl2);

        //忘记密码
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) (120 * scale));
        layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams2.rightMargin = margin5;
        layoutParams2.leftMargin = margin5;
        layoutParams2.topMargin = margin;
        forgetPwd.setLayoutParams(layoutParams2);
        forgetPwd.setPadding(margin5, margin5, margin5, margin5);
        rl2.addView(forgetPwd);
        //以下短信验证码登录
        smsLoginEntry = new TextView(this);
        smsLoginEntry.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40*scale);
        smsLoginEntry.setTextColor(0xff999999);
        smsLoginEntry.setText("短信验证码登录");
        smsLoginEntry.setOnClickListener(this);
        RelativeLayout.LayoutParams tlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, (int) (120 * scale));
        tlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        tlp.rightMargin = margin5;
        tlp.leftMargin = margin5;
        tlp.topMargin = margin;
        smsLoginEntry.setLayoutParams(tlp);
        smsLoginEntry.setPadding(margin5, margin5, margin5, margin5);
        rl2.addView(smsLoginEntry);
    }

    /**
     * Tells views apart by equality against the stored references. Exactly one branch runs for
     * each tap, and a view matching none of them is ignored.
     */
    @Override
    public void onClick(View v) {
        if (v.equals(titleBack)) {
            finish();
        } else if (v.equals(registerText)) {
            startActivity(new Intent(this, RegisterActivity.class));
            this.overridePendingTransition(R.anim.slidein_rtl, R.anim.slideout_rtl);
        } else if (v.equals(loginButton)) {
            // When agreed is false the tap does nothing, and no message is shown.
            if (agreed == true) {
                attemptLogin();
            }
        } else if (v.equals(forgetPwd)) {
            Intent intent = new Intent(this, ForgetPwdActivity.class);
            String phone = phoneEdit.getText().toString();
            // The typed phone number is passed on only if it is non-empty and passes
            // PhoneUtils.isPhoneNumber; otherwise the next screen opens without it.
            if (phone != null && !phone.isEmpty() && PhoneUtils.isPhoneNumber(phone)) {
                intent.putExtra("ForgetPwdActivity.INTENT_PHONE", phone);
            }
            startActivity(intent);
            this.overridePendingTransition(R.anim.slidein_rtl, R.anim.slideout_rtl);
        } else if (v.equals(thirdloginQq)) {
            // Each of the three third-party buttons records the start time and starts
            // ShareHelper.login with its own SHARE_MEDIA platform. All three share
            // thirdLoginListener for the result.
            thirdLoginStartTime = System.currentTimeMillis();
            ShareHelper.login(this, SHARE_MEDIA.QQ, thirdLoginListener, ShareHelper.loginOption);
        } else if (v.equals(thirdloginWeibo)) {
            thirdLoginStartTime = System.currentTimeMillis();
            ShareHelper.login(this, SHARE_MEDIA.SINA, thirdLoginListener, ShareHelper.loginOption);
        } else if (v.equals(thirdloginWeixin)) {
            thirdLoginStartTime = System.currentTimeMillis();
            ShareHelper.login(this, SHARE_MEDIA.WEIXIN, thirdLoginListener, ShareHelper.loginOption);
        } else if (v.equals(smsLoginEntry)) {
            Intent intent = new Intent(this, SmsLoginActivity.class);
            String phone = phoneEdit.getText().toString();
            // Uses the same extra key and the same validity check as the forgot-password branch,
            // so the SMS-login screen receives the phone number the same way.
            if (phone != null && !phone.isEmpty() && PhoneUtils.isPhoneNumber(phone)) {
                intent.putExtra("ForgetPwdActivity.INTENT_PHONE", phone);
            }
            startActivity(intent);
            this.overridePendingTransition(R.anim.slidein_rtl, R.anim.slideout_rtl);
        }
    }

    /**
     * Checks the inputs in order, phone first and then password, and stops at the first failure
     * with a toast. No loading indicator is shown and no request is sent in that case.
     */
    private void attemptLogin() {
        final String phone = phoneEdit.getText().toString();
        if (!PhoneUtils.isPhoneNumber(phone)) {
            ToastUtil.show(getApplicationContext(), "请输入正确的手机号");
            return;
        }
        final String password = pwdEdit.getText().toString();
        // Accepts lengths from 6 to 16 inclusive. For example, a 5-character password is rejected
        // and a 16-character one passes. Only the length is checked here, not which characters are
        // used.
        if (password.length() < 6 || password.length() > 16) {
            ToastUtil.show(getApplicationContext(), "请输入正确的密码（6-16位字母或数字)");
            return;
        }
        // The loading indicator is shown only after both checks pass. Hiding it is left to the
        // subscribers that handle the results.
        showLoading("登录中...");
        // Captures the time the login sequence starts, before the account check, and this value is
        // handed through to LoginSubscriber.
        final long timeoutTime = System.currentTimeMillis();

        // The password login is sent only if the account check calls onComplete. If that callback
        // never fires, no login request is made.
        checkAccountThen(phone, new PayCallback() {
            @Override
            public void onComplete() {
                requestLogin(phone, password, timeoutTime);
            }
        });
    }

    private void requestLogin(String phone, String password, final long timeoutTime) {
        // Subscribes on the io scheduler and delivers results on the main thread, so
        // LoginSubscriber can update the UI directly.
        ApiClient.getInstance().create(UserService.class).login(phone, password)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoginSubscriber(this, timeoutTime));
    }

    /**
     * 短信验证码登录
     */
    final void requestSmsLogin(String phone, String smsCode, final long timeoutTime) {
        // Sends the phone number and SMS code through ResetPasswordApi.verifyCode and handles the
        // reply with the same LoginSubscriber as password login. Its outcome is therefore
        // processed the same way.
        ApiClient.getInstance().create(ResetPasswordApi.class).verifyCode(phone, smsCode)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoginSubscriber(this, timeoutTime));
    }

    /**
     * Created once per activity and given this activity, so every third-party login result is
     * routed back to it.
     */
    private ShareCallback thirdLoginListener = new ThirdLoginHandler(this);

    @Override
    protected void onDestroy() {
        // Removes the registration made in onCreate before the base class tears down.
        UserStateManager.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    public String getPageName() {
        return "登录界面";
    }

    /**
     * A continuation with no arguments, run once the account check has succeeded. attemptLogin
     * uses it to chain the login request after the check.
     */
    interface PayCallback {
        void onComplete();
    }

    /**
     * Sends the account check for the phone number and hands the continuation to
     * AccountCheckSubscriber. That subscriber alone decides whether callback.onComplete is called.
     */
    private void checkAccountThen(String phone, final PayCallback callback) {
        // Uses the same thread pattern as the login requests: work on io, results on the main
        // thread.
        ApiClient.getInstance().create(AccountService.class).checkAccount(phone)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AccountCheckSubscriber(this, callback));
    }
}
