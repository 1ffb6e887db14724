/*
 * Builds a grade list screen in code: a title bar, a list, and a tap-to-retry failure panel under
 * a loading bar. loadingData refuses to start while a load is running, posts a start message, then
 * fetches the list on the shared thread pool. The worker sorts the response by
 * HttpClient.analyzeResponseResult and posts success or failure, with optional text, back through
 * UIHandler, which switches the views. The loading flag and the grades list are shared between the
 * worker thread and the main thread. Tapping a grade returns its id to the caller as result code 1
 * and closes the screen.
 */
package com.dorvetra.ecloud.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvetra.common.Manager;
import com.dorvetra.common.ManagerInterface;
import com.dorvetra.ecloud.adapter.ECloudGradeAdapter;
import com.dorvetra.ecloud.bean.ECloudGrade;
import com.dorvetra.ecloud.service.ECloudService;
import com.dorvetra.migu.R;
import com.dorvetra.park.activity.BaseActivity;
import com.dorvetra.park.net.HttpClient;
import com.dorvetra.park.net.ResponseMessage;
import com.dorvetra.ui.TitleBarView;
import com.dorvetra.ui.XbLoadingBar;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ECloudGradeListAct extends BaseActivity implements AdapterView.OnItemClickListener {
	private RelativeLayout mainLayout;

	private XbLoadingBar loadingBar;
	private LinearLayout failedView;
	private TextView failedText;
	private ListView listView;

	private ECloudGradeAdapter adapter;

	/**
	 * Cleared by the worker thread when a fetch ends, so it is only read and written through the
	 * synchronized accessors below.
	 */
	private boolean loading = false;
	/**
	 * Written by the worker thread and read by the handler on success; reset to null at the start
	 * of each load.
	 */
	private ArrayList<ECloudGrade> grades;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		final Context context = getApplicationContext();
		adapter = new ECloudGradeAdapter(context, Manager.getUiScaleX(this));

		mainLayout = new RelativeLayout(context);
		mainLayout.setBackgroundColor(0xFFF5F5F5);
		setContentView(mainLayout);

		int dw = Manager.getScreenWidth(this);
		TitleBarView titleBar = new TitleBarView(this, null);
		titleBar.title = "班级列表";
		titleBar.setBackgroundColor(0xFF9AD36A);
		titleBar.setLayoutParams(new RelativeLayout.LayoutParams(dw, TitleBarView.height));
		mainLayout.addView(titleBar);

		listView = new ListView(context);
		listView.setOnItemClickListener(this);
		listView.setCacheColorHint(0x00FFFFFF);
		listView.setSelector(R.color.transparent);
		listView.setDividerHeight(0);
		RelativeLayout.LayoutParams webViewLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		webViewLayout.topMargin = TitleBarView.height;
		listView.setLayoutParams(webViewLayout);
		mainLayout.addView(listView);

		failedView = new LinearLayout(this);
		failedView.setOrientation(LinearLayout.VERTICAL);
		failedView.setGravity(Gravity.CENTER);
		failedView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadingData(0);
			}
		});
		RelativeLayout.LayoutParams flp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		flp.topMargin = TitleBarView.height;
		failedView.setLayoutParams(flp);
		failedView.setVisibility(View.GONE);
		mainLayout.addView(failedView);
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setImageResource(R.drawable.net_refresh);
		int size = getResources().getDimensionPixelSize(R.dimen.net_getdata_failedimg_size);
		imageView.setLayoutParams(new LinearLayout.LayoutParams(size, size));
		failedView.addView(imageView);
		failedText = new TextView(this);
		failedText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * Manager.getUiScale(this));
		failedText.setTextColor(0xFF999999);
		failedText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		failedText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		failedView.addView(failedText);

		// Built before loadingData so the start message has a loading bar to show.
		loadingBar = XbLoadingBar.build(mainLayout, this);
		// The first load waits 150 ms before the request; the retry tap above passes 0 and
		// requests at once.
		loadingData(150);
		super.onCreate(savedInstanceState);
	}

	/**
	 * Returns without posting anything while a load is running, so repeated retry taps start no
	 * second request.
	 */
	private void loadingData(final int delay) {
		if (!isLoading()) {
			setLoading(true);
			// Without this reset, grades from an earlier load would survive a response with no
			// object and turn a failure into a success.
			grades = null;
			uiHandler.sendEmptyMessage(UIHandler.MSG_WHAT_LOADING_START);
			ManagerInterface.threadPool.execute(new Runnable() {
				@Override
				public void run() {
					try {
						// An interrupt is only logged; the request still runs.
						Thread.sleep(delay);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// Defaults to failure with null text, which the handler shows as a connection
					// error; this covers any result other than 1, 2 or 3.
					int msgWhat = UIHandler.MSG_WHAT_LOADING_FAILED;
					String errMsg = null;
					ResponseMessage rm = ECloudService.getInstance().getGradeList();
					int anaResult = HttpClient.analyzeResponseResult(rm);
					// Result 1 with a non-null object gives success; a null object leaves grades
					// null and the failure default stands.
					if (anaResult == 1) {
						if (rm.getObj() != null) {
							grades = (ArrayList<ECloudGrade>) rm.getObj();
						}
						if (grades != null) {
							msgWhat = UIHandler.MSG_WHAT_LOADING_SUCCEED;
						}
					} else if (anaResult == 3) {
						if (rm.getObj() != null) {
							grades = (ArrayList<ECloudGrade>) rm.getObj();
						}
						if (grades != null) {
							msgWhat = UIHandler.MSG_WHAT_LOADING_SUCCEED;
							errMsg = "网络数据加载失败，请稍后再试！";
						}
					} else if (anaResult == 2) {
						msgWhat = UIHandler.MSG_WHAT_LOADING_FAILED;
						errMsg = rm.getMessage();
					}
					Message.obtain(uiHandler, msgWhat, errMsg).sendToTarget();
					// Cleared only after the message is queued, so a retry tap in between is
					// ignored.
					setLoading(false);
				}
			});
		}
	}

	@Override
	protected void onResume() {
		// Builds a new loading bar on every resume; the handler always uses the current field.
		loadingBar = XbLoadingBar.build(mainLayout, this);
		super.onResume();
	}

	@Override
	public String getTongjiPageName() {
		return "教育云-班级列表";
	}

	public synchronized boolean isLoading() {
		return loading;
	}

	public synchronized void setLoading(boolean loading) {
		this.loading = loading;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object obj = adapter.getItem(position);
		if (obj != null && obj instanceof ECloudGrade) {
			Intent intent = new Intent();
			// The extra key is a literal string, so whoever reads this result must use the same
			// string.
			intent.putExtra("com.dorvetra.ecloud.activity.ECloudGradeDetailAct.INTENT_GRADEID", ((ECloudGrade) obj).getId());
			// Result code 1, not RESULT_OK, which is -1; a caller checking RESULT_OK would not
			// match.
			setResult(1, intent);
			finish();
		}
	}

	/**
	 * Created during activity construction, so it uses the main thread's looper, and its messages
	 * run on the UI thread.
	 */
	private UIHandler uiHandler = new UIHandler(this);

	private static class UIHandler extends Handler {
		protected static final int MSG_WHAT_LOADING_START = 0;
		protected static final int MSG_WHAT_LOADING_SUCCEED = 1;
		protected static final int MSG_WHAT_LOADING_FAILED = 2;

		/**
		 * A weak reference, so queued messages do not keep a closed activity alive.
		 */
		private WeakReference<ECloudGradeListAct> ref;

		protected UIHandler(ECloudGradeListAct act) {
			ref = new WeakReference<ECloudGradeListAct>(act);
		}

		@Override
		public void handleMessage(Message msg) {
			ECloudGradeListAct act = ref.get();
			// If the activity is already collected, the message is dropped with no view changes.
			if (act == null) {
				super.handleMessage(msg);
				return;
			}
			switch (msg.what) {
			case MSG_WHAT_LOADING_START:
				act.loadingBar.show();
				act.failedView.setVisibility(View.GONE);
				act.listView.setVisibility(View.GONE);
				break;
			case MSG_WHAT_LOADING_SUCCEED:
				act.adapter.setData(act.grades);
				act.listView.setAdapter(act.adapter);
				act.listView.setVisibility(View.VISIBLE);

				act.loadingBar.hide();
				break;
			case MSG_WHAT_LOADING_FAILED:
				act.loadingBar.hide();
				act.failedView.setVisibility(View.VISIBLE);
				// A null text means no server message came back, so the generic network prompt is
				// shown; otherwise the server text goes after the prefix.
				if (msg.obj == null) {
					act.failedText.setText("连接到远程服务器失败，请检查网络后轻触屏幕重试！");
				} else {
					act.failedText.setText("获取数据失败:" + msg.obj + "，轻触屏幕重试！");
				}
				break;
			}
			super.handleMessage(msg);
		}
	}
}
