/*
 * Shows a form where a phone number and password are entered to bind the third-party identity
 * passed in the intent to an existing account. onCreate binds the views, reads the third-party
 * info and an optional rid from the intent, and reuses the shared login layout. It sizes that
 * layout with screen-scaled values and hides rows this screen does not use. A single text watcher
 * on both fields drives canSubmit and the button colour. A button tap validates the input in
 * submitBinding and sends the bindAccount request, and LoginSubscriber receives the result on the
 * main thread. Registration with UserStateManager in onCreate is undone in onDestroy.
 */
package com.bribeno.module.user.activity;

import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

import android.os.Bundle;
import android.text.Editable;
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

import com.dorvetra.common.AppServices;
import com.dorvetra.common.PhoneUtils;
import com.dorvetra.migu.R;
import com.dorvetra.migu.util.ToastUtil;
import com.dorvetra.park.ui.DrawableFactory;
import com.bribeno.base.activity.BaseNormalActivity;
import com.bribeno.base.api.client.ApiClient;
import com.bribeno.module.user.api.UserService;
import com.bribeno.module.user.bean.ThirdInfoBean;
import com.bribeno.module.user.manager.UserStateManager;
import com.bribeno.utils.EditTextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 *
 * 绑定已有账号界面
 *
 */
public class BindAccountActivity extends BaseNormalActivity implements View.OnClickListener {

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

    /**
     * Read once in onCreate, then used for type and uid in submitBinding, so the intent must carry
     * it before a submit happens.
     */
    private ThirdInfoBean thirdInfo;
    /**
     * Stays null unless the intent has the extra; it is only sent when non-empty.
     */
    private String randomId;

    /**
     * Gate for the login button, recomputed by textWatcher on every edit of either field.
     */
    boolean canSubmit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set and the fields are bound before super.onCreate runs, so all of the
        // bound views are non-null from that point on.
        setContentView(R.layout.login_activity_layout);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        thirdInfo = (ThirdInfoBean) getIntent().getSerializableExtra("BindPhoneActivity.INTENT_THIRD_INFO");
        if (getIntent().hasExtra("BindPhoneActivity.INTENT_RANDOMID"))
            randomId = getIntent().getStringExtra("BindPhoneActivity.INTENT_RANDOMID");
        setupViews();
        UserStateManager.getInstance().register(this);
    }

    /**
     * Every size is a base value times the screen scale. For example, with scale 0.5 the text is
     * 20px, the side and top margins are 20, row spacing is 30, the icon-to-edit gap is 10 and the
     * rows are 60 high.
     */
    private void setupViews() {
        float scale = AppServices.getScale(this);
        float textSize = 40 * scale;
        int edgeSize = (int) (40 * scale);
        int rowElementSpace = (int) (60 * scale);
        int imageEditSize = (int) (20 * scale);

        titleBack.setOnClickListener(this);
        setupTitleBar(scale, "绑定已有账号");

        // The verification, forgot-password, bind and third-party rows belong to the shared login
        // layout and are hidden here.
        verificationLayout.setVisibility(View.GONE);
        forgetPwd.setVisibility(View.GONE);
        bindLayout.setVisibility(View.GONE);
        thirdloginLayout.setVisibility(View.GONE);

        // A single params instance is given to both the phone and password rows, so any change to
        // it affects both rows.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (120 * scale));
        params.rightMargin = edgeSize;
        params.leftMargin = edgeSize;
        params.topMargin = edgeSize;
        phoneLayout.setLayoutParams(params);
        pwdLayout.setLayoutParams(params);
        phoneLayout.setBackground(DrawableFactory.createRoundRect(0, 0, 4, 0xfff2f2f2));
        pwdLayout.setBackground(DrawableFactory.createRoundRect(0, 0, 4, 0xfff2f2f2));

        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (120 * scale));
        params2.rightMargin = edgeSize;
        params2.leftMargin = edgeSize;
        params2.topMargin = rowElementSpace;
        loginButton.setLayoutParams(params2);
        loginButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 50 * scale);
        loginButton.setOnClickListener(this);
        // The button starts at the half-alpha (0x80) shade of the colour. afterTextChanged
        // switches it to the opaque (0xff) shade.
        loginButton.setBackground(DrawableFactory.createRoundRect(0, 0, 5, 0x8055c9c4));

        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params3.gravity = Gravity.CENTER;
        params3.rightMargin = edgeSize;
        params3.leftMargin = edgeSize;
        params3.topMargin = rowElementSpace;


        // The two icons also share one params object: 46 by 60 at scale 1, vertically centred and
        // inset by edgeSize.
        RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams((int) (46 * scale), (int) (60 * scale));
        params4.leftMargin = edgeSize;
        params4.addRule(RelativeLayout.CENTER_VERTICAL);
        imagePhone.setLayoutParams(params4);
        imagePwd.setLayoutParams(params4);

        RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Places the phone edit to the right of its icon by id, so the image must keep a valid id
        // for the rule to apply.
        params5.addRule(RelativeLayout.RIGHT_OF, imagePhone.getId());
        params5.leftMargin = imageEditSize;
        phoneEdit.setLayoutParams(params5);
        phoneEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        phoneEdit.addTextChangedListener(textWatcher);

        RelativeLayout.LayoutParams params6 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params6.addRule(RelativeLayout.RIGHT_OF, imagePwd.getId());
        params6.leftMargin = imageEditSize;
        pwdEdit.setLayoutParams(params6);
        pwdEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        pwdEdit.addTextChangedListener(textWatcher);

        EditTextUtils.configure(phoneEdit);
        EditTextUtils.configure(pwdEdit);
    }

    /**
     * As a field initializer this watcher exists before onCreate runs, so setupViews can attach it
     * to both edits. The shared watcher reacts the same way whichever field changed.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only the non-null state of getText is checked, not its length or content, so
            // canSubmit does not require any typed characters. submitBinding performs the real
            // input checks.
            if (phoneEdit.getText() != null && pwdEdit.getText() != null) {
                canSubmit = true;
                loginButton.setBackground(DrawableFactory.createRoundRect(0, 0, 5, 0xff55c9c4));
            } else {
                canSubmit = false;
                loginButton.setBackground(DrawableFactory.createRoundRect(0, 0, 5, 0x8055c9c4));
            }
        }
    };

    @Override
    public String getPageName() {
        return "绑定已有帐号界面";
    }

    @Override
    public void onClick(View v) {
        // Back closes the screen. A login tap submits only while canSubmit is true; any other view
        // is ignored.
        if (v.equals(titleBack)) {
            finish();
        } else if (v.equals(loginButton)) {
            if (canSubmit)
                submitBinding();
        }
    }

    /**
     * Checks run in order and each one stops at its first failure with a toast. The phone number
     * is checked by PhoneUtils.isMobile, then the password length must be 6 to 16 inclusive: 5
     * characters are rejected, while 6 and 16 pass.
     */
    private void submitBinding() {
        String phone = phoneEdit.getText().toString();
        if (!PhoneUtils.isMobile(phone)) {
            ToastUtil.show(getApplicationContext(), "请输入正确的手机号");
            return;
        }

        String pwd = pwdEdit.getText().toString();
        if (pwd.length() < 6 || pwd.length() > 16) {
            ToastUtil.show(getApplicationContext(), "请输入正确的密码（6-16位字母或数字)");
            return;
        }

        // The loading indicator is shown only after both checks pass, so a rejected input never
        // shows it.
        showLoading("绑定账号中...");
        Map<String, String> map = new HashMap<>();
        map.put("type", thirdInfo.getType());
        map.put("uid", thirdInfo.getUid());
        map.put("mobile", phone);
        map.put("password", pwd);
        // rid is added only for a non-null, non-empty randomId, so a missing or blank extra leaves
        // the key out of the request.
        if (randomId != null && !"".equals(randomId)) {
            map.put("rid", randomId);
        }

        // The call runs on the IO scheduler and is unsubscribed there, while results are delivered
        // on the Android main thread. LoginSubscriber receives this activity and the submission
        // time in milliseconds.
        ApiClient.getInstance().create(UserService.class).bindAccount(map)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoginSubscriber(this, System.currentTimeMillis()));
    }

    @Override
    protected void onDestroy() {
        // Matches the register call in onCreate and runs before super.onDestroy.
        UserStateManager.getInstance().unregister(this);
        super.onDestroy();
    }
}
