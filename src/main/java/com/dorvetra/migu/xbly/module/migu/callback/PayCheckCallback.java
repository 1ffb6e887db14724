/*
 * Handles the server's answer on whether this payment is supported: a true result continues with
 * fetchPayInfo and leaves the progress dialog up for that request, while a null response, a false
 * result or a network error shows a toast and dismisses the shared dialog.
 */
package com.dorvetra.migu.xbly.module.migu.callback;

import android.app.Activity;

import com.dorvetra.migu.xbly.home.XbApplication;
import com.dorvetra.migu.xbly.module.net.bean.ResponseBean;
import com.dorvetra.migu.xbly.module.net.http.AbsAPICallback;
import com.dorvetra.migu.xbly.utils.ToastUtils;

final class PayCheckCallback extends AbsAPICallback {
    final Activity activity;

    PayCheckCallback(Activity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onNext(Object o) {
        this.handleCheckResult((ResponseBean<Boolean>) o);
    }
    public void handleCheckResult(ResponseBean<Boolean> response) {
        // A null response or a false result both count as unsupported.
        if (response != null && response.getResult()) {
            MiguPayManager.fetchPayInfo(activity);
        } else {
            ToastUtils.showToast(XbApplication.getMainContext(), "不支持该支付方式，试试其他的支付方式吧。");
            if (MiguPayManager.progressDialog != null && MiguPayManager.progressDialog.isShowing()) {
                MiguPayManager.progressDialog.dismiss();
            }
            // Nulling the field makes the next order create a fresh dialog.
            MiguPayManager.progressDialog = null;
        }
    }
    @Override
    protected void onError(String errMsg) {
        ToastUtils.showToast(XbApplication.getMainContext(), errMsg);
        if (MiguPayManager.progressDialog != null && MiguPayManager.progressDialog.isShowing()) {
            MiguPayManager.progressDialog.dismiss();
        }
        // Cleared even when the dialog was not showing.
        MiguPayManager.progressDialog = null;
    }
}
