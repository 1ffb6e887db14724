/*
 * Base activity that resets font scaling, reports the app start to the push agent and styles the
 * status bar in onCreate. It also wraps every start and finish so that no window animation plays
 * unless a transition type is asked for. The two skip flags carry that request: each
 * WithTransition method clears a flag, then calls the plain method, which restores the flag, and
 * then applies the chosen animation. Page analytics run in onResume and onPause only when
 * getPageName is non-null. Activity results are forwarded to the share SDK.
 */
package com.dorvetra.park.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import rx.Subscription;

import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.socialize.UMShareAPI;
import com.dorvetra.common.PageNameProvider;
import com.dorvetra.util.Utils;
import com.dorvetra.migu.R;

/** 页面 */
public abstract class BaseActivity extends Activity implements PageNameProvider {

	/** 统计用的页面名（旧名称，子类可重写其一） */
	public String getTongjiPageName() {
		return null;
	}

	@Override
	public String getPageName() {
		return getTongjiPageName();
	}
	/**
	 * Transition codes taken by the WithTransition methods and finish(int). overrideTransition
	 * maps each code to an enter and exit animation pair, and any other value to no animation.
	 */
	public static final int TRANSITION_HYPERSPACE = 1;
	public static final int TRANSITION_HYPERSPACE_BACK = 2;
	public static final int TRANSITION_SLIDE_LTR = 3;
	public static final int TRANSITION_SLIDE_RTL = 4;
	public static final int TRANSITION_ZOOM = 5;
	public static final int TRANSITION_ZOOM_IN = 6;
	
    /**
     * A loading-dialog subscription; onDestroy unsubscribes it if it is still active.
     */
    protected Subscription loadingDialog;
	
	/**
	 * True means the next start or finish gets the (0, 0) override, which turns its animation off.
	 * Only the WithTransition methods set it false, and only for a single call.
	 */
	boolean skipStartTransition = true;
	boolean skipFinishTransition = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//禁用系统字体缩放
		Resources res = getResources();    
		// setToDefaults resets every field, including fontScale to 1, so the user's system font
		// size does not change text sizes on this page.
		Configuration config = new Configuration();
		config.setToDefaults();
		res.updateConfiguration(config, res.getDisplayMetrics());
		
		PushAgent.getInstance(this).onAppStart();//在启动Activity时，统计应用启动数据
		Utils.setStatusBar(this);
	}
	
	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		// This runs after super because overridePendingTransition only affects a transition that
		// has just been requested.
		if(skipStartTransition){
			overridePendingTransition(0, 0);
		}else{
			skipStartTransition = true;
		}
	}
	
	public void startActivityForResultWithTransition(Intent intent, int requestCode, int type){
		// The flag is cleared before the call, so startActivityForResult skips its (0, 0) override
		// and resets the flag, and overrideTransition then picks the animation. For example, type
		// 6 plays zoom_in_enter and zoom_in_exit.
		skipStartTransition = false;
		startActivityForResult(intent, requestCode);
		overrideTransition(type);
	}
	
	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		if(skipStartTransition){
			overridePendingTransition(0, 0);
		}else{
			skipStartTransition = true;
		}
	}
	
	public void startActivity(Intent intent, int type){
		startActivityWithTransition(intent, type);
	}
	
	public void startActivityWithTransition(Intent intent, int type){
		skipStartTransition = false;
		startActivity(intent);
		overrideTransition(type);
	}
	
	@Override
	protected void onDestroy() {
        if (loadingDialog != null && !loadingDialog.isUnsubscribed())loadingDialog.unsubscribe();
		super.onDestroy();
	}
	
	@Override
	public void finish() {
		super.finish();
		if(skipFinishTransition){
			overridePendingTransition(0, 0);
		}else{
			skipFinishTransition = true;
		}
	}
	
	public void finish(int type){
		finishWithTransition(type);
	}
	
	public void finishWithTransition(int type){
		skipFinishTransition = false;
		finish();
		overrideTransition(type);
	}
	
    @Override
	protected void onResume() {
		super.onResume();
		// getPageName defaults to getTongjiPageName, which returns null, so a subclass that
		// overrides neither is not reported. The same name closes the page in onPause.
		if(getPageName() != null){
			MobclickAgent.onPageStart(getPageName());
			MobclickAgent.onResume(this);
			TCAgent.onPageStart(this, getPageName());
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if(getPageName() != null){
			MobclickAgent.onPageEnd(getPageName());
			MobclickAgent.onPause(this);
			TCAgent.onPageEnd(this, getPageName());
		}
	}
	
	private void overrideTransition(int type){
		if (type == TRANSITION_HYPERSPACE) {
			overridePendingTransition(R.anim.hyperspace_in, R.anim.hyperspace_out);
		} else if (type == TRANSITION_HYPERSPACE_BACK) {
			overridePendingTransition(R.anim.hyperspace_in, R.anim.hyperspace_out_back);
		} else if (type == TRANSITION_SLIDE_LTR) {
			overridePendingTransition(R.anim.slide_ltr_in, R.anim.slide_ltr_out);
		} else if (type == TRANSITION_SLIDE_RTL) {
			overridePendingTransition(R.anim.slide_rtl_in, R.anim.slide_rtl_out);
		} else if (type == TRANSITION_ZOOM) {
			overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
		} else if (type == TRANSITION_ZOOM_IN) {
			overridePendingTransition(R.anim.zoom_in_enter, R.anim.zoom_in_exit);
		}else{
			overridePendingTransition(0, 0);
		}
	}
        
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// Every result is passed to the share SDK so it receives the results of flows it started
    	// from this activity.
    	UMShareAPI umShareAPI = UMShareAPI.get(BaseActivity.this);
    	umShareAPI.onActivityResult(requestCode, resultCode, data);
    }
}
