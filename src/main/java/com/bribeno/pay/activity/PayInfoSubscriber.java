package com.bribeno.pay.activity;

import android.Manifest;

import com.dorvetra.migu.util.ToastUtil;
import com.bribeno.base.bean.BaseHttpBean;
import com.bribeno.migu.bean.HenanBean;

import kr.co.namee.permissiongen.PermissionGen;

import rx.Observer;

/** The SMS number and directive of the order; they are sent once SMS permission is granted, else handed to the SMS app. */
class PayInfoSubscriber implements Observer<BaseHttpBean<HenanBean>> {
    private final SunVIPPayActivity activity;

    PayInfoSubscriber(SunVIPPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        activity.progressDialog.dismiss();
        ToastUtil.show(activity, "获取支付信息失败，请稍后重试");
    }

    @Override
    public void onNext(BaseHttpBean<HenanBean> bean) {
        activity.progressDialog.dismiss();
        HenanBean info = bean.getResult();
        // A code 0 answer without a result counts as a failure.
        if (bean.getCode() != 0 || info == null) {
            ToastUtil.show(activity, bean.getMsg());
            return;
        }
        // Number and body are stored before the permission request, so they are in place when the
        // grant arrives.
        activity.smsNumber = info.getTarget();
        activity.smsBody = info.getSubscribeDirective();
        // Request code 105 ties the permission answer to this SEND_SMS request.
        PermissionGen.with(activity).addRequestCode(105).permissions(Manifest.permission.SEND_SMS).request();
    }
}
