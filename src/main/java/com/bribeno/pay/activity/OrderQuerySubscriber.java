package com.bribeno.pay.activity;

import android.app.Activity;

import com.dorvetra.common.AppServices;
import com.dorvetra.migu.util.ToastUtil;
import com.bribeno.base.bean.BaseHttpBean;
import com.bribeno.common.RxBus;
import com.bribeno.common.RxEven;

import rx.Observer;

/** The server's word on the user's VIP order: only a paid order makes the user VIP and closes the pay page. */
class OrderQuerySubscriber implements Observer<BaseHttpBean<Boolean>> {
    private final Activity activity;
    private final String notYet;

    OrderQuerySubscriber(SunVIPPayActivity activity) {
        // The default wording promises an SMS notice, as fits an SMS-billed order.
        this(activity, "暂未开通成功，开通结果稍后会以短信形式通知您");
    }

    OrderQuerySubscriber(Activity activity, String notYet) {
        this.activity = activity;
        this.notYet = notYet;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        // A network failure doesn't mean unpaid, so the message defers to the later SMS.
        ToastUtil.show(activity, "网络异常，开通结果稍后会以短信形式通知您");
    }

    @Override
    public void onNext(BaseHttpBean<Boolean> bean) {
        // Both code 0 and a true result are needed; a null or false result shows notYet.
        if (bean.getCode() == 0 && Boolean.TRUE.equals(bean.getResult())) {
            AppServices.userInfo.setVipFlag(1);
            RxBus.getInstance().post(new RxEven(RxEven.EVEN_BUY_VIP_SUC));
            ToastUtil.show(activity, "开通会员成功");
            activity.finish();
        } else {
            ToastUtil.show(activity, notYet);
        }
    }
}
