/*
 * Shows a paged, pull-to-refresh list of topics: either the user's published topics or their
 * collected ones, chosen by the INTENT_CONTENT_TYPE extra in onCreate. loadingData fetches the
 * next page, using the adapter's row count as the offset, while the pull-down GetDataTask fetches
 * from offset zero. Both run on the shared thread pool, pass addTopics to the service call and
 * report an outcome message to UIHandler. On the main thread, UIHandler then replaces or appends
 * adapter rows and switches between the full-screen loading and failed views and the adapter's
 * footer. A loading flag makes overlapping loads no-ops, and row taps or adapter callbacks open
 * topic or group detail screens.
 */
package com.dorvetra.group.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorvetra.common.Manager;
import com.dorvetra.common.ManagerInterface;
import com.dorvetra.group.adapter.MyTopicAdapter;
import com.dorvetra.group.bean.Topic;
import com.dorvetra.group.service.GroupService;
import com.dorvetra.migu.R;
import com.dorvetra.park.activity.BaseActivity;
import com.dorvetra.park.net.ResponseMessage;
import com.dorvetra.ui.TitleBarView;
import com.dorvetra.ui.XbLoadingBar;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 我发布的/我收藏的
 */
public class GroupMineTopicActivity extends BaseActivity implements MyTopicAdapter.CallBack, View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Values for the content-type extra; any value other than CONTENT_TYPE_COLLECT loads, titles
	 * and names the screen as published topics.
	 */
	public static final int CONTENT_TYPE_MYPUBLISH = 0;
	public static final int CONTENT_TYPE_COLLECT = 1;
	/** 要加载的内容类型（我发布的/收藏的) */
    public static final String INTENT_CONTENT_TYPE = "com.dorvetra.group.activity.GroupMyTopicActivity.Intent_CONTENT_TYPE";
	
    /** 加载时的分页大小 */
    private static final int PAGE_SIZE = 20;
	
    private RelativeLayout mainLayout;
    private PullToRefreshListView pullToRefreshListView;
    private MyTopicAdapter adapter;
    /**
     * Buffer passed to each service call; UIHandler's success case moves it into the adapter and
     * uses its size to decide whether more pages remain.
     */
    private ArrayList<Topic> addTopics;
    
    private View failedView;
    private TextView failedTextView;
    
    private int content_type = CONTENT_TYPE_MYPUBLISH;
    
    /**
     * Set before a request is queued and cleared when its worker finishes, so retries, load-more
     * and pull-down calls made in between do nothing.
     */
    private boolean loading = false;
    private XbLoadingBar loadingBar;
    private UIHandler uiHandler = new UIHandler(this);
    /**
     * Applies each load outcome on the main thread, holding the activity weakly so a collected
     * activity's messages are dropped. With an empty adapter it drives the loading bar and failed
     * view; with rows it drives the adapter's footer through startLoading/endLoading.
     */
    private static class UIHandler extends Handler {
    	protected static final int MSG_WHAT_START_NETWORK = 1;
    	protected static final int MSG_WHAT_GET_FAILED = 2;
    	protected static final int MSG_WHAT_SHOW_TOAST = 9;
    	private WeakReference<GroupMineTopicActivity> ref;
    	
    	UIHandler(GroupMineTopicActivity act){
    		ref = new WeakReference<GroupMineTopicActivity>(act);
    	}
    	@Override
    	public void handleMessage(Message msg){
    		GroupMineTopicActivity act = ref.get();
    		if(act!=null){
	    		switch(msg.what){
	    		case MSG_WHAT_START_NETWORK:
	    			if(act.adapter.getDataSize()==0){
	    				act.failedView.setVisibility(View.GONE);
	    				act.loadingBar.show();
	    			}else{
	    				act.adapter.startLoading();
	    			}
	    			break;
	    		case MSG_WHAT_GET_FAILED:
	    			if(act.adapter.getDataSize()==0){
	    				act.showFailedView("加载失败："+msg.obj+",轻触屏幕重试！");
	    				act.loadingBar.hide();
	    			}else{
	    				act.adapter.endLoading(false, "加载失败："+msg.obj);
	    			}
	    			break;
	    		case MSG_WHAT_SHOW_TOAST:
	    			Toast.makeText(act, (String)msg.obj, msg.arg1).show();
	    			break;
	    		// arg1 1 marks a pull-down result that replaces the rows, 0 a load-more page that
	    		// is appended. For example, a load-more returning 20 topics appends them and calls
	    		// endLoading(true, null), while one returning 0 ends with a no-more text.
	    		case 200: // 加载成功
	    			boolean isRefresh = msg.arg1==1?true:false;
	    			if(isRefresh){
	    				act.adapter.setData(act.addTopics);
	    			}else{
	    				act.adapter.addData(act.addTopics);
	    			}
	    			act.pullToRefreshListView.setVisibility(View.VISIBLE);
	    			act.loadingBar.hide();
	    			int temp = act.addTopics.size();
	    			
	    			if(temp>0){
	    				act.adapter.endLoading(true, null);
	    			}else{
	    				// The empty-page text depends on content type: collections get the
	    				// no-more-favourites text, all other types the no-more-topics text.
	    				String message;
	    				if(act.content_type == CONTENT_TYPE_COLLECT){
	    					message = "暂无更多收藏~";
	    				}else{
	    					message = "暂无更多话题~";
	    				}
	    				act.adapter.endLoading(false, message);
	    			}
	    			break;
        		// Sent when there is no response or the status is not 200; server-reported
        		// failures come through MSG_WHAT_GET_FAILED with their own text.
        		case -1: // 网络错误
        			if(act.adapter.getDataSize()==0){
	    				act.showFailedView("加载失败，请检查网络后轻触屏幕重试！");
	    				act.loadingBar.hide();
	    			}else{
	    				act.adapter.endLoading(false, "网络连接失败");
	    			}
        			break;
    			}
	    		super.handleMessage(msg);
    		}
    	}
    }
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mainLayout = (RelativeLayout) View.inflate(this, R.layout.group_layout_my, null);
		setContentView(mainLayout);
		
		// With no extras or no INTENT_CONTENT_TYPE key, content_type stays CONTENT_TYPE_MYPUBLISH.
		Bundle bundle = this.getIntent().getExtras();
		if(bundle!=null){
			if(bundle.containsKey(INTENT_CONTENT_TYPE)){
				content_type = bundle.getInt(INTENT_CONTENT_TYPE);
			}
		}
		String title;
		if(content_type == CONTENT_TYPE_COLLECT)
			title = "我收藏的";
		else
			title = "我发布的";
		// TitleBar
		TitleBarView titleBar = new TitleBarView(this, null);
		titleBar.title = title;
		titleBar.setBackgroundColor(-6630550);
		titleBar.setLayoutParams(new RelativeLayout.LayoutParams(Manager.getScreenWidth(this), TitleBarView.height));
		RelativeLayout titlePlace = (RelativeLayout) findViewById(R.id.group_my_title);
		titlePlace.addView(titleBar);
		
		addTopics = new ArrayList<Topic>();
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.group_my_lv_topic);
		// Hidden until the first success message, so the loading bar or failed view fills the
		// screen before that.
		pullToRefreshListView.setVisibility(View.GONE);
		// A pull-down stamps the header with the current abbreviated date and time, then runs
		// GetDataTask to reload from offset zero.
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Update the LastUpdatedLabel
				String label = DateUtils.formatDateTime(getApplicationContext(),
						System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				//下拉刷新业务请求
				new GetDataTask().execute();
			}
		});
		// Reaching the last row requests the next page; triggers during a running load are
		// ignored.
		pullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				loadingMoreData();
			}
		});
		// One adapter serves both content types; it receives this activity as its CallBack for
		// enterTopic and enterGroup.
		adapter = new MyTopicAdapter(this, this);
		pullToRefreshListView.setAdapter(adapter);
		pullToRefreshListView.setOnItemClickListener(this);
		
		failedView = findViewById(R.id.group_my_ll_getfailed);
		failedTextView = (TextView)findViewById(R.id.group_my_tv_getfailed);
		failedView.setOnClickListener(this);
		
		loadingBar = XbLoadingBar.build(mainLayout, this);
		
		// The first load sleeps 150 ms on the worker thread; later loads pass no delay.
		loadingData(150);
	}
	
	/** 实现 CallBack 接口.进入话题详情 */
	@Override
	public void enterTopic(String orId) {
		// Uses the same topic-id extra key as onItemClick, so both routes open GroupTopicDetail
		// the same way.
		Intent intent = new Intent(this, GroupTopicDetail.class);
		intent.putExtra("com.dorvetra.group.activity.GroupTopicDetail.INTENT_TOPICID", orId);
		startActivity(intent);
	}
	
	@Override
	public void enterGroup(String orid) {
		// Opens GroupDetailActivity with the group id from the adapter callback.
		Intent intent = new Intent(this,GroupDetailActivity.class);
		intent.putExtra("com.dorvetra.group.activity.INTENT_GROUPID", orid);
		startActivity(intent);
	}

	@Override
	public void loadingMoreData() {
		loadingData(0);
	}
	
    /** Access Server */
    private synchronized void loadingData(final int delay){
        // The method is synchronized so two callers cannot both pass this check before the flag is
        // set.
        if(loading) return;
        loading = true;
        uiHandler.sendEmptyMessage(UIHandler.MSG_WHAT_START_NETWORK);
        ManagerInterface.threadPool.execute(new Runnable() {
			@Override
			public void run() {
				try {
					// An interrupted sleep is only printed; the request still runs.
					Thread.sleep(delay);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				ResponseMessage response;
				// Offset is the current row count, e.g. 40 after two full pages, so the next 20
				// follow those already shown.
				if(content_type == CONTENT_TYPE_COLLECT){
					response = GroupService.getInstance().getCollectTopics(PAGE_SIZE, 
									adapter.getDataSize(), addTopics);
				}else{
					response = GroupService.getInstance().getMyTopics(PAGE_SIZE, 
									adapter.getDataSize(), addTopics);
				}
				// Status 200 with result 0 is success (message 200, arg1 0 to append); status 200
				// with another result forwards the server message; a null response or other status
				// sends -1. No cursor is read from the response here.
				if(response!=null && response.getStatusCode()==200){
					if(response.getResult()==0){
			            uiHandler.obtainMessage(200, 0, 0).sendToTarget();
					}else{
						uiHandler.obtainMessage(UIHandler.MSG_WHAT_GET_FAILED, response.getMessage()).sendToTarget();
					}
				}else{
					uiHandler.sendEmptyMessage(-1);
				}
				// Cleared after the outcome message is posted, letting the next load start.
				loading = false;
			}
		});
    }
	
	@Override
	public void onClick(View v) {
		// Tapping the failed view retries with no delay.
		if(v.getId() == R.id.group_my_ll_getfailed)
			loadingData(0);
	}

    private void showFailedView(String msg){
    	failedTextView.setText(msg);
  		failedView.setVisibility(View.VISIBLE);
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row is looked up through parent.getAdapter(), the list view's own adapter; only
		// Topic items open detail, keyed by getOrid().
		Object adapterObject = parent.getAdapter().getItem(position);
		if (adapterObject != null) {
			if (adapterObject instanceof Topic) {
				Intent intent = new Intent(this, GroupTopicDetail.class);
				intent.putExtra("com.dorvetra.group.activity.GroupTopicDetail.INTENT_TOPICID", ((Topic) adapterObject).getOrid());
				startActivity(intent);
			}
		}
	}
	
	@Override
	protected void onResume() {
		// Rebuilds the loading bar on each resume, replacing the one from onCreate.
		loadingBar = XbLoadingBar.build(mainLayout, this);
		super.onResume();
	}

	/**
	 * doInBackground only queues the request and returns, so onPostExecute closes the refresh
	 * header at once; rows arrive later via UIHandler.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
            if(!loading){
                loading = true;
                uiHandler.sendEmptyMessage(UIHandler.MSG_WHAT_START_NETWORK);
                ManagerInterface.threadPool.execute(new Runnable() {
        			@Override
        			public void run() {
        				ResponseMessage response;
        				// Offset zero requests the first page, and arg1 1 on success makes the
        				// handler replace the rows with setData.
        				if(content_type == CONTENT_TYPE_COLLECT){
        					response = GroupService.getInstance().getCollectTopics(PAGE_SIZE, 
        									0, addTopics);
        				}else{
        					response = GroupService.getInstance().getMyTopics(PAGE_SIZE, 
        									0, addTopics);
        				}
        				if(response!=null && response.getStatusCode()==200){
        					if(response.getResult()==0){
        			            uiHandler.obtainMessage(200, 1, 0).sendToTarget();
        					}else{
        						uiHandler.obtainMessage(UIHandler.MSG_WHAT_GET_FAILED, response.getMessage()).sendToTarget();
        					}
        				}else{
        					uiHandler.sendEmptyMessage(-1);
        				}
        				loading = false;
        			}
    			});
            }
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			pullToRefreshListView.onRefreshComplete();
			super.onPostExecute(result);
		}
	}

	@Override
	public String getTongjiPageName() {
		// Page name for the statistics hook; only CONTENT_TYPE_COLLECT gets the collected-topics
		// name.
		return content_type==CONTENT_TYPE_COLLECT?"圈子-我收藏的":"圈子-我发布的";
	}
}
