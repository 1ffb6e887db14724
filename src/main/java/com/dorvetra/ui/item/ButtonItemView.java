/*
 * Displays a button item as a container holding an optional icon and optional text, and switches
 * its background among per-state bitmaps as it is touched. Touch changes reach
 * drawableStateChanged, which picks a state and hands it to setState. setState sets the
 * background, records the state on the page view and may ask the page to update the button's
 * group. beforeEnter loads the three state bitmaps and restores the recorded state, and afterLeave
 * clears the icon and background.
 */
package com.dorvetra.ui.item;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.widget.ImageView;
import android.widget.TextView;

import cn.tallenix.xbook.TextStyle;
import cn.tallenix.xbook.item.BaseItem;
import cn.tallenix.xbook.item.ButtonItem;
import cn.tallenix.xbook.util.Bound;

import com.dorvetra.common.DisplayHelper;
import com.dorvetra.reader.BookReader;
import com.dorvetra.ui.page.BasePageView;

/**
 * view widget, use ImageView to display image, use TextView to display text, responds touch event	
 *
 */
@SuppressLint("ViewConstructor")
public class ButtonItemView extends BaseItemView {
	/**
	 * beforeEnter reads STATE_NONE from getMenuState as no recorded state and then uses the item's
	 * selected flag; it is never used as an index, while the other three index
	 * stateBitmapDrawables.
	 */
	public static final int STATE_NONE = -1;
	public static final int STATE_NORMAL = 0;
	public static final int STATE_PRESSED = 1;
	public static final int STATE_SELECTED = 2;
    
	private ButtonItem mButtonItem;
	private int mCurrentState;
	
	/**
	 * Indexed by state: 0 normal, 1 pressed, 2 selected; any entry is null when the book has no
	 * image for it.
	 */
	private BitmapDrawable[] stateBitmapDrawables;
	private ImageView iconImg;
	
	//reader引用，用于获取图片资源
	private BookReader reader = null;
	
	public ButtonItemView(Context context, BasePageView basePageView, BaseItem baseItem, DisplayHelper displayHelper, BookReader reader) {
		super(context, basePageView, baseItem, displayHelper);
		
		this.reader = reader;
		
		mButtonItem = (ButtonItem) baseItem;
		stateBitmapDrawables = new BitmapDrawable[3];
		
		// icon		
		Bound iconBound = mButtonItem.getIconBound();
		if (mButtonItem.hasIcon()) {
			iconImg = new ImageView(context);
			iconImg.setScaleType(ImageView.ScaleType.FIT_CENTER);
			// layout takes right and bottom edges, so x=10 with w=40 gives left 10 and right 50.
			iconImg.layout(iconBound.x, iconBound.y, iconBound.x + iconBound.w, iconBound.h + iconBound.y);
			addView(iconImg);
		} 
		
		// textview
		if (mButtonItem.hasText()) {
			String textContent = mButtonItem.getTextContent();
			if (textContent != null && !"".equals(textContent)) {
				TextStyle textStyle = mButtonItem.getTextStyle();
				Bound textBound = mButtonItem.getTextBound();
				
				TextView textView = new TextView(context);
				ItemUtils.setTextStyle(textView, textStyle, displayHelper, context, textView);
				
				textView.setText(textContent);
				textView.layout(textBound.x, textBound.y, textBound.x + textBound.w,
						textBound.h + textBound.y);
				
				addView(textView);
			}
		}
		mCurrentState = STATE_NORMAL;
	}

	/**
	 * state must be 0, 1 or 2 because it indexes stateBitmapDrawables directly. A missing image
	 * for the state falls back to the normal one, and if both are missing the old background
	 * stays. The group update runs even when the state is unchanged, but only for selectable,
	 * non-check buttons in a group.
	 */
	@SuppressLint("NewApi")
	public void setState(int state, boolean updateGroup) {
		if (state != mCurrentState) {
			if (stateBitmapDrawables[state] != null || stateBitmapDrawables[0] != null) {
				if (Build.VERSION.SDK_INT >= 16) {
					setBackground(stateBitmapDrawables[state] == null ? stateBitmapDrawables[0] : stateBitmapDrawables[state]);
				} else {
					setBackgroundDrawable(stateBitmapDrawables[state] == null ? stateBitmapDrawables[0] : stateBitmapDrawables[state]);
				}
			}
			mCurrentState = state;
			basePageView.setMenuState(mButtonItem.getItemId(), mCurrentState);
		}
		if (updateGroup && mButtonItem.resideGroup() && mButtonItem.canSelect() && !mButtonItem.isCheck()){
			basePageView.updateMenuGroup(state, mButtonItem.getItemId(), mButtonItem.getGroupId());
		}
	}
	
	/**
	 * Pressable buttons follow the finger: pressed while state_pressed is present, normal
	 * otherwise. Select buttons act only while pressed: an unselected one becomes selected, and a
	 * selected one returns to normal only outside a group or as a check button, so a grouped
	 * radio-style button stays selected when tapped again.
	 */
	@Override
	public void drawableStateChanged() {
		int[] states = this.getDrawableState();
		
		if (mButtonItem.canPress()) {
			int state = ButtonItemView.STATE_NORMAL;
			for (int s : states) {
				if (s == android.R.attr.state_pressed) {
					state = ButtonItemView.STATE_PRESSED;
					break;
				}
			}
			setState(state, true);
		} else {	// select button
			for (int s : states) {
				if (s == android.R.attr.state_pressed) {
					if (mCurrentState != ButtonItemView.STATE_SELECTED) {
						setState(ButtonItemView.STATE_SELECTED, true);
					} else {	// ui selected
						if ( !mButtonItem.resideGroup() || mButtonItem.isCheck()) {
							setState(ButtonItemView.STATE_NORMAL, true);
						}
					}
					break;
				}
			}
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void beforeEnter() {
		super.beforeEnter();
		
		// Reloaded on each entry because afterLeave drops the background.
		Bitmap bko = this.reader.getBitmapMedia(mButtonItem.getNormalImage());
		if(bko != null) {
			stateBitmapDrawables[0] = new BitmapDrawable(getResources(), bko);
		} else {
			stateBitmapDrawables[0] = null;
		}
		bko = this.reader.getBitmapMedia(mButtonItem.getPressedImage());
		if(bko != null) {
			stateBitmapDrawables[1] = new BitmapDrawable(getResources(), bko);
		} else {
			stateBitmapDrawables[1] = null;
		}
		bko = this.reader.getBitmapMedia(mButtonItem.getSelectedImage());
		if(bko != null) {
			stateBitmapDrawables[2] = new BitmapDrawable(getResources(), bko);
		} else {
			stateBitmapDrawables[2] = null;
		}
		
		if (iconImg != null) {
			Bitmap b2c = this.reader.getBitmapMedia(mButtonItem.getIconImage());
			iconImg.setImageBitmap(b2c);
		}
		

		
		// Needed because setState changes the background only when the state differs from
		// mCurrentState, so an unchanged state would otherwise show none.
		if (stateBitmapDrawables[mCurrentState] != null || stateBitmapDrawables[0] != null) {
			if (Build.VERSION.SDK_INT >= 16) {
				setBackground(stateBitmapDrawables[mCurrentState] == null ? stateBitmapDrawables[0] : stateBitmapDrawables[mCurrentState]);
			} else {
				setBackgroundDrawable(stateBitmapDrawables[mCurrentState] == null ? stateBitmapDrawables[0] : stateBitmapDrawables[mCurrentState]);
			}
		}
		
		// Passing false keeps entering the page from triggering a group update.
		int state = basePageView.getMenuState(itemId);
		
		if (state == STATE_NONE) {
			if (mButtonItem.isSelected()) {
				setState(STATE_SELECTED, false);
			} else {
				setState(STATE_NORMAL, false);
			}
		} else {
			setState(state, false);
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

	@SuppressLint("NewApi")
	@Override
	public void afterLeave() {
		if (iconImg != null) {
			iconImg.setImageBitmap(null);
		}
		if (Build.VERSION.SDK_INT >= 16) {
			setBackground(null);
		} else {
			setBackgroundDrawable(null);
		}
		super.afterLeave();
	}
	
	@Override
	public void unload() {
		super.unload();
	}

	public int getmCurrentState() {
		return mCurrentState;
	}
	
}
