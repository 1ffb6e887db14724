/*
 * Lets the user choose the group to post into. onCreate builds the whole layout in code: a
 * coloured header with a back button and title, a ListView below it, and a LoadingUI overlay kept
 * on top. loadData queues MSG_CLEAR and runs a GroupLoadTask on the shared thread pool. Results
 * reach the UI through MessageHandler, which binds items to the adapter on MSG_SHOW_DATA or shows
 * an error text. The handler holds the activity only weakly and touches its loadingView, listView,
 * adapter and items directly, so those fields are the state shared between loading and display.
 */
package com.bribeno.module.group.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvetra.common.ManagerInterface;
import com.dorvetra.common.AppServices;
import com.dorvetra.util.ViewUtils;
import com.dorvetra.migu.R;
import com.dorvetra.group.bean.GroupListBean;
import com.dorvetra.park.activity.BaseActivity;
import com.dorvetra.park.ui.LoadingUI;
import com.bribeno.module.group.adapter.GroupListAdapter;
import com.bribeno.module.group.view.MiguGroupItemUI;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class MiguGroupListActivity extends BaseActivity implements
		OnClickListener {

	/**
	 * Static, so it holds no implicit reference to the activity; the weak reference lets the
	 * activity be collected while messages are still queued.
	 */
	static class MessageHandler extends Handler {

		protected static final int MSG_CLEAR = 1;

		protected static final int MSG_SHOW_DATA = 2;

		protected static final int MSG_SHOW_ERROR = 3;

		protected static final int MSG_REFRESH = 4;

		protected static final int MSG_LOAD_MORE = 5;

		protected static final int MSG_RETRY = 6;

		protected static final int MSG_CANCEL = 7;

		private WeakReference<MiguGroupListActivity> activityRef;

		public MessageHandler(MiguGroupListActivity activity) {
			this.activityRef = new WeakReference<MiguGroupListActivity>(
					activity);
		}

		@Override
		public void handleMessage(Message msg) {

			MiguGroupListActivity activity = activityRef.get();

			// Once the activity is gone, messages reach only the base Handler and change no views.
			if (activity == null) {
				super.handleMessage(msg);

			} else {

				switch (msg.what) {

				case MSG_CLEAR:
					activity.loadingView.showLoading(null);
					activity.listView.setAdapter(null);
					break;
				case MSG_SHOW_DATA:
					// Binds the current items list to the adapter and reattaches the adapter,
					// which MSG_CLEAR had removed from the list.
					activity.adapter.setData(activity.items);
					activity.listView.setAdapter(activity.adapter);
					activity.adapter.getMoreUI().endLoading(false,
							activity.getString(R.string.app_slogan));
					activity.loadingView.hideLoading();
					break;
				case MSG_SHOW_ERROR:
					// msg.obj must be a String or null; any other type throws ClassCastException
					// here.
					activity.loadingView.showError((String) msg.obj);
					break;
				case MSG_CANCEL:
					// Shows its text the same way as MSG_SHOW_ERROR; falling into default only
					// breaks.
					activity.loadingView.showError((String) msg.obj);

				default:
					break;
				}

				super.handleMessage(msg);

			}
		}
	}

	public static final int REQUEST_CODE_PUBLISH = 2001;

	public static final int REQUEST_CODE_SELECT = 2002;

	private Context context;

	private LoadingUI loadingView;

	private ListView listView;

	/**
	 * Created while the activity is constructed, so it is bound to the looper of the constructing
	 * thread.
	 */
	MessageHandler handler = new MessageHandler(this);

	private ImageView backButton;

	private MiguGroupItemUI.TopicClickListener itemListener = new GroupItemListener(
			this);

	private LoadingUI.Callback loadingListener = new GroupLoadingListener(
			this);;

	private GroupListAdapter adapter;
	private final static int HEADER_HEIGHT = 90;
	private final static int BACK_BUTTON_SIZE = 60;
	private static final int TITLE_TEXT_SIZE = 32;
	private final static int HEADER_BG_COLOR = 0xffd9b897;
	private final static int LIST_BG_COLOR = 0xfff5f5f7;
	GroupListBean repository;

	ArrayList<Object> items;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		this.context = getBaseContext();
		RelativeLayout rlayout = new RelativeLayout(this);
		buildLayout(rlayout);
		rlayout.setBackgroundColor(Color.WHITE);
		ViewUtils.adaptLayout(this, rlayout);
		items = new ArrayList<Object>();
		// Starts with no data; items are handed over only on MSG_SHOW_DATA.
		adapter = new GroupListAdapter(this, null, itemListener);
		setContentView(rlayout);
		// Runs after buildLayout, because the MSG_CLEAR handling uses loadingView and listView,
		// which buildLayout creates.
		loadData();
	}

	private void buildLayout(RelativeLayout rlayout) {
		// Design sizes are multiplied by this ratio, e.g. at 1.5 the header is 90 * 1.5 = 135 px
		// and the back button 60 * 1.5 = 90 px square.
		float ratio = AppServices.getLayoutRatio(this);

		rlayout.setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		loadingView = LoadingUI.create(this, rlayout, ratio, loadingListener);
		loadingView.setLayoutParams(params);

		// 建立头部
		RelativeLayout headerLay = new RelativeLayout(context);
		// The id is needed so the list can be placed BELOW this header through getId.
		headerLay.setId(R.id.migu_grouptopic_publish_headlayout);
		params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		headerLay.setLayoutParams(params);
		headerLay.setBackgroundColor(0xff55c9c4);
		rlayout.addView(headerLay);

		// The wrap-content outer header takes its height from this fixed-height inner layout.
		RelativeLayout headerLayout = new RelativeLayout(context);
		params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				(int) (HEADER_HEIGHT * ratio));
		headerLayout.setLayoutParams(params);
		headerLay.addView(headerLayout);

		int backBtnWidth = (int) (BACK_BUTTON_SIZE * ratio);
		backButton = new ImageView(context);
		backButton.setId(R.id.migu_grouptopic_publish_backImg);
		backButton.setScaleType(ScaleType.FIT_XY);
		backButton.setImageResource(R.drawable.migu_topic_publish_back);
		params = new RelativeLayout.LayoutParams(backBtnWidth, backBtnWidth);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params.topMargin = (int) (10 * ratio);
		params.leftMargin = (int) (30 * ratio);
		backButton.setLayoutParams(params);
		backButton.setOnClickListener(this);
		headerLayout.addView(backButton);

		TextView tv = new TextView(context);
		tv.setId(R.id.migu_grouptopic_publish_title);
		tv.setSingleLine();
		tv.setEllipsize(TruncateAt.END);
		tv.setGravity(Gravity.CENTER);
		// The size is given in raw pixels because it is already scaled by ratio, e.g. 32 * 1.5 =
		// 48 px.
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, TITLE_TEXT_SIZE * ratio);
		tv.setTextColor(Color.WHITE);
		tv.setText("选择发布的圈子");
		params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.topMargin = (int) (20 * ratio);
		tv.setLayoutParams(params);
		headerLayout.addView(tv);

		listView = new ListView(context);
		listView.setDividerHeight(0);
		listView.setSelector(R.color.transparent);
		listView.setCacheColorHint(0x00ffffff);
		params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.BELOW, headerLay.getId());
		params.leftMargin = (int) (30 * ratio);
		params.rightMargin = (int) (30 * ratio);
		listView.setLayoutParams(params);
		rlayout.addView(listView);
		listView.setOnScrollListener(new GroupListScrollListener(this));
		// Raises the loading view above the header and list, which were added after it.
		loadingView.bringToFront();

	}

	public void loadData() {
		// Queued before the task starts, so the clear is handled ahead of any result message the
		// task posts to the same queue.
		handler.obtainMessage(MessageHandler.MSG_CLEAR).sendToTarget();
		ManagerInterface.threadPool.execute(new GroupLoadTask(this));
	}

	@Override
	public String getPageName() {
		return "圈子发帖选择发布圈子";
	}

	@Override
	public void onClick(View v) {

		// Only the back button is registered with this listener, and it closes the screen.
		if (v.equals(backButton)) {
			this.finish();
		}
	}

}
