/*
 * An image tile that can be dragged by showing a floating copy of its bitmap in a separate window
 * added through WindowManager. Calls must come in order: showFloatingImage first, because it
 * creates layoutParams and the window; then moveFloatingImage or setPinSucess while dragging; then
 * removeFloatingImage or removeAndGetBounds to end the drag. Touches are passed to an optional
 * listener, with the press offset on down and null on up. setImageInitLocation stores the tile's
 * home position and a central hit rectangle used for collision checks.
 */
package com.dorvetra.ui.overclass;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.app.base.util.ViewBounds;

/**
 * 可拖动选择的图片
 */
@SuppressLint("ViewConstructor")
public class PinItemImageView extends ImageView {
	Bitmap bitmap;
	ImageView floatingImage;
	WindowManager windowManager;
	WindowManager.LayoutParams layoutParams;

	int width;
	int height;
	/**
	 * Both are null until setImageInitLocation is called.
	 */
	public ImageLocation imageLocation;//数据区图片位置
	public  RectF initRect;//用于判断是否碰撞
	
	private ObjectTouchedListener touchedListener;

	 private  int pasterAudioIndex;//控制互动模板贴纸音频
	public PinItemImageView(Context context,Bitmap bitmap,int width, int height) {
		super(context);
		this.width=width;
		this.height=height;
		this.bitmap=bitmap;
	}
	public PinItemImageView(Context context,Bitmap bitmap) {
		super(context);
		this.bitmap=bitmap;
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(touchedListener!=null){
			if(event.getAction()==MotionEvent.ACTION_DOWN){
				// The offset is the raw screen coordinate minus the view's left and top within its
				// parent.
				touchedListener.onObjectTouched(this, (int)(event.getRawX()-getLeft()), (int)(event.getRawY()-getTop()));
			}else if(event.getAction()==MotionEvent.ACTION_UP){
				// A null object tells the listener the press has ended.
				touchedListener.onObjectTouched(null,0,0);
			}
		}
	    return super.onTouchEvent(event);
	}
	
	
	//显示数据区的图片位置
	public  void setImageInitLocation(ImageLocation ilocation){
		this.imageLocation = ilocation;
		// Covers the middle half of the tile. With x=100, y=40, width=80 and height=60 it is (120,
		// 55, 160, 85). With the two-argument constructor, width and height stay 0 and the
		// rectangle has no area.
		initRect = new RectF(ilocation.x+width/4, ilocation.y+height/4, ilocation.x+width*3/4, ilocation.y+height*3/4);
	}
	
	public void showFloatingImage(int x, int y){
		// Only the first call creates the window; later calls ignore the new coordinates until the
		// image is removed.
		if(floatingImage==null){
			layoutParams = new WindowManager.LayoutParams();
			layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
			// Centres the image on the point; x=300 with width 80 gives left 260.
			layoutParams.x = x-width/2;
			layoutParams.y = y-height/2;
			layoutParams.width=WindowManager.LayoutParams.WRAP_CONTENT; 
			layoutParams.height=WindowManager.LayoutParams.WRAP_CONTENT; 
			// FLAG_NOT_TOUCHABLE lets touches pass through the floating window to the views
			// underneath.
			layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
					| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
					| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
					| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
			layoutParams.format=PixelFormat.TRANSLUCENT;
			layoutParams.windowAnimations = 0;

			windowManager = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
			floatingImage = new ImageView(getContext());
			floatingImage.setImageBitmap(bitmap);
			windowManager.addView(floatingImage, layoutParams);
		}
	}
public void moveFloatingImage(int x, int y){
		
		// Needs layoutParams from showFloatingImage. The new position is stored even after
		// removal, but the window is only moved while it exists.
		layoutParams.x = x-width/2;
		layoutParams.y = y-height/2;
		if(floatingImage!=null){
			
			windowManager.updateViewLayout(floatingImage, layoutParams);
		}
	}

public void setPinSucess(int x,int y){
	// Unlike moveFloatingImage, these set the top-left corner directly without centring, and they
	// need floatingImage to be present.
	layoutParams.x=x;//宿主控件拖动，改变handle的位置
	layoutParams.y=y;//宿主控件拖动，改变handle的位置
	windowManager.updateViewLayout(floatingImage, layoutParams);
	}

	public ViewBounds removeAndGetBounds(int x, int y){
		ViewBounds rect = null;

		if(floatingImage!=null){
			// The size is read before removal; the result is null when no floating image is
			// showing.
			rect = new ViewBounds(x, y,
					floatingImage.getWidth(), floatingImage.getHeight());
		}

		removeFloatingImage();

		return rect;
	}

	public void removeFloatingImage(){
		if(floatingImage!=null){
			windowManager.removeView(floatingImage);
			floatingImage = null;
		}
	}

	public int getCenterX(){
		if(floatingImage==null){
			return 0;
		}else{
			// The centre is the window's left position plus half the image's laid-out width; it is
			// 0 while nothing is floating.
			return layoutParams.x+floatingImage.getWidth()/2;
		}
	}
	public int getCenterY(){
		if(floatingImage==null){
			return 0;
		}else{
			return layoutParams.y+floatingImage.getHeight()/2;
		}
	}
	/**
	 * 获取ImageView中的bitmap对象
	 * @return Bitmap
	 */
	public Bitmap getBitmap() {
		
		return bitmap;
	}
	
	/**
	 * @description 点击多拼模块声音Listener
	 * @param touchedListener
	 *			void
	 */
	public void setTouchedListener(ObjectTouchedListener touchedListener){
		this.touchedListener=touchedListener;
	}
	public int getPasterAudioIndex() {
		return pasterAudioIndex;
	}
	public void setPasterAudioIndex(int pasterAudioIndex) {
		this.pasterAudioIndex = pasterAudioIndex;
	}
}
