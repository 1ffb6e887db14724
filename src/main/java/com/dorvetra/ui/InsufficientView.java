/*
 * Shows a full-screen overlay made of a mask, a white bottom panel with a top border, and two
 * stacked buttons, all positioned by calling layout directly with absolute screen coordinates in
 * initViews. show puts its message on the confirm button, makes the overlay visible and slides it
 * up from 300 * scale px below. The mask, confirm and cancel views share one listener, so a tap on
 * any of them hides the overlay with the matching slide-down animation.
 */
package com.dorvetra.ui;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.dorvetra.common.AppServices;

public class InsufficientView extends ViewGroup{
	
	XbLabelView maskView,borderView,confirmButton,cancelButton;
	private Animation showAnimation,hideAnimation;
	private float scale;
	private int screenWidth;
	private int screenHeight;
	
	/**
	 * Initialized before the constructor body runs, so it is already set when initViews attaches
	 * it.
	 */
	OnClickListener clickListener = new InsufficientClickListener(this);

	Context context;
	public InsufficientView(Activity context){
		super(context.getApplicationContext());
		// The Activity is kept for the children while the group itself is built on the application
		// context; this must be assigned before initViews, which reads it.
		this.context = context;
		scale = AppServices.getScale(context);
		screenWidth = AppServices.getScreenWidth(context);
		screenHeight = AppServices.getScreenHeight(context);
		
		initViews();
		showAnimation = new TranslateAnimation(Animation.ABSOLUTE,0,Animation.ABSOLUTE,0,Animation.ABSOLUTE,300 * scale,Animation.ABSOLUTE,0);
		showAnimation.setDuration(300);
		hideAnimation = new TranslateAnimation(Animation.ABSOLUTE,0,Animation.ABSOLUTE,0,Animation.ABSOLUTE,0,Animation.ABSOLUTE,300 * scale);
		hideAnimation.setDuration(300);
	}
	boolean shown = false;

	public void show(String message){
		confirmButton.text = message;
		setVisibility(View.VISIBLE);
		shown = true;
		startAnimation(showAnimation);
	}
	
	private void hide(boolean anim){
		setVisibility(View.GONE);
		shown = false;
		if (anim)
			startAnimation(hideAnimation);
	}
	
	private void initViews(){
		int buttonHeight = Math.round(100 * scale);
		int buttonMargin = Math.round(20 * scale);
		int buttonSpacing = Math.round(20 * scale);
		int buttonGroupHeight = Math.round(300 * scale);
		
		maskView = new XbLabelView(context);
		maskView.setId(10);
		maskView.setOnClickListener(clickListener);
		maskView.layout(0,0,screenWidth,screenHeight);
		addView(maskView);
		
		borderView = new XbLabelView(context);
		borderView.clickEnabled = true;
		borderView.backgroundColor = 0xFFFFFFFF;
		borderView.setBorder(0xFF55C9C4,(int) (4 * scale),0,1,0,0);
		borderView.layout(0,screenHeight - buttonGroupHeight,screenWidth,screenHeight);
		addView(borderView);
		
		// Centers the two buttons and their gap vertically inside the bottom panel. At scale 1:
		// screenHeight - 300 + (300 - 200 - 20) / 2 gives a confirm top of screenHeight - 260, and
		// the cancel button then starts 120 px lower, at screenHeight - 140.
		int confirmTop = screenHeight - buttonGroupHeight + (buttonGroupHeight - buttonHeight * 2 - buttonSpacing) / 2;
		confirmButton = new XbLabelView(context);
		confirmButton.setOnClickListener(clickListener);
		confirmButton.setId(11);
		confirmButton.cornerRadius = 10f;
		confirmButton.text = "确认";
		confirmButton.textSize = (46f * scale);
		confirmButton.textColor = 0xffFFFFFF;
		confirmButton.icon = null;
		confirmButton.backgroundColor = 0xffCC0014;
		confirmButton.gravity = Gravity.CENTER;
		confirmButton.setBorder(0,1,1,1,1);
		confirmButton.padding = 0;
		confirmButton.setHilighted(0xff0066CC);	
		confirmButton.layout(buttonMargin,confirmTop,screenWidth - buttonMargin,confirmTop + buttonHeight);
		
		addView(confirmButton);
		
		confirmTop += buttonHeight + buttonSpacing;
		// cancelButton starts from confirmButton.copy() and then overrides its listener, id, text
		// and background.
		cancelButton = confirmButton.copy();
		cancelButton.setOnClickListener(clickListener);
		cancelButton.setId(12);
		cancelButton.text = "取消";
		cancelButton.backgroundColor = 0xff33CC33;
		confirmButton.setHilighted(0xff0066CC);
		cancelButton.layout(buttonMargin,confirmTop,screenWidth - buttonMargin,confirmTop + buttonHeight);
		
		addView(cancelButton);
	}

	/**
	 * Any tap on a registered child hides the overlay with animation; it does not tell confirm
	 * apart from cancel.
	 */
	static class InsufficientClickListener implements OnClickListener {
		private final InsufficientView view;

		InsufficientClickListener(InsufficientView view) {
			this.view = view;
		}

		@Override
		public void onClick(View v) {
			view.hide(true);
		}
	}

	@Override
	protected void onLayout(boolean changed,int left,int top,int right,
			int bottom) {
		
	}

}
