/*
 * Activity for the audio player screen: it hosts a title bar, a bottom playback control fragment
 * and a detail area that horizontal flings switch between a content fragment and a list fragment.
 * A static instance reference makes each new player screen finish the previous one. The static
 * startPlay and startInsetAudio load an album into the TingRetriever singleton, send an action
 * Intent to MusicService, then optionally open this screen and finish the caller. Leaving through
 * the back key or the title bar's first item goes through actFinish, which also stops the service
 * when it is not playing. setTitle lets one caller lock the title against later ordinary updates.
 */
package com.dorvetra.ting.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.dorvetra.audio.bean.AudioAlbum;
import com.dorvetra.audio.bean.AudioBean;
import com.dorvetra.bean.XbResource;
import com.dorvetra.common.DisplayHelper;
import com.dorvetra.common.Manager;
import com.dorvetra.migu.R;
import com.dorvetra.park.activity.BaseFragmentActivity;
import com.dorvetra.ting.fragment.TingPlayBottomFragment;
import com.dorvetra.ting.fragment.TingPlayContentFragment;
import com.dorvetra.ting.fragment.TingPlayFlipFragment;
import com.dorvetra.ting.fragment.TingPlayListFragment;
import com.dorvetra.ting.play.MusicService;
import com.dorvetra.ting.play.TingRetriever;
import com.dorvetra.ui.TitleBarView;
import com.dorvetra.util.Utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

// ###############################################################################################################
//                                                       听音频播放界面
// ###############################################################################################################

public class TingPlayAct extends BaseFragmentActivity implements GestureDetector.OnGestureListener{

	/**
	 * Holds the activity through a WeakReference so a queued message does not keep a finished
	 * screen alive; messages that arrive after the activity is collected are dropped.
	 */
	private static class CDPlayHandler extends Handler{
		protected static final int WHAT_SHOW_TOAST = 0;
		WeakReference<TingPlayAct> ref = null;
		CDPlayHandler(TingPlayAct act){
			ref = new WeakReference<TingPlayAct>(act);
		}
		@SuppressLint("ShowToast") @Override 
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			TingPlayAct act = ref.get();
			if(act !=null){
				switch(msg.what){
				case WHAT_SHOW_TOAST:
					// Text comes from msg.obj when set, otherwise from the string resource id in
					// arg2; arg1 is passed as the Toast duration.
					Toast.makeText(act, msg.obj==null ? act.getResources().getString(msg.arg2) : (String)msg.obj, msg.arg1).show();
					break;
				}
			}
		}
	}

	public TitleBarView titleBar;
	

	private View frameLayout;
	private GestureDetector gestureDetector;
	CDPlayHandler	 cdPlayHandler = new CDPlayHandler(this);
	private TingPlayFlipFragment fragment;
	/**
	 * Points at the newest player screen; onCreate uses it to close an older one.
	 */
	private static TingPlayAct instance;
	/**
	 * While true, any setTitle call may change the title; once false, only calls with isMust do.
	 */
	private boolean allowMotify = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Finishing the previous instance first leaves at most one player screen open at a time
		// after this onCreate.
		if(instance!=null)
			instance.finish();
		instance = this;
		setContentView(R.layout.ting_layout_play);

		Utils.setStatusBar(this, (View) findViewById(R.id.ting_play_rl_title).getParent());//设置通知栏颜色 
		titleBar = new TitleBarView(this, new TitleBarView.TitleBarListener() {
			@Override
			public void onTitleBarClicked(int itemPosition) {
				if(itemPosition==0){
					MobclickAgent.onEvent(TingPlayAct.this, "clickMusicPlayBack");
					actFinish();
				}
			}
		});
		titleBar.title = "";
		titleBar.optionSelectMode = false;
		titleBar.layout(0, 0, Manager.getScreenWidth(this), TitleBarView.height);
		((RelativeLayout)findViewById(R.id.ting_play_rl_title)).addView(titleBar);
		((RelativeLayout)findViewById(R.id.ting_play_rl_title)).getLayoutParams().height = TitleBarView.height;
		initView();
		gestureDetector = new GestureDetector(this,this);
		FragmentManager fm = getSupportFragmentManager();
		fm.beginTransaction().replace(R.id.ting_play_bottom_playctrl_fragment, new TingPlayBottomFragment()).commit();
		// The detail area starts with the content fragment (type 1).
		attachFragment(1);
	}
	
	/**
	 * Type 1 shows the content fragment and type 2 the list fragment; any other value leaves the
	 * current fragment in place. The field is replaced each time so onFling asks the visible
	 * fragment about flips.
	 */
	private void attachFragment(int type){
		if(type==1){
			fragment = new TingPlayContentFragment();
			FragmentManager fm = getSupportFragmentManager();
			fm.beginTransaction().replace(R.id.ting_play_detail_FrameLayout, fragment).commit();
		}else if(type==2){
			fragment = new TingPlayListFragment();
			FragmentManager fm = getSupportFragmentManager();
			fm.beginTransaction().replace(R.id.ting_play_detail_FrameLayout, fragment).commit();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Back is consumed so the screen always closes through actFinish rather than the default
		// handling.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			actFinish();
			result = true;
		}else{
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	private void initView() {
		frameLayout = findViewById(R.id.ting_play_detail_FrameLayout);
	}
	private void actFinish(){
		// If audio is playing, the service keeps running after the screen closes; otherwise a STOP
		// action is sent to MusicService before finishing.
		if (TingRetriever.getInstance(this).state==MusicService.PlayState.Playing){
			finish();
		}else{
			Intent intent = new Intent("com.dorvetra.migu.musicservice.action.STOP");
			intent.setClass(this, com.dorvetra.ting.play.MusicService.class);
			startService(intent);
			finish();
		}
	}

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Feeding the detector before normal dispatch lets it see flings that start over child
        // views, which would otherwise consume the events.
        gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}
	@Override
	public void onShowPress(MotionEvent e) {		
	}
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,float distanceY) {
		return false;
	}
	@Override
	public void onLongPress(MotionEvent e) {
		
	}
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,float velocityY) {
		boolean result = false;
	    int type=-1;
	    try {  
	    	// Mostly vertical gestures are ignored, e.g. from y 400 to y 700 moves 300 > 250.
	    	if (Math.abs(e1.getY() - e2.getY()) > 250){ 
	    		//上下滑动
	    	}else if(e1.getY()>frameLayout.getHeight()-15||e2.getY()>frameLayout.getHeight()-15){ 
	    		//下边界滑动
	    	}else {
	    		// A flip needs horizontal travel over half of
	    		// DisplayHelper.TOUCH_RULE_LANDSCAPE[6] and a horizontal speed above 200; the
	    		// fragment then returns the type to show, and only a positive type swaps the
	    		// fragment.
	    		if (e1.getX() - e2.getX() > DisplayHelper.TOUCH_RULE_LANDSCAPE[6] / 2&& Math.abs(velocityX) > 200){
					//向左滑动
	    			type = fragment.checkLeftFlip();
	    		}else if (e2.getX() - e1.getX() > DisplayHelper.TOUCH_RULE_LANDSCAPE[6]/ 2 && Math.abs(velocityX) > 200){
					//向右滑动
	    			type = fragment.checkRightFlip();
	    		}
	    		if(type>0)
	    			attachFragment(type);
	    		// In this branch the fling is reported as handled even when no flip happened.
	    		result = true;
	    	}
	    }catch(Exception e) {  
	    	// Any exception is printed and the fling is reported as not handled.
	    	e.printStackTrace();  
	    }  
		return result;
	}

	public static void startPlay(AudioAlbum album,AudioBean audio,Context context,boolean finishActivity,boolean startPlayAct){
		// Track numbers from getOd are 1-based, so od 3 selects index 2; with no audio, playback
		// starts at index 0.
		int index = 0;
		if(audio!=null)
			index = audio.getOd()-1;
		TingRetriever rt = TingRetriever.getInstance(context);
		// The album is set on the retriever before the service is started, so the service is asked
		// to select from the new album.
		rt.setAlbum(album);
		Intent intent = new Intent("com.dorvetra.migu.musicservice.action.ACTION_SELECTED");
		intent.putExtra("index", index);
		intent.setClass(context, com.dorvetra.ting.play.MusicService.class);
		context.startService(intent);
		if(startPlayAct){
			Intent _intent = new Intent(context,TingPlayAct.class);
			if(!(context instanceof Activity))
				_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(_intent);
		}
		if(finishActivity&&context instanceof Activity){
			((Activity)context).finish();
		}
	}
	
	/**
	 * Checks whether the album is the one already loaded before deciding what to send. A new album
	 * is loaded and the index selected. With the same album, a different index is selected without
	 * reloading. The same index sends only PLAY, so the current track carries on rather than being
	 * selected again.
	 */
	public static void startInsetAudio(AudioAlbum album,int index,Context context,boolean finishActivity,boolean startPlayAct){
		Intent intent ;
		TingRetriever rt = TingRetriever.getInstance(context);
		boolean sameContent = true;
		// A null album id in the retriever, a different id or a different item count all count as
		// a different album without comparing the items.
		if(rt.albumOrid==null||!rt.albumOrid.equals(album.getOrid())||rt.getItemCount()!=album.getItems().size()){
			sameContent = false;
		}else{
			ArrayList<Object> items = album.getItems();
			ArrayList<Object> items_rt = rt.getAlbum().getItems();
			// Items are compared pairwise by position and orid, so the same items in a different
			// order count as different content.
			for(int i=0;i<rt.getItemCount();i++){
				if(!((XbResource)items_rt.get(i)).getOrid().equals(((XbResource)items.get(i)).getOrid()))
					sameContent = false;
			}
		}
		
		if(!sameContent){
			rt.setAlbum(album);
			intent = new Intent("com.dorvetra.migu.musicservice.action.ACTION_SELECTED");
			intent.putExtra("index", index);
		}else {
			if(index!=rt.getCurrentIndex()){
				intent = new Intent("com.dorvetra.migu.musicservice.action.ACTION_SELECTED");
				intent.putExtra("index", index);
			}else{
				intent = new Intent ("com.dorvetra.migu.musicservice.action.PLAY");
			}
		}
		intent.setClass(context, com.dorvetra.ting.play.MusicService.class);
		context.startService(intent);

		if(startPlayAct){
			Intent _intent = new Intent(context,TingPlayAct.class);
			if(!(context instanceof Activity))
				_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(_intent);
		}
		if(finishActivity&&context instanceof Activity&&context instanceof Activity){
			((Activity)context).finish();
		}
	}
	
	public void setTitle(String title,boolean isMust,boolean allowMotify){
		// An accepted call stores its own allowMotify, so passing false locks out later calls
		// unless they pass isMust.
		if(this.allowMotify||isMust){
			this.allowMotify = allowMotify;
			titleBar.setTitle(title);
		}
	}
	@Override
	public String getTongjiPageName() {
		return "音频播放";
	}
}
