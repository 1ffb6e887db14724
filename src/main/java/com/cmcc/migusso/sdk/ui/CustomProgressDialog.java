/*
 * Non-cancelable, translucent dark dialog whose "处理中" text cycles through one, two and three dots
 * while shown. onCreate configures the window and starts a Timer that posts the current count to
 * mHandler every 500ms. The handler, running on the thread that created the dialog, sets the
 * matching text and advances count. dismiss stops the Timer before closing.
 */
package com.cmcc.migusso.sdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.migusso.sdk.util.ResUtil;

import java.util.Timer;
import java.util.TimerTask;

public class CustomProgressDialog extends Dialog {
	private View view;

	private Context mContext;

	private TextView messageTv;
	
	private Timer timer;
	
	private final String MESSAGEONE = "处理中.  ";
	private final String MESSAGETWO = "处理中.. ";
	private final String MESSAGETREE = "处理中...";
	/**
	 * Written both by the Timer thread, which clamps it to 1..3, and by the handler, which moves
	 * it 1→2→3→1.
	 */
	private int count = 1;//处理的动画循环控制
	/**
	 * A Handler built with no Looper argument uses the creating thread's Looper, so messageTv is
	 * touched only on that thread and never on the Timer thread.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			//利用Handler做动画，循环间隔show的动画顺序为1--2--3--1--2...
			switch (msg.what) {
			case 1:
				messageTv.setText(MESSAGEONE);
				count++;
				break;
			case 2:
				messageTv.setText(MESSAGETWO);
				count++;
				break;
			case 3:
				messageTv.setText(MESSAGETREE);
				count = 1;
				break;
			default:
				break;
			}
		}
	};

	public CustomProgressDialog(Context context) {
		super(context);
		this.mContext = context;
		view = initView();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (!(mContext instanceof Activity)) {
			getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		}
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// Alpha 0.8 applies to the whole window, on top of the 0xcc alpha already in the
		// background color.
		lp.alpha = 0.8f;
		lp.gravity = Gravity.CENTER;
		window.setAttributes(lp);
		setCanceledOnTouchOutside(false);
		// Neither outside touches nor the back key close it; only dismiss does.
		setCancelable(false);
		setContentView(view);
		/**
		 * 启动动画
		 */
		if(timer == null){
			timer = new Timer();
			// The first tick comes after 200ms, then one every 500ms. With count starting at 1,
			// the text shows one dot at 200ms, two at 700ms, three at 1200ms and one again at
			// 1700ms.
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					if (count > 3 || count < 1) {
						count = 1;
					}
					mHandler.sendEmptyMessage(count);
				}
			}, 200, 500);
		}
	}

	private View initView() {
		// 布局
		LinearLayout layoutRoot = new LinearLayout(mContext);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutRoot.setLayoutParams(params);
		layoutRoot.setBackgroundDrawable(getShapeDrawable());

		// 显示内容
		messageTv = new TextView(mContext);
		LinearLayout.LayoutParams messageTvParams = new LinearLayout.LayoutParams(ResUtil.dp2px(mContext, 125), ResUtil.dp2px(mContext, 25));
		messageTv.setLayoutParams(messageTvParams);
		messageTv.setGravity(Gravity.CENTER);
		messageTv.setTextColor(Color.WHITE);
		messageTv.setTextSize(15);

		messageTv.setText(MESSAGEONE);

		layoutRoot.addView(messageTv);
		return layoutRoot;
	}

	private Drawable getShapeDrawable() {
		int mRadius = ResUtil.dp2px(mContext, 5);// Corner radius
		float[] outRectr = new float[] { mRadius, mRadius, mRadius, mRadius, mRadius, mRadius, mRadius, mRadius };
		RoundRectShape rectShape = new RoundRectShape(outRectr, null, null);
		ShapeDrawable shapeDrawable = new ShapeDrawable(rectShape);
		shapeDrawable.getPaint().setColor(0xcc000000);
		return shapeDrawable;
	}
	
	@Override
	public void dismiss() {
		//启动动画的定时器关闭
		if(timer != null){
			// Cancelling stops the Timer thread; nulling it lets a later onCreate start a new one.
			timer.cancel();
			timer = null;
		}
		super.dismiss();
	}
}
