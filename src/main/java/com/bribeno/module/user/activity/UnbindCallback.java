package com.bribeno.module.user.activity;

import android.widget.CompoundButton;

import com.dorvetra.migu.util.ToastUtil;

import rx.Subscriber;

/** Answer to unbinding a third-party account: its switch goes off. */
class UnbindCallback extends Subscriber<ResultBean<Object>> {
    private final AccountManagerActivity activity;
    private final CompoundButton button;

    UnbindCallback(AccountManagerActivity activity, CompoundButton button) {
        this.activity = activity;
        this.button = button;
    }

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
            // Both selected and checked are cleared so the switch reads off. On failure it is left
            // unchanged.
            button.setSelected(false);
            button.setChecked(false);
        } else {
            ToastUtil.show(activity, result.getMsg());
        }
    }
}
