package com.dorvetra.migu.xbly.module.ting.play;

import com.dorvetra.migu.xbly.home.XbApplication;
import com.dorvetra.migu.xbly.module.resource.bean.ResourceDetailBean;

/**
 * Stores the track that starts playing in the play history.
 */
class PlayResourceTask implements Runnable {
	private final ResourceDetailBean resource;

	PlayResourceTask(MusicService service, ResourceDetailBean resource) {
		this.resource = resource;
	}

	@Override
	public void run() {
		// The time is stamped on the bean itself just before the insert, so the caller's object
		// carries it too.
		resource.setDate(System.currentTimeMillis());
		XbApplication.getDatabase().historyDao().insert(resource);
	}
}
