/*
 * Builds the home screen as a ViewGroup whose children are placed once, in absolute pixels, by
 * setupLayout: a sky color, a tiled ground strip, a silent-toggle icon, the windmill stand, and a
 * WindmillView dial. onLayout is empty, so these bounds are never recomputed. Windmill sector
 * clicks are passed to the FunctionListener as tag + 10. The silent icon and tag -1 toggle pause.
 * The Integer tag on silentView holds the pause state (0 paused, 1 running), and
 * setSilentViewPause, onClick and onWindmillClicked all read or change it.
 */
package com.dorvetra.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorvetra.common.Manager;
import com.dorvetra.migu.R;
import com.dorvetra.park.ui.HomeBottomBarView;

/**
 * 主界面View
 * 
 */

public class HomeView extends ViewGroup 
	implements WindmillView.WindmillListener, View.OnClickListener {
	public static final int FUNCTION_WM_TING = 10;
	/** 影音馆 */
	public static final int FUNCTION_WM_MOVIE = 11;
	/** 绘画馆 */
	public static final int FUNCTION_WM_DRAW = 12;
	/** 绘本馆 */
	public static final int FUNCTION_WM_HUIBEN = 13;
	/** 才艺馆 */
	public static final int FUNCTION_WM_ARTS = 14;
	/** 益智馆 */
	public static final int FUNCTION_WM_ERGE = 15;
	/** 其他活动 */
	public static final int FUNCTION_WM_OTHER = 16;
	/** 我的星宝 */
	public static final int FUNCTION_WM_DORVETRA = 17;
	/** 静默或恢复 */
	public static final int FUNCTION_SILENT = 100;
	/** 家长 */
	public static final int FUNCTION_TO_PARENT = 2;
	/** 孩子 */
	public static final int FUNCTION_CHILD_INFO = 1;
	
	/**
	 * Offset added to a windmill sector tag, so tag 0 becomes FUNCTION_WM_TING (10) and tag 7
	 * becomes FUNCTION_WM_DORVETRA (17).
	 */
	private static final int FUNCTION_WM_BASE = 10;
	
	public interface FunctionListener {
		/**
		 * 频道选择回调
		 * @param functionType
		 */
		void onFunctionSelected(int functionType);
	}
	
	private static HomeView instance = null;
	
	/**
	 * 单一实例
	 * 
	 * @param act
	 * @param listener
	 */
	public static HomeView getInstance(Activity act, FunctionListener listener) {
		// Only the first call builds the layout. Later calls replace the listener but reuse views
		// created from the first Activity's application context.
		if (instance == null) {
			instance = new HomeView(act, listener);
		}
		else {
			instance.listener = listener;
		}
		
		return instance;
	}
	
	/**
	 * 父View(背景)高度基线
	 */
	private static final int BASE_BGC_HEIGHT = 374;
	
	/**
	 * 父View(背景)顶端基线
	 */
	private static final int BASE_BGC_TOP = 544;
	
	/**
	 * 转盘宽度基线
	 */
	private static final int BASE_WHEEL_WIDTH = 762;
	
	/**
	 * 转盘支架基线
	 */
	private static final int BASE_WHEEL_STAND_OFFSET = 80;
	
	private FunctionListener listener;
	private ImageView childHeadView;
	private ImageView parentHeadView;
	private XbLabelView childNameView;
	private ImageView silentView;
	private WindmillView windmillView;
	private Resources resources;
	
	private HomeView(Activity act, FunctionListener listener) {
		super(act.getApplicationContext());
		this.listener = listener;
		setupLayout(act);
	}

	private HomeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	private HomeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Left empty on purpose, because every child received its final bounds from layout() calls in
	 * setupLayout.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		
	}
	
	private void setupLayout(Activity act) {
		Context context = act.getApplicationContext();
		float scale = Manager.getUiScaleX(act);
		int screenWidth = Manager.getScreenWidth(act);
		int screenHeight = Manager.getScreenHeight(act);
		
		resources = context.getResources();
		// 设置背景
		setBackgroundColor(Color.argb(0xff, 0x99, 0xe6, 0xff));
		// The ground strip's top edge is measured up from the screen bottom; with scale 1 and a
		// height of 1080 it sits at 1080 - 544 = 536.
		int bgcTop = screenHeight - Math.round(BASE_BGC_TOP * scale);
		Bitmap bgcImage = Manager.decodeBitmap(resources, R.drawable.main_bg_c);
		BitmapDrawable bgcDrawable = new BitmapDrawable(resources, bgcImage);
		bgcDrawable.setGravity(Gravity.FILL);
		bgcDrawable.setTileModeX(Shader.TileMode.REPEAT);
		bgcDrawable.setTileModeY(Shader.TileMode.CLAMP);
		bgcDrawable.setBounds(0, bgcTop, screenWidth, bgcTop + Math.round(BASE_BGC_HEIGHT * scale));
		ImageView bgcImageView = new ImageView(context);
		bgcImageView.setImageDrawable(bgcDrawable);
		bgcImageView.setScaleType(ImageView.ScaleType.FIT_XY);
		bgcImageView.layout(0, bgcTop, screenWidth, screenHeight);
		addView(bgcImageView);
		
		silentView = new ImageView(context);
		silentView.setId(FUNCTION_SILENT);
		Bitmap s1Bitmap = Manager.decodeBitmap(resources, R.drawable.s1);
		silentView.setImageBitmap(s1Bitmap);
		// A starting tag of 1 means "not paused", which matches the s1 image set just above.
		silentView.setTag(FUNCTION_CHILD_INFO);
		silentView.setOnClickListener(this);
		
		int topMargin = Math.round(30 * scale);
		int rightMargin = Math.round(30 * scale);
		silentView.layout(screenWidth - s1Bitmap.getWidth() - rightMargin, topMargin, 
				screenWidth - rightMargin, topMargin + s1Bitmap.getHeight());
		addView(silentView);
		
		
		
		float dialWidth = BASE_WHEEL_WIDTH * scale;
		
		Bitmap standImage = Manager.decodeBitmap(resources, R.drawable.main_wm_stand);
		ImageView standImageView = new ImageView(context);
		standImageView.setImageBitmap(standImage);
		float offsetOfEnd = HomeBottomBarView.getBarHeight();
		// The stand rests on the bottom bar, and the dial center is placed BASE_WHEEL_STAND_OFFSET
		// * scale above the stand's top.
		int windmillBottom = (int)(screenHeight - standImage.getHeight() - offsetOfEnd);
		float windmillCenterY = windmillBottom - BASE_WHEEL_STAND_OFFSET * scale;
		float windmillTop = windmillCenterY - dialWidth / 2;
		// 转盘超出顶部时整体下移
		if(windmillTop < 0){
			// Subtracting a negative top moves everything down; for example, a top of -20 pushes
			// the stand down 20 px so the dial's top lands near 0.
			windmillBottom -= Math.round(windmillTop);
			windmillCenterY = windmillBottom - BASE_WHEEL_STAND_OFFSET * scale;
		}
		// Equal left and right margins center the stand horizontally.
		int leftMargin = Math.round((screenWidth - standImage.getWidth()) / 2.0F);
		standImageView.layout(leftMargin, windmillBottom, 
					screenWidth - leftMargin, screenHeight);
		addView(standImageView);
		
		windmillView = new WindmillView(getContext());
		windmillView.setup(dialWidth, this);
		float windmillCenterX = screenWidth / 2.0F;
		float windmillHalfWidth = dialWidth / 2.0F;
		// The dial is a square of side dialWidth, centered horizontally and on windmillCenterY.
		windmillView.layout(Math.round(windmillCenterX - windmillHalfWidth), 
				Math.round(windmillCenterY - windmillHalfWidth), 
				Math.round(windmillCenterX + windmillHalfWidth), 
				Math.round(windmillCenterY + windmillHalfWidth));
		addView(windmillView);
	}
	
	@Override
	public void onWindmillClicked(int tag) {
		// 转盘模块选中
		if(tag == -1){
			// Tag -1 only flips the icon; it does not pause or resume the windmill itself.
			setSilentViewPause(!(((Integer)silentView.getTag()).intValue() == 0));
		} else if (listener != null) {
			listener.onFunctionSelected(tag + FUNCTION_WM_BASE);
		}
	}
	
	@Override
	public void onClick(View clickedView) {
		// 绑定到silentView的监听...
		if(clickedView == silentView){
			// Flips the current state: a tag of 1 gives paused = true, so the windmill pauses and
			// the icon changes to s0 with tag 0.
			setWindmillViewPause(!(((Integer)silentView.getTag()).intValue() == 0));
		}
		else if (listener != null) {
			listener.onFunctionSelected(clickedView.getId());
		}
	}
	
	/**
	 * 更新到silentView
	 * @param paused
	 */
	private void setSilentViewPause(boolean paused){
		// A tag of 0 means the icon already shows the paused state; the bitmap is reloaded only
		// when the requested state is different.
		boolean silentSourceSwitched = ((Integer)silentView.getTag()).intValue() == 0;
		if(silentSourceSwitched != paused){
			Bitmap silentBitmap = Manager.decodeBitmap(resources, paused ? 
					R.drawable.s0 : R.drawable.s1);
			silentView.setImageBitmap(silentBitmap);
			silentView.setTag(Integer.valueOf(paused ? 0:1));
		}
	}
	
	public void refreshHead() {
	}
	
	/**
	 * 灭灯 or 点亮
	 * @param animating
	 */
	public void setAnimating(boolean animating) {
		windmillView.setRunning( animating);
		// The icon shows paused whenever animation is off.
		setSilentViewPause(!animating);
	}
	
	/**
	 *  灭灯 or 点亮
	 * @param paused
	 */
	public void setWindmillViewPause(boolean paused) {
		windmillView.setPaused( paused);
		setSilentViewPause(paused);
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}
}
