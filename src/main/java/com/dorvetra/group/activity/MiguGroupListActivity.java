/*
 * Shows a screen for choosing a group to publish to and returns the chosen group's name and id to
 * the caller as the activity result. onCreate builds the whole view tree in code, with a coloured
 * title bar, a list and a loading overlay, and then calls getData. getData fetches and parses the
 * group list on a pool thread and reports the outcome to UIHandler on the main thread. The handler
 * switches the overlay between loading, failed and succeeded states and attaches the adapter on
 * success. The overlay's reload callback calls getData again, and tapping a group row ends the
 * screen through groupItemCallback.
 */
package com.dorvetra.group.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dorvetra.common.Manager;
import com.dorvetra.common.ManagerInterface;
import com.dorvetra.group.adapter.MiguGroupListAdapter;
import com.dorvetra.group.bean.GroupListBean;
import com.dorvetra.group.view.MiguGroupItemUI;
import com.dorvetra.migu.R;
import com.dorvetra.park.activity.BaseActivity;
import com.dorvetra.park.net.ResponseMessage;
import com.dorvetra.park.service.ResourceService;
import com.dorvetra.park.ui.LoadingUI;
import com.dorvetra.util.Utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class MiguGroupListActivity extends BaseActivity implements View.OnClickListener {
	public static final int REQUEST_CODE_ALBUM = 2001;// 选择相册时的请求码
	public static final int REQUEST_CODE_CAMERA = 2002;// 拍照时的请求码
	/**
	 * Base sizes are in design units and are multiplied by the scale from Manager.getUiTempScale;
	 * for example, at scale 1.5 the back icon is 90 px square.
	 */
	private static final int BACK_IMG_SIZE = 60;
	private static final int TITLE_LAYOUT_HEIGHT = 90;
	private static final int BASE_TITLE_TEXT_SIZE = 32;
	private static final int BG_COLOR = 0xFFF5F5F7;
	private static final int EDIT_COLOR = 0xFFD9B897;

	private Context context;

	private GroupListBean groupListBean;// 圈子列表
	private ArrayList<Object> data;// 列表数据

	private ImageView backImage;
	private ListView groupListView;
	private MiguGroupListAdapter adapter;

	private LoadingUI loadingUI;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Child views in initUI are built with this context, so it must be assigned before initUI
		// runs.
		context = getBaseContext();
		// 设置主背景
		RelativeLayout mainLayout = new RelativeLayout(this);
		initUI(mainLayout);

		mainLayout.setBackgroundColor(0xFFFFFFFF);
		Utils.setStatusBar(this, mainLayout);// 设置状态栏
		data = new ArrayList<Object>();
		// The adapter starts with no data; the loaded list is handed to it only when the
		// load-succeeded message arrives.
		adapter = new MiguGroupListAdapter(this, null, groupItemCallback);
		setContentView(mainLayout);
		// The load starts after setContentView, so the loading overlay is already on screen when
		// the start message shows it.
		getData();
	}

	/**
	 * 初始化UI
	 * 
	 * @param mainLayout
	 */
	private void initUI(RelativeLayout mainLayout) {
		float uiScale = Manager.getUiTempScale(this);

		RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		mainLayout.setLayoutParams(rlParams);

		RelativeLayout.LayoutParams loadparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		// The overlay is attached to mainLayout here, and its reload callback re-runs getData
		// after a failure.
		loadingUI = LoadingUI.setup(this, mainLayout, uiScale, loadingUICallback);
		loadingUI.setLayoutParams(loadparams);

		// 标题布局背景
		RelativeLayout headLayout = new RelativeLayout(context);
		// The id matters: the list view is placed BELOW this layout by id, and that rule cannot
		// resolve without it.
		headLayout.setId(R.id.migu_grouptopic_publish_headlayout);
		RelativeLayout.LayoutParams rlParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		rlParams1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		headLayout.setLayoutParams(rlParams1);
		headLayout.setBackgroundColor(0xFF9AD36A);
		mainLayout.addView(headLayout);

		// 标题布局
		RelativeLayout titleLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams rlParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				(int) (TITLE_LAYOUT_HEIGHT * uiScale));
		titleLayout.setLayoutParams(rlParams2);
		headLayout.addView(titleLayout);

		// 返回图标
		int size = (int) (BACK_IMG_SIZE * uiScale);
		backImage = new ImageView(context);
		backImage.setId(R.id.migu_grouptopic_publish_backImg);
		backImage.setScaleType(ImageView.ScaleType.FIT_XY);
		backImage.setImageResource(R.drawable.migu_topic_publish_back);
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(size, size);
		params1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params1.topMargin = (int) (10 * uiScale);
		params1.leftMargin = (int) (30 * uiScale);
		backImage.setLayoutParams(params1);
		backImage.setOnClickListener(this);
		titleLayout.addView(backImage);

		// title
		TextView titleText = new TextView(context);
		titleText.setId(R.id.migu_grouptopic_publish_title);
		titleText.setSingleLine();
		titleText.setEllipsize(TextUtils.TruncateAt.END);
		titleText.setGravity(Gravity.CENTER);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, BASE_TITLE_TEXT_SIZE * uiScale);
		titleText.setTextColor(0xFFFFFFFF);
		titleText.setText("选择发布的圈子");
		RelativeLayout.LayoutParams params11 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params11.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params11.topMargin = (int) (20 * uiScale);
		titleText.setLayoutParams(params11);
		titleLayout.addView(titleText);

		groupListView = new ListView(context);
		groupListView.setDividerHeight(0);
		groupListView.setSelector(R.color.transparent);
		groupListView.setCacheColorHint(0x00FFFFFF);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.BELOW, headLayout.getId());
		params.leftMargin = (int) (30 * uiScale);
		params.rightMargin = (int) (30 * uiScale);
		groupListView.setLayoutParams(params);
		mainLayout.addView(groupListView);
		groupListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			boolean mLastItemVisible = false;

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && mLastItemVisible) {
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// True when the last or second-to-last row is on screen; for example, first 5 +
				// visible 4 = 9 ≥ 10 − 1 with 10 rows.
				mLastItemVisible = totalItemCount > 0 && (firstVisibleItem + visibleItemCount >= totalItemCount - 1);
			}
		});
		// The list is added after the overlay, so the overlay must be raised again to draw above
		// it.
		loadingUI.bringToFront();
	}

	public void getData() {
		// The start message is queued before the worker runs, and both messages go through the
		// same handler, so the loading state always comes before the result.
		uiHandler.obtainMessage(UIHandler.MSG_WHAT_LOAD_START).sendToTarget();
		ManagerInterface.threadPool.execute(new Runnable() {
			@Override
			public void run() {
				int what;
				String message = "";
				ResponseMessage rm = ResourceService.getGroupList();
				// Only status 200 is parsed; any other status becomes a network error with a fixed
				// tap-to-retry text.
				if (rm.getStatusCode() == 200) {
					Gson gson = new Gson();
					groupListBean = gson.fromJson((String) rm.getObj(), GroupListBean.class);
					// A result code of 0 counts as success; a null parse result or any other code
					// fails, with an empty message when the bean is null.
					if (groupListBean != null && groupListBean.getResultCode() == 0) {
						what = UIHandler.MSG_WHAT_LOAD_SUCCEED;
						// The list is cleared before it is refilled, so a reload replaces the rows
						// instead of appending duplicates.
						data.clear();
						data.addAll(groupListBean.getResult());
					} else {
						what = UIHandler.MSG_WHAT_LOAD_FAILED;
						if (groupListBean != null) {
							message = groupListBean.getResultMsg();
						}
					}
				} else {
					what = UIHandler.MSG_WHAT_NET_ERROR;
					message = "由于网络原因获取数据失败，轻触屏幕重试！";
				}
				// The text travels in obj and is cast back to String by the handler; arg1 and arg2
				// are unused zeros.
				uiHandler.obtainMessage(what, 0, 0, message).sendToTarget();
			}
		});
	}

	@Override
	public String getTongjiPageName() {
		return "圈子列表选择界面";
	}

	/**
	 * Holds the activity only weakly, so queued messages do not keep a closed screen alive;
	 * messages that arrive after it is collected are dropped.
	 */
	private static class UIHandler extends Handler {
		protected static final int MSG_WHAT_LOAD_START = 1;
		protected static final int MSG_WHAT_LOAD_SUCCEED = 2;
		protected static final int MSG_WHAT_LOAD_FAILED = 3;

		protected static final int MSG_WHAT_LOADMORE_START = 4;
		protected static final int MSG_WHAT_LOADMORE_FAILED = 5;
		protected static final int MSG_WHAT_LOADMORE_SUCCEED = 6;
		protected static final int MSG_WHAT_NET_ERROR = 7;
		private WeakReference<MiguGroupListActivity> ref;

		public UIHandler(MiguGroupListActivity act) {
			ref = new WeakReference<MiguGroupListActivity>(act);
		}

		@Override
		public void handleMessage(Message msg) {
			MiguGroupListActivity act = ref.get();
			if (act == null) {
				super.handleMessage(msg);
				return;
			}
			switch (msg.what) {
			case MSG_WHAT_LOAD_START:
				act.loadingUI.startLoading(null);
				// The old adapter is detached while loading, so stale rows are not shown behind
				// the overlay.
				act.groupListView.setAdapter(null);
				break;
			case MSG_WHAT_LOAD_SUCCEED:
				act.adapter.setData(act.data);
				act.groupListView.setAdapter(act.adapter);
				// The adapter's footer is closed with false and the app slogan string after the
				// data is set.
				act.adapter.getMoreUI().endLoading(false, act.getString(R.string.app_slogan));
				act.loadingUI.succeedLoading();
				break;
			case MSG_WHAT_LOAD_FAILED:
				act.loadingUI.failedLoading((String) msg.obj);
				break;
			// Network errors are shown the same way as failed results, and the overlay's reload
			// path can retry either.
			case MSG_WHAT_NET_ERROR:
				act.loadingUI.failedLoading((String) msg.obj);
				break;
			}
			super.handleMessage(msg);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.equals(backImage)) {
			finish();
		}
	}

	/** 回调 */
	private MiguGroupItemUI.Callback groupItemCallback = new MiguGroupItemUI.Callback() {
		@Override
		public void choiceGroup(Activity act, String groupName, int groupId) {
			Intent intent = new Intent();
			// The caller must read the extras back with exactly these key strings.
			intent.putExtra("com.dorvetra.group.activity.MiguGroupTopicPublish.INTENT_GROUP_NAME", groupName);
			intent.putExtra("com.dorvetra.group.activity.MiguGroupTopicPublish.INTENT_GROUP_ID", groupId);
			// The result is set on the activity passed in by the item view, and that activity is
			// then finished.
			act.setResult(Activity.RESULT_OK, intent);
			act.finish();
		}
	};
	private LoadingUI.Callback loadingUICallback = new LoadingUI.Callback() {
		@Override
		public void reload() {
			getData();
		}
	};

	/**
	 * Field initializers run before onCreate, so the handler and both callbacks exist when
	 * onCreate uses them.
	 */
	private UIHandler uiHandler = new UIHandler(this);
}
