/*
 * Plays a video stored inside the book as a region of a file, given by a file name, byte offset
 * and length from the reader's media info. Inline, it stacks mVideoView, a thumbnail, an optional
 * full-screen button and a centered play button inside the item bounds. Full screen adds a black
 * RelativeLayout holding a second VideoView, plus the seek bar control, as WindowManager overlays,
 * and hands the playback position across in both directions. The page lifecycle methods build the
 * children, open the video, stop it and free the thumbnail. A play/pause/stop state shared by the
 * media methods and the completion listener decides what itemMediaPlayPause does.
 */
package com.dorvetra.ui.item;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;

import cn.tallenix.xbook.io.MediaInfo;
import cn.tallenix.xbook.item.BaseItem;
import cn.tallenix.xbook.item.VideoItem;

import com.dorvetra.common.DisplayHelper;
import com.dorvetra.migu.R;
import com.dorvetra.park.activity.BCViewAct;
import com.dorvetra.park.activity.ReadingAct;
import com.dorvetra.reader.BookReader;
import com.dorvetra.ui.overclass.VideoSeekBarControlView;
import com.dorvetra.ui.overclass.VideoView;
import com.dorvetra.ui.page.BasePageView;

@SuppressLint("ViewConstructor")
public class VideoItemView extends BaseItemView implements PlayableItemInterface {

	public static final int VIDEO_STATE_PLAY = 0;
	public static final int VIDEO_STATE_PAUSE = 1;
	public static final int VIDEO_STATE_STOP = 2;

	private VideoView mVideoView;// 控制非全屏时的视频视图
	private VideoView mCopyVideoView;// 复制的视频视图，供全屏时使用
	private RelativeLayout mCopyView;// 复制的视频视图的布局，供页面浮层使用
	private VideoSeekBarControlView mSeekbarCtrl;

	/**
	 * Starts at STOP, so the first itemMediaPlayPause call plays.
	 */
	private int mVVState = VIDEO_STATE_STOP;
	/**
	 * Position handed between the inline and full-screen views; reads below 1 are clamped to 1
	 * before use.
	 */
	private int mCurrentPosition = 1;
	private Bitmap mThumbBitmap;
	
	private ImageView thumbView,mBtnPlay,mBtnFull;

	private long offset, length;
	private String fileName;
	/**
	 * Set to PAUSE only by itemMediaPause and checked only by itemMediaResume; nothing here sets
	 * it back.
	 */
	private int mediaState = -1;
	private boolean autoFullScreen = false;//是否自动全屏播放，即读物之外的播放动作
	private boolean backFrontCover = false;//是否回封面
	private WindowManager windowManager;
	private WindowManager.LayoutParams windowParams_video,windowParams_Seekbar;
	BookReader reader;
	/**
	 * 视频view的监听
	 */
	VideoView.OnStateListener stateListener = new VideoView.OnStateListener() {
		
		// mSeekbarCtrl exists only when the item can go full screen or auto full screen, hence the
		// null check; this listener is shared by both views.
		@Override
		public void onPrepared(MediaPlayer mMediaPlayer,boolean autoPlay) {
			if(mSeekbarCtrl!=null) mSeekbarCtrl.resetSeekBar();
		}
		
		@Override
		public void onOpenError(Exception ex) {
			
		}
		
		@Override
		public void onNullUri() {
			
		}
		
		@Override
		public void onNullSurfaceHolder() {
			
		}
		
		@Override
		public boolean onError(MediaPlayer mMediaPlayer, int framework_err,int impl_err) {
			return false;
		}
		
		@Override
		public void onCompletion(MediaPlayer mMediaPlayer) {
			// A looping item goes straight back to PLAY and restarts whichever view is active, so
			// the play button stays hidden; it shows only when the video really ended.
			if (baseItem.getItemOption().isLoop()) {
				mVVState = VIDEO_STATE_PLAY;
				if (isFullScreen) {
					mCopyVideoView.seekTo(1);
					mCopyVideoView.start();
				} else {
					mVideoView.seekTo(1);
					mVideoView.start();
				}
			} else {
				// Non-looping end: the play button comes back and the state becomes STOP.
				mBtnPlay.setVisibility(View.VISIBLE);
				mVVState = VIDEO_STATE_STOP;
				if (isFullScreen) {
					//刷新SeekBar
					mSeekbarCtrl.stopUpdateProgress();
					mCopyVideoView.seekTo(1);
					mSeekbarCtrl.setPauseView();
					mSeekbarCtrl.resetSeekBar();
					//退出全屏
					if (backFrontCover) {
						// With backFrontCover, the end of the video is handed to whichever of the
						// ReadingAct and BCViewAct instances exist, instead of restoring the
						// inline view.
						if (ReadingAct.getInstance() != null)
							ReadingAct.getInstance().readCompleted(0);
						if (BCViewAct.getInstance() != null)
							BCViewAct.getInstance().toFCViewAct();
					} else
						exitFullSc();
				} else {
					// Inline end undoes the pauseBg done by itemMediaPlay, rewinds, and sends the
					// same page event 7 that itemMediaStop sends.
					basePageView.getmController().resumeBg();
					mVideoView.seekTo(1);
					basePageView.performEvent(itemId, 7);
				}
				// Runs after both non-looping branches, so page flipping resumes whether or not
				// the video was full screen.
				basePageView.getmController().scheduleFlip(false, false);// 恢复对话框的自动翻页
			}
		}
		
		
		@Override
		public void onBufferingUpdate(MediaPlayer mp, int percent) {
			
		}
	};

	public VideoItemView(Context context, BasePageView page, BaseItem baseItem, DisplayHelper displayHelp,BookReader reader) {
		super(context, page, baseItem, displayHelp);
		this.reader = reader;
		// The item must be a VideoItem or these casts throw; the media info locates the video as a
		// region inside a file.
		MediaInfo mediaInfo = reader.getMediaInfo(((VideoItem) baseItem).getVideoIndex());
		autoFullScreen = ((VideoItem) baseItem).isAutoFullscreen();
		backFrontCover = ((VideoItem)baseItem).isBackFrontCover();
		offset = mediaInfo.getOffset();
		length = mediaInfo.getLength();
		fileName = mediaInfo.getFileName();
		
		// init reads autoFullScreen, so it must run after the fields above are set.
		init();
	}

	private void init() {
		mVideoView = new VideoView(context);
		// Children are positioned with explicit layout calls against boundW and boundH, not by
		// layout parameters.
		mVideoView.layout(0, 0, boundW, boundH);
		mVideoView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// While the play button is hidden, a tap pauses and is consumed; once the button
				// shows, the touch passes on so the button can be clicked.
				if(mBtnPlay.getVisibility()!=View.VISIBLE){
					itemMediaPause(true);
					return true;
				}
				return false;
			}
		});

		// 预览视图
		thumbView = new ImageView(context);
		thumbView.setScaleType(ScaleType.FIT_XY);
		ViewGroup.LayoutParams lp_thumb = new ViewGroup.LayoutParams(100, 100);
		thumbView.setLayoutParams(lp_thumb);
		thumbView.layout(0, 0, boundW, boundH);
		//播放按钮
		mBtnPlay = new ImageView(context);
		mBtnPlay.setScaleType(ScaleType.FIT_XY);
		mBtnPlay.setImageResource(R.drawable.video_play);
		ViewGroup.LayoutParams lp_play = new ViewGroup.LayoutParams(100, 100);
		mBtnPlay.setLayoutParams(lp_play);
		mBtnPlay.measure(0, 0);
		int play_wh = context.getResources().getDimensionPixelSize(R.dimen.item_video_notfull_playwh);
		// Centers a play_wh square: with boundW 400, boundH 300 and play_wh 80 it spans 160,110 to
		// 240,190.
		mBtnPlay.layout(boundW/2-play_wh/2, boundH/2-play_wh/2, boundW/2+play_wh/2, boundH/2+play_wh/2);
		mBtnPlay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				itemMediaPlay(true);
			}
		});
		//全屏按钮
		if(canFullScreen) {
			mBtnFull = new ImageView(context);
			mBtnFull.setScaleType(ScaleType.FIT_XY);
			mBtnFull.setImageResource(R.drawable.video_fullscreen);
			ViewGroup.LayoutParams lp_full = new ViewGroup.LayoutParams(80, 80);
			mBtnFull.setLayoutParams(lp_full);
			int full_wh = context.getResources().getDimensionPixelSize(R.dimen.item_video_notfull_fullwh);
			int full_top = context.getResources().getDimensionPixelSize(R.dimen.item_video_notfull_full_top);
			int full_right = context.getResources().getDimensionPixelSize(R.dimen.item_video_notfull_full_right);
			// Puts the button in the top-right corner, inset full_right from the right edge and
			// full_top from the top.
			mBtnFull.layout(boundW-full_wh-full_right, full_top, boundW-full_right, full_wh+full_top);
			mBtnFull.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					fullScreen();
				}
			});
		}
		
		//全屏模式往顶层视图写入
		if(canFullScreen || autoFullScreen) {
			// The overlay views and window parameters exist only in this branch; otherwise they
			// stay null and fullScreen or exitFullSc must not run.
			windowManager = (WindowManager) getContext().getSystemService("window");
			windowParams_video = new WindowManager.LayoutParams();
			windowParams_video.gravity = Gravity.LEFT|Gravity.TOP;
			windowParams_video.x = 0;
			windowParams_video.y = 0;
			windowParams_video.width = WindowManager.LayoutParams.MATCH_PARENT;
			windowParams_video.height = WindowManager.LayoutParams.MATCH_PARENT;
			// Not focusable, so key input stays with the activity window while the overlay covers
			// the screen.
			windowParams_video.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON // 一直亮屏
					| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
					| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
					| WindowManager.LayoutParams.FLAG_FULLSCREEN;
			windowParams_video.format = PixelFormat.TRANSLUCENT;
			windowParams_video.windowAnimations = 0;
			
			windowParams_Seekbar = new WindowManager.LayoutParams();
			// The seek bar is a separate full-width window pinned to the bottom, above the video
			// overlay.
			windowParams_Seekbar.gravity = Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM;
			windowParams_Seekbar.width = WindowManager.LayoutParams.MATCH_PARENT;
			windowParams_Seekbar.height = WindowManager.LayoutParams.WRAP_CONTENT;
			windowParams_Seekbar.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON // 一直亮屏
					| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
					| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
					| WindowManager.LayoutParams.FLAG_FULLSCREEN;
			windowParams_Seekbar.format = PixelFormat.TRANSLUCENT;
			windowParams_Seekbar.windowAnimations = 0;
			
			mCopyView = new RelativeLayout(context);
			mCopyView.setBackgroundColor(Color.BLACK);
			mCopyVideoView = new VideoView(context);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			lp.addRule(RelativeLayout.CENTER_IN_PARENT);
			mCopyVideoView.setLayoutParams(lp);
			mCopyView.addView(mCopyVideoView);
			mCopyView.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Each ACTION_DOWN on the full-screen video shows or hides the seek bar.
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						if(mSeekbarCtrl.getVisibility()==View.VISIBLE){
							mSeekbarCtrl.setVisibility(View.INVISIBLE);
						}else{
							mSeekbarCtrl.setVisibility(View.VISIBLE);
						}
						return true;
					}
					return false;
				}
			});
			// The seek bar always drives the full-screen copy, never the inline view.
			mSeekbarCtrl = new VideoSeekBarControlView(context, this, new VideoSeekBarControlView.Callback() {
				@Override
				public VideoView getVideoView() {
					return mCopyVideoView;
				}
				@Override
				public void clickBack() {
					if (backFrontCover) {
						if (ReadingAct.getInstance() != null)
							ReadingAct.getInstance().readCompleted(0);
						if (BCViewAct.getInstance() != null)
							BCViewAct.getInstance().toFCViewAct();
					} else
						exitFullSc();
				}
			});
			mSeekbarCtrl.resetSeekBar();
		}
	}
	
	@Override
	protected void fullScreen() {
		super.fullScreen();
		isFullScreen = true;
		//读取当前播放进度
		mCurrentPosition = mVideoView.getCurrentPosition();
		mCurrentPosition = mCurrentPosition >= 1 ? mCurrentPosition: 1;
		//非全屏模式设置设置
		if (basePageView.getmController() == null) 
			basePageView.pause(); 
		else
			basePageView.getmController().pause();
		// The inline player stops before the copy opens, so only one plays at a time.
		mVideoView.stopPlayback();
		//全屏模式再设置
		windowManager.addView(mCopyView, windowParams_video);
		windowManager.addView(mSeekbarCtrl, windowParams_Seekbar);
		// The copy opens the same file region and seeks to the saved position.
		mCopyVideoView.setVideoPath(fileName, offset, length, stateListener);
		mCopyVideoView.seekTo(mCurrentPosition);
		// isFullScreen is already true, so this starts the copy and the seek bar updater.
		itemMediaPlay(false);
		mSeekbarCtrl.resetSeekBar();
	}
	
	private void exitFullSc() {
		isFullScreen = false;//退出全屏需要改变isFullScreen状态
		mBtnPlay.setVisibility(View.VISIBLE);
		// Read before pause and stopPlayback, then clamped, so the inline view resumes at the same
		// spot.
		mCurrentPosition = mCopyVideoView.getCurrentPosition();
		mCurrentPosition = mCurrentPosition >= 1 ? mCurrentPosition : 1;
		mCopyVideoView.pause();	
		mCopyVideoView.stopPlayback();
		mSeekbarCtrl.setPauseView();// 重置SeekBar 复原视图
		mSeekbarCtrl.stopUpdateProgress();
		windowManager.removeView(mCopyView);
		windowManager.removeView(mSeekbarCtrl);
		// 原始的视频view
		mVideoView.setVideoPath(fileName, offset, length,stateListener);
		mVideoView.seekTo(mCurrentPosition);
		if (basePageView.getmController() == null){
			basePageView.resume();
		}else{
			basePageView.getmController().resume(); 
		}
	}

	@Override
	public void beforeEnter() {
		super.beforeEnter();
		// Clears children from an earlier entry so re-adding them doesn't give a view a second
		// parent.
		removeAllViews();
		if (autoFullScreen) {//自动全屏播放添加时先都隐藏
			if(canFullScreen)mBtnFull.setVisibility(View.INVISIBLE);
			mVideoView.setVisibility(View.INVISIBLE);
			mBtnPlay.setVisibility(View.INVISIBLE);
			thumbView.setVisibility(View.INVISIBLE);
		}
		addView(mVideoView);
		// Fetched on every entry because itemMediaPlay and afterLeave recycle the thumbnail.
		mThumbBitmap = reader.getBitmapMedia(((VideoItem) baseItem).getVideoThumbIndex());
		try {
			thumbView.setImageBitmap(mThumbBitmap);
			addView(thumbView);
		} catch (java.lang.NullPointerException e) {

		}
		if(canFullScreen) addView(mBtnFull);
		// Added last so it draws above the video and thumbnail.
		addView(mBtnPlay);
	}

	@Override
	public void afterEnter() {
		// The inline view opens first; with autoFullScreen, fullScreen then reads its position
		// (clamped to 1) and stops it.
		mVideoView.setVideoPath(fileName, offset, length,stateListener);
		mVideoView.seekTo(1);
		if (autoFullScreen){
			fullScreen();
		}
		// Undoes the hiding done in beforeEnter for auto full screen.
		thumbView.setVisibility(View.VISIBLE);
		if(canFullScreen) mBtnFull.setVisibility(View.VISIBLE);
		mVideoView.setVisibility(View.VISIBLE);
		mBtnPlay.setVisibility(View.VISIBLE);
		// 自动播放
		if (baseItem.getItemOption().isAutoplay()) {
			itemMediaPlay(true);
		}
		super.afterEnter();
	}

	@Override
	public void beforeLeave() {
		super.beforeLeave();
		// Leaving full screen first also removes the overlay windows before the inline player
		// stops.
		if (isFullScreen) {
			//退出全屏
			exitFullSc();
		}
		//关闭声音
		if(mVideoView.isPlaying()){
			mVideoView.pause();
		}
		mVideoView.stopPlayback();
		mVVState = VIDEO_STATE_STOP;
	}

	@Override
	public void afterLeave() {
		super.afterLeave();
		// itemMediaPlay may already have recycled and nulled the bitmap; the image is detached
		// before recycling so the ImageView never draws a recycled bitmap.
		if (mThumbBitmap != null && !mThumbBitmap.isRecycled()) {
			thumbView.setImageBitmap(null);
			mThumbBitmap.recycle();
			mThumbBitmap = null;
		}
		removeAllViews();
	}
	
	@Override
	public void unload() {
		super.unload();
	}
	
	@Override
	public void itemMediaPlay(boolean notify) {
		// Tells the page about this item's group and id with code 2 before playback starts.
		basePageView.mutexOperation(baseItem.getGroup(), baseItem.getItemId(), 2);
		// 备份当前播放视频的状态
		mVVState = VIDEO_STATE_PLAY;
		mBtnPlay.setVisibility(View.INVISIBLE);
		thumbView.setVisibility(View.INVISIBLE);
		// The thumbnail is freed on the first play and only fetched again in beforeEnter.
		thumbView.setImageBitmap(null);
		if (mThumbBitmap != null && !mThumbBitmap.isRecycled()) {
			mThumbBitmap.recycle();
			mThumbBitmap = null;
		}
		if (isFullScreen) {// 全屏
			mSeekbarCtrl.setPlayView();
			mSeekbarCtrl.startUpdateThread();//重开Handler
			mCopyVideoView.start();
		} else {// 非全屏
			// Background playback is paused while the inline video plays; pause, stop and
			// completion call resumeBg to undo it.
			basePageView.getmController().pauseBg();
			mVideoView.start();
			if (notify) basePageView.performEvent(itemId, 5);
		}
	}

	@Override
	public void itemMediaPause(boolean notify) {
		mVVState = VIDEO_STATE_PAUSE;
		mBtnPlay.setVisibility(View.VISIBLE);
		if (isFullScreen) {// 全屏
			mSeekbarCtrl.setPauseView();
			mSeekbarCtrl.stopUpdateProgress();
			mCopyVideoView.pause();
		} else {// 非全屏
			basePageView.getmController().resumeBg();
			mVideoView.pause();
			if (notify)basePageView.performEvent(itemId, 6);
		}
		// Marks the pause that itemMediaResume needs before it restarts anything.
		mediaState = VIDEO_STATE_PAUSE;
	}

	@Override
	public void itemMediaResume() {
		// Only full-screen playback resumes here; an inline pause stays paused.
		if(mediaState == VIDEO_STATE_PAUSE){
			if (isFullScreen) {// 全屏
				mVVState = VIDEO_STATE_PLAY;
				mSeekbarCtrl.setPlayView();
				mSeekbarCtrl.startUpdateThread();
				mCopyVideoView.start();
			}
		}
	}

	@Override
	public void itemMediaStop(boolean notify) {
		// 备份当前播放视频的状态
		mVVState = VIDEO_STATE_STOP;
		mBtnPlay.setVisibility(View.VISIBLE);
		if (isFullScreen) {// 全屏
			mSeekbarCtrl.setPauseView();
			mSeekbarCtrl.stopUpdateProgress();
			if(mCopyVideoView.isPlaying())mCopyVideoView.pause();
			// Stop rewinds to position 1 without releasing the player, so the next play starts
			// from the beginning.
			mCopyVideoView.seekTo(1);
		} else {// 非全屏
			basePageView.getmController().resumeBg();
			if(mVideoView.isPlaying() ) mVideoView.pause();
			mVideoView.seekTo(1);
			if(notify)basePageView.performEvent(itemId, 7);
		}
	}

	@Override
	public void itemMediaPlayPause() {
		// PAUSE and STOP both toggle to play; PLAY toggles to pause.
		if(mVVState==VIDEO_STATE_PAUSE || mVVState==VIDEO_STATE_STOP){
			itemMediaPlay(true);
		}else{
			itemMediaPause(true);
		}
	}

	/**
	 * Returns the full-screen copy, not mVideoView, and null when the overlay was never created.
	 */
	public VideoView getmVideoView() {
		return mCopyVideoView;
	}

	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Never intercepts, so taps reach the video, thumbnail and buttons.
		return false;
	}

}
