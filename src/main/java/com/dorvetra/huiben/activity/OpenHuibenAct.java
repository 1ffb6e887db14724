/*
 * Acts as a short-lived full-screen loading screen that stops the music service, fetches one
 * picture book by id and opens the reader for it. Each onResume starts getHuiben, which calls
 * ResourceService.xqData on the thread pool and posts a success, failure or -1 message to
 * UIHandler. The handler either launches HuibenReadingActivity with the book or shows a toast,
 * then finishes in all but one branch. onPause sets isPause and finishes, so the handler ignores
 * results delivered after the screen leaves the foreground. Other code enters through open(),
 * which supplies the id extra.
 */
package com.dorvetra.huiben.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvetra.common.Manager;
import com.dorvetra.common.ManagerInterface;
import com.dorvetra.huiben.bean.HuibenBean;
import com.dorvetra.migu.R;
import com.dorvetra.park.activity.FullscreenBaseActivity;
import com.dorvetra.park.net.ResponseMessage;
import com.dorvetra.park.service.ResourceService;

import java.lang.ref.WeakReference;

public class OpenHuibenAct extends FullscreenBaseActivity {

	/**
	 * Extra key written by open() and read in onCreate.
	 */
	public final static String INTENT_ID = " com.dorvetra.huiben.activity.OpenHuibenAct.INTENT_ID";
	
	private static final int resType = 112;
	
	private String id;
	
	private LinearLayout dialog;
	private ProgressBar dialogImg;
	private TextView dialogText;
	private boolean isPause =false;
	
	private UIHandler uiHandler = new UIHandler(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//停止音乐服务
		Intent intent = new Intent("com.dorvetra.migu.musicservice.action.STOP");
		// An explicit service intent carrying the STOP action tells MusicService to stop playback
		// before the book opens.
		intent.setClass(this, com.dorvetra.ting.play.MusicService.class);
		startService(intent);
		float scale = Manager.getUiScale(this);
		
		this.id = this.getIntent().getStringExtra(INTENT_ID);
		
		// finish() does not return from onCreate, so the layout below is still built.
		if (this.id == null) {
			Toast.makeText(this, "无效的绘本id", Toast.LENGTH_SHORT).show();
			this.finish();
		}
		//加载绘本，显示加载图标
		LinearLayout main = new LinearLayout(this);
		main.setGravity(Gravity.CENTER);
		main.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		main.setBackgroundColor(0xFFFFFF);
		
		LinearLayout.LayoutParams ll_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		dialog = new LinearLayout(this);
		dialog.setOrientation(LinearLayout.HORIZONTAL);
		dialog.setLayoutParams(ll_params);
		// Sizes scale with the UI factor; for example, a scale of 1.5 gives 52 px padding and an
		// 80 × 1.5 = 120 px spinner.
		int padding = (int)(35 * scale);
		dialog.setPadding(padding, padding, padding, padding);
		dialog.setBackgroundColor(Color.TRANSPARENT);
		dialog.setGravity(Gravity.CENTER);
		
		main.addView(dialog);
		
		dialogImg = new ProgressBar(this);
		dialogImg.setIndeterminateDrawable(getResources().getDrawable(R.drawable.video_loading_bar));
		dialogImg.setLayoutParams(new LinearLayout.LayoutParams((int) (80 * scale),(int) (80 * scale)));
		dialogImg.setIndeterminate(false);
		this.dialog.addView(dialogImg);
		
		dialogText = new TextView(this);
		dialogText.setTextColor(Color.WHITE);
		dialogText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 35 * scale);
		dialogText.setLayoutParams(ll_params);
		dialogText.setPadding(padding, 0, 0, 0);
		this.dialog.addView(dialogText);
		setContentView(main);
	}
	
	protected void onResume() {
		super.onResume();
		// Starts loading on every resume, after a 150 ms delay.
		getHuiben(150);
	}
	
	@Override
	protected void onPause() {
		// The flag is set before finishing, so any result still in flight is dropped by the
		// handler; leaving the foreground, including when the reader opens on top, always closes
		// this screen.
		isPause =true;
		super.onPause();
		this.finish();
	}
	
	@Override
	public String getTongjiPageName() {
		return "绘本-打开绘本";
	}
	
	private void getHuiben(final int delay) {
		showProgressDialog("精彩即将开始···");
		ManagerInterface.threadPool.execute(new Runnable() {
			public void run() {
				try {
					Thread.sleep(delay);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				
				// When checkUserData() fails, no message is posted and the spinner stays up.
				if (Manager.checkUserData()) {
					ResponseMessage rm = ResourceService.xqData(resType, id, null);
					// Success needs status 200, result 0 and a HuibenBean object. A 200 response
					// without these posts the server message as a failure, and a null or non-200
					// response posts -1.
					if(rm != null && rm.getStatusCode() == 200){// 加载成功，id对应的绘本资料
						if(rm.getResult() == 0 && rm.getObj() != null && rm.getObj()instanceof HuibenBean){
							uiHandler.obtainMessage(UIHandler.MSG_WHAT_GETURL_SUCCESS, (HuibenBean)rm.getObj()).sendToTarget();
						} else {//加载失败，id无对应的绘本资料
							uiHandler.obtainMessage(UIHandler.MSG_WHAT_GETURL_FAILED, rm.getMessage()).sendToTarget();
						}
					} else {//无网络？加载失败
						uiHandler.sendEmptyMessage(-1);
					}
				}
			}
		});
	}
	
	/**
	 * Updates the label and shows the spinner row; it is called on the main thread before the
	 * worker starts.
	 */
	private synchronized void showProgressDialog(String s) {
		this.dialogText.setText(s);
		this.dialog.setVisibility(View.VISIBLE);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * A null or empty id only shows a toast; no activity is started.
	 */
	public static final void open(Context context, String id) {
		if (id == null || "".equals(id))
			Toast.makeText(context, "无效的绘本ID", Toast.LENGTH_SHORT).show();
		else {
			Intent intent = new Intent(context, OpenHuibenAct.class);
			intent.putExtra(INTENT_ID, id);
			if (!(context instanceof Activity))
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}
	
	private final static class UIHandler extends Handler {
		/** 获取绘本失败 */
		static final int MSG_WHAT_GETURL_FAILED = 11;
		
		/** 获取绘本成功 */
		static final int MSG_WHAT_GETURL_SUCCESS = 10;
		
		WeakReference<OpenHuibenAct> ref;
		UIHandler(OpenHuibenAct act) {
			ref = new WeakReference<OpenHuibenAct>(act);
		}
		
		@Override
		public void handleMessage(Message msg) {
			// A message is handled only while the activity is still referenced and not paused.
			OpenHuibenAct act = ref.get();
			
			if(act != null && !act.isPause){
				switch (msg.what) {
				case MSG_WHAT_GETURL_SUCCESS:
					if(msg.obj != null && msg.obj instanceof HuibenBean){
						// A book whose offsets list is empty is not opened; the break still
						// reaches finish() below.
						if (((HuibenBean)msg.obj).getOffsets().size() == 0) {
							Toast.makeText(act, "绘本在更新，请稍后再试！", Toast.LENGTH_SHORT).show();
							break;
						}
						Intent intent = new Intent(act, HuibenReadingActivity.class);
						// The bean is passed as an extra under the reader's key string, so
						// HuibenBean must be Serializable or Parcelable.
						intent.putExtra("com.dorvetra.huiben.activity.HuibenReadingActivity.INTENT_BEAN",(HuibenBean)msg.obj);
						act.startActivity(intent);
					} else {
						Toast.makeText(act, "绘本在更新，请稍后再试！", Toast.LENGTH_SHORT).show();
						// Unlike the other branches, this return skips act.finish().
						return;
					}
					break;
					
				case MSG_WHAT_GETURL_FAILED:
					Toast.makeText(act, act.getString(R.string.toast_super_tip), Toast.LENGTH_SHORT).show();
					break;
					
				case -1:
					Toast.makeText(act, "没有网络了，请稍后再试~",Toast.LENGTH_SHORT).show();
					break;
					
				default:
					break;
				}
				
				// Closes this screen after handling the message, whether the reader was launched
				// or a toast was shown.
				act.finish();
				super.handleMessage(msg);
			}
		}
	}
	
}
