/*
 * Shows one group's page: a header with name, brief, icon, join and sign-in controls, order tabs,
 * tag chips and a pull-to-refresh list of topics. Network calls run on ManagerInterface.threadPool
 * and report back through UIHandler messages, and the view updates for their results happen in
 * that handler; message 200 renders a freshly fetched Group. A single loading flag is checked by
 * detail loads, pull refresh and paging before they queue work. condition holds the current query
 * (order type, tag, paging), and copyCondition holds the previous one, so a refused or failed load
 * can roll the tabs back. Publishing goes through clickPublisBtn and returns via onActivityResult,
 * which makes the next onResume reload the list.
 */
package com.dorvetra.group.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;
import com.dorvetra.common.ImageHelper;
import com.dorvetra.common.Manager;
import com.dorvetra.common.ManagerInterface;
import com.dorvetra.group.adapter.GroupTopicAdapter;
import com.dorvetra.group.adapter.GroupTopicAdapter.CallBack;
import com.dorvetra.group.bean.Group;
import com.dorvetra.group.bean.GroupUser;
import com.dorvetra.group.bean.JoinResult;
import com.dorvetra.group.bean.SignIn;
import com.dorvetra.group.bean.Topic;
import com.dorvetra.group.bean.TopicCondition;
import com.dorvetra.group.common.GroupUtils;
import com.dorvetra.group.helper.JoinedGroup;
import com.dorvetra.group.service.GroupService;
import com.dorvetra.migu.R;
import com.dorvetra.park.activity.BaseActivity;
import com.dorvetra.park.activity.SearchAct;
import com.dorvetra.park.net.ResponseMessage;
import com.dorvetra.ui.TitleBarView;
import com.dorvetra.ui.TitleBarView.TitleBarListener;
import com.dorvetra.ui.XbLoadingBar;
import com.dorvetra.ui.XbMessageBox;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Handles clicks on its own header views and on list rows; getInstance exposes the live activity
 * and getGroup its current Group.
 */
public class GroupDetailActivity extends BaseActivity implements OnClickListener,OnItemClickListener{
	/**
	 * Extra key read in onCreate; when it is absent groupId stays null and is still passed to
	 * every detail request.
	 */
	public static final String INTENT_GROUPID = "com.dorvetra.group.activity.INTENT_GROUPID";
	private static final int BASE_PLEFT_OD = 30,BASE_PTOP_OD = 10;//od标题按钮的左边距、垂直边距
	private static final int BASE_TEXTSIZE_OD = 30;//od标题按钮文字尺寸
	private static final int BASE_TEXTSIZE_GROUPNAME = 38,BASE_TEXTSIZE_GROUPBRIEF = 33;//群名和简介的文字尺寸
	/**
	 * Base sizes are multiplied by Manager.getUiScale in onCreate before use, so they are design
	 * units rather than pixels.
	 */
	private static final int BASE_GROUPICON_SIZE = 135;
	private static final int BASE_JOIN_WIDTH = 63,BASE_JOIN_HEIGHT = 66;
	private String groupId;
	private Group group;
	/**
	 * Set in onCreate and cleared in onDestroy, so getInstance returns null when no instance is
	 * alive.
	 */
	private static GroupDetailActivity instance;
	private TitleBarView titleBar;
	private RelativeLayout main;
	private TextView tv_odAll,tv_odNew,tv_odQuality,tv_name,tv_brief,tv_signin,tv_rank,tv_search;
	private ImageView img_groupicon,img_join;
	private LinearLayout tagLayout;
	/**
	 * condition is the query sent with every detail and paging request.
	 * copyCondition.update(condition) runs before each change, and condition.update(copyCondition)
	 * runs in updateViewForLoadFailed, so the pair lets a refused or failed query be rolled back.
	 */
	private TopicCondition condition,copyCondition;
	/**
	 * Key of the selected tag chip; 0 is the key of the leading all-topics chip built in
	 * initTagView.
	 */
	private int currentTagId = 0;
	private View failedView;
	private TextView failedTextView;
	private GroupTopicAdapter adapter;
	private ProgressDialog progressDialog;
	private XbMessageBox msgBox;
	private XbLoadingBar loadingBar;
	/**
	 * loading is set on the UI thread before work is queued and cleared by the worker thread at
	 * its end; refreshOnResume is set by onActivityResult and consumed once by onResume.
	 */
	private boolean loading = false,refreshOnResume = false;
	private UIHandler uiHandler = new UIHandler(this);
	private PullToRefreshListView pullToRefreshListView;
	
	/**
	 * Created as a field initializer on the UI thread, so it runs on the main looper and every
	 * view change from worker threads goes through here. Message what -1 and 200 are the
	 * network-failure and detail-success codes posted by the loaders alongside these constants.
	 */
	private static class UIHandler extends Handler{
		public static final int MSG_WHAT_START_MORE = 12;
		private static final int MSG_WHAT_MORE_SUCCEED = 13,MSG_WHAT_MORE_FAILED = 14;//只负责上拉加载更多的结果
		protected static final int MSG_WHAT_START_NETWORK = 1,MSG_WHAT_GET_FAILED = 2,MSG_WHAT_SHOW_TOAST = 9;
		protected static final int MSG_WHAT_SHOW_PROGRESSDIALOG = 7,MSG_WHAT_DISMISS_PROGRESSDIALOG = 8;
		protected static final int MSG_WHAT_JOIN_SUCCEED = 3,MSG_WHAT_JOIN_FAILED = 4;
		protected static final int MSG_WHAT_SIGNIN_SUCCESS = 10,MSG_WHAT_SIGNIN_FAILED = 11;
		/**
		 * Weak so a queued message does not keep a finished activity reachable; messages arriving
		 * after it is collected are dropped.
		 */
		private WeakReference<GroupDetailActivity> ref;
		
		UIHandler(GroupDetailActivity act) {
			ref = new WeakReference<GroupDetailActivity>(act);
		}
		@Override
		public void handleMessage(Message msg) {
			GroupDetailActivity act = ref.get(); 
			if(act != null){
				switch (msg.what) {
				case -1://网络问题
					// When no topics are shown yet, the whole-screen failed view takes the message
					// and a tap on it reloads; otherwise the old list stays and only a toast
					// appears, since group is replaced only on success.
					if(act.group.getTopList().size() + act.group.getTopicList().size() == 0){
						act.showFailedView("\u52a0\u8f7d\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u540e\u8f7b\u89e6\u5c4f\u5e55\u91cd\u8bd5\uff01");
					}else{
						Toast.makeText(act, "\u7531\u4e8e\u7f51\u7edc\u539f\u56e0\u52a0\u8f7d\u5931\u8d25\uff01",Toast.LENGTH_LONG).show();
					}
					act.loadingBar.hide();
					// Restores the previous query so the tabs and tag chips match what the list
					// still shows.
					act.updateViewForLoadFailed();
					break;
				case MSG_WHAT_START_NETWORK:
					act.failedView.setVisibility(View.GONE);
					// arg1 of 1 comes from pull-to-refresh, which has its own indicator, so the
					// loading bar is skipped.
					if(msg.arg1 != 1){
						act.loadingBar.show();
					}
					break;
				case MSG_WHAT_GET_FAILED://加载出错
					if(act.group.getTopList().size() + act.group.getTopicList().size() == 0){
						act.showFailedView("\u52a0\u8f7d\u5931\u8d25\uff1a"+msg.obj+",\u8f7b\u89e6\u5c4f\u5e55\u91cd\u8bd5\uff01");
					}else{
						Toast.makeText(act, "\u52a0\u8f7d\u5931\u8d25\uff1a"+msg.obj,Toast.LENGTH_LONG).show();
					}
					act.loadingBar.hide();
					act.updateViewForLoadFailed();
					break;
				case MSG_WHAT_JOIN_SUCCEED://成功加入
					act.img_join.setImageResource(R.drawable.group_detail_enterinfo);
					act.dismissProgressDialog();
					Toast.makeText(act, (String)msg.obj, Toast.LENGTH_LONG).show();
					break;
				case MSG_WHAT_JOIN_FAILED://加入失败
					act.dismissProgressDialog();
					Toast.makeText(act, (String)msg.obj, Toast.LENGTH_LONG).show();
					break;
				case MSG_WHAT_SHOW_PROGRESSDIALOG:
					act.showProgressDialog((String) msg.obj, false);
					break;
				case MSG_WHAT_DISMISS_PROGRESSDIALOG:
					act.dismissProgressDialog();
					break;
				case MSG_WHAT_SHOW_TOAST:
					// arg1 is passed as the toast duration: 0 is Toast.LENGTH_SHORT and 1 is
					// Toast.LENGTH_LONG.
					Toast.makeText(act, (String)msg.obj, msg.arg1).show();
					break;
				case MSG_WHAT_SIGNIN_SUCCESS:
					act.dismissProgressDialog();
					// Swaps the sign-in icon to the signed state; the worker has already set
					// group.isSignIn.
					Bitmap bmp0 = Manager.decodeBitmap(act.getResources(), R.drawable.group_detail_signined);
					Drawable img0 = new BitmapDrawable(act.getResources(), bmp0);
					img0.setBounds(0, 0, bmp0.getWidth(), bmp0.getHeight());
					act.tv_signin.setCompoundDrawables(img0, null, null, null);
					Toast.makeText(act, (String)msg.obj, Toast.LENGTH_LONG).show();
					break;
				case MSG_WHAT_SIGNIN_FAILED:
					act.dismissProgressDialog();
					Toast.makeText(act, (String)msg.obj, msg.arg1).show();
					break;
				case MSG_WHAT_START_MORE:
					act.adapter.startLoading();
					break;
				case MSG_WHAT_MORE_SUCCEED:
					// The worker already appended the new page to group, so the adapter is given
					// both lists again; arg1 is 1 when the page had topics, and obj carries the
					// footer text for endLoading.
					act.adapter.setDate(act.group.getTopList(), act.group.getTopicList());
					act.adapter.endLoading(msg.arg1 == 1, (String)msg.obj);
					break;
				case MSG_WHAT_MORE_FAILED:
					Toast.makeText(act, (String)msg.obj, Toast.LENGTH_SHORT).show();
					act.adapter.endLoading(false, "\u52a0\u8f7d\u66f4\u591a");
					break;
				// Detail success: the list is set GONE in onCreate and the top area may be hidden,
				// so the first success reveals them and later successes only refresh contents.
				case 200:
					View top = act.findViewById(R.id.group_detail_ll_top),topBottomLine = act.findViewById(R.id.group_detail_top_bline);
					if(top.getVisibility() != View.VISIBLE){
						top.setVisibility(View.VISIBLE);
						topBottomLine.setVisibility(View.VISIBLE);
						act.pullToRefreshListView.setVisibility(View.VISIBLE);
					}
					
					act.tv_name.setText(act.group.getName());
					act.tv_brief.setText(act.group.getBrief());
					Bitmap bmp;
					// Bounds are set explicitly because setCompoundDrawables draws the drawable
					// with the bounds it already has.
					if(act.group.isSignIn){
						bmp = Manager.decodeBitmap(act.getResources(), R.drawable.group_detail_signined);
					}else{
						bmp = Manager.decodeBitmap(act.getResources(), R.drawable.group_detail_signin);
					}
					Drawable img = new BitmapDrawable(act.getResources(), bmp);
					img.setBounds(0, 0, bmp.getWidth(), bmp.getHeight());
					act.tv_signin.setCompoundDrawables(img, null, null, null);
					
					if(act.group.isJoin){
						act.img_join.setImageResource(R.drawable.group_detail_enterinfo);
					}else{
						act.img_join.setImageResource(R.drawable.group_join);
					}
					ImageHelper.setRoundImageWithCache(act.group.getUrlIcon(), act.img_groupicon,R.drawable.default_group_icon,
							true,false, 0f, null, true);
					// Tag chips are rebuilt from the new group's tags, keeping currentTagId
					// selected.
					act.initTagView();
					act.adapter.setDate(act.group.getTopList(), act.group.getTopicList());
					// Setting the adapter again after setDate rebinds the list to the new data.
					act.pullToRefreshListView.setAdapter(act.adapter);
					act.loadingBar.hide();
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			}
		}
	} 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Published for getInstance before anything else in onCreate runs.
		instance = this;
		
		Bundle bd = this.getIntent().getExtras();
		if(bd != null && bd.containsKey(INTENT_GROUPID)){
			groupId = bd.getString(INTENT_GROUPID);
		}
		// group starts as an empty Group and is replaced wholesale by each successful detail load;
		// both conditions carry the same group id from the start.
		group = new Group();
		condition = new TopicCondition();
		condition.id = groupId;
		copyCondition = new TopicCondition();
		copyCondition.id = groupId;
		
		main = (RelativeLayout) View.inflate(this, R.layout.group_layout_detail, null);
		setContentView(main);
		//标题
		titleBar = new TitleBarView(this, new TitleBarListener(){
			// Position 0 finishes the activity, and position 1 is the publish action whose icon is
			// set below.
			public void onTitleBarClicked(int position) {
				if(position == 0){
					finish();
				}else if(position == 1){
					clickPublisBtn();
				}
			}
		});
		titleBar.title = "";
		titleBar.optionImage = Manager.decodeBitmap(this.getResources(), R.drawable.group_detail_publish);
		titleBar.setBackgroundColor(0xff9ad36a);
		titleBar.setLayoutParams(new RelativeLayout.LayoutParams(Manager.getScreenWidth(this), TitleBarView.height));
		RelativeLayout titleRl = (RelativeLayout) this.findViewById(R.id.group_detail_title);
		titleRl.addView(titleBar);
		
		//上边部分
		float scale = Manager.getUiScale(this);
		// Every pixel size below is a design value times scale; with a scale of 1.5 the 13-unit
		// padding becomes 19 px after the int cast.
		int tmp,p_od,pl_od,pt_od;
		tmp = (int) (13*scale);
		this.findViewById(R.id.group_detail_rl_top).setPadding(tmp, tmp, tmp, tmp);
		// p_od, the scaled outer padding, is reused for the icon, join button and text-view
		// paddings below.
		p_od = tmp;
		tmp = (int) (BASE_TEXTSIZE_OD*scale);
		pl_od = (int) (30*scale);
		pt_od = (int) (10*scale);
		// bringToFront moves this layout to the end of its parent's drawing order, above its
		// siblings.
		this.findViewById(R.id.group_detail_ll_od).bringToFront();
		tv_odAll = (TextView) this.findViewById(R.id.group_detail_tv_odall);
		tv_odAll.setOnClickListener(this);
		// The all tab starts selected; onClick maps all, new and quality to order types 0, 1 and
		// 2.
		tv_odAll.setSelected(true);
		tv_odAll.setTextSize(TypedValue.COMPLEX_UNIT_PX, tmp);
		tv_odAll.setPadding(pl_od, pt_od, pl_od, pt_od);
		tv_odNew = (TextView) this.findViewById(R.id.group_detail_tv_odnew);
		tv_odNew.setOnClickListener(this);
		tv_odNew.setTextSize(TypedValue.COMPLEX_UNIT_PX, tmp);
		tv_odNew.setPadding(pl_od, pt_od, pl_od, pt_od);
		tv_odQuality = (TextView) this.findViewById(R.id.group_detail_tv_odquality);
		tv_odQuality.setOnClickListener(this);
		tv_odQuality.setTextSize(TypedValue.COMPLEX_UNIT_PX, tmp);
		tv_odQuality.setPadding(pl_od, pt_od, pl_od, pt_od);
		tv_rank = (TextView) this.findViewById(R.id.group_detail_tv_rank);
		tv_rank.setOnClickListener(this);
		tv_rank.setTextSize(TypedValue.COMPLEX_UNIT_PX, 28f*scale);
		tv_rank.setTextColor(0xff999999);
		Bitmap bmp = Manager.decodeBitmap(this.getResources(), R.drawable.group_detail_rank);
		Drawable img = new BitmapDrawable(this.getResources(),bmp);
		img.setBounds(0, 0,bmp.getWidth(), bmp.getHeight());
		tv_rank.setCompoundDrawables(img, null, null, null);
		// Right and bottom padding are 4 and 2 times the outer padding; at scale 1 that is 52 and
		// 26 px.
		tv_rank.setPadding(0, 0, 4*p_od, 2*p_od);
		tv_signin = (TextView) this.findViewById(R.id.group_detail_tv_signin);
		tv_signin.setOnClickListener(this);
		tv_signin.setTextSize(TypedValue.COMPLEX_UNIT_PX, 28f*scale);
		tv_signin.setTextColor(0xff999999);
		tv_signin.setPadding(0, 0, 4*p_od, 2*p_od);
		tv_search = (TextView) this.findViewById(R.id.group_detail_tv_search);
		tv_search.setOnClickListener(this);
		tv_search.setTextSize(TypedValue.COMPLEX_UNIT_PX, 28f*scale);
		tv_search.setTextColor(0xff999999);
		bmp = Manager.decodeBitmap(this.getResources(), R.drawable.group_detail_search);
		img = new BitmapDrawable(this.getResources(),bmp);
		img.setBounds(0, 0,bmp.getWidth(), bmp.getHeight());
		tv_search.setCompoundDrawables(img, null, null, null);
		tv_search.setPadding(0, 0, 4*p_od, 2*p_od);
		
		tv_name = (TextView) this.findViewById(R.id.group_detail_tv_name);
		tv_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, BASE_TEXTSIZE_GROUPNAME*scale);
		tv_brief = (TextView) this.findViewById(R.id.group_detail_tv_brief);
		tv_brief.setTextSize(TypedValue.COMPLEX_UNIT_PX, BASE_TEXTSIZE_GROUPBRIEF*scale);
		tv_brief.setPadding((int)(33f*scale), 0, 0, 0);
		img_groupicon = (ImageView) this.findViewById(R.id.group_detail_img_groupicon);
		img_groupicon.setOnClickListener(this);
		img_groupicon.setPadding(p_od, p_od, p_od, p_od);
		// The icon box is the scaled icon plus padding on both sides: at scale 1, 135 + 2*13 = 161
		// px square.
		tmp = (int) (BASE_GROUPICON_SIZE*scale);
		tmp += 2*p_od;
		img_groupicon.getLayoutParams().width = tmp;
		img_groupicon.getLayoutParams().height = tmp;
		int pp_join;
		pp_join = p_od;
		// The join button has p_od on the left and twice p_od on the right, so at scale 1 it is
		// 3*13 + 63 = 102 px wide and 2*13 + 66 = 92 px tall.
		tmp = (int) (BASE_JOIN_WIDTH*scale);
		int tmp2 = (int) (BASE_JOIN_HEIGHT*scale);
		img_join = (ImageView) this.findViewById(R.id.group_detail_img_join);
		img_join.setOnClickListener(this);
		img_join.setPadding(pp_join, p_od, pp_join*2, p_od);
		img_join.getLayoutParams().width = pp_join*3+tmp;
		img_join.getLayoutParams().height =p_od*2+tmp2;
		//获取详情失败时的提示视图
		failedView = this.findViewById(R.id.group_detail_ll_getfailed);
		failedTextView = (TextView) this.findViewById(R.id.group_detail_tv_getfailed);
		// Tapping the failed view hides it and reloads with no delay.
		failedView.setOnClickListener(this);
		//列表
		pullToRefreshListView = (PullToRefreshListView) this.findViewById(R.id.group_detail_lv_topic);
		// Stays hidden until the first detail-success message reveals it.
		pullToRefreshListView.setVisibility(View.GONE);
		pullToRefreshListView.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {// 刷新数据
				// Stamps the pull header with the current date and time before the refresh is
				// queued.
				String label = DateUtils.formatDateTime(getApplicationContext(),
						System.currentTimeMillis(),DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				new GetDataTask().execute();
			}
		});
		pullToRefreshListView.setOnLastItemVisibleListener(new OnLastItemVisibleListener(){
			@Override
			public void onLastItemVisible() {
				// Reaching the last row and the adapter's load-more callback both go through
				// loadingMoreData, whose loading check allows only one page request to be queued
				// at a time.
				loadingMoreData();
			}
		});
		pullToRefreshListView.setOnItemClickListener(this);
		adapter = new GroupTopicAdapter(this,new CallBack() {
			@Override
			public void loadingMoreData() {
				GroupDetailActivity.this.loadingMoreData();
			}
		});
		// The empty adapter is attached now; message 200 fills it.
		pullToRefreshListView.setAdapter(adapter);
		//标签
		tagLayout = (LinearLayout) this.findViewById(R.id.group_detail_ll_tags);
		
		//加载进度条
		loadingBar = XbLoadingBar.build(main, GroupDetailActivity.this);
		//加载详情
		loadGroupDetail(150);
	}
	@Override
	protected void onDestroy() {
		// Cleared so getInstance does not return a destroyed activity.
		instance = null;
		super.onDestroy();
	}
	@Override
	protected void onResume() {
		// Both overlays are rebuilt on every resume, replacing the ones built in onCreate.
		msgBox = XbMessageBox.build(main, GroupDetailActivity.this);
		loadingBar = XbLoadingBar.build(main, GroupDetailActivity.this);
		//更新加入按钮图标
		if(group.isJoin){
			img_join.setImageResource(R.drawable.group_detail_enterinfo);
		}else{
			img_join.setImageResource(R.drawable.group_join);
		}
		// After a publish result, the list reloads from its first page with tag 0, and a quality
		// order (2) is replaced by all (0). Example: type 2 with tag 5 becomes type 0 with tag 0,
		// and the all tab is selected.
		if(refreshOnResume){
			refreshOnResume = false;
			int type = condition.type;
			if(type == 2){
				type = 0;
			}
			if(!loading){
				if(type == 0){
					tv_odQuality.setSelected(false);
					tv_odAll.setSelected(true);
					tv_odNew.setSelected(false);
				}else if(type == 1){
					tv_odQuality.setSelected(false);
					tv_odAll.setSelected(false);
					tv_odNew.setSelected(true);
				}
				changeODTypeTag(type, 0);
				refreshTagView(0);
			}else{
				Toast.makeText(this, "\u6570\u636e\u52a0\u8f7d\u4e2d\uff0c\u8bf7\u7a0d\u7b49", Toast.LENGTH_SHORT).show();
			}
		}
		super.onResume();
	}
	@Override
	public String getTongjiPageName() {
	    return"\u5708\u5b50-\u5708\u5b50\u8be6\u60c5";
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 64537 is the request code clickPublisBtn uses for GroupTopicPublish; any positive result
		// code marks the list for reload in the next onResume.
		if(requestCode == 64537 && resultCode>0){
			refreshOnResume = true;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	public void onClick(View v) {
		int id = v.getId();
		// Order tabs are ignored while a load runs; otherwise the selection is set first and
		// changeODType starts the reload, and a failed load re-selects the previous tab.
		if(id == R.id.group_detail_tv_odall){
			MobclickAgent.onEvent(this, "clickCircleAll");
			if(!loading){
				tv_odAll.setSelected(true);
				tv_odNew.setSelected(false);
				tv_odQuality.setSelected(false);
				changeODType(0);
			}else{
				Toast.makeText(this, "\u6570\u636e\u52a0\u8f7d\u4e2d\uff0c\u8bf7\u7a0d\u7b49", Toast.LENGTH_SHORT).show();
			}
		}else if(id == R.id.group_detail_tv_odnew){
			MobclickAgent.onEvent(this, "clickCircleNew");
			if(!loading){
				tv_odNew.setSelected(true);
				tv_odAll.setSelected(false);
				tv_odQuality.setSelected(false);
				changeODType(1);
			}else{
				Toast.makeText(this, "\u6570\u636e\u52a0\u8f7d\u4e2d\uff0c\u8bf7\u7a0d\u7b49", Toast.LENGTH_SHORT).show();
			}
		}else if(id == R.id.group_detail_tv_odquality){
			MobclickAgent.onEvent(this, "clickCircleElite");
			if(!loading){
				tv_odQuality.setSelected(true);
				tv_odAll.setSelected(false);
				tv_odNew.setSelected(false);
				changeODType(2);
			}else{
				Toast.makeText(this, "\u6570\u636e\u52a0\u8f7d\u4e2d\uff0c\u8bf7\u7a0d\u7b49", Toast.LENGTH_SHORT).show();
			}
		}else if(id == R.id.group_detail_tv_rank){
			Intent intent = new Intent(this,GroupRankActivity.class);
			intent.putExtra("com.dorvetra.group.activity.GroupRankActivity.INTENT_GROUPID", group.getOrid());
			this.startActivity(intent);
		}else if(id == R.id.group_detail_tv_search){
			SearchAct.startSearchAct(GroupDetailActivity.this,192, null,false);
		}else if(id == R.id.group_detail_tv_signin){
			signIn();
		}else if(id == R.id.group_detail_img_groupicon){
			Intent intent = new Intent(GroupDetailActivity.this,GroupInfoActivity.class);
			this.startActivity(intent);
		}else if(id == R.id.group_detail_img_join){
			// Once joined, the same button opens the group info screen instead of joining.
			if(group.isJoin){
				Intent intent = new Intent(GroupDetailActivity.this,GroupInfoActivity.class);
				this.startActivity(intent);
			}else{
				joinGroup(group);
			}
		}else if(id == R.id.group_detail_ll_getfailed){
			failedView.setVisibility(View.GONE);
			loadGroupDetail(0);
		}
	}
	/**
	 * Each change method records the previous query and resets start and markTime to 0, so the
	 * list restarts from its first page. It returns whether loadGroupDetail queued a request; on
	 * false, the old query has already been restored.
	 */
	private boolean changeODType(int odType) {
		copyCondition.update(condition);
		condition.markTime = 0;
		condition.start = 0;
		condition.type = odType;
		return loadGroupDetail(0);
	}
	
	/**
	 * Changes only the tag; the chip click handler refreshes the chips only when this returns
	 * true.
	 */
	private boolean changeTag(int tagId) {
		copyCondition.update(condition);
		condition.tag = tagId;
		condition.markTime = 0;
		condition.start = 0;
		return loadGroupDetail(0);
	}
	
	/**
	 * Changes order and tag in one request; onResume uses it after a publish.
	 */
	private boolean changeODTypeTag(int odType,int tagId){
		copyCondition.update(condition);
		condition.tag = tagId;
		condition.markTime = 0;
		condition.start = 0;
		condition.type = odType;
		return loadGroupDetail(0);
	}
	/**
	 * Paging uses the count of loaded topics as the offset and the last topic's ctime as a marker.
	 * With 20 topics loaded, start becomes 20 and markTime becomes the 20th topic's ctime; with
	 * none loaded, markTime keeps its previous value.
	 */
	private void loadingMoreData() {
		copyCondition.update(condition);
		int len = group.getTopicList().size();
		condition.start = len;
		if(len>0){
			condition.markTime = group.getTopicList().get(len-1).ctime;
		}
		// While idle, one page request is queued, and MSG_WHAT_START_MORE switches the footer to
		// its loading state.
		if(!loading){
			loading = true;
			uiHandler.sendEmptyMessage(UIHandler.MSG_WHAT_START_MORE);
			ManagerInterface.threadPool.execute(new Runnable() {
				@Override
				public void run() {
					ResponseMessage rm = GroupService.getInstance().getTopicByCondition(condition);
					if(rm != null&&rm.getStatusCode() == 200){
						if(rm.getResult()==0){
							boolean moreResult;
							// An empty page is still a success: arg1 0 and a different footer text
							// tell the adapter there is nothing more.
							moreResult = ((ArrayList<Topic>)rm.getObj()).size()>0;
							String msg;
							if(moreResult){
								// Topics are appended to the shared group on the worker thread;
								// the adapter only sees them after MSG_WHAT_MORE_SUCCEED.
								group.addTopics((ArrayList<Topic>)rm.getObj());
								msg = "\u52a0\u8f7d\u66f4\u591a";
							}else{
								msg = "\u6682\u65e0\u66f4\u591a\u8bdd\u9898~";
							}
							uiHandler.obtainMessage(UIHandler.MSG_WHAT_MORE_SUCCEED, moreResult?1:0, 0,msg).sendToTarget();
						}else{
							uiHandler.obtainMessage(UIHandler.MSG_WHAT_MORE_FAILED,rm.getMessage()).sendToTarget();
						}
					}else{
						uiHandler.obtainMessage(UIHandler.MSG_WHAT_MORE_FAILED,"\u7531\u4e8e\u7f51\u7edc\u539f\u56e0\u52a0\u8f7d\u5931\u8d25").sendToTarget();
					}
					// Cleared after every outcome, so a failed page does not block later loads.
					loading = false;
				}
			});
		}
	}
	/**
	 * Rolls condition back to copyCondition and re-selects the order tab for types 0 to 2. Chips
	 * are re-marked only when the restored tag differs from currentTagId. It runs when a load is
	 * refused and after a detail failure.
	 */
	private void updateViewForLoadFailed() {
		condition.update(copyCondition);
		if(condition.type == 0){
			tv_odAll.setSelected(true);
			tv_odNew.setSelected(false);
			tv_odQuality.setSelected(false);
		}else if(condition.type == 1){
			tv_odAll.setSelected(false);
			tv_odNew.setSelected(true);
			tv_odQuality.setSelected(false);
		}else if(condition.type == 2){
			tv_odAll.setSelected(false);
			tv_odNew.setSelected(false);
			tv_odQuality.setSelected(true);
		}
		if(currentTagId != condition.tag){
			refreshTagView(condition.tag);
		}
	}
	
	/**
	 * The check and set of loading happen under the activity's lock.
	 */
	private synchronized boolean loadGroupDetail(final int delay) {//加载详情
		// A refused load rolls back the caller's condition change and returns false, so tag
		// callers leave the chips unchanged.
		if(loading){
			updateViewForLoadFailed();
			return false;
		}else{
			loading = true;
			uiHandler.sendEmptyMessage(UIHandler.MSG_WHAT_START_NETWORK);
			ManagerInterface.threadPool.execute(new Runnable() {
				@Override
				public void run() {
					// Only the first load from onCreate passes a delay.
					if(delay>0){
						try {
							Thread.sleep(delay);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					// Only type and tag are sent with the detail request; start and markTime are
					// used by paging.
					ResponseMessage rm = GroupService.getInstance().getGroupDetail(groupId,condition.type,condition.tag);
					if(rm != null&&rm.getStatusCode() == 200){
						if(rm.getResult()==0){
							// The whole Group is replaced, including its topic lists, and its
							// refreshTime is copied into the query.
							group = (Group)rm.getObj();
							condition.refreshTime = group.refreshTime;
							uiHandler.obtainMessage(200, 1,0).sendToTarget();
						}else{
							uiHandler.obtainMessage(UIHandler.MSG_WHAT_GET_FAILED,rm.getMessage()).sendToTarget();
						}
					}else{
						uiHandler.sendEmptyMessage(-1);
					}
					loading = false;
				}
			});
			return true;
		}
	}

	/**
	 * Refused locally with a short toast (arg1 0) when the user has not joined or has already
	 * signed in. Otherwise a non-cancelable progress dialog covers the request.
	 */
	private void signIn() {
		if(!group.isJoin){
			uiHandler.obtainMessage(UIHandler.MSG_WHAT_SHOW_TOAST, 0,0,"\u52a0\u5165\u5708\u5b50\u540e\u624d\u80fd\u7b7e\u5230\u54e6\uff01").sendToTarget();
		}else if (group.isSignIn) {
			uiHandler.obtainMessage(UIHandler.MSG_WHAT_SHOW_TOAST, 0,0,"\u4eca\u5929\u5df2\u7ecf\u7b7e\u8fc7\u4e86\uff0c\u8bb0\u5f97\u660e\u5929\u518d\u6765\u54e6\uff01").sendToTarget();
		}else{
			uiHandler.obtainMessage(UIHandler.MSG_WHAT_SHOW_PROGRESSDIALOG,"\u6392\u961f\u7b7e\u5230\u4e2d\u00b7\u00b7\u00b7").sendToTarget();
			ManagerInterface.threadPool.execute(new Runnable() {
				@Override
				public void run() {
					ResponseMessage rm = GroupService.getInstance().signIn(group.getOrid());
					if(rm != null&&rm.getStatusCode() == 200){
						if(rm.getResult() == 0){
							// isSignIn is set on the worker before the success message swaps the
							// icon, so a second tap is refused locally.
							group.isSignIn = true;
							SignIn s = (SignIn) rm.getObj();
							StringBuilder sb = new StringBuilder("\u7b7e\u5230\u6210\u529f^_^");
							// The level name is appended only when the response reports an
							// upgrade.
							if(s.upgrade){
								sb.append("\uff0c\u5347\u7ea7\u5230").append(s.levelName);
							}
							uiHandler.obtainMessage(UIHandler.MSG_WHAT_SIGNIN_SUCCESS,sb.toString()).sendToTarget();
						}else{
							// arg1 1 makes the failure toast long.
							uiHandler.obtainMessage(UIHandler.MSG_WHAT_SIGNIN_FAILED,1,0,rm.getMessage()).sendToTarget();
						}
					}else{
						uiHandler.obtainMessage(UIHandler.MSG_WHAT_SIGNIN_FAILED,1,0,"\u7f51\u7edc\u4e0d\u597d\uff0c\u7b7e\u5230\u5931\u8d25\u4e86%>_<%").sendToTarget();
					}
				}
			});
		}
	}
	/**
	 * Makes the tap-to-retry view visible with the given text.
	 */
	private void showFailedView(String info){
		failedTextView.setText(info);
		failedView.setVisibility(View.VISIBLE);
	}
	/**
	 * Takes the group explicitly; a checkUser result of 1 blocks the join with a login toast, and
	 * any other result proceeds.
	 */
	public void joinGroup(final Group group) {
		int re = GroupUtils.checkUser();
		if(re == 1){
			Toast.makeText(this, "\u8bf7\u767b\u5f55\u540e\u518d\u8fdb\u884c\u64cd\u4f5c\uff01", Toast.LENGTH_SHORT).show();
		}else{
			String str = "\u6b63\u5728\u52a0\u5165:"+group.getName();
			uiHandler.obtainMessage(UIHandler.MSG_WHAT_SHOW_PROGRESSDIALOG,str).sendToTarget();
			ManagerInterface.threadPool.execute(new Runnable() {
				@Override
				public void run() {
					ResponseMessage rm = GroupService.getInstance().joinGroup(true, group.getOrid(),group.getName(),null);
					if(rm != null&&rm.getStatusCode() == 200){
						if(rm.getResult() == 0){
							JoinResult jr = (JoinResult) rm.getObj();
							StringBuilder sb = new StringBuilder();
							if(jr.isAgain){
								sb.append(group.getName()).append(": \u6b22\u8fce\u60a8\u56de\u6765 ^_^");
							}else{
								sb.append(group.getName()).append(": \u6b22\u8fce\u60a8\u7684\u52a0\u5165 ^_^");
							}
							// Records the join in JoinedGroup, which clickPublisBtn later consults
							// through isJoined.
							JoinedGroup.join(group, false);
							uiHandler.obtainMessage(UIHandler.MSG_WHAT_JOIN_SUCCEED,sb.toString()).sendToTarget();
							
							// A returning member who gained a level gets a second, long toast,
							// posted 300 ms after the welcome message.
							if(jr.isAgain&&jr.upgrade){
								Message msg = new Message();
								msg.what = UIHandler.MSG_WHAT_SHOW_TOAST;
								msg.arg1 = 1;
								msg.obj = group.getName()+": \u606d\u559c\u60a8"+jr.level+"\u7ea7\u4e86\uff01";
								uiHandler.sendMessageDelayed(msg, 300);
							}
						}else{
							uiHandler.obtainMessage(UIHandler.MSG_WHAT_JOIN_FAILED,"\u52a0\u5165\u5931\u8d25:"+rm.getMessage()+"\uff0c\u7a0d\u540e\u518d\u8bd5\u8bd5\u5427").sendToTarget();
						}
					}else{
						uiHandler.obtainMessage(UIHandler.MSG_WHAT_JOIN_FAILED,"\u7531\u4e8e\u7f51\u7edc\u539f\u56e0\u52a0\u5165\u5931\u8d25\uff0c\u7a0d\u540e\u518d\u8bd5\u8bd5\u5427").sendToTarget();
					}
				}
			});
		}
	}
	
	/**
	 * One dialog is created lazily and reused. It is not cancelable, so only dismissProgressDialog
	 * closes it; calling this while it is visible only updates the text.
	 */
	private void showProgressDialog(String str,boolean indeterminate){
		if(progressDialog == null){
			progressDialog = new ProgressDialog(this);
			progressDialog.setCancelable(false);
		}
		progressDialog.setMessage(str);
		progressDialog.setIndeterminate(indeterminate);
		if(!progressDialog.isShowing()){
			progressDialog.show();
		}
	}
	private void dismissProgressDialog(){
		if(progressDialog != null && progressDialog.isShowing()){
			progressDialog.dismiss();
		}
	}
	@SuppressLint("NewApi")
	private void initTagView(){
		tagLayout.removeAllViews();
		float scale = Manager.getUiScale(this);
		int p = (int) (15f*scale);
		tagLayout.setPadding(p, p, p, p);
		OnClickListener onClick = new OnClickListener() {
			@Override
			public void onClick(View v) {
				int tagid = (Integer)v.getTag();
				String orid = String.valueOf(tagid);
				Map<String, String> map_value = new HashMap<String, String>();
				map_value.put("itemId", orid);
				MobclickAgent.onEventValue(GroupDetailActivity.this, "clickCircleTag", map_value,1);
				// Tapping the selected chip does nothing; chips move only after changeTag has
				// queued a load.
				if(currentTagId != tagid){
					if(changeTag(tagid)){
						refreshTagView(tagid);
					}
				}
			}
		};
		SparseArray<String> tags = group.getSparseTags();
		int len = 0;
		// A null tag map still yields the all chip.
		if(tags != null){
			len = tags.size();
		}
		LinearLayout.LayoutParams tag_params_first = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams tag_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		float textSize = 35f*scale;
		// Only chips after the first get a left margin of p.
		tag_params.setMargins(p, 0, 0, 0);
		// Example with tags keyed 3 and 7: i = -1 gives key 0, then i = 0 and 1 give keys 3 and 7,
		// three chips in all.
		for(int i = -1;i<len;i++){
			int tagKey = 0;
			if(i>-1){
				tagKey = tags.keyAt(i);
			}
			TextView tv = new TextView(this);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			tv.setGravity(Gravity.CENTER);
			tv.setPadding(p, p, p, p);
			tv.setText(i==-1?"\u5168\u90e8":tags.get(tagKey));
			tv.setTag(tagKey);
			tv.setLayoutParams(i==-1?tag_params_first:tag_params);
			tv.setOnClickListener(onClick);
			tv.setBackgroundResource(R.drawable.group_tag_bg_selector);
			if(tagKey == currentTagId){
				tv.setTextColor(0xffffffff);
				tv.setSelected(true);
			}else{
				tv.setTextColor(0xff999999);
				tv.setSelected(false);
			}
			tagLayout.addView(tv);
		}
	}
	@SuppressLint("NewApi")
	private void refreshTagView(int tagId) {
		int len = tagLayout.getChildCount();
		for(int i=0;i<len;i++){
			TextView tv = (TextView)tagLayout.getChildAt(i);
			if(currentTagId == ((Integer)tv.getTag())){
				tv.setTextColor(0xff999999);
				tv.setSelected(false);
			}else if(tagId == ((Integer)tv.getTag())){
				tv.setTextColor(0xffffffff);
				tv.setSelected(true);
			}
		}
		currentTagId = tagId;
	}
	/**
	 * Pull-to-refresh path: repeats loadGroupDetail's request without delay or the refused-load
	 * rollback. It posts START_NETWORK with arg1 1 so the loading bar stays hidden.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			// When a load is already running nothing is queued, but onPostExecute still ends the
			// pull indicator.
			if(!loading){
				loading = true;
				uiHandler.obtainMessage(UIHandler.MSG_WHAT_START_NETWORK,1,0).sendToTarget();
				ManagerInterface.threadPool.execute(new Runnable() {
					@Override
					public void run() {
						ResponseMessage rm = GroupService.getInstance().getGroupDetail(groupId,condition.type,condition.tag);
						if(rm != null&&rm.getStatusCode() == 200){
							if(rm.getResult()==0){
								group = (Group)rm.getObj();
								condition.refreshTime = group.refreshTime;
								uiHandler.obtainMessage(200, 1,0).sendToTarget();
							}else{
								uiHandler.obtainMessage(UIHandler.MSG_WHAT_GET_FAILED,rm.getMessage()).sendToTarget();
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
			// Runs once doInBackground returns, which happens right after the job is queued, not
			// after its response.
			pullToRefreshListView.onRefreshComplete();
			super.onPostExecute(result);
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		Object item = parent.getAdapter().getItem(position);
		if(item != null && item instanceof Topic){
			Intent intent = new Intent(this,GroupTopicDetail.class);
			intent.putExtra("com.dorvetra.group.activity.GroupTopicDetail.INTENT_TOPICID", ((Topic)item).getOrid());
			Map<String, String> map_value = new HashMap<String, String>();
			map_value.put("orid", ((Topic)item).getOrid());
			MobclickAgent.onEventValue(GroupDetailActivity.this, "clickCircleTopic", map_value,position);
			startActivity(intent);
		}
	}
	public static GroupDetailActivity getInstance(){
		return instance;
	}
	public Group getGroup(){
		return group;
	}
	
	/**
	 * Checks run in order: busy, failed detail (which also retries), posting rights, login,
	 * membership, then tag data. Only when every check passes is GroupTopicPublish opened with
	 * request code 64537.
	 */
	private void clickPublisBtn(){
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("type", "3");
		MobclickAgent.onEvent(this,"clickCirclePublish",map);
		if(loading){
			Toast.makeText(this, "\u6570\u636e\u52a0\u8f7d\u4e2d\uff0c\u8bf7\u7a0d\u7b49", Toast.LENGTH_SHORT).show();
		}else if(failedView.getVisibility() == View.VISIBLE){
			Toast.makeText(this, "\u6570\u636e\u52a0\u8f7d\u4e2d\uff0c\u8bf7\u7a0d\u7b49", Toast.LENGTH_SHORT).show();
			loadGroupDetail(0);
		}else if(!canPublisTopic()){
			Toast.makeText(this, "\u60a8\u6ca1\u6709\u5728\u672c\u5708\u5b50\u53d1\u5e16\u7684\u6743\u9650\uff01", Toast.LENGTH_SHORT).show();
		}else{
			int re = GroupUtils.checkUser();
			if(re == 1){
				Toast.makeText(this, "\u8bf7\u767b\u5f55\u540e\u518d\u8fdb\u884c\u64cd\u4f5c\uff01", Toast.LENGTH_SHORT).show();
			}else{
				if(JoinedGroup.isJoined(groupId)){
					Intent intent = new Intent(this,GroupTopicPublish.class);
					intent.putExtra("com.dorvetra.group.activity.GroupTopicDetail.INTENT_GROUPID", group.getOrid());
					SparseArray<String> tags = group.getSparseTags();
					int len;
					len = tags==null?0:tags.size();
					// More than one tag is required; otherwise a notice box is shown instead of
					// the publish screen.
					if(len>1){
						ArrayList<String> values = new ArrayList<String>();
						ArrayList<Integer> keys = new ArrayList<Integer>();
						for(int i=0;i<len;i++){
							keys.add(tags.keyAt(i));
							values.add(tags.valueAt(i));
						}
						intent.putExtra("com.dorvetra.group.activity.GroupTopicDetail.INTENT_TAG_VALUES", values);
						intent.putExtra("com.dorvetra.group.activity.GroupTopicDetail.INTENT_TAG_KEYS", keys);
						// Owners and managers also get the group's default topic limit; both
						// branches use the same request code, so onActivityResult treats them
						// alike.
						if(isManager()){
							intent.putExtra("com.dorvetra.group.activity.GroupTopicDetail.INTENT_DEFAULT_LIMIT", group.getTopicDefaultLimit());
							this.startActivityForResult(intent, 64537);
						}else{
							this.startActivityForResult(intent, 64537);
						}
					}else{
						msgBox.showMessageBox("\u6e29\u99a8\u63d0\u793a", "\u5708\u5b50\u4fe1\u606f\u6709\u8bef\uff0c\u4e0b\u62c9\u5237\u65b0\u8bd5\u8bd5~", "\u6211\u77e5\u9053\u4e86", null, null, null, true, true, 0xff9ad36a,0xffaaaaaa,0xff9ad36a);
					}
				}else{
					// Not joined: both buttons log the choice and close the box, and the second
					// one also starts joinGroup.
					msgBox.showMessageBox("\u6e29\u99a8\u63d0\u793a", "\u52a0\u5165\u5708\u5b50\u540e\u624d\u80fd\u53d1\u5e16\u54e6~", "\u6682\u4e0d\u52a0\u5165", "\u7acb\u5373\u52a0\u5165", new OnClickListener() {
						@Override
						public void onClick(View v) {
							HashMap<String, String> map = new HashMap<String, String>();
							map.put("type", "0");
							MobclickAgent.onEvent(GroupDetailActivity.this,"clickCirclePublish",map);
							msgBox.dismiss();
						}
					}, new OnClickListener() {
						@Override
						public void onClick(View v) {
							HashMap<String, String> map = new HashMap<String, String>();
							map.put("type", "1");
							MobclickAgent.onEvent(GroupDetailActivity.this,"clickCirclePublish",map);
							msgBox.dismiss();
							joinGroup(group);
						}
					}, true, true, 0xff9ad36a,0xffaaaaaa,0xff9ad36a);
				}
			}
		}
	}
	/**
	 * Granted when the group lets everyone publish. Otherwise the logged-in user id must match the
	 * owner or one of the managers; a user id of -1 (no account) gets false.
	 */
	private boolean canPublisTopic(){
		boolean re = false;
		if(group.allowEveryPublish()){
			re = true;
		}else{
			long uid = -1;
			if(Manager.accountInfo != null){
				uid = Manager.accountInfo.getSuberId();
			}
			if(uid == -1){//没登录不能发
				
			}else if(uid == group.getGroupOwner().getUserId()){
				re = true;
			}else{
				ArrayList<GroupUser> managers = group.getManagers();
				if(managers != null && managers.size()>0){
					for(GroupUser u:managers){
						if(uid == u.getUserId()){
							re = true;
							break;
						}
					}
				}
			}
		}
		return re;
	}
	/**
	 * Same owner-or-manager test as canPublisTopic without the everyone-may-publish shortcut;
	 * returns false when no account is logged in.
	 */
	public boolean isManager(){
		boolean re = false;
		long uid = -1;
		if(Manager.accountInfo != null){
			uid = Manager.accountInfo.getSuberId();
		}
		if(uid != -1){//登录才是
			if(uid == group.getGroupOwner().getUserId()){
				re = true;
			}else{
				ArrayList<GroupUser> managers = group.getManagers();
				if(managers != null && managers.size()>0){
					for(GroupUser u:managers){
						if(uid == u.getUserId()){
							re = true;
							break;
						}
					}
				}
			}
		}
		return re;
	}
}
