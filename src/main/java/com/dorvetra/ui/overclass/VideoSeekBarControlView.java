/*
 * Shows a seek bar, an elapsed/total time text, a play/pause toggle and a back button for a
 * VideoView taken once from the Callback. A Handler polls the video once a second while its loop
 * runs and moves the bar and text to the current position. Dragging the bar pauses the item and
 * stops that loop; releasing it seeks the video, resumes play and restarts the loop. The toggle
 * image's tag holds PLAY or PAUSE as the current state, so onClick, onStopTrackingTouch and
 * setPlayView/setPauseView must keep tag and icon in step. resetSeekBar should run once the
 * video's duration is known, because the bar's maximum and the total time come from it.
 */
package com.dorvetra.ui.overclass;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dorvetra.common.FormatUtil;
import com.dorvetra.migu.R;
import com.dorvetra.ui.item.PlayableItemInterface;

import java.lang.ref.WeakReference;

@SuppressLint("ViewConstructor")
public class VideoSeekBarControlView extends LinearLayout 
							implements View.OnClickListener, SeekBar.OnSeekBarChangeListener 
{
	/**
	 * Tag values for the toggle image: PLAY means the video is playing and the pause icon is
	 * shown, PAUSE the reverse.
	 */
	private static final String PLAY = "play";
	private static final String PAUSE = "pause";
	private static final int MESSAGE_WHAT_PROGRESS = 0;
	/**
	 * Polling interval in milliseconds between progress ticks.
	 */
	private static final int PROGRESS_DELAY = 1000;
	SeekBar mVideoSeekprogress;
	private ImageView mVideoImageControl;
	TextView mVideoTextTime;
	
	VideoView mVoideView;
	/**
	 * Total length cached by resetSeekBar; it is the bar's maximum and the second half of the time
	 * text, and stays 0 until resetSeekBar runs.
	 */
	int mDuration;
	PlayableItemInterface mPlayableItem;
	
	Callback callback;
	/**
	 * Its queued MESSAGE_WHAT_PROGRESS messages form the progress loop, and removing them ends it.
	 */
	final Handler delayProgressHandler = new DelayProgressHanlder(this);
	
	public VideoSeekBarControlView(Context context, PlayableItemInterface playableItem,
			Callback callback) 
	{
		super(context);
		this.callback = callback;
		mPlayableItem = playableItem;
		mVoideView = callback.getVideoView();
		
		View videoView = View.inflate(context, R.layout.video_seekbar, null);
		mVideoSeekprogress = (SeekBar)videoView.findViewById(R.id.video_seekbar_seekbar);
		mVideoSeekprogress.setOnSeekBarChangeListener(this);
		
		mVideoImageControl = (ImageView) videoView.findViewById(R.id.video_seekbar_img_playctrl);
		// The toggle starts tagged PAUSE, so the first click takes the play branch of onClick.
		mVideoImageControl.setTag(PAUSE);
		mVideoImageControl.setBackgroundResource(R.drawable.audio_play_selector);
		mVideoImageControl.setOnClickListener(this);
		videoView.findViewById(R.id.video_seekbar_img_back).setOnClickListener(this);
		
		mVideoTextTime = (TextView) videoView.findViewById(R.id.video_seekbar_tv_progress);
		
		LinearLayout.LayoutParams r_params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		addView(videoView, r_params);
	}
	
	/**
	 * Queues the first tick one second out; each handled tick queues the next, so calling this
	 * again without stopUpdateProgress starts a second, parallel chain.
	 */
	public void startUpdateThread(){
		delayProgressHandler.sendEmptyMessageDelayed(MESSAGE_WHAT_PROGRESS, PROGRESS_DELAY);
	}
	
	/**
	 * Removing the queued tick ends the chain, because only a handled tick schedules the next one.
	 */
	public void stopUpdateProgress(){
		delayProgressHandler.removeMessages(MESSAGE_WHAT_PROGRESS);
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Only drags update the text here; ticks set progress through the handler, which writes
		// the text itself.
		if (fromUser){
			seekBar.setProgress(progress);
			mVideoTextTime.setText(FormatUtil.formatDuration(Integer.valueOf(progress), false, true, true)
					+ "/" + FormatUtil.formatDuration(Integer.valueOf(mDuration), false, true, true));
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// Pauses playback and halts polling so ticks do not move the thumb while it is being
		// dragged.
		mPlayableItem.itemMediaPause(false);
		delayProgressHandler.removeMessages(MESSAGE_WHAT_PROGRESS);
	}
	
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Progress is in VideoView position units, because the bar's max is the video duration and
		// ticks set it from getCurrentPosition.
		mVoideView.seekTo(seekBar.getProgress());
		// Releasing always resumes playback, so the toggle is switched to PLAY if it was paused.
		if (!mVideoImageControl.getTag().equals(PLAY)) {
			mVideoImageControl.setBackgroundResource(R.drawable.audio_pause_selector);
			mVideoImageControl.setTag(PLAY);
		}
		mPlayableItem.itemMediaPlay(false);
		
		// Restarts the progress loop that onStartTrackingTouch removed.
		delayProgressHandler.sendEmptyMessageAtTime(MESSAGE_WHAT_PROGRESS, PROGRESS_DELAY);
	}

	@Override
	public void onClick(View v) {
		// The tag decides the action: a playing video is paused and a paused one played; any other
		// tag leaves the click unhandled.
		if (v.getId() == R.id.video_seekbar_img_playctrl){
			if (v.getTag().equals(PLAY)) {
				v.setBackgroundResource(R.drawable.video_play_selector);
				mPlayableItem.itemMediaPause(true);
				v.setTag(PAUSE);
			}
			else if (v.getTag().equals(PAUSE)){
				v.setBackgroundResource(R.drawable.video_pause_selector);
				mPlayableItem.itemMediaPlay(true);
				v.setTag(PLAY);
			}
		}else if(v.getId() == R.id.video_seekbar_img_back){
			callback.clickBack();
		}
	}

	public void resetSeekBar(){
		// With no VideoView the duration is 0, so the bar gets a maximum of 0.
		mDuration = getDuration();
		mVideoSeekprogress.setMax(mDuration);
		mVideoSeekprogress.setProgress(0);
		mVideoTextTime.setText(
				FormatUtil.formatDuration(Integer.valueOf(0), false, true, true)
				+ "/" + FormatUtil.formatDuration(Integer.valueOf(mDuration), false, true, true));
	}
	
	public void setPlayView(){
		mVideoImageControl.setBackgroundResource(R.drawable.video_pause_selector);
		mVideoImageControl.setTag(PLAY);
	}

	public void setPauseView(){
		mVideoImageControl.setBackgroundResource(R.drawable.video_play_selector);
		mVideoImageControl.setTag(PAUSE);
	}
	
	private int getDuration(){
		int duration = 0;
		if (null != mVoideView)
			duration = mVoideView.getDuration();
		return duration;
	}
	
	/**
	 * 内部回调
	 *
	 */
	public interface Callback{
		/**
		 * Called once, in the constructor; the returned view is kept for seeking and polling.
		 */
		VideoView getVideoView();
		/**
		 * Invoked when the back image is clicked.
		 */
		void clickBack();
	}
	
	static class DelayProgressHanlder extends Handler {
		private WeakReference<VideoSeekBarControlView> ref;
		
		/**
		 * The weak reference lets a queued tick outlive the view without keeping it in memory;
		 * once the view is collected, the next tick finds null and the loop stops.
		 */
		DelayProgressHanlder(VideoSeekBarControlView vscView){
			ref = new WeakReference<VideoSeekBarControlView>(vscView);
		}
		
		@Override
		public void handleMessage(Message msg) {
			VideoSeekBarControlView vscView = ref.get();
			if(vscView != null){
				// While paused nothing is updated, but the tick is still rescheduled, so polling
				// continues until stopUpdateProgress.
				if (vscView.mVoideView.isPlaying()){
					int currentPosition = vscView.mVoideView.getCurrentPosition();
					vscView.mVideoSeekprogress.setProgress(currentPosition);
					vscView.mVideoTextTime.setText(
							FormatUtil.formatDuration(Integer.valueOf(currentPosition), false, true, true)
							+ "/" + FormatUtil.formatDuration(Integer.valueOf(vscView.mDuration), false, true, true));
				}
				vscView.delayProgressHandler.sendEmptyMessageDelayed(MESSAGE_WHAT_PROGRESS, PROGRESS_DELAY);
			}
		}
	}
}
