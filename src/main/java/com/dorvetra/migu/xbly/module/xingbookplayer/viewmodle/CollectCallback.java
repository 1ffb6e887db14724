/*
 * Handles the reply to a collect or cancel-collect request started by
 * DorvetraPlayerViewModel.toggleCollect. On a result it flips the collect flag on the view model's
 * current resource, re-posts that resource so observers run, and shows a toast. On error it only
 * shows the error text. The collected flag holds the state before the request, so true means the
 * request was a cancel.
 */
package com.dorvetra.migu.xbly.module.xingbookplayer.viewmodle;

import com.dorvetra.migu.xbly.home.XbApplication;
import com.dorvetra.migu.xbly.module.net.bean.ResultBean;
import com.dorvetra.migu.xbly.module.net.http.AbsAPICallback;
import com.dorvetra.migu.xbly.module.useraction.UserActionManager;
import com.dorvetra.migu.xbly.module.useraction.bean.AliLogBean;
import com.dorvetra.migu.xbly.utils.ToastUtils;

class CollectCallback extends AbsAPICallback {

    final DorvetraPlayerViewModel viewModel;
    /**
     * State before the request: true selects the cancel branch in handleResult, false selects the
     * collect branch.
     */
    final boolean collected;

    CollectCallback(DorvetraPlayerViewModel dorvetraPlayerViewModel, boolean collected) {
        this.viewModel = dorvetraPlayerViewModel;
        this.collected = collected;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onNext(Object o) {
        // The cast requires the collect endpoints to emit a ResultBean. The body of the result is
        // not read, only its arrival.
        handleResult((ResultBean) o);
    }

    @Override
    protected void onError(String errorMessage) {
        ToastUtils.showToast(XbApplication.getInstance(), errorMessage);
    }

    public void handleResult(ResultBean result) {
        if (collected) {
            viewModel.currentResource.getValue().setCollectFlag(false);
            // Setting the same instance again is what notifies LiveData observers, because
            // changing the flag on the bean alone triggers nothing.
            viewModel.currentResource.setValue(viewModel.currentResource.getValue());
            ToastUtils.showToast(XbApplication.getInstance(), "取消收藏成功");
        } else {
            viewModel.currentResource.getValue().setCollectFlag(true);
            viewModel.currentResource.setValue(viewModel.currentResource.getValue());
            ToastUtils.showToast(XbApplication.getInstance(), "收藏成功");
            // Only a new collect is logged, with type "Collect" and the current resource id. A
            // cancel sends no user-action log.
            UserActionManager.getInstance().addLog(new AliLogBean().setType("Collect").setCurrentId(viewModel.currentResource.getValue().getId())
                    .setCurrent("DorveTraPlayer"));
        }
    }
}
