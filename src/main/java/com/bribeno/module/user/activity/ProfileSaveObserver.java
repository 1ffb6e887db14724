package com.bribeno.module.user.activity;

import com.bribeno.module.user.bean.AuthResponseBean;
import com.bribeno.module.user.session.LoginSession;
import com.dorvetra.migu.util.ToastUtil;

import rx.Observer;

/** Answer to saving the profile: the server's user becomes the current one and the screen closes. */
class ProfileSaveObserver implements Observer<AuthResponseBean> {
    private final ProfileActivity activity;

    ProfileSaveObserver(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        activity.hideLoading();
        ToastUtil.show(activity, "网络连接不畅，请稍后再试");
    }

    @Override
    public void onNext(AuthResponseBean bean) {
        activity.hideLoading();
        // Same success rule as sign-in: code 0 and a result. The server's user replaces the
        // current one before the screen closes.
        if (bean.getResultCode() == 0 && bean.getResult() != null) {
            LoginSession.saveLoginInfo(activity, bean.getResult());
            ToastUtil.show(activity, "个人资料已保存");
            activity.finish();
        } else {
            // Only the message is shown here, without the code.
            ToastUtil.show(activity, bean.getResultMsg());
        }
    }
}
