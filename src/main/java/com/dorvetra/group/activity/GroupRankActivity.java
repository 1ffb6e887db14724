/*
 * Shows the ranking list for the group named by the group id extra and reloads it on request.
 * loadingData first posts a start message, then fetches on the shared thread pool into a new list.
 * UIHandler receives the outcome and either shows the loading bar, swaps the new list into the
 * adapter, or shows a failure view that can be tapped to retry. Both the failure view and the
 * adapter's loadingMoreData callback call loadingData again with no delay.
 */
package com.dorvetra.group.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorvetra.common.Manager;
import com.dorvetra.common.ManagerInterface;
import com.dorvetra.group.adapter.MinePostAdapter;
import com.dorvetra.group.adapter.RankAdapter;
import com.dorvetra.group.bean.RankItem;
import com.dorvetra.group.service.GroupService;
import com.dorvetra.migu.R;
import com.dorvetra.park.activity.BaseActivity;
import com.dorvetra.park.net.ResponseMessage;
import com.dorvetra.ui.TitleBarView;
import com.dorvetra.ui.XbLoadingBar;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class GroupRankActivity extends BaseActivity implements MinePostAdapter.CallBack,View.OnClickListener{
	public final static String INTENT_GROUPID = "com.dorvetra.group.activity.GroupRankActivity.INTENT_GROUPID";
	private String groupId;
	
	private RelativeLayout mainLayout;
	private XbLoadingBar loadingBar;
	private PullToRefreshListView pullToRefreshListView;
	private View failedView;
	private TextView failedTextView;
	private ArrayList<RankItem> ranks;
	private RankAdapter adapter;
	
	private UIHandler uiHandler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mainLayout = (RelativeLayout)View.inflate(this, R.layout.group_layout_my, null); 
		setContentView(mainLayout);
		
		uiHandler = new UIHandler(this);
		
		Bundle bundle = getIntent().getExtras();
		if(bundle!=null && bundle.containsKey(INTENT_GROUPID)){
			groupId = bundle.getString(INTENT_GROUPID);
		}else{
			finish();
		}
		
		//title
		TitleBarView titleView = new TitleBarView(this,null);
		titleView.title = "明星榜";
		titleView.setBackgroundColor(0xFF9AD36A);
		titleView.setLayoutParams(new RelativeLayout.LayoutParams(Manager.getScreenWidth(this), TitleBarView.height));
		((RelativeLayout)findViewById(R.id.group_my_title)).addView(titleView);
		
		//contents
		ranks = new ArrayList<RankItem>();
		pullToRefreshListView = (PullToRefreshListView)findViewById(R.id.group_my_lv_topic);
		// Pull gestures are off; the list starts hidden and is shown only after a successful load.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
		adapter = new RankAdapter(this,ranks);
		pullToRefreshListView.setAdapter(adapter);
		pullToRefreshListView.setVisibility(View.GONE);
		
		failedView = findViewById(R.id.group_my_ll_getfailed);
		failedTextView = (TextView)findViewById(R.id.group_my_tv_getfailed);
		failedView.setOnClickListener(this);
		
		loadingBar = XbLoadingBar.build(mainLayout,this);
		
		loadingData(150);
	}
	@Override
	protected void onResume(){
		// The loading bar is built again on every resume, replacing the one made in onCreate.
		loadingBar = XbLoadingBar.build(mainLayout,this);
		super.onResume();
	}

	@Override
	public String getTongjiPageName() {
		return "圈子-明星榜";
	}
	@Override
	public void loadingMoreData() {
		loadingData(0);
	}

	private static class UIHandler extends Handler {
		protected static final int MSG_WHAT_START_NETWORK = 1;
		protected static final int MSG_WHAT_GET_FAILED = 2;
		/**
		 * For the toast message, obj is the text and arg1 is passed through as the Toast duration.
		 */
		protected static final int MSG_WHAT_SHOW_TOAST = 9;

		private WeakReference<GroupRankActivity> ref;
		UIHandler(GroupRankActivity act){
			ref = new WeakReference<GroupRankActivity>(act);
		}
		@Override
		public void handleMessage(Message msg) {
			GroupRankActivity act = ref.get();
			if (act != null) {
				switch(msg.what){
				case MSG_WHAT_START_NETWORK:
					act.failedView.setVisibility(View.GONE);
					act.loadingBar.show();
					break;
				case MSG_WHAT_SHOW_TOAST:
					Toast.makeText(act,(String)msg.obj,msg.arg1).show();
					break;
				// Sent when there is no response or the HTTP status is not 200.
				case -1:
					act.showFailedView("加载失败，请检查网络后轻触屏幕重试！");
					act.loadingBar.hide();
					break;
				// The worker thread filled a fresh list (the user's own rank first); it replaces ranks
				// here on the UI thread before the adapter is notified.
				case 200:
					act.ranks.clear();
					act.ranks.addAll((ArrayList<RankItem>)msg.obj);
					act.adapter.notifyDataSetChanged();
					act.pullToRefreshListView.setVisibility(View.VISIBLE);
					act.loadingBar.hide();
					
					break;
				// The server answered but with a nonzero result; its message is placed inside the
				// failure text.
				case MSG_WHAT_GET_FAILED:
					act.showFailedView("加载失败："+msg.obj+",轻触屏幕重试！");
					act.loadingBar.hide();
					break;
				}
				super.handleMessage(msg);
			}
		}
	}
	/**
	 * The start message is queued before the work is submitted, so on the same handler it is
	 * handled before any result message. Each call fills its own list, so a request never writes
	 * into the list the adapter is showing; the contents are copied over only in the 200 case.
	 */
	private void loadingData(final int delay){
		uiHandler.sendEmptyMessage(UIHandler.MSG_WHAT_START_NETWORK);
		final ArrayList<RankItem> fresh = new ArrayList<RankItem>();
		
		ManagerInterface.threadPool.execute(new Runnable() {	
			@Override
			public void run() {
				// The delay is 150 ms for the first load from onCreate and 0 for retries and
				// callback reloads.
				try{Thread.sleep(delay);}catch (InterruptedException e) {e.printStackTrace();}
				
				ResponseMessage rm = GroupService.getInstance().rank(groupId,fresh);
				if(rm!=null && rm.getStatusCode()==200){
					if(rm.getResult()==0){
						uiHandler.obtainMessage(200, fresh).sendToTarget();
					}else{
						uiHandler.obtainMessage(UIHandler.MSG_WHAT_GET_FAILED, rm.getMessage()).sendToTarget();
					}
				}else{
					uiHandler.sendEmptyMessage(-1);
				}
			}
		});
	}
	@Override
	public void onClick(View v) {
		// Tapping the failure view retries at once, and the start message then hides it again.
		if(v.getId() == R.id.group_my_ll_getfailed){
			loadingData(0);
		}
	}
	/**
	 * Sets only the text and visibility; callers hide the loading bar themselves.
	 */
	private void showFailedView(String text){
		failedTextView.setText(text);
		failedView.setVisibility(View.VISIBLE);
	}
}
