package com.bribeno.utils;

import android.content.Context;
import android.content.Intent;

import com.bribeno.base.bean.BaseHttpBean;
import com.bribeno.base.bean.ResourceDetailBean;
import com.bribeno.module.dorvetra.activity.DorveTraDetailActivity;
import com.dorvetra.migu.util.ToastUtil;
import com.dorvetra.util.Logger;

import rx.Subscriber;

/** Opens the detail of the book that the query found, unless that detail is the screen already open. */
class DorveTraDataCallback extends Subscriber<BaseHttpBean<ResourceDetailBean>> {
    private final MoreLinkHelper helper;
    private final Context context;
    private final ParamHolder<String> param;
    private final long startTime;
    private final String resourceId;

    DorveTraDataCallback(MoreLinkHelper helper, Context context, ParamHolder<String> param, long startTime, String resourceId) {
        this.helper = helper;
        this.context = context;
        this.param = param;
        this.startTime = startTime;
        this.resourceId = resourceId;
    }

    @Override
    public void onNext(BaseHttpBean<ResourceDetailBean> bean) {
        Logger.debug("MoreLinkHelper", "dorvetra query took " + (System.currentTimeMillis() - startTime) + " ms");
        ResourceDetailBean detail = bean.getResult();
        // A nonzero code or a missing result shows the server's message, or a fixed text when it
        // has none, and opens nothing.
        if (bean.getCode() != 0 || detail == null) {
            ToastUtil.show(context, bean.getMsg() == null ? "资源不存在" : bean.getMsg());
            return;
        }
        // When the found book is the one already open, nothing is shown and no screen starts.
        if (detail.getOrid() != null && detail.getOrid().equals(resourceId)) {
            return;
        }
        Intent intent = new Intent(context, DorveTraDetailActivity.class);
        // The link's query parameters travel along with the found orid, and resource type is
        // always 1 here.
        intent.putExtra(MoreLinkHelper.INTENT_SERIALIZABLE_MAP, param);
        intent.putExtra(MoreLinkHelper.QUERY_ORID, detail.getOrid());
        intent.putExtra(MoreLinkHelper.INTENT_RESTYPE, 1);
        helper.startActivityByIntent(context, intent);
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        // Any stream failure only shows a toast and opens no screen.
        ToastUtil.show(context, "网络不给力，请稍后再试");
    }
}
