/*
 * Handles the native page response. A valid URI is wrapped in a ResponseBean and passed to
 * HomeFeedController.onDataLoaded as if it were the home feed result, and a non-empty page name
 * goes to the title listener. A missing result or invalid URI shows the empty view, but only when
 * no adapters are on screen; otherwise the current content stays.
 */
package com.dorvetra.migu.xbly.home;

import android.view.View;

import com.dorvetra.migu.xbly.home.bean.NativePageBean;
import com.dorvetra.migu.xbly.module.net.bean.ResponseBean;
import com.dorvetra.migu.xbly.module.net.http.AbsAPICallback;
import com.dorvetra.migu.xbly.utils.CommonUtils;

class NativePageCallback extends AbsAPICallback<NativePageBean> {
    final HomeFeedController controller;

    NativePageCallback(HomeFeedController controller) {
        this.controller = controller;
    }

    @Override
    public void onNext(NativePageBean responseBean) {
        onNativePage(responseBean);
    }

    @Override
    protected void onError(String msg) {
        controller.onLoadError(msg);
    }

    public void onNativePage(NativePageBean bean) {
        if (bean.getResult() == null || !CommonUtils.isValid(bean.getResult().getUri())) {
            if (controller.delegateAdapter.getAdaptersCount() == 0) {
                controller.emptyView.setVisibility(View.VISIBLE);
                controller.recyclerView.setVisibility(View.GONE);
                controller.loadingUI.showEmpty();

                if (controller.contentStateListener != null) {
                    controller.contentStateListener.onEmpty();
                }
            }
        } else {
            ResponseBean<String> responseBean = new ResponseBean<>();
            // showData parses this value as the JSON array of dynamic items, so the uri field must
            // carry that JSON text for anything to be drawn.
            responseBean.setResult(bean.getResult().getUri());
            responseBean.setResultCode(0);
            controller.onDataLoaded(responseBean);
            if (controller.titleListener != null && CommonUtils.isValid(bean.getResult().getName())) {
                controller.titleListener.onTitleChanged(bean.getResult().getName());
            }
        }
    }
}
