/*
 * Tracks a series payment request for SeriesBuyDialogListener. start shows an empty progress
 * dialog. error shows the message as a toast and dismisses the dialog, and next only dismisses it.
 */
package com.dorvetra.migu.xbly.module.xingbookplayer.activity;

import com.dorvetra.migu.xbly.module.net.http.RequestCallBack;
import com.dorvetra.migu.xbly.utils.ToastUtil;

/**
 * 专辑支付请求回调
 */
class SeriesPayCallBack implements RequestCallBack {
    final SeriesBuyDialogListener parent;

    SeriesPayCallBack(SeriesBuyDialogListener seriesBuyDialogListener) {

        parent = seriesBuyDialogListener;
    }

    @Override
    public void start() {
        parent.activity.showProgressDialog("");
    }

    @Override
    public void error(String str) {
        ToastUtil.showToast(parent.activity, str);
        parent.activity.dismissProgressDialog();
    }

    @Override
    public void next(Object obj) {
        parent.activity.dismissProgressDialog();
    }
}
