package com.dorvetra.ting.activity;

import android.content.Context;

import com.dorvetra.park.bean.ResultBean;
import com.dorvetra.util.Logger;

import rx.Subscriber;

/**
 * Answer to a play count of track orid; only logged, the player does not wait on it.
 */
class PlayRecordSubscriber extends Subscriber<ResultBean> {
	private String orid;
	private int resType;
	private long time;

	/**
	 * context is not kept. time is the start time in ms and is used to log how long the request
	 * took.
	 */
	PlayRecordSubscriber(Context context, int resType, String orid, long time) {
		this.resType = resType;
		this.orid = orid;
		this.time = time;
	}

	@Override
	public void onCompleted() {
	}

	@Override
	public void onError(Throwable e) {
		Logger.d("play record " + orid + "/" + resType + " failed: " + e);
	}

	@Override
	public void onNext(ResultBean result) {
		// A null result is logged as code -1.
		Logger.d("play record " + orid + "/" + resType + " " + (result == null ? -1 : result.getRetCode())
				+ " in " + (System.currentTimeMillis() - time) + " ms");
	}
}
