/*
 * Rx subscriber for the home feed request. A successful response goes to
 * HomeFeedController.onDataLoaded and an error message goes to onLoadError, both on the main
 * thread that the request observes on.
 */
package com.dorvetra.migu.xbly.home;

import com.dorvetra.migu.xbly.module.net.bean.ResponseBean;
import com.dorvetra.migu.xbly.module.net.http.AbsAPICallback;

class HomeDataCallback extends AbsAPICallback<ResponseBean<String>> {
    final HomeFeedController controller;

    HomeDataCallback(HomeFeedController controller) {
        this.controller = controller;
    }

    @Override
    public void onNext(ResponseBean<String> responseBean) {
        onHomeData(responseBean);
    }

    @Override
    protected void onError(String msg) {
        controller.onLoadError(msg);
    }

    public void onHomeData(ResponseBean<String> bean) {
        controller.onDataLoaded(bean);
    }
}
