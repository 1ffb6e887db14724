/*
 * Base screen that shows three title tabs (PH, JX and All) in one shared ListView, with a separate
 * adapter and data store for each tab. Tapping a title runs changeDataRes, which either shows the
 * cached adapter or calls getPHData, getJXData or getAllData. Each of those posts a start message,
 * runs the request on ManagerInterface.threadPool after an optional delay, and posts the result to
 * UIHandler with the tab index in arg1, so the UI thread applies only results for the tab still
 * selected. The All tab also pages through getMoreAllData, guarded by the loadingMore flag.
 * Subclasses supply the tab mapping, resource type, intent handling, title setup and adapters.
 */
package com.dorvetra.park.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.tallenix.xbook.util.StringUtil;

import com.dorvetra.common.Constant;
import com.dorvetra.common.Manager;
import com.dorvetra.common.ManagerInterface;
import com.dorvetra.common.XbResourceType;
import com.dorvetra.migu.R;
import com.dorvetra.park.adapter.BaseAllAdapter;
import com.dorvetra.park.adapter.BaseJXAdapter;
import com.dorvetra.park.adapter.BasePHAdapter;
import com.dorvetra.park.bean.FilterBean;
import com.dorvetra.park.bean.SearchCondition;
import com.dorvetra.park.bean.XbResourceBlockTitle;
import com.dorvetra.park.common.ui.CatalogChangeLineUI;
import com.dorvetra.park.common.ui.CommonMainTitleUI;
import com.dorvetra.park.common.ui.FilterShowLineUI;
import com.dorvetra.park.common.ui.XbResBlockTitleUI;
import com.dorvetra.park.helper.FilterHelper;
import com.dorvetra.park.net.HttpClient;
import com.dorvetra.park.net.ResponseMessage;
import com.dorvetra.park.service.ResourceService;
import com.dorvetra.park.ui.AudioPlayingAniUI;
import com.dorvetra.park.ui.CloseUI;
import com.dorvetra.park.ui.LoadingUI;
import com.dorvetra.ting.play.MusicService;
import com.dorvetra.ting.play.TingRetriever;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

public abstract class BaseXbMainActivity extends BaseActivity{
	//逻辑数据
	private FilterBean filterBean;
	/**
	 * Gets its type in onCreate; for the All tab, getAllData copies the filter into it before each
	 * request, and its limit is the page size used to decide whether more pages may follow.
	 */
	private SearchCondition condition;//搜索条件公用
	/**
	 * Keys keep insertion order, because catalogChangeCallback picks a category by its position.
	 */
	private LinkedHashMap<XbResourceBlockTitle, ArrayList<Object>> phData;
	private ArrayList<Object> jxData;
	private ArrayList<Object> allData;
	private BasePHAdapter phAdapter;
	private BaseJXAdapter jxAdapter;
	private BaseAllAdapter allAdapter;

	//UI数据
	private RelativeLayout mainLayout;
	/**
	 * One list serves every tab: switching tabs only swaps its adapter, and UIHandler sets the
	 * adapter to null while a load is running.
	 */
	private ListView listView;
	protected CommonMainTitleUI titleUI;
	/**
	 * Added to menuLayout only while the All tab is selected, through changeDataRes.
	 */
	private FilterShowLineUI filterLineUI;
	protected CatalogChangeLineUI catalogChangeLineUI;
	private LoadingUI loadingUI;
	private LinearLayout menuLayout;
	private CloseUI closeUI;
	
	//数据加载模块
	//切换到子线程，延迟后加载数据 ;子线程取数据，将结果传输给主线程(通知界面更新)(handler机制)
	
	@Override
	public void onResume() {
		super.onResume();

		//当前选中的标签
		final int curIndex = titleUI.getSelectedIndex();
		
		/*
		 * 如果显示搜全标签下的内容，看看筛选数据是否有改变。如果筛选数据改变，刷新数据
		 * 如果筛选数据没有改变，看看是否显示出错。如果没有出错，直接刷改变
		 */
		if (isAllTag(curIndex) && filterLineUI.refreshView())
		{
			// Because of the short-circuit, refreshView is evaluated only on the All tab; a change
			// reloads All with no delay.
			getAllData(0);
		} else if (loadingUI.isFailed())
		{
			// Retries the selected tab through the same path the loading UI uses when tapped.
			loadingUICallback.reload();
		}else {
			//没有出错时，刷新当前标签的列表
			if(isAllTag(curIndex))
			{
				// Redraws only; a tab whose adapter has no data waits for changeDataRes or a load
				// to fill it.
				if (allAdapter != null && allAdapter.hasData()) {
					allAdapter.notifyDataSetChanged();
				}
			}else if(isPHTag(curIndex)){
				if(phAdapter != null && phAdapter.hasData()){
					phAdapter.notifyDataSetChanged();
				}
			}else if(isJXTag(curIndex)){
				if(jxAdapter != null && jxAdapter.hasData()){
					jxAdapter.notifyDataSetChanged();
				}
			}
		}
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Context appContext = getApplicationContext();
		// Runs before any view or condition is built, and before getResType, the adapter factories
		// and setupTitleUI are called.
		dealIntent(getIntent());
		//创建总布局
		//创建全显示的RelativeLayout布局
		mainLayout = new RelativeLayout(appContext);
		mainLayout.setBackgroundColor(Color.WHITE);
		
		//创建主题唯一的标题组件
		float uiScale = Manager.getUiScale(this);
		titleUI = CommonMainTitleUI.setup(this, mainLayout, uiScale, titleCallback);
		// menuLayout anchors below this id, and the list anchors below menuLayout, so a bar placed
		// in menuLayout pushes the list down.
		titleUI.setId(R.id.hometitleui);
		
		//创建标题下方的菜单容器，用于放置筛选条或层级切换条
		menuLayout = new LinearLayout(appContext);
		menuLayout.setId(R.id.quality_menulayout);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.BELOW, R.id.hometitleui);
		menuLayout.setLayoutParams(params);
		mainLayout.addView(menuLayout);
		
		//创建listView
		listView = new ListView(appContext);
		listView.setDividerHeight(0);
		listView.setSelector(R.color.transparent);
		listView.setCacheColorHint(0xFFFFFF);
		params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.FILL_PARENT);
		params.addRule(RelativeLayout.BELOW, R.id.quality_menulayout);
		listView.setLayoutParams(params);
		mainLayout.addView(listView);
		//添加加载UI  加载控制类   只需要添加进去即可，内部处理自己的逻辑
		loadingUI = LoadingUI.setup(this, mainLayout,uiScale, loadingUICallback);
		// Reuses the list's params, so the loading UI covers the same area below the menu bar.
		loadingUI.setLayoutParams(params);
		
		//创建筛选控制条，在全部标签下放入菜单容器显示
		filterLineUI = new FilterShowLineUI(this, Manager.getUiScale(this));
		filterLineUI.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
		//创建层级切换控制条，在PH标签有多个分类时显示
		catalogChangeLineUI = new CatalogChangeLineUI(this, uiScale, catalogChangeCallback);
		catalogChangeLineUI.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
		
		//创建逻辑相关类实例
		condition = new SearchCondition();
		// 类型64和80需要转换为系列类型
		int resType = getResType();
		if(resType == 64 || resType == 80)
		{
			condition.setType(XbResourceType.getSeriesType(resType));
		}else {
			condition.setType(resType);
		}
		phData = new LinkedHashMap<XbResourceBlockTitle, ArrayList<Object>>();
		jxData = new ArrayList<Object>();
		allData = new ArrayList<Object>();
		
		
		// The factories run after the data containers exist and before the download listeners are
		// attached to the adapters they return.
		phAdapter = createPHAdapter();
		jxAdapter = createJXAdapter();
		allAdapter = createAllAdapter();
		
		// 设置内容视图
		setContentView(mainLayout);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			boolean mLastItemVisible = false;// 是否到了ListView底部了

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_IDLE) {
					// Paging starts only on the All tab, once scrolling has stopped with the end
					// of the list in view.
					if (mLastItemVisible) {
						if (isAllTag(titleUI.getSelectedIndex())) {
							getMoreAllData();
						}
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Counts as the end when the last visible row reaches the final or next-to-final
				// row: with 20 rows, first visible 15 and 4 visible, 19 >= 19 gives true.
				mLastItemVisible = (totalItemCount > 0)
						&& ((firstVisibleItem + visibleItemCount) >= (totalItemCount - 1));
			}
		});

		//创建关闭布局
		closeUI= CloseUI.setup(mainLayout, this, Manager.getUiScale(this), Constant.getCloseUICallback(this));
		// Starts hidden; in child-app mode the back key toggles it.
		closeUI.hide();

		// Called after the content view is set and before the listeners are registered and
		// setupTitleUI runs.
		super.onCreate(savedInstanceState);

		//为各适配器添加下载UI变化的下载监听
		Manager.getInstance().getDownloadClient().addViewDownloadListener(phAdapter);
		Manager.getInstance().getDownloadClient().addViewDownloadListener(jxAdapter);
		Manager.getInstance().getDownloadClient().addViewDownloadListener(allAdapter);
		//设置标题UI
		setupTitleUI();

		//添加播放动画UI
		AudioPlayingAniUI.setup(getApplicationContext(), mainLayout, Manager.getUiScale(this), 0, 0, 0, 0);
	}
	
	//点击数据标题之后的响应逻辑  只影响数据的改变   即数据的加载阶段
	
	/**
	 * 切换标签显示的数据，没有数据时延迟delay毫秒后在子线程加载
	 */
	private void changeDataRes(int selIndex,int delay)
	{
		//先移除所有已经显示的排在标题下的ui
		menuLayout.removeAllViews();
		// menuLayout is emptied first because each branch re-adds only the bar it needs, and
		// adding a view that still has a parent would throw.
		loadingUI.resetState();
		if(isPHTag(selIndex)){
			if (phAdapter.hasData())
			{
				listView.setAdapter(phAdapter);
				// The catalog bar is shown only when there are two or more categories.
				if (phData.size()> 1) {
					menuLayout.addView(catalogChangeLineUI);
				}
			} else {
				//加载数据
				getPHData(delay);
			}
		}else if(isJXTag(selIndex)){
			if(jxAdapter.hasData())
			{
				listView.setAdapter(jxAdapter);
			}else{
				//加载数据			
				getJXData(delay);
			}
		}else if(isAllTag(selIndex))
		{
			// The filter bar is refreshed from filterBean even when cached All data is reused.
			filterLineUI.setData(filterBean);
			menuLayout.addView(filterLineUI);
			if (allAdapter.hasData()) {
				listView.setAdapter(allAdapter);
			} else {
				getAllData(delay);
			}
		}
	}
	
	/**
	 * 判断标题索引属于哪个标签
	 */
	public abstract boolean isPHTag(int index);
	public abstract boolean isJXTag(int index);
	public abstract boolean isAllTag(int index);
	
	/**
	 * These indices travel as arg1 in every load message and are compared with
	 * titleUI.getSelectedIndex, so they must match the title positions accepted by isPHTag,
	 * isJXTag and isAllTag.
	 */
	public abstract int getPHTagIndex();
	public abstract int getJXTagIndex();
	public abstract int getAllTagIndex();
	
	public abstract int getResType();
	/**
	 * Called at the start of onCreate, while setupTitleUI runs near its end.
	 */
	public abstract void dealIntent(Intent intent);
	public abstract void setupTitleUI();
	
	private CommonMainTitleUI.Callback titleCallback = new CommonMainTitleUI.Callback() {
		
		@Override
		public void clickSearch() {
			SearchAct.startSearchAct(BaseXbMainActivity.this, -1, null, false);
		}
		
		@Override
		public void clickItem(int index, int delay) {
			// The delay is applied by the load on the worker thread, not on the UI thread.
			changeDataRes(index, delay);
		}

		@Override
		public void clickBack() {
			finishAct();
		}   
	};
	
	//解析"key=value,key=value"形式的参数，设置筛选条件后切换到全部标签
	protected XbResBlockTitleUI.Callback blockTitleCallback = new XbResBlockTitleUI.Callback() {
		
		@Override
		public void showAll(String paramsStr) {
			// Example: "a=1,b=2" finds the comma at 3 and '=' at 1, so it puts a to 1, continues
			// with "b=2", and the tail step puts b to 2; a value that cannot be parsed is passed
			// to toInt with 0 as its default.
			HashMap<String, Integer> map = new HashMap<String, Integer>();
			int index = paramsStr.indexOf(',');
			int lastIndex = -1;
			while (index != -1) {
				// '=' is searched from the start of the remaining text, so a segment with no '='
				// before its comma is skipped.
				lastIndex = paramsStr.indexOf('=');
				if (lastIndex != -1 && lastIndex < index) {
					map.put(paramsStr.substring(0, lastIndex),
					StringUtil.toInt(paramsStr.substring(lastIndex + 1, index), 0));
				}
				paramsStr = paramsStr.substring(index + 1);
				index = paramsStr.indexOf(',');
			}
			
			// Handles the last pair after the final comma, or the whole string when it has no
			// comma.
			lastIndex = paramsStr.indexOf('=');
			if (lastIndex != -1) {
				map.put(paramsStr.substring(0, lastIndex),
						StringUtil.toInt(paramsStr.substring(lastIndex + 1), 0));
			}
			
			filterBean.setFilterInfo(map,0);
			// If the filter bar reports a change, the All list and its adapter are emptied so
			// results for the old filter are not kept.
			if(filterLineUI.refreshView()){
				allData.clear();
				allAdapter.setData(allData);
			}
			
			//选中全部标签
			titleUI.setSelected(getAllTagIndex());
			
		}
	};
	
	private CatalogChangeLineUI.Callback catalogChangeCallback = new CatalogChangeLineUI.Callback() {
		
		@Override
		public void onChangeSelected(int selectedIndex) {
			//selectedIndex 选中的是第几个分类  每个分类下面都有下面的数据
			if (selectedIndex < 0 || selectedIndex >= phData.size()) {
				return;
			}
			Iterator<XbResourceBlockTitle> kit = phData.keySet().iterator();
			XbResourceBlockTitle top = null;
			// Walks the keys in insertion order: for selectedIndex 2 it skips two keys and takes
			// the third.
			for (int i = 0; i <= selectedIndex; i++) {
				if (i == selectedIndex)
				{
					top = kit.next();//拿到当前选中的分类
					break;
				}
				else
				{
					kit.next();//跳过前面的分类
				}
			}
			phAdapter.setData(phData.get(top),
					top.getResType(),
					top.getTitle(), catalogChangeLineUI.getSelectedTag());
			// Scrolls back to the top of the newly chosen category.
			listView.setSelection(0);
		}
	};
	protected void getMoreAllData() {
		// Prevents overlapping page requests; the worker clears the flag after it posts its
		// result.
		if (isLoadingMore()) {
			return;
		}
		setLoadingMore(true);
		uiHandler.obtainMessage(UIHandler.MSG_WHAT_LOADMORE_START ,getAllTagIndex(),0).sendToTarget();
		
		ManagerInterface.threadPool.execute(new Runnable() {
			
			@Override
			public void run() {
				String message = "由于网络原因获取数据失败！";
				// 获取下一页数据
				int result = UIHandler.MSG_WHAT_LOADMORE_FAILED;
				// Reuses the shared allData and condition; UIHandler then reads allData's size to
				// pass it to the adapter and decide whether more pages may follow.
				ResponseMessage responseMsg = ResourceService.ssData(allData, condition);
				int SState = HttpClient
						.analyzeResponseResult(responseMsg);
				// SState 1 and 3 both count as success; the success branch of UIHandler does not
				// read the message set for 3; 2 shows the response's own message, and any other
				// value keeps the failed result with its default text.
				if (SState == 1) {
					result = UIHandler.MSG_WHAT_LOADMORE_SUCCEED;
				} else if (SState == 3)
				{
					result = UIHandler.MSG_WHAT_LOADMORE_SUCCEED;
					message = "网络数据加载失败，请稍后再试！";
				}else if (SState == 2) {
					result = UIHandler.MSG_WHAT_LOADMORE_FAILED;
					message = responseMsg.getMessage();
				} else if (SState == 0) {
					result = UIHandler.MSG_WHAT_LOADMORE_FAILED;
					message = "由于网络原因获取数据失败！";
				}
				uiHandler.obtainMessage(result,getAllTagIndex(),0,message).sendToTarget();
				
				setLoadingMore(false);
			}
		});
	}

	/**
	 * Built with the no-argument Handler constructor while the activity is created, so it is bound
	 * to the looper of that thread.
	 */
	private UIHandler uiHandler = new UIHandler(this);
	private LoadingUI.Callback loadingUICallback = new LoadingUI.Callback() {
		
		@Override
		public void reload() {
			// Reloads with no delay, whichever tab is currently selected.
			int curSelIndex =titleUI.getSelectedIndex();
			if(isPHTag(curSelIndex)){
				getPHData(0);
			}else if(isJXTag(curSelIndex)){
				getJXData(0);
			}else if(isAllTag(curSelIndex)){
				getAllData(0);
			}
		}
	};
	
private static class UIHandler extends Handler{
		
		/**
		 * Holds the activity weakly; once it has been collected, queued messages go to the base
		 * handler and change nothing.
		 */
		private WeakReference<BaseXbMainActivity> ref;

		public UIHandler(BaseXbMainActivity activity) {
			ref = new WeakReference<BaseXbMainActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			BaseXbMainActivity activity;
			if((activity = this.ref.get()) == null)  {
				super.handleMessage(msg);
				return ;
			}
			switch (msg.what) {
				case MSG_WHAT_LOADMORE_START: {
					// Shows the load-more indicator at the bottom of the All list.
					activity.allAdapter.getMoreUI().startLoading();
					break;
				}
				case MSG_WHAT_LOADING_START: {
					//需要判断线程中发送的消息和现在的界面标签是一样的  才能显示加载
					if (msg.arg1 == activity.titleUI.getSelectedIndex()) {
						// Clears the list so rows from the previous tab do not stay under the
						// loading UI.
						activity.listView.setAdapter(null);
						activity.loadingUI.startLoading(null);
					}
					break;
				}
				case MSG_WHAT_LOADMORE_SUCCEED: {
					boolean hasAdd = false;
					if (activity.allData.size() > 0) {
						hasAdd = true;
					}
					// The flag is true only for a full page: with a limit of 20, 20 rows give true
					// and 7 give false.
					activity.allAdapter.getMoreUI().endLoading(
							activity.allData.size() < activity.condition.getLimit() ? false
									: true, null);
					if (hasAdd) {
						activity.allAdapter.addData(activity.allData);
					} else if (!activity.allAdapter.hasData()) {
						activity.allAdapter.getMoreUI().endLoading(false,"没有内容哦，试试其他筛选条件吧~");
					}
					break;
				}
				case MSG_WHAT_LOADMORE_FAILED: {
					// Passes true, the same value used for a full page, together with the failure
					// text carried in msg.obj.
					activity.allAdapter.getMoreUI().endLoading(true, (String)msg.obj);
					break;
				}
				case MSG_WHAT_LOAD_SUCCEED: {
					//需要判断线程中发送消息的标签是 和 当前显示的标签一致才 将数据显示
					int selectIndex = msg.arg1;
					if(selectIndex == activity.titleUI.getSelectedIndex())
					{
						
						if(selectIndex ==activity.getPHTagIndex())
						{
							// Resets the catalog bar to the first category each time PH data
							// arrives.
							activity.catalogChangeLineUI.setData(activity.phData.keySet(),0);
							if(activity.phData.size()>1)
							{
								activity.menuLayout.addView(activity.catalogChangeLineUI);
							}
							activity.listView.setAdapter(activity.phAdapter);
							//结束加载更多UI
							activity.phAdapter.getMoreUI().endLoading(false,null);
						}else if(selectIndex == activity.getJXTagIndex())
						{
							activity.jxAdapter.setData(activity.jxData);
							activity.listView.setAdapter(activity.jxAdapter);
						}else if(selectIndex == activity.getAllTagIndex()){
							// 更新筛选条显示
							activity.filterLineUI.setData(activity.filterBean);
							activity.allAdapter.setData(activity.allData);
							activity.listView.setAdapter(activity.allAdapter);
							// 分页处理，如果返回的数量不满条件，则不需要加载更多
							if (activity.allData == null || activity.allData.size() < activity.condition.getLimit()) {
								activity.allAdapter.getMoreUI().endLoading(false, activity.allData.size() == 0 ? "没有内容哦，试试其他筛选条件吧~" : null);
							}
						}
					}
					//关闭自己的加载UI
					activity.loadingUI.succeedLoading();
					break;
				}
				case MSG_WHAT_LOAD_FAILED: {
					// Failures are shown only for the tab still selected; stale ones are ignored.
					if (msg.arg1 == activity.titleUI.getSelectedIndex()) {
						activity.loadingUI.failedLoading((String)msg.obj);
					}
					
					break;
				}
				default:
					break;
			}
			// Every message also reaches the base handler after the switch.
			super.handleMessage(msg);
		}
		
		/**
		 * 加载数据消息值
		 */
		protected static final int MSG_WHAT_LOADING_START = 1;
		protected static final int MSG_WHAT_LOAD_FAILED = 2;
		protected static final int MSG_WHAT_LOAD_SUCCEED = 3;
		
		protected static final int MSG_WHAT_LOADMORE_START = 4;
		protected static final int MSG_WHAT_LOADMORE_FAILED = 5;
		protected static final int MSG_WHAT_LOADMORE_SUCCEED = 6;
	};
	
	
	
	//  加载全部标签数据，结果通过handler通知界面
	private void getAllData(final int delay/*点击时候的延迟*/)
	{
		// Posted before the worker starts, so the UI thread shows the loading UI first.
		uiHandler.obtainMessage(UIHandler.MSG_WHAT_LOADING_START, getAllTagIndex(), 0).sendToTarget();
		//切线程
		ManagerInterface.threadPool.execute(new Runnable() {
			
			@Override
			public void run() {
				try {
					// 延迟delay毫秒
					Thread.sleep(delay);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			int state = UIHandler.MSG_WHAT_LOAD_FAILED;
			String message = "筛选信息加载失败失败，轻触屏幕重试！";
			// The filter is fetched on the worker thread the first time it is needed; if it is
			// still null, the result stays failed with the filter text.
			if (filterBean == null)
			{
				filterBean = FilterHelper.getFilter(getResType());
			}
			
			if (filterBean != null)
			{
				// Without valid user data, no request is made and a failure is reported.
				if (Manager.checkUserData())
				{
					// The current filter is copied into condition before every first-page request.
					condition.setFilterParams(filterBean);
					ResponseMessage responseMsg = ResourceService.ssData(allData,
							condition);
					int SState = HttpClient
							.analyzeResponseResult(responseMsg);
					if (SState == 1) {
						state = UIHandler.MSG_WHAT_LOAD_SUCCEED;
					} else if (SState == 3) {
						state = UIHandler.MSG_WHAT_LOAD_SUCCEED;
						message = "网络数据加载失败，请稍后再试！";
					}else if (SState == 2) {
						state = UIHandler.MSG_WHAT_LOAD_FAILED;
						message = responseMsg.getMessage();
					} else if (SState == 0) {
						state = UIHandler.MSG_WHAT_LOAD_FAILED;
						message = "由于网络原因获取数据失败，轻触屏幕重试！";
					}
					
				} else {
					state = UIHandler.MSG_WHAT_LOAD_FAILED;
					message = "用户数据加载失败，轻触屏幕重试！";
				}
			}
			// The tab index lets UIHandler drop the result if another tab is selected by then.
			uiHandler.obtainMessage(state, getAllTagIndex(),0,message).sendToTarget();
			}
		});
	}
	
	private boolean loadingMore = false;
	
	/**
	 * Synchronized because the worker thread writes this flag while the UI thread reads it.
	 */
	public synchronized boolean isLoadingMore() {
		return loadingMore;
	}
	
	public synchronized void setLoadingMore(boolean more) {
		loadingMore = more;
	}
	
	private void getJXData(final int delay)
	{
		uiHandler.obtainMessage(UIHandler.MSG_WHAT_LOADING_START,getJXTagIndex(),0).sendToTarget();
		ManagerInterface.threadPool.execute(new Runnable() {
			
			@Override
			public void run() {
				try {
					Thread.sleep(delay);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}				
			int state = UIHandler.MSG_WHAT_LOAD_FAILED;
			String message = "筛选信息加载失败失败，轻触屏幕重试！";
			// A non-null filter is required here as in getAllData, even though the JX request does
			// not use it.
			if (filterBean == null)
			{
				filterBean = FilterHelper.getFilter(getResType());
			}
			
			if (filterBean != null)
			{
				if (Manager.checkUserData())
				{
					// jxData is passed to the request; UIHandler later hands the same list to
					// jxAdapter.
					ResponseMessage responseMsg = ResourceService.jxData(jxData, getResType());
					int SState = HttpClient
							.analyzeResponseResult(responseMsg);
					if (SState == 1) {
						state = UIHandler.MSG_WHAT_LOAD_SUCCEED;
					} else if (SState == 3) {
						state = UIHandler.MSG_WHAT_LOAD_SUCCEED;
						message = "网络数据加载失败，请稍后再试！";
					}
					else if (SState == 2) {
						state = UIHandler.MSG_WHAT_LOAD_FAILED;
						message = responseMsg.getMessage();
					} else if (SState == 0) {
						state = UIHandler.MSG_WHAT_LOAD_FAILED;
						message = "由于网络原因获取数据失败，轻触屏幕重试！";
					}
				} else {
					state = UIHandler.MSG_WHAT_LOAD_FAILED;
					message = "用户数据加载失败，轻触屏幕重试！";
				}
			}
			uiHandler.obtainMessage(state, getJXTagIndex(),0,message).sendToTarget();
			}
		});
	}
		
	
	/**
	 * 获取PH标签数据，结果通过handler分发到界面
	 */
	private void getPHData(final int delay/*点击时候的延迟*/)
	{
		uiHandler.obtainMessage(UIHandler.MSG_WHAT_LOADING_START,getPHTagIndex(),0).sendToTarget();
		ManagerInterface.threadPool.execute(new Runnable() {
			
			@Override
			public void run() {
				try {
					Thread.sleep(delay);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			int state = UIHandler.MSG_WHAT_LOAD_FAILED;
			String message = "筛选信息加载失败失败，轻触屏幕重试！";
			if (filterBean == null)
			{
				filterBean = FilterHelper.getFilter(getResType());
			}
			
			if (filterBean != null)
			{
				if (Manager.checkUserData())
				{
					// phData is passed to the request; UIHandler then reads its keys for the
					// catalog bar.
					ResponseMessage responseMsg = ResourceService.phData(phData, getResType());
					int SState = HttpClient
							.analyzeResponseResult(responseMsg);
					if (SState == 1) {
						state = UIHandler.MSG_WHAT_LOAD_SUCCEED;
					} else if (SState == 3) {
						state = UIHandler.MSG_WHAT_LOAD_SUCCEED;
						message = "网络数据加载失败，请稍后再试！";
					}
					else if (SState == 2) {
						state = UIHandler.MSG_WHAT_LOAD_FAILED;
						message = responseMsg.getMessage();
					} else if (SState == 0) {
						state = UIHandler.MSG_WHAT_LOAD_FAILED;
						message = "由于网络原因获取数据失败，轻触屏幕重试！";
					}
				} else {
					state = UIHandler.MSG_WHAT_LOAD_FAILED;
					message = "用户数据加载失败，轻触屏幕重试！";
				}
			}
			uiHandler.obtainMessage(state, getPHTagIndex(),0,message).sendToTarget();
			}
		});
	}
	@Override
	protected void onDestroy() {
		// Removes the three listeners added in onCreate.
		Manager.getInstance().getDownloadClient().removeViewDownloadListener(phAdapter);
		Manager.getInstance().getDownloadClient().removeViewDownloadListener(jxAdapter);
		Manager.getInstance().getDownloadClient().removeViewDownloadListener(allAdapter);
		
		super.onDestroy();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b = true;
		// The back key is always consumed; child apps toggle the close panel instead of finishing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (Constant.isChildApp()) {
				changeCloseLayoutVisibile();
			} else {
				finishAct();
			}
		} else {
			b = super.onKeyDown(keyCode, event);
		}
		return b;
	}
	private void finishAct() {
		finish(5);
	}
	
	//获取适配器
	public BasePHAdapter getPhAdapter() {
		return phAdapter;
	}
	public BaseJXAdapter getJxAdapter() {
		return jxAdapter;
	}
	public BaseAllAdapter getAllAdapter() {
		return allAdapter;
	}
	private void changeCloseLayoutVisibile() {
		if (closeUI.getVisibility() == View.VISIBLE) {
			closeUI.hide();
		} else {
			TingRetriever tr = TingRetriever.peekInstance();
			// A missing TingRetriever instance counts as not playing.
			closeUI.show(tr != null && tr.state == MusicService.PlayState.Playing);
		}
	}
	
	/**
	 * Each factory is called once in onCreate, and the returned adapter is registered as a
	 * download listener.
	 */
	public abstract BasePHAdapter createPHAdapter();
	public abstract BaseJXAdapter createJXAdapter();
	public abstract BaseAllAdapter createAllAdapter();

}
