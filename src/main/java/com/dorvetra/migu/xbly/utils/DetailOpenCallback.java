/*
 * Handles the response of a resource-detail request. Both outcomes first hide the helper's dialog.
 * A non-null detail then goes to MoreLinkHelper.openActivityByDetail with the stored context and
 * extra string, while a null detail or an error shows a toast through the application's main
 * context.
 */
package com.dorvetra.migu.xbly.utils;

import com.dorvetra.migu.xbly.home.XbApplication;
import android.content.Context;

import com.dorvetra.migu.xbly.module.net.bean.ResponseBean;
import com.dorvetra.migu.xbly.module.net.http.AbsAPICallback;
import com.dorvetra.migu.xbly.module.resource.bean.ResourceDetailBean;

class DetailOpenCallback extends AbsAPICallback{
	final MoreLinkHelper helper;
	final Context context;
	final String extra;
	
	DetailOpenCallback(MoreLinkHelper helper, Context context, String extra) {
		this.helper = helper;
		this.context = context;
		this.extra = extra;
	}

	@Override
	public void onNext(Object bean) {
		// Unchecked cast: only the raw ResponseBean type is checked here, so a different result
		// type fails when getResult is assigned in handleDetailOpenResult.
		handleDetailOpenResult((ResponseBean<ResourceDetailBean>)bean);
	}

	@Override
	protected void onError(String message) {
		helper.hideDialog();
		ToastUtil.showToast(com.dorvetra.migu.xbly.home.XbApplication.getMainContext(), message);
	}

    public void handleDetailOpenResult(ResponseBean<ResourceDetailBean> bean) {
		helper.hideDialog();
		ResourceDetailBean resourceBean = bean.getResult();
		if(resourceBean == null){
			ToastUtil.showToast(com.dorvetra.migu.xbly.home.XbApplication.getMainContext(), "未找到该资源");
		}else{
			helper.openActivityByDetail(context, resourceBean, extra);
		}
	}
}
