package com.dorvetra.ui.item;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.tallenix.xbook.item.BaseItem;
import cn.tallenix.xbook.item.FrameAniItem;
import cn.tallenix.xbook.util.ItemAnimaImage;

import com.dorvetra.common.DisplayHelper;
import com.dorvetra.reader.BookReader;
import com.dorvetra.ui.overclass.ActivityTouchListener;
import com.dorvetra.ui.page.BasePageView;

import java.lang.ref.WeakReference;

/**
 * Frame-by-frame animation item. Holds at most two decoded frames, the one on screen and the next
 * one. The next one is decoded on a background thread so the UI thread only swaps references.
 */
@SuppressLint("ViewConstructor")
public class FrameItemView extends BaseItemView implements PlayableItemInterface,ActivityTouchListener{

	private FrameAniItem mFrameAniItem;	// 保存时候项目数据

	private Bitmap currentBitmap=null;	// 当前图片
	private Bitmap nextBitmap=null;	// 下一张图片

	private int endFrame=0;	// 结束帧
	private int currentFrame=0;	// 当前图片帧
	private boolean isRunning=false;	// 是否正在播放
	private boolean isLoop=false;	// 是否循环模式
	private int prefetchId=0;	// 最近一次预载的编号, 见 handOverNext

	private BookReader reader;


	private boolean mNoMove = true; // 是否没有移动
	private boolean canMoveWithFinger = false; // 能否跟随手指移动
	private boolean isMovingState = false; // 是否是移动状态

	private float mDiffX;	// 距离左边的边距
	private float mDiffY;	// 距离顶边的边距

	private  WindowManager windowManager;	// 窗口管理

	private WindowManager.LayoutParams mo_windowParams;
	private	ImageView mMoveImgView;

	/**
	 * Transitions: play sets 0, pause moves 0 to 1, resume moves 1 to 0, stop always sets 2, and
	 * entering the page again moves 2 to -1. Play from -1 or 1 keeps the current frame, and play
	 * from 2 restarts at frame 0.
	 */
	private	int mediaState=-1;	// 当前状态 -1未加载 0播放状态 1暂停状态 2停止状态

	private int frameCount;
	private int[] frameDurations;
	private static final int MESSAGE_NEXT = 1;	// 自动播放下一帧
	/**
	 * The handler holds the view through a WeakReference, so a queued MESSAGE_NEXT does not keep a
	 * detached view alive.
	 */
	private Handler delayShowHandler  = new DealyShowHandler(this);	// 图片定时切换处理
	private Rect scaledRect;

	@SuppressWarnings("deprecation")
	public FrameItemView(Context context, BasePageView page, BaseItem baseItem, DisplayHelper displayHelper , BookReader reader) {
		super(context, page, baseItem, displayHelper);
		this.reader = reader;

		mFrameAniItem=(FrameAniItem )baseItem;

		endFrame = mFrameAniItem.getEndFrame();	// 获取结束帧

		frameCount=mFrameAniItem.getFrameAniImageSum();
		// Each frame's delay is copied once here. Indexing assumes getFrameAniImageSum() does not
		// exceed the length of getAnimaImages().
		frameDurations = new int[frameCount];
		ItemAnimaImage[] animaImages=mFrameAniItem.getAnimaImages();
		for(int i = 0;i<frameCount;i++){
			frameDurations[i] = animaImages[i].getSlideItemImageDuration();
		}

		isLoop = mFrameAniItem.getItemOption().isLoop();
		canMoveWithFinger = mFrameAniItem.getItemOption().canMoveWithFinger();

		setWillNotDraw(false);
		init();

		// With scaling, frames are stretched into a boundW x boundH rect. Otherwise they are drawn
		// at native size from the top-left corner.
		if (displayHelper.isNeedScale())
			scaledRect = new Rect(0,0,boundW,boundH);
		else
			scaledRect = null;

	}

	@SuppressWarnings("deprecation")
	private void init() {
		if (canMoveWithFinger) {
			windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);

			mMoveImgView = new ImageView(context);
    		mMoveImgView.layout(0, 0, boundW, boundH);
			mMoveImgView.setScaleType(ImageView.ScaleType.FIT_XY);

	     	mo_windowParams = new WindowManager.LayoutParams();
	     	mo_windowParams.gravity = Gravity.LEFT | Gravity.TOP;
	     	mo_windowParams.width = boundW;
	     	mo_windowParams.height = boundH;
	     	mo_windowParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
	     			| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
	     			| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
	     			| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
	     	mo_windowParams.format = PixelFormat.TRANSLUCENT;
	     	mo_windowParams.windowAnimations = 0;

	     	setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					boolean result = true;

					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						mDiffX = event.getX();
						mDiffY = event.getY();
						basePageView.setActivityTouchListener(FrameItemView.this);
						break;

					case MotionEvent.ACTION_UP:
						doUp((int) event.getRawX(),
								(int) event.getRawY(), false);
						break;

					case MotionEvent.ACTION_MOVE:
						// The distance is measured from where the finger went down, which is the
						// view origin plus the touch offset. Under 5 px the event is still
						// consumed as a tap. Beyond that it falls through to default and is left
						// for the page to turn into a drag.
						double moveDistance = Math.sqrt((boundX + mDiffX - event.getRawX())
								* (boundX + mDiffX - event.getRawX()) + (boundY
								+ mDiffY - event.getRawY())
								* (boundY + mDiffY - event.getRawY()));
						if (moveDistance < 5) {
							break;
						}
						// 移动超出阈值时不消费事件
					default:
						result = false;
						break;
					}
					return result;
				}
			});

		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		if(currentBitmap!=null && !currentBitmap.isRecycled()){
			if(scaledRect!=null)
				canvas.drawBitmap(currentBitmap, null, scaledRect, null);
			else
				canvas.drawBitmap(currentBitmap, 0, 0, null);

			if (canMoveWithFinger) {
				// The floating drag copy mirrors whatever frame is drawn, so a drag shows the live
				// frame.
				mMoveImgView.setImageBitmap(currentBitmap);
			}

		}
	}

	/**
	 * 更新图片
	 */
	private void refresh(){
		if(isMovingState){
			mMoveImgView.setImageBitmap(currentBitmap);
		}
		invalidate();
	}

	/**
	 * 发消息循环播放
	 */
	private void startPlay(){
		if (!isRunning) {
			isRunning = true;
			if(delayShowHandler!=null){
				// The first switch waits for the duration of the frame already on screen.
				delayShowHandler.sendEmptyMessageDelayed(MESSAGE_NEXT, frameDurations[currentFrame]); // 延迟x毫秒切换到下一张图片
			}
		}
	}

	/**
	 * 取消循环播放
	 */
	private void stopPlay(){
		if (isRunning) {
			isRunning = false;
			if(delayShowHandler!=null){
				delayShowHandler.removeMessages(MESSAGE_NEXT);
			}
			setEndFrameImg();	// 设置最后一帧图像
		}
	}

	/**
	 *  暂停循环播放
	 */
	private void pausePlay(){
		if (isRunning) {
			isRunning = false;
			if(delayShowHandler!=null){
				delayShowHandler.removeMessages(MESSAGE_NEXT);
			}
		}
	}

	@Override
	public void itemMediaPlay(boolean performEvent) {
		basePageView.mutexOperation(baseItem.getGroup(), baseItem.getItemId(), 2); // 加入mediaplayer 使其互斥

		if(mediaState==2){	// 从停止状态播放
			// Stop leaves frame 0 preloaded in nextBitmap (see setEndFrameImg and itemMediaStop),
			// so restarting shows it at once. The frame shown until now is recycled.
			if(currentBitmap!=null)
				currentBitmap.recycle();
			currentBitmap=nextBitmap;
			nextBitmap=null;
			currentFrame=0;

			// The frame after currentFrame, now frame 0, is prefetched.
			final int nextFrame = (currentFrame+1)%frameCount;
			final int id = ++prefetchId;
			new Thread(){
				@Override
				public void run() {
					handOverNext(id, reader.getBitmapMedia(mFrameAniItem.getAnimaImages()[nextFrame].getSlideItemImageIndex()));
				};
			}.start();

			refresh();
			startPlay();

			if (performEvent) {
				basePageView.performEvent(itemId, 5);
			}
			mediaState=0;

		}else if(mediaState==-1||mediaState==1){ // 从暂停状态转为播放
			startPlay();
			if (performEvent) {
				basePageView.performEvent(itemId, 5);
			}
			mediaState=0;
		}
	}

	@Override
	public void itemMediaPause(boolean performEvent) {
		if(mediaState==0){	// 从播放状态转为暂停状态
			pausePlay();

			if (performEvent) {
				basePageView.performEvent(itemId, 6);
			}
			mediaState=1;

		}
	}

	@Override
	public void itemMediaResume() {
		if(mediaState==1){// 从暂停状态转为播放
			startPlay();
			mediaState=0;
		}
	}


	@Override
	public void itemMediaStop(boolean performEvent) {
		if(mediaState==0){// 从播放状态转为停止状态
			stopPlay();

			if (performEvent) {
				basePageView.performEvent(itemId, 7);
			}
		}else if(mediaState!=2){	// 暂停或未播放时停止: 画面不变, 预载第0帧供重新播放
			if(nextBitmap!=null && nextBitmap!=currentBitmap)
				nextBitmap.recycle();
			nextBitmap  = reader.getBitmapMedia(mFrameAniItem.getAnimaImages()[0].getSlideItemImageIndex());
		}
		mediaState=2;
	}

	@Override
	public void itemMediaPlayPause() {
		if(mediaState==0){
			itemMediaPause(true);
		}else{
			itemMediaPlay(true);
		}
	}

	/**
	 * 动画的定时切换
	 */
	static class DealyShowHandler extends Handler {
		private WeakReference<FrameItemView> ref;

		DealyShowHandler(FrameItemView view) {
			ref = new WeakReference<FrameItemView>(view);
		}

		@Override
		public void handleMessage(Message msg) {
			final FrameItemView view = ref.get();
			if (view != null) {
				if(view.isRunning){
					view.currentFrame++;
					// Past the last frame, the item either wraps or stops. Stopping jumps to the
					// configured end frame.
					if(view.currentFrame==view.frameCount){
						if(view.isLoop){
							view.currentFrame=0; // 循环模式从头开始
						} else {
							view.itemMediaStop(true);
							return;
						}
					}
					// With two frames the two bitmaps are simply swapped and reused, so nothing is
					// recycled or reloaded.
					if(view.frameCount==2){	// 如果就只有两帧
						Bitmap tempBitmap =view.currentBitmap;
						view.currentBitmap = view.nextBitmap;
						view.nextBitmap = tempBitmap;
					}else{	// 如果是多帧
						// The background decode has not finished. The frame index is stepped back,
						// for example from 0 to frameCount-1, and the tick retries in 100 ms
						// without changing the display.
						if(view.nextBitmap==null){// 下一张未加载
							if(view.currentFrame==0){
								view.currentFrame = view.frameCount-1;
							}else{
								view.currentFrame--;
							}
							sendEmptyMessageDelayed(MESSAGE_NEXT, 100); // 延迟x毫秒切换到下一张图片
							return; // 直接返回 不取消当前
						}else{
							// The old frame is recycled only after the new one is ready, so onDraw
							// never sees a null bitmap in between. A single-frame item's next frame is
							// the shown bitmap itself (see beforeEnter), which is kept.
							if(view.currentBitmap!=view.nextBitmap && !view.currentBitmap.isRecycled())
								view.currentBitmap.recycle();
							view.currentBitmap = view.nextBitmap;
							view.nextBitmap  = null;
						}
					}

					view.refresh();

					// A non-looping run does not prefetch past the last frame.
					if(view.isLoop||view.currentFrame<view.frameCount-1){
						final int nextFrame = (view.currentFrame+1)%view.frameCount;
						final int id = ++view.prefetchId;
						new Thread(){
							@Override
							public void run() {
								view.handOverNext(id, view.reader.getBitmapMedia(view.mFrameAniItem.getAnimaImages()[nextFrame].getSlideItemImageIndex()));
							};
						}.start();
					}

					sendEmptyMessageDelayed(MESSAGE_NEXT, view.frameDurations[view.currentFrame]); // 延迟x毫秒切换到下一张图片


				}
			}
		}
	};

	@Override
	public void doUp(int newX, int newY, boolean changeParent) {
		if (isMovingState) {

			// With stop-move-at-end the view is relaid at the drop point, where the raw coordinate
			// minus the touch offset gives the top-left corner. Otherwise it stays at its original
			// place.
			if (mFrameAniItem.getItemOption().isStopMoveAtEnd()) { // 不需要返回原位
				int _x = (int) (newX - mDiffX);
				int _y = (int) (newY - mDiffY);
				layout(_x, _y, _x + boundW, _y + boundH);
			}

			basePageView.setActivityTouchListener(null);
			windowManager.removeView(mMoveImgView);
			isMovingState = false;
			setVisibility(View.VISIBLE);
		}

		// A release with no drag counts as a tap and fires event 4. After a drag, the flag is only
		// reset for the next gesture.
		if (mNoMove) {	// 正常播放
			basePageView.performEvent(itemId, 4);
		}else{
			mNoMove = true;
		}
	}

	@Override
	public void DrawView(int newX, int newY) {
		// The window position is the raw finger position minus the offset inside the view. For
		// example, a finger at 300 with an offset of 40 gives x = 260.
		mo_windowParams.x = (int) (newX - mDiffX);
		mo_windowParams.y = (int) (newY - mDiffY);
		if (null != mMoveImgView && isMovingState) {
			windowManager.updateViewLayout(mMoveImgView, mo_windowParams);
		}

	}

	@Override
	public void windownManagerAddView(int newX, int newY) {
		mo_windowParams.x = (int) (newX - mDiffX);
		mo_windowParams.y = (int) (newY - mDiffY);
		// The overlay is added only once per drag, and the real view is hidden while its copy
		// follows the finger.
		if (!isMovingState) {
			basePageView.setActivityTouchListener(this);
			windowManager.addView(mMoveImgView, mo_windowParams);
			isMovingState = true;
			setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public boolean getMovingState() {
		return isMovingState;
	}

	@Override
	public void setNoMove(boolean isNoMove) {
		mNoMove = isNoMove;
	}

	/**
	 * Called on a prefetch thread with the frame it decoded. The UI thread takes it as the next
	 * frame only if no later prefetch has started, the page has not been left since, and no next
	 * frame is held already (a stop preloads frame 0, the two-frame swap keeps both); otherwise
	 * it is recycled.
	 */
	private void handOverNext(final int id, final Bitmap bitmap){
		delayShowHandler.post(new Runnable() {
			@Override
			public void run() {
				if(id==prefetchId && nextBitmap==null)
					nextBitmap = bitmap;
				else if(bitmap!=null)
					bitmap.recycle();
			}
		});
	}

	private void setEndFrameImg(){
		// This synchronously loads the end frame unless it is shown already, then preloads frame 0
		// as the next one for a later restart. The bitmaps they replace are recycled.
		if(currentFrame!=endFrame){
			currentFrame=endFrame;
			if(currentBitmap!=null && currentBitmap!=nextBitmap)
				currentBitmap.recycle();
			currentBitmap =reader.getBitmapMedia(mFrameAniItem.getAnimaImages()[endFrame].getSlideItemImageIndex());
			refresh();
		}
		if(nextBitmap!=null && nextBitmap!=currentBitmap)
			nextBitmap.recycle();
		nextBitmap  = reader.getBitmapMedia(mFrameAniItem.getAnimaImages()[0].getSlideItemImageIndex());
	}

	@Override
	public void beforeEnter() {
		super.beforeEnter();

		ItemAnimaImage[] frames=mFrameAniItem.getAnimaImages();
		currentBitmap = reader.getBitmapMedia(frames[0].getSlideItemImageIndex());

		if(frames.length>1){
			nextBitmap  = reader.getBitmapMedia(frames[1].getSlideItemImageIndex());
		}else{
			// A single-frame item points both references at the same bitmap.
			nextBitmap = currentBitmap;
		}
		// A stopped item left and entered again now shows frame 0 with frame 1 next, as one never
		// played, so its next play goes on from there.
		if(mediaState==2)
			mediaState=-1;
		refresh();

		if (canMoveWithFinger) {
			mMoveImgView.setImageBitmap(currentBitmap);
		}
	}

	@Override
	public void afterEnter() {
		super.afterEnter();
		if ( mFrameAniItem.getItemOption().isAutoplay()) {
			itemMediaPlay(true);
		}

	}
	//	离开时暂停并重置到第一帧
	@Override
	public void beforeLeave() {
		super.beforeLeave();
		itemMediaPause(false);
		currentFrame = 0;


	}

	@Override
	public void afterLeave() {

		if (canMoveWithFinger) {
			mMoveImgView.setImageBitmap(null);
		}
		// Both bitmaps are recycled on leave, and a prefetch still running is not taken.
		// beforeEnter must reload them before any draw or playback.
		prefetchId++;
		if (currentBitmap!=null) {
			if (!currentBitmap.isRecycled()) {
				currentBitmap.recycle();
			}
			currentBitmap = null;
		}
		if (nextBitmap !=null) {
			if (!nextBitmap.isRecycled()) {
				nextBitmap.recycle();
			}
			nextBitmap = null;
		}
		super.afterLeave();
	}

	@Override
	public void unload() {
		super.unload();

	}

}
