/*
 * Shows a paged, pull-to-refresh list of posts: either the posts the user replied to or the
 * replies made to the user, chosen once in onCreate from the INTENT_TYPE extra. loadingData asks
 * for the next page, passing markTime and the adapter's row count, while the pull-down GetDataTask
 * asks for the first page with both set to zero. Each request runs on the shared thread pool and
 * passes addPosts to the service call. It then posts an outcome message to UIHandler, which
 * replaces or appends adapter rows on the main thread. The loading flag makes any load started
 * while another is in flight a no-op.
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
import com.dorvetra.group.adapter.MinePostAdapter;
import com.dorvetra.group.adapter.PostMeAdapter;
import com.dorvetra.group.bean.MyPost;
import com.dorvetra.group.service.GroupService;
import com.dorvetra.migu.R;
import com.dorvetra.park.activity.BaseActivity;
import com.dorvetra.park.net.ResponseMessage;
import com.dorvetra.ui.TitleBarView;
import com.dorvetra.ui.XbLoadingBar;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 我回复的/回复我的帖子
 */
public class GroupMinePostActivity extends BaseActivity implements MinePostAdapter.CallBack, View.OnClickListener, AdapterView.OnItemClickListener {
	public static final String INTENT_TYPE = "com.dorvetra.group.activity.GroupMinePostActivity.INTENT_TYPE";
	
	public static final int TYPE_MINEPOST = 0;
	public static final int TYPE_POSTME = 1;
	
    /** 加载时的分页大小 */
    private static final int PAGE_SIZE = 20;
	
    private RelativeLayout mainLayout;
    private PullToRefreshListView pullToRefreshListView;
    private MinePostAdapter adapter;
    /**
     * Paging cursor sent with load-more requests; it starts at zero and is overwritten only when a
     * successful response's object is a Long.
     */
    private long markTime; // 分页标记
    /**
     * Buffer handed to every service call; UIHandler's success case moves it into the adapter and
     * uses its size to decide whether more pages remain.
     */
    private ArrayList<MyPost> addPosts;
    
    private View failedView;
    private TextView failedTextView;
    
    private int currentType = TYPE_MINEPOST;
    
    /**
     * Set before a request is queued and cleared when its worker finishes, so load-more, retry and
     * pull-down calls made in between do nothing.
     */
    private boolean loading = false;
    private XbLoadingBar loadingBar;
    private UIHandler uiHandler = new UIHandler(this);
    /**
     * Applies each load outcome on the main thread, holding the activity weakly and dropping
     * messages once it is gone. Every case branches on an empty adapter: with no rows it uses the
     * full-screen loading bar and failed view, otherwise the adapter's own startLoading/endLoading
     * footer.
     */
    private static class UIHandler extends Handler {
    	protected static final int MSG_WHAT_START_NETWORK = 1;
    	protected static final int MSG_WHAT_GET_FAILED = 2;
    	protected static final int MSG_WHAT_SHOW_TOAST = 9;
    	private WeakReference<GroupMinePostActivity> ref;
    	
    	UIHandler(GroupMinePostActivity act){
    		ref = new WeakReference<GroupMinePostActivity>(act);
    	}
    	@Override
    	public void handleMessage(Message msg){
    		GroupMinePostActivity act = ref.get();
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
	    		// arg1 1 marks a pull-down result that replaces the list, 0 a load-more page that
	    		// is appended. For example, a refresh returning 20 posts calls setData then
	    		// endLoading(true, null), while a load-more returning 0 posts appends nothing and
	    		// ends with the no-more-content text.
	    		case 200: // 加载成功
	    			boolean isRefresh = msg.arg1==1?true:false;
	    			if(isRefresh){
	    				act.adapter.setData(act.addPosts);
	    			}else{
	    				act.adapter.addData(act.addPosts);
	    			}
	    			act.pullToRefreshListView.setVisibility(View.VISIBLE);
	    			act.loadingBar.hide();
	    			int temp = act.addPosts.size();
	    			
	    			if(temp>0){
	    				act.adapter.endLoading(true, null);
	    			}else{
	    				act.adapter.endLoading(false, "暂无更多内容");
	    			}
	    			break;
        		// Sent when there is no response or the status is not 200; server-reported
        		// failures come through MSG_WHAT_GET_FAILED with their own text instead.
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
		
		// With no extras or no INTENT_TYPE key, currentType stays TYPE_MINEPOST.
		Bundle bundle = this.getIntent().getExtras();
		if(bundle!=null){
			if(bundle.containsKey(INTENT_TYPE)){
				currentType = bundle.getInt(INTENT_TYPE);
			}
		}
		
		// TitleBar
		TitleBarView titleBar = new TitleBarView(this, null);
		String title = "我回复的";
		if(currentType == TYPE_POSTME) title = "回复我的";
		titleBar.title = title;
		titleBar.setBackgroundColor(-6630550);
		titleBar.setLayoutParams(new RelativeLayout.LayoutParams(Manager.getScreenWidth(this), TitleBarView.height));
		RelativeLayout titlePlace = (RelativeLayout) findViewById(R.id.group_my_title);
		titlePlace.addView(titleBar);
		
		addPosts = new ArrayList<MyPost>();
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.group_my_lv_topic);
		// Stays hidden until the first success message, so before that the loading bar or failed
		// view fills the screen.
		pullToRefreshListView.setVisibility(View.GONE);
		// A pull-down stamps the header with the current abbreviated date and time, then runs
		// GetDataTask to reload from the first page.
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
		// Reaching the last row requests the next page; repeated triggers during a load are
		// ignored by the loading check.
		pullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				loadingMoreData();
			}
		});
		if(currentType == TYPE_POSTME){
			adapter = new PostMeAdapter(this, this);
		}else{
			adapter = new MinePostAdapter(this, this);
		}
		pullToRefreshListView.setAdapter(adapter);
		pullToRefreshListView.setOnItemClickListener(this);
		
		failedView = findViewById(R.id.group_my_ll_getfailed);
		failedTextView = (TextView)findViewById(R.id.group_my_tv_getfailed);
		failedView.setOnClickListener(this);
		
		loadingBar = XbLoadingBar.build(mainLayout, this);
		
		// The first load sleeps 150 ms on the worker thread before calling the service; later
		// loads use no delay.
		loadingData(150);
	}

	@Override
	public void loadingMoreData() {
		loadingData(0);
	}
	
    /** Access Server */
    private synchronized void loadingData(final int delay){
        if(loading) return;
        loading = true;
        uiHandler.sendEmptyMessage(UIHandler.MSG_WHAT_START_NETWORK);
        ManagerInterface.threadPool.execute(new Runnable() {
			@Override
			public void run() {
				try {
					// An interrupted sleep is only printed; the request still goes ahead.
					Thread.sleep(delay);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				ResponseMessage response;
				// Passes page size, markTime and the current row count, e.g. 20, markTime, 40
				// after two full pages.
				if(currentType == TYPE_POSTME){
					response = GroupService.getInstance().getPostMeList(PAGE_SIZE, 
									markTime, adapter.getDataSize(), addPosts);
				}else{
					response = GroupService.getInstance().getMyPosts(PAGE_SIZE, 
									markTime, adapter.getDataSize(), addPosts);
				}
				// Status 200 with result 0 is success (message 200, arg1 0 to append); status 200
				// with any other result forwards the server's message; a null response or other
				// status sends -1.
				if(response!=null && response.getStatusCode()==200){
					if(response.getResult()==0){
						if(response.getObj() instanceof Long)
							markTime = (Long)response.getObj();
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
		// The row is looked up through parent.getAdapter(), the adapter the list view itself uses;
		// only MyPost items open GroupTopicDetail with their topicId.
		Object adapterObject = parent.getAdapter().getItem(position);
		if (adapterObject != null) {
			if (adapterObject instanceof MyPost) {
				Intent intent = new Intent(this, GroupTopicDetail.class);
				intent.putExtra("com.dorvetra.group.activity.GroupTopicDetail.INTENT_TOPICID", ((MyPost) adapterObject).topicId);
				startActivity(intent);
			}
		}
	}
	
	@Override
	protected void onResume() {
		// Rebuilds the loading bar on every resume, replacing the one made in onCreate.
		loadingBar = XbLoadingBar.build(mainLayout, this);
		super.onResume();
	}

	/**
	 * doInBackground only queues the request on the pool and returns, so onPostExecute closes the
	 * refresh header as soon as the work is handed off; the rows arrive later through UIHandler.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
            // If a load is already running, the pull-down does nothing beyond ending the refresh
            // header.
            if(!loading){
                loading = true;
                uiHandler.sendEmptyMessage(UIHandler.MSG_WHAT_START_NETWORK);
                ManagerInterface.threadPool.execute(new Runnable() {
        			@Override
        			public void run() {
        				ResponseMessage response;
        				if(currentType == TYPE_POSTME){
        					// Zero cursor and zero offset request the first page, and arg1 1 on
        					// success makes the handler replace the rows with setData.
        					response = GroupService.getInstance().getPostMeList(PAGE_SIZE, 
        									0, 0, addPosts);
        				}else{
        					response = GroupService.getInstance().getMyPosts(PAGE_SIZE, 
        									0, 0, addPosts);
        				}
        				if(response!=null && response.getStatusCode()==200){
        					if(response.getResult()==0){
        						if(response.getObj() instanceof Long)
        							markTime = (Long)response.getObj();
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
		// Page name for the statistics hook; only TYPE_POSTME gets the "replies to me" name.
		return currentType==TYPE_POSTME?"圈子-回复我的":"圈子-我回复的";
	}
}
