/*
 * Handles the response of a series request meant for playback. The helper's dialog is hidden on
 * every outcome. An error, or a series whose content list is null or empty, shows a not-found
 * toast via the application's main context; otherwise MiguTingPlayAct.play starts from the series.
 */
package com.dorvetra.migu.xbly.utils;

import com.dorvetra.migu.xbly.home.XbApplication;
import android.content.Context;

import com.dorvetra.migu.xbly.module.net.bean.ResponseBean;
import com.dorvetra.migu.xbly.module.net.http.AbsAPICallback;
import com.dorvetra.migu.xbly.module.resource.bean.ResourceSeriesBean;
import com.dorvetra.migu.xbly.module.ting.activity.MiguTingPlayAct;

import java.util.List;

class SeriesPlayCallback extends AbsAPICallback{
	final MoreLinkHelper helper;
	final Context context;

	SeriesPlayCallback(MoreLinkHelper helper, Context context) {
		this.helper = helper;
		this.context = context;
	}

	@Override
	public void onNext(Object bean) {
		handleSeriesPlayResult((ResponseBean<ResourceSeriesBean>)bean);
	}

	@Override
	protected void onError(String message) {
		helper.hideDialog();
		ToastUtil.showToast(com.dorvetra.migu.xbly.home.XbApplication.getMainContext(), message);
	}

    public void handleSeriesPlayResult(ResponseBean<ResourceSeriesBean> bean) {
		helper.hideDialog();
		ResourceSeriesBean seriesBean = bean.getResult();
		// A null series is treated the same as an empty one.
		List<?> resourceList = seriesBean == null ? null : seriesBean.getContent();
		if(resourceList == null || resourceList.size() == 0){
			ToastUtil.showToast(com.dorvetra.migu.xbly.home.XbApplication.getMainContext(), "未找到该资源");
		}else{
			// Index 0 starts playback at the first item of the list already checked to be
			// non-empty.
			MiguTingPlayAct.play(bean.getResult(), 0, context, false, true);
		}
	}
}
