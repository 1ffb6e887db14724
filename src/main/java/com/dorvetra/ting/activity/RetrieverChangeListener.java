package com.dorvetra.ting.activity;

import android.widget.BaseAdapter;

import cn.tallenix.yclrc.bean.LrcLine;

import java.util.ArrayList;

import com.dorvetra.ting.receiver.TingRetrieverReceiver;

/**
 * Another track was selected: clears the old lyric, marks the new row and refreshes the screen.
 */
class RetrieverChangeListener implements TingRetrieverReceiver.CallBack {
	private MiguTingPlayAct act;

	RetrieverChangeListener(MiguTingPlayAct act) {
		this.act = act;
	}

	@Override
	public void onSelectedChange() {
		// The old track's lyric is cleared at once, so it is not shown against the new track.
		act.lyricLoader.setLines(new ArrayList<LrcLine>());
		// The list is refreshed only when its adapter is a BaseAdapter.
		if (act.playList.getAdapter() instanceof BaseAdapter) {
			((BaseAdapter) act.playList.getAdapter()).notifyDataSetChanged();
		}
		act.playerHandler.sendEmptyMessage(MiguTingPlayAct.PlayerHandler.MSG_UPDATE);
	}
}
