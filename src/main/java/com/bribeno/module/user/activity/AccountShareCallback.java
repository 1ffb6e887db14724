package com.bribeno.module.user.activity;

import android.widget.ToggleButton;

import com.bribeno.base.api.client.ApiClient;
import com.bribeno.module.user.api.UserService;
import com.bribeno.module.user.share.ShareCallback;
import com.dorvetra.migu.util.ToastUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/** The third-party sign-in of the account screen: the platform's user is bound to the signed-in account. */
class AccountShareCallback implements ShareCallback {
    private final AccountManagerActivity activity;

    AccountShareCallback(AccountManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(final SHARE_MEDIA platform, Map<String, String> data) {
        Map<String, String> params = new HashMap<>();
        // The type is the enum name lower-cased, e.g. SHARE_MEDIA.QQ gives "qq".
        params.put("type", platform.name().toLowerCase());
        // Only the platform's uid is sent; the other fields of the data are dropped.
        params.put("uid", data.get("uid"));
        // The request runs on the io scheduler and results arrive on the main thread, where the
        // buttons change.
        ApiClient.getInstance().create(UserService.class).bindThird(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultBean<Object>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.show(activity, "网络连接不畅，请稍后再试");
                    }

                    @Override
                    public void onNext(ResultBean<Object> result) {
                        if (result.isSuccess()) {
                            // Each button's tag holds its platform. The bound one becomes selected
                            // and selected ones stay so, so this path never clears a binding.
                            for (ToggleButton button : new ToggleButton[]{activity.wxButton, activity.wbButton, activity.qqButton}) {
                                button.setSelected(button.getTag() == platform || button.isSelected());
                                // The checked state mirrors the selected state, so the toggle
                                // shows the binding.
                                button.setChecked(button.isSelected());
                            }
                        } else {
                            ToastUtil.show(activity, result.getMsg());
                        }
                    }
                });
    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {
        // A failed or cancelled authorisation sends no bind request.
        ToastUtil.show(activity, "授权失败");
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
        ToastUtil.show(activity, "授权取消");
    }
}
