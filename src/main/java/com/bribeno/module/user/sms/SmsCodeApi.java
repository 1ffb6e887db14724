package com.bribeno.module.user.sms;

import com.bribeno.base.api.client.ApiClient;
import com.bribeno.module.user.activity.ResultBean;
import com.bribeno.module.user.api.SmsService;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/** Asks the server to send an SMS code of a type to a phone. */
public class SmsCodeApi {
    /**
     * Subscribes on the io scheduler and delivers to the main thread, so callback methods may
     * touch views. smsType is sent as its decimal string.
     */
    public static void requestCode(int smsType, String phone, SmsCodeCallback callback) {
        ApiClient.getInstance().create(SmsService.class)
                .sendCode(phone, String.valueOf(smsType))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    /**
     * The server's answer: error code 0 and the token when sent, else the code and message; a
     * network failure as onLoginFailed. An Observer, so one callback serves every request.
     */
    public static class SmsCodeCallback implements Observer<ResultBean<String>> {
        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            // Every error of the request ends here with a fixed message, never the server's.
            onLoginFailed("网络连接不畅，请稍后再试");
        }

        @Override
        public void onNext(ResultBean<String> result) {
            // The error code passes through either way: the data on success, the server's message
            // otherwise.
            onSmsCodeSent(result.getCode(), result.isSuccess() ? result.getData() : result.getMsg());
        }

        public void onSmsCodeSent(int errorCode, Object sessionId) {
        }

        public void onLoginSuccess(int errorCode, Object message) {
        }

        public void onLoginFailed(String msg) {
        }
    }
}
