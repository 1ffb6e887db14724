/*
 * Audio control strip that inflates a seek bar, a play/pause button, a time label and a title, and
 * drives the player held by an AudioItemView. reset binds an item and clears the display. The
 * button's tag records the state, "play" while playing with the pause image shown. A weakly held
 * Handler polls the player every second to move the bar, and a drag pauses playback until release,
 * resuming if the tag still says play.
 */
package com.dorvetra.ui.overclass;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dorvetra.common.FormatUtil;
import com.dorvetra.migu.R;
import com.dorvetra.ui.item.AudioItemView;

import java.lang.ref.WeakReference;

/**
 * 
 * 音频播放列表中控制音频播放显示器的类
 *
 */
public class SeekBarControlView extends LinearLayout implements
		View.OnClickListener, SeekBar.OnSeekBarChangeListener {

	private TextView mAudioTextTime;

	private SeekBar mAudioSeekprogress;

	private ImageView audioStateImage;

	private TextView mAudioTextTitle;

	/**
	 * Track length in the same units as the seek bar's max and the player's positions; it is 0
	 * when no item is bound.
	 */
	private int duration;

	private Handler delayProgressHandler = new DelayProgressHandler(this);

	private final static int MESSAGE_WHAT_PROGRESS = 0;

	private final static int PROGRESS_DELAY = 1000;

	private AudioItemView audioView;

	private static final String CURRENT_STATE_PAUSE = "pause";
	private static final String CURRENT_STATE_PLAY = "play";

	public SeekBarControlView(Context context) {
		super(context);
		init(context);
	}

	@SuppressLint("NewApi")
	public SeekBarControlView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public SeekBarControlView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		View view = View.inflate(context, R.layout.audio_seekbar, null);
		mAudioSeekprogress = (SeekBar) view
				.findViewById(R.id.audio_seekbar_seekbar);
		mAudioSeekprogress.setOnSeekBarChangeListener(this);
		audioStateImage = (ImageView) view
				.findViewById(R.id.audio_seekbar_img_playctrl);
		// The initial tag is play, so a first reset with an item leaves the button image from the
		// layout unchanged.
		audioStateImage.setTag(CURRENT_STATE_PLAY);
		audioStateImage.setOnClickListener(this);
		mAudioTextTime = (TextView) view
				.findViewById(R.id.audio_seekbar_tv_progress);
		mAudioTextTitle = (TextView) view
				.findViewById(R.id.audio_seekbar_tv_aideotitle);
		this.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
		LinearLayout.LayoutParams r_params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		this.addView(view, r_params);
	}

	public void reset(String title, AudioItemView view) {
		// With no item, this shows the play image, marks the state paused, replaces the title with
		// the missed-audio text and sets the duration to 0.
		if (view == null) {
			if (!audioStateImage.getTag().equals(CURRENT_STATE_PAUSE)) {
				audioStateImage
						.setBackgroundResource(R.drawable.audio_play_selector);// 播放图片
				audioStateImage.setTag(CURRENT_STATE_PAUSE);
			}
			title = getResources().getString(R.string.missed_audio);
		} else {
			audioView = view;
			if (!audioStateImage.getTag().equals(CURRENT_STATE_PLAY)) {
				audioStateImage
						.setBackgroundResource(R.drawable.audio_pause_selector);// 暂停图片
				audioStateImage.setTag(CURRENT_STATE_PLAY);
			}
		}

		mAudioTextTitle.setText(title);
		duration = (view != null ? view.getDuration() : 0);
		mAudioSeekprogress.setMax(duration);
		mAudioSeekprogress.setProgress(0);
		mAudioTextTime.setText(FormatUtil.formatDuration(0, false, true, true)
				+ "/"
				+ FormatUtil.formatDuration(duration, false, true, true));
	}

	public void startUpdateProgress() {
		// The first tick arrives after one second; each call queues another message, and
		// stopUpdateProgress removes all pending ones.
		delayProgressHandler.sendEmptyMessageDelayed(MESSAGE_WHAT_PROGRESS,
				PROGRESS_DELAY);
	}

	public void stopUpdateProgress() {
		delayProgressHandler.removeMessages(MESSAGE_WHAT_PROGRESS);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// User drags only update the label; the player seeks once, in onStopTrackingTouch.
		if (fromUser) {
			seekBar.setProgress(progress);
			mAudioTextTime
					.setText(FormatUtil.formatDuration(progress, false, true,
							true)
							+ "/"
							+ FormatUtil.formatDuration(duration, false, true,
									true));
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// Pauses without changing the button or its tag, so onStopTrackingTouch still sees play
		// and resumes.
		pausePlayer(false, false);
		delayProgressHandler.removeMessages(MESSAGE_WHAT_PROGRESS);
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		seekToPlayer(seekBar.getProgress());
		if (audioStateImage.getTag().equals(CURRENT_STATE_PLAY)) {
			startPlayer(false, false);
			delayProgressHandler.sendEmptyMessageAtTime(
					MESSAGE_WHAT_PROGRESS, PROGRESS_DELAY);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == audioStateImage) {
			// The tag, not the player's state, decides the action: play means pause now, and pause
			// means start.
			if (v.getTag().equals(CURRENT_STATE_PLAY)) {
				stopUpdateProgress();
				pausePlayer(true, true);
			} else if (v.getTag().equals(CURRENT_STATE_PAUSE)) {
				startUpdateProgress();
				startPlayer(true, true);
			}
		}
	}

	private void pausePlayer(boolean resetView, boolean performEvent) {
		if (audioView != null) {
			// The player is paused only if it is actually playing, but the view is reset either
			// way when requested.
			if (audioView.getPlayer().isPlaying())
				audioView.itemMediaPause(performEvent);
			if (resetView)
				setPauseView();
		}
	}

	private void seekToPlayer(int sec) {
		if (audioView != null)
			audioView.getPlayer().seekTo(sec);
	}

	public void startPlayer(boolean resetView, boolean performEvent) {
		if (audioView != null) {
			audioView.itemMediaPlay(performEvent);
			if (resetView)
				setPlayView();
		}
	}

	private void setPlayView() {
		audioStateImage.setBackgroundResource(R.drawable.audio_pause_selector);
		audioStateImage.setTag(CURRENT_STATE_PLAY);
	}

	private void setPauseView() {
		audioStateImage.setBackgroundResource(R.drawable.audio_play_selector);
		audioStateImage.setTag(CURRENT_STATE_PAUSE);
	}

	/**
	 * Returns to the start with the play image shown; the polling handler keeps running but
	 * updates only while the player reports playing.
	 */
	public void onCompletion() {
		duration = (audioView != null ? audioView.getDuration() : 0);
		mAudioSeekprogress.setMax(duration);
		mAudioSeekprogress.setProgress(0);
		mAudioTextTime.setText(FormatUtil.formatDuration(0, false, true, true)
				+ "/"
				+ FormatUtil.formatDuration(duration, false, true, true));
		setPauseView();
	}

	/**
	 * Holds the control weakly so queued messages don't keep the view alive; once it is collected,
	 * the loop ends because nothing is rescheduled.
	 */
	static class DelayProgressHandler extends Handler {
		private WeakReference<SeekBarControlView> ref;

		DelayProgressHandler(SeekBarControlView mediaController) {
			ref = new WeakReference<SeekBarControlView>(mediaController);
		}

		@Override
		public void handleMessage(Message msg) {
			SeekBarControlView controller = ref.get();
			if (controller != null) {
				AudioItemView view = controller.audioView;
				if (view != null) {
					try {
						// The position is read only while playing; an IllegalStateException from
						// the player is printed so the loop continues.
						if (view.getPlayer().isPlaying()) {
							int pos = view.getPlayer()
									.getCurrentPosition();
							controller.mAudioSeekprogress.setProgress(pos);
							controller.mAudioTextTime.setText(FormatUtil
									.formatDuration(pos, false, true, true)
									+ "/"
									+ FormatUtil.formatDuration(
											controller.duration, false, true,
											true));
						}
					} catch (IllegalStateException e) {
						e.printStackTrace();
					}
				}
				// Reschedules itself every second for as long as the control exists, until
				// removeMessages cancels it.
				sendEmptyMessageDelayed(MESSAGE_WHAT_PROGRESS, PROGRESS_DELAY);
			}
		}
	}
}
