/*
 * Receives the collect list reply and turns it into adapter items for CollectFragment.
 * handleResponse keeps at most one result per resource category and adds title items only when
 * more than one category is present. It then either ends the pull-to-refresh or hides the loading
 * overlay, and shows the list, or the empty state when no item was built. On error, a refresh just
 * ends with a toast, while a first load shows the error screen and hides the list.
 */
package com.dorvetra.migu.xbly.module.collect.fragment;

import android.view.View;

import com.dorvetra.migu.xbly.home.XbApplication;
import com.dorvetra.migu.xbly.module.collect.bean.CollectResultBean;
import com.dorvetra.migu.xbly.module.net.bean.ResponseListBean;
import com.dorvetra.migu.xbly.module.net.http.AbsAPICallback;
import com.dorvetra.migu.xbly.module.resource.ResourceType;
import com.dorvetra.migu.xbly.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

class CollectResultCallback extends AbsAPICallback {

    final CollectFragment fragment;
    /**
     * True for quiet reloads and pull-to-refresh, false for loads that showed the loading overlay.
     */
    final boolean isRefresh;

    CollectResultCallback(CollectFragment CollectFragment, boolean isRefresh) {
        fragment = CollectFragment;
        this.isRefresh = isRefresh;
    }

    @Override
    public void onNext(Object obj) {
        handleResponse((ResponseListBean<CollectResultBean>) obj);
    }

    @Override
    protected void onError(String message) {
        if (isRefresh) {
            fragment.refreshLayout.finishRefresh();
            ToastUtil.showToast(XbApplication.getInstance(), message);
        } else {
            fragment.loadingUI.showError(message);
            fragment.refreshLayout.setVisibility(View.GONE);
        }
    }

    public void handleResponse(ResponseListBean<CollectResultBean> objectBaseResponse) {
        List<Object> objectList = new ArrayList<>();

        // One slot per category, in fixed display order. A later result of the same category
        // overwrites an earlier one, and results of no listed category are dropped.
        CollectResultBean[] params = new CollectResultBean[5];
        for (int i = 0; i < objectBaseResponse.getResult().size(); i++) {
            if (ResourceType.isDorveTra(objectBaseResponse.getResult().get(i).getResType())) {
                params[0] = objectBaseResponse.getResult().get(i);
            } else if (ResourceType.isVideo(objectBaseResponse.getResult().get(i).getResType())) {
                params[1] = objectBaseResponse.getResult().get(i);
            } else if (ResourceType.isAudio(objectBaseResponse.getResult().get(i).getResType())) {
                params[2] = objectBaseResponse.getResult().get(i);
            } else if (ResourceType.isParentClass(objectBaseResponse.getResult().get(i).getResType())) {
                params[3] = objectBaseResponse.getResult().get(i);
            } else if (ResourceType.isPkg(objectBaseResponse.getResult().get(i).getResType())) {
                params[4] = objectBaseResponse.getResult().get(i);
            }
        }

        int index = -1;
        int count = 0;
        for (int i = 0; i < params.length; i++) {
            if (params[i] != null) {
                count++;
                index = i;
            }
        }

        // For example, a reply with only a video result gives count 1 and index 1, so it is shown
        // without a title. A reply with a video and an audio result gives count 2, and each gets
        // its own title, in slot order.
        if (count == 1 && index != -1) {
            objectList.addAll(fragment.buildListItems(params[index], false));
        } else {
            for (int i = 0; i < params.length; i++) {
                if (params[i] != null)
                    objectList.addAll(fragment.buildListItems(params[i], true));
            }
        }


        if (isRefresh) {
            fragment.refreshLayout.finishRefresh();
        } else {
            fragment.loadingUI.hideLoading();
            fragment.refreshLayout.setVisibility(View.VISIBLE);
        }
        // emptyView, if one was set, is hidden together with the list and shown again when there
        // is data.
        if (objectList.isEmpty()) {
            fragment.loadingUI.showEmpty();
            fragment.refreshLayout.setVisibility(View.GONE);
            if (fragment.emptyView != null)
                fragment.emptyView.setVisibility(View.INVISIBLE);
        } else {
            fragment.refreshLayout.setVisibility(View.VISIBLE);
            if (fragment.emptyView != null)
                fragment.emptyView.setVisibility(View.VISIBLE);
            fragment.adapter.setData(objectList);
        }
    }
}
