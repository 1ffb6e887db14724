/*
 * Handles the result of one recommendation-feed request for the TJ controller, whether a refresh,
 * a load-more or a plain load started it. A non-empty result is cached in the background unless it
 * is a load-more. It then replaces or extends the controller's adapter list and either advances
 * the page or marks the feed finished. Errors and empty results stop the matching refresh
 * animation and set the loading placeholder to hidden, error or empty.
 */
package com.dorvetra.migu.xbly.home;

import android.view.View;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.dorvetra.migu.xbly.base.AppExecutors;
import com.dorvetra.migu.xbly.module.dynamic.DynamicAdapterFactory;
import com.dorvetra.migu.xbly.module.dynamic.bean.TJBean;
import com.dorvetra.migu.xbly.module.net.http.AbsAPICallback;
import com.dorvetra.migu.xbly.utils.ToastUtil;

import java.util.List;

class HomeTJLoadCallback extends AbsAPICallback {
    final HomeTJController controller;
    /**
     * refresh and loadMore record which gesture started the request, so the matching refreshLayout
     * animation is stopped; both false means a first load or a reload.
     */
    final boolean refresh;
    final boolean loadMore;

    HomeTJLoadCallback(HomeTJController controller, boolean refresh, boolean loadMore) {
        this.controller = controller;
        this.refresh = refresh;
        this.loadMore = loadMore;
    }

    @Override
    public void onNext(Object result) {
        TJBean response = (TJBean) result;
        handleResult(response);
    }

    @Override
    protected void onError(String msg) {
        if (refresh) {
            controller.refreshLayout.finishRefresh();
        }
        if (loadMore) {
            controller.refreshLayout.finishLoadmore();
        }
        // Setting loadFinished after a failure stops further load-more, because
        // HomeTJRefreshChecker allows load-more only while it is false.
        controller.loadFinished = true;
        // If content is already on screen, an error only shows a toast and keeps the list; if
        // nothing is loaded, the full error view is shown instead.
        if ((controller.contentAdapters != null) && (controller.contentAdapters.size() > 0)) {
            ToastUtil.showToast(controller.getContext(), msg);
            controller.loadParent.setVisibility(View.GONE);//隐藏
        } else {//加载失败
            controller.loadParent.setVisibility(View.VISIBLE);
            controller.loadingUI.showError(msg);
        }
    }

    public void handleResult(TJBean response) {
        if (refresh) {
            controller.refreshLayout.finishRefresh();
            controller.refreshing = false;
        }
        if (loadMore) {
            controller.refreshLayout.finishLoadmore();
        }
        if ((response.getResult() != null) && (response.getResult().size() > 0)) {
            // Only a first page (initial load or refresh) is cached, never a later page.
            if (!loadMore) {
                AppExecutors.getInstance().diskIO().execute(new HomeTJCacheRunnable(this, response));
            }

            // A response that is not a load-more replaces the whole list, so the delegate adapter
            // and the controller's own list are both cleared before the new adapters are added.
            if (!loadMore) {
                controller.delegateAdapter.clear();
                controller.contentAdapters.clear();
            }

            List<DelegateAdapter.Adapter> adapters = DynamicAdapterFactory.createBigImageAdapters(controller.getContext(),
                    controller.flattenResult(response));

            controller.assignBigImagePositions(adapters);

            controller.contentAdapters.addAll(adapters);

            controller.delegateAdapter.addAdapters(adapters);
            controller.delegateAdapter.notifyDataSetChanged();
            if (!loadMore) {
                controller.refreshAdapters(null);
            }

            // With pageSize 10, a response of 7 items sets loadFinished; exactly 10 items move
            // page on for the next load-more.
            if (response.getResult().size() < controller.pageSize) {
                //后边没有了
                controller.loadFinished = true;
            } else {
                controller.page++;
            }
        } else {
            // A null or empty result list also ends paging.
            controller.loadFinished = true;
        }
        // The placeholder depends on all content loaded so far, not on this response, so an empty
        // load-more page leaves earlier items visible.
        if ((controller.contentAdapters != null) && (controller.contentAdapters.size() > 0)) {
            controller.loadParent.setVisibility(View.GONE);//隐藏
        } else {
            controller.loadParent.setVisibility(View.VISIBLE);
            controller.loadingUI.showEmpty();
        }
    }
}
