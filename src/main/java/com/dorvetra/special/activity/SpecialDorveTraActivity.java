/*
 * Shows a two-tab screen: a paged book list fetched through ResourceService.emgsData and a topic
 * list fetched through ResourceService.ztgsData, both filtered by the "orid" passed in the
 * starting intent. Tab taps and pager swipes both set chose and call uiChange, which restyles the
 * tab headers and starts the first load of an empty tab. Each fetch runs on
 * ManagerInterface.threadPool and reports back through uiHandler; the message's what value is the
 * stage and arg1 (MSG_BOOK or MSG_XL) names the list. The book list pages by moving the start
 * offset of the shared condition, and book taps go through dorveTraListItemCallback to open, show
 * details, download or buy.
 */
package com.dorvetra.special.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvetra.common.Manager;
import com.dorvetra.common.ManagerInterface;
import com.dorvetra.common.XbResourceType;
import com.dorvetra.migu.R;
import com.dorvetra.migu.util.ReloadDorveTraUtil;
import com.dorvetra.park.activity.BaseActivity;
import com.dorvetra.park.activity.OpenBookAct;
import com.dorvetra.park.adapter.TJAdapter;
import com.dorvetra.park.common.Constant;
import com.dorvetra.park.common.ui.LoadingMoreUI;
import com.dorvetra.park.common.ui.XbResBlockTitleUI;
import com.dorvetra.park.net.HttpClient;
import com.dorvetra.park.net.ResponseMessage;
import com.dorvetra.park.service.ResourceService;
import com.dorvetra.park.ui.HomeTitleUI;
import com.dorvetra.park.ui.LoadingUI;
import com.dorvetra.service.download.DownloadRequestInterface;
import com.dorvetra.special.adapter.SpecialBodyPageAdapter;
import com.dorvetra.special.bean.SpecialUrlCondition;
import com.dorvetra.util.Utils;
import com.dorvetra.dorvetra.activity.DorveTraDetailActivity;
import com.dorvetra.dorvetra.adapter.DorveTraAllAdapter;
import com.dorvetra.dorvetra.bean.DorveTraBean;
import com.dorvetra.dorvetra.bean.DorveTraStoreBean;
import com.dorvetra.dorvetra.helper.NormalPurchase;
import com.dorvetra.dorvetra.helper.PurchasedDorveTra;
import com.dorvetra.dorvetra.ui.DorveTraListItemUI;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Screen with two pager tabs. Index 0 is the paged book list (`data`) and index 1 is the topic
 * list (`ztdata`). `chose` holds the selected index; each load result carries the index of the
 * list it goes to.
 */
public class SpecialDorveTraActivity extends BaseActivity implements
		DownloadRequestInterface {
	/**
	 * Tab ids as uiChange compares them. They match TAG_INDEX_BOOK and TAG_INDEX_XL and the pager
	 * page positions, so a pager position can be passed to uiChange unchanged.
	 */
	public static final int TAG_ITEM_DORVETRA = 0;
	public static final int TAG_ITEM_SERIES = 1;// 系列书籍
	/**
	 * Multiplied by the UI scale and applied in pixels. Example: scale 1.5 gives 45 px tab text.
	 */
	private static final int TAB_TEXT_SIZE = 30;
	private static final int TAG_INDEX_BOOK = 0;
	private static final int TAG_INDEX_XL = 1;
	/**
	 * Filter id read from the intent in onCreate; it is copied into condition and used by both
	 * fetches.
	 */
	private String orid;
	private Context context;
	private RelativeLayout mainLayout;
	private ListView listView;
	private ImageView headtab1, tailtab1;
	private ImageView headtab2, tailtab2;
	private RelativeLayout tab1Layout, tab2Layout;
	private TextView tab1, tab2;
	private LinearLayout tabHeadLayout;
	private TJAdapter tjAdapter;
	private ListView listView1;
	private List<View> adapterList;
	private ProgressDialog progressDialog = null;
	/**
	 * Query for the book list. getMoreBookData moves its start offset by its limit for each page,
	 * and the handler compares list sizes with the same limit to decide whether more pages exist.
	 */
	private SpecialUrlCondition condition;
	private DorveTraAllAdapter adapter;
	private LoadingUI loadingUI;
	/**
	 * Guards the first load of the book tab; canGetXLData does the same for the topic tab.
	 * uiChange clears it before starting a fetch, and the
	 * worker sets it again after posting its result. A tap on a tab calls uiChange and also fires
	 * onPageSelected, so without this guard that tap would send two requests.
	 */
	private boolean canGetData = true;
	/**
	 * Same guard as canGetData, for the topic tab; getXLData's worker sets it back to true after
	 * posting its result.
	 */
	private boolean canGetXLData = true;
	/**
	 * Selected tab index. It decides which ListView has its adapter cleared on
	 * MSG_WHAT_LOADING_START and which fetch a reload runs.
	 */
	private int chose;
	private ViewPager viewPager;
	/**
	 * Book items. The same list object is passed to emgsData for the first load and for each later
	 * page, and the handler reads it after each result.
	 */
	private ArrayList<Object> data;
	public static final String INTENT_TAG="com.dorvetra.special.activity";
	/**
	 * Topic items, filled by ztgsData and handed to tjAdapter on success.
	 */
	private ArrayList<Object> ztdata;
	private HomeTitleUI titleUI;
	protected XbResBlockTitleUI.Callback blockTitleCallback = new XbResBlockTitleUI.Callback() {
		@Override
		public void showAll(String params) {
			Map<String, String> map = new HashMap<String, String>();
		}
	};
	/**
	 * Retry hook of the loading overlay. It calls the fetch for the current tab directly, without
	 * checking or clearing canGetData or canGetXLData.
	 */
	private LoadingUI.Callback loadingUICallback = new LoadingUI.Callback() {
		@Override
		public void reload() {
			if (isXLTag(chose)) {
				getXLData();
			} else {
				if (isBookTag(chose)) {
					getBookData(0);
				} 
			}
		}
	};
	/**
	 * Tapping the footer of the book list uses the same entry as scrolling to its end, so both
	 * share the loadingMore guard.
	 */
	LoadingMoreUI.Callback loadingMoreCallback = new LoadingMoreUI.Callback() {
		@Override
		public void loadMore() {
			
				getMoreBookData();
	
		}
	};
	/**
	 * Set by getMoreBookData on the main thread and cleared by its worker thread, so it is only
	 * read and written through the synchronized accessors.
	 */
	private boolean loadingMore = false;

	/**
	 * Index 0 is the book page of the pager.
	 */
	public boolean isBookTag(int index) {
		return index == 0;
	}

	/**
	 * Index 1 is the topic page of the pager.
	 */
	public boolean isXLTag(int index) {
		return index == 1;
	}

	/**
	 * Coming back to the screen after a failed load retries the current tab at once. The
	 * ReloadDorveTraUtil call then runs on every resume, whatever the load state.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (loadingUI.isFailed())
			loadingUICallback.reload();
		ReloadDorveTraUtil.reloadDorveTra(this, this, iPurchase,dorveTraListItemCallback);
	}

	@Override
	protected void onDestroy() {
		// Paired with addViewDownloadListener at the end of onCreate, so the download client does
		// not keep hold of this activity's adapter.
		Manager.getInstance().getDownloadClient().removeViewDownloadListener(adapter);
		super.onDestroy();
	}

	/**
	 * The starting intent must carry an extras bundle with "orid"; getExtras() is read without a
	 * null check. Without INTENT_TAG, chose keeps its default 0 and the book tab opens.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		orid = getIntent().getExtras().getString("orid");
		if(getIntent().hasExtra(INTENT_TAG)){
		chose = getIntent().getExtras().getInt(INTENT_TAG);
		}
		context = getApplicationContext();
		condition = new SpecialUrlCondition(288, "", "");
		condition.setOrid(orid);
		data = new ArrayList<Object>();
		ztdata = new ArrayList<Object>();
		adapter = new DorveTraAllAdapter(this, dorveTraListItemCallback,
				loadingMoreCallback);
		tjAdapter = new TJAdapter(this, blockTitleCallback);
		Context mContext = getApplicationContext();
		mainLayout = new RelativeLayout(mContext);
		Utils.setStatusBar(this, mainLayout);
		mainLayout.setBackgroundColor(Color.WHITE);
		setContentView(mainLayout);
		// Sizes below are scale multiples: each tab header is 110 * scale px tall. Example: scale
		// 1.5 gives 165 px.
		float scale = Manager.getUiScale(this);
		// The loading overlay is created before the title and the other views, so bringToFront
		// near the end of onCreate is what puts it over the pager.
		loadingUI = LoadingUI.setup(this, mainLayout, scale, loadingUICallback);
		titleUI = HomeTitleUI.setup(this, mainLayout,
				Manager.getUiScale(this), homeTitleUICallback, true, false);
		titleUI.setId(R.id.hometitleui);
		titleUI.setTitle("互动童书");
		// Views are stacked by id in the RelativeLayout: title (R.id.hometitleui), then this tab
		// row (666), then the shadow strip (777), then the pager and the overlay below 777.
		tabHeadLayout = new LinearLayout(mContext);
		tabHeadLayout.setId(666);
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params2.addRule(RelativeLayout.BELOW, R.id.hometitleui);
		tabHeadLayout.setLayoutParams(params2);
		mainLayout.addView(tabHeadLayout);

		tab1Layout = new RelativeLayout(mContext);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, (int) (110 * scale));
		params.weight = 1;
		tab1Layout.setLayoutParams(params);
		// Both tab headers get weight 1 with MATCH_PARENT width, so the row splits into two
		// columns.
		tab1Layout.setOnClickListener(new TabOnClickListener(TAG_INDEX_BOOK));
		tabHeadLayout.addView(tab1Layout);

		tab1 = new TextView(mContext);
		// The head and tail images of this tab align LEFT_OF and RIGHT_OF this id, so they sit on
		// both sides of the label.
		tab1.setId(333);
		tab1.setSingleLine();
		tab1.setText("热门故事");
		tab1.setBackgroundResource(R.drawable.bg_yellow_body);
		tab1.setEllipsize(TruncateAt.END);
		tab1.setTextColor(Color.BLACK);
		tab1.setTextSize(TypedValue.COMPLEX_UNIT_PX, TAB_TEXT_SIZE * scale);
		tab1.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params1.addRule(RelativeLayout.CENTER_IN_PARENT);
		tab1.setLayoutParams(params1);
		tab1Layout.addView(tab1);

		headtab1 = new ImageView(mContext);
		headtab1.setScaleType(ScaleType.FIT_XY);
		headtab1.setImageResource(R.drawable.bg_yellow_head);
		RelativeLayout.LayoutParams params11 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params11.addRule(RelativeLayout.CENTER_VERTICAL);
		params11.addRule(RelativeLayout.LEFT_OF, 333);
		headtab1.setLayoutParams(params11);
		tab1Layout.addView(headtab1);

		tailtab1 = new ImageView(mContext);
		tailtab1.setScaleType(ScaleType.FIT_XY);
		tailtab1.setImageResource(R.drawable.bg_yellow_tail);
		RelativeLayout.LayoutParams params12 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params12.addRule(RelativeLayout.CENTER_VERTICAL);
		params12.addRule(RelativeLayout.RIGHT_OF, 333);
		tailtab1.setLayoutParams(params12);
		tab1Layout.addView(tailtab1);

		tab2Layout = new RelativeLayout(mContext);
		LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, (int) (110 * scale));
		params3.weight = 1;
		tab2Layout.setLayoutParams(params3);
		tab2Layout.setOnClickListener(new TabOnClickListener(TAG_INDEX_XL));
		tabHeadLayout.addView(tab2Layout);

		tab2 = new TextView(mContext);
		// Same id wiring as tab1 with 444. The tab starts without the body background and with its
		// head and tail hidden; uiChange then sets the real state.
		tab2.setId(444);
		tab2.setSingleLine();
		tab2.setText("主题故事专题");
		tab2.setEllipsize(TruncateAt.END);
		tab2.setTextColor(Color.BLACK);
		tab2.setTextSize(TypedValue.COMPLEX_UNIT_PX, TAB_TEXT_SIZE * scale);
		tab2.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams params13 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params13.addRule(RelativeLayout.CENTER_IN_PARENT);
		tab2.setLayoutParams(params13);
		tab2Layout.addView(tab2);

		headtab2 = new ImageView(mContext);
		headtab2.setScaleType(ScaleType.FIT_XY);
		headtab2.setImageResource(R.drawable.bg_yellow_head);
		RelativeLayout.LayoutParams params14 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params14.addRule(RelativeLayout.CENTER_VERTICAL);
		params14.addRule(RelativeLayout.LEFT_OF, 444);
		headtab2.setLayoutParams(params14);
		tab2Layout.addView(headtab2);
		headtab2.setVisibility(View.GONE);

		tailtab2 = new ImageView(mContext);
		tailtab2.setScaleType(ScaleType.FIT_XY);
		tailtab2.setImageResource(R.drawable.bg_yellow_tail);
		RelativeLayout.LayoutParams params15 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params15.addRule(RelativeLayout.CENTER_VERTICAL);
		params15.addRule(RelativeLayout.RIGHT_OF, 444);
		tailtab2.setLayoutParams(params15);
		tab2Layout.addView(tailtab2);
		tailtab2.setVisibility(View.GONE);

		View shadowView = new View(mContext);
		shadowView.setId(777);
		RelativeLayout.LayoutParams params31 = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 10);
		params31.addRule(RelativeLayout.BELOW, 666);
		shadowView.setLayoutParams(params31);
		shadowView.setBackgroundColor(0xffedecec);
		mainLayout.addView(shadowView);
		viewPager = new ViewPager(mContext);
		RelativeLayout.LayoutParams params32 = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params32.addRule(RelativeLayout.BELOW, 777);
		viewPager.setLayoutParams(params32);
		viewPager.setPersistentDrawingCache(ViewPager.PERSISTENT_ANIMATION_CACHE);
		mainLayout.addView(viewPager);
		adapterList = new ArrayList<View>();
		listView = new ListView(mContext);
		listView.setDividerHeight(0);
		listView.setSelection(R.color.transparent);
		listView.setCacheColorHint(0x00ffffff);
		RelativeLayout.LayoutParams params16 = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		listView.setLayoutParams(params16);
		adapterList.add(listView);
		// Asks for the next book page once scrolling stops with the end of the list in view. The
		// two callbacks share mLastItemVisible: onScroll sets it and onScrollStateChanged reads
		// it.
		listView.setOnScrollListener(new OnScrollListener() {
			boolean mLastItemVisible = false;

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
						&& mLastItemVisible) {
					getMoreBookData();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// True from the next-to-last item on. Example: 20 rows, first visible 15, 4
				// visible gives 19 >= 19, so stopping there loads more.
				mLastItemVisible = (totalItemCount > 0)
						&& ((firstVisibleItem + visibleItemCount) >= (totalItemCount - 1));
			}
		});
		listView1 = new ListView(mContext);
		listView1.setDividerHeight(0);
		listView1.setSelection(R.color.transparent);
		listView1.setCacheColorHint(0x00ffffff);
		RelativeLayout.LayoutParams params17 = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		listView1.setLayoutParams(params17);
		adapterList.add(listView1);
		viewPager.setAdapter(new SpecialBodyPageAdapter(adapterList));
		// Called before the page listener is set, so choosing the start page here fires no
		// onPageSelected; the uiChange call at the end of onCreate starts the first load instead.
		viewPager.setCurrentItem(chose);
		viewPager.setOnPageChangeListener(new TabOnPageChangeListener());
		// The overlay fills the area below the shadow strip, covering the pager while the tab row
		// stays usable.
		RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params4.addRule(RelativeLayout.BELOW, 777);
		loadingUI.setLayoutParams(params4);
		loadingUI.bringToFront();
		Manager.getInstance().getDownloadClient()
				.addViewDownloadListener(adapter);
		uiChange(chose);
	}

	/**
	 * First page of the book list. delay is a sleep in milliseconds on the worker thread before
	 * the request; both callers pass 0. Results are mapped from analyzeResponseResult: 1 succeeds;
	 * 3 also succeeds, though its message goes unused; 2 fails with the server's message; 0 fails
	 * with a network message. Any other value keeps the default failure text. If
	 * Manager.checkUserData() is false, no request is sent and a user-data failure is posted.
	 */
	public void getBookData(final int delay) {
		uiHandler.obtainMessage(UIHandler.MSG_WHAT_LOADING_START, UIHandler.MSG_BOOK, 0)
				.sendToTarget();
		ManagerInterface.threadPool.execute(new Runnable() {
			public void run() {
				try {
					Thread.sleep(delay);
				} catch (InterruptedException e) {
					
					e.printStackTrace();
				}
				int code = UIHandler.MSG_WHAT_LOAD_FAILED;
				String message = "筛选信息加载失败失败，轻触屏幕重试！";
				if (Manager.checkUserData()) {

					ResponseMessage rm = ResourceService
							.emgsData(data, condition);
					int result = HttpClient.analyzeResponseResult(rm);
					if (result == 1) {
						code = UIHandler.MSG_WHAT_LOAD_SUCCEED;
					} else if (result == 2) {
						message = rm.getMessage();
					} else if (result == 3) {
						code = UIHandler.MSG_WHAT_LOAD_SUCCEED;
						message = "网络数据加载失败，请稍后再试！";
					} else if (result == 0) {
						message = "由于网络原因获取数据失败，轻触屏幕重试！";
					}
				} else {
					message = "用户数据加载失败，轻触屏幕重试！";
				}
				uiHandler.obtainMessage(code, UIHandler.MSG_BOOK, 0, message)
						.sendToTarget();
				// Reset only after the result is posted, so a uiChange call made before then
				// starts no second request.
				canGetData = true;
			}
		});
	}

	/**
	 * Loads the next book page at most once at a time: a call while one is running does nothing.
	 * The worker posts the result with MSG_BOOK and then clears the flag.
	 */
	public void getMoreBookData() {
		if (!isLoadingMore()) {
			setLoadingMore(true);
			uiHandler.obtainMessage(UIHandler.MSG_WHAT_LOADMORE_START, UIHandler.MSG_BOOK, 0)
					.sendToTarget();
			ManagerInterface.threadPool.execute(new Runnable() {
				public void run() {
					int code = UIHandler.MSG_WHAT_LOADMORE_FAILED;
					String message = "由于网络原因获取数据失败！";
					// The start advances before the request and is rolled back on failure.
					// Example: start 0 and limit 20 request from 20. A failed call followed by a
					// retry asks from 20 again.
					condition.setStart(condition.getStart()
							+ condition.getLimit());
					ResponseMessage rm = ResourceService.emgsData(data, condition);
					int result = HttpClient.analyzeResponseResult(rm);
					if (result == 1) {
						code = UIHandler.MSG_WHAT_LOADMORE_SUCCEED;
					} else if (result == 2) {
						message = rm.getMessage();
					} else if (result == 3) {
						code = UIHandler.MSG_WHAT_LOADMORE_SUCCEED;
						message = "网络数据加载失败，请稍后再试！";
					} else if (result == 0) {
						message = "由于网络原因获取数据失败！";
					}
					// The rollback happens only for the failure code, so results 1 and 3 keep the
					// new offset and the next call moves on by another limit.
					if (code == UIHandler.MSG_WHAT_LOADMORE_FAILED) {
						condition.setStart(condition.getStart()
								- condition.getLimit());
					}
					uiHandler.obtainMessage(code, UIHandler.MSG_BOOK, 0, message)
							.sendToTarget();
					setLoadingMore(false);
				}
			});
		}
	}

	/**
	 * Loads the topic list in one request with the same result mapping and user-data check as
	 * getBookData. It takes only the orid from condition, so the topic list has no paging.
	 */
	public void getXLData() {
		uiHandler.obtainMessage(UIHandler.MSG_WHAT_LOADING_START, 0, 0)
				.sendToTarget();
		ManagerInterface.threadPool.execute(new Runnable() {
			public void run() {
				int code = UIHandler.MSG_WHAT_LOAD_FAILED;
				String message = "筛选信息加载失败失败，轻触屏幕重试！";
				if (Manager.checkUserData()) {

					ResponseMessage rm = ResourceService.ztgsData(
							ztdata, condition.getOrid());
					int result = HttpClient.analyzeResponseResult(rm);
					if (result == 1) {
						code = UIHandler.MSG_WHAT_LOAD_SUCCEED;
					} else if (result == 2) {
						message = rm.getMessage();
					} else if (result == 3) {
						code = UIHandler.MSG_WHAT_LOAD_SUCCEED;
						message = "网络数据加载失败，请稍后再试！";
					} else if (result == 0) {
						message = "由于网络原因获取数据失败，轻触屏幕重试！";
					}
				} else {
					message = "用户数据加载失败，轻触屏幕重试！";
				}
				uiHandler.obtainMessage(code, UIHandler.MSG_XL, 0, message)
						.sendToTarget();
				canGetXLData = true;
			}
		});
	}

	/**
	 * Synchronized so the worker's clear in getMoreBookData is seen by the main thread's next
	 * check.
	 */
	public synchronized boolean isLoadingMore() {
		return loadingMore;
	}

	public synchronized void setLoadingMore(boolean loadingMore) {
		this.loadingMore = loadingMore;
	}

	/**
	 * One dialog is created on first use and then reused. It cannot be cancelled by the user, and
	 * show is skipped if it is already visible, so repeated calls only update the message.
	 */
	private void showProgressDialog(String message, boolean indeterminate) {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
		}
		progressDialog.setMessage(message);
		progressDialog.setIndeterminate(indeterminate);
		progressDialog.setCancelable(false);
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	/**
	 * Safe to call when no dialog was ever shown.
	 */
	private void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Runs worker results on the main thread. It holds the activity through a WeakReference, so a
	 * queued message does not keep a finished activity in memory. If the activity is gone, the
	 * message is dropped.
	 */
	private static class UIHandler extends Handler {
		protected static final int MSG_WHAT_LOAD_FAILED = 2;
		protected static final int MSG_BOOK = 0;
		protected static final int MSG_XL = 1;
		protected static final int MSG_WHAT_LOAD_SUCCEED = 3;
		protected static final int MSG_WHAT_LOADMORE_START = 4;
		protected static final int MSG_WHAT_LOADMORE_FAILED = 5;
		protected static final int MSG_WHAT_LOADMORE_SUCCEED = 6;
		protected static final int MSG_WHAT_LOADING_START = 1;
		private WeakReference<SpecialDorveTraActivity> ref;
		/**
		 * Set when the first book load returns an empty list; a later empty load-more then shows
		 * the failure text instead of the slogan.
		 */
		private boolean noData = false;

		protected static final int MSG_WHAT_CAN_OPEN_DORVETRA = 7;
		protected static final int MSG_WHAT_CAN_NOT_OPEN_DORVETRA = 8;

		public UIHandler(SpecialDorveTraActivity _this) {
			ref = new WeakReference<SpecialDorveTraActivity>(_this);
		}

		@Override
		public void handleMessage(Message msg) {
			SpecialDorveTraActivity activity = ref.get();
			if (activity == null) {
				super.handleMessage(msg);
				return;
			}
			switch (msg.what) {
			// Posted from openBook when the server allows reading; it opens the reader with the
			// same extras as the direct path in openBook.
			case MSG_WHAT_CAN_OPEN_DORVETRA:
				DorveTraBean dorveTraBean = (DorveTraBean) msg.obj;
				Intent toHomePageActivity = new Intent(activity.context,
						OpenBookAct.class);
				toHomePageActivity.putExtra("com.dorvetra.park.BOOK_ID",
						dorveTraBean.getOrid());
				toHomePageActivity.putExtra("com.dorvetra.park.BOOK_NAME",
						dorveTraBean.getName());
				toHomePageActivity.putExtra("com.dorvetra.park.TO_STORE", false);
				toHomePageActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				toHomePageActivity.putExtra("com.dorvetra.park.activity", dorveTraBean);
				activity.startActivity(toHomePageActivity);
				break;
			// Posted when the server does not allow reading; the user is sent to the detail page
			// instead.
			case MSG_WHAT_CAN_NOT_OPEN_DORVETRA:
				dorveTraBean = (DorveTraBean) msg.obj;
				activity.dorveTraListItemCallback.openDetailAct(dorveTraBean);
				break;	
			// Clears the adapter of the list chose points at, not the list named by arg1, then
			// starts the overlay animation.
			case MSG_WHAT_LOADING_START:
				if (activity.isBookTag(activity.chose)) {
					activity.listView.setAdapter(null);
				} else if (activity.isXLTag(activity.chose)) {
					activity.listView1.setAdapter(null);
				}
				activity.loadingUI.startLoading(null);
				break;
			case MSG_WHAT_LOAD_FAILED:
				activity.loadingUI.failedLoading((String) msg.obj);
				break;
			// For the book list there are three outcomes. A null list shows the failure text. A
			// list shorter than the limit ends paging: an empty list shows the failure text and
			// sets noData, and a partial list shows the app slogan. A full list shows the "tap for
			// more" footer. Example: limit 20 and 12 items give the slogan.
			case MSG_WHAT_LOAD_SUCCEED:
				if (msg.arg1 == MSG_BOOK) {
					activity.adapter.setData(activity.data);
					activity.listView.setAdapter(activity.adapter);
					if (activity.data == null) {
						activity.adapter.getMoreUI().endLoading(false, "获取资源失败~");
					} else if (activity.data != null && activity.data.size() < activity.condition.getLimit()) {
						activity.adapter.getMoreUI().endLoading(
								false,
								activity.data.size() == 0 ? "获取资源失败~"
										: activity.getString(R.string.app_slogan));
						if (activity.data.size() == 0) {
							noData = true;
						}
					} else {
						activity.adapter.getMoreUI().endLoading(false, "☆ 点击查看更多精彩内容 ☆");
					}
				} else if (msg.arg1 == MSG_XL) {
					activity.tjAdapter.setData(activity.ztdata);
					activity.listView1.setAdapter(activity.tjAdapter);
				} 
				activity.loadingUI.succeedLoading();
				break;
			case MSG_WHAT_LOADMORE_START:
				activity.adapter.getMoreUI().startLoading();
				break;
			case MSG_WHAT_LOADMORE_FAILED:
				activity.adapter.getMoreUI().endLoading(true, (String) msg.obj);
				break;
			// The first endLoading argument is true only when the page was full (size at least the
			// limit). Rows are added only if the page is not empty. An empty page on an adapter
			// with no rows shows the failure text or the slogan, depending on noData.
			case MSG_WHAT_LOADMORE_SUCCEED:
				boolean canLoadMore = activity.data.size() > 0;
				activity.adapter.getMoreUI().endLoading(
						activity.data.size() < activity.condition.getLimit() ? false
								: true, "☆ 点击查看更多精彩内容 ☆");
				if (canLoadMore) {
					activity.adapter.addData(activity.data);
				} else {
					if (!activity.adapter.hasData())
						if (noData) {
							activity.adapter.getMoreUI().endLoading(false, "获取资源失败~");
						} else {
							activity.adapter.getMoreUI().endLoading(false,
									activity.getString(R.string.app_slogan));
						}

				}

				break;
			}
			super.handleMessage(msg);
		}
	}
	/**
	 * Called on each tab change. An empty list shows the overlay and fetches only while its guard
	 * flag is true; a filled list just hides the overlay. The rest swaps the yellow body, head and
	 * tail images onto the chosen tab. Values other than 0 and 1 change nothing.
	 */
	public void uiChange(int chose) {
		if (chose == TAG_ITEM_DORVETRA) {
			if (data.size() == 0) {
				loadingUI.setVisibility(View.VISIBLE);
				if (canGetData) {
					canGetData = false;
					getBookData(0);
				}
			} else {
				loadingUI.setVisibility(View.GONE);
			}
			tab1.setBackgroundResource(R.drawable.bg_yellow_body);
			headtab1.setVisibility(View.VISIBLE);
			tailtab1.setVisibility(View.VISIBLE);
			tab2.setBackgroundResource(0);
			headtab2.setVisibility(View.GONE);
			tailtab2.setVisibility(View.GONE);

		} else if (chose == TAG_ITEM_SERIES) {
			if (ztdata.size() == 0) {
				loadingUI.setVisibility(View.VISIBLE);
				if (canGetXLData) {
					canGetXLData = false;
					getXLData();
				}
			} else
				loadingUI.setVisibility(View.GONE);
			headtab2.setVisibility(View.VISIBLE);
			tailtab2.setVisibility(View.VISIBLE);
			tab2.setBackgroundResource(R.drawable.bg_yellow_body);
			headtab1.setVisibility(View.GONE);
			tailtab1.setVisibility(View.GONE);
			tab1.setBackgroundResource(0);
		} 
	}

	/**
	 * Only the back button does anything: it finishes the activity.
	 */
	private HomeTitleUI.Callback homeTitleUICallback = new HomeTitleUI.Callback() {
		@Override
		public void onBackClick() {
			finish();
		}

		@Override
		public void onSeachClick() {
		}

		@Override
		public void onOptionClick() {
		}
	};
	/**
	 * Row actions for the book list. It is also handed to the adapter and to ReloadDorveTraUtil.
	 */
	private DorveTraListItemUI.Callback dorveTraListItemCallback = new DorveTraListItemUI.Callback() {
		@Override
		public void openBook(final DorveTraBean dorveTraBean) {
			// With pricetype 1 the reader opens at once. Otherwise canReadBook is checked on a
			// worker thread, and its result comes back through uiHandler so the next screen starts
			// on the main thread. The extras here must be kept in step with the
			// MSG_WHAT_CAN_OPEN_DORVETRA case.
			if (Constant.pricetype == 1) {
				Intent toHomePageActivity = new Intent(SpecialDorveTraActivity.this,
						OpenBookAct.class);
				toHomePageActivity.putExtra("com.dorvetra.park.BOOK_ID",
						dorveTraBean.getOrid());
				toHomePageActivity.putExtra("com.dorvetra.park.BOOK_NAME",
						dorveTraBean.getName());
				toHomePageActivity.putExtra("com.dorvetra.park.TO_STORE", false);
				toHomePageActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				toHomePageActivity.putExtra("com.dorvetra.park.activity", dorveTraBean);
				startActivity(toHomePageActivity);
			} else {
				final String orid = dorveTraBean.getOrid();
				final int resType = dorveTraBean.getResType();
				ManagerInterface.threadPool.execute(new Runnable() {

					@Override
					public void run() {

						ResponseMessage rm = ResourceService.canReadBook(orid,
								resType);
						int result = HttpClient.analyzeResponseResult(rm);
						if (result == 1) {
							uiHandler.obtainMessage(
									UIHandler.MSG_WHAT_CAN_OPEN_DORVETRA,
									dorveTraBean).sendToTarget();
						} else {
							uiHandler.obtainMessage(
									UIHandler.MSG_WHAT_CAN_NOT_OPEN_DORVETRA,
									dorveTraBean).sendToTarget();
						}

					}
				});
			}

		}

		@Override
		public void openDetailAct(DorveTraBean dorveTraBean) {
			DorveTraDetailActivity.startCuActivity(context, dorveTraBean.getOrid(), false);

		}

		// Null beans are ignored. A store bean with a nonzero price, for a user who is not a
		// member of Constant.MEMBERIDS and has not bought it, goes to the resource screen. Every
		// other store bean goes to NormalPurchase with its price, and other beans go to
		// NormalPurchase without a price.
		@Override
		public void down(DorveTraBean dorveTraBean) {
			if (dorveTraBean != null) {
				if (dorveTraBean instanceof DorveTraStoreBean) {
					if (((DorveTraStoreBean) dorveTraBean).getSprice() != 0
							&& !Manager.getIdentify().isSuchMember(
									Constant.MEMBERIDS)
							&& !PurchasedDorveTra.isPurchased(dorveTraBean
									.getOrid()))
						XbResourceType.startResourceActivity(
								SpecialDorveTraActivity.this, dorveTraBean);
					else
						new NormalPurchase(SpecialDorveTraActivity.this,
								dorveTraBean, SpecialDorveTraActivity.this,
								iPurchase).transact(0,
								((DorveTraStoreBean) dorveTraBean).getSprice());
				} else {
					new NormalPurchase(SpecialDorveTraActivity.this,
							dorveTraBean, SpecialDorveTraActivity.this,
							iPurchase).transact(0);
				}
			}
		}
	};
	/**
	 * Gives NormalPurchase access to this screen's progress dialog. When coins run short, it opens
	 * the coin screen and shows a toast.
	 */
	private NormalPurchase.IDorvetraPurchase iPurchase = new NormalPurchase.IDorvetraPurchase() {

		@Override
		public void onPaySucceed() {
		}

		@Override
		public void showProgressDialog(String message, boolean indeterminate) {
			SpecialDorveTraActivity.this.showProgressDialog(message,
					indeterminate);
		}

		@Override
		public void dismissProgressDialog() {
			SpecialDorveTraActivity.this.dismissProgressDialog();
		}

		@Override
		public void onInsufficient() {
			XbResourceType.startXingbiAct(SpecialDorveTraActivity.this);
			Toast.makeText(SpecialDorveTraActivity.this, "您的金币不足~", Toast.LENGTH_SHORT)
					.show();
		}
	};
	/**
	 * Created when the activity is constructed, before any callback above can post to it.
	 */
	private UIHandler uiHandler = new UIHandler(this);

	/**
	 * Header tap handler; index is TAG_INDEX_BOOK or TAG_INDEX_XL, fixed when it is created in
	 * onCreate.
	 */
	public class TabOnClickListener implements View.OnClickListener {
		private int index = 0;

		public TabOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			chose = index;
			// setCurrentItem also fires onPageSelected, which runs uiChange again. canGetData
			// and canGetXLData keep that second call from fetching twice.
			viewPager.setCurrentItem(index);
			uiChange(index);
		}
	}

	/**
	 * 页面变化监听器
	 */
	public class TabOnPageChangeListener implements OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		/**
		 * Keeps chose in step with swipes, so reload and MSG_WHAT_LOADING_START act on the page
		 * shown.
		 */
		@Override
		public void onPageSelected(int position) {
			chose = position;
			uiChange(position);
		}
	}

	/**
	 * DownloadRequestInterface method; passes the request unchanged to the shared download client.
	 */
	@Override
	public void requestDownload(String id, String name, String url, int resType) {
		Manager.getInstance().getDownloadClient()
				.requestDownload(id, name, url, resType);
	}

	/**
	 * Fixed page name returned to the base activity.
	 */
	@Override
	public String getTongjiPageName() {
		return "互动绘本";
	}
}
