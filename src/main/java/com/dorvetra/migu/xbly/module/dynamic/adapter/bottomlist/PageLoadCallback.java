/*
 * Receives one page of resources for a BaseBottomListAdapter, appends it to the adapter's items
 * and notifies the inserted range. On failure it shows the error message as a toast. Both paths
 * hide the loading indicator.
 */
package com.dorvetra.migu.xbly.module.dynamic.adapter.bottomlist;

import com.dorvetra.migu.xbly.module.net.bean.ResponseListBean;
import com.dorvetra.migu.xbly.module.net.http.AbsAPICallback;
import com.dorvetra.migu.xbly.module.resource.bean.ResourceDetailBean;
import com.dorvetra.migu.xbly.utils.ToastUtils;

class PageLoadCallback extends AbsAPICallback
{
	final BaseBottomListAdapter adapter;
	
	PageLoadCallback(BaseBottomListAdapter adapter) 
	{
		this.adapter = adapter;
	}
	
	@Override
	public void onNext(Object object) {
		handleResult((ResponseListBean<ResourceDetailBean>) object);
	}

	@Override
	protected void onError(String message)
	{
		ToastUtils.showToast(adapter.context, message);
		if (null != adapter.listener) 
		{
			adapter.listener.hideLoading();
		}
	}
	
	public void handleResult(ResponseListBean<ResourceDetailBean> body)
	{
		if (null != body.getResult())
		{
			int start = adapter.items.size();
			// A page shorter than pageSize, including an empty one, marks the end so that
			// loadNextPage makes no further requests. For example, 7 results against a size of 18
			// set noMoreData.
			if (body.getResult().size() < adapter.pageSize) 
			{
				adapter.noMoreData = true;
			}
			adapter.items.addAll(body.getResult());
			adapter.notifyItemRangeInserted(start, body.getResult().size());
	    }	
		// Runs even when the result is null, so the indicator is not left showing.
		if (null != adapter.listener) 
		{
			adapter.listener.hideLoading();
		}
	}
};
