package com.bribeno.migu.activity;

import android.os.Bundle;
import android.os.Message;

import com.bribeno.base.bean.BaseHttpBean;

import rx.Observer;

/** The server's word on the order after the SDK answered: paid closes the pay screen, else the SDK's reason is shown. */
class PayOrderCallback implements Observer<BaseHttpBean<Boolean>> {
    private final SunPayActivity activity;
    private final int time;
    private final Bundle data;

    PayOrderCallback(SunPayActivity activity, int time, Bundle data) {
        this.activity = activity;
        this.time = time;
        this.data = data;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        // A failed request gets its own message with empty text, not the pay-fail path.
        activity.handler.obtainMessage(SunPayActivity.SunPayHandler.MSG_NETWORK_ERROR, "").sendToTarget();
    }

    @Override
    public void onNext(BaseHttpBean<Boolean> bean) {
        // Paid needs code 0 and a true result; a null result counts as not paid.
        if (bean.getCode() == 0 && Boolean.TRUE.equals(bean.getResult())) {
            activity.handler.sendEmptyMessage(SunPayActivity.SunPayHandler.MSG_PAY_OK);
            return;
        }
        // arg1 carries the time given at construction; a null msg goes out as "".
        Message msg = activity.handler.obtainMessage(SunPayActivity.SunPayHandler.MSG_PAY_FAIL, time, 0,
                bean.getMsg() == null ? "" : bean.getMsg());
        // The SDK's status and message bundle travels with the fail message.
        msg.setData(data);
        msg.sendToTarget();
    }
}
