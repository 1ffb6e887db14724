package com.bribeno.module.user.activity;

import android.content.Intent;

import com.bribeno.base.activity.BaseNormalActivity;
import com.bribeno.base.api.client.ApiClient;
import com.bribeno.module.user.api.UserService;
import com.bribeno.module.user.bean.AuthResponseBean;
import com.bribeno.module.user.bean.ThirdInfoBean;
import com.bribeno.module.user.share.ShareCallback;
import com.dorvetra.migu.util.ToastUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Third-party sign-in: the platform's user goes to the server; a known account is signed in, a
 * new one is asked to bind a phone (BindPhoneActivity).
 */
class ThirdLoginHandler implements ShareCallback {
    private final BaseNormalActivity activity;

    ThirdLoginHandler(BaseNormalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(SHARE_MEDIA platform, Map<String, String> data) {
        // The type is the platform's enum name in lower case, e.g. QQ becomes "qq".
        final ThirdInfoBean info = new ThirdInfoBean(platform.name().toLowerCase());
        info.setUid(data.get("uid"));
        info.setName(data.get("name"));
        info.setIconurl(data.get("iconurl"));
        // Only type and uid go to the server. Name and icon are kept in info for the binding
        // screen.
        Map<String, String> params = new HashMap<>();
        params.put("type", info.getType());
        params.put("uid", info.getUid());
        activity.showLoading("登录中...");
        // The request runs on the io scheduler and the answer arrives on the main thread, because
        // the subscriber touches views.
        ApiClient.getInstance().create(UserService.class).thirdLogin(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoginSubscriber(activity, System.currentTimeMillis()) {
                    @Override
                    public void onNext(AuthResponseBean bean) {
                        // A successful answer for an unregistered account goes to phone binding
                        // instead of being saved. Anything else, failures included, takes the
                        // normal sign-in path.
                        if (bean.getResultCode() == 0 && bean.getResult() != null && !bean.getResult().isRegistered()) {
                            // The loading view is hidden here because super.onNext, which would
                            // hide it, is skipped.
                            activity.hideLoading();
                            Intent intent = new Intent(activity, BindPhoneActivity.class);
                            intent.putExtra(BindPhoneActivity.EXTRA_THIRD_INFO, info);
                            // The server's random id goes with the binding request.
                            intent.putExtra(BindPhoneActivity.EXTRA_RANDOM_ID, bean.getResult().getRandomId());
                            activity.startActivity(intent);
                        } else {
                            super.onNext(bean);
                        }
                    }
                });
    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {
        ToastUtil.show(activity, "授权失败");
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
        ToastUtil.show(activity, "授权取消");
    }
}
