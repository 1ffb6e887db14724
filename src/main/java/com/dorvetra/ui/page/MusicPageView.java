/*
 * Plays a page's main reading audio with a seek bar. refresh finds the reading audio item, hands
 * it to the controller, and inflates the shared bar if none exists. The enter and leave hooks
 * attach, reset and detach that bar, and the controller drives playback through the
 * FgAudioController methods.
 */
package com.dorvetra.ui.page;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;

import cn.tallenix.xbook.item.AudioItem;
import cn.tallenix.xbook.page.BasePage;
import cn.tallenix.xbook.util.ItemEvent;

import com.dorvetra.common.ManagerInterface;
import com.dorvetra.migu.R;
import com.dorvetra.reader.ReadingController;
import com.dorvetra.ui.item.AudioItemView;
import com.dorvetra.ui.item.BaseItemView;
import com.dorvetra.ui.overclass.SeekBarControlView;

@SuppressLint("ViewConstructor") public class MusicPageView extends BasePageView implements ReadingController.FgAudioController {
	/**
	 * Static, so one seek bar view is shared by every music page of the Activity and inflated only
	 * the first time; a page of a later Activity inflates its own (see refresh).
	 */
	private static SeekBarControlView seekBarControlView;
	
	private AudioItemView audioView;
	
	public MusicPageView(Activity _act, ManagerInterface _activityView, ReadingController _controller) {
		super(_act, _activityView, _controller);
	}

	public void refresh(BasePage _page) {
		super.refresh(_page);
		// A seek bar inflated in an earlier Activity is let go, so it does not keep that Activity
		// and its views alive.
		if (seekBarControlView != null && seekBarControlView.getContext() != context)
			seekBarControlView = null;
		
		int audioViewIndex = page.getReadAudioItemId();
		// -1 means the page has no reading audio; this refresh then inflates no bar and leaves
		// audioView as it was.
		if (audioViewIndex != -1){
			audioView = (AudioItemView)getItemViewById(audioViewIndex);
			if (audioView != null) {
				audioView.asMainReading(mController);
				if (seekBarControlView == null) {
					seekBarControlView = (SeekBarControlView)View.inflate(context, R.layout.audioseekbarcontrolview, null);
					seekBarControlView.measure(displayHelper.getUsableWidth(), displayHelper.getUsableHeight());
					seekBarControlView.layout(0, 0, displayHelper.getUsableWidth(), displayHelper.getUsableHeight());
				}
			}
		}
	}
	
	public void beforeEnter() {
		super.beforeEnter();
		// addView throws IllegalStateException when the shared bar already has a parent; the
		// exception is swallowed and the bar stays where it is.
		try {
			if (seekBarControlView != null)
				addView(seekBarControlView);
		} catch(IllegalStateException e) {
			
		}
	}
	
	public void afterEnter() {
		super.afterEnter();
		// Reset with this page's name and audio item on every entry, since the bar is shared
		// between pages.
		if (seekBarControlView != null)
			seekBarControlView.reset(page.getName(), audioView);
	}

	public void beforeLeave() {
		super.beforeLeave();
		// Stops the progress updates and detaches the bar, so the next music page can add it.
		if (seekBarControlView != null) {
			seekBarControlView.stopUpdateProgress();
			removeView(seekBarControlView);
		}
	}
	
	@Override
	public void startFgAudio() {
		if (seekBarControlView != null) {
			seekBarControlView.startPlayer(true, false);
			seekBarControlView.startUpdateProgress();
		}
	}

	@Override
	public void stopFgAudio() {
		if (seekBarControlView != null) {
			
		}
		
		if (seekBarControlView != null)
			seekBarControlView.stopUpdateProgress();
	}

	@Override
	public int getFgAudioDuration() {
		return getFgAudioDuration(null);
	}
	
	/**
	 * Adds durations along a chain: in each audio item, the first event with action 2 and type 7
	 * names the next item, and a type 2 target adds its own duration and its chain. Audio of 30 s
	 * starting 20 s, which starts 10 s, gives 60. A missing target ends the chain, and a null
	 * argument starts from audioView, or gives 0 when there is none.
	 */
	private int getFgAudioDuration(AudioItemView _audioView) {
		int duration = 0;
		if (_audioView != null) {
			AudioItem _audioItem = (AudioItem)_audioView.getmBaseItem();
			for (ItemEvent itemEvent : _audioItem.getItemEvents()){
				if (itemEvent.getEventAction() == 2 && itemEvent.getEventType() == 7){
					BaseItemView audioView = getItemViewById(itemEvent.getTargetId());
					if (audioView == null)
						return duration;
					if (audioView.getItemType() == 2)
						return ((AudioItemView)audioView).getDuration() + getFgAudioDuration((AudioItemView)audioView);
				}
			}
		} else if (audioView != null)
			duration = audioView.getDuration() + getFgAudioDuration(audioView);
		
		return duration;
	}
	
	@Override
	public boolean actOnTouch() {
		return false;
	}

	public void onCompletion() {
		if (seekBarControlView != null)
			seekBarControlView.onCompletion();
	}
}
