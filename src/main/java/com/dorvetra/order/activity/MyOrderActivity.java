/*
 * Shows the user's ordered items as a list and lets them open, download, buy or unsubscribe from
 * them. onCreate builds the screen from code: a title bar, a list view below it and a loading
 * overlay on top. onResume starts the first full fetch once. Each network call runs on
 * ManagerInterface.threadPool and reports back through UIHandler on the main thread, which updates
 * the adapter, the overlay and the footer. The fields data, condition and isLoadingMore are shared
 * between those worker tasks and the handler.
 */
package com.dorvetra.order.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.cmcc.migusso.sdk.auth.AuthnHelper;
import com.dorvetra.common.Manager;
import com.dorvetra.common.ManagerInterface;
import com.dorvetra.common.XbResourceType;
import com.dorvetra.migu.R;
import com.dorvetra.migu.util.ReloadDorveTraUtil;
import com.dorvetra.order.dapter.OrderAdapter;
import com.dorvetra.order.help.MyOrderCondition;
import com.dorvetra.order.ui.OrderSpecialListItemUI;
import com.dorvetra.park.activity.BaseActivity;
import com.dorvetra.park.activity.OpenBookAct;
import com.dorvetra.park.common.Constant;
import com.dorvetra.park.common.ui.LoadingMoreUI;
import com.dorvetra.park.net.HttpClient;
import com.dorvetra.park.net.ResponseMessage;
import com.dorvetra.park.service.ResourceService;
import com.dorvetra.park.service.UserService;
import com.dorvetra.park.ui.AudioPlayingAniUI;
import com.dorvetra.park.ui.HomeTitleUI;
import com.dorvetra.park.ui.LoadingUI;
import com.dorvetra.service.download.DownloadRequestInterface;
import com.dorvetra.special.bean.SpecialBean;
import com.dorvetra.dorvetra.activity.DorveTraDetailActivity;
import com.dorvetra.dorvetra.bean.DorveTraBean;
import com.dorvetra.dorvetra.bean.DorveTraStoreBean;
import com.dorvetra.dorvetra.helper.NormalPurchase;
import com.dorvetra.dorvetra.helper.PurchasedDorveTra;
import com.dorvetra.dorvetra.ui.DorveTraListItemUI;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Implements DownloadRequestInterface so list rows can ask this screen to start a download, which
 * it hands to the shared download client.
 */
public class MyOrderActivity extends BaseActivity implements DownloadRequestInterface{
	private Context context;
	private HomeTitleUI titleUI;
	private ListView listView;
	private AuthnHelper authnHelper;
    private LoadingUI loadingUI;
    private RelativeLayout mainLayout;
	private OrderAdapter adapter;
	/**数据源*/
	private ArrayList<Object> data;
	/**
	 * Query passed to every ResourceService.orderData call; a successful unsubscribe resets its
	 * start and title flags before a full reload.
	 */
	private MyOrderCondition condition;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		context=getApplicationContext();
		mainLayout = new RelativeLayout(context);
		mainLayout.setBackgroundColor(Color.WHITE);
		setContentView(mainLayout);
		float uiScale=Manager.getUiScale(this);
		RelativeLayout.LayoutParams loadparams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// The overlay is added before the title bar and list, so it would sit under them;
		// bringToFront further down puts it back on top.
		loadingUI = LoadingUI.setup(this, mainLayout, uiScale, loadingUICallback);
		loadingUI.setLayoutParams(loadparams);
	    data=new ArrayList<Object>();
	    // The footer's load-more callback and the scroll listener both call getMoreData; the
	    // isLoadingMore guard there stops the two from starting overlapping requests.
	    adapter = new OrderAdapter(this, new LoadingMoreUI.Callback() {
			@Override
			public void loadMore() {
				getMoreData();
			}
		},dorveTraListItemCallback,specialLisItemCallback);
	    titleUI=HomeTitleUI.setup(this, mainLayout, uiScale, titleCallback, true, false);
	    titleUI.setId(R.id.hometitleui);
	    titleUI.setTitle("我的订购");
	    
	    listView=new ListView(context);
	    listView.setDividerHeight(0);//去除listview上原有的分割线
	    listView.setSelector(R.color.transparent);//去除按下listView上item出现的选择器
	    listView.setCacheColorHint(0x00FFFFFF);
	    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.BELOW,titleUI.getId());
		listView.setLayoutParams(params);
		mainLayout.addView(listView);
		listView.setOnScrollListener(new OnScrollListener() {
			// Set on every onScroll and read only when scrolling stops, so a fling that passes the
			// end without settling there does not load.
			boolean mLastItemVisible=false;
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && mLastItemVisible) {
					 getMoreData();
				}
			}
	        @Override
	        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	        	// Without hasData an empty list would count as scrolled to the end, since 0 + 0 >=
	        	// -1 holds.
	        	boolean hasData=totalItemCount>0;
	        	/**判断一个listView是否滚动到结尾*/
	        	if(firstVisibleItem+visibleItemCount>=totalItemCount-1 && hasData)
	        	{
       				// The check allows one row of slack: with 20 rows, first visible 12 and 7
       				// visible, 12 + 7 = 19 >= 19, so it counts as the end while the last row is
       				// still off screen.
       				mLastItemVisible=true;
	        	}else
	        	{
	        		mLastItemVisible=false;
	        	}
	        }
	    });
		// Raised last so the overlay covers the title bar and list while loading or failed.
		loadingUI.bringToFront();
		// Paired with removeViewDownloadListener in onDestroy; without the removal the download
		// client would keep calling the adapter after the screen is gone.
		Manager.getInstance().getDownloadClient().addViewDownloadListener(adapter);/*这个必须注册,否则无法正常显示下载进度*/
		condition=new MyOrderCondition();
		super.onCreate(savedInstanceState);
		AudioPlayingAniUI.setup(getApplicationContext(), mainLayout, Manager.getUiScale(this), 0, 0, 0, 0);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The full list is loaded only on the first resume; later resumes keep the current rows
		// and only run the reload call below.
		if(isFirstGetData){
			isFirstGetData=false;
			getData();
		}
		// Runs on every resume, including the first, after the first fetch has been queued.
		ReloadDorveTraUtil.reloadDorveTra(this, this, iPurchase, null);
	}
	/**
	 * Cleared on first use in onResume so that returning to this screen does not repeat the full
	 * fetch.
	 */
	private boolean isFirstGetData=true;
	@Override
	protected void onDestroy() {
		// Dismissing here keeps a dialog that is still showing from outliving the activity window
		// it belongs to.
		dismissProgressDialog();
		Manager.getInstance().getDownloadClient().removeViewDownloadListener(adapter);/*onDestory 取消注册*/
		super.onDestroy();
	}
	/**
	 * Created lazily on first use and then reused; the purchase callbacks in iPurchase drive it.
	 */
	ProgressDialog progressDialog = null;

	public void showProgressDialog(String msg){
		if(progressDialog==null){
			// Built with the activity and not the application context, because a dialog needs an
			// activity window.
			progressDialog=new ProgressDialog(this);
			progressDialog.setCanceledOnTouchOutside(false);
			// Not cancelable, so the user cannot close it while a purchase is running; only
			// dismissProgressDialog removes it.
			progressDialog.setCancelable(false);
		}
		progressDialog.setMessage(msg);
		// A dialog already on screen just gets the new message and is not shown a second time.
		if(!progressDialog.isShowing()){
			progressDialog.show();
		}

	}

	/**
	 * Does nothing if the dialog was never created or is not showing.
	 */
	public void dismissProgressDialog(){
		if(progressDialog!=null){
			if(progressDialog.isShowing()){
				progressDialog.dismiss();
			}
		}
	}
	/*---------------------------------------------------------------以下为数据操作-----------------------------------------------------------------------*/
	private boolean isLoadingMore = false;

	/**根据条件初始化请求数据*/
	private void getData(){
	    // Posted before the worker starts, so the overlay shows and the old adapter is detached
	    // before any result arrives.
	    uiHandler.obtainMessage(MSG_WHAT_LOAD_START).sendToTarget();
    	ManagerInterface.threadPool.execute(new Runnable() {
			@Override
			public void run() {
				// If analyzeResponseResult returns a value other than 0 to 3, what stays
				// LOAD_START and the handler goes back into the loading state.
				int what = MSG_WHAT_LOAD_START;
				String remsg ="筛选信息加载失败失败，轻触屏幕重试！"; 
				ArrayList<Object> list = new ArrayList<Object>();
				ResponseMessage rm =ResourceService.orderData(list, condition);
				// The list is posted to the same handler queue before the status message, and the
				// queue keeps that order, so data is already replaced when LOAD_SUCCEED is
				// handled.
				setDataOnUiThread(list);
				int result = HttpClient.analyzeResponseResult(rm);//解析响应结果
				// Results 1 and 3 both lead to the success branch; 2 shows the server's own
				// message, and 0 shows a fixed network-failure text.
				if (result == 1) {
					what = MSG_WHAT_LOAD_SUCCEED;
				}else if (result == 3) { 
					what = MSG_WHAT_LOAD_SUCCEED;
					remsg = "网络数据加载失败，请稍后再试！";
				}else if (result == 2) {
					what = MSG_WHAT_LOAD_FAILED;
					remsg = rm.getMessage();
				}else if (result == 0) {
					what = MSG_WHAT_LOAD_FAILED;
					remsg = "由于网络原因获取数据失败，轻触屏幕重试！"; 
				}
				uiHandler.obtainMessage(what, 0, 0, remsg).sendToTarget();
			}
		});
	}
	
	/**
	 * Synchronized because the flag is set on the main thread and cleared on a pool thread at the
	 * end of getMoreData's task.
	 */
	public synchronized boolean isLoadingMore() {
		return isLoadingMore;
	}

	/**
	 * Replaces the whole data reference instead of appending; the assignment runs on the main
	 * thread, the same thread that reads data in UIHandler.
	 */
	private void setDataOnUiThread(final ArrayList<Object> list){
		uiHandler.post(new Runnable() {
			@Override
			public void run() {
				data = list;
			}
		});
	}

	public synchronized void setLoadingMore(boolean loadingMore) {
		this.isLoadingMore = loadingMore;
	}
	/**
	 * The flag is set before the task is queued and cleared only after its result message is sent,
	 * so a second trigger during a request returns at once.
	 */
	private void getMoreData(){
		if(isLoadingMore()){
			return;
		}else{
			setLoadingMore(true);
		}
		uiHandler.obtainMessage(MSG_WHAT_LOADMORE_START, 0, 0).sendToTarget();
    	ManagerInterface.threadPool.execute(new Runnable() {
	    	@Override
			public void run() {
	    		int what =MSG_WHAT_LOADMORE_FAILED;
	    		String remsg="由于网络原因获取数据失败！";
				// orderData fills a new list using condition, which is handed to data on the main
				// thread before this message arrives. The handler reads act.data there.
				ArrayList<Object> list = new ArrayList<Object>();
				ResponseMessage rm =ResourceService.orderData(list, condition);
				setDataOnUiThread(list);
				int result = HttpClient.analyzeResponseResult(rm);//解析响应结果
				if (result == 1) {
					what = MSG_WHAT_LOADMORE_SUCCEED;
				}else if (result == 3) { 
					what = MSG_WHAT_LOADMORE_SUCCEED;
					remsg = "网络数据加载失败，请稍后再试！";
				}else if (result == 2) {
					what = MSG_WHAT_LOADMORE_FAILED;
					remsg = rm.getMessage();
				}else if (result == 0) {
					what = MSG_WHAT_LOADMORE_FAILED;
					remsg = "由于网络原因获取数据失败！";
				}
				uiHandler.obtainMessage(what, 0, 0, remsg).sendToTarget();
				// Cleared after the result is queued, so a new load-more can start as soon as this
				// one has reported.
				setLoadingMore(false);
			}
		});
	}
	
	
	/*-----------------------------------------------------------------以下为编码边界区--------------------------------------------------------------------------*/
	
	@Override
	public void requestDownload(String id, String name,String url,int type) {
		// Forwards row download requests to the download client shared through Manager.
		Manager.getInstance().getDownloadClient().requestDownload(id, name, url, type);
	}
	/*------------------------------------------------------------------以下为 Callback --------------------------------------------------------------------------*/

	private OrderSpecialListItemUI.Callback specialLisItemCallback=new OrderSpecialListItemUI.Callback() {
		@Override
		public void byunSubscribe(final SpecialBean special,Activity act) {
			if(!Manager.accountInfo.isLogin()){
				if (MyOrderActivity.this.authnHelper == null) {
					MyOrderActivity.this.authnHelper = new AuthnHelper(act);
				}
				UserService.getInstance().doMiguSSO(MyOrderActivity.this.authnHelper, uiHandler);
			}else{
				ManagerInterface.threadPool.execute(new Runnable() {
					@Override
					public void run() {
						int what = 0;
						ResponseMessage rm = ResourceService.byunSubscribe(special, null);
						// A null response and any non-zero result both count as failure; the
						// response travels as msg.obj so the handler can read its result code.
						if(rm != null){
							if(rm.getResult() == 0){
								what = WHAT_BY_TDOK;
							}else{
								what = WHAT_BY_TDNG;
							}
						}else{
							what = WHAT_BY_TDNG;
						}
						uiHandler.obtainMessage(what, rm).sendToTarget();
					}
				});
				
			}
		}
	};

	private DorveTraListItemUI.Callback dorveTraListItemCallback =new  DorveTraListItemUI.Callback(){
		@Override
		public void openBook(final DorveTraBean book) {
			// When pricetype is 1 the book opens at once with TO_STORE true; otherwise canReadBook
			// is checked on a pool thread first, and the handler decides between opening the book
			// and showing its detail screen.
			if(Constant.pricetype==1){
        		//打开星书
    			Intent intent = new Intent(MyOrderActivity.this,OpenBookAct.class);
    			intent.putExtra("com.dorvetra.park.BOOK_ID", book.getOrid());
    			intent.putExtra("com.dorvetra.park.BOOK_NAME", book.getName());
    			intent.putExtra("com.dorvetra.park.TO_STORE", true);
    			// NEW_TASK is added here and in the handler's copy of this intent, which sets
    			// TO_STORE false.
    			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    			intent.putExtra("com.dorvetra.park.activity", book);
    			MyOrderActivity.this.startActivity(intent);
        	}else{
        		final String orid=book.getOrid();
        		final int resType=book.getResType();
    			ManagerInterface.threadPool.execute(new Runnable() {
					@Override
					public void run() {
						ResponseMessage rm = ResourceService.canReadBook(orid,resType);
						if (HttpClient.analyzeResponseResult(rm)==1) {
							uiHandler.obtainMessage(MSG_WHAT_CAN_OPEN_DORVETRA, book).sendToTarget();
						}else{
							uiHandler.obtainMessage(MSG_WHAT_CAN_NOT_OPEN_DORVETRA, book).sendToTarget();
						}
					}
				});
        	}
		}

		@Override
		public void openDetailAct(DorveTraBean story) {
			DorveTraDetailActivity.startCuActivity(context, story.getOrid(), false);
		}

		@Override
		public void down(DorveTraBean  story) {
			// A store item with a nonzero price, for a user who is neither in the listed member
			// group nor has already bought it, goes to startResourceActivity; every other store
			// item goes to transact with its price, so a price of 0 calls transact(0, 0), and
			// non-store items call transact(0).
			if (story!=null) {
				if(story instanceof DorveTraStoreBean){
					if(((DorveTraStoreBean) story).getSprice()!=0&&!Manager.getIdentify().isSuchMember(Constant.MEMBERIDS)&&!PurchasedDorveTra.isPurchased(story.getOrid())){
						XbResourceType.startResourceActivity(MyOrderActivity.this, story);
					}else{
						new NormalPurchase(MyOrderActivity.this, story, MyOrderActivity.this, iPurchase).transact(0, ((DorveTraStoreBean) story).getSprice());
					}
				}else{
					new NormalPurchase(MyOrderActivity.this, story, MyOrderActivity.this, iPurchase).transact(0);
				}
			}
		}
		
	};
	
	/**
	 * Purchase hooks: a successful payment does nothing here, too few coins opens the top-up
	 * screen with a toast, and the progress calls ignore isIndeterminate.
	 */
	private NormalPurchase.IDorvetraPurchase iPurchase=new NormalPurchase.IDorvetraPurchase() {
		@Override
		public void onPaySucceed() {

		}

		@Override
		public void onInsufficient() {
			XbResourceType.startXingbiAct(MyOrderActivity.this);
			Toast.makeText(MyOrderActivity.this, "您的金币不足~", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void showProgressDialog(String msg, boolean isIndeterminate) {
			MyOrderActivity.this.showProgressDialog(msg);
		}

		@Override
		public void dismissProgressDialog() {
			MyOrderActivity.this.dismissProgressDialog();
		}
	};
	/*------------------------------------------------------------------Handler Callback --------------------------------------------------------------------------*/
	
	private static final int WHAT_BY_TDOK = 18;
	/**
	 * Message codes shared by the worker tasks and UIHandler; each value must stay distinct
	 * because handleMessage switches on them.
	 */
	private static final int WHAT_BY_TDNG = 19;
	private static final int MSG_WHAT_LOAD_START = 1;
	private static final int MSG_WHAT_LOAD_SUCCEED=2;
	private static final int MSG_WHAT_LOAD_FAILED=3;
	private static final int MSG_WHAT_LOADMORE_START=4;
	private static final int MSG_WHAT_LOADMORE_FAILED=5;
	private static final int MSG_WHAT_LOADMORE_SUCCEED=6;
	private static final int MSG_WHAT_CAN_OPEN_DORVETRA=7;
	private static final int MSG_WHAT_CAN_NOT_OPEN_DORVETRA=8;
	/**
	 * Created during field setup on the thread that builds the activity, the main thread, so
	 * handleMessage runs there.
	 */
	private UIHandler uiHandler=new UIHandler(MyOrderActivity.this);
	private static class UIHandler extends Handler{
		/**
		 * A weak reference lets a finished activity be collected even while messages for it are
		 * still queued.
		 */
		private WeakReference<MyOrderActivity> ref;
		public  UIHandler(MyOrderActivity act){
			this.ref=new WeakReference<MyOrderActivity>(act);
		}
		@Override
		public void handleMessage(Message msg) {
			MyOrderActivity act = ref.get();
			// Messages that arrive after the activity is collected are dropped.
			if(act == null){
				super.handleMessage(msg);
			}else{
				ResponseMessage rm = null;
				// msg.obj may be a String, a DorveTraBean or a ResponseMessage; a failed cast is
				// caught and leaves rm null, so only the unsubscribe messages yield a usable rm.
				try{
					rm = (ResponseMessage) msg.obj;
				}catch(ClassCastException e){
				}
				switch (msg.what) {
					case MSG_WHAT_LOAD_START:
					    act.loadingUI.startLoading(null);
					    // Detaching the adapter hides the old rows while the full reload runs.
					    act.listView.setAdapter(null);
						break;
						
					case MSG_WHAT_LOAD_SUCCEED:
						act.adapter.setData(act.data);
						act.listView.setAdapter(act.adapter);
						// Fewer rows than the page limit means no further page: with a limit of
						// 10, 4 rows end the footer with the slogan string, and 0 rows end it with
						// the empty-list text.
						if(act.data.size()<act.condition.getLimit()||act.data==null){
							act.adapter.getMoreUI().endLoading(false, act.data.size()==0?"您还没有订购内容哦~~":act.getString(R.string.app_slogan));
						}
						act.loadingUI.succeedLoading();
						break;
					case MSG_WHAT_LOAD_FAILED:
						act.loadingUI.failedLoading((String)msg.obj);
						break;
					case MSG_WHAT_LOADMORE_START:
						act.adapter.getMoreUI().startLoading();
						break;
					case MSG_WHAT_LOADMORE_FAILED:
						act.adapter.getMoreUI().endLoading(true,(String)msg.obj);
						break;
					case MSG_WHAT_LOADMORE_SUCCEED:
						boolean hasData = act.data.size()>0;
						// Only a full page leaves more to load: with a limit of 10, 10 rows pass
						// true and 7 pass false.
						act.adapter.getMoreUI().endLoading(act.data.size()<act.condition.getLimit()?false:true, null);
						if(hasData){
							act.adapter.addData(act.data);
						}else{
							// An empty page on an empty adapter replaces the footer text with the
							// empty-list message.
							if(!act.adapter.hasData()){
								act.adapter.getMoreUI().endLoading(false, "您还没有订购内容哦~~~");
							}
						}
						break;
					case MSG_WHAT_CAN_OPEN_DORVETRA:
						// Reached only after canReadBook returned 1; the book opens with TO_STORE
						// false.
						final DorveTraBean book =(DorveTraBean) msg.obj;
		    			//打开星书
		    			Intent intent = new Intent(act.context,OpenBookAct.class);
		    			intent.putExtra("com.dorvetra.park.BOOK_ID", book.getOrid());
		    			intent.putExtra("com.dorvetra.park.BOOK_NAME", book.getName());
		    			intent.putExtra("com.dorvetra.park.TO_STORE", false);
		    			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    			intent.putExtra("com.dorvetra.park.activity", book);
		    			act.startActivity(intent);
						break;
					case MSG_WHAT_CAN_NOT_OPEN_DORVETRA:
						final DorveTraBean bean =(DorveTraBean) msg.obj;
						// A book that cannot be read falls back to its detail screen through the
						// same row callback.
						act.dorveTraListItemCallback.openDetailAct(bean);
						break;
					case WHAT_BY_TDOK:
						Toast.makeText(act, "退订成功！", Toast.LENGTH_SHORT).show();
						// The reset sends the next request from offset 0 with both section-title
						// flags cleared, so getData rebuilds the list from the first page.
						act.condition.setStart(0);
						act.condition.setHasDorveTraTitle(false);
						act.condition.setHasSpecialTitle(false);
						act.getData();
						break;
					case WHAT_BY_TDNG:
						if(rm!=null){
							String err = "";
							// Known result codes add a specific reason to the toast; any other
							// code leaves err empty, so only the generic failure text shows.
							switch (rm.getResult()) {
							case 33903:
								err = "鉴权失败，请重新登录";
								break;
							case 25900:
								err = "尚未订购该包月，无需退订";
								break;
							case 25904:
								err = "包月已退订";
								break;
							case 500:
								err = "系统内部错误";
								break;
							default:
								break;
							}
							Toast.makeText(act, "退订失败！" + err, Toast.LENGTH_SHORT).show();
						}else{
							Toast.makeText(act, "退订失败！", Toast.LENGTH_SHORT).show();
						}
						break;
				}
				super.handleMessage(msg);
			}
		}
	}
	
	/*-----------------------------------------------------------------各种  Callback --------------------------------------------------------------------------*/
	private HomeTitleUI.Callback titleCallback=new HomeTitleUI.Callback() { 
		// Only the back action is handled; search and option clicks do nothing.
		@Override
		public void onSeachClick() {
		}
		@Override
		public void onOptionClick() {
		}
		@Override
		public void onBackClick() { 
			finishAct();
		}
	};
	/**
	 * The overlay's reload runs a full getData again, which resets the overlay and the list.
	 */
	private LoadingUI.Callback loadingUICallback=new LoadingUI.Callback() {
		@Override
		public void reload() { 
			getData();
		}
	};
	private void finishAct() {
		finish();
	}
	@Override
	public String getTongjiPageName() {
		return "我的订购";
	}
}
