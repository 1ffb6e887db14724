/*
 * Callback for a series lookup made to play one item within its series. On success it finds the
 * position of targetId in the series content and starts the whole series there through
 * MiguTingPlayAct.play. Errors and empty results show a toast on the application's main context
 * instead of the context stored here, which is used only for playing.
 */
package com.dorvetra.migu.xbly.module.ting.activity;

import android.content.Context;

import com.dorvetra.migu.xbly.home.XbApplication;
import com.dorvetra.migu.xbly.module.net.bean.ResponseBean;
import com.dorvetra.migu.xbly.module.net.http.AbsAPICallback;
import com.dorvetra.migu.xbly.module.resource.bean.ResourceDetailBean;
import com.dorvetra.migu.xbly.module.resource.bean.ResourceSeriesBean;
import com.dorvetra.migu.xbly.utils.ToastUtil;

import java.util.List;

/**
 * 查询系列资源成功后的处理
 */
final class SeriesLookupCallback extends AbsAPICallback {

    final String targetId;
    final Context context;

    SeriesLookupCallback(String targetId, Context context) {
        super();
        this.targetId = targetId;
        this.context = context;
    }

    @Override
    public void onNext(Object o) {
        handleSeriesResponse((ResponseBean) o);
    }


    @Override
    protected void onError(String error) {
        ToastUtil.showToast(XbApplication.getMainContext(), error);
    }

    public void handleSeriesResponse(ResponseBean<ResourceSeriesBean> responseBean) {

        // A null result and empty content are both treated as "not found", and nothing is played.
        List<ResourceDetailBean> list = responseBean.getResult() == null ? null : responseBean.getResult().getContent();
        if (list == null || list.size() == 0) {
            ToastUtil.showToast(XbApplication.getMainContext(), "未找到该资源");
            return;
        }
        ResourceSeriesBean series = responseBean.getResult();
        // Defaults to the first item: with ids [a, b, c], target b gives 1, while an id that is
        // not in the list gives 0.
        int playIndex = 0;
        for (int i = 0; i < series.getContent().size(); i++) {
            // The first match wins, so when an id appears twice the earlier position is used.
            if (targetId.equals(series.getContent().get(i).getId())) {
                playIndex = i;
                break;
            }
        }
        MiguTingPlayAct.play(series, playIndex, context, false, true);
    }
}
