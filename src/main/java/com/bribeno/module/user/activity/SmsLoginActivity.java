/*
 * Runs the SMS login screen: the user enters a phone number, requests a verification code, types
 * it in and logs in. A code request first validates the number and starts a 60-second countdown.
 * It then checks the bind status through AccountService and, only when that succeeds, sends the
 * code through MiguLoginManager or UserService, depending on LoginSession.miguEnabled. Login takes
 * the same branch: the Migu path reports through payCallback and the other through
 * requestSmsLogin, and either one closes the screen on success. The isCounting flag is shared by
 * the text watcher, the click handler and the countdown, so the code button's style and
 * clickability stay in step with the timer.
 */
package com.bribeno.module.user.activity;

import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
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

import com.dorvetra.common.AppServices;
import com.dorvetra.common.PhoneUtils;
import com.dorvetra.migu.R;
import com.dorvetra.migu.util.ToastUtil;
import com.dorvetra.park.ui.DrawableFactory;
import com.bribeno.base.activity.BaseNormalActivity;
import com.bribeno.base.api.client.ApiClient;
import com.bribeno.migu.MiguLoginManager;
import com.bribeno.module.user.manager.UserStateManager;
import com.bribeno.module.user.api.UserService;
import com.bribeno.module.user.bean.AuthResponseBean;
import com.bribeno.module.user.session.LoginSession;
import com.bribeno.module.user.sms.SmsCodeApi;
import com.bribeno.pay.api.AccountService;
import com.bribeno.utils.EditTextUtils;

import java.util.HashMap;
import java.util.Map;

import rx.Observer;

public class SmsLoginActivity extends BaseNormalActivity implements View.OnClickListener {
    public final static String TAG = "BindPayPhoneActivity";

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
    @Bind(R.id.can_not_bind)
    TextView canNotBind;
    @Bind(R.id.bind_account)
    TextView bindAccount;

    /**
     * Gates login() in onClick; setupViews sets it to true.
     */
    boolean loginEnabled = false;

    /**
     * Attached to both the phone field and the code field, so editing either one restyles the code
     * button. Only beforeTextChanged acts, and s is the field's content before the edit: non-empty
     * text gives the active background and main color, empty text gives the gray style. While a
     * countdown runs the button is left alone, so the timer's gray style is not overwritten.
     */
    private TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (!isCounting) {
                if(s.length() > 0) {
                    verificationText.setBackground(activeBackground);
                    verificationText.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.xbsj_main));
                } else {
                    verificationText.setBackground(inactiveBackground);
                    verificationText.setTextColor(GRAY_COLOR);
                }
            }

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    /**
     * True from startCountDown until the timer finishes or stopCountDown runs. While it is set,
     * code requests are ignored and the watcher does not restyle the button.
     */
    boolean isCounting = false;
    /**
     * Set to the phone field's content each time a code is reported as sent.
     */
    String phoneText = "";

    /**
     * Kept so stopCountDown can cancel it; onFinish and stopCountDown reset it to null.
     */
    private CountDownTimer countDownTimer;

    /**
     * Phone number passed in the intent extra, if any; setupViews prefills the field with it when
     * it is non-empty.
     */
    private String presetPhone;
    private static final int GRAY_COLOR = 0xff999999;
    /**
     * Built once in onCreate and reused by the watcher and the countdown, so both states of the
     * code button share these two drawables.
     */
    GradientDrawable activeBackground, inactiveBackground;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is inflated and bound before super.onCreate, so the bound fields are already
        // filled when the base onCreate runs.
        setContentView(R.layout.login_activity_layout);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        if (getIntent().hasExtra("ForgetPwdActivity.INTENT_PHONE"))
            presetPhone = getIntent().getStringExtra("ForgetPwdActivity.INTENT_PHONE");
        // The two drawables differ only in their color argument: the main color for the active
        // state, gray for the inactive one.
        activeBackground = DrawableFactory.create(2, ContextCompat.getColor(this, R.color.xbsj_main), 5, 0);
        inactiveBackground = DrawableFactory.create(2, GRAY_COLOR, 5, 0);
        // The drawables must exist before setupViews, which applies inactiveBackground and, with a
        // preset phone, activeBackground.
        setupViews();
        UserStateManager.getInstance().register(this);
    }

    private void setupViews() {
        // All sizes are design pixels times the screen scale. With a scale of 0.5, for example,
        // margin is 20 px, bigVSpace 30 px, vSpace 10 px and each field row 60 px high.
        float scale = AppServices.getScale(this);
        float textSize = 40f * scale;
        int margin = (int) (40 * scale);
        int bigVSpace = (int) (60 * scale);
        int vSpace = (int) (20 * scale);

        titleBack.setOnClickListener(this);
        setupTitleBar(scale, "短信登录");

        loginButton.setText("登 录");
        loginButton.setBackground(ContextCompat.getDrawable(getBaseContext(),R.drawable.btn_gb_normal));
        loginEnabled = true;
        forgetPwd.setVisibility(View.GONE);
        thirdloginLayout.setVisibility(View.GONE);

        // One LayoutParams object is shared by the phone row and the code row, so both get the
        // same height and margins, and a change to ll3 affects both.
        LinearLayout.LayoutParams ll3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (120 * scale));
        ll3.rightMargin = margin;
        ll3.leftMargin = margin;
        ll3.topMargin = margin;
        phoneLayout.setLayoutParams(ll3);
        // The password row is hidden; login reads only the phone and code fields.
        pwdLayout.setVisibility(View.GONE);

        verificationLayout.setLayoutParams(ll3);

        phoneLayout.setBackground(DrawableFactory.create(0, 0, 4, 0xFFF2F2F2));
        verificationLayout.setBackground(DrawableFactory.create(0, 0, 4, 0xFFF2F2F2));

        LinearLayout.LayoutParams ll4 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (120 * scale));
        ll4.rightMargin = margin;
        ll4.leftMargin = margin;
        ll4.topMargin = bigVSpace;
        loginButton.setLayoutParams(ll4);
        loginButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 50 * scale);
        loginButton.setOnClickListener(this);
        // This background replaces the drawable set a few lines earlier, so it is the one the
        // button shows.
        loginButton.setBackground(DrawableFactory.create(0, 0, 5, 0x8055C9C4));
        // bindLayout shares ll4 with the login button but is hidden further down.
        bindLayout.setLayoutParams(ll4);

        // rl2 is shared by both row icons, giving them the same size, left margin and vertical
        // centering.
        RelativeLayout.LayoutParams rl2 = (new RelativeLayout.LayoutParams((int) (46 * scale), (int) (60 * scale)));
        rl2.leftMargin = margin;
        rl2.addRule(RelativeLayout.CENTER_VERTICAL);
        imagePhone.setLayoutParams(rl2);
        imageVerification.setLayoutParams(rl2);

        RelativeLayout.LayoutParams rl3 = (new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rl3.addRule(RelativeLayout.RIGHT_OF, imagePhone.getId());
        rl3.leftMargin = vSpace;
        phoneEdit.setLayoutParams(rl3);
        phoneEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        phoneEdit.addTextChangedListener(inputWatcher);

        // The code field sits between its icon and the code button, so the button keeps its fixed
        // width at the row's right edge.
        RelativeLayout.LayoutParams rl4 = (new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rl4.addRule(RelativeLayout.RIGHT_OF, imageVerification.getId());
        rl4.addRule(RelativeLayout.LEFT_OF, verificationText.getId());
        rl4.leftMargin = vSpace;
        verificationEdit.setLayoutParams(rl4);
        verificationEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        verificationEdit.addTextChangedListener(inputWatcher);

        // The code button starts gray and inactive; the watcher or a preset phone makes it active.
        RelativeLayout.LayoutParams ll2 = new RelativeLayout.LayoutParams((int) (280 * scale), (int) (80 * scale));
        ll2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        ll2.setMargins(vSpace, vSpace, vSpace, vSpace);
        verificationText.setLayoutParams(ll2);
        verificationText.setOnClickListener(this);
        verificationText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        verificationText.setTextColor(GRAY_COLOR);
        verificationText.setBackground(inactiveBackground);

        bindLayout.setVisibility(View.GONE);

        EditTextUtils.configure(phoneEdit);
        EditTextUtils.configure(verificationEdit);
        // Setting the text fires the watcher, but beforeTextChanged sees the field's earlier empty
        // content and leaves the button gray. The active style is therefore applied explicitly
        // afterwards.
        if (presetPhone != null && !presetPhone.isEmpty()) {
            phoneEdit.setText(presetPhone);
            verificationText.setBackground(activeBackground);
            verificationText.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.xbsj_main));
        }
    }

    /**
     * Starts a 60 s timer that ticks every second. isCounting is set and clicks are disabled
     * before any request goes out, so repeated taps cannot send a second code. Each tick keeps the
     * gray style and shows the remaining whole seconds; for example, 59500 ms left shows 59.
     */
    public void startCountDown() {
        isCounting = true;
        verificationText.setClickable(false);
        countDownTimer = new CountDownTimer(60000, 1000) {
            public void onTick(long millisUntilFinished) {
                verificationText.setTextColor(GRAY_COLOR);
                verificationText.setBackground(inactiveBackground);
                verificationText.setText("重新获取(" + (int) (millisUntilFinished / 1000f) + ")");
            }

            // When the timer ends, it restores the default label, the active style and
            // clickability, then clears isCounting and the timer reference.
            public void onFinish() {
                verificationText.setText("获取验证码");
                verificationText.setBackground(activeBackground);
                verificationText.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.xbsj_main));
                verificationText.setClickable(true);
                isCounting = false;
                countDownTimer = null;
            }
        }.start();
    }

    /**
     * Cancels the running timer and calls its onFinish directly, so the button returns to its
     * ready state at once instead of waiting out the 60 s. With no timer, only isCounting is
     * cleared.
     */
    public void stopCountDown() {
        isCounting = false;
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer.onFinish();
            countDownTimer = null;
        }
    }

    /**
     * Receives the outcome of a code request and of a login. A nonzero code on sending stops the
     * countdown so the user can retry at once, and the toast shows the code and sessionId. On
     * success the number the code was sent to is kept in phoneText, and the code field is cleared
     * and focused. A login with errorCode 0 closes the screen; any other code shows the message
     * with that code.
     */
    public SmsCodeApi.SmsCodeCallback loginCallback = new SmsCodeApi.SmsCodeCallback() {
        @Override
        public void onSmsCodeSent(int errorCode, Object sessionId) {
            super.onSmsCodeSent(errorCode, sessionId);
            hideLoading();
            if (errorCode != 0) {
                stopCountDown();
                ToastUtil.show(SmsLoginActivity.this, getString(R.string.sms_code_sent_failed) + "(err:" + errorCode + "--" + sessionId + ")");
            } else {
                ToastUtil.show(SmsLoginActivity.this, getString(R.string.sms_code_sent_success));
                phoneText = phoneEdit.getText().toString();
                verificationEdit.setText("");
                verificationEdit.requestFocus();
            }
        }

        @Override
        public void onLoginSuccess(int errorCode, Object message) {
            super.onLoginSuccess(errorCode, message);
            hideLoading();
            if (errorCode == 0) {
                finish();
            } else {
                ToastUtil.show(SmsLoginActivity.this, getString(R.string.sms_login_fail) + message + "(" + errorCode + ")");
            }
        }

        // Login failures show msg as given and hide the loading indicator.
        @Override
        public void onLoginFailed(String msg) {
            super.onLoginFailed(msg);
            ToastUtil.show(SmsLoginActivity.this, msg);
            hideLoading();
        }
    };

    /**
     * Run by queryBindStatus only when the bind-status result reports success.
     */
    interface SuccessCallback {
        void onSuccess();
    }

    ;

    /**
     * Requests the bind status of phone on an IO thread and delivers results on the main thread,
     * where the handlers touch views. A successful result runs callback when it is non-null; a
     * failed one shows the server message with its code. The loading indicator is hidden on
     * completion or on error.
     */
    private void queryBindStatus(String phone, SuccessCallback callback) {
        ApiClient.getInstance().create(AccountService.class)
                .checkBindStatus(phone)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultBean<Object>>() {
                    @Override
                    public void onCompleted() {
                        hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.show(SmsLoginActivity.this, "网络连接不畅,请稍后再试");
                        hideLoading();
                    }

                    @Override
                    public void onNext(ResultBean<Object> r) {
                        if (r.isSuccess()) {
                            if (callback != null)
                                callback.onSuccess();
                        } else {
                            ToastUtil.show(SmsLoginActivity.this, r.getMsg() + "(" + r.getCode() + ")");
                        }
                    }
                });
    }

    /**
     * Dispatches by comparing the clicked view with the bound fields; clicks from any other view
     * do nothing.
     */
    @Override
    public void onClick(View v) {
        if (v.equals(titleBack)) {
            finish();
        } else if (v.equals(verificationText)) {
            // While counting, clicks on the code button are ignored. An empty phone field returns
            // silently and an invalid number shows a toast; neither one starts the timer.
            if (!isCounting) {
                String phone = phoneEdit.getText().toString();
                if (phone.length() == 0) {
                    return;
                } else if (!PhoneUtils.isPhoneNumber(phone)) {
                    ToastUtil.show(getApplicationContext(), "请输入正确的手机号");
                    return;
                }
                // The countdown starts before the bind check, so the button stays locked while
                // both requests run; a send error reported to loginCallback resets it early.
                startCountDown();
                showLoading("获取验证码中，请稍候...");
                queryBindStatus(phone, new SuccessCallback() {
                    @Override
                    public void onSuccess() {
                        // In Migu mode MiguLoginManager handles the request and reports through
                        // payCallback. Otherwise UserService sends the code, and loginCallback
                        // receives the result on the main thread.
                        if (LoginSession.miguEnabled) {
                            MiguLoginManager.getInstance().requestSmsCode(SmsLoginActivity.this, phone, payCallback);
                        } else {
                            ApiClient.getInstance().create(UserService.class)
                                    .sendSmsCode(phone)
                                    .subscribeOn(Schedulers.io())
                                    .unsubscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(loginCallback);
                        }
                    }
                });

            }
        } else if (v.equals(loginButton)) {
            if (loginEnabled)
                login();
        }
    }

    /**
     * Validates before showing the loading indicator, so invalid input never starts a request. The
     * code must be 4 to 6 characters inclusive: "1234" and "123456" pass, while "123" and
     * "1234567" are rejected.
     */
    private void login() {
        String phone = phoneEdit.getText().toString();
        if (!PhoneUtils.isPhoneNumber(phone)) {
            ToastUtil.show(getApplicationContext(), "请输入正确的手机号");
            return;
        }
        String verificationCode = verificationEdit.getText().toString();
        if (verificationCode.length() < 4 || verificationCode.length() > 6) {
            ToastUtil.show(getApplicationContext(), "请输入4-6位验证码");
            return;
        }
        showLoading("登录中，请稍候...");
        // Same mode switch as the code request: the Migu login reports through payCallback, the
        // other path goes through requestSmsLogin.
        if (LoginSession.miguEnabled) {
            MiguLoginManager.getInstance().smsLogin(this, phone, verificationCode, payCallback);
        } else {
            requestSmsLogin(phone, verificationCode);
        }
    }

    /**
     * Posts the phone under the key mdn and the code under verifyCode. A successful result is
     * saved through LoginSession before the screen closes. A failed one shows the server message
     * and code and leaves the screen open. The loading indicator is hidden on completion or on
     * network error.
     */
    private void requestSmsLogin(String phone, String verificationCode) {
        Map<String, String> map = new HashMap<>();
        map.put("mdn", phone);
        map.put("verifyCode", verificationCode);
        ApiClient.getInstance().create(UserService.class)
                .smsLogin(map)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultBean<AuthResponseBean.ResultEntity>>() {
                    @Override
                    public void onCompleted() {
                        hideLoading();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        ToastUtil.show(SmsLoginActivity.this, "网络连接不畅，请稍后再试");
                        hideLoading();
                    }

                    @Override
                    public void onNext(ResultBean<AuthResponseBean.ResultEntity> loginInfoResultBean) {
                        if (loginInfoResultBean.isSuccess()) {
                            LoginSession.saveLoginInfo(SmsLoginActivity.this, loginInfoResultBean.getData());
                            finish();
                        } else {
                            ToastUtil.show(SmsLoginActivity.this, loginInfoResultBean.getMsg() + "(" + loginInfoResultBean.getCode() + ")");
                        }
                    }
                });
    }

    /**
     * Reads the Migu result string as a number. Null means a network failure. A negative number or
     * non-numeric text shows a login-failed toast with the raw string. A value from 0 to 2 saves a
     * Migu login with that string, and 3 or more is saved as a charge code. For example, "1" saves
     * a Migu login and closes, "12345" saves charge code 12345 and closes, and "-2" or "abc" stays
     * open with an error toast.
     */
    PhoneCallback payCallback = new PhoneCallback() {
        @Override
        public void onResult(String phoneNumber) {
            hideLoading();
            if (phoneNumber==null) {
                ToastUtil.show(SmsLoginActivity.this, "网络连接不畅，请稍候再试");
                return;
            }
            try {
                long num = Long.parseLong(phoneNumber);
                if (num<0) {
                    ToastUtil.show(SmsLoginActivity.this, "登录失败(" + phoneNumber + ")");
                } else if (num<3){
                    LoginSession.saveMiguLogin(SmsLoginActivity.this, null, phoneNumber);
                    finish();
                } else {
                    LoginSession.saveChargeCode(SmsLoginActivity.this, num);
                    finish();
                }
            } catch (NumberFormatException ex) {
                ToastUtil.show(SmsLoginActivity.this, "登录失败(" + phoneNumber + ")");
            }
        }
    };

    @Override
    public String getPageName() {
        return "短信验证码登录";
    }

    /**
     * Result callback passed to the Migu requests; payCallback parses the string as described
     * there.
     */
    public interface PhoneCallback {
        void onResult(String phoneNumber);
    }
}
