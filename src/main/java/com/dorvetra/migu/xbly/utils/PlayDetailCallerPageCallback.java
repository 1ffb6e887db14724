/*
 * Completes a resource-detail request made for playback, like PlayDetailCallback. The dialog is
 * hidden first, a null detail or an error shows a toast via the application's main context, and a
 * found detail opens DorvetraPlayerActivity through MoreLinkHelper.startActivityByIntent. Here the
 * play log is written before music is stopped, and it names the page of the launching context
 * rather than the service's.
 */
package com.dorvetra.migu.xbly.utils;

import com.dorvetra.migu.xbly.home.XbApplication;
import android.content.Context;
import android.content.Intent;

import com.dorvetra.migu.xbly.module.net.bean.ResponseBean;
import com.dorvetra.migu.xbly.module.net.http.AbsAPICallback;
import com.dorvetra.migu.xbly.module.resource.bean.ResourceDetailBean;
import com.dorvetra.migu.xbly.module.ting.play.MusicService;
import com.dorvetra.migu.xbly.module.useraction.UserActionManager;
import com.dorvetra.migu.xbly.module.useraction.bean.AliLogBean;
import com.dorvetra.migu.xbly.module.xingbookplayer.activity.DorvetraPlayerActivity;

class PlayDetailCallerPageCallback extends AbsAPICallback{
	final MoreLinkHelper helper;
	final Context context;
	final SerializableMap serializableMap;
	final String sourceId;
	final String others;
	
	PlayDetailCallerPageCallback(MoreLinkHelper helper, Context context, SerializableMap serializableMap, String sourceId, String others) {
		this.helper = helper;
		this.context = context;
		this.serializableMap = serializableMap;
		this.sourceId = sourceId;
		this.others = others;
	}

	@Override
	public void onNext(Object bean) {
		// Unchecked cast to the detail response; any other result type fails inside
		// handlePlayResult.
		handlePlayResult((ResponseBean<ResourceDetailBean>)bean);
	}

	@Override
	protected void onError(String message) {
		helper.hideDialog();
		ToastUtil.showToast(com.dorvetra.migu.xbly.home.XbApplication.getMainContext(), message);
	}

    public void handlePlayResult(ResponseBean<ResourceDetailBean> bean) {
		helper.hideDialog();
		ResourceDetailBean detailBean = bean.getResult();
		if(detailBean == null){
			ToastUtil.showToast(com.dorvetra.migu.xbly.home.XbApplication.getMainContext(), "未找到该资源");
		}else{
			final String resourceId = detailBean.getId();
			Intent intent = new Intent(context, DorvetraPlayerActivity.class);
			// These literal extra keys and values duplicate those in PlayDetailCallback; change
			// them together.
			intent.putExtra("com.bribeno.utils.INTENT_SERIALIZABLE_DETALDATA", detailBean);
			intent.putExtra("com.bribeno.utils.INTENT_SERIALIZABLE_MAP", serializableMap);
			intent.putExtra("orid", resourceId);
			intent.putExtra("sorid", sourceId);
			intent.putExtra("com.bribeno.utils.INTENT_RESTYPE", "BOOK");
			helper.startActivityByIntent(context, intent, others);

			// The log uses the stored launching context, so the page name does not depend on the
			// music service running.
			UserActionManager.getInstance().addLog(new AliLogBean()
					.setCurrent(UserActionManager.getPageNameFromContext(context))
					.setType("PlayDorveTra").setCurrentId(resourceId)
					.setOthers(others));
			//停止音乐播放
			Context mContext = MusicService.serviceContext;
			// The stop intent is only sent when the service's static context exists; setPackage
			// restricts delivery to that package.
			if (mContext != null) {
				Intent stopIntent = new Intent("com.dorvetra.migu.musicservice.action.STOP");
				stopIntent.setPackage(mContext.getPackageName());
				mContext.startService(stopIntent);
			}
		}
	}
}
