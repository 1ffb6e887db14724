/*
 * Callback for a request that fetches a single resource. A successful reply is unwrapped and the
 * item is started on its own through MiguTingPlayAct.playSingle; an error is shown as a toast on
 * the context passed in at construction.
 */
package com.dorvetra.migu.xbly.module.ting.activity;

import android.content.Context;

import com.dorvetra.migu.xbly.module.net.bean.ResponseBean;
import com.dorvetra.migu.xbly.module.net.http.AbsAPICallback;
import com.dorvetra.migu.xbly.module.resource.bean.ResourceDetailBean;
import com.dorvetra.migu.xbly.utils.ToastUtil;

/**
 * 查询单个资源成功后的处理
 */
final class DetailCallback extends AbsAPICallback {
    final Context context;

    DetailCallback(Context context) {
        super();
        this.context = context;
    }

    @Override
    public void onNext(Object o) {
        handleDetailResponse((ResponseBean) o);
    }

    @Override
    protected void onError(String error) {
        ToastUtil.showToast(context, error);
    }

    public void handleDetailResponse(ResponseBean<ResourceDetailBean> responseBean) {
        ResourceDetailBean detailBean = responseBean.getResult();
        // The result is passed on unchecked, so what happens with a null result is left to
        // playSingle.
        MiguTingPlayAct.playSingle(detailBean, context);
    }
}
