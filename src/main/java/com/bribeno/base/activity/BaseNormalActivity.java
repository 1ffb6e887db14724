/*
 * Base activity that resets the font scale of the resources on create, reports app start to
 * PushAgent, and reports page start and end to MobclickAgent and TCAgent whenever getPageName() is
 * non-null. The launch and finish helpers clear a one-shot flag before calling the overridden
 * startActivityForResult or finish, which reset it, and then apply the transition chosen by
 * onOptionSelected. It also wraps the base context with CalligraphyContextWrapper, keeps one
 * lazily created blocking progress dialog, sizes a shared title bar by a scale factor, and
 * unsubscribes the inherited subscription on destroy.
 */
package com.bribeno.base.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import rx.Subscription;

import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.socialize.UMShareAPI;
import com.dorvetra.common.PageNameProvider;
import com.dorvetra.migu.R;
import com.dorvetra.util.ViewUtils;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * 基础activity
 * 
 */
public abstract  class BaseNormalActivity extends AppCompatActivity implements PageNameProvider {

	/**
	 * Read only inside onCreate, so a subclass must set it to true before super.onCreate runs for
	 * ViewUtils.setup to be skipped.
	 */
	protected boolean skipCommonInit = false;

	/**
	 * Codes understood by onOptionSelected; any other value there gives transition (0, 0).
	 */
	public static final int ANIM_HYPERSPACE = 1;
	public static final int ANIM_HYPERSPACE_BACK = 2;
	public static final int ANIM_SLIDE_LTR = 3;
	public static final int ANIM_SLIDE_RTL = 4;
	public static final int ANIM_ZOOM = 5;
	public static final int ANIM_ZOOM_IN = 6;

	/**
	 * While true, startActivityForResult suppresses the transition with (0, 0); the launch helpers
	 * set it false for exactly one call and it is set back to true inside that call.
	 */
	boolean animateActivityStart = true;
	boolean animateFinish = true;
	/**
	 * Created on the first showLoading call and reused afterwards, so the message is simply
	 * replaced on later calls.
	 */
	private ProgressDialog loadingDialog = null;

	/**
	 * Subclasses store their subscription here so that onDestroy unsubscribes it before the
	 * activity is destroyed.
	 */
	protected Subscription subscription;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		//处理字体变大，界面变大的情况
        Resources res = getResources();
        // A Configuration after setToDefaults has fontScale 1, so applying it makes text ignore
        // the system font size setting.
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
		PushAgent.getInstance(this).onAppStart();
		// ViewUtils.setup runs after super.onCreate and the configuration reset, unless a subclass
		// opted out through skipCommonInit.
		if (!skipCommonInit){
			ViewUtils.setup(this);
		}

	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		// With the flag true the default path cancels the transition; with it false a caller such
		// as launchActivityForResultWithAnim is about to set one, so only the flag is restored.
		if(animateActivityStart){
			overridePendingTransition(0, 0);
		}else{
			animateActivityStart = true;
		}
	}

	/**
	 * The flag has to be false before the call so the (0, 0) override is skipped, and
	 * onOptionSelected must run right after the start for its transition to apply to it.
	 */
	public void launchActivityForResultWithAnim(Intent intent, int requestCode, int optionAnim) {
		animateActivityStart = false;
		startActivityForResult(intent, requestCode);
		onOptionSelected(optionAnim);
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		if(!animateActivityStart){
			animateActivityStart = true;
		}
	}

	/**
	 * Clears animateActivityStart just before startActivity, which sets it back to true.
	 */
	public void launchActivityWithoutAnim(Intent intent, int option) {
		animateActivityStart = false;
		startActivity(intent);

	}

	@Override
	public void finish() {
		super.finish();
		if(!animateFinish){
			animateFinish = true;
		}

	}

	/**
	 * Example: finishWithAnim(ANIM_SLIDE_LTR) finishes, then sets slide_ltr_in and slide_ltr_out
	 * as the closing transition.
	 */
	public void finishWithAnim(int optionAnim){
		animateFinish = false;
		finish();
		onOptionSelected(optionAnim);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only a null name skips reporting; an empty name such as the one WebActivity returns is
		// still reported.
		if (getPageName() != null){
			MobclickAgent.onPageStart(getPageName());
			MobclickAgent.onResume(this);
			TCAgent.onPageStart(this, getPageName());
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (getPageName() != null) {
			MobclickAgent.onPageEnd(getPageName());
			MobclickAgent.onPause(this);
			TCAgent.onPageEnd(this, getPageName());
		}
	}

	@Override
	protected void onDestroy() {
		// Unsubscribing before super.onDestroy stops bus callbacks from reaching views that are
		// being torn down.
		if(subscription!=null){
		if(!subscription.isUnsubscribed()) {
			subscription.unsubscribe();
		}
	}
		super.onDestroy();
	}

	/**
	 * Maps a code to an enter/exit animation pair, e.g. 4 gives slide_rtl_in and slide_rtl_out; 0,
	 * 7 or any other unknown value gives (0, 0), meaning no animation.
	 */
	private void onOptionSelected(int optionAnim){
		if(optionAnim == ANIM_HYPERSPACE){
			overridePendingTransition(R.anim.hyperspace_in, R.anim.hyperspace_out);
	    }else if (optionAnim == ANIM_HYPERSPACE_BACK) {
	    	overridePendingTransition(R.anim.hyperspace_in, R.anim.hyperspace_out_back);
	    }else if (optionAnim == ANIM_SLIDE_LTR) {
	    	overridePendingTransition(R.anim.slide_ltr_in, R.anim.slide_ltr_out);
        } else if (optionAnim == ANIM_SLIDE_RTL) {
	    	overridePendingTransition(R.anim.slide_rtl_in, R.anim.slide_rtl_out);
        } else if (optionAnim == ANIM_ZOOM) {
	    	overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
        } else if (optionAnim == ANIM_ZOOM_IN) {
	    	overridePendingTransition(R.anim.zoom_in_enter, R.anim.zoom_in_exit);
	    } else {
	    	overridePendingTransition(0, 0);
	    }
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is also passed to UMShareAPI so share flows started from this activity
		// receive their callbacks.
		UMShareAPI.get( this ).onActivityResult( requestCode, resultCode, data);
	}

	/**
	 * The layout must contain main_title_text and main_title_back; with scale 1.5 the back button
	 * gets a 60 px left margin and the title text becomes 75 px.
	 */
	public void setupTitleBar(float scale, final String titleText) {
		TextView title_text = (TextView) findViewById(R.id.main_title_text);
		ImageView title_back =  (ImageView) findViewById(R.id.main_title_back);
		ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) title_back.getLayoutParams();
		layoutParams.leftMargin = (int) (40*scale);
		title_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		title_text.setText(titleText);
		title_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, 50.0f*scale);
	}
	@Override
	protected void attachBaseContext(Context newBase) {
		// Wrapping the context is what lets CalligraphyContextWrapper apply custom fonts to views
		// inflated by this activity.
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}

	/**
	 * The dialog can be dismissed neither by touching outside nor by the back key, so only
	 * hideLoading closes it.
	 */
	public void showLoading(String message)
	{
		if(loadingDialog==null)
		{
			loadingDialog = new ProgressDialog(this);
			loadingDialog.setCanceledOnTouchOutside(false);
			loadingDialog.setCancelable(false);
		}
		loadingDialog.setMessage(message);
		if(!loadingDialog.isShowing()){
			loadingDialog.show();
		}
	}

	/**
	 * Safe to call when showLoading never ran, because the dialog is only touched once it exists.
	 */
	public void hideLoading()
	{
		if(loadingDialog!=null)
		{
			if(loadingDialog.isShowing()){
				loadingDialog.dismiss();
			}
		}
	}

	public void hideSoftInput(){
		// peekDecorView returns null before the window's decor view exists, in which case there is
		// no keyboard to hide.
		View view = getWindow().peekDecorView();
		if (view != null)
		{
			InputMethodManager inputmanger= (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(),0);
		}
	}

}
