/*
 * Shows a two-pane screen of group catalogs and the groups in the selected catalog, and lets the
 * user join or leave a group. Network calls run on ManagerInterface.threadPool and report back by
 * posting codes to UIHandler, which does all view, loading bar, toast and progress dialog work on
 * the main thread. onCreate builds the views and starts the first load. The catalogs list is
 * shared between the load request and the success case that reads it afterwards. Join and leave
 * start from the adapter's btnClick callback.
 */
package com.dorvetra.group.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.migusso.sdk.auth.AuthnHelper;
import com.umeng.analytics.MobclickAgent;
import com.dorvetra.common.Manager;
import com.dorvetra.common.ManagerInterface;
import com.dorvetra.group.adapter.GroupCatalogAdapter;
import com.dorvetra.group.adapter.GroupListAdapter;
import com.dorvetra.group.bean.Group;
import com.dorvetra.group.bean.GroupCatalog;
import com.dorvetra.group.bean.JoinResult;
import com.dorvetra.group.common.GroupUtils;
import com.dorvetra.group.service.GroupService;
import com.dorvetra.migu.R;
import com.dorvetra.park.activity.BaseActivity;
import com.dorvetra.park.net.ResponseMessage;
import com.dorvetra.park.service.UserService;
import com.dorvetra.ui.TitleBarView;
import com.dorvetra.ui.XbLoadingBar;
import com.dorvetra.ui.XbMessageBox;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class GroupListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, GroupListAdapter.CallBack {

	private View failedView;				// 获取数据失败视图
	private TextView failedTextView;		// 获取数据失败的提示文字
	private XbLoadingBar loadingBar;		// 正在加载视图
	
	private RelativeLayout mainLayout;		// 主布局
	private ListView lv_catalog;			// 分类列表
	private ListView lv_group;				// 圈子列表
	private TitleBarView titleBar;			// 标题栏
	private XbMessageBox msgBox;			// 提示框
	private GroupCatalogAdapter adapter_catalog;	// 圈子分类的适配器
	private GroupListAdapter adapter_group;		// 圈子列表的适配器
	private ArrayList<GroupCatalog> catalogs;		// 圈子数据（已分类）
	private ProgressDialog progressDialog;	// 加入或离开圈子的进度条
	/**
	 * Static, so it outlives one instance. It is created lazily in btnClick the first time a login
	 * is needed, and handed to the SSO check at the top of handleMessage.
	 */
	private static AuthnHelper authnHelper;

	
	private UIHandler uiHandler = new UIHandler(this);
	
	/**
	 * Created during field initialisation, so it runs on the thread that builds the activity, the
	 * main thread. Worker code only sends it messages. Besides the named codes,
	 * listGroupByCatalogFromNet sends the bare codes -1 and 200.
	 */
	private static class UIHandler extends Handler {
		
		protected static final int MSG_WHAT_START_NETWORK = 1;
		protected static final int MSG_WHAT_GET_FAILED = 2;
		protected static final int MSG_WHAT_JOIN_SUCCEED = 3;
		protected static final int MSG_WHAT_JOIN_FAILED = 4;
		protected static final int MSG_WHAT_LEAVE_SUCCEED = 5;
		protected static final int MSG_WHAT_LEAVE_FAILED = 6;
		protected static final int MSG_WHAT_SHOW_PROGRESSDIALOG = 7;
		protected static final int MSG_WHAT_DISMISS_PROGRESSDIALOG = 8;
		protected static final int MSG_WHAT_SHOW_TOAST = 9;
		
		// 使用弱引用持有Activity，避免Handler导致Activity无法被回收
		private WeakReference<GroupListActivity> ref;

		UIHandler(GroupListActivity act) {
			ref = new WeakReference<GroupListActivity>(act);
		}

		public void handleMessage(Message msg) {

			GroupListActivity act = ref.get();
			if (act == null) {
				return;
			}
			
			// SSO login results go to UserService first. When it reports the message handled, none
			// of the cases below run and super.handleMessage is skipped.
			if(UserService.doMiguSSOHandler(msg, authnHelper, act)){
				return;
			}
			
			switch (msg.what) {
			case -1:		// 网络请求失败
				act.showFailedView("加载失败，请检查网络后轻触屏幕重试！");
				act.loadingBar.hide();
				break;
			case MSG_WHAT_START_NETWORK:
				act.failedView.setVisibility(View.GONE);
				act.loadingBar.show();
				break;

			case 200:		// 获取成功
				// A successful response with no catalogs shows the no-data view. Otherwise both
				// panes become visible and the first catalog is selected, so the right list starts
				// with catalogs.get(0)'s groups.
				if(act.catalogs.size() > 0) {
					act.findViewById(R.id.group_list_ll_catalog).setVisibility(View.VISIBLE);
					act.findViewById(R.id.group_list_ll_group).setVisibility(View.VISIBLE);
					act.adapter_catalog.setCurrentIndex(0);
					act.adapter_group.setGroups(act.catalogs.get(0).getGroups());
				} else {
					act.showFailedView("没有圈子信息，稍后再试吧^_^");
				}
				
				act.loadingBar.hide();
				break;
			case MSG_WHAT_GET_FAILED:
				// msg.obj is the server's message from a response whose result was not 0.
				act.showFailedView("加载失败："+msg.obj+",轻触屏幕重试！");
				act.loadingBar.hide();
				break;
			case MSG_WHAT_JOIN_FAILED:
				act.dismissProgressDialog();
				Toast.makeText(act, (String)msg.obj, Toast.LENGTH_LONG).show();
				break;
			case MSG_WHAT_JOIN_SUCCEED:
				// The worker already changed the adapter before sending this message, so this only
				// redraws the list on the main thread.
				act.adapter_group.notifyDataSetChanged();
				act.dismissProgressDialog();
				Toast.makeText(act, (String)msg.obj, Toast.LENGTH_LONG).show();
				break;
			case MSG_WHAT_LEAVE_FAILED:
				act.dismissProgressDialog();
				Toast.makeText(act, (String)msg.obj, Toast.LENGTH_LONG).show();
				break;
			case MSG_WHAT_LEAVE_SUCCEED:
				act.adapter_group.notifyDataSetChanged();
				act.dismissProgressDialog();
				Toast.makeText(act, (String)msg.obj, Toast.LENGTH_LONG).show();
				break;
			case MSG_WHAT_SHOW_PROGRESSDIALOG:
				act.showProgressDialog((String)msg.obj, false);
				break;
			case MSG_WHAT_DISMISS_PROGRESSDIALOG:
				act.dismissProgressDialog();
				break;
			case MSG_WHAT_SHOW_TOAST:
				// arg1 carries the Toast duration, for example Toast.LENGTH_LONG set by the
				// level-up message in btnClick.
				Toast.makeText(act, (String)msg.obj, msg.arg1).show();
				break;
			default:
				break;
			}
			// Reached for every message that was not returned early above.
			super.handleMessage(msg);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		mainLayout = (RelativeLayout)View.inflate(this, R.layout.group_layout_list, null);
		setContentView(mainLayout);
		
		catalogs = new ArrayList<GroupCatalog>();
		
		titleBar = new TitleBarView(this, null);
		titleBar.title = "圈子列表";
		titleBar.setBackgroundColor(0xFF9AD36A);// 标题栏背景色
		// 添加标题栏
		titleBar.setLayoutParams(new RelativeLayout.LayoutParams(Manager.getScreenWidth(this),
				TitleBarView.height));
		
		((RelativeLayout)findViewById(R.id.group_list_title)).addView(titleBar);
		
		lv_catalog = (ListView)findViewById(R.id.group_list_lv_catalog);
		adapter_catalog = new GroupCatalogAdapter(this, catalogs, lv_catalog);
		lv_catalog.setAdapter(adapter_catalog);
		lv_catalog.setOnItemClickListener(this);
		
		lv_group = (ListView)findViewById(R.id.group_list_lv_group);
		// The activity is passed as the CallBack, so join and leave taps on a row arrive at
		// btnClick.
		adapter_group = new GroupListAdapter(this, this, null);
		lv_group.setAdapter(adapter_group);
		lv_group.setOnItemClickListener(this);
		
		failedView = findViewById(R.id.group_list_ll_getfailed);
		failedTextView = (TextView)findViewById(R.id.group_list_tv_getfailed);
		failedView.setOnClickListener(this);
		
		// Built here as well as in onResume, because the handler cases for the first load call
		// loadingBar.
		loadingBar = XbLoadingBar.build(mainLayout, this);
		
		// The first load waits 150 ms on the worker thread before it sends the request.
		listGroupByCatalogFromNet(150);
		
	}

	/**
	 * 从网络获取分类的圈子列表
	 * @param delayMillis 请求前等待的时间
	 */
	private void listGroupByCatalogFromNet(final int delayMillis){
		// Sent before the task is queued, so the failure view is hidden and the loading bar shown
		// before any result message, which is queued later, can be handled.
		uiHandler.sendEmptyMessage(UIHandler.MSG_WHAT_START_NETWORK);
		ManagerInterface.threadPool.execute(new Runnable() {
			
			@Override
			public void run() {
				
				try {
					// An interrupt only cuts the wait short; the request still runs.
					Thread.sleep(delayMillis);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				
				// catalogs is handed to the service here, and the 200 case reads the same list
				// afterwards.
				ResponseMessage rm = GroupService.getInstance().listGroupByCatalog(catalogs);
				
				// There are three outcomes. Status 200 with result 0 posts 200. Status 200 with
				// any other result posts GET_FAILED with the server message. A null response or
				// any other status posts -1.
				if(rm != null && rm.getStatusCode() == 200){		// 网络请求成功

					if(rm.getResult() == 0){
						uiHandler.sendEmptyMessage(200);
					} else {	// 响应错误，获取失败
						uiHandler.obtainMessage(UIHandler.MSG_WHAT_GET_FAILED, rm.getMessage()).sendToTarget();
					}
					
				} else {		// 请求失败，或不成功
					uiHandler.sendEmptyMessage(-1);
				}
				
			}
		});
		
	}


	/**
	 * 显示获取失败的提示
	 * @param msg 提示文字
	 */
	private void showFailedView(String msg){
		failedTextView.setText(msg);
		failedView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.group_list_ll_getfailed:
			// Tapping the failure view retries at once, with no delay.
			listGroupByCatalogFromNet(0);
			break;
		}
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, final View view, final int position,
			long id) {
		
		// The activity listens to both lists, so the parent's id tells a catalog tap from a group
		// tap.
		if(parent.getId() == R.id.group_list_lv_catalog){
			adapter_catalog.setCurrentIndex(position);
			// position indexes catalogs directly, because adapter_catalog was built over the same
			// list.
			ArrayList<Group> groups = catalogs.get(position).getGroups();
			adapter_group.setGroups(groups);
		} else if(parent.getId() == R.id.group_list_lv_group){
			Object obj = adapter_group.getItem(position);
			// Only Group items open the detail screen; any other item from getItem is ignored.
			if(obj instanceof Group){
				Intent intent = new Intent(this, GroupDetailActivity.class);
				intent.putExtra("com.dorvetra.group.activity.INTENT_GROUPID", ((Group)obj).getOrid());
				startActivity(intent);
			}
		}

	}

	@Override
	public void btnClick(final Group group) {
		
		HashMap<String, String> map = new HashMap<String, String>();
		// The analytics value is the state before the tap: "0" for an already-joined group (a
		// leave), "1" for a join.
		map.put("isJoin", group.isJoin ? "0" : "1");
		MobclickAgent.onEvent(this, "clickCircleListAdd",map);
		
		// Only a join needs a login. When checkUser returns 1, the login box is shown and no
		// request is made, while a leave goes straight to the request. msgBox is built in
		// onResume, so it is set once the activity has resumed.
		if(group.isJoin == false && GroupUtils.checkUser() == 1){
			if(authnHelper == null){
				authnHelper = new AuthnHelper(this);
			}
			msgBox.showToLogin(this, "您还没有登录！", authnHelper, uiHandler);
			return;
		}
		
		String msg;
		if(group.isJoin){
			msg = "正在退出:"+group.getName();
		} else {
			msg = "正在加入:"+group.getName();
		}
		
		// The dialog is dismissed by whichever success or failure message the worker posts below.
		uiHandler.obtainMessage(UIHandler.MSG_WHAT_SHOW_PROGRESSDIALOG, msg).sendToTarget();

		ManagerInterface.threadPool.execute(new Runnable() {
			
			@Override
			public void run() {
				// isJoin is read again on the worker thread. joinGroup's first argument is true to
				// join and false to leave.
				if(group.isJoin){		// 已加入
					
					ResponseMessage rm = GroupService.getInstance().joinGroup(false, group.getOrid(), group.getName(), null);
					if(rm != null && rm.getStatusCode() == 200){	// 请求成功
						
						if(rm.getResult() == 0){
							
							// The adapter is updated before the message is posted, so the
							// LEAVE_SUCCEED refresh sees the new state.
							adapter_group.leaveSucceed(group.getOrid());
							uiHandler.obtainMessage(UIHandler.MSG_WHAT_LEAVE_SUCCEED, group.getName()+": 我会在这里等你回来的 ( >﹏<。)～").sendToTarget();
						} else {	// 响应错误，退出失败
							uiHandler.obtainMessage(UIHandler.MSG_WHAT_LEAVE_FAILED, "退出失败:"+rm.getMessage()).sendToTarget();
						}
						
					} else {		// 请求失败，或不成功
						uiHandler.obtainMessage(UIHandler.MSG_WHAT_LEAVE_FAILED, "由于网络原因退出失败").sendToTarget();
					}
					
					
				} else {	// 未加入
					
					ResponseMessage rm = GroupService.getInstance().joinGroup(true, group.getOrid(), group.getName(), null);
					if(rm != null && rm.getStatusCode() == 200){	// 请求成功
						
						if(rm.getResult() == 0){
							
							// On result 0 the response object is a JoinResult. isAgain picks the
							// welcome-back text, and upgrade and level drive the level-up toast.
							JoinResult result = (JoinResult)rm.getObj();
							StringBuilder sb = new StringBuilder();
							
							if(result.isAgain){
								sb.append(group.getName()).append(": 欢迎您回来 ^_^");
							} else {
								sb.append(group.getName()).append(": 欢迎您的加入 ^_^");
							}
							
							adapter_group.joinSucceed(group);
							uiHandler.obtainMessage(UIHandler.MSG_WHAT_JOIN_SUCCEED, sb.toString()).sendToTarget();
							
							// A level-up toast is sent only for a rejoin that also upgraded. The
							// 300 ms delay queues it behind the welcome toast's message.
							if(result.isAgain && result.upgrade){
								Message msg = new Message();
								msg.what = UIHandler.MSG_WHAT_SHOW_TOAST;
								msg.arg1 = Toast.LENGTH_LONG;
								msg.obj = group.getName()+": 恭喜您"+result.level+"级了！";
								uiHandler.sendMessageDelayed(msg, 300);
							}
							
						} else {	// 响应错误，加入失败
							uiHandler.obtainMessage(UIHandler.MSG_WHAT_JOIN_FAILED, "加入失败:"+rm.getMessage()+"，稍后再试试吧").sendToTarget();
						}
						
					} else {		// 请求失败，或不成功
						uiHandler.obtainMessage(UIHandler.MSG_WHAT_JOIN_FAILED, "由于网络原因加入失败，稍后再试试吧").sendToTarget();
					}
					
				}
			}
		});
	}
	
	/**
	 * Keeps one non-cancelable dialog for the activity. A second call while it is showing only
	 * swaps the text, for example from a join message to a leave message.
	 */
	private void showProgressDialog(String message, boolean indeterminate){
		
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setCancelable(false);
		}

		progressDialog.setMessage(message);
		progressDialog.setIndeterminate(indeterminate);
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}
	
	/**
	 * Does nothing when no dialog was ever created or it is already hidden.
	 */
	void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}


	@Override
	protected void onResume() {
		// Both helpers are rebuilt on mainLayout on every resume, so later messages use the newest
		// instances.
		msgBox = XbMessageBox.build(mainLayout, this);
		
		loadingBar = XbLoadingBar.build(mainLayout, this);
		
		super.onResume();
	}

	@Override
	public String getTongjiPageName() {
		return "圈子-列表";
	}
}
