/*
 * Shows an image view only while the music service's media player is playing, cycles it through
 * three frame drawables every 300 ms, and opens the player activity when tapped. When attached to
 * a window it registers a state receiver wrapping an observer of this view, then reads the player
 * once to set its starting state; when detached it unregisters that receiver. setPlaying switches
 * visibility and the frame handler together, so the animation runs only while the view is visible.
 * The handler holds the view weakly and schedules its next frame from inside handleMessage for as
 * long as it is running.
 */
package com.dorvetra.park.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dorvetra.migu.R;
import com.dorvetra.ting.activity.MiguTingPlayAct;
import com.dorvetra.ting.play.MusicService;
import com.dorvetra.ting.receiver.MusicServiceStateReceiver;

import java.lang.ref.WeakReference;

/**
 * 正在播放的动画指示UI
 *
 */
public class AudioPlayingAniUI extends ImageView implements View.OnClickListener {
	
	/**
	 * Created on each attach and cleared on detach; onDetachedFromWindow assumes it is
	 * non-null.
	 */
	private MusicServiceStateReceiver receiver;
	/**
	 * Last value passed to setPlaying; setPlaying acts only when the new value differs, so
	 * repeated calls with the same state never restart the animation.
	 */
	private boolean playing = false;
	private FrameHandler frameHandler;
	
	/**
	 * 播放时的动画图片帧
	 *
	 */
	private static class FrameHandler extends Handler{
		/**
		 * Delay in milliseconds between frames; it is static and not final, so a change applies to
		 * the next frame scheduled by every instance.
		 */
		public static int frameDuration = 300;
		private static final int[] frameResources = new int[]{
			R.drawable.home_playing_1,R.drawable.home_playing_2,R.drawable.home_playing_3	
		};
		
		/**
		 * Held weakly so messages still queued on the handler's looper do not keep the view alive
		 * once it is gone.
		 */
		private WeakReference<ImageView> viewRef;
		
		public FrameHandler(ImageView view){
			super();
			viewRef = new WeakReference<ImageView>(view);
		}
		/**
		 * Starts at 0 to match home_playing_1, which the view's constructor shows first, so the
		 * first tick moves to the second frame.
		 */
		private int frameIndex = 0;
		private boolean running = false;
		private int frameCount = frameResources.length;
		
		/**
		 * Starting posts one delayed message and handleMessage chains the rest; stopping removes
		 * the pending message with what 0, which ends the chain. Calls with the current value do
		 * nothing, so at most one frame message is queued.
		 */
		public void setRunning(boolean v){
			if(running != v){
				running = v;
				if(running)
					sendEmptyMessageDelayed(0, frameDuration);
				else{
					removeMessages(0);
				}
			}
		}
		
		@Override
		public void handleMessage(Message msg) {
			ImageView view = viewRef.get();
			// If the view has been collected nothing is rescheduled, so the frame chain ends on
			// its own.
			if(view!=null){
				// Wraps over the three frames: with frameCount 3 the index runs 0, 1, 2, 0.
				frameIndex = (frameIndex+1)%frameCount;
				view.setImageResource(frameResources[frameIndex]);
				if(running)
					sendEmptyMessageDelayed(0,frameDuration);
				super.handleMessage(msg);
			}
		}
	};
	
	/**
	 * Starts on the first frame and hidden; it appears only once setPlaying(true) is called.
	 */
	public AudioPlayingAniUI(Context ctx,float scale) {
		super(ctx);
		setImageResource(R.drawable.home_playing_1);
		setOnClickListener(this);
		frameHandler = new FrameHandler(this);
		setVisibility(GONE);
	}
	
	/**
	 * 创建并添加到父视图
	 * @param linearLayout			   		父视图
	 * @param scale					    	缩放率
	 * @param rightOfId					位于此视图的右边
	 * @param belowId						位于此视图的下边
	 * @param contentId					位于此视图的左边
	 * @param anchor						位于此视图的上边
	 */
	public static AudioPlayingAniUI setup(Context context,
			RelativeLayout linearLayout,float scale,int rightOfId,int belowId,int contentId,int anchor){
		return create(context,linearLayout,scale,rightOfId,belowId,contentId,anchor);
	}

	public static AudioPlayingAniUI create(Context context,
			RelativeLayout linearLayout,float scale,int rightOfId,int belowId,int contentId,int anchor){
		AudioPlayingAniUI ui = new AudioPlayingAniUI(context, scale);
		// Sizes scale from design pixels: at scale 1.0 the margin is 8 and the view is 145 by 145
		// with 8 pixels of right and bottom padding. An id of 0 or less means that side has no
		// rule; with neither vertical id it sits at the parent's bottom, with neither horizontal
		// id at its right.
		int margin = (int)(8 * scale);
		ui.setPadding(0,0,margin,margin);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int)(137 * scale)+margin,(int)(137 * scale)+margin);
		if(belowId>0 || anchor>0){
			if(belowId>0)
				lp.addRule(RelativeLayout.BELOW,belowId);
			if(anchor>0)
				lp.addRule(RelativeLayout.ABOVE,anchor);
		}else{
			lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		}
		if(rightOfId>0||contentId>0){
			if(rightOfId>0)
				lp.addRule(RelativeLayout.RIGHT_OF,rightOfId);
			if(contentId>0)
				lp.addRule(RelativeLayout.LEFT_OF,contentId);
		}else{
			lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		}
		
		ui.setLayoutParams(lp);
		linearLayout.addView(ui);
		return ui;
	}
	
	/**
	 * Visibility and the frame handler change in the same step, so the view never animates while
	 * hidden.
	 */
	final synchronized void setPlaying(boolean v){
		if(playing != v){
			playing = v;
			if(playing){
				setVisibility(VISIBLE);
				frameHandler.setRunning(true);
			}else{
				setVisibility(GONE);
				frameHandler.setRunning(false);
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		Context ctx = getContext();
		Intent intent = new Intent(ctx,MiguTingPlayAct.class);		
		if (!(ctx instanceof Activity)) {
          	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); //非Activity上下文启动时需要新任务
      	}
		ctx.startActivity(intent);
	}

	@Override
	protected void onAttachedToWindow() {

        // Registers once per attach; onDetachedFromWindow clears the field, so the next attach
        // registers again.
        if(receiver==null){   
             //监听播放器的播放状态            
             receiver = new MusicServiceStateReceiver(new PlayingStateObserver(this));
             receiver.register(getContext());
        }
        // With no service instance the state is left as it was, and any exception while reading
        // the player also leaves it unchanged.
        try{
	        //初始化状态
	        if(MusicService.instance!=null){
	        	MediaPlayer mplayer = MusicService.instance.getMediaPlayer();
	        	if(mplayer!=null && mplayer.isPlaying()){
	                  setPlaying(true);
	        	}else{
	        		setPlaying(false);
	        	}
	        }
        }catch(Exception ex){
        	
        }
		super.onAttachedToWindow();
	}
    
	@Override
    protected void onDetachedFromWindow() {
    	// Pairs with the registration in onAttachedToWindow; the receiver field is cleared so a later
    	// reattach registers a new one.
    	receiver.unregister(getContext());
    	receiver = null;
    	super.onDetachedFromWindow();
    }
}
