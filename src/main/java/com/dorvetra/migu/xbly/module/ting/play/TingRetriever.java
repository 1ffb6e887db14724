package com.dorvetra.migu.xbly.module.ting.play;

import android.content.Context;
import android.content.Intent;

import com.dorvetra.migu.xbly.module.resource.bean.ResourceDetailBean;
import com.dorvetra.migu.xbly.module.resource.bean.ResourceSeriesBean;
import com.dorvetra.migu.xbly.module.ting.a.PlayerActions;

/**
 * Holds the audio play list and the selected track; cycle modes: 0 list loop, 1 single loop, 2 not cycle.
 */
public class TingRetriever {

	/**
	 * One instance per process; releaseInstance drops it, and the next getInstance builds a fresh
	 * one with no list.
	 */
	private static TingRetriever instance;

	private final Context context;
	private ResourceSeriesBean playList;
	private int currentIndex = -1;
	private int cycleMode = 0;
	public String seriesId;
	public MusicService.PlaybackState playbackState = MusicService.PlaybackState.Retrieving;

	private TingRetriever(Context context) {
		// The application context is kept, so the singleton holds no Activity.
		this.context = context.getApplicationContext();
	}

	public static synchronized TingRetriever getInstance(Context context) {
		if (instance == null) {
			instance = new TingRetriever(context);
		}
		return instance;
	}

	public static synchronized void releaseInstance() {
		instance = null;
	}

	/**
	 * Every mode other than 0 and 1 gets the name of the non-cycling mode.
	 */
	public static String getCycleModeName(int mode) {
		switch (mode) {
			case 0:
				return "列表循环";
			case 1:
				return "单曲循环";
			default:
				return "顺序播放";
		}
	}

	public void setPlayList(ResourceSeriesBean seriesBean) {
		playList = seriesBean;
		seriesId = seriesBean.getId();
		// A new list clears the selection; nothing is current until getResource picks a track.
		currentIndex = -1;
	}

	public ResourceSeriesBean getPlayList() {
		return playList;
	}

	public int getCount() {
		return playList == null || playList.getContent() == null ? 0 : playList.getContent().size();
	}

	public int getCycleMode() {
		return cycleMode;
	}

	public void setCycleMode(int mode) {
		cycleMode = mode;
	}

	public int getCurrentIndex() {
		return currentIndex;
	}

	/**
	 * With valid set, an index outside the list is moved to its nearest end.
	 */
	public int getPlayingIndex(boolean valid) {
		if (valid) {
			// With 5 tracks, -1 becomes 0 and 7 becomes 4. An empty list also gives 0, as max runs
			// last.
			return Math.max(0, Math.min(currentIndex, getCount() - 1));
		}
		return currentIndex;
	}

	/**
	 * Past the end the list loop starts again at 0; other modes stay on the current track, unless
	 * the user asked (manual) in single loop, which also wraps.
	 */
	public int getNextIndex(boolean manual) {
		// With 3 tracks and index 2: list loop gives 0, single loop gives 0 when manual, otherwise
		// 2 stays. An empty list gives -1 in the wrapping modes.
		int next = currentIndex + 1;
		if (next >= getCount()) {
			if (cycleMode == 0 || (manual && cycleMode == 1)) {
				return getCount() > 0 ? 0 : -1;
			}
			return currentIndex;
		}
		return next;
	}

	public int getPreviousIndex() {
		// Only the list loop wraps backward: from 0 with 3 tracks it gives 2; other modes stay
		// put.
		int previous = currentIndex - 1;
		if (previous < 0) {
			return cycleMode == 0 && getCount() > 0 ? getCount() - 1 : currentIndex;
		}
		return previous;
	}

	/**
	 * Selects the track at index and tells the screens that the current item changed.
	 */
	public ResourceDetailBean getResource(int index) {
		// An index out of range returns null and leaves both the selection and the broadcast
		// untouched.
		if (index < 0 || index >= getCount()) {
			return null;
		}
		currentIndex = index;
		// The package is set, so only this app's receivers get the broadcast.
		context.sendBroadcast(new Intent(PlayerActions.PlayerBroadcasts.CD_ITEM_CHANGE_ACTION).setPackage(context.getPackageName()));
		return playList.getContent().get(index);
	}

	public ResourceDetailBean getCurrentDetail() {
		if (currentIndex < 0 || currentIndex >= getCount()) {
			return null;
		}
		return playList.getContent().get(currentIndex);
	}

	/**
	 * Only the first match is removed, and every id in the list must be non-null. Removing a track
	 * before the current one shifts the index down, so it keeps naming the same track.
	 */
	public void removeById(String id) {
		for (int i = 0; i < getCount(); i++) {
			if (playList.getContent().get(i).getId().equals(id)) {
				playList.getContent().remove(i);
				if (i < currentIndex) {
					currentIndex--;
				}
				return;
			}
		}
	}
}
