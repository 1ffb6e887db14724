/*
 * Shows a three-tab resource screen whose single list view switches between three adapters, one
 * per tab (indexes 0, 1 and 2, with 2 the default). Each tab's loader posts a start message, runs
 * its request on ManagerInterface.threadPool into that tab's own list, and posts the outcome to
 * UIHandler with the tab index in arg1. The handler changes views only when that tab is still the
 * selected one. The tab-2 list is driven by filterBean and condition and shows a filter bar, while
 * tab 0 uses xlCondition and tab 1 makes a plain request with no paging. Item callbacks route taps
 * to purchase, detail or reader screens, and the three adapters listen for downloads between
 * onCreate and onDestroy.
 */
package com.dorvetra.dorvetra.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.tallenix.xbook.util.StringUtil;

import com.dorvetra.common.Manager;
import com.dorvetra.common.ManagerInterface;
import com.dorvetra.common.XbResourceType;
import com.dorvetra.migu.R;
import com.dorvetra.migu.util.ReloadDorveTraUtil;
import com.dorvetra.park.activity.BaseActivity;
import com.dorvetra.park.activity.BaseFragmentActivity;
import com.dorvetra.park.activity.OpenBookAct;
import com.dorvetra.park.activity.SearchAct;
import com.dorvetra.park.adapter.BaseAllAdapter;
import com.dorvetra.park.adapter.BaseJXAdapter;
import com.dorvetra.park.bean.FilterBean;
import com.dorvetra.park.bean.SearchCondition;
import com.dorvetra.park.common.Constant;
import com.dorvetra.park.common.ui.CommonMainTitleUI;
import com.dorvetra.park.common.ui.FilterShowLineUI;
import com.dorvetra.park.common.ui.LoadingMoreUI;
import com.dorvetra.park.common.ui.XbResBlockTitleUI;
import com.dorvetra.park.helper.FilterHelper;
import com.dorvetra.park.net.HttpClient;
import com.dorvetra.park.net.ResponseMessage;
import com.dorvetra.park.service.ResourceService;
import com.dorvetra.park.ui.AudioPlayingAniUI;
import com.dorvetra.park.ui.CloseUI;
import com.dorvetra.park.ui.LoadingUI;
import com.dorvetra.service.download.DownloadRequestInterface;
import com.dorvetra.ting.play.MusicService;
import com.dorvetra.ting.play.TingRetriever;
import com.dorvetra.dorvetra.adapter.DorveTraAllAdapter;
import com.dorvetra.dorvetra.adapter.DorveTraJXAdapter;
import com.dorvetra.dorvetra.adapter.DorveTraXLAdapter;
import com.dorvetra.dorvetra.bean.DorveTraBean;
import com.dorvetra.dorvetra.bean.DorveTraStoreBean;
import com.dorvetra.dorvetra.helper.NormalPurchase;
import com.dorvetra.dorvetra.helper.PurchasedDorveTra;
import com.dorvetra.dorvetra.ui.DorveTraListItemUI;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class DorveTraMainActivity extends BaseActivity implements DownloadRequestInterface
{

	/**
	 * Intent extra holding the tab index to open first; dealIntent reads it and falls back to
	 * TAG_INDEX_ALL when it is absent.
	 */
	public static final String EXTRA_PAGE = "com.dorvetra.dorvetra.activity.DorveTraMainActivity.EXTRA_PAGE";

	/**
	 * Tab indexes have the same values as UIHandler's MSG_ARG1_* constants, so a message's arg1
	 * can be compared straight against titleUI.getSelectedIndex(); change both sets together.
	 */
	private static final int TAG_INDEX_XL = 0;
	private static final int TAG_INDEX_JX = 1;
	private static final int TAG_INDEX_ALL = 2;

	/**
	 * Initial tab handed to titleUI.setData in onCreate; dealIntent overwrites it before the views
	 * are built.
	 */
	private int page = TAG_INDEX_ALL;

	private Context context;

	protected CommonMainTitleUI titleUI;

	private LoadingUI loadingUI;
	private ListView listView;
	private RelativeLayout mainLayout;
	private CloseUI closeUI;

	/**
	 * Adapters are created once in onCreate and swapped in and out of listView, so each tab keeps
	 * its loaded rows while another tab is shown.
	 */
	private BaseAllAdapter xlAdapter;
	private BaseJXAdapter jxAdapter;
	private BaseAllAdapter allAdapter;

	/**
	 * filterBean starts null and is fetched lazily on a worker thread by whichever data load runs
	 * first; condition drives the tab-2 query and xlCondition the tab-0 query.
	 */
	private FilterShowLineUI filterLineUI;
	private FilterBean filterBean;
	private SearchCondition condition;
	private SearchCondition xlCondition;

	/**
	 * Per-tab buffers filled in place by ResourceService calls on worker threads; UIHandler then
	 * passes them to the matching adapter with setData or addData.
	 */
	private ArrayList<Object> xlData;
	private ArrayList<Object> jxData;
	private ArrayList<Object> allData;

	private LinearLayout menuLayout;

	/**
	 * Routes title bar events: search opens SearchAct, a tab click goes through changeDataRes, and
	 * back calls finishAct.
	 */
	private CommonMainTitleUI.Callback titleCallback = new CommonMainTitleUI.Callback()
	{
		@Override
		public void clickSearch()
		{
			SearchAct.startSearchAct(DorveTraMainActivity.this, -1, null, false);
		}

		@Override
		public void clickItem(int tag, int delayTime)
		{
			changeDataRes(tag, delayTime);
		}

		@Override
		public void clickBack()
		{
			finishAct();
		}
	};

	/**
	 * Resource type used to build both search conditions, to look up the filter and to request
	 * tab-1 data.
	 */
	public int getResType()
	{
		return 48;
	}

	public boolean isAllTag(int tag)
	{
		return tag == TAG_INDEX_ALL;
	}

	public boolean isXLTag(int tag)
	{
		return tag == TAG_INDEX_XL;
	}

	public boolean isJXTag(int tag)
	{
		return tag == TAG_INDEX_JX;
	}

	public int getAllTagIndex()
	{
		return TAG_INDEX_ALL;
	}

	/**
	 * Called by LoadingUI to retry and by onResume after a failed load; refetches only the
	 * selected tab, from scratch and with no delay.
	 */
	private LoadingUI.Callback loadingUICallback = new LoadingUI.Callback()
	{
		@Override
		public void reload()
		{
			final int tag = titleUI.getSelectedIndex();
			if (isXLTag(tag))
			{ // 刷新 系列 布页
				getXLData(0);
			}
			else if (isJXTag(tag))
			{
				getJXData(0);
			}
			else if (isAllTag(tag))
			{ // 获取 全部 布页
				getAllData(0);
			}
		}
	};

	/**
	 * Parses action as comma-separated key=value pairs into filter values. For "a=1,b=2", the loop
	 * takes "a"→1 and leaves "b=2", and the tail step then takes "b"→2. A segment with no '='
	 * before its comma is skipped, and a value StringUtil.toInt cannot read is given 0 as its
	 * fallback argument.
	 */
	protected XbResBlockTitleUI.Callback blockTitleCallback = new XbResBlockTitleUI.Callback()
	{
		@Override
		public void showAll(String action)
		{
			HashMap<String, Integer> filterValues = new HashMap<String, Integer>();
			String temp = action;
			int index = temp.indexOf(',');
			while (index != -1)
			{
				int equalIndex = temp.indexOf('=');
				if (equalIndex != -1 && equalIndex < index)
				{
					String key = temp.substring(0, equalIndex);
					int value = StringUtil.toInt(temp.substring(equalIndex + 1, index), 0);
					filterValues.put(key, value);
				}
				temp = temp.substring(index + 1);
				index = temp.indexOf(',');
			}
			int equalIndex = temp.indexOf('=');
			if (equalIndex != -1)
			{
				String key = temp.substring(0, equalIndex);
				int value = StringUtil.toInt(temp.substring(equalIndex + 1), 0);
				filterValues.put(key, value);
			}
			// When refreshView reports that the filter bar changed, the cached tab-2 rows are
			// dropped so allAdapter.hasData() is false and the tab fetches fresh data under the
			// new filter.
			filterBean.setFilterInfo(filterValues, 0);
			if (filterLineUI.refreshView())
			{ // 更改筛选条件
				allData.clear();
				allAdapter.setData(allData);
			}
			titleUI.setSelected(getAllTagIndex());
		}
	};

	/**
	 * Item actions from list rows: download/purchase, open the detail page, or open the reader.
	 */
	DorveTraListItemUI.Callback dorveTraListItemCallback = new DorveTraListItemUI.Callback()
	{
		@Override
		public void down(final DorveTraBean dorveTra)
		{
			if (dorveTra != null)
			{
				// A store item with a non-zero price, for a non-member who has not bought it,
				// opens the resource page. Every other store item goes through NormalPurchase with
				// its price; for example, a price of 0 leads to transact(0, 0).
				if (dorveTra instanceof DorveTraStoreBean)
				{
					// 价格不为0、不是会员且还没购买时打开资源页
					if (((DorveTraStoreBean) dorveTra).getSprice() != 0
							&& !Manager.getIdentify().isSuchMember(Constant.MEMBERIDS)
							&& !PurchasedDorveTra.isPurchased(dorveTra.getOrid()))
					{
						XbResourceType.startResourceActivity(DorveTraMainActivity.this, dorveTra);
					}
					else
					{
						new NormalPurchase(DorveTraMainActivity.this, dorveTra, DorveTraMainActivity.this, iPurchase).transact(0,
								((DorveTraStoreBean) dorveTra).getSprice());
					}
				}
				else
				{
					// Non-store beans use the transact overload without a price.
					new NormalPurchase(DorveTraMainActivity.this, dorveTra, DorveTraMainActivity.this, iPurchase).transact(0);
				}
			}
		}

		@Override
		public void openDetailAct(DorveTraBean dorveTra)
		{
			DorveTraDetailActivity.startCuActivity(context, dorveTra.getOrid(), false);
		}

		@Override
		public void openBook(final DorveTraBean dorveTra)
		{
			// With pricetype 1 the reader opens at once. Otherwise canReadBook runs on the pool,
			// and its result returns through uiHandler so the activity starts on the main thread:
			// a result of 1 opens the reader, and anything else opens the detail page.
			if (Constant.pricetype == 1)
			{
				Intent i = new Intent(DorveTraMainActivity.this, OpenBookAct.class);
				i.putExtra("com.dorvetra.park.BOOK_ID", dorveTra.getOrid());
				i.putExtra("com.dorvetra.park.BOOK_NAME", dorveTra.getName());
				i.putExtra("com.dorvetra.park.TO_STORE", false);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.putExtra("com.dorvetra.park.activity", dorveTra);
				DorveTraMainActivity.this.startActivity(i);
			}
			else
			{
				final String orid = dorveTra.getOrid();
				final int resType = dorveTra.getResType();
				ManagerInterface.threadPool.execute(new Runnable()
				{

					@Override
					public void run()
					{
						ResponseMessage rm = ResourceService.canReadBook(orid, resType);
						if (HttpClient.analyzeResponseResult(rm) == 1)
						{
							uiHandler.obtainMessage(UIHandler.MSG_WHAT_CAN_OPEN_DORVETRA, dorveTra).sendToTarget();
						}
						else
						{
							uiHandler.obtainMessage(UIHandler.MSG_WHAT_CAN_NOT_OPEN_DORVETRA, dorveTra).sendToTarget();
						}
					}
				});
			}

		}
	};

	/**
	 * Purchase feedback from NormalPurchase; a successful payment needs no action here, and a
	 * shortfall sends the user to the top-up screen with a toast.
	 */
	private NormalPurchase.IDorvetraPurchase iPurchase = new NormalPurchase.IDorvetraPurchase()
	{
		@Override
		public void onPaySucceed()
		{
		}

		@Override
		public void onInsufficient()
		{
			XbResourceType.startXingbiAct(DorveTraMainActivity.this);
			Toast.makeText(DorveTraMainActivity.this, "您的金币不足~", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void showProgressDialog(String msg, boolean indeterminate)
		{
			DorveTraMainActivity.this.showProgressDialog(msg, indeterminate);
		}

		@Override
		public void dismissProgressDialog()
		{
			DorveTraMainActivity.this.dismissProgressDialog();
		}
	};

	/**
	 * On the tab-2 list, a filter change made elsewhere (refreshView true) triggers a full
	 * refetch. In every other case, a failed load is retried and ReloadDorveTraUtil gets a chance
	 * to refresh items.
	 */
	@Override
	public void onResume()
	{
		super.onResume();

		if (isAllTag(titleUI.getSelectedIndex()) && filterLineUI.refreshView())
		{
			getAllData(0);
		}
		else
		{
			if (loadingUI.isFailed())
			{
				loadingUICallback.reload();
			}
			ReloadDorveTraUtil.reloadDorveTra(this, this, iPurchase, dorveTraListItemCallback);
		}
	}

	/**
	 * The order matters here: dealIntent runs first so page is known for titleUI.setData, the
	 * layout is built and set before super.onCreate, and the download listeners are registered
	 * afterwards.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		dealIntent(getIntent());
		context = getApplicationContext();

		mainLayout = new RelativeLayout(context);
		mainLayout.setBackgroundColor(0xffffffff);

		float uiScale = Manager.getUiScale(DorveTraMainActivity.this);

		titleUI = CommonMainTitleUI.setup(DorveTraMainActivity.this, mainLayout, uiScale, titleCallback);
		titleUI.setId(R.id.hometitleui);

		menuLayout = new LinearLayout(context);
		menuLayout.setId(R.id.quality_menulayout);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The views stack as title, then menuLayout (which holds the filter bar on tab 2), then
		// listView; loadingUI reuses listView's params to cover the same area.
		params.addRule(RelativeLayout.BELOW, R.id.hometitleui);
		menuLayout.setLayoutParams(params);
		mainLayout.addView(menuLayout);

		listView = new ListView(context);
		listView.setDividerHeight(0);
		listView.setSelector(R.color.transparent);
		listView.setCacheColorHint(0xffffff);
		RelativeLayout.LayoutParams dpLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		dpLayout.addRule(RelativeLayout.BELOW, R.id.quality_menulayout);
		listView.setLayoutParams(dpLayout);
		mainLayout.addView(listView);

		loadingUI = LoadingUI.setup(DorveTraMainActivity.this, mainLayout, uiScale, loadingUICallback);
		loadingUI.setLayoutParams(dpLayout);

		filterLineUI = new FilterShowLineUI(DorveTraMainActivity.this, Manager.getUiScale(DorveTraMainActivity.this));
		filterLineUI.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		// Tab 2 searches the screen's own resource type, and tab 0 searches the series type
		// derived from it.
		condition = new SearchCondition();
		int resType = getResType();
		condition.setType(resType);

		xlCondition = new SearchCondition();
		xlCondition.setType(XbResourceType.getSeriesType(getResType()));

		xlData = new ArrayList<Object>();
		jxData = new ArrayList<Object>();
		allData = new ArrayList<Object>();

		// Shared paging hook for the tab-0 and tab-2 adapters; tab 1 has no load-more.
		LoadingMoreUI.Callback loadingMoreCall = new LoadingMoreUI.Callback()
		{
			@Override
			public void loadMore()
			{
				final int tag = titleUI.getSelectedIndex();
				if (isAllTag(tag))
				{ // 获取 更多 全部 数据
					getMoreAllData();
				}
				else if (isXLTag(tag))
				{ // 获取 更多 系列 数据
					getMoreXLData();
				}
			}
		};

		xlAdapter = new DorveTraXLAdapter(DorveTraMainActivity.this, loadingMoreCall);
		jxAdapter = new DorveTraJXAdapter(DorveTraMainActivity.this, blockTitleCallback);
		allAdapter = new DorveTraAllAdapter(DorveTraMainActivity.this, dorveTraListItemCallback, loadingMoreCall);

		setContentView(mainLayout);

		// Second paging trigger besides the adapters' load-more rows: it fetches the next page
		// when scrolling stops near the end.
		listView.setOnScrollListener(new AbsListView.OnScrollListener()
		{
			boolean mLastItemVisible = false;

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && mLastItemVisible)
				{
					final int tag = titleUI.getSelectedIndex();
					if (isAllTag(tag))
					{ // 获取 更多 全部 数据
						getMoreAllData();
					}
					else if (isXLTag(tag))
					{ // 获取 更多 系列 数据
						getMoreXLData();
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
			{
				// True when the visible range reaches the last or second-to-last row; for example,
				// first 10, visible 8 and total 19 gives 18 >= 18, so it is true.
				mLastItemVisible = totalItemCount > 0 && ((firstVisibleItem + visibleItemCount) >= totalItemCount - 1);
			}

		});

		// The close overlay starts hidden; in a child app the back key toggles it.
		closeUI = CloseUI.setup(mainLayout, DorveTraMainActivity.this, Manager.getUiScale(DorveTraMainActivity.this),
				com.dorvetra.common.Constant.getCloseUICallback(this));
		closeUI.hide();

		super.onCreate(savedInstanceState);

		// Registered here and removed in onDestroy, so the adapters get no download events after
		// the screen is gone.
		Manager.getInstance().getDownloadClient().addViewDownloadListener(jxAdapter);
		Manager.getInstance().getDownloadClient().addViewDownloadListener(allAdapter);
		Manager.getInstance().getDownloadClient().addViewDownloadListener(xlAdapter);

		// The three labels are given in tab-index order, and page selects the initial tab.
		titleUI.setData("星宝书", page, "专辑", "精选", "全部");
		AudioPlayingAniUI.setup(getApplicationContext(), mainLayout, Manager.getUiScale(DorveTraMainActivity.this), 0, 0, 0,
				0);
	}

	/**
	 * Leaves page unchanged when the intent is null.
	 */
	public void dealIntent(Intent intent)
	{
		if (intent != null)
		{
			page = intent.getIntExtra(DorveTraMainActivity.EXTRA_PAGE, TAG_INDEX_ALL);
		}
	}

	/**
	 * Created on first use and reused by later calls.
	 */
	private ProgressDialog progressDialog;

	/**
	 * Updates the message and mode even when the dialog is already visible; it is non-cancelable
	 * so it stays up until dismissProgressDialog is called.
	 */
	private void showProgressDialog(String msg, boolean indeterminate)
	{
		if (progressDialog == null)
		{
			progressDialog = new ProgressDialog(this);
		}
		progressDialog.setMessage(msg);
		progressDialog.setIndeterminate(indeterminate);
		progressDialog.setCancelable(false);
		if (!progressDialog.isShowing())
		{
			progressDialog.show();
		}
	}

	private void dismissProgressDialog()
	{
		if (progressDialog != null && progressDialog.isShowing())
		{
			progressDialog.dismiss();
		}
	}

	/**
	 * Clears the menu bar and loading state, then shows the cached adapter if it has rows or
	 * starts a fetch after delayTime ms. Only tab 2 puts the filter bar back.
	 */
	private void changeDataRes(int tag, int delayTime)
	{
		menuLayout.removeAllViews();
		loadingUI.resetState();

		if (isXLTag(tag))
		{
			if (xlAdapter.hasData())
			{
				listView.setAdapter(xlAdapter);
			}
			else
			{
				getXLData(delayTime);
			}
		}
		else if (isJXTag(tag))
		{
			if (jxAdapter.hasData())
			{
				listView.setAdapter(jxAdapter);
			}
			else
			{
				getJXData(delayTime);
			}
		}
		else if (isAllTag(tag))
		{
			filterLineUI.setData(filterBean);
			menuLayout.addView(filterLineUI);

			if (allAdapter.hasData())
			{
				listView.setAdapter(allAdapter);
			}
			else
			{
				getAllData(delayTime);
			}
		}
	}

	/**
	 * Posts LOADING_START, then sleeps delayTime ms on the worker before loading. The result
	 * defaults to failure with the filter-load text, which stays when no filter can be fetched.
	 * State 1 is success. State 3 also counts as success but sets a text that the success handler
	 * does not read. State 2 uses the server's message, and state 0 uses the network text.
	 */
	private void getAllData(final int delayTime)
	{
		uiHandler.obtainMessage(UIHandler.MSG_WHAT_LOADING_START, UIHandler.MSG_ARG1_ALL, 0).sendToTarget();
		ManagerInterface.threadPool.execute(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					Thread.sleep(delayTime);
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}

				int ACTION = UIHandler.MSG_WHAT_LOAD_FAILED;
				String msg = "筛选信息加载失败失败，轻触屏幕重试！";
				if (filterBean == null)
				{
					filterBean = FilterHelper.getFilter(getResType());
				}
				if (filterBean != null)
				{
					if (Manager.checkUserData())
					{
						// The filter is applied to condition before every full tab-2 request, so
						// the query follows the current filter selection.
						condition.setFilterParams(filterBean);

						ResponseMessage rm = ResourceService.ssData(allData, condition);
						int state = HttpClient.analyzeResponseResult(rm);
						if (state == 1)
						{
							ACTION = UIHandler.MSG_WHAT_LOAD_SUCCEED;
						}
						else if (state == 3)
						{
							ACTION = UIHandler.MSG_WHAT_LOAD_SUCCEED;
							msg = "网络数据加载失败，请稍后再试！";
						}
						else if (state == 2)
						{
							msg = rm.getMessage();
						}
						else if (state == 0)
						{
							msg = "由于网络原因获取数据失败，轻触屏幕重试！";
						}
					}
					else
					{
						msg = "用户数据加载失败，轻触屏幕重试！";
					}
				}
				uiHandler.obtainMessage(ACTION, UIHandler.MSG_ARG1_ALL, 0, msg).sendToTarget();
			}
		});
	}

	/**
	 * Lets only one load-more request start at a time across tabs 0 and 2; the synchronized
	 * accessors are needed because a worker thread clears the flag.
	 */
	private boolean loadingMore = false;

	/**
	 * Built while the activity is constructed on the main thread, so the handler runs its messages
	 * there.
	 */
	private UIHandler uiHandler = new UIHandler(this);

	synchronized public boolean isLoadingMore()
	{
		return loadingMore;
	}

	synchronized public void setLoadingMore(boolean loadingMore)
	{
		this.loadingMore = loadingMore;
	}

	/**
	 * Fetches the next page into the same allData buffer with the same condition; the flag is
	 * cleared only after the result is posted.
	 */
	private void getMoreAllData()
	{
		if (!isLoadingMore())
		{
			setLoadingMore(true);
			uiHandler.obtainMessage(UIHandler.MSG_WHAT_LOADMORE_START, UIHandler.MSG_ARG1_ALL, 0).sendToTarget();
			ManagerInterface.threadPool.execute(new Runnable()
			{
				@Override
				public void run()
				{
					int ACTION = UIHandler.MSG_WHAT_LOADMORE_FAILED;
					String msg = "由于网络原因获取数据失败！";
					ResponseMessage rm = ResourceService.ssData(allData, condition);
					int state = HttpClient.analyzeResponseResult(rm);
					if (state == 1)
					{
						ACTION = UIHandler.MSG_WHAT_LOADMORE_SUCCEED;
					}
					else if (state == 3)
					{
						ACTION = UIHandler.MSG_WHAT_LOADMORE_SUCCEED;
						msg = "网络数据加载失败，请稍后再试！";
					}
					else if (state == 2)
					{
						msg = rm.getMessage();
					}
					else if (state == 0)
					{
						msg = "由于网络原因获取数据失败！";
					}

					uiHandler.obtainMessage(ACTION, UIHandler.MSG_ARG1_ALL, 0, msg).sendToTarget();
					setLoadingMore(false);
				}
			});
		}
	}

	/**
	 * Uses a plain request by resource type; the filter is still loaded but not passed to this
	 * request.
	 */
	private void getJXData(final int delayTime)
	{
		uiHandler.obtainMessage(UIHandler.MSG_WHAT_LOADING_START, UIHandler.MSG_ARG1_JX, 0).sendToTarget();
		ManagerInterface.threadPool.execute(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					Thread.sleep(delayTime);
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
				int ACTION = UIHandler.MSG_WHAT_LOAD_FAILED;
				String msg = "筛选信息加载失败失败，轻触屏幕重试！";
				if (filterBean == null)
				{
					filterBean = FilterHelper.getFilter(getResType());
				}
				if (filterBean != null)
				{
					if (Manager.checkUserData())
					{

						ResponseMessage rm = ResourceService.jxData(jxData, getResType());
						int state = HttpClient.analyzeResponseResult(rm);
						if (state == 1)
						{
							ACTION = UIHandler.MSG_WHAT_LOAD_SUCCEED;
						}
						else if (state == 3)
						{
							ACTION = UIHandler.MSG_WHAT_LOAD_SUCCEED;
							msg = "网络数据加载失败，请稍后再试！";
						}
						else if (state == 2)
						{
							msg = rm.getMessage();
						}
						else if (state == 0)
						{
							msg = "由于网络原因获取数据失败，轻触屏幕重试！";
						}
					}
					else
					{
						msg = "用户数据加载失败，轻触屏幕重试！";
					}
				}
				uiHandler.obtainMessage(ACTION, UIHandler.MSG_ARG1_JX, 0, msg).sendToTarget();
			}
		});
	}

	/**
	 * Same flow as getAllData, but into xlData with xlCondition, and filterBean is not applied.
	 */
	private void getXLData(final int delayTime)
	{
		uiHandler.obtainMessage(UIHandler.MSG_WHAT_LOADING_START, UIHandler.MSG_ARG1_XL, 0).sendToTarget();
		ManagerInterface.threadPool.execute(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					Thread.sleep(delayTime);
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
				int ACTION = UIHandler.MSG_WHAT_LOAD_FAILED;
				String msg = "筛选信息加载失败失败，轻触屏幕重试！";
				if (filterBean == null)
				{
					filterBean = FilterHelper.getFilter(getResType());
				}
				if (filterBean != null)
				{
					if (Manager.checkUserData())
					{
						ResponseMessage rm = ResourceService.ssData(xlData, xlCondition);
						int state = HttpClient.analyzeResponseResult(rm);
						if (state == 1)
						{
							ACTION = UIHandler.MSG_WHAT_LOAD_SUCCEED;
						}
						else if (state == 3)
						{
							ACTION = UIHandler.MSG_WHAT_LOAD_SUCCEED;
							msg = "网络数据加载失败，请稍后再试！";
						}
						else if (state == 2)
						{
							msg = rm.getMessage();
						}
						else if (state == 0)
						{
							msg = "由于网络原因获取数据失败，轻触屏幕重试！";
						}
					}
					else
					{
						msg = "用户数据加载失败，轻触屏幕重试！";
					}
				}
				uiHandler.obtainMessage(ACTION, UIHandler.MSG_ARG1_XL, 0, msg).sendToTarget();
			}
		});
	}

	/**
	 * Tab-0 counterpart of getMoreAllData, sharing the same loadingMore flag.
	 */
	private void getMoreXLData()
	{
		if (!isLoadingMore())
		{
			setLoadingMore(true);
			uiHandler.obtainMessage(UIHandler.MSG_WHAT_LOADMORE_START, UIHandler.MSG_ARG1_XL, 0).sendToTarget();
			ManagerInterface.threadPool.execute(new Runnable()
			{
				@Override
				public void run()
				{
					int ACTION = UIHandler.MSG_WHAT_LOADMORE_FAILED;
					String msg = "由于网络原因获取数据失败！";

					ResponseMessage rm = ResourceService.ssData(xlData, xlCondition);
					int state = HttpClient.analyzeResponseResult(rm);
					if (state == 1)
					{
						ACTION = UIHandler.MSG_WHAT_LOADMORE_SUCCEED;
					}
					else if (state == 3)
					{
						ACTION = UIHandler.MSG_WHAT_LOADMORE_SUCCEED;
						msg = "网络数据加载失败，请稍后再试！";
					}
					else if (state == 2)
					{
						msg = rm.getMessage();
					}
					else if (state == 0)
					{
						msg = "由于网络原因获取数据失败！";
					}

					uiHandler.obtainMessage(ACTION, UIHandler.MSG_ARG1_XL, 0, msg).sendToTarget();
					setLoadingMore(false);
				}
			});
		}
	}

	/**
	 * The back key is always consumed: a child app toggles the close overlay, and otherwise the
	 * screen finishes.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			if (com.dorvetra.common.Constant.isChildApp())
			{
				changeCloseLayoutVisibile();
			}
			else
			{
				finishAct();
			}
			result = true;
		}
		else
		{
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	private void finishAct()
	{
		finish(5);
	}

	/**
	 * When shown, the overlay is told whether a TingRetriever instance exists and is in the
	 * Playing state.
	 */
	private void changeCloseLayoutVisibile()
	{
		if (closeUI.getVisibility() == View.VISIBLE)
		{
			closeUI.hide();
		}
		else
		{
			TingRetriever tr = TingRetriever.peekInstance();
			closeUI.show(tr != null && tr.state == MusicService.PlayState.Playing);
		}
	}

	@Override
	public String getTongjiPageName()
	{
		return "星宝书-主页";
	}

	/**
	 * Passes download requests from the adapters to the shared download client.
	 */
	@Override
	public void requestDownload(String id, String name, String url, int type)
	{
		Manager.getInstance().getDownloadClient().requestDownload(id, name, url, type);
	}

	/**
	 * Holds the activity only weakly, so messages still queued cannot keep a finished activity
	 * alive. what selects the event, arg1 carries the tab, and obj carries the text or bean.
	 */
	private static class UIHandler extends Handler
	{

		protected static final int MSG_WHAT_LOADMORE_SUCCEED = 6;
		protected static final int MSG_WHAT_LOADMORE_FAILED = 5;
		protected static final int MSG_WHAT_LOADMORE_START = 4;
		protected static final int MSG_WHAT_LOAD_SUCCEED = 3;
		protected static final int MSG_WHAT_LOAD_FAILED = 2;
		protected static final int MSG_WHAT_LOADING_START = 1;

		protected static final int MSG_WHAT_CAN_OPEN_DORVETRA = 7;
		protected static final int MSG_WHAT_CAN_NOT_OPEN_DORVETRA = 8;

		protected static final int MSG_ARG1_XL = 0;
		protected static final int MSG_ARG1_JX = 1;
		protected static final int MSG_ARG1_ALL = 2;

		private WeakReference<DorveTraMainActivity> ref;

		public UIHandler(DorveTraMainActivity act)
		{
			ref = new WeakReference<DorveTraMainActivity>(act);
		}

		@Override
		public void handleMessage(Message msg)
		{
			// If the activity has been collected, the message is dropped.
			DorveTraMainActivity act = ref.get();
			if (act == null)
			{
				super.handleMessage(msg);
				return;
			}

			switch (msg.what)
			{
			case MSG_WHAT_LOADING_START:
			{
				// A start message for a tab that is no longer selected leaves the list untouched.
				if (msg.arg1 == act.titleUI.getSelectedIndex())
				{
					act.listView.setAdapter(null);
					act.loadingUI.startLoading(null);
				}
			}
				break;
			case MSG_WHAT_LOAD_FAILED:
			{
				if (msg.arg1 == act.titleUI.getSelectedIndex())
				{
					act.loadingUI.failedLoading((String) msg.obj);
				}
			}
				break;
			case MSG_WHAT_LOAD_SUCCEED:
			{
				// Adapters update only for the selected tab, but succeedLoading runs in every
				// case. On tab 2, fewer rows than getLimit() ends paging; for example, with a
				// limit of 20, 12 rows gives endLoading(false, null), and 0 rows also shows an
				// empty-result hint.
				int tag = msg.arg1;
				if (tag == act.titleUI.getSelectedIndex())
				{
					if (tag == MSG_ARG1_XL)
					{
						if (act.xlData.size() > 0)
						{
							act.xlAdapter.setData(act.xlData);
						}
						act.listView.setAdapter(act.xlAdapter);
					}
					else if (tag == MSG_ARG1_JX)
					{
						act.jxAdapter.setData(act.jxData);
						act.listView.setAdapter(act.jxAdapter);
					}
					else if (tag == MSG_ARG1_ALL)
					{
						act.filterLineUI.setData(act.filterBean);
						act.allAdapter.setData(act.allData);
						act.listView.setAdapter(act.allAdapter);
						if (act.allData == null || act.allData.size() < act.condition.getLimit())
						{
							act.allAdapter.getMoreUI().endLoading(false,
									act.allData.size() == 0 ? "没有内容哦，试试其他筛选条件吧~" : null);
						}
					}
				}
				act.loadingUI.succeedLoading();
			}
				break;
			case MSG_WHAT_LOADMORE_START:
			{
				final int tag = msg.arg1;
				if (tag == act.titleUI.getSelectedIndex())
				{
					if (tag == MSG_ARG1_XL)
					{
						act.xlAdapter.getMoreUI().startLoading();
					}
					else if (tag == MSG_ARG1_ALL)
					{
						act.allAdapter.getMoreUI().startLoading();
					}
				}
			}
				break;
			case MSG_WHAT_LOADMORE_FAILED:
			{
				final int tag = msg.arg1;
				if (tag == act.titleUI.getSelectedIndex())
				{
					if (tag == MSG_ARG1_XL)
					{
						act.xlAdapter.getMoreUI().endLoading(true, (String) msg.obj);
					}
					else if (tag == MSG_ARG1_ALL)
					{
						act.allAdapter.getMoreUI().endLoading(true, (String) msg.obj);
					}
				}
			}
				break;
			case MSG_WHAT_LOADMORE_SUCCEED:
			{
				final int tag = msg.arg1;
				if (tag == act.titleUI.getSelectedIndex())
				{
					if (tag == MSG_ARG1_XL)
					{
						// endLoading(true) keeps paging open only for a full page; with a limit of
						// 20, 20 rows keeps it open and 5 rows ends it. New rows are appended; an
						// empty page on an empty adapter shows the empty hint instead.
						boolean hasData = act.xlData.size() > 0;
						// 到底
						act.xlAdapter.getMoreUI().endLoading(
								!(act.xlData.size() < act.xlCondition.getLimit()), null);
						if (hasData)
						{
							act.xlAdapter.addData(act.xlData);
						}
						else if (!act.xlAdapter.hasData())
						{
							act.xlAdapter.getMoreUI().endLoading(false, "没有内容哦，试试其他筛选条件吧~");
						}
					}
					else if (tag == MSG_ARG1_ALL)
					{
						boolean hasData = act.allData.size() > 0;
						act.allAdapter.getMoreUI().endLoading(
								!(act.allData.size() < act.condition.getLimit()), null);
						if (hasData)
						{
							act.allAdapter.addData(act.allData);
						}
						else if (!act.allAdapter.hasData())
						{
							act.allAdapter.getMoreUI().endLoading(false, "没有内容哦，试试其他筛选条件吧~");
						}
					}
				}
			}
				break;
			// Builds the same reader intent as the direct path in openBook, started on the main
			// thread.
			case MSG_WHAT_CAN_OPEN_DORVETRA:
			{
				final DorveTraBean dorveTraBean = (DorveTraBean) msg.obj;
				Intent i = new Intent(act.context, OpenBookAct.class);
				i.putExtra("com.dorvetra.park.BOOK_ID", dorveTraBean.getOrid());
				i.putExtra("com.dorvetra.park.BOOK_NAME", dorveTraBean.getName());
				i.putExtra("com.dorvetra.park.TO_STORE", false);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.putExtra("com.dorvetra.park.activity", dorveTraBean);
				act.startActivity(i);
			}
				break;
			// When reading is not allowed, the detail page opens instead.
			case MSG_WHAT_CAN_NOT_OPEN_DORVETRA:
			{
				final DorveTraBean dorveTraBean = (DorveTraBean) msg.obj;
				act.dorveTraListItemCallback.openDetailAct(dorveTraBean);
			}
				break;
			}
			super.handleMessage(msg);
		}
	}

	/**
	 * 从其它页面启动本页面
	 * 
	 * @param context
	 *            上下文
	 */
	public static void startCurActivity(Context context)
	{
		// A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK. The app's base
		// activities use their two-argument startActivity, and any other context uses the plain
		// call.
		Intent intent = new Intent(context, DorveTraMainActivity.class);
		if (!(context instanceof Activity))
		{
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		if (context instanceof BaseActivity)
		{
			((BaseActivity) context).startActivity(intent, 6);
		}
		else if (context instanceof BaseFragmentActivity)
		{
			((BaseFragmentActivity) context).startActivity(intent, 6);
		}
		else
		{
			context.startActivity(intent);
		}
	}

	@Override
	protected void onDestroy()
	{
		// Dismisses the dialog so it does not outlive its window, and unregisters the adapters
		// before the activity is torn down.
		dismissProgressDialog();
		Manager.getInstance().getDownloadClient().removeViewDownloadListener(jxAdapter);
		Manager.getInstance().getDownloadClient().removeViewDownloadListener(allAdapter);
		Manager.getInstance().getDownloadClient().removeViewDownloadListener(xlAdapter);
		super.onDestroy();
	}

}
