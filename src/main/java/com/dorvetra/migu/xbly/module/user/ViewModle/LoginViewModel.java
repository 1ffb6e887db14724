/*
 * Holds the login screen state and starts three server flows: sending a verification-code SMS,
 * logging in with that code, and WeChat login. The data-bound fields mobile and verifyCode feed
 * sendVerifyCode and submitLogin. Each request sets its own SingleLiveEvent status to LOADING,
 * runs on the IO scheduler and is delivered on the main thread to SendCodeCallback, LoginCallback
 * or WechatLoginCallback, which write SUCCESS or ERROR back into that event. WeChat login takes
 * two steps: loginWithWechat sends the WeChat authorization request, and loginWithWechatCode sends
 * the returned code to the server.
 */
package com.dorvetra.migu.xbly.module.user.ViewModle;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.content.Context;
import android.databinding.ObservableField;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.dorvetra.migu.R;
import com.dorvetra.migu.wxapi.WXEntryActivity;
import com.dorvetra.migu.xbly.home.XbApplication;
import com.dorvetra.migu.xbly.module.net.NetStatus;
import com.dorvetra.migu.xbly.module.net.http.RxHttpUtils;
import com.dorvetra.migu.xbly.module.user.SingleLiveEvent;
import com.dorvetra.migu.xbly.module.user.StringSingleLiveEvent;
import com.dorvetra.migu.xbly.module.user.api.SmsApi;
import com.dorvetra.migu.xbly.module.user.api.UserApi;
import com.dorvetra.migu.xbly.utils.CommonUtils;
import com.dorvetra.migu.xbly.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LoginViewModel extends AndroidViewModel {

   private static final String TAG = "LoginViewModel";

    /**
     * The application context rather than an Activity, used for toasts and string resources; the
     * callbacks read it too.
     */
    final Context appContext;

    private final StringSingleLiveEvent repository;

    /**
     * Package-private so LoginCallback can write the result; it starts with no value, so the first
     * login passes the LOADING guard.
     */
    SingleLiveEvent<NetStatus> loginStatus = new SingleLiveEvent<>();

    /**
     * SendCodeCallback writes SUCCESS or ERROR here.
     */
    SingleLiveEvent<NetStatus>  smsStatus = new SingleLiveEvent<>();

    // mobile + verifyCode login
    public final ObservableField<String> mobile = new ObservableField<>();
    public final ObservableField<String> verifyCode = new ObservableField<>();

    // wechat login
    SingleLiveEvent<NetStatus> wechatStatus = new SingleLiveEvent<>();

    public LoginViewModel(Application app) {
        super(app);
        this.appContext = app.getApplicationContext();
       repository =  new StringSingleLiveEvent();
    }

    public SingleLiveEvent<NetStatus> getLoginStatus() {
        return loginStatus;
    }

    public SingleLiveEvent<NetStatus> getSmsStatus() {
        return smsStatus;
    }

    public SingleLiveEvent<NetStatus> getWechatStatus() {
        return wechatStatus;
    }

    public StringSingleLiveEvent getRepository() {
        return repository;
    }

    private void login(String userName, String password) {

        // While a login request is in flight, a further submit is refused with a toast, so a
        // double tap sends only one request.
        if (loginStatus.getValue()== NetStatus.LOADING) {

            ToastUtils.showToast(appContext, appContext.getString(R.string.login_logining));
            return;
        }
        if (TextUtils.isEmpty(userName)) {
            ToastUtils.showToast(appContext, appContext.getString(R.string.login_name_not_input));
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showToast(appContext, appContext.getString(R.string.login_pass_not_input));
            return;
        }
        // Only the length is checked: "123" (3) and "1234567" (7) are rejected, anything from 4 to
        // 6 characters passes, digits or not.
        if(password.length()<4||password.length()>6){
            ToastUtils.showToast(XbApplication.getInstance(),"请输入4-6位验证码");
            return;
        }

        // Set before subscribing so that a second submit during the request hits the guard above;
        // LoginCallback later replaces it with SUCCESS or ERROR.
        loginStatus.setValue(NetStatus.LOADING);
        Map<String, String> params = new HashMap<String, String>();
        params.put("mdn", userName);
        params.put("verifyCode", password); //验证码 4-6位数字
        // The network call runs on the IO scheduler, and the result is observed on the main
        // thread, where the callback updates the status events and shows toasts.
        RxHttpUtils
                .getInstance()
                .createApi(UserApi.class)
                .verifyCodeLogin(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoginCallback(this)
                );
    }

    public void submitLogin() {
        login(mobile.get(), verifyCode.get());
    }

    public void sendVerifyCode() {
        // Unlike login there is no in-flight guard here, so each call sends a new SMS request.
        if (TextUtils.isEmpty(mobile.get())) {
            ToastUtils.showToast(appContext, appContext.getString(R.string.login_name_not_input));
            return;
        }

        smsStatus.setValue(NetStatus.LOADING);

        // The first argument is the constant "8", which SendCodeCallback's error log reports as
        // the type.
        RxHttpUtils
                .getInstance()
                .createApi(SmsApi.class)
                .sendSms(String.valueOf(8), mobile.get())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SendCodeCallback(this
                ));
    }

    public void loginWithWechat() {
        String app_id = "YOUR_WECHAT_APP_ID";
        IWXAPI api = WXAPIFactory.createWXAPI(XbApplication.getMainContext(), app_id, true);

        // Stops when WeChat is not installed or its supported API level is below the SDK's level,
        // since the authorization request could not be handled.
        if (!api.isWXAppInstalled() || api.getWXAppSupportAPI() < com.tencent.mm.opensdk.constants.Build.SDK_INT) {
            ToastUtils.showToast(XbApplication.getMainContext(),"未安装微信或微信版本过低");
            return;
        }

        // The request asks for the snsapi_userinfo scope, and its state value comes from
        // WXEntryActivity so the reply can be matched to this login.
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = WXEntryActivity.WECHAT_LOGIN_STATE;
        api.sendReq(req);
    }

    public void loginWithWechatCode(String code) {

        // An invalid code is rejected before any status change, so wechatStatus keeps its previous
        // value.
        if (!CommonUtils.isValid(code)) {
            ToastUtils.showToast(XbApplication.getMainContext(),"获取到的code 异常");
            return;
        }

        this.wechatStatus.setValue(NetStatus.LOADING);

        // Same threading as the other requests; WechatLoginCallback sets wechatStatus to SUCCESS
        // or ERROR.
        RxHttpUtils
                .getInstance()
                .createApi(UserApi.class)
                .wechatLogin(code)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new WechatLoginCallback(this));

    }
}
