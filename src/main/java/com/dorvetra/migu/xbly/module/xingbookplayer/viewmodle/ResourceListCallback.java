/*
 * Delivers the recommendation list from DorvetraPlayerViewModel.loadResourceList into the view
 * model's resourceList. Failures only show a toast.
 */
package com.dorvetra.migu.xbly.module.xingbookplayer.viewmodle;

import com.dorvetra.migu.xbly.home.XbApplication;
import com.dorvetra.migu.xbly.module.net.bean.ResponseListBean;
import com.dorvetra.migu.xbly.module.net.http.AbsAPICallback;
import com.dorvetra.migu.xbly.module.resource.bean.ResourceDetailBean;
import com.dorvetra.migu.xbly.utils.ToastUtils;

class ResourceListCallback extends AbsAPICallback {

    final DorvetraPlayerViewModel viewModel;

    ResourceListCallback(DorvetraPlayerViewModel dorvetraPlayerViewModel) {
        this.viewModel = dorvetraPlayerViewModel;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onNext(Object o) {
        handleResult((ResponseListBean<ResourceDetailBean>) o);
    }

    @Override
    protected void onError(String errorMessage) {
        ToastUtils.showToast(XbApplication.getInstance(), errorMessage);
    }

    public void handleResult(ResponseListBean<ResourceDetailBean> result) {
        // The list is replaced as a whole, not merged with earlier results, and a null result is
        // posted as it is.
        viewModel.resourceList.setValue(result.getResult());
    }
}
