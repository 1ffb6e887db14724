/*
 * Shows an invite code screen whose view calls invite with the entered code. invite posts a start
 * message that opens a modal progress dialog, then submits the code on the shared thread pool and
 * sorts the response by HttpClient.analyzeResponseResult. On success the returned grade detail is
 * passed to ECloudGradeDetailAct through its static setter, that screen is started, and this one
 * finishes. On failure the dialog is closed and a toast gives the reason.
 */
package com.dorvetra.ecloud.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dorvetra.common.Manager;
import com.dorvetra.common.ManagerInterface;
import com.dorvetra.ecloud.bean.ECloudGradeDetail;
import com.dorvetra.ecloud.service.ECloudService;
import com.dorvetra.ecloud.view.ECloudCourseInviteView;
import com.dorvetra.park.activity.BaseActivity;
import com.dorvetra.park.net.HttpClient;
import com.dorvetra.park.net.ResponseMessage;
import com.dorvetra.ui.TitleBarView;

import java.lang.ref.WeakReference;

public class EcloudInviteAct extends BaseActivity implements ECloudCourseInviteView.Callback {
	/**
	 * Set by the worker thread and read by the handler on success; it is not reset between
	 * attempts.
	 */
	private ECloudGradeDetail detail = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Context context = getApplicationContext();

		RelativeLayout mainLayout = new RelativeLayout(context);
		mainLayout.setBackgroundColor(0xFFF5F5F5);
		setContentView(mainLayout);

		int dw = Manager.getScreenWidth(this);
		TitleBarView titleBar = new TitleBarView(this, null);
		titleBar.title = "星宝故事课堂";
		titleBar.setBackgroundColor(0xFF9AD36A);
		titleBar.setLayoutParams(new RelativeLayout.LayoutParams(dw, TitleBarView.height));
		mainLayout.addView(titleBar);

		// This activity is passed as the Callback, so the view's submit action arrives in invite.
		ECloudCourseInviteView courseInviteView = new ECloudCourseInviteView(context, this, Manager.getUiScale(this));
		RelativeLayout.LayoutParams mainLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		mainLayoutParams.topMargin = TitleBarView.height;
		courseInviteView.setLayoutParams(mainLayoutParams);
		mainLayout.addView(courseInviteView);

		// 设置点击隐藏软键盘
		courseInviteView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the view outside its inputs hides the soft keyboard.
				Manager.hideImm(EcloudInviteAct.this);
			}
		});

		super.onCreate(savedInstanceState);
	}

	@Override
	public void invite(final String no) {
		uiHandler.sendEmptyMessage(UIHandler.MSG_WHAT_BIND_START);
		ManagerInterface.threadPool.execute(new Runnable() {
			@Override
			public void run() {
				// Defaults to failure with null text, which the handler shows as a network error;
				// this covers results other than 1, 2 and 3.
				int msgWhat = UIHandler.MSG_WHAT_BIND_FAILED;
				String errMsg = null;
				ResponseMessage rm = ECloudService.getInstance().invite(no);
				int anaResult = HttpClient.analyzeResponseResult(rm);
				if (anaResult == 1) {
					if (rm.getObj() != null) {
						detail = (ECloudGradeDetail) rm.getObj();
					}
					if (detail != null) {
						msgWhat = UIHandler.MSG_WHAT_BIND_SUCCEED;
					}
				} else if (anaResult == 3) {
					if (rm.getObj() != null) {
						detail = (ECloudGradeDetail) rm.getObj();
					}
					if (detail != null) {
						msgWhat = UIHandler.MSG_WHAT_BIND_SUCCEED;
						errMsg = "网络数据加载失败，请稍后再试！";
					}
				} else if (anaResult == 2) {
					// Result 2 passes the server message to the failure toast.
					msgWhat = UIHandler.MSG_WHAT_BIND_FAILED;
					errMsg = rm.getMessage();
				}
				Message.obtain(uiHandler, msgWhat, errMsg).sendToTarget();
			}
		});
	}

	@Override
	public String getTongjiPageName() {
		return "教育云-邀请码激活";
	}

	private ProgressDialog progressDialog = null;

	/**
	 * Creates the dialog once and reuses it, updating its message on each call and showing it only
	 * if it is hidden.
	 */
	public void showProgressDialog(String msg) {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setCancelable(false);
		}
		progressDialog.setMessage(msg);
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	/**
	 * Does nothing if the dialog was never created or is already hidden.
	 */
	public void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	private UIHandler uiHandler = new UIHandler(this);

	private static class UIHandler extends Handler {
		/**
		 * These values are only compared inside this handler, so they need not match the list
		 * screen's message codes.
		 */
		protected static final int MSG_WHAT_BIND_START = 1;
		protected static final int MSG_WHAT_BIND_SUCCEED = 2;
		protected static final int MSG_WHAT_BIND_FAILED = 3;

		private WeakReference<EcloudInviteAct> ref;

		protected UIHandler(EcloudInviteAct act) {
			ref = new WeakReference<EcloudInviteAct>(act);
		}

		@Override
		public void handleMessage(Message msg) {
			EcloudInviteAct act = ref.get();
			if (act == null) {
				super.handleMessage(msg);
				return;
			}
			switch (msg.what) {
			case MSG_WHAT_BIND_START:
				act.showProgressDialog("请稍等···");
				break;
			case MSG_WHAT_BIND_SUCCEED:
				Toast.makeText(act, "操作成功！", Toast.LENGTH_SHORT).show();
				act.dismissProgressDialog();
				act.finish();
				// The detail goes through a static setter, not the intent, so it must be set
				// before the activity is started.
				ECloudGradeDetailAct.setEcloudGradeDetail(act.detail);
				Intent intent = new Intent(act, ECloudGradeDetailAct.class);
				act.startActivity(intent);
				act.finish();
				break;
			case MSG_WHAT_BIND_FAILED:
				act.dismissProgressDialog();
				// A null text means no server message came back, so a generic network toast is
				// shown.
				if (msg.obj == null) {
					Toast.makeText(act, "由于网络原因操作失败，请检查网络后重试！", Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(act, "操作失败:" + msg.obj, Toast.LENGTH_LONG).show();
				}
				break;
			}
			super.handleMessage(msg);
		}
	}
}
