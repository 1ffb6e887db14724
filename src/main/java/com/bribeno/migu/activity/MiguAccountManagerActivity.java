/*
 * Shows the signed-in user's account screen: a scaled layout with a masked phone number, a button
 * that opens the forgot-password screen with the user's number, and a button that asks for
 * confirmation before logging out. Sizes are fixed constants multiplied by AppServices.getScale.
 * Logging out shows a loading indicator and then, depending on LoginSession.loggedIn, calls either
 * the reset-password endpoint with the session id or the plain logout endpoint. The request runs
 * on the io scheduler, and its result is delivered on the main thread to a callback that is given
 * the start time.
 */
package com.bribeno.migu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvetra.common.AppServices;
import com.dorvetra.common.PhoneUtils;
import com.dorvetra.migu.R;
import com.bribeno.base.activity.BaseNormalActivity;
import com.bribeno.base.api.client.ApiClient;
import com.bribeno.base.ui.AlertDialogBuilder;
import com.bribeno.module.user.activity.ForgetPwdActivity;
import com.bribeno.module.user.api.ResetPasswordApi;
import com.bribeno.module.user.api.UserService;
import com.bribeno.module.user.session.LoginSession;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MiguAccountManagerActivity extends BaseNormalActivity implements View.OnClickListener {
    @Bind(R.id.main_title_back)
    ImageView mainTitleBack;
    @Bind(R.id.account_image)
    ImageView accountImage;
    @Bind(R.id.phone_text)
    TextView phoneText;
    @Bind(R.id.phone_layout)
    LinearLayout phoneLayout;
    @Bind(R.id.find_pwd_button)
    TextView findPwdButton;
    @Bind(R.id.log_out_button)
    TextView logOutButton;

    @Override
    public String getPageName() {
        return "账号管理页面";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set and the fields bound before setupViews runs, since setupViews
        // reads the bound fields directly.
        setContentView(R.layout.account_manager_layout_migu);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        setupViews();

    }

    private void setupViews() {
        float scale = AppServices.getScale(this);
        // With a scale of 0.5, top is 20 px and gap is 30 px; top serves as the side margin of the
        // text and both buttons, and gap as their vertical spacing, doubled above the image.
        int top = (int) (40.0f * scale);
        int gap = (int) (60.0f * scale);
        setupTitleBar(scale, "账号管理");
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (890.0f * scale));
        this.phoneLayout.setLayoutParams(layoutParams);
        layoutParams = new LinearLayout.LayoutParams((int) (240.0f * scale), (int) (450.0f* scale));
        layoutParams.topMargin = gap*2;
        layoutParams.bottomMargin = gap;
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        this.accountImage.setLayoutParams(layoutParams);
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (140.0f * scale));
        layoutParams.leftMargin = top;
        layoutParams.rightMargin = top;
        this.phoneText.setLayoutParams(layoutParams);
        this.phoneText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 44.0f * scale);
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (120.0f * scale));
        layoutParams.rightMargin = top;
        layoutParams.leftMargin = top;
        layoutParams.topMargin = gap;
        this.findPwdButton.setLayoutParams(layoutParams);
        this.findPwdButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 50.0f * scale);
        findPwdButton.setBackground(ContextCompat.getDrawable(this,R.drawable.btn_bg_red));
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (120.0f * scale));
        layoutParams.rightMargin = top;
        layoutParams.leftMargin = top;
        layoutParams.topMargin = gap;
        this.logOutButton.setLayoutParams(layoutParams);
        this.logOutButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 50.0f * scale);
        logOutButton.setBackground(ContextCompat.getDrawable(this,R.drawable.btn_gb_normal));
        String fullPhone = String.valueOf(AppServices.userInfo.getMdn());
        if (PhoneUtils.isMobileNumber(fullPhone)) {
            // The pattern keeps the first three and last four of eleven digits, e.g. 12345678901
            // becomes 123****8901.
            String maskPhone = fullPhone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
            phoneText.setText("手机号 :   " + maskPhone);
        } else {
            phoneText.setText("非手机号用户");
        }
    }

    @OnClick({R.id.find_pwd_button, R.id.log_out_button})
    @Override
    public void onClick(View v) {
        // Both bound buttons arrive here through the view binder; any other id is ignored.
        switch (v.getId()) {
            case R.id.find_pwd_button:
                //找回密码
                Intent intent = new Intent(this, ForgetPwdActivity.class);
                // The extra key is the literal string shown, so the receiving activity must read
                // the same key.
                intent.putExtra("ForgetPwdActivity.INTENT_PHONE", AppServices.userInfo.getMdn());
                this.startActivity(intent);
                this.overridePendingTransition(R.anim.slidein_rtl, R.anim.slideout_rtl);
                break;
            case R.id.log_out_button:
                //退出登录
                showLogOutDialog();
                break;
        }
    }

    /**
     * 显示退出登录提醒对话框
     */
    private void showLogOutDialog() {
        AlertDialogBuilder dialogBuilder = new AlertDialogBuilder();
        dialogBuilder.show(this, "提示", "确定退出该账号？", "取消", "确定", new LogOutConfirmListener(this), 2, AppServices.getScale(this));
    }

    /**
     * 退出登录
     */
    final void logOut() {
        // The timestamp is taken after the loading indicator appears and is passed to whichever
        // callback handles the reply.
        this.showLoading("退出登录中...");
        long start = System.currentTimeMillis();
        // A logged-in session goes through ResetPasswordApi with its session id; otherwise the
        // user-service logout is called with no arguments.
        if (LoginSession.loggedIn) {
            logOutRemoteWithAccount(start);
        } else {
            logOutRemote(start);
        }
    }

    private void logOutRemote(long start) {
        UserService userService = ApiClient.getInstance().create(UserService.class);
        // subscribeOn and unsubscribeOn keep the network call and its teardown on the io
        // scheduler, while observeOn moves the callback onto the main thread so that it can touch
        // views.
        userService.logout()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new UserLogOutCallback(this, start));
    }

    private void logOutRemoteWithAccount(long start) {
        ResetPasswordApi service = ApiClient.getInstance().create(ResetPasswordApi.class);
        service.resetPassword(LoginSession.sessionId)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new UserLogOutCallbackWithTime(this, start));
    }
}
