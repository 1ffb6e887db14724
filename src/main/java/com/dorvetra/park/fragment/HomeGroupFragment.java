/*
 * Builds the home screen's group tab: a swipeable list of joined and recommended groups under an
 * auto-scrolling banner header, with join and leave actions on the rows. Network work runs on
 * ManagerInterface.threadPool and posts its outcome to UIHandler, which touches views only on the
 * handler's thread and reports load start, success or failure to the hosting HomeActivity. The
 * recommends and turns lists are filled in place by ResourceService.loadGroupHome, edited by join
 * and leave, and read by onLoadSucceed. Joined groups come from the static JoinedGroup state.
 * onCreateView must run first because every later callback uses the views and adapters it creates.
 */
package com.dorvetra.park.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.trinea.android.view.autoscrolladapter.AutoViewPagerAdapter;
import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.fortysevendeg.swipelistview.BaseSwipeListViewListener;
import com.fortysevendeg.swipelistview.SwipeListView;
import com.umeng.analytics.MobclickAgent;
import com.dorvetra.bean.XbResource;
import com.dorvetra.common.Manager;
import com.dorvetra.common.ManagerInterface;
import com.dorvetra.group.activity.GroupDetailActivity;
import com.dorvetra.group.activity.GroupListActivity;
import com.dorvetra.group.activity.GroupMyTopicMainActivity;
import com.dorvetra.group.adapter.MainGroupAdapter;
import com.dorvetra.group.adapter.MainGroupAdapter.CallBack;
import com.dorvetra.group.bean.Group;
import com.dorvetra.group.bean.JoinResult;
import com.dorvetra.group.common.FaceConversionUtil;
import com.dorvetra.group.common.GroupUtils;
import com.dorvetra.group.helper.JoinedGroup;
import com.dorvetra.group.service.GroupService;
import com.dorvetra.migu.R;
import com.dorvetra.park.activity.HomeActivity;
import com.dorvetra.park.net.HttpClient;
import com.dorvetra.park.net.ResponseMessage;
import com.dorvetra.park.service.ResourceService;
import com.dorvetra.ui.XbMessageBox;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class HomeGroupFragment extends BaseFragment implements OnItemClickListener, CallBack, IHomeFragment {

	/**
	 * These ids let the RelativeLayout rules in getGuideVew (ALIGN_BOTTOM, LEFT_OF) refer to the
	 * banner pager and the dot row.
	 */
	private static final int ID_GUIDE_GALLERY = 10201;
	private static final int ID_GUIDE_PLINEAR = 10202;
	/**
	 * onActivityCreated already starts a load, so the first onResume only clears
	 * JoinedGroup.needRefresh and does not load again.
	 */
	private boolean isFirstResume = true;
	/**
	 * A worker thread clears this flag, so it is read and written only through the synchronized
	 * accessors below.
	 */
	private boolean isLoading = false;
	private AutoScrollViewPager autoScrollView;
	private SwipeListView listView;
	private TextView guideTitle;
	private LinearLayout pointLinear;
	private MainGroupAdapter mainGroupAdapter;
	private AutoViewPagerAdapter autoAdapter;
	private XbMessageBox msgBox;
	private RelativeLayout view;
	/**
	 * recommends holds recommended groups and turns holds banner resources. The loader fills both
	 * in place, so they are created fresh in onCreateView.
	 */
	private ArrayList<Group> recommends;
	private ArrayList<XbResource> turns;

	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs the fragment, and
	 * all view updates go through it.
	 */
	private UIHandler uiHandler = new UIHandler(this);
	
	/**
	 * The handler is static and keeps only a weak reference, so queued or delayed messages do not
	 * keep a torn-down fragment alive.
	 */
	private static class UIHandler extends Handler {
		protected static final int WHAT_START_LOADING = 0;
		protected static final int WHAT_LOADSUCCESS = 1;
		protected static final int WHAT_LOADFIALED = 2;
		protected static final int WHAT_LOADERROR = 3;
		protected static final int WHAT_LOADSUCCESS_ICONUPDATE_FAILED = 4;
		protected static final int MSG_WHAT_JOIN_SUCCEED = 5;
		protected static final int MSG_WHAT_JOIN_FAILED = 6;
		protected static final int MSG_WHAT_LEAVE_SUCCEED = 7;
		protected static final int MSG_WHAT_LEAVE_FAILED = 8;
		protected static final int MSG_WHAT_SHOW_PROGRESSDIALOG = 9;
		protected static final int MSG_WHAT_DISMISS_PROGRESSDIALOG = 10;
		protected static final int MSG_WHAT_SHOW_TOAST = 11;
		protected static final int MSG_WHAT_CLOSE_LISTVIEW = 12;
		private WeakReference<HomeGroupFragment> ref;

		public UIHandler(HomeGroupFragment fragment) {
			ref = new WeakReference<HomeGroupFragment>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			// A message is dropped, with no view touched, once the fragment is collected or
			// detached, that is when getActivity returns null.
			HomeGroupFragment fragment = ref.get();
			if (fragment == null) {
				super.handleMessage(msg);
				return;
			}
			HomeActivity act = (HomeActivity) fragment.getActivity();
			if (act == null) {
				super.handleMessage(msg);
				return;
			}
			switch (msg.what) {
			// The old adapters are detached so stale rows and banners are not shown while a reload
			// runs.
			case WHAT_START_LOADING:
				fragment.listView.setAdapter(null);
				fragment.autoScrollView.setAdapter(null);
				break;
			// obj is an optional note, for example the text that errCode 3 sets in
			// getMineGroupFormNet. It is shown only when present.
			case WHAT_LOADSUCCESS:
				fragment.onLoadSucceed();
				act.onLoadSucceed(fragment);
				if (msg.obj != null){
					Toast.makeText(act, (String)msg.obj, Toast.LENGTH_LONG).show();
				}
				break;
			case WHAT_LOADFIALED:
				// obj here is either the server's message from rm.getMessage() or the user-data
				// failure text.
				act.onLoadFailed(fragment, "圈子数据获取失败：" + msg.obj + ",轻触屏幕重试！");
				break;
			case WHAT_LOADERROR:
				act.onLoadFailed(fragment, "!-_-由于网络原因加载失败，请检查网络后重试！");
				break;
			case WHAT_LOADSUCCESS_ICONUPDATE_FAILED:
				fragment.onLoadSucceed();
				act.onLoadSucceed(fragment);
				if (msg.obj != null){
					Toast.makeText(act, (String)msg.obj, Toast.LENGTH_LONG).show();
				}
				break;
			// The worker has already changed JoinedGroup and recommends through joinSucceed or
			// leaveSucceed. Each join and leave outcome therefore rebuilds the list from them,
			// then closes the dialog and shows the result text.
			case MSG_WHAT_JOIN_SUCCEED:
				fragment.mainGroupAdapter.setData(JoinedGroup.getJoineds(), fragment.recommends, fragment.listView);
				fragment.dismissProgressDialog();
				Toast.makeText(act, (String)msg.obj, Toast.LENGTH_LONG).show();
				break;
			case MSG_WHAT_JOIN_FAILED:
				fragment.mainGroupAdapter.setData(JoinedGroup.getJoineds(), fragment.recommends, fragment.listView);
				fragment.dismissProgressDialog();
				Toast.makeText(act, (String)msg.obj, Toast.LENGTH_LONG).show();
				break;
			case MSG_WHAT_LEAVE_SUCCEED:
				fragment.mainGroupAdapter.setData(JoinedGroup.getJoineds(), fragment.recommends, fragment.listView);
				fragment.dismissProgressDialog();
				Toast.makeText(act, (String)msg.obj, Toast.LENGTH_LONG).show();
				break;
			case MSG_WHAT_LEAVE_FAILED:
				fragment.mainGroupAdapter.setData(JoinedGroup.getJoineds(), fragment.recommends, fragment.listView);
				fragment.dismissProgressDialog();
				Toast.makeText(act, (String)msg.obj, Toast.LENGTH_LONG).show();
				break;
			case MSG_WHAT_SHOW_PROGRESSDIALOG:
				fragment.showProgressDialog((String)msg.obj);
				break;
			case MSG_WHAT_DISMISS_PROGRESSDIALOG:
				fragment.dismissProgressDialog();
				break;
			case MSG_WHAT_CLOSE_LISTVIEW:
				fragment.listView.closeOpenedItems();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	}
	@Override
	public void relaod() {
		// Reloads with no delay; if a load is already running, getMineGroupFormNet only signals
		// load start again.
		getMineGroupFormNet(0);
	}

	/**
	 * Builds the list header: a banner pager whose height is 380 scaled by the X UI scale, and a
	 * translucent bar pinned to the pager's bottom with the title on the left and page dots on the
	 * right. It assigns the autoScrollView, pointLinear, guideTitle and autoAdapter fields.
	 */
	private View getGuideVew(Activity act) {
		Context context = act.getApplicationContext();
		float uiScale = Manager.getUiScale(act);
		RelativeLayout main = new RelativeLayout(context);
		
		autoScrollView = new AutoScrollViewPager(context);
		autoScrollView.setId(ID_GUIDE_GALLERY);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(380*Manager.getUiScaleX(act)));
		autoScrollView.setLayoutParams(params);
		main.addView(autoScrollView);
		
		// For example, uiScale 1.5 gives paddingH 19 px, so the bar gets 19 px horizontal and 9 px
		// (19/2, integer division) vertical padding.
		int paddingH = (int) (13 * uiScale);
		
		RelativeLayout bottom = new RelativeLayout(context);
		// Alpha 0x4D is 77 of 255, about 30 percent black over the banner image.
		bottom.setBackgroundColor(0x4D000000);
		params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		bottom.setPadding(paddingH, paddingH/2, paddingH, paddingH/2);
		params.addRule(RelativeLayout.ALIGN_BOTTOM, ID_GUIDE_GALLERY);
		bottom.setLayoutParams(params);
		main.addView(bottom);

		pointLinear = new LinearLayout(context);
		pointLinear.setId(ID_GUIDE_PLINEAR);
		pointLinear.setOrientation(LinearLayout.HORIZONTAL);
		pointLinear.setGravity(Gravity.RIGHT | Gravity.CENTER);
		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		pointLinear.setLayoutParams(params);
		bottom.addView(pointLinear);

		guideTitle = new TextView(context);
		guideTitle.setTextColor(0xFFFFFFFF);
		guideTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, 32 * uiScale);
		guideTitle.setSingleLine(true);
		guideTitle.setEllipsize(TruncateAt.END);
		// The wide right padding keeps the title clear of the dots, and the width is capped at
		// half the screen.
		guideTitle.setPadding(0, 0, 5*paddingH, 0);
		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params.addRule(RelativeLayout.LEFT_OF, ID_GUIDE_PLINEAR);
		params.width = Manager.getScreenWidth(act) / 2;
		guideTitle.setLayoutParams(params);
		bottom.addView(guideTitle);

		// The adapter starts with no data; onLoadSucceed supplies turns once the network load
		// succeeds.
		autoAdapter = new AutoViewPagerAdapter(act, null, bottom, pointLinear, guideTitle);

		// Pages advance every 5000 ms while startAutoScroll is in effect; onPause stops it.
		autoScrollView.setInterval(5000);
		
		return main;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		recommends = new ArrayList<Group>();
		turns = new ArrayList<XbResource>();
		view = (RelativeLayout) inflater.inflate(R.layout.main_fragment_group,
				null);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Places the fragment's root below the title bar in the parent RelativeLayout.
		params.addRule(RelativeLayout.BELOW, R.id.hometitleui);
		view.setLayoutParams(params);
		
		listView = (SwipeListView)view.findViewById(R.id.main_fragment_group_lv_group);
		listView.setFocusable(false);
		mainGroupAdapter = new MainGroupAdapter(getActivity(), HomeGroupFragment.this,HomeGroupFragment.this.listView);

		View guideVew = getGuideVew(getActivity());
		// The header takes list position 0, so onClickFrontView subtracts one to get the adapter
		// index.
		listView.addHeaderView(guideVew);
		listView.setSwipeListViewListener(baseSwipeListViewListenernew);
		// FaceConversionUtil.getInstace runs on its own thread so it stays off the thread that
		// creates the view.
		new Thread(new Runnable() {
			@Override
			public void run() {
				FaceConversionUtil.getInstace(getActivity().getApplicationContext());
			}
		}).start();
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// The first load waits 150 ms on the pool thread before it starts.
		getMineGroupFormNet(150);
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume() {
		msgBox = XbMessageBox.build(view, getActivity());
		autoScrollView.startAutoScroll();
		// Later resumes reload only when JoinedGroup.needRefresh is set; otherwise they redraw
		// from cached data, which picks up joins made on other screens.
		if (isFirstResume) {
			isFirstResume = false;
			JoinedGroup.needRefresh = false;
		} else {
			if (JoinedGroup.needRefresh) {
				JoinedGroup.needRefresh = false;
				getMineGroupFormNet(0);
			} else {
				mainGroupAdapter.setData(JoinedGroup.getJoineds(), recommends, listView);
			}
		}
		super.onResume();
	}

	@Override
	public void onPause() {
		autoScrollView.stopAutoScroll();
		super.onPause();
	}
	
	@Override
	public String getTongjiPageName() {
		return "主界面-圈子";
	}

	private synchronized boolean isLoading() {
		return isLoading;
	}
	private synchronized void setLoading(boolean loading) {
		isLoading = loading;
	}

	/**
	 * If a load is running, this only tells the activity a load has started and leaves the result
	 * to the running load. Otherwise it sets the flag, clears the adapters through
	 * WHAT_START_LOADING, and loads on the pool. errCode 1 is success and 3 is success with a
	 * note; both pick WHAT_LOADSUCCESS or the icon-failed variant by Manager.updateUserIcon, which
	 * the handler treats the same way. errCode 2 carries the server message.
	 */
	private void getMineGroupFormNet(final int delay) {
		final HomeActivity act = (HomeActivity) getActivity();
		if (act == null) {
			return;
		}
		if(isLoading()) {
			act.onLoadStart(this);
			return;
		}
		setLoading(true);
		act.onLoadStart(this);
		uiHandler.sendEmptyMessage(UIHandler.WHAT_START_LOADING);
		ManagerInterface.threadPool.execute(new Runnable() {
			@Override
			public void run() {
				try {
					// An interrupt is only logged, and the load goes on without the rest of the
					// delay.
					Thread.sleep(delay);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (Manager.checkUserData()){
					ResponseMessage rm = ResourceService.loadGroupHome(recommends, turns);
					int errCode = HttpClient.analyzeResponseResult(rm);
					// Any errCode outside 0 to 3 keeps this default and is reported as a network
					// error.
					int what = UIHandler.WHAT_LOADERROR;
					String msg = null;
					if(errCode == 1){
						if (Manager.updateUserIcon(false)) {
							what = UIHandler.WHAT_LOADSUCCESS;
						} else {
							what = UIHandler.WHAT_LOADSUCCESS_ICONUPDATE_FAILED;
						}
					} else if (errCode == 3) {
						if (Manager.updateUserIcon(false)) {
							what = UIHandler.WHAT_LOADSUCCESS;
						} else {
							what = UIHandler.WHAT_LOADSUCCESS_ICONUPDATE_FAILED;
						}
						msg = "网络数据加载失败，请稍后再试！";
					} else if (errCode == 2) {
						what = UIHandler.WHAT_LOADFIALED;
						msg = rm.getMessage();
					} else if (errCode == 0) {
						what = UIHandler.WHAT_LOADERROR;
					}
					uiHandler.obtainMessage(what, msg).sendToTarget();
				} else {
					uiHandler.obtainMessage(UIHandler.WHAT_LOADFIALED, "用户数据加载失败").sendToTarget();
				}
				// The flag is cleared after the result is posted, whichever branch ran.
				setLoading(false);
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Any row tap closes rows that were swiped open.
		uiHandler.sendEmptyMessage(UIHandler.MSG_WHAT_CLOSE_LISTVIEW);
	}

	@Override
	public void joinGroup(final Group group) {
		uiHandler.sendEmptyMessage(UIHandler.MSG_WHAT_CLOSE_LISTVIEW);
		if(!group.isJoin) {
			if(GroupUtils.checkUser() == 1) {
				Toast.makeText(getActivity(), "请登录后再进行操作！", Toast.LENGTH_SHORT).show();
				return;
			}
		}
		String msg = null;
		if (group.isJoin) {
			msg = "正在退出:"+ group.getName();
		} else {
			msg = "正在加入:"+ group.getName();
		}
		uiHandler.obtainMessage(UIHandler.MSG_WHAT_SHOW_PROGRESSDIALOG, msg).sendToTarget();
		ManagerInterface.threadPool.execute(new Runnable() {
			public void run() {
				String msg = null;
				if (group.isJoin) {
					ResponseMessage responseMessage = GroupService.getInstance().joinGroup(false, group.getOrid(), group.getName(), null);
					if (responseMessage != null && responseMessage.getStatusCode() == 200) {
						if (responseMessage.getResult() == 0) {
							leaveSucceed(group.getOrid());
							msg = group.getName() + ": 我会在这里等你回来的 ( >﹏<。)～";
							uiHandler.obtainMessage(UIHandler.MSG_WHAT_LEAVE_SUCCEED, msg).sendToTarget();
						} else {
							msg = "退出失败:" + responseMessage.getMessage();
							uiHandler.obtainMessage(UIHandler.MSG_WHAT_LEAVE_FAILED, msg).sendToTarget();
						}
					} else {
						msg = "由于网络原因退出失败";
						uiHandler.obtainMessage(UIHandler.MSG_WHAT_LEAVE_FAILED, msg).sendToTarget();
					}
				} else {
					// recommends is passed to the service only when it holds at most one group;
					// otherwise null is passed.
					ResponseMessage responseMessage = GroupService.getInstance().joinGroup(true, group.getOrid(), group.getName(),recommends.size()>1?null:recommends);
					if (responseMessage != null && responseMessage.getStatusCode() == 200) {
						if (responseMessage.getResult() == 0) {
							// Local lists are updated before the success message is posted, so the
							// handler's setData already sees the change.
							joinSucceed(group);
							JoinResult joinResult = (JoinResult)responseMessage.getObj();
							StringBuilder sb = new StringBuilder();
							if (joinResult.isAgain) {
								sb.append(group.getName()).append(": 欢迎您回来 ^_^");
							} else {
								sb.append(group.getName()).append(": 欢迎您的加入 ^_^");
							}
							uiHandler.obtainMessage(UIHandler.MSG_WHAT_JOIN_SUCCEED, sb.toString()).sendToTarget();
							// The level-up message is queued 300 ms after the welcome message, so
							// it arrives after it.
							if(joinResult.isAgain && joinResult.upgrade){
								Message message = new Message();
								message.what = UIHandler.MSG_WHAT_SHOW_TOAST;
								message.arg1 = Toast.LENGTH_LONG;
								message.obj = group.getName()+": 恭喜您" + joinResult.level + "级了！";
								uiHandler.sendMessageDelayed(message, 300);
							}
						} else {
							msg = "加入失败:" + responseMessage.getMessage() + "，稍后再试试吧";
							uiHandler.obtainMessage(UIHandler.MSG_WHAT_JOIN_FAILED, msg).sendToTarget();
						}
					} else {
						msg = "由于网络原因加入失败，稍后再试试吧";
						uiHandler.obtainMessage(UIHandler.MSG_WHAT_JOIN_FAILED, msg).sendToTarget();
					}
				}
			}
		});
	}

	/**
	 * The banner is set up only when turns is non-empty. Looping is on only for more than one
	 * page: one banner stays fixed, while two or more wrap around. The list adapter is always
	 * reattached.
	 */
	private void onLoadSucceed() {
		final int size = turns.size();
		if (size > 0) {
			autoAdapter.setData(turns);
			autoAdapter.setInfiniteLoop(turns.size()>1);
			autoScrollView.setAdapter(autoAdapter);
			autoScrollView.setOnPageChangeListener(autoAdapter);
			autoScrollView.startAutoScroll();
		}
		mainGroupAdapter.setData(JoinedGroup.getJoineds(), recommends, listView);
		listView.setAdapter(mainGroupAdapter);
	}

	@Override
	public void startGroupList() {
		uiHandler.sendEmptyMessage(UIHandler.MSG_WHAT_CLOSE_LISTVIEW);
		Intent intent = new Intent(getActivity(), GroupListActivity.class);
		startActivity(intent);
	}

	@Override
	public void startMineTopic() {
		uiHandler.sendEmptyMessage(UIHandler.MSG_WHAT_CLOSE_LISTVIEW);
		Intent intent = new Intent(getActivity(), GroupMyTopicMainActivity.class);
		startActivity(intent);
	}
	/**
	 * Both helpers cast getActivity to HomeActivity. They are called from handleMessage after it
	 * has checked that the activity is present.
	 */
	private void showProgressDialog(String msg){
		HomeActivity act = (HomeActivity) getActivity();
		act.showProgressDialog(msg);
	}
	void dismissProgressDialog(){
		HomeActivity act = (HomeActivity) getActivity();
		act.dismissProgressDialog();
	}
	
	/**
	 * Finds the joined group with this orid and always removes it from JoinedGroup. It goes back
	 * to recommends, marked not joined, only while recommends has fewer than 5 entries: 4 becomes
	 * 5, but at 5 it is dropped. With no match, nothing changes.
	 */
	private void leaveSucceed(String orid){
		Group group = null;
		for (Group g :JoinedGroup.getJoineds()){
			if(orid.equals(g.getOrid())){
				group = g;
				break;
			}
		}
		if (group != null){
			if (recommends.size() < 5) {
				group.isJoin=false;
				recommends.add(group);
			}
			JoinedGroup.getJoineds().remove(group);
		}
	}
	/**
	 * Adds the group to JoinedGroup, marked joined, only if no entry has the same orid. Then it
	 * removes the first recommend with that orid, so the group is not listed twice.
	 */
	private void joinSucceed(Group group){
		if(group == null || JoinedGroup.getJoineds() == null){
			return;
		}
		boolean isExist = false;
		for (Group g :JoinedGroup.getJoineds()){
			if(group.getOrid().equals(g.getOrid())){
				isExist = true;
				break;
			}
		}
		if(!isExist){
			group.isJoin=true;
			JoinedGroup.join(group, false);
		}

		Group recommend = null;
		for (Group g : recommends){
			if(group.getOrid().equals(g.getOrid())){
				recommend = g;
				break;
			}
		}
		if (recommend != null){
			recommends.remove(recommend);
		}
	}
	/**
	 * Swipe callbacks: starting to open a row or tapping its back view closes opened rows, and
	 * tapping the front opens group details. The other callbacks do nothing.
	 */
	BaseSwipeListViewListener baseSwipeListViewListenernew = new BaseSwipeListViewListener() {
		@Override
		public void onStartOpen(int position, int action, boolean right) {
			uiHandler.sendEmptyMessage(UIHandler.MSG_WHAT_CLOSE_LISTVIEW);
		}

		@Override
		public void onStartClose(int position, boolean right) {

		}

		@Override
		public void onClickFrontView(int position) {
			String id = null;
			// Front taps are ignored while any row is open. Otherwise a Group item logs an
			// analytics event with its orid and starts GroupDetailActivity with that id as an
			// extra. A non-Group item leaves id null, and nothing starts.
			int itemPosition = position - 1;
			if (!listView.hasOpened()) {
				Object obj = mainGroupAdapter.getItem(itemPosition);
				if (obj != null && obj instanceof Group) {
					id = ((Group)obj).getOrid();
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("orid", id);
					MobclickAgent.onEvent(getActivity(), "clickCirclelistItem", map);
				}
				if (id != null){
					Intent intent = new Intent(getActivity(), GroupDetailActivity.class);
					intent.putExtra("com.dorvetra.group.activity.INTENT_GROUPID", id);
					startActivity(intent);
				}
			}
		}

		@Override
		public void onClickBackView(int position) {
			uiHandler.sendEmptyMessage(UIHandler.MSG_WHAT_CLOSE_LISTVIEW);
		}

		@Override
		public void onChoiceEnded() {

		}

		@Override
		public void onListChanged() {

		}

		@Override
		public void onFirstListItem() {

		}

		@Override
		public void onMove(int position, float x) {

		}

		@Override
		public void onClosed(int position, boolean fromRight) {

		}

		@Override
		public void onLastListItem() {

		}

		@Override
		public int onChangeSwipeMode(int position) {
			return -1;
		}

		@Override
		public void onChoiceChanged(int position, boolean selected) {

		}

		@Override
		public void onChoiceStarted() {

		}

		@Override
		public void onOpened(int position, boolean toRight) {

		}

		@Override
		public void onDismiss(int[] reverseSortedPositions) {

		}

	};
}
