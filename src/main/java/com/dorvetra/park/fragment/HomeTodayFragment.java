/*
 * Shows a pull-to-refresh list of today blocks and loads them from the network on a shared thread
 * pool. There are three ways to load: the first load (from onActivityCreated and relaod), the
 * pull-down refresh through GetDataTask, and load-more when the last item becomes visible. Each
 * claims the loading flag through tryStartLoading, fills the shared blocks list through
 * ResourceService.loadTodayList, turns the response code into a UIHandler message and then clears
 * the flag. UIHandler runs on the handler's looper, gives blocks to the adapter and reports
 * progress to the hosting HomeActivity. Item taps return through todayUICallback, and purchase
 * results arrive at iPurchase.
 */
package com.dorvetra.park.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorvetra.cinema.bean.VideoBean;
import com.dorvetra.common.Constant;
import com.dorvetra.common.Manager;
import com.dorvetra.common.ManagerInterface;
import com.dorvetra.common.XbResourceType;
import com.dorvetra.huiben.activity.OpenHuibenAct;
import com.dorvetra.migu.R;
import com.dorvetra.migu.xbly.home.XbApplication;
import com.dorvetra.park.activity.HomeActivity;
import com.dorvetra.park.activity.OpenBookAct;
import com.dorvetra.park.adapter.HomeTodayAdapter;
import com.dorvetra.park.bean.HuodongBean;
import com.dorvetra.park.bean.TodayBlock;
import com.dorvetra.park.net.HttpClient;
import com.dorvetra.park.net.ResponseMessage;
import com.dorvetra.park.service.ResourceService;
import com.dorvetra.park.service.UserService;
import com.dorvetra.park.ui.TodayBaseBlockItemUI;
import com.dorvetra.dorvetra.bean.DorveTraStoreBean;
import com.dorvetra.dorvetra.helper.NormalPurchase;
import com.dorvetra.dorvetra.helper.PurchasedDorveTra;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class HomeTodayFragment extends BaseFragment implements IHomeFragment {
	private HomeTodayAdapter adapter;
	/**
	 * Filled in place by pool threads and handed to the adapter by UIHandler. It is created anew
	 * in onCreateView.
	 */
	private ArrayList<TodayBlock> blocks;
	private PullToRefreshListView listView;
	/**
	 * Written on pool threads and read on the main thread. Callers claim it through
	 * tryStartLoading so the check-then-set is atomic.
	 */
	volatile boolean loading = false;

	/**
	 * Synchronized on the fragment, so only the one caller that flips loading from false to true
	 * gets true. A refresh or load-more that arrives during a load is dropped, not queued.
	 */
	private synchronized boolean tryStartLoading() {
		if (loading)
			return false;
		loading = true;
		return true;
	}
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the fragment.
	 * UIHandler keeps only a weak reference, so queued messages do not hold the fragment.
	 */
	private UIHandler uiHandler = new UIHandler (this);
	/**
	 * Static, so it is shared by every instance. getMoreDataFromNet reads it only when blocks is
	 * not empty.
	 */
	public static long loadTime = 0;  //加载更多时使用的时间

	@Override
	public void relaod() {
		// Starts a full load with no delay. It does nothing when the fragment is detached or a
		// load is already running.
		getDataFromNet (0);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		blocks = new ArrayList<TodayBlock>();
		// The adapter gets todayUICallback so that block items can send taps back to this
		// fragment.
		adapter = new HomeTodayAdapter (getActivity(),todayUICallback);
		
		listView = new PullToRefreshListView (getActivity());
		ViewGroup.LayoutParams params =  new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		listView.setLayoutParams(params);

		ListView lv = listView.getRefreshableView();
		lv.setSelector (R.drawable.transparent);
		listView.getRefreshableView().setCacheColorHint(0);		 
		listView.getRefreshableView().setDividerHeight(0);
		listView.setVerticalScrollBarEnabled(false);
		// Stamps the pull header with the current date and time, then starts GetDataTask.
		listView.setOnRefreshListener (new PullToRefreshBase.OnRefreshListener <ListView> () {
			@Override
			public void onRefresh (PullToRefreshBase <ListView> refreshView) {
				String label = DateUtils.formatDateTime (getActivity().getApplicationContext(), System.currentTimeMillis(), 
						   DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				  refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				  new GetDataTask ().execute();
			}
		});
		// Fires load-more. Repeated triggers during a load are rejected by tryStartLoading.
		listView.setOnLastItemVisibleListener (new PullToRefreshBase.OnLastItemVisibleListener () {
			@Override
			public void onLastItemVisible () {
				getMoreDataFromNet();
			}
		});

		listView.setAdapter (adapter);
		return listView;
	}

	@Override
	public void onActivityCreated (Bundle savedInstanceState) {
		// The 150 ms delay is slept on the pool thread, so the main thread is not held.
		getDataFromNet (150);
		super.onActivityCreated (savedInstanceState);
	}
	
	private void getDataFromNet (final int delay) {
		final HomeActivity act = (HomeActivity)getActivity();
		// When detached, it returns before claiming the flag, so loading stays free.
		if (act == null || !tryStartLoading())
			return;
		// Posted before the task is queued, so the handler sees the start before any result.
		uiHandler.sendEmptyMessage(UIHandler.WHAT_LOAD_START);
		ManagerInterface.threadPool.execute(new Runnable() {
			@Override
			public void run() {
				try {
					// An interrupted sleep is only logged, and the load goes on.
					Thread.sleep(delay);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// This default covers any retcode outside 0 to 3.
				int what=UIHandler.WHAT_LOAD_NETERROR;
				String message = null;
				UserService.getInstance().getAccountInfo();
				ResponseMessage rm;
				int retcode;
				// When this check fails, no list request is made and a failure with a fixed
				// message is reported.
				if (Manager.checkUserData()) {
					// Index 0 and time 0 ask for the first page.
					rm = ResourceService.loadTodayList(0, 0,blocks);
					for (TodayBlock block : blocks)
						block.checkDorvetraDownState();
					// Mapping: 1 means success. 3 still counts as success, so the adapter is
					// updated, but it adds a toast. 2 is a failure carrying the server message. 0
					// is a network error. For example, retcode 3 gives WHAT_LOAD_SUCCEED with the
					// message text.
					retcode = HttpClient.analyzeResponseResult(rm);
				    if (retcode == 1) {
					    what = UIHandler.WHAT_LOAD_SUCCEED;
				    } else if (retcode == 3) {
				    	what = UIHandler.WHAT_LOAD_SUCCEED;
				    	message = "网络数据加载失败，请稍后再试！";
				    } else if (retcode == 2) {
				    	what = UIHandler.WHAT_LOAD_FAILED;
					    message = rm.getMessage();
				    } else if (retcode == 0) {
					    what = UIHandler.WHAT_LOAD_NETERROR;
					}
				} else {
					what = UIHandler.WHAT_LOAD_FAILED;
					message = "用户信息获取失败";
				}
				uiHandler.obtainMessage (what,message).sendToTarget();
				// Cleared after posting, so a new load may start while the result is still queued.
				loading = false;
			}
		});
	}
	
	/**
	 * Continues the list after its last block. Unlike a full load, it skips the account fetch and
	 * the user-data check.
	 */
	private void getMoreDataFromNet () {
		final HomeActivity act = (HomeActivity)getActivity();
		if (act == null || !tryStartLoading())
			return;
		uiHandler.sendEmptyMessage(UIHandler.WHAT_LOADMORE_START);
		ManagerInterface.threadPool.execute(new Runnable() {
			@Override
			public void run() {
				int what=UIHandler.WHAT_LOADMORE_NETERROR;
				String message = null;
				ResponseMessage rm;
				int retcode;
				int index = 0;
				long loadTime = 0;
				// If the last block has curIndex 9, the request starts at 10 with the static
				// loadTime. An empty list gives index 0 and time 0, the same as a first page.
				if (blocks.size()>0) {
					index = blocks.get(blocks.size()-1).getCurIndex()+1;
					loadTime = HomeTodayFragment.loadTime;
				}
				
				rm = ResourceService.loadTodayList(index, loadTime, blocks);
				for (TodayBlock block : blocks)
					block.checkDorvetraDownState();				
				// Same retcode mapping as a full load, but with the LOADMORE message codes.
				retcode = HttpClient.analyzeResponseResult(rm);
				if (retcode == 1) {
					what =  UIHandler.WHAT_LOADMORE_SUCCEED;
				} else if (retcode == 3) {
			    	what = UIHandler.WHAT_LOADMORE_SUCCEED;
			    	message = "网络数据加载失败，请稍后再试！";
			    } else if (retcode == 2) {
			    	what = UIHandler.WHAT_LOADMORE_FAILED;
					message = rm.getMessage();
				} else if (retcode == 0) {
					what = UIHandler.WHAT_LOADMORE_NETERROR;
				}
				uiHandler.obtainMessage(what,message).sendToTarget();
				loading = false;
			}
		});
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	
	@Override
	public String getTongjiPageName() {
		return "主界面-今日推荐";
	}
	
	private static class UIHandler extends Handler {
		/**
		 * Codes 0 to 3 are for full loads and 4 to 7 for load-more. Pool tasks pick one and post
		 * it, with an optional String as obj.
		 */
		protected static final int WHAT_LOAD_START = 0;						//开始加载
    	protected static final int WHAT_LOAD_SUCCEED = 1;					//加载成功
    	protected static final int WHAT_LOAD_FAILED = 2;					//加载失败
    	protected static final int WHAT_LOAD_NETERROR = 3;					//网络错误
    	protected static final int WHAT_LOADMORE_START = 4;					//开始加载更多
    	protected static final int WHAT_LOADMORE_SUCCEED = 5;				//加载更多成功
    	protected static final int WHAT_LOADMORE_FAILED = 6;				//加载更多失败
    	protected static final int WHAT_LOADMORE_NETERROR = 7;				//加载更多网络错误

    	private WeakReference<HomeTodayFragment> ref;
    	
    	UIHandler (HomeTodayFragment fragment) {
    		ref = new WeakReference<HomeTodayFragment>(fragment);
    	}
    	
    	@Override
    	public void handleMessage (Message msg) {
    		HomeTodayFragment fragment = ref.get();
			// A collected fragment or a missing activity drops the message.
			if (fragment == null) {
				super.handleMessage(msg);
				return;
			}
			HomeActivity act = (HomeActivity)fragment.getActivity();
			if (act == null) {
				super.handleMessage(msg);
				return;
			}
    		switch (msg.what) {
	    		case WHAT_LOAD_START:
	    			act.onLoadStart(fragment);
	    			break;
	    		// The activity is told first, then the adapter takes the current blocks.
	    		case WHAT_LOAD_SUCCEED: 
	    			act.onLoadSucceed(fragment);
	    			fragment.adapter.setData(fragment.blocks);
	    			if(msg.obj!=null && msg.obj instanceof String)
	    				Toast.makeText(act, (String)msg.obj, Toast.LENGTH_SHORT).show();
			    	break;
	    		case WHAT_LOAD_FAILED:
	    			// If earlier data is shown, it is kept and a toast reports the failure.
	    			// Otherwise the activity shows a failure text that says to tap the screen to
	    			// retry.
	    			if (fragment.adapter.hasData()) {
	    				act.onLoadSucceed(fragment);
	    				Toast.makeText(act, "!-_-刷新失败："+msg.obj, Toast.LENGTH_SHORT).show();
	    			} else
	    				act.onLoadFailed(fragment, "!-_-加载失败："+msg.obj+",轻触屏幕重试！");
			    	break;
	    		case WHAT_LOAD_NETERROR:
	    			if (fragment.adapter.hasData()) {
	    				act.onLoadSucceed(fragment);
	    				Toast.makeText(act, "!-_-由于网络原因刷新失败，请检查网络后重试！", Toast.LENGTH_SHORT).show();
	    			} else
	    				act.onLoadFailed(fragment, "!-_-由于网络原因加载失败，请检查网络后重试！");
			    	break;
	    		// Only the adapter is updated here; the activity is not notified.
	    		// WHAT_LOADMORE_START has no case and only reaches super.handleMessage.
	    		case WHAT_LOADMORE_SUCCEED: 
			    	fragment.adapter.setData(fragment.blocks);
			    	if(msg.obj!=null && msg.obj instanceof String)
	    				Toast.makeText(act, (String)msg.obj, Toast.LENGTH_SHORT).show();
			    	break;
	    		case WHAT_LOADMORE_FAILED:
	    			if(msg.obj!=null && msg.obj instanceof String)
	    				Toast.makeText(act, "加载失败:"+msg.obj, Toast.LENGTH_SHORT).show();
	    			else
	    				Toast.makeText(act, "加载失败！", Toast.LENGTH_SHORT).show();
			    	break;
	    		case WHAT_LOADMORE_NETERROR:
	    			Toast.makeText(act, "!-_-由于网络原因加载失败，请检查网络后重试！", Toast.LENGTH_SHORT).show();
	    			break;
    		}
    		super.handleMessage(msg);
    	}
		
	}
	
	/**
	 * Routes taps from block items to screens or to a purchase.
	 */
	private TodayBaseBlockItemUI.Callback todayUICallback = new TodayBaseBlockItemUI.Callback () {
		@Override
		public void openDorvetraDetail (DorveTraStoreBean story) {
			// The null check means a tap after detaching is ignored.
			Activity act = getActivity();
			if (act != null)
				XbResourceType.startResourceActivity (act, story);
		}

		@Override
		public void downDorvetra (DorveTraStoreBean story) {
			if (story != null) {
				// story is declared as DorveTraStoreBean, so this is true for any non-null story
				// and the else branch is never reached.
				if (story instanceof DorveTraStoreBean) {
					// A price of 0, a member of Constant.MEMBERIDS, or an already purchased item
					// goes to NormalPurchase.transact, with iPurchase receiving the results.
					// Otherwise the resource screen opens. For example, getSprice 0 calls
					// transact(0, 0).
					if(story.getSprice()==0 || Manager.getIdentify().isSuchMember(Constant.MEMBERIDS) ||
							PurchasedDorveTra.isPurchased(story.getOrid())) {
						// Uses the application main context, not the activity.
						new NormalPurchase (XbApplication.getMainContext(), story,Manager.getInstance(),iPurchase).transact(0,story.getSprice());
					}
					else{
						XbResourceType.startResourceActivity (getActivity(), story);
					}
				} else 
					new NormalPurchase (XbApplication.getMainContext(), story,Manager.getInstance(),iPurchase).transact(0);
			}
		}

		@Override
		public void openDorvetra (DorveTraStoreBean story) {
			Activity act = getActivity();
			if (act != null) {
				// Passes the book id, and TO_STORE set to false, to OpenBookAct.
				Intent intent = new Intent (act, OpenBookAct.class);
				intent.putExtra ("com.dorvetra.park.BOOK_ID", story.getOrid());
				intent.putExtra ("com.dorvetra.park.TO_STORE", false);
				intent.addFlags (Intent.FLAG_ACTIVITY_NEW_TASK);
				act.startActivity (intent);
			}
		}

		// The remaining callbacks forward getActivity() to the shared launchers.
		@Override
		public void openHuiben (String HuibenId) {
			OpenHuibenAct.open(getActivity(), HuibenId);
		}

		@Override
		public void openMoreActivity() {
			XbResourceType.openActivitys(getActivity());
		}

		@Override
		public void openMovie(VideoBean MovieBean) {
			XbResourceType.startResourceActivity(getActivity(), MovieBean);
		}

		@Override
		public void openActivity(HuodongBean mHuodongbean) {
			XbResourceType.startResourceActivity(getActivity(), mHuodongbean);
		}
	};
	
	
	/**
	 * Receives purchase progress and results from NormalPurchase.
	 */
	private NormalPurchase.IDorvetraPurchase iPurchase = new NormalPurchase.IDorvetraPurchase() {
		@Override
		public void onPaySucceed() {}

		@Override
		public void onInsufficient() {
			// Shortage of funds opens the screen from startXingbiAct and shows a toast.
			Activity act = getActivity();
			if(act!=null){
				XbResourceType.startXingbiAct(act);
				Toast.makeText(act, "您的金币不足~", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void showProgressDialog(String title, boolean indeterminate) {
			Activity act = getActivity();
			// The dialog is shown only when the host is a HomeActivity.
			if(act!=null && act instanceof HomeActivity){
				 ((HomeActivity)act).showProgressDialog(title);
			}
		}

		@Override
		public void dismissProgressDialog() {
			Activity act = getActivity();
			if(act!=null && act instanceof HomeActivity){
				 ((HomeActivity)act).dismissProgressDialog();
			}
		}
	};


	/**
	 * doInBackground claims the flag, clears blocks, posts the start message and queues the real
	 * load on the pool. It returns at once, so onPostExecute closes the refresh header when the
	 * load is queued, not when it ends.
	 */
	private class GetDataTask extends AsyncTask <Void, Void, Void> {
		@Override
		protected Void doInBackground (Void... params) {
			final HomeActivity act = (HomeActivity) getActivity();
			// When busy or detached, the refresh is dropped, but onPostExecute still closes the
			// header.
			if (act == null || !tryStartLoading())
				return null;
			// blocks is cleared only after this refresh has claimed the loading flag.
			blocks.clear();
			uiHandler.sendEmptyMessage(UIHandler.WHAT_LOAD_START);
			ManagerInterface.threadPool.execute(new Runnable() {
				@Override
				public void run() {
					int what = UIHandler.WHAT_LOAD_NETERROR;
					String message = null;
					UserService.getInstance().getAccountInfo();
					ResponseMessage rm;
					int retcode;
					if (Manager.checkUserData()) {
						// Same first-page request and retcode mapping as getDataFromNet, but with
						// no delay.
						rm = ResourceService.loadTodayList(0, 0, blocks);
						for (TodayBlock block : blocks)
							block.checkDorvetraDownState();
						retcode = HttpClient.analyzeResponseResult(rm);
						if (retcode == 1) {
							what = UIHandler.WHAT_LOAD_SUCCEED;
						} else if (retcode == 3) {
							what = UIHandler.WHAT_LOAD_SUCCEED;
							message = "网络数据加载失败，请稍后再试！";
						} else if (retcode == 2) {
							what = UIHandler.WHAT_LOAD_FAILED;
							message = rm.getMessage();
						} else if (retcode == 0) {
							what = UIHandler.WHAT_LOAD_NETERROR;
						}
					} else {
						what = UIHandler.WHAT_LOAD_FAILED;
						message = "用户信息获取失败";
					}
					uiHandler.obtainMessage(what, message).sendToTarget();
					loading = false;
				}
			});
			return null;
		}

		@Override
		protected void onPostExecute (Void result) {
			listView.onRefreshComplete();
			super.onPostExecute (result);
		}
	}
	
}
