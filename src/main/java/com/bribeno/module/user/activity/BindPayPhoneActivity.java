/*
 * A screen for binding or unbinding the user's payment phone number, reusing the login layout.
 * onCreate decides the mode from AppServices.userInfo.getPayMsisdn(), and initViews sizes and
 * hides views to match. In bind mode, the verification-code button starts a 60-second countdown
 * and sends an SMS request. The main button then sends the token, code and number to bindPhone. In
 * unbind mode, the number is shown masked and read-only, and the main button calls unbindPhone
 * without arguments. The flags hasBoundPhone, canBind and isCounting are shared between the setup
 * code, the click handler and helper objects that receive this activity.
 */
package com.bribeno.module.user.activity;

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
import com.bribeno.module.user.api.SmsService;
import com.bribeno.module.user.api.UserService;
import com.bribeno.utils.EditTextUtils;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BindPayPhoneActivity extends BaseNormalActivity implements View.OnClickListener {
    public static final String TAG = "BindPayPhoneActivity";
    /**
     * Used both as the text colour of the code button and as the fill of its gray background
     * drawable.
     */
    private static final int GRAY_TEXT_COLOR = 0xff999999;
    @Bind(R.id.main_title_back)
    ImageView titleBack;//后退按钮
    @Bind(R.id.image_phone)
    ImageView imagePhone;//手机
    @Bind(R.id.login_phone_edit)
    EditText phoneEdit;//手机输入框
    @Bind(R.id.login_phone_layout)
    RelativeLayout phoneLayout;//手机
    @Bind(R.id.image_verification)
    ImageView imageVerification;
    @Bind(R.id.login_verification_edit)
    EditText verificationEdit;//验证码输入框
    @Bind(R.id.login_verification_text)
    TextView verificationText;//获取验证码
    @Bind(R.id.login_verification_layout)
    RelativeLayout verificationLayout;
    @Bind(R.id.image_pwd)
    ImageView imagePwd;
    @Bind(R.id.login_pwd_edit)
    EditText pwdEdit;//密码输入框
    @Bind(R.id.login_pwd_layout)
    RelativeLayout pwdLayout;
    @Bind(R.id.login_button)
    TextView loginButton;
    @Bind(R.id.bind_layout)
    RelativeLayout bindLayout;
    @Bind(R.id.forget_pwd)
    TextView forgetPwd;//忘记密码
    @Bind(R.id.thirdlogin_layout)
    RelativeLayout thirdloginLayout;//第三方登录
    @Bind(R.id.can_not_bind)
    TextView canNotBind;//无法绑定
    @Bind(R.id.bind_account)
    TextView bindAccount;
    GradientDrawable mainBgDrawable;
    GradientDrawable grayBgDrawable;
    /**
     * Set once in onCreate and never changed afterwards; both initViews and onClick branch on it.
     */
    boolean hasBoundPhone = false;
    /**
     * onClick ignores the main button while this is false. In the shown code it only becomes true
     * when no phone is bound.
     */
    boolean canBind = false;
    private CountDownTimer countDownTimer;
    /**
     * Shared by the phone and code edit texts, so edits in either field trigger the same watcher,
     * which holds this activity.
     */
    private TextWatcher phoneInputWatcher = new PhoneInputWatcher(this);
    /**
     * True from startCountDown until cancelCountDown; it stops a second code request while a
     * countdown is running.
     */
    boolean isCounting = false;

    String bindToken = "";//绑定时用的token

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are bound before super.onCreate, so the fields are already set by the time the
        // base class's setup runs.
        setContentView(R.layout.login_activity_layout);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        mainBgDrawable = DrawableFactory.createDrawable
                (2, ContextCompat.getColor(this, R.color
                        .xbsj_main), 5, 0);
        grayBgDrawable = DrawableFactory.createDrawable
                (2, GRAY_TEXT_COLOR, 5, 0);
        // A missing number, an empty string or the literal text "null" all count as no bound
        // phone.
        if(AppServices.userInfo.getPayMsisdn()==null||AppServices.userInfo.getPayMsisdn().isEmpty()||AppServices.userInfo.getPayMsisdn().equals("null")){
            hasBoundPhone = false;
        }else{
            hasBoundPhone = true;
        }
        initViews();
    }

    private void initViews() {
        // Every size below is a design value multiplied by the screen scale and then used as
        // pixels. For example, with a scale of 0.5, the 120-unit row height becomes 60 px.
        float rr = AppServices.getScreenScale(this);
        float textSize = 40 * rr;
        int dp40 = (int) (40 * rr);
        int dp60 = (int) (60 * rr);
        int dp20 = (int) (20 * rr);
        titleBack.setOnClickListener(this);
        if(hasBoundPhone){
            setupTitleBar(rr,"解绑支付手机号");
            loginButton.setText("解 绑");
        }else{
            setupTitleBar(rr, "绑定支付手机号");
            loginButton.setText("绑 定");
            // initViews replaces this background later, when it sets the main button's drawable.
            loginButton.setBackground(ContextCompat.getDrawable(getBaseContext(), R.drawable.btn_gb_normal));
            canBind = true;
        }
        forgetPwd.setVisibility(View.GONE);
        thirdloginLayout.setVisibility(View.GONE);
        // The same params object goes to both the phone row and the code row, so the two rows get
        // identical width, height and margins.
        LinearLayout.LayoutParams action = new LinearLayout.LayoutParams(-1, (int) (120 *
                rr));//手机号输入框
        action.rightMargin = dp40;
        action.leftMargin = dp40;
        action.topMargin = dp40;
        phoneLayout.setLayoutParams(action);
        pwdLayout.setVisibility(View.GONE);
        verificationLayout.setLayoutParams(action);
        phoneLayout.setBackground(DrawableFactory.createDrawable(0, 0,
                4, 0xffF2F2F2));
        verificationLayout.setBackground(DrawableFactory.createDrawable(0,
                0,
                4, 0xffF2F2F2));

        // The same params are shared with bindLayout, which is hidden further down anyway.
        action = new LinearLayout.LayoutParams(-1, (int) (120 * rr));//登录按钮
        action.rightMargin = dp40;
        action.leftMargin = dp40;
        action.topMargin = dp60;
        loginButton.setLayoutParams(action);
        loginButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 50 * rr);
        loginButton.setOnClickListener(this);
        loginButton.setBackground
                (DrawableFactory.createDrawable(0, 0, 5,
                        0x8055C9C4));
        bindLayout.setLayoutParams(action);

        // The phone icon and the code icon share one params object: the same fixed size, left
        // margin and vertical centring.
        RelativeLayout.LayoutParams relaySet = new RelativeLayout.LayoutParams((int) (46 * rr)
                , (int) (60 * rr));//手机号
        relaySet.leftMargin = dp40;
        relaySet.addRule(RelativeLayout.CENTER_VERTICAL);
        imagePhone.setLayoutParams(relaySet);

        imageVerification.setLayoutParams(relaySet);
        RelativeLayout.LayoutParams relaycount = new RelativeLayout.LayoutParams(-1, -1);//手机号
        relaycount.addRule(RelativeLayout.RIGHT_OF, imagePhone.getId());
        relaycount.leftMargin = dp20;
        phoneEdit.setLayoutParams(relaycount);
        phoneEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        phoneEdit.addTextChangedListener(phoneInputWatcher);
        if(hasBoundPhone){
            // In unbind mode the number cannot be edited, and the code row is hidden. The masked
            // text is only displayed, because the unbind request sends no number.
            phoneEdit.setFocusable(false);
            String number = String.valueOf(AppServices.userInfo.getPayMsisdn());
            // Keeps the first 3 and the last 4 of an 11-digit run and masks the middle 4. For
            // example, 13812345678 becomes 138****5678. A string with no such digit run stays
            // unchanged.
            number = number.replaceAll("(\\d{3})\\d{4}(\\d{4})","$1****$2");
            phoneEdit.setText(number);
            verificationLayout.setVisibility(View.GONE);
        }
        relaySet = new RelativeLayout.LayoutParams((int) (280 * rr), (int) (80 * rr));
        relaySet.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        relaySet.setMargins(dp20, dp20, dp20, dp20);
        verificationText.setLayoutParams(relaySet);
        verificationText.setOnClickListener(this);
        verificationText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        verificationText.setTextColor(GRAY_TEXT_COLOR);
        verificationText.setBackground(grayBgDrawable);//灰色背景


        // The code input stretches between its icon and the code button, which is aligned to the
        // parent's right edge.
        relaycount = new RelativeLayout.LayoutParams(-1, -1);
        relaycount.addRule(RelativeLayout.RIGHT_OF, imageVerification.getId());
        relaycount.addRule(RelativeLayout.LEFT_OF, verificationText.getId());
        relaycount.leftMargin = dp20;
        verificationEdit.setLayoutParams(relaycount);
        verificationEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        verificationEdit.addTextChangedListener(phoneInputWatcher);

        bindLayout.setVisibility(View.GONE);


        EditTextUtils.configure(phoneEdit);
        EditTextUtils.configure(verificationEdit);
    }

    /**
     * Makes the code button unclickable and starts a timer lasting 60 000 ms that ticks every 1
     * 000 ms.
     */
    public void startCountDown() {
        isCounting = true;
        verificationText.setClickable(false);
        countDownTimer = new CodeCountDownTimer(this, 60 * 1000, 1000).start();
    }

    /**
     * CountDownTimer.cancel does not call onFinish, so onFinish is called by hand here so that its
     * end-of-countdown work still runs. Setting the field to null makes a repeated call do
     * nothing.
     */
    public void cancelCountDown() {
        isCounting = false;
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer.onFinish();
            countDownTimer = null;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.equals(titleBack)) {//顶部的后退
            finish();
        } else if (v.equals(verificationText)) {
            // Taps do nothing while a countdown is running or while the phone field is empty.
            if(isCounting||phoneEdit.getText().length()==0){
                return;
            }
            String number = phoneEdit.getText().toString();
            if(!PhoneUtils.isValidPhone(number)){
                ToastUtil.showToast(getApplicationContext(),"请输入正确的手机号");
                return;
            }
            // The countdown starts before the request is sent, so repeated taps are blocked while
            // the request is in flight. The network call runs on the io scheduler, and
            // SendCodeObserver receives the result on the main thread.
            startCountDown();
            showLoading("获取验证码中，请稍候...");
            ApiClient.getInstance().create(SmsService.class)
                    .sendCode(number,"23")
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SendCodeObserver(BindPayPhoneActivity.this));
        } else if (v.equals(loginButton)) {
            if(!canBind){
                return;
            }
            // Both branches deliver their result on the main thread to a BindObserver that holds
            // this activity. The bind branch sends bindToken, the typed code and the typed number,
            // in that order.
            if(hasBoundPhone){//解绑
                ApiClient.getInstance().create(UserService.class)
                        .unbindPhone()
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BindObserver(BindPayPhoneActivity.this));
            }else{
                ApiClient.getInstance().create(UserService.class)
                        .bindPhone(bindToken,verificationEdit.getText().toString(),phoneEdit.getText().toString())
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BindObserver(BindPayPhoneActivity.this));
            }

        }
    }

    @Override
    public String getPageName() {
        return "绑定/解绑支付手机号界面";
    }
}
