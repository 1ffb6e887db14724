/*
 * Turns drags over a view into seeking, volume and brightness changes, and shows a popup centered
 * on the view with the current value. The touch listener passes every event to a GestureDetector
 * whose listener does the work. onDown resets the shared start values and motion type. The first
 * scroll step of a drag only picks the motion type, and later steps apply the change measured from
 * the gesture's first touch point. On finger up or cancel the popup is dismissed, and after a seek
 * drag onProgressEnd runs on up if the current progress is positive.
 */
package com.weldadex.mediaplay;

import com.dorvetra.migu.R;
import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

public class MediaGestureDetectorControl {

	private final Activity mContext;

	private final View view;

	private final IMediaGestureDetectorControl iMediaGestureDetector;

	private PopupWindow mPopupControl;

	private final GestureDetector gestureDetector;

	private final MediaGestureDetectorListener mediaGestureDetectorListener;

	private final MediaTouchListener mediaTouchListener;

	/**
	 * Read at the first applied step of a drag; each later step adds the total offset from the
	 * down point to these, not to the previous step's result.
	 */
	private int startVolume, startBrightness, startProgress;

	/**
	 * Set by the first scroll step of a gesture and kept until the next onDown; the up handler
	 * reads it to decide whether a seek ended.
	 */
	private MotionType motionType;

	/**
	 * While true, scroll steps are consumed without changing anything, but taps still reach the
	 * callback.
	 */
	private boolean lock;

	public MediaGestureDetectorControl(Activity context, View view, IMediaGestureDetectorControl iMediaGestureDetector) {
		this.mContext = context;
		this.view = view;
		this.iMediaGestureDetector = iMediaGestureDetector;
		mediaGestureDetectorListener = new MediaGestureDetectorListener();
		mediaTouchListener = new MediaTouchListener();
		// Built after the listener field is assigned, because getGestureDetectorListener returns
		// that field.
		gestureDetector = new GestureDetector(mContext, getGestureDetectorListener());
	}

	public GestureDetector.OnGestureListener getGestureDetectorListener() {
		return mediaGestureDetectorListener;
	}

	public View.OnTouchListener getMediaTouchListener() {
		return mediaTouchListener;
	}

	public void lock(boolean lock) {
		this.lock = lock;
	}

	enum MotionType {
		// 未知
		UNKNOWN,
		// 进度
		PROGRESS,
		// 音量
		VOLUME,
		// 亮度
		BRIGHTNESS
	}

	private class MediaGestureDetectorListener implements GestureDetector.OnGestureListener {

		@Override
		public boolean onDown(MotionEvent e) {
			// Each new touch starts undecided; the start values are reset (volume and progress to -1,
			// brightness to 0), which later means "not yet read" and is filled on the first scroll step.
			motionType = MotionType.UNKNOWN;
			startVolume = -1;
			startBrightness = 0;
			startProgress = -1;
			return true;
		}

		@Override
		public void onShowPress(MotionEvent e) {

		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return iMediaGestureDetector.onSingleTapUp(e);
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			if (lock) return true;
			if (motionType == MotionType.UNKNOWN) {
				// The dominant axis of the first step picks the mode: mostly horizontal means
				// seek; mostly vertical means brightness left of half the display width, else
				// volume.
				if (Math.abs(distanceX) > Math.abs(distanceY)) {
					motionType = MotionType.PROGRESS;
				} else {
					if (e1.getX() * 2 < mContext.getWindowManager().getDefaultDisplay().getWidth()) {
						motionType = MotionType.BRIGHTNESS;
					} else {
						motionType = MotionType.VOLUME;
					}
				}
				// This step only classifies the drag; values change from the next scroll event on.
				return false;
			}
			if (mPopupControl == null) {
				View layout = LayoutInflater.from(mContext).inflate(R.layout.layout_player_control, null);
				// Measured once with no constraints so its measured size can center the popup
				// below.
				layout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
				// Created on the first applied step and reused for every later drag.
				mPopupControl = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
			}
			if (motionType == MotionType.VOLUME) {
				AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
				ProgressBar progressBar = (ProgressBar) mPopupControl.getContentView().findViewById(R.id.progress_bar);

				// A start volume of -1 reads as unset, so it is read once on the first step.
				if (startVolume == -1) {
					startVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
				}
				int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

				// Dragging up by half the view's height spans the full range, e.g. max 15, start
				// 5, view 1000 px, finger 200 px above the down point: 5 + 200*2/1000*15 = 11.
				int volume = (int) (startVolume + (e1.getY() - e2.getY()) * 2f / view.getHeight() * maxVolume);
				if (volume < 0) {
					volume = 0;
				} else if (volume > maxVolume) {
					volume = maxVolume;
				}

				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);

				// Integer percentage of the maximum, e.g. 11*100/15 = 73.
				progressBar.setProgress(volume * 100 / maxVolume);

				TextView timeView = (TextView) mPopupControl.getContentView().findViewById(R.id.tv_time);
				timeView.setText(String.valueOf(volume));
				timeView.setCompoundDrawablesWithIntrinsicBounds(null, mContext.getResources().getDrawable(R.drawable.ic_player_volume), null, null);
			} else if (motionType == MotionType.BRIGHTNESS) {
				ProgressBar progressBar = (ProgressBar) mPopupControl.getContentView().findViewById(R.id.progress_bar);

				if (startBrightness == 0) {
					// Reads the system brightness setting with 0 as default; a reading of 0 stays
					// "unset" and is read again next step.
					startBrightness = Settings.System.getInt(mContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0);
				}
				int maxBrightness = 255;

				int brightness = (int) (startBrightness + (e1.getY() - e2.getY()) * 2f / view.getHeight() * maxBrightness);
				if (brightness < 0) {
					brightness = 0;
				} else if (brightness > maxBrightness) {
					brightness = maxBrightness;
				}

				WindowManager.LayoutParams attrs = mContext.getWindow().getAttributes();
				// Sets brightness for this window only, as a 0..1 fraction, e.g. 128/255 ≈ 0.50;
				// the system setting is not written.
				attrs.screenBrightness = (float) brightness / maxBrightness;
				mContext.getWindow().setAttributes(attrs);
				progressBar.setProgress(brightness * 100 / maxBrightness);

				TextView timeView = (TextView) mPopupControl.getContentView().findViewById(R.id.tv_time);
				// Shows the level on a 0..15 scale, e.g. 255 gives 15 and 128 gives 7.
				timeView.setText(String.valueOf(brightness * 15 / 255));
				timeView.setCompoundDrawablesWithIntrinsicBounds(null, mContext.getResources().getDrawable(R.drawable.ic_player_brightness), null, null);
			} else if (motionType == MotionType.PROGRESS) {
				int totalProgress = iMediaGestureDetector.getMaxProgress();
				// With no known total (0 or less) the step ends here and the popup is not shown.
				if (totalProgress <= 0) {
					return false;
				}
				if (startProgress == -1) {
					startProgress = iMediaGestureDetector.getCurrentProgress();
				}

				// A drag across the full view width moves 300 000 units; e.g. width 1080, start 60
				// 000, 540 px to the right gives 60 000 + 150 000 = 210 000.
				int progress = (int) (startProgress + (e2.getX() - e1.getX()) * 300 * 1000 / view.getWidth());
				if (progress < 0) {
					progress = 0;
				} else if (progress > totalProgress) {
					progress = totalProgress;
				}

				TextView timeView = (TextView) mPopupControl.getContentView().findViewById(R.id.tv_time);
				SpannableString ss = new SpannableString(parseSec(progress) + "/" + parseSec(totalProgress));
				// Colors only the current-position part, whose length is that of its formatted
				// text.
				ss.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.primary)), 0, parseSec(progress).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				timeView.setText(ss);
				// The icon compares with the position at the drag's start, not the previous step.
				if (progress < startProgress) {
					timeView.setCompoundDrawablesWithIntrinsicBounds(null, mContext.getResources().getDrawable(R.drawable.ic_player_rewind), null, null);
				} else {
					timeView.setCompoundDrawablesWithIntrinsicBounds(null, mContext.getResources().getDrawable(R.drawable.ic_player_forward), null, null);
				}

				ProgressBar progressBar = (ProgressBar) mPopupControl.getContentView().findViewById(R.id.progress_bar);
				progressBar.setProgress((progress) * 100 / totalProgress);

				// A seek clamped to the total is set 1000 units before it, while the popup still
				// shows the total.
				if (progress >= totalProgress) {
					progress = totalProgress - 1000;
					iMediaGestureDetector.setCurrentProgress(progress);
				} else {
					iMediaGestureDetector.setCurrentProgress(progress);
				}
			}
			int[] locations = new int[2];
			view.getLocationInWindow(locations);
			// Horizontally offset by half the view's spare width; vertically centered over the
			// view using its y position in the window.
			mPopupControl.showAtLocation(view,
					Gravity.TOP | Gravity.LEFT,
					(view.getWidth() - mPopupControl.getContentView().getMeasuredWidth()) / 2,
					locations[1] + (view.getHeight() - mPopupControl.getContentView().getMeasuredHeight()) / 2);
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {

		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			return false;
		}
	}

	protected class MediaTouchListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Up and cancel both hide the popup, but only up ends a seek; the event still goes to
			// the detector afterwards.
			if (event.getAction() == MotionEvent.ACTION_UP) {
				if (mPopupControl != null && mPopupControl.isShowing()) {
					mPopupControl.dismiss();
				}
				if (iMediaGestureDetector.getCurrentProgress() > 0 && motionType == MotionType.PROGRESS) {
					iMediaGestureDetector.onProgressEnd();
				}
			} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
				if (mPopupControl != null && mPopupControl.isShowing()) {
					mPopupControl.dismiss();
				}
			}
			return gestureDetector.onTouchEvent(event);
		}
	}

	/**
	 * Formats a millisecond count as MM:SS, or HH:MM:SS from one hour up; e.g. 3 725 000 gives
	 * 01:02:05 and 125 000 gives 02:05.
	 */
	public String parseSec(int time) {
		int seconds = time / 1000 % 60;
		int minutes = time / 1000 / 60 % 60;
		int hours = time / 1000 / 3600;
		if (hours > 0) {
			return String.format("%02d:%02d:%02d", hours, minutes, seconds).toString();
		} else {
			return String.format("%02d:%02d", minutes, seconds).toString();
		}
	}
}
