package com.dorvetra.migu.xbly.module.ting.play;

import com.dorvetra.migu.xbly.module.net.bean.ResponseBean;
import com.dorvetra.migu.xbly.module.net.http.AbsAPICallback;
import com.dorvetra.migu.xbly.module.resource.bean.ResourceDetailBean;

/**
 * Puts the reloaded details (a fresh play address) in place of the failed track and plays it again.
 */
class RetryDetailObserver extends AbsAPICallback<ResponseBean<ResourceDetailBean>> {
	private final MusicService service;
	private final ResourceDetailBean bean;
	private final int index;

	RetryDetailObserver(MusicService service, ResourceDetailBean bean, int index) {
		this.service = service;
		this.bean = bean;
		this.index = index;
	}

	@Override
	public void onNext(ResponseBean<ResourceDetailBean> response) {
		ResourceDetailBean detail = response.getResult();
		// With no detail or no address in the answer the old address stays, and the track is
		// played again anyway.
		if (detail != null && detail.getPlayUrl() != null) {
			bean.setPlayUrl(detail.getPlayUrl());
		}
		service.playTrack(index);
	}

	@Override
	protected void onError(String msg) {
		// A failed reload stops the playback, passing true.
		service.stopPlayback(true);
	}
}
