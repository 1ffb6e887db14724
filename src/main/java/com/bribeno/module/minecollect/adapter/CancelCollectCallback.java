package com.bribeno.module.minecollect.adapter;

import android.widget.Toast;

import com.bribeno.base.bean.BaseHttpBean;
import com.bribeno.base.bean.ResourceListBean;

import java.util.Iterator;

import rx.Subscriber;

/** Once the server has uncollected the chosen items, they leave the list. */
class CancelCollectCallback extends Subscriber<BaseHttpBean<Object>> {
    private final CollectResultAdapter adapter;

    CancelCollectCallback(CollectResultAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onNext(BaseHttpBean<Object> result) {
        // A non-zero code keeps the items and the choices, so the same delete can be tried again.
        if (result.getCode() != 0) {
            Toast.makeText(adapter.context, result.getMsg(), Toast.LENGTH_SHORT).show();
            return;
        }
        // Removing through the iterator avoids ConcurrentModificationException while the list is
        // walked.
        for (Iterator<ResourceListBean> it = adapter.items.iterator(); it.hasNext(); ) {
            if (adapter.selectedMap.containsKey(it.next().getOrid()))
                it.remove();
        }
        // Choices are cleared only after a success.
        adapter.selectedMap.clear();
        adapter.notifyDataSetChanged();
        Toast.makeText(adapter.context, "取消收藏成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        // Items and choices stay as they were after a failed request.
        Toast.makeText(adapter.context, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
    }
}
