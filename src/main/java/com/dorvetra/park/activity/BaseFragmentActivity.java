/*
 * Gives a support FragmentActivity the same font-scale reset, push start report and
 * start-transition wrapping as BaseActivity. Status-bar setup depends on shouldInitUpdate.
 * Transition codes are BaseActivity's constants. finish keeps the platform animation. onResume and
 * onPause report the session and the TalkingData page when getPageName is non-null. Results are
 * forwarded to the share SDK.
 */
package com.dorvetra.park.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.socialize.UMShareAPI;
import com.dorvetra.common.PageNameProvider;
import com.dorvetra.util.Utils;
import com.dorvetra.migu.R;

/** 页面 */
public abstract class BaseFragmentActivity extends FragmentActivity implements PageNameProvider {

	/** 统计用的页面名（旧名称，子类可重写其一） */
	public String getTongjiPageName() {
		return null;
	}

	@Override
	public String getPageName() {
		return getTongjiPageName();
	}
	
	/**
	 * Read only in onCreate, so a subclass must change it before super.onCreate runs to skip
	 * Utils.setStatusBar.
	 */
	protected boolean shouldInitUpdate = true;
	
	/**
	 * While true, every start gets the (0, 0) override. The WithTransition methods clear it for
	 * exactly one start, and the overridden start methods set it back.
	 */
	boolean skipStartTransition = true;
	boolean skipFinishTransition = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//禁用系统字体缩放
		Resources res = getResources();    
		Configuration config = new Configuration();    
		config.setToDefaults();
		res.updateConfiguration(config, res.getDisplayMetrics());
		
		PushAgent.getInstance(this).onAppStart();//在启动Activity时，统计应用启动数据
		if (shouldInitUpdate) {
			Utils.setStatusBar(this);
		}
	}
	
	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		if(skipStartTransition){
			overridePendingTransition(0, 0);
		}else{
			skipStartTransition = true;
		}
	}
	
	public void startActivityForResultWithTransition(Intent intent, int requestCode, int type){
		// Order matters: clearing the flag first stops the (0, 0) override, so the animation from
		// overrideTransition stays. For example, type 3 plays slide_ltr_in and slide_ltr_out.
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
	
	/**
	 * BaseActivity's codes are used here, so both base classes accept the same values. For
	 * example, 5 selects zoom_enter and zoom_exit, and an unknown code such as 0 disables the
	 * animation.
	 */
	private void overrideTransition(int type){
		if (type == BaseActivity.TRANSITION_HYPERSPACE) {
			overridePendingTransition(R.anim.hyperspace_in, R.anim.hyperspace_out);
		} else if (type == BaseActivity.TRANSITION_HYPERSPACE_BACK) {
			overridePendingTransition(R.anim.hyperspace_in, R.anim.hyperspace_out_back);
		} else if (type == BaseActivity.TRANSITION_SLIDE_LTR) {
			overridePendingTransition(R.anim.slide_ltr_in, R.anim.slide_ltr_out);
		} else if (type == BaseActivity.TRANSITION_SLIDE_RTL) {
			overridePendingTransition(R.anim.slide_rtl_in, R.anim.slide_rtl_out);
		} else if (type == BaseActivity.TRANSITION_ZOOM) {
			overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
		} else if (type == BaseActivity.TRANSITION_ZOOM_IN) {
			overridePendingTransition(R.anim.zoom_in_enter, R.anim.zoom_in_exit);
		}else{
			overridePendingTransition(0, 0);
		}
	}
	
    @Override
	protected void onResume() {
		super.onResume();
		// Analytics are skipped when getPageName is null, which is the default. The page started
		// here is ended with the same name in onPause.
		if(getPageName() != null){
			MobclickAgent.onResume(this);
			TCAgent.onPageStart(this, getPageName());
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if(getPageName() != null){
			MobclickAgent.onPause(this);
			TCAgent.onPageEnd(this, getPageName());
		}
	}
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// Results are passed on after super so the share SDK can handle results of flows started
    	// from this activity.
    	UMShareAPI umShareAPI = UMShareAPI.get(BaseFragmentActivity.this);
    	umShareAPI.onActivityResult(requestCode, resultCode, data);
    }
}
