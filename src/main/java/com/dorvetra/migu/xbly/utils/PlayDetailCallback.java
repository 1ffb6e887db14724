/*
 * Completes a resource-detail request made for playback. The helper's dialog is hidden first in
 * both onError and the success path, and a null detail or an error shows a toast through the
 * application's main context. A found detail is sent to DorvetraPlayerActivity with the stored
 * map, source id and others string via MoreLinkHelper.startActivityByIntent. The logic mirrors
 * PlayDetailCallerPageCallback apart from the order of stopping music and logging, and the context
 * used for the page name.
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

/**
 * On a detail response, opens DorvetraPlayerActivity as type BOOK, stops the music service and
 * logs a play event.
 */
class PlayDetailCallback extends AbsAPICallback{
	final MoreLinkHelper helper;
	final Context context;
	/**
	 * Forwarded unchanged as an intent extra for the player.
	 */
	final SerializableMap serializableMap;
	final String sourceId;
	/**
	 * Passed both to startActivityByIntent and to the play log entry.
	 */
	final String others;
	
	PlayDetailCallback(MoreLinkHelper helper, Context context, SerializableMap serializableMap, String sourceId, String others) {
		this.helper = helper;
		this.context = context;
		this.serializableMap = serializableMap;
		this.sourceId = sourceId;
		this.others = others;
	}

	@Override
	public void onNext(Object bean) {
		// Unchecked cast; a mismatched result type only fails when getResult is assigned.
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
			intent.putExtra("com.bribeno.utils.INTENT_SERIALIZABLE_DETALDATA", detailBean);
			intent.putExtra("com.bribeno.utils.INTENT_SERIALIZABLE_MAP", serializableMap);
			// The found detail's own id goes under "orid" and the caller-supplied sourceId under
			// "sorid".
			intent.putExtra("orid", resourceId);
			intent.putExtra("sorid", sourceId);
			intent.putExtra("com.bribeno.utils.INTENT_RESTYPE", "BOOK");
			helper.startActivityByIntent(context, intent, others);
			
			// The stop request is sent only when MusicService has set its static context, and
			// setPackage keeps the action within that package.
			Context mContext = MusicService.serviceContext;
            if (mContext != null) {
                Intent stopIntent = new Intent("com.dorvetra.migu.musicservice.action.STOP");
                stopIntent.setPackage(mContext.getPackageName());
                mContext.startService(stopIntent);
            }

			// The page name comes from the service context, which may be null here, unlike
			// PlayDetailCallerPageCallback, which uses the launching context.
			UserActionManager.getInstance().addLog(new AliLogBean()
					.setCurrent(UserActionManager.getPageNameFromContext(mContext))
					.setType("PlayDorveTra").setCurrentId(resourceId)
					.setOthers(others));
		}
	}
}
