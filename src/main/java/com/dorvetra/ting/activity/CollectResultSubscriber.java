package com.dorvetra.ting.activity;

import android.widget.Toast;

import com.dorvetra.audio.bean.AudioBean;
import com.dorvetra.park.bean.ResultBean;
import com.dorvetra.ting.play.TingRetriever;

import rx.Subscriber;

/**
 * Answer to a like or unlike of track orid: on retCode 0 the track and the like button take
 * the new state; the request flag is cleared in any case.
 */
class CollectResultSubscriber extends Subscriber<ResultBean> {
	private MiguTingPlayAct act;
	private String orid;

	CollectResultSubscriber(MiguTingPlayAct act, String orid, long time) {
		this.act = act;
		this.orid = orid;
	}

	@Override
	public void onCompleted() {
	}

	@Override
	public void onError(Throwable e) {
		act.collectRequesting = false;
		Toast.makeText(act, "操作失败", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onNext(ResultBean result) {
		// Cleared on both paths, so a new like request can be made even after a failure.
		act.collectRequesting = false;
		if (result == null || result.getRetCode() != 0) {
			Toast.makeText(act, "操作失败", Toast.LENGTH_SHORT).show();
			return;
		}
		// The new state is the button's current state flipped, not read from the reply. The track
		// is changed only if it is still current.
		boolean collected = !act.titleLike.isSelected();
		AudioBean audio = TingRetriever.getInstance(act).getCurrentItem();
		if (audio != null && orid.equals(audio.getOrid())) {
			audio.setCollect(collected);
			act.titleLike.setSelected(collected);
		}
	}
}
