/*
 * Handles the server reply to a collect or uncollect request started from MiguTingPlayAct. On
 * success it shows a toast, logs a collect, posts a bus event, flips the collect flag of the item
 * that was current when the request was made, and passes that item to a CollectUpdateTask on the
 * disk executor so the stored history row gets the new flag. The activity's label is updated only
 * if that item is still current. Success and error both clear activity.collectRequesting so
 * another request can start.
 */
package com.dorvetra.migu.xbly.module.ting.activity;

import com.dorvetra.migu.R;
import com.dorvetra.migu.xbly.base.AppExecutors;
import com.dorvetra.migu.xbly.module.net.bean.ResultBean;
import com.dorvetra.migu.xbly.module.net.http.AbsAPICallback;
import com.dorvetra.migu.xbly.module.resource.bean.ResourceDetailBean;
import com.dorvetra.migu.xbly.module.rxbus.RxBus;
import com.dorvetra.migu.xbly.module.rxbus.RxEven;
import com.dorvetra.migu.xbly.module.ting.play.TingRetriever;
import com.dorvetra.migu.xbly.module.useraction.UserActionManager;
import com.dorvetra.migu.xbly.module.useraction.bean.AliLogBean;
import com.dorvetra.migu.xbly.utils.ToastUtil;

/**
 * 收藏请求完成后的回调
 */
class CollectCallback extends AbsAPICallback {

    final MiguTingPlayAct activity;
    final String collectId;
    final boolean uncollectMode;
    /** The item that was current when the request was made. */
    final ResourceDetailBean requestDetail;

    CollectCallback(MiguTingPlayAct activity, String collectId, boolean uncollectMode) {
        super();
        this.activity = activity;
        this.collectId = collectId;
        this.uncollectMode = uncollectMode;
        // Reads the current item when the callback is built, so it must be built at the time the
        // request is sent; building it later would bind the reply to whatever item is playing
        // then.
        this.requestDetail = TingRetriever.getInstance(activity).getCurrentDetail();
    }

    @Override
    public void onNext(Object o) {
        // The reply object is cast without a check, so a body of another type fails here.
        handleCollectResult((ResultBean) o);
    }

    @Override
    protected void onError(String error) {
        ToastUtil.showToast(activity, error);
        activity.collectRequesting = false;
        if (!TingRetriever.getInstance(activity).getCurrentDetail().isCollectFlag()) {
        }
    }

    public void handleCollectResult(ResultBean result) {
        // Uses the item that was current when the request was made, which collectId refers to.
        ResourceDetailBean currentDetail = requestDetail;
        // The flag still holds the state before the request, so true means this reply finished an
        // uncollect.
        if (currentDetail.isCollectFlag()) {
            ToastUtil.showToast(activity, "取消收藏成功");
        } else {
            ToastUtil.showToast(activity, "收藏成功");
            UserActionManager.getInstance().addLog(new AliLogBean().setType("Collect").setCurrentId(collectId).setCurrent(UserActionManager.getPageNameFromContext(activity)));
        }
        //是否收藏状态改变通知
        RxBus.getInstance().post(new RxEven(540012));

        // The flag is flipped before the task is queued, so the disk write stores the new state.
        currentDetail.setCollectFlag(!currentDetail.isCollectFlag());
        AppExecutors.getInstance().diskIO().execute(new CollectUpdateTask(this, currentDetail));
        if (currentDetail != TingRetriever.getInstance(activity).getCurrentDetail()) {
            // The user has moved to another item; its label is left as it is.
        } else if (!uncollectMode) {
            // The label follows the uncollectMode given at construction, not the flipped flag.
            activity.collectText.setText(activity.getString(R.string.xb_collected));
        } else {
            activity.collectText.setText(activity.getString(R.string.xb_uncollect));
        }

        activity.collectRequesting = false;
    }
}
