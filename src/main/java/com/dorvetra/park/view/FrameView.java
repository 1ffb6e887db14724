/*
 * Plays a frame animation on an ImageView by swapping its background resource on a timer. init
 * supplies frame ids, delays, a loop range and a listener. startPlay shows frame 0 and posts the
 * first message, and each message makes the static handler advance currentFrame, fire onPercent at
 * percentIndex, and either stop at the end or jump back into the loop range, optionally playing
 * backward. stopPlay removes the pending message. The handler keeps only a weak reference, so a
 * queued message does not keep the view alive.
 */
package com.dorvetra.park.view;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

public class FrameView extends ImageView {
	private static final int MESSAGE_NEXT = 1;
	private int currentFrame = 0;
	private int frameCount = 0;
	private boolean isRunning = false;
	private boolean isLoop = false;
	/**
	 * A value of -1 means no bound: looping restarts at frame 0 or runs to the last frame.
	 */
	private int startLoop = -1;
	private int endLoop = -1;
	private int[] bgIds = null;
	private int[] frameDurations;
	private boolean stopAtFirst = false;
	/**
	 * When this is 0 and frameDurations is set, each frame uses its own delay; otherwise every
	 * frame waits this many milliseconds.
	 */
	private int commonDuration = 0;
	private FrameViewlistener listener = null;
	private boolean reversal = false;
	/**
	 * Frame index that triggers onPercent. It fires every time currentFrame lands on it, including
	 * on each loop cycle.
	 */
	private int percentIndex = 4;
	private Handler dealyShowHandler = new DealyShowHandler(this);

	static class DealyShowHandler extends Handler{
		
		private WeakReference<FrameView> ref;
		/**
		 * Direction flag for reversal play. It lives in the handler, not the view, so it carries
		 * over between plays.
		 */
		private boolean down = false;
		
		DealyShowHandler(FrameView fv){
			ref = new WeakReference<FrameView>(fv);
		}

		@Override
		public void handleMessage(Message msg) {
			FrameView fv = ref.get();
			if(fv == null)
				return;
			if (fv.isRunning) {
				// Reaching frame 0 or startLoop turns playback forward again, which bounces
				// reversal play between the two ends.
				if (fv.currentFrame == 0 || fv.currentFrame == fv.startLoop) {
					down = false;
				}
				if (down) {
					fv.currentFrame--;
				} else {
					fv.currentFrame++;
				}
				if (fv.currentFrame == fv.percentIndex) {
					if (fv.listener != null) {
						fv.listener.onPercent();
					}
				}

				// For example, with 6 frames, looping, startLoop 2 and endLoop 4: the first pass
				// shows 0 to 5; at 6, frameCount becomes 5 and the frame jumps to 2; after that it
				// cycles 2, 3, 4. With reversal, endLoop -1 and 6 frames, reaching 6 turns back to
				// 4 and counts down to 0.
				if (fv.currentFrame == fv.frameCount) {
					if (!fv.isLoop) {
						fv.stopPlay();
						return;
					}
					if (fv.reversal) {
						down = true;
						fv.frameCount = fv.endLoop == -1 ? fv.frameCount : (fv.endLoop + 1);
						fv.currentFrame = fv.endLoop == -1 ? (fv.frameCount - 2) : (fv.endLoop - 1);
					} else {
						fv.frameCount = fv.endLoop == -1 ? fv.frameCount : (fv.endLoop + 1);
						fv.currentFrame = fv.startLoop == -1 ? 0 : fv.startLoop;
					}
				}
				try {
					fv.setBackgroundResource(fv.bgIds[fv.currentFrame]);
				} catch (NullPointerException e) {}
				// The delay is chosen the same way as in startPlay, so frameDurations must be at
				// least as long as bgIds when it is used.
				sendEmptyMessageDelayed(MESSAGE_NEXT,(fv.commonDuration==0 && fv.frameDurations!=null)?fv.frameDurations[fv.currentFrame]:fv.commonDuration);
			}
		}

	}

	public FrameView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FrameView(Context context) {
		super(context);
	}
	
	/**
	 * @param bgIds
	 * 帧数组
	 * @param frmDurations
	 * 帧延时
	 * 		 仅当commonDuration==0时使用
	 * @param isLoop
	 * 是否循环播放
	 * @param startLoop
	 * 循环起始帧
	 * @param endLoop
	 * 循环终止帧
	 * @param commonDuration
	 * 帧与帧间隔
	 */
	public void init(int[] bgIds,int[] frmDurations, boolean isLoop, int startLoop, int endLoop,int commonDuration, FrameViewlistener listener) {
		// Passing -1 for startLoop, endLoop or commonDuration keeps the earlier value rather than
		// resetting it. init does not start playback.
		this.bgIds = bgIds;
		this.frameDurations = frmDurations;
		this.isLoop = isLoop;
		if (startLoop != -1)
			this.startLoop = startLoop;
		if (endLoop != -1)
			this.endLoop = endLoop;
		if (commonDuration != -1)
			this.commonDuration = commonDuration;
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	/**
	 * The view is made visible even when already running. frameCount is re-read from bgIds on each
	 * start, which undoes any narrowing done by an earlier loop.
	 */
	public void startPlay() {
		if (getVisibility() != View.VISIBLE)
			setVisibility(View.VISIBLE);
		if (isRunning)
			return;
		if (bgIds != null)
			frameCount = bgIds.length;
		if (frameCount == 0)
			return;
		if (listener != null)
			listener.onStartPlay();
		currentFrame = 0;
		this.setBackgroundResource(bgIds[currentFrame]);
		isRunning = true;
		if (dealyShowHandler != null) {
			long delay;
			if(commonDuration == 0 && frameDurations != null)
				delay = frameDurations[currentFrame];
			else
				delay = commonDuration;
			dealyShowHandler.sendEmptyMessageDelayed(MESSAGE_NEXT,delay);
		}
	}

	/**
	 * Also called by the handler when a non-looping play reaches the end, so onStopPlay fires for
	 * both manual and automatic stops.
	 */
	public void stopPlay() {
		if (!isRunning)
			return;
		
		if (listener != null)
			listener.onStopPlay();
		isRunning = false;
		if (dealyShowHandler != null)
			dealyShowHandler.removeMessages(MESSAGE_NEXT);
		if (stopAtFirst)
			this.setBackgroundResource(bgIds[0]);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
	}

	public boolean isStopAtFirst() {
		return stopAtFirst;
	}

	public void setStopAtFirst(boolean stopAtFirst) {
		this.stopAtFirst = stopAtFirst;
	}

	public boolean isReversal() {
		return reversal;
	}

	public void setReversal(boolean reversal) {
		this.reversal = reversal;
	}

	public FrameViewlistener getListener() {
		return listener;
	}

	public void setListener(FrameViewlistener listener) {
		this.listener = listener;
	}

	public boolean isRunning() {
		return isRunning;
	}

	/**
	 * Changes only the flag: false makes the next handled message do nothing and ends the chain,
	 * while true posts nothing by itself.
	 */
	public void setRunning(boolean isRunning) {
		this.isRunning = isRunning;
	}

	public int getPercentIndex() {
		return percentIndex;
	}

	public void setPercentIndex(int percentIndex) {
		this.percentIndex = percentIndex;
	}

	public interface FrameViewlistener {
		public void onStartPlay(); // 开始播放时执行方法

		public void onPercent();

		public void onStopPlay();
	}

}
