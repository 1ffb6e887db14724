/*
 * Receives the purchased-list response for MyorderActivity. It switches the screen between the
 * list, empty and error states by writing directly to the activity's loadingUI and rvOrderList.
 */
package com.dorvetra.migu.xbly.module.order;

import android.view.View;

import com.dorvetra.migu.xbly.module.net.http.AbsAPICallback;
import com.dorvetra.migu.xbly.module.order.bean.MyorderBean;

class MyorderCallback extends AbsAPICallback {
    final MyorderActivity activity;

    MyorderCallback(MyorderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNext(Object o) {
        showResult((MyorderBean) o);
    }

    @Override
    protected void onError(String e) {
        activity.rvOrderList.setVisibility(View.GONE);
        activity.loadingUI.showError(e);
    }

    public void showResult(final MyorderBean o) {
        // Only a non-null, non-empty seriesContent list counts as data. Null or zero items shows
        // the empty state and hides the list. getResult() is assumed non-null here.
        if (o.getResult().getSeriesContent() != null && o.getResult().getSeriesContent().size() > 0) {
            activity.loadingUI.hideLoading();
            activity.rvOrderList.setVisibility(View.VISIBLE);
            activity.showOrders(o.getResult().getSeriesContent());
        } else {
            activity.loadingUI.showEmpty();
            activity.rvOrderList.setVisibility(View.GONE);
        }
    }
}
