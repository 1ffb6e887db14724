/*
 * Base class for the views that draw page items. The constructor reads the item's bound, scaled
 * through DisplayHelper when needed, its rotation, whether anti-aliasing is needed, and which
 * touch and click events the item declares. The page drives the lifecycle beforeEnter, afterEnter,
 * beforeLeave, afterLeave, and unload runs the two leave steps. Visibility changes and user input
 * are reported to the page through performEvent with codes 0 show, 1 hide, 2 touch down, 3 touch
 * up and 4 click. onLayout is empty, so children keep whatever positions direct layout calls give
 * them.
 */
package com.dorvetra.ui.item;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import cn.tallenix.xbook.item.BaseItem;
import cn.tallenix.xbook.util.Bound;
import cn.tallenix.xbook.util.ItemEvent;
import cn.tallenix.xbook.util.PreinstallAnima;

import com.dorvetra.anima.Point;
import com.dorvetra.common.DisplayHelper;
import com.dorvetra.ui.page.BasePageView;

import java.util.ArrayList;

public abstract class BaseItemView extends ViewGroup implements View.OnClickListener,View.OnTouchListener{
	public static final int FULLSC_TYPE_IMAGE = 0;
	public static final int FULLSC_TYPE_VIDEO = 1;
	public static final int FULLSC_TYPE_FRAME = 2;
	public static final int FULLSC_TYPE_SLIDE = 3;
	
	/**
	 * 基础参数
	 */
	protected Context context;
	protected BasePageView basePageView;
	protected BaseItem baseItem;
	protected int itemId;

	/**
	 * 屏幕定位
	 */
	protected DisplayHelper displayHelper;
	/**
	 * These hold the item's home rectangle, already scaled, which beforeEnter and resetLayout
	 * restore.
	 */
	protected int boundX;
	protected int boundY;
	protected int boundW;
	protected int boundH;
	
	/**
	 * 全屏开关量
	 */
	protected boolean needAntiAlias = false;
	protected boolean canFullScreen = false;
	protected boolean isFullScreen = false;

	/**
	 * 延时动画ID
	 */
	private int mAutoAniIndex;
	/**
	 * 事件相关
	 */
	private boolean mIntercept = true;
	/**
	 * These flags are set in the constructor only when interception stays on, and they decide
	 * which listeners afterEnter installs.
	 */
	private boolean hasClick = false;
	private boolean hasTouch = false;
	/**
	 * 页面暂停收到移动指令标示
	 */
	protected boolean mIsOffsetLayout= false;


	@SuppressLint("NewApi")
	public BaseItemView(Context context,BasePageView pageView,BaseItem baseItem,DisplayHelper displayHelper) {
		super(context);
		this.context = context;
		this.basePageView = pageView;
		this.baseItem = baseItem;

		mAutoAniIndex = baseItem.getAutoAniIndex();
		itemId = baseItem.getItemId();
		this.displayHelper = displayHelper;
		canFullScreen = baseItem.getItemOption().canFullScreen();
		Bound bound = baseItem.getItemLayout().getBound();
		if (displayHelper.isNeedScale()) {
			bound = displayHelper.getBound(bound);
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			int rotation = baseItem.getItemLayout().getAngle();
			if (rotation != 0) {
				// The stored angle is divided using integer division, so 4550 becomes 45 degrees
				// and any fraction is dropped.
				setRotation(rotation / 100);
				needAntiAlias = true;
			}
		}

		/**
		 * 控件没有旋转时，若预置动画中含旋转类动画，也开启反锯齿。
		 */
		if (!needAntiAlias) {
			// Preset animation types 4 and 5 turn anti-aliasing on, as does a type 0 group that
			// contains a RotateAnimation. The inner break and the check after it leave both loops
			// at the first match.
			PreinstallAnima[] preListA = baseItem.getpAnimas();
			if (preListA != null) {
				for (PreinstallAnima preAnima : baseItem.getpAnimas()) {
					int type = preAnima.getpAniType();
					if (type == 4 || type == 5) {
						needAntiAlias = true;
						break;
					} else if (type == 0) {
						ArrayList<Animation> animas = preAnima.getChildAnimations();
						if (animas != null) {
							for (Animation anima : animas) {
								if (anima instanceof RotateAnimation) {
									needAntiAlias = true;
									break;
								}
							}
							if (needAntiAlias) {
								break;
							}
						}
					}
				}
			}
		}
		// Full-screen or finger-movable items turn interception off, so hasClick and hasTouch stay
		// false and afterEnter installs no listeners.
		if (canFullScreen || baseItem.getItemOption().canMoveWithFinger()) {
			setmIntercept(false); 
		} else {
			ItemEvent[] events = baseItem.getItemEvents();
			if (events != null && events.length > 0) {
				// The scan stops once it has seen both a click event (type 4) and a touch event
				// (type 2 or 3).
				for (ItemEvent event : events) {
					if (event.getEventType() == 4) {
						hasClick = true;
						if (hasTouch) {
							break;
						}
					} else if (event.getEventType() == 3
							|| event.getEventType() == 2) {
						hasTouch = true;
						if (hasClick) {
							break;
						}
					}
				}
			}
		}
		this.boundX = bound.x;
		this.boundY = bound.y;
		this.boundW = bound.w;
		this.boundH = bound.h;
	}
	
	
	
	public void beforeEnter() {
		if (baseItem.getItemOption().isHiddenBegin()) {
			clearAnimation();// 解决动画setInvisible无效问题
			setVisibility(INVISIBLE);
		} else {
			setVisibility(VISIBLE);
		}
		// Every entry restores the home rectangle, which undoes any earlier setLayout offset.
		layout(boundX, boundY, boundX + boundW, boundY + boundH);
	}

	public void afterEnter() {
		/**
		 * 有自动播放动画时，按其延时发送动画消息
		 */
		if (mAutoAniIndex != 0) {
			// A nonzero auto animation index posts message 16 carrying the preset animation,
			// delayed by that animation's own delay time.
			PreinstallAnima pAnima = basePageView.getAnimation(itemId, mAutoAniIndex);
			if (pAnima != null) {
				Message msg = Message.obtain();
				msg.what = 16;
				msg.arg1 = itemId;
				msg.obj = pAnima;
				basePageView.delayHandler.sendMessageDelayed(msg, pAnima.getDelayTime());
			}
		}
		// Listeners are installed here and removed in beforeLeave, so an item reacts only while
		// its page is shown.
		if (mIntercept) {
			if(hasClick) setOnClickListener(this);
			if(hasTouch) setOnTouchListener(this); 
		}
	}

	public void beforeLeave() {
		if (mIntercept) {
			if(hasClick) setOnClickListener(null);
			if(hasTouch) setOnTouchListener(null);
		}
	}

	public void afterLeave() {

	}

	/**
	 * Runs both leave steps and ignores any exception they throw.
	 */
	public void unload() {
		try {
			beforeLeave();
			afterLeave();
		} catch (Exception e) {
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
	}

	@Override
	public void onClick(View v) {
		// Items that can go full screen run fullScreen first, which does nothing in this class;
		// click event 4 is reported either way.
		if (canFullScreen) {
			fullScreen();
		}
		basePageView.performEvent(itemId, 4);
	}
	

	/**
	 * 显示
	 */
	public boolean show() {
		basePageView.mutexOperation(baseItem.getGroup(), baseItem.getItemId(), 0);
		setVisibility(VISIBLE);
		return basePageView.performEvent(itemId, 0);
	}

	/**
	 * 隐藏
	 */
	public boolean hide() {
		Animation anima = getAnimation();
		if (anima != null) {
			// A running animation is cancelled and detached, and a listener also hides the view
			// when the animation reports its end, so the animation cannot leave the view showing.
			anima.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					BaseItemView.this.setVisibility(INVISIBLE);
					setAnimation(null);
				}
			});
			anima.cancel();
			this.setAnimation(null);
			setVisibility(INVISIBLE);
		} else {
			setVisibility(INVISIBLE);
		}
		return basePageView.performEvent(itemId, 1);
	}

	/**
	 * 改变可显隐性
	 */
	public boolean changeVisibility() {
		// Returns the new visibility: false after hiding, true after showing.
		if (this.getVisibility() == VISIBLE) {
			hide();
			return false;
		} else {
			show();
			return true;
		}
	}

	protected void fullScreen() {
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// With interception on, touches never reach child views and are handled by this item's own
		// listeners.
		return mIntercept ? true : super.onInterceptTouchEvent(ev);
	}

	public BaseItem getmBaseItem() {
		return baseItem;
	}

	public void setmIntercept(boolean mIntercept) {
		this.mIntercept = mIntercept;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves the touch unconsumed, so the click listener still receives it.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			basePageView.performEvent(itemId, 2);
			break;
		case MotionEvent.ACTION_UP:
			basePageView.performEvent(itemId, 3);
			break;
		}
		return false;
	}

	/**
	 * 移动事件，当活动是某事件时，设置此标志，activity在pause时，设置位置
	 * @param point
	 */
	public void setLayout(Point point) {
		mIsOffsetLayout = true;
		// Moves the item while keeping its size; the flag tells resetLayout that a restore is due.
		layout((int) point.x,(int) point.y,(int)point.x + boundW,(int)point.y + boundH);
	}

	/**
	 * 恢复原始位置
	 */
	public void resetLayout() {
		if (mIsOffsetLayout) {
			mIsOffsetLayout = false;
			layout(boundX, boundY, boundX + boundW, boundY + boundH);
		}
	}
	
	/**
	 * item更改时，确定是否是同一个组和同一个类型（参照状态与其他状态之间）
	 */
	public boolean isTypeGroupItem(int type, int group) {
		if (baseItem.getGroup() == group && baseItem.getType() == type) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * @return 获取自己的type
	 */
	public int getItemType(){
		return baseItem.getType();
	}
	
	/**
	 * @return 获取自己的组id
	 */
	public int getItemGroup(){
		return baseItem.getGroup();
	}

	
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Each child is measured with spec 0, an unspecified mode with size 0, before this view's
		// default measurement runs.
		for (int i = 0; i < getChildCount(); i++) {
			View view = getChildAt(i);
			view.measure(0, 0);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}


	public BaseItem getBaseItem() {
		return baseItem;
	}
}
