/*
 * Receives the resource-detail response for DorvetraPlayerViewModel.loadResourceDetail. It stores
 * the detail as the current resource and ends detailStatus with SUCCESS, or with ERROR and a toast
 * on failure.
 */
package com.dorvetra.migu.xbly.module.xingbookplayer.viewmodle;

import com.dorvetra.migu.xbly.home.XbApplication;
import com.dorvetra.migu.xbly.module.net.NetStatus;
import com.dorvetra.migu.xbly.module.net.bean.ResponseBean;
import com.dorvetra.migu.xbly.module.net.http.AbsAPICallback;
import com.dorvetra.migu.xbly.module.resource.bean.ResourceDetailBean;
import com.dorvetra.migu.xbly.utils.LogUtils;
import com.dorvetra.migu.xbly.utils.ToastUtils;

class ResourceDetailCallback extends AbsAPICallback {

    final DorvetraPlayerViewModel viewModel;

    ResourceDetailCallback(DorvetraPlayerViewModel dorvetraPlayerViewModel) {
        this.viewModel = dorvetraPlayerViewModel;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onNext(Object o) {
        handleResult((ResponseBean<ResourceDetailBean>) o);
    }

    @Override
    protected void onError(String errorMessage) {
        // ERROR leaves currentResource at its previous value.
        viewModel.detailStatus.setValue(NetStatus.ERROR);
        ToastUtils.showToast(XbApplication.getInstance(), errorMessage);
    }

    public void handleResult(ResponseBean<ResourceDetailBean> result) {
        ResourceDetailBean resourceDetailBean = result.getResult();
        // currentResource is set before detailStatus turns SUCCESS, so observers reacting to the
        // status already see the new resource. A null result is stored as it is.
        viewModel.currentResource.setValue(resourceDetailBean);
        LogUtils.debug("DorvetraPlayerViewModel", "====data======" + resourceDetailBean);
        viewModel.detailStatus.setValue(NetStatus.SUCCESS);
    }
}
