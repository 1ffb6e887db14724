/*
 * Shows one video series: a header with image, owner, time, point count, brief and a collect
 * toggle, above a list of the series items. onCreate builds the views and calls loadPage(150),
 * which resets the UI and runs LoadSeriesTask on ManagerInterface.threadPool. Later pages come
 * through loadData, which the synchronized loading flag guards, and run LoadMoreTask. The tasks
 * share resType, resId, series and page with the activity. DetailHandler applies each result on
 * the handler's thread. A CollectReceiver registered in onCreate and unregistered in onDestroy
 * keeps the collect state current.
 */
package com.dorvetra.cinema.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.lib.core.util.NumberParser;

import com.dorvetra.bean.XbResourceSeries;
import com.dorvetra.cinema.adapter.SeriesVideoAdapter;
import com.dorvetra.common.ManagerInterface;
import com.dorvetra.common.AppServices;
import com.dorvetra.common.ImageLoader2;
import com.dorvetra.common.XbResourceType;
import com.dorvetra.util.Utils;
import com.dorvetra.migu.R;
import com.dorvetra.park.activity.BaseActivity;
import com.dorvetra.park.common.ui.LoadingMoreUI;
import com.dorvetra.park.helper.CollectedRes;
import com.dorvetra.park.receiver.CollectReceiver;
import com.dorvetra.park.ui.HomeTitleUI;
import com.dorvetra.park.ui.LoadingUI;

import java.lang.ref.WeakReference;

public class XingVideoSeriesDetailActivity extends BaseActivity implements View.OnClickListener
{
	public static final String EXTRA_ID = "com.dorvetra.cinema.activity.XingVideoSeriesDetailActivity.INTENT_ID";
	public static final String EXTRA_NAME = "com.dorvetra.cinema.activity.XingVideoSeriesDetailActivity.INTENT_NAME";
	private static final String EXTRA_RESTYPE = "com.dorvetra.cinema.activity.XingVideoSeriesDetailActivity.INTENT_RESTYPE";

	private TextView ownerText;
	private TextView publishTimeText;
	private TextView briefText;
	private HomeTitleUI titleBar;
	private RelativeLayout rootLayout;
	private SeriesVideoAdapter adapter;
	private LoadingUI loadingUI;
	private ListView listView;
	private ImageView headerImage;
	private TextView titleText;
	private View collectIcon;
	private TextView collectText;

	private CollectReceiver collectReceiver;
	/**
	 * Default type, replaced in onCreate by the intent extra when one is present.
	 */
	int resType = XbResourceType.checkOldType(96);
	String resId;
	XbResourceSeries series;
	/**
	 * Page counter starting at 1; DetailHandler advances it after MSG_LOAD_OK and after each
	 * MSG_APPEND.
	 */
	int page = 1;
	private LoadingMoreUI.Callback loadMoreListener = new SeriesLoadMoreListener(this);
	/**
	 * Read and written only through the synchronized isLoading and setLoading.
	 */
	private boolean loading = false;
	private TextView pointCountText;

	HomeTitleUI.Callback titleBarListener = new SeriesTitleListener(this);
	LoadingUI.Callback loadingListener = new SeriesRetryListener(this);
	DetailHandler handler = new DetailHandler(this);
	
	
	/**
	 * Holds the activity through a WeakReference so queued messages do not keep it alive. Messages
	 * that arrive after the activity has been collected go only to the base Handler.
	 */
	static class DetailHandler extends Handler
	{
		protected static final int MSG_RESET = 0;
		protected static final int MSG_LOAD_OK = 1;
		protected static final int MSG_LOAD_ERROR = 2;
		protected static final int MSG_NETWORK_ERROR = 3;
		protected static final int MSG_TOAST = 4;
		protected static final int MSG_SHOW_LOADING = 5;
		protected static final int MSG_APPEND = 6;
		protected static final int MSG_END = 7;
		private WeakReference<XingVideoSeriesDetailActivity> activityRef;
		
		DetailHandler(XingVideoSeriesDetailActivity activity)
		{
			activityRef = new WeakReference<XingVideoSeriesDetailActivity>(activity);
		}
		
		@Override
		public void handleMessage(Message msg)
		{
			XingVideoSeriesDetailActivity activity = activityRef.get();
			if(activity == null)
			{
				super.handleMessage(msg);
				return;
			}
			switch (msg.what)
			{
				case MSG_SHOW_LOADING:
					activity.adapter.getMoreUI().showLoading();
					break;
				case MSG_RESET:
					activity.listView.setAdapter(null);
					activity.listView.setVisibility(View.GONE);
					activity.loadingUI.showLoading(null);
					break;
				case MSG_TOAST:
					// The toast duration comes from arg1, and obj must be a String or nothing is
					// shown.
					if(msg.obj != null && msg.obj instanceof String)
					{
						Toast.makeText(activity, (String)msg.obj, msg.arg1).show();
					}
					break;
				case MSG_LOAD_ERROR:
					activity.loadingUI.showError("!-_-加载失败：" + msg.obj + ",轻触屏幕重试！");
					break;
				case MSG_NETWORK_ERROR:
					activity.loadingUI.showError("!-_-由于网络原因加载失败，请检查网络后重试！");
					break;
				case MSG_APPEND:
					// firstLoad is true when the latest fetch left items in series. Those items
					// are appended to the adapter. If the fetch was empty and the adapter already
					// has rows, the footer shows the slogan instead. The page counter advances in
					// either case.
					boolean firstLoad = activity.series.getItems().size() > 0;
					activity.adapter.getMoreUI().showResult(activity.series.getItems().size() > 0, null);
					if(firstLoad)
					{
						activity.adapter.addData(activity.series.getItems());
					}else if(activity.adapter.hasData()){
						activity.adapter.getMoreUI().showResult(false, activity.getString(R.string.app_slogan));
					}
					activity.page++;
					break;
				case MSG_END:
					// The footer shows the slogan as a marker that no further items will load.
					activity.adapter.getMoreUI().showResult(true, activity.getString(R.string.app_slogan));
					break;
				// Fills the header from series and gives the items to the adapter; with no series
				// it shows a retry error. The case has no break, so it falls into default, which
				// only breaks.
				case MSG_LOAD_OK:
					if(activity.series != null)
					{
						activity.loadingUI.hideLoading();
						activity.ownerText.setText(activity.series.getOwner() == null ? "" : "©" + activity.series.getOwner());
						activity.publishTimeText.setText(NumberParser.format(activity.series.getPtime()));
						activity.briefText.setText(activity.series.getBrief() + "『点击查看详情』");
						activity.titleBar.setTitle(activity.series.getName());
						activity.pointCountText.setText(NumberParser.format(activity.series.getPoint()));
						activity.titleText.setText(activity.series.getName());
						activity.headerImage.setScaleType(ImageView.ScaleType.FIT_XY);
						// Uses the thumbnail URL returned by getThumbUrl(true) and displays it
						// stretched with FIT_XY.
						ImageLoader2.display(activity.series.getThumbUrl(true), activity.headerImage, -1, true, false, 0);
						activity.listView.setVisibility(View.VISIBLE);
						activity.adapter.setData(activity.series.getItems());
						activity.listView.setAdapter(activity.adapter);
						if(msg.obj != null && msg.obj instanceof String)
						{
							Toast.makeText(activity, (String)msg.obj, Toast.LENGTH_SHORT).show();
						}
						// Fewer than 20 items means there is no further page. The footer then
						// shows "no content" text for 0 items, or the slogan otherwise.
						if(activity.series.getItems().size() < 20 || activity.series.getItems() == null)
						{
							activity.adapter.getMoreUI().showResult(false, activity.series.getItems().size() == 0 ? "没有内容哦~~" : activity.getString(R.string.app_slogan));
						}
						// After the first page, for example, page goes from 1 to 2, ready for the
						// next LoadMoreTask.
						activity.page++;
					}else{
						activity.loadingUI.showError("!-_-加载失败：数据为空,轻触屏幕重试！");
					}
				default:
					break;
			}
			super.handleMessage(msg);
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		resId = getIntent().getStringExtra(EXTRA_ID);
		// The type extra is set only by start(); other launches keep the default.
		resType = getIntent().getIntExtra(EXTRA_RESTYPE, resType);
		String name = getIntent().getStringExtra(EXTRA_NAME);
		Context context = getApplicationContext();
		rootLayout = new RelativeLayout(context);
		rootLayout.setBackgroundColor(0xffffffff);
		// The status bar is set up on rootLayout before rootLayout becomes the content view.
		Utils.setStatusBar(this, rootLayout);
		setContentView(rootLayout);
		titleBar = HomeTitleUI.create(this, rootLayout, AppServices.getUiScale(this), titleBarListener, true, false);
		titleBar.setId(R.id.hometitleui);
		// An empty or missing name falls back to a generic "series details" title.
		if(name == null || "".equals(name))
		{
			titleBar.setTitle("剧集详情");
		}else{
			titleBar.setTitle(name);
		}
		listView = new ListView(context);
		listView.setCacheColorHint(0x00ffffff);
		listView.setSelector(R.color.transparent);
		listView.setDividerHeight(0);
		// lllp is shared by the list and loadingUI, so both fill the area below the title bar.
		RelativeLayout.LayoutParams lllp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		lllp.addRule(RelativeLayout.BELOW, titleBar.getId());
		listView.setLayoutParams(lllp);
		listView.setVisibility(View.GONE);
		rootLayout.addView(listView);
		listView.setOnScrollListener(new SeriesScrollListener(this));

		final int imageWidth = AppServices.getScreenWidth(this);
		
		View header = View.inflate(this, R.layout.xingcinema_detail_listheader, null);
		headerImage = (ImageView) header.findViewById(R.id.xingcinema_detail_listheader_img);
		headerImage.getLayoutParams().width = imageWidth;
		// Keeps a 560:315 aspect ratio; for example, width 1080 gives 1080*315/560 = 607 after
		// integer division.
		headerImage.getLayoutParams().height = imageWidth * 315 / 560;
		headerImage.setBackgroundColor(0xffcccccc);
		ownerText = (TextView) header.findViewById(R.id.xingcinema_detail_listheader_owner);
		publishTimeText = (TextView) header.findViewById(R.id.xingcinema_detail_listheader_ptime);
		pointCountText = (TextView) header.findViewById(R.id.xingcinema_detail_listheader_pcount);
		briefText = (TextView) header.findViewById(R.id.xingcinema_detail_listheader_brief);
		briefText.setOnClickListener(this);
		titleText = (TextView) header.findViewById(R.id.xingcinema_detail_listheader_title);
		collectIcon = header.findViewById(R.id.xingcinema_detail_listheader_collecticon);
		float scale = AppServices.getImageScale(this);
		View.OnClickListener collectLsn = new CollectClickListener(this);
		// The icon base size is 55x49, multiplied by the image scale and truncated toward zero.
		collectIcon.getLayoutParams().width = (int) (55 * scale);
		collectIcon.getLayoutParams().height = (int) (49 * scale);
		collectIcon.setOnClickListener(collectLsn);
		collectText = (TextView) header.findViewById(R.id.xingcinema_detail_listheader_collecttext);
		collectText.setOnClickListener(collectLsn);
		// Called once both collect views exist, because updateCollectState does nothing while
		// either is null.
		updateCollectState();
		listView.addHeaderView(header);
		// The list stays hidden until MSG_LOAD_OK makes it visible.
		listView.setVisibility(View.GONE);
		
		loadingUI = LoadingUI.create(this, rootLayout, AppServices.getUiScale(this), loadingListener);
		loadingUI.setLayoutParams(lllp);
		// The adapter gets loadMoreListener so its footer can ask for the next page.
		adapter = new SeriesVideoAdapter(this, resType, resId, loadMoreListener);
		listView.setAdapter(adapter);
		loadPage(150); //先加载一次
		// Changes in collect state arrive through SeriesCollectCallback while the activity is
		// registered.
		collectReceiver = new CollectReceiver(new SeriesCollectCallback(this));
		collectReceiver.register(this);
	}
	public synchronized boolean isLoading()
	{
		return loading;
	}
	public synchronized void setLoading(boolean loading)
	{
		this.loading = loading;
	}
	/**
	 * Sets the flag before queueing LoadMoreTask, so a call made while a load is running does
	 * nothing. The flag is not cleared in this method.
	 */
	public void loadData()
	{
		if(!isLoading())
		{
			setLoading(true);
			// Shows the loading spinner in the list footer while the task runs.
			handler.obtainMessage(DetailHandler.MSG_SHOW_LOADING, 0, 0).sendToTarget();
			ManagerInterface.threadPool.execute(new LoadMoreTask(this));
		}
	}
	@Override
	public String getTongjiPageName()
	{
		return "晴天剧场-专辑详情";
	}
	@Override
	protected void onDestroy()
	{
		// Unregisters the receiver that onCreate registered, before the base teardown.
		collectReceiver.unregister(this);
		super.onDestroy();
	}

	@Override
	public void onClick(View view)
	{
		int id = view.getId();
		// Only the brief view is handled here. series must already have been loaded, and its
		// summary, not its brief, is what gets passed on.
		if(id == R.id.xingcinema_detail_listheader_brief)
		{
			Intent intent = new Intent(this, XingVideoBriefAct.class);
			intent.putExtra(XingVideoBriefAct.EXTRA_BRIEF, series.getSummary());
			intent.putExtra(XingVideoBriefAct.EXTRA_NAME, series.getName());
			startActivity(intent);
		}
	}
	/**
	 * MSG_RESET is queued before the task starts, so the list is cleared and hidden and the
	 * loading view shows before any result message.
	 */
	final void loadPage(final int pageSize)
	{
		handler.sendEmptyMessage(DetailHandler.MSG_RESET);
		ManagerInterface.threadPool.execute(new LoadSeriesTask(this, pageSize));
	}
	public void updateCollectState()
	{
		if(collectIcon != null && collectText != null)
		{
			// The collected state is looked up by resId through CollectedRes.
			if(CollectedRes.isCollected(resId))
			{
				collectIcon.setBackgroundResource(R.drawable.park_audio_albumdetail_albumcollected);
				collectText.setText("取消收藏");
			}else{
				collectIcon.setBackgroundResource(R.drawable.park_audio_albumdetail_albumuncollect);
				collectText.setText("收藏专辑");
			}
		}
	}
	/**
	 * The resource type extra is private, so this method is the only way to pass a type.
	 */
	public static final void start(Context context, int resType, String id, String name)
	{
		Intent intent = new Intent(context, XingVideoSeriesDetailActivity.class);
		intent.putExtra(EXTRA_RESTYPE, resType);
		intent.putExtra(EXTRA_ID, id);
		intent.putExtra(EXTRA_NAME, name);
		// Starting an activity from a context that is not an Activity requires
		// FLAG_ACTIVITY_NEW_TASK.
		if(!(context instanceof Activity))
		{
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
