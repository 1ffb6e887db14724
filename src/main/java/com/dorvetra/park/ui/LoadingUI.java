/*
 * Overlays its parent with one of three states, each a centered layout switched by visibility: a
 * loading animation with a message, an empty placeholder, or a tap-to-retry error. startLoading
 * shows the loading layer and starts the AnimationDrawable behind loadingView; stopAnimations
 * hides all three layers and stops that animation. showError and showEmpty bring up the other two
 * states, and most of the remaining public methods are aliases for these. Taps on the error layer
 * go to a RetryClickListener built with this view.
 */
package com.dorvetra.park.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvetra.common.AppServices;
import com.dorvetra.migu.R;

public class LoadingUI extends RelativeLayout {
	private static final int LOADING_SIZE = 180;
	private static final int TEXT_SIZE = 35;
	private static final int ERROR_TEXT_SIZE = 35;
	private static final int ERROR_MARGIN = 108;
	private static final int PADDING = 30;	
	private static final int LOADING_TEXT_COLOR = 0xff18b0ff;
	private static final int EMPTY_TEXT_COLOR = 0xff999999;

	/**
	 * Fills the parent and is appended as its last child, so it covers the children added before
	 * it.
	 */
	public static LoadingUI create(Activity ctx,ViewGroup parent,float scale,Callback listener){
		LoadingUI ui = new LoadingUI(ctx,scale,listener);		
		ui.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
		parent.addView(ui);
		return ui;
	}

	/**
	 * ctx must be an Activity: the image sizes cast it to Activity for AppServices.getScale, so
	 * any other context throws ClassCastException here.
	 */
	public LoadingUI(Context ctx,float scale,Callback l) {
		super(ctx);
		this.listener = l;
		int padding = (int)(PADDING * scale);
		setPadding(padding, padding, padding, padding);
		
		loadingLayout = new LinearLayout(ctx);
		loadingLayout.setOrientation(LinearLayout.VERTICAL);
		loadingLayout.setGravity(Gravity.CENTER);
		loadingLayout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
		loadingLayout.setVisibility(GONE);
		
		addView(loadingLayout);
		
		emptyLayout = new LinearLayout(ctx);
		emptyLayout.setOrientation(LinearLayout.VERTICAL);
		emptyLayout.setGravity(Gravity.CENTER);
		// This LayoutParams object is shared by the empty and error layers, so changing it affects
		// both.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		emptyLayout.setLayoutParams(lp);
		emptyLayout.setVisibility(GONE);
		
		addView(emptyLayout);
		
		emptyImage = new ImageView(ctx);
		emptyImage.setBackgroundResource(R.drawable.nodata_logo);
		
		// Sized with AppServices.getScale of the activity, not with the scale argument; at 0.5 the
		// image is 311 by 346.
		emptyImage.setLayoutParams(new LinearLayout.LayoutParams((int)(AppServices.getScale((Activity)ctx)*623),(int)(AppServices.getScale((Activity)ctx)*692)));
        emptyLayout.addView(emptyImage);
		
		emptyText = new TextView(ctx);
		emptyText.setTextColor(EMPTY_TEXT_COLOR);
		emptyText.setTextSize(TypedValue.COMPLEX_UNIT_PX, TEXT_SIZE * scale);
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		emptyText.setLayoutParams(llp);
		emptyText.setText("这里什么也没有!");		
		emptyLayout.addView(emptyText);		
		
		loadingView = new ImageView(ctx);
		// This background must be an AnimationDrawable, because startLoading and stopAnimations
		// cast to it.
		loadingView.setBackgroundResource(R.drawable.loading_pb_drawable);
		loadingView.setLayoutParams(new LinearLayout.LayoutParams((int)(AppServices.getScale((Activity)ctx)*680),(int) (AppServices.getScale((Activity)ctx)*484)));
		loadingLayout.addView(loadingView);
		
		loadingText = new TextView(ctx);
		loadingText.setTextColor(LOADING_TEXT_COLOR);
		loadingText.setTextSize(TypedValue.COMPLEX_UNIT_PX, TEXT_SIZE * scale);
		llp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		loadingText.setLayoutParams(llp);
		
		loadingLayout.addView(loadingText);
		
		errorLayout = new LinearLayout(ctx);
		errorLayout.setBackgroundColor(0x01ffffff);
		errorLayout.setOrientation(LinearLayout.VERTICAL);
		errorLayout.setGravity(Gravity.CENTER);
		errorLayout.setLayoutParams(lp);
		// Together with the full-size params, this makes a tap anywhere on the error layer go to
		// the retry listener.
		errorLayout.setOnClickListener(new RetryClickListener(this));
		errorLayout.setVisibility(GONE);
		
		addView(errorLayout);
		
		errorImage = new ImageView(ctx);
		errorImage.setScaleType(ImageView.ScaleType.FIT_XY);
		errorImage.setImageResource(R.drawable.load_error);
		int imageMargin = (int)(scale * ERROR_MARGIN);
		// Weighted inside a body that wraps them, the picture gives up the room its message needs
		// where the area is shorter than both (as under the orders page's header), and keeps its
		// size elsewhere.
		errorImage.setLayoutParams(new LinearLayout.LayoutParams((int)(AppServices.getScale((Activity)ctx)*623),(int)(AppServices.getScale((Activity)ctx)*692), 1));
		LinearLayout errorBody = new LinearLayout(ctx);
		errorBody.setOrientation(LinearLayout.VERTICAL);
		errorBody.setGravity(Gravity.CENTER_HORIZONTAL);
		errorLayout.addView(errorBody);
		
		errorBody.addView(errorImage);
		
		errorText = new TextView(ctx);
		errorText.setGravity(Gravity.CENTER);
		errorText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ERROR_TEXT_SIZE * scale);
		errorText.setTextColor(0xff999999);
		errorText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		llp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		errorText.setLayoutParams(llp);
		
		errorBody.addView(errorText);
	}
	private LinearLayout loadingLayout = null;
	private ImageView loadingView = null;
	private LinearLayout emptyLayout = null;
	private ImageView emptyImage = null;
	private TextView emptyText = null;

	private TextView loadingText = null;
	private LinearLayout errorLayout = null;
	private ImageView errorImage = null;
	private TextView errorText = null;
	
	public void startLoading(String loadingMessage){		
		// A null message shows as empty text.
		loadingText.setText(loadingMessage == null ? "":loadingMessage);
		// Afterwards only the loading layer is visible. The animation starts only if it is not
		// already running, so repeated calls do not restart it.
		if(loadingLayout.getVisibility() != VISIBLE){
			loadingLayout.setVisibility(VISIBLE);
		}
		if(errorLayout.getVisibility() == VISIBLE)
			errorLayout.setVisibility(GONE);
		if(emptyLayout.getVisibility() == VISIBLE)
			emptyLayout.setVisibility(GONE);
		AnimationDrawable ad = (AnimationDrawable)loadingView.getBackground();
		if(!ad.isRunning()){
			ad.start();
		}		
	}

	/**
	 * Does not stop the loading animation; only stopAnimations does, and this layer hides the
	 * loading layer without it.
	 */
	public void showEmpty(){
		if(loadingLayout.getVisibility() == VISIBLE)
			loadingLayout.setVisibility(GONE);
		if(errorLayout.getVisibility() == VISIBLE)
			errorLayout.setVisibility(GONE);
		if(emptyLayout.getVisibility() != VISIBLE)
			emptyLayout.setVisibility(VISIBLE);
	}
	/**
	 * Hides all three layers and stops the animation; showError, hideLoading and hideError all
	 * begin here.
	 */
	private void stopAnimations(){
		if(loadingLayout.getVisibility() == VISIBLE)
			loadingLayout.setVisibility(GONE);
		if(errorLayout.getVisibility() == VISIBLE)
			errorLayout.setVisibility(GONE);
		if(emptyLayout.getVisibility() == VISIBLE)
			emptyLayout.setVisibility(GONE);
		AnimationDrawable ad = (AnimationDrawable)loadingView.getBackground();
		if(ad.isRunning()){
			ad.stop();
		}		
	}
	private void setErrorText(String message){
		// A null message falls back to the default tap-to-retry prompt.
		errorText.setText(message==null?"轻触屏幕重试":message);
		errorLayout.setVisibility(VISIBLE);
	}
	public void showLoading(String message){
		startLoading(message);
	}
	/**
	 * stopAnimations hides the error layer first and setErrorText shows it again, so the error
	 * ends up as the only visible layer.
	 */
	public void showError(String message){
		stopAnimations();
		setErrorText(message);
	}
	public boolean isErrorShowing(){
		return errorLayout.getVisibility() == VISIBLE;
	}
	public void hideLoading(){
		stopAnimations();
	}
	public void hideError(){
		stopAnimations();
		errorLayout.setVisibility(GONE);
	}
	public static LoadingUI setup(Activity ctx,ViewGroup parent,float scale,Callback listener){
		return create(ctx,parent,scale,listener);
	}
	/**
	 * Aliases: failedLoading shows the error, succeedLoading hides everything, isFailed reports
	 * whether the error is showing, and resetState hides everything.
	 */
	public void failedLoading(String message){
		showError(message);
	}
	public void succeedLoading(){
		hideLoading();
	}
	public boolean isFailed(){
		return isErrorShowing();
	}
	public void resetState(){
		hideError();
	}
	public static interface Callback{
		public void reload();
	}
	Callback listener = null;
}
