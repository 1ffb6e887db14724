/*
 * Shows one image item whose bitmap is loaded from the reader in beforeEnter and cleared from
 * every view in afterLeave. If the item can go full screen, its click handler adds a grey
 * full-window overlay with a scrollable copy of the image, and a tap on that overlay removes it
 * and resumes the page. If it can move with the finger, touch down registers this view with the
 * page as its ActivityTouchListener. windownManagerAddView, DrawView and doUp then add, move and
 * remove a floating copy in its own window while the inline image is hidden.
 */
package com.dorvetra.ui.item;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.tallenix.xbook.item.BaseItem;
import cn.tallenix.xbook.item.ImageItem;

import com.dorvetra.common.DisplayHelper;
import com.dorvetra.reader.BookReader;
import com.dorvetra.ui.overclass.ActivityTouchListener;
import com.dorvetra.ui.overclass.HVScrollView;
import com.dorvetra.ui.page.BasePageView;

@SuppressLint("ViewConstructor")
public class ImageItemView extends BaseItemView implements
	ActivityTouchListener {

	private ImageView mImageView;
	private ImageView mMoveImgView;
	private ImageView mFullScImgView;
	private RelativeLayout mFullScLayout;
	/**
	 * mDiffX and mDiffY are the touch point inside the item at touch down; the raw pair below is
	 * the same point in screen coordinates, used only for the drag threshold.
	 */
	private float mDiffX;
	private float mDiffY;
	private float mDiffRawX;
	private float mDiffRawY;
	/**
	 * True while the floating copy is attached to the window manager and mImageView is invisible.
	 */
	private boolean isMovingState = false;
	/**
	 * Set from outside through setNoMove; on touch up, true means the gesture counts as a click.
	 */
	private boolean mNoMove = true;

	private WindowManager windowManager;

	private WindowManager.LayoutParams mo_windowParams;
	private WindowManager.LayoutParams fu_windowParams;
	private BookReader reader;

	private boolean canMoveWithfinger;

	public ImageItemView(Context context, BasePageView page, BaseItem baseItem,
			DisplayHelper displayHelper, BookReader reader) {
		super(context, page, baseItem, displayHelper);
		this.reader = reader;

		canMoveWithfinger = baseItem.getItemOption().canMoveWithFinger();
		init();
	}

	@SuppressWarnings("deprecation")
	private void init() {

		mImageView = new ImageView(context);
		mImageView.layout(0, 0, boundW, boundH);
		mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
		addView(mImageView);
		// The window manager is fetched only when a full-screen or drag window can be needed, so
		// fullScreen and the drag callbacks depend on these options.
		if (canFullScreen || canMoveWithfinger) {
			windowManager = (WindowManager) getContext().getSystemService(
					Context.WINDOW_SERVICE);
		}

		if (canFullScreen) {
			mFullScLayout = new RelativeLayout(context);
			mFullScLayout.setBackgroundColor(0xffc9c9c9);
			// Any touch on the grey backdrop closes full screen and is consumed, so it never
			// reaches views beneath.
			mFullScLayout.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (isFullScreen) {
						exitFullSc();
					}
					return true;
				}
			});

			mFullScImgView = new ImageView(context);
			mFullScImgView.setScaleType(ImageView.ScaleType.FIT_CENTER);

			// The scroll view lets an image larger than the screen be panned both ways, while a
			// tap on it also closes full screen.
			HVScrollView hVScrollView = new HVScrollView(context);
			hVScrollView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (isFullScreen) {
						exitFullSc();
					}
				}
			});
			FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			flp.gravity = Gravity.CENTER;
			hVScrollView.addView(mFullScImgView, flp);
			mFullScLayout.addView(hVScrollView,
					new RelativeLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT));
			fu_windowParams = new WindowManager.LayoutParams();
			fu_windowParams.gravity = Gravity.LEFT | Gravity.TOP;
			fu_windowParams.x = 0;
			fu_windowParams.y = 0;
			fu_windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
			fu_windowParams.height = WindowManager.LayoutParams.MATCH_PARENT;
			fu_windowParams.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN
					| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
					| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
					| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
			fu_windowParams.format = PixelFormat.TRANSLUCENT;
			fu_windowParams.windowAnimations = 0;
		}

		if (canMoveWithfinger) {
			mMoveImgView = new ImageView(context);
			mMoveImgView.setScaleType(ImageView.ScaleType.FIT_CENTER);

			mo_windowParams = new WindowManager.LayoutParams();
			mo_windowParams.gravity = Gravity.LEFT | Gravity.TOP;
			mo_windowParams.width = boundW;
			mo_windowParams.height = boundH;
			// The drag window is not touchable, so the moving finger's events keep reaching the
			// page underneath.
			mo_windowParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
					| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
					| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
					| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
			mo_windowParams.format = PixelFormat.TRANSLUCENT;
			mo_windowParams.windowAnimations = 0;

			mImageView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					boolean result = true;

					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						mDiffX = event.getX();
						mDiffY = event.getY();
						mDiffRawX = event.getRawX();
						mDiffRawY = event.getRawY();

						basePageView.setActivityTouchListener(ImageItemView.this);
						break;

					case MotionEvent.ACTION_UP:
						doUp((int) event.getRawX(), (int) event.getRawY(), false);
						break;

					case MotionEvent.ACTION_MOVE:
						// Distance in screen pixels from the touch-down point; for example, down
						// at (100,200) and a move to (103,204) gives 5, which is not below 5, so
						// the event falls to default and is not consumed.
						double moveDistance = Math.sqrt((mDiffRawX
								- event.getRawX()) * (mDiffRawX - event.getRawX())
								+ (mDiffRawY - event.getRawY())
								* (mDiffRawY - event.getRawY()));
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
	protected void fullScreen() {
		super.fullScreen();
		isFullScreen = true;
		// Adding the overlay pauses the page's controller, or the page itself when it has none;
		// exitFullSc reverses both steps.
		windowManager.addView(mFullScLayout, fu_windowParams);
		if (basePageView.getmController() == null) {
			basePageView.pause();
		} else {
			basePageView.getmController().pause();
		}
	}

	private void exitFullSc() {
		isFullScreen = false;
		windowManager.removeView(mFullScLayout);
		if (basePageView.getmController() == null) {
			basePageView.resume();
		} else {
			basePageView.getmController().resume();
		}
	}

	@Override
	public void windownManagerAddView(int newX, int newY) {
		// Keeps the finger at the same offset inside the image; for example newX 300 with mDiffX
		// 40 places the window at x 260.
		mo_windowParams.x = (int) (newX - mDiffX);
		mo_windowParams.y = (int) (newY - mDiffY);
		// The window is added once per drag; later calls only update the coordinates.
		if (!isMovingState) {
			basePageView.setActivityTouchListener(this);
			windowManager.addView(mMoveImgView, mo_windowParams);
			isMovingState = true;
			mImageView.setVisibility(View.INVISIBLE);
		}

	}

	@Override
	public void doUp(int newX, int newY, boolean changeParent) {

		// Runs on every touch up when the option is set, whether or not a drag happened.
		if (baseItem.getItemOption().isStopMoveAtEnd()) { // 不需要返回原位
			int _x = (int) (newX - mDiffX);
			int _y = (int) (newY - mDiffY);
			layout(_x, _y, _x + boundW, _y + boundH);
		}

		if (isMovingState) {
			basePageView.setActivityTouchListener(null);
			windowManager.removeView(mMoveImgView);
			isMovingState = false;
			mImageView.setVisibility(View.VISIBLE);
		}

		// Without movement the listener is cleared and the item's click handling runs; after a
		// drag the flag is reset for the next gesture.
		if (mNoMove) {
			// 未移动时按点击处理
			basePageView.setActivityTouchListener(null);
			onClick(this);
		} else {
			mNoMove = true;
		}
	}

	@Override
	public void DrawView(int newX, int newY) {
		mo_windowParams.x = (int) (newX - mDiffX);
		mo_windowParams.y = (int) (newY - mDiffY);
		// mMoveImgView exists only for items that can move with the finger.
		if (null != mMoveImgView && isMovingState) {
			windowManager.updateViewLayout(mMoveImgView, mo_windowParams);
		}
	}

	@Override
	public boolean getMovingState() {
		return isMovingState;
	}

	@Override
	public void beforeEnter() {
		super.beforeEnter();

		// A null bitmap leaves all image views as they were.
		Bitmap bitmap = reader.getBitmapMedia(((ImageItem)baseItem)
				.getImageIndex());

		if (bitmap != null) {

			// With anti-aliasing, the bitmap is wrapped in a BitmapDrawable so filtering can be
			// enabled on it.
			if (needAntiAlias) {
				BitmapDrawable dw=new BitmapDrawable(getContext().getResources(),bitmap);
				dw.setAntiAlias(true);
				mImageView.setImageDrawable(dw);
			} else {
				mImageView.setImageBitmap(bitmap);
			}

			if (canMoveWithfinger) {
				mMoveImgView.setImageBitmap(bitmap);
			}
			if (canFullScreen) {
				mFullScImgView.setImageBitmap(bitmap);
			}
		}
	}

	@Override
	public void afterEnter() {
		super.afterEnter();
	}

	@Override
	public void beforeLeave() {
		super.beforeLeave();

	}

	@Override
	public void afterLeave() {

		// Leaving the page removes the full-screen window without resuming the page.
		if (isFullScreen) {
			isFullScreen = false;
			windowManager.removeView(mFullScLayout);
		}

		// An invisible inline image marks an unfinished drag, so its floating window is removed
		// and the listener is cleared.
		if (mImageView.getVisibility() == View.INVISIBLE) {
			basePageView.setActivityTouchListener(null);
			windowManager.removeView(mMoveImgView);
			isMovingState = false;
			mImageView.setVisibility(View.VISIBLE);
		}
		// Cleared the same way it was set, as a drawable or as a bitmap.
		if (needAntiAlias) {
			mImageView.setImageDrawable(null);
		} else {
			mImageView.setImageBitmap(null);
		}
		if (canMoveWithfinger) {
			mMoveImgView.setImageBitmap(null);
		}
		if (canFullScreen) {
			mFullScImgView.setImageBitmap(null);
		}

		super.afterLeave();
	}

	@Override
	public void unload() {

		super.unload();
	}

	public void setAlpha(int alpha) {
		DisplayHelper.setImageAlpha(mImageView,alpha);
	}

	@Override
	public void setNoMove(boolean isNoMove) {
		mNoMove = isNoMove;
	}
}
