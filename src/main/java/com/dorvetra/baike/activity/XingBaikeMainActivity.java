/*
 * Builds a screen in code that lists filtered resources of one type and pages them in on a
 * background pool thread. getAllData reloads from the first page, and getMoreAllData fetches the
 * next page when scrolling stops at the end or when the footer asks for it. Worker threads fill
 * the shared allData list while holding its lock, then post a result code to UIHandler, which
 * updates the loading view, the filter line and the adapter on the main thread. The filter is
 * fetched once and reused, and onResume reloads when the filter line reports a change.
 */
package com.dorvetra.baike.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dorvetra.baike.adapter.BaikeAdapter;
import com.dorvetra.common.Constant;
import com.dorvetra.common.Manager;
import com.dorvetra.common.ManagerInterface;
import com.dorvetra.migu.R;
import com.dorvetra.park.activity.BaseActivity;
import com.dorvetra.park.activity.SearchAct;
import com.dorvetra.park.adapter.BaseAllAdapter;
import com.dorvetra.park.bean.FilterBean;
import com.dorvetra.park.bean.SearchCondition;
import com.dorvetra.park.common.ui.FilterShowLineUI;
import com.dorvetra.park.common.ui.LoadingMoreUI;
import com.dorvetra.park.helper.FilterHelper;
import com.dorvetra.park.net.HttpClient;
import com.dorvetra.park.net.ResponseMessage;
import com.dorvetra.park.service.ResourceService;
import com.dorvetra.park.ui.AudioPlayingAniUI;
import com.dorvetra.park.ui.CloseUI;
import com.dorvetra.park.ui.HomeTitleUI;
import com.dorvetra.park.ui.LoadingUI;
import com.dorvetra.ting.play.MusicService;
import com.dorvetra.ting.play.TingRetriever;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class XingBaikeMainActivity extends BaseActivity{
	private SearchCondition condition;
	private BaseAllAdapter allAdapter;
	private ListView listView;
	protected HomeTitleUI titleUI;
	private ArrayList<Object> allData;
	private FilterBean filterBean;
	private RelativeLayout mainLayout;
	private LinearLayout menuLayout;
	private FilterShowLineUI filterLineUI;
	private LoadingUI loadingUI;
	/**
	 * Tapping retry on the loading view starts a full reload with no delay.
	 */
	private LoadingUI.Callback loadingUICallback = new LoadingUI.Callback(){
		public void reload() {
			getAllData(0);
		}
	};
	private CloseUI closeUI;
	/**
	 * The handler holds this activity only through a weak reference, so results that arrive after
	 * the activity has been collected are dropped.
	 */
	private UIHandler uiHandler = new UIHandler(this);
	
	@Override
	public String getTongjiPageName() {
		return "百科主页";
	}
	  @Override
	    public void onResume() {
	    	super.onResume();
	    	// A full reload runs only when refreshView returns true. Otherwise the list already
	    	// shown is kept.
	    	if(filterLineUI.refreshView()){//更新数据
	    		getAllData(0);
	    	}
	    }
	  

	/**
	 * The same type code is set on the search condition and passed to FilterHelper.getFilter.
	 * Because the method is protected, a subclass can change both at once.
	 */
	protected int getResType() {
		return 208;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Context appCon = getApplicationContext();
		mainLayout = new RelativeLayout(appCon);
		mainLayout.setBackgroundColor(0xFFFFFFFF);
		float uiScale = Manager.getUiScale(this);//获取界面缩放比例
		// Search opens SearchAct, back goes through finishAct, and the option button does nothing.
		titleUI = HomeTitleUI.create(this, mainLayout, uiScale, new HomeTitleUI.Callback() {
			
			@Override
			public void onSeachClick() {
				SearchAct.startSearchAct(XingBaikeMainActivity.this, -1, null,false);
			}
			
			@Override
			public void onOptionClick() {
			}
			
			@Override
			public void onBackClick() {
				finishAct();
			}
		}, true,1);
		titleUI.setTitle("星宝百科");
		titleUI.setId(R.id.hometitleui);
		
		menuLayout = new LinearLayout(appCon);
		menuLayout.setId(R.id.quality_menulayout);
		RelativeLayout.LayoutParams lllp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The RelativeLayout rules find views by id, so the title and menu ids must be set for
		// this stacking to work: the menu sits below the title, and the list sits below the menu.
		lllp.addRule(RelativeLayout.BELOW,R.id.hometitleui);
		menuLayout.setLayoutParams(lllp);
		mainLayout.addView(menuLayout);
		
		listView = new ListView(appCon);
		listView.setDividerHeight(0);//设置item分隔线高度为0
		listView.setSelector(R.color.transparent);//listview的item点击之后设置为全透明色
		listView.setCacheColorHint(0x00FFFFFF);//缓存背景色设为全透明
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);//获取listview设置属性
		lp.addRule(RelativeLayout.BELOW,R.id.quality_menulayout);
		listView.setLayoutParams(lp);//为listview设置属性
		mainLayout.addView(listView);//添加listview到主页面
		//设置加载状态布局
		loadingUI = LoadingUI.setup(this, mainLayout, uiScale, loadingUICallback);
		
		
		// The loading view reuses the list's layout params, so it covers the same area below the
		// menu.
		loadingUI.setLayoutParams(lp);
		//过滤器
		filterLineUI = new FilterShowLineUI(this, Manager.getUiScale(this));
		filterLineUI.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		menuLayout.addView(filterLineUI);
		
		//设置搜索条目条件
		condition = new SearchCondition();
		condition.setType(getResType());
		//获取数据
		allData = new ArrayList<Object>();
		// The adapter is only attached once the first load succeeds. Its footer callback and the
		// scroll listener share getMoreAllData, and the loadingMore flag keeps them from starting
		// overlapping requests.
		allAdapter = new BaikeAdapter(this, new LoadingMoreUI.Callback(){
			public void loadMore() {
				getMoreAllData();
			}
		});
		setContentView(mainLayout);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			boolean mLastItemVisible = false;
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && mLastItemVisible) {
					getMoreAllData();
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// The end counts as reached once the visible window touches the second-to-last
				// row. For example, with 20 items, firstVisibleItem 15 and 5 visible gives 20 >=
				// 19, which is true. A zero total is excluded so that an empty list never triggers
				// paging.
				mLastItemVisible = (totalItemCount > 0)  && (firstVisibleItem + visibleItemCount >= totalItemCount-1);
			}
		});
		closeUI = CloseUI.setup(mainLayout, this, Manager.getUiScale(this), Constant.getCloseUICallback(this));
		closeUI.hide();
		super.onCreate(savedInstanceState);
		
		AudioPlayingAniUI.setup(getApplicationContext() ,mainLayout, Manager.getUiScale(this), 0, 0, 0, 0);
		
		// The first load sleeps 150 ms on the worker thread before fetching; reloads pass 0.
		getAllData(150);
	}
	
	//获取过滤器和列表数据
	private void getAllData(final int delay) {
		// This is posted before the work is queued so the list detaches and the spinner appears at
		// once.
		uiHandler.obtainMessage(UIHandler.MSG_WHAT_LOADING_START).sendToTarget();
		ManagerInterface.threadPool.execute(new Runnable() {
			
			@Override
			public void run() {
				try {
					Thread.sleep(delay);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// These defaults stand when the filter cannot be fetched, and they also stand when
				// the result code matches no case below.
				int what = UIHandler.MSG_WHAT_LOAD_FAILED;
				String message = "筛选信息加载失败失败，轻触屏幕重试！";
				// The filter is fetched only while it is still null. Later reloads reuse the same
				// bean.
				if(filterBean == null)
					filterBean = FilterHelper.getFilter(getResType());
				
				if(filterBean != null) {
					if(Manager.checkUserData()) {
						ResponseMessage rm;
						// Applying the filter params and running the query share the allData lock
						// with load-more, so the two calls never run against the list at the same
						// time.
						synchronized (allData) {
							condition.setFilterParams(filterBean);
							rm  = ResourceService.ssData(allData, condition);
						}
						int result = HttpClient.analyzeResponseResult(rm);
						// Codes 1 and 3 both post success, code 2 shows the server's own message,
						// and code 0 shows a network failure message.
						switch (result) {
						case 1:
							what=	UIHandler.MSG_WHAT_LOAD_SUCCEED;
							break;
						case 3:
							message="网络数据加载失败，请稍后再试！";
							what	=	UIHandler.MSG_WHAT_LOAD_SUCCEED;
							break;
						case 2:
							message = rm.getMessage();
							what	=	UIHandler.MSG_WHAT_LOAD_FAILED;
							break;
						case 0:
							message = "由于网络原因获取数据失败，轻触屏幕重试！";
							what=	UIHandler.MSG_WHAT_LOAD_FAILED;
							break;
						}
					} else {
						message = "用户数据加载失败，轻触屏幕重试！";
						what=	UIHandler.MSG_WHAT_LOAD_FAILED;
					}
				}
				uiHandler.obtainMessage(what, message).sendToTarget();
			}
		});
	}

	private boolean loadingMore = false;
	/**
	 * These accessors are synchronized because the flag is set on the main thread and cleared on a
	 * pool thread.
	 */
	public synchronized boolean isLoadingMore() {
		return loadingMore;
	}

	public synchronized void setLoadingMore(boolean loadingMore) {
		this.loadingMore = loadingMore;
	}
	
	protected void getMoreAllData() {
		// A request already in flight makes further calls return without doing anything until the
		// flag is cleared.
		if(!isLoadingMore()) {
			setLoadingMore(true);
			uiHandler.obtainMessage(UIHandler.MSG_WHAT_LOADMORE_START).sendToTarget();
			ManagerInterface.threadPool.execute(new Runnable() {
				@Override
				public void run() {
					int what = UIHandler.MSG_WHAT_LOADMORE_FAILED;
					String message = "由于网络原因获取数据失败！";
					ResponseMessage rm;
					// This takes the same lock as getAllData, so a page fetch waits for any full
					// reload that is still filling allData.
					synchronized (allData) {
						rm= ResourceService.ssData(allData, condition);
					}
					int result=HttpClient.analyzeResponseResult(rm);
					switch (result) {
					case 1:
						what	=	UIHandler.MSG_WHAT_LOADMORE_SUCCEED;
						break;
					case 3:
						message="网络数据加载失败，请稍后再试！";
						what	=	UIHandler.MSG_WHAT_LOADMORE_SUCCEED;
						break;
					case 2:
						message = rm.getMessage();
						what	=	UIHandler.MSG_WHAT_LOADMORE_FAILED;
						break;
					case 0:
						message = "由于网络原因获取数据失败！";
						what=	UIHandler.MSG_WHAT_LOADMORE_FAILED;
						break;
					}
					uiHandler.obtainMessage(what,message).sendToTarget();
					// The flag is cleared only after the result is posted, which lets the next
					// scroll or footer tap start another page.
					setLoadingMore(false);
				}
			});
		}
	}
	
	@Override
	protected void onDestroy() {
		// Unregisters the adapter from the shared download client's view listeners before
		// teardown.
		Manager.getInstance().getDownloadClient().removeViewDownloadListener(allAdapter);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// In the child app the back key toggles the close overlay. Otherwise it finishes the
			// screen. Either way the key is consumed.
			if (Constant.isChildApp())
				changeCloseLayoutVisibile();
			else
				finishAct();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	private void changeCloseLayoutVisibile() {
		if (closeUI.getVisibility() == View.VISIBLE) {
			closeUI.hide();
		} else {
			TingRetriever tr = TingRetriever.peekInstance();
			// The overlay is told whether a player instance exists and is currently playing. When
			// there is no instance it receives false.
			closeUI.show((tr != null && tr.state == MusicService.PlayState.Playing));
		}
	}
	
	private void finishAct() { finish(5); }
	
	private static class UIHandler extends Handler {
		private WeakReference<XingBaikeMainActivity> ref;
		protected static final int MSG_WHAT_LOADING_START = 1;
		protected static final int MSG_WHAT_LOAD_FAILED = 2;
		protected static final int MSG_WHAT_LOAD_SUCCEED = 3;
		protected static final int MSG_WHAT_LOADMORE_START = 4;
		protected static final int MSG_WHAT_LOADMORE_FAILED = 5;
		protected static final int MSG_WHAT_LOADMORE_SUCCEED = 6;
		
		public UIHandler(XingBaikeMainActivity act) {
			ref = new WeakReference<XingBaikeMainActivity>(act);
		}
		
		@Override
		public void handleMessage(Message msg) {
			// The activity may already be gone. In that case the message is passed to the base
			// handler untouched.
			XingBaikeMainActivity act = ref.get();
			if(act == null) {
				super.handleMessage(msg);
				return;
			}
			switch (msg.what) {
			case MSG_WHAT_LOADING_START:
				// Detaching the adapter hides the old rows while the loading view is shown.
				act.listView.setAdapter(null);
				act.loadingUI.startLoading(null);
				break;
			case MSG_WHAT_LOAD_FAILED:
				act.loadingUI.failedLoading((String)msg.obj);
				break;
			case MSG_WHAT_LOAD_SUCCEED:
				act.filterLineUI.setData(act.filterBean);
				act.allAdapter.setData(act.allData);
				act.listView.setAdapter(act.allAdapter);
				// A first page shorter than the page limit means there is nothing more to fetch,
				// so the footer is ended with false. The empty-result hint is added only when zero
				// rows came back.
				if(act.allData == null || act.allData.size() < act.condition.getLimit())//不满一屏显示提示信息
					act.allAdapter.getMoreUI().endLoading(false, act.allData.size()==0?"没有内容哦，试试其他筛选条件吧~":null);
				act.loadingUI.succeedLoading();
				
				break;
			case MSG_WHAT_LOADMORE_START:
				act.allAdapter.getMoreUI().startLoading();
				break;
			case MSG_WHAT_LOADMORE_FAILED:
				act.allAdapter.getMoreUI().endLoading(true,(String)msg.obj);
				break;
			case MSG_WHAT_LOADMORE_SUCCEED:
				boolean notEmpty = act.allData.size() > 0;
				// The footer gets true only when a full page came back. For example, with a limit
				// of 20, a page of 12 passes false and a page of 20 passes true.
				act.allAdapter.getMoreUI().endLoading(act.allData.size() < act.condition.getLimit() ? false: true, null);
				if(notEmpty) {
					act.allAdapter.addData(act.allData);
				}else if(!act.allAdapter.hasData()) {
					act.allAdapter.getMoreUI().endLoading(false, "没有内容哦，试试其他筛选条件吧~");
				}
				break;
			}
			
			// Every message, handled or not, is also passed to the base handler.
			super.handleMessage(msg);
		}
	}
}
