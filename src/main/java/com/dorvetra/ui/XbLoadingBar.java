/*
 * Manages one shared loading indicator: a vertical LinearLayout holding a frame-animation
 * ImageView above a text label, centred in whichever RelativeLayout was last passed to build.
 * build creates the singleton if needed and moves the view into the new host, where it starts
 * hidden. The show variants set the label, make the view visible and start the animation, and hide
 * reverses both. release detaches the view, stops the animation and clears the singleton, so the
 * next build constructs fresh views. show and hide use the views that build creates, so build must
 * run first.
 */
package com.dorvetra.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvetra.common.Manager;
import com.dorvetra.migu.R;

//读取等待中进度条
public class XbLoadingBar {
	/**
	 * Application context taken from the Activity on each non-null setup; used to create the views
	 * and, in show(int), to resolve string resources.
	 */
	private Context context = null;
	/**
	 * Created once per instance and reused across hosts; holds aniView first, then msgView.
	 */
	private LinearLayout loadingView= null;	
	
	/**
	 * Current host, or null after release; setup compares it with equals to avoid re-adding the
	 * view to the same layout.
	 */
	private RelativeLayout mainLayout = null;
	/**
	 * Created on first attach and reused for every later host, centring loadingView in it.
	 */
	private RelativeLayout.LayoutParams mainParams;
	
	private ImageView aniView = null;
	private TextView msgView= null;
	
	private static XbLoadingBar instance = null;

	/**
	 * Every call keeps the same instance but may move the view: if layout differs from the current
	 * host, the view is re-attached there and left hidden.
	 */
	public static XbLoadingBar build(RelativeLayout layout, Activity act){
		if(instance==null){
			instance = new XbLoadingBar();
		}
		instance.setup(layout,act);
		return instance;
	}
	
	public static void release(){
		if(instance!=null) {
			instance.setup(null, null);
		}
	}
	
	private XbLoadingBar(){};
	
	/**
	 * A null layout detaches the view from its host and stops the animation; if act is also null
	 * the singleton is cleared. A non-null layout builds the views on first use, sized by
	 * Manager.getUiScale, e.g. a scale of 0.5 gives a 90x90 px image and 17.5 px text, then
	 * attaches them to the new host.
	 */
	private void setup(RelativeLayout layout, Activity act){
		if(layout==null){
			if(mainLayout!=null){
				if(loadingView!=null) {
					mainLayout.removeView(loadingView);					
					// Stops the animation so it is not left running on a detached view.
					AnimationDrawable aniDrawable = (AnimationDrawable) aniView.getBackground();
					if(aniDrawable!=null&&aniDrawable.isRunning()) aniDrawable.stop();
				}
				mainLayout = null;
			}
			if(act==null) instance = null;
		}else{
			context = act.getApplicationContext();
			if(loadingView==null){
				float uiScale = Manager.getUiScale(act);
				loadingView = new LinearLayout(context);
                loadingView.setOrientation(LinearLayout.VERTICAL);
                loadingView.setGravity(Gravity.CENTER);

				aniView = new ImageView(context);
				aniView.setBackgroundResource(R.drawable.loading_pb_drawable);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int)(180*uiScale),(int)(180*uiScale));
				aniView.setLayoutParams(params);
				loadingView.addView(aniView);
				
				msgView = new TextView(context);
				msgView.setTextColor(0xFF18B0FF);
				msgView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 35*uiScale);
				LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
				msgView.setLayoutParams(params1);
				loadingView.addView(msgView);
			}
			// Same host: nothing is re-added, so the current visibility and animation state are
			// kept.
			if(!layout.equals(mainLayout)){
				if(mainLayout!=null){
					mainLayout.removeView(loadingView);
					AnimationDrawable aniDrawable = (AnimationDrawable) aniView.getBackground();
					if(aniDrawable!=null&&aniDrawable.isRunning()) aniDrawable.stop();
				}
				mainLayout = layout;
				// Each re-attach starts hidden; one of the show methods is needed to display it.
				loadingView.setVisibility(View.GONE);
				if(mainParams==null){
					mainParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
					mainParams.addRule(RelativeLayout.CENTER_IN_PARENT);
				}
				mainLayout.addView(loadingView, mainParams);
			}
		}
	}
	
	public void	show(){
		// Clears any label left by an earlier show(String) or show(int).
		msgView.setText("");
		if (loadingView.getVisibility() != View.VISIBLE) {
			loadingView.setVisibility(View.VISIBLE);
		}
		AnimationDrawable aniDrawable = (AnimationDrawable) aniView.getBackground();		
		// The cast requires loading_pb_drawable to be an animation-list drawable.
		if(!aniDrawable.isRunning()) aniDrawable.start();
	}
	
	public void	show(String msg){
		if(msg!=null)
			msgView.setText(msg);
		else
			msgView.setText("");
		if (loadingView.getVisibility() != View.VISIBLE) {
			loadingView.setVisibility(View.VISIBLE);
		}
		AnimationDrawable aniDrawable = (AnimationDrawable) aniView.getBackground();		
		if(!aniDrawable.isRunning()) aniDrawable.start();
	}	
	
	public void	show(int msgId){
		String msg = null;
		// Only positive IDs are looked up; 0 or a negative ID falls through to the built-in
		// default text.
		if(msgId>0) msg = context.getResources().getString(msgId);
		if(msg!=null)
			msgView.setText(msg);
		else
			msgView.setText("\u62fc\u547d\u52a0\u8f7d\u4e2d\u00b7\u00b7\u00b7");
		if (loadingView.getVisibility() != View.VISIBLE) {
			loadingView.setVisibility(View.VISIBLE);
		}
		AnimationDrawable aniDrawable = (AnimationDrawable) aniView.getBackground();		
		if(!aniDrawable.isRunning()) aniDrawable.start();
	}
	
	/**
	 * Visibility and animation are checked before being changed, so repeated calls do nothing
	 * further.
	 */
	public void hide(){
		if (loadingView.getVisibility() == View.VISIBLE) {
			loadingView.setVisibility(View.GONE);
		}
		AnimationDrawable aniDrawable = (AnimationDrawable) aniView.getBackground();
		if(aniDrawable.isRunning()) aniDrawable.stop();
	}
}
