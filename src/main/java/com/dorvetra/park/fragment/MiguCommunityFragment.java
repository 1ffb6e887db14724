/*
 * Builds a two-page pager: page 0 is a group home web page that needs no login, page 1 is a class
 * list that needs login, with a loading overlay around it. onResume, tab clicks and page swipes
 * all go through uiChange, which loads the web page once, or fetches the class list when it is
 * empty or flagged for refresh. The class list reports its progress by posting numbered messages
 * to a handler, which fills its lists, switches the overlay state and drives the load-more footer.
 * The host activity is kept in a static field set in onAttach, so onAttach must run before
 * onCreateView.
 */
package com.dorvetra.park.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.migusso.sdk.auth.AuthnHelper;
import com.dorvetra.common.Constant;
import com.dorvetra.common.Manager;
import com.dorvetra.migu.R;
import com.dorvetra.migu.ui.GroupWebView;
import com.dorvetra.mine.MineActivity;
import com.dorvetra.parentclass.ui.ParentClassListUI;
import com.dorvetra.park.service.UserService;
import com.dorvetra.park.ui.LoadingUI;
import com.dorvetra.special.adapter.SpecialBodyPageAdapter;
import com.dorvetra.ui.MiguViewPager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MiguCommunityFragment extends BaseFragment implements IHomeFragment  {

	/**
	 * Static, so other code can tell whether a fragment of this kind is resumed; it is set true in
	 * onResume and false in onPause.
	 */
	public static boolean isActivity = false;
	/**
	 * Set on every resume and cleared by uiChange after it calls getData, so the first visit to
	 * page 1 after a resume always refetches.
	 */
	public static boolean needRefresh = false;	//是否需要刷新班课列表

	/**
	 * Static and shared by every instance, so it holds the last activity attached; initView and
	 * the handler both read it.
	 */
	private static Activity act;
	/**
	 * Lets uiChange load the web page only on the first visit to page 0.
	 */
	private boolean isFirstLoad = true;
	
	private static final int TABS_HEIGHT = 90;	//标签页高度
	private static final int TAB_HEIGHT = 60;	//标签高度
	private static final int TAB_WIDTH = 180;	//标签宽度
	private static final int TAB_TEXT_SIZE = 28;	//文字大小
	private static final int TAB_TEXT_COLOR = Color.WHITE;	//文字颜色
	/**
	 * Page index that onResume shows again; 0 is the web page and 1 the class list.
	 */
	private int currentTab = 0;	//当前显示内容
	private ParentClassListUI parentClassListUI;
	public GroupWebView groupView;
	private LoadingUI loadingUI;
	private ViewPager viewPager;
	private TextView parentClassTab;
	private TextView groupTab;
	private int chose;
	private AuthnHelper authnHelper;   //cmcc sso
	
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated layout is only a container; initView adds the pager to it.
		RelativeLayout view = (RelativeLayout) View.inflate(container.getContext(), R.layout.layout_community, null);
		initView(view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume() {
		isActivity = true;
		needRefresh=true;
		// needRefresh has just been set, so if the last page was 1 its list is fetched again here.
		uiChange(currentTab);
		super.onResume();
	}
	
	@Override
	public void onPause() {
		isActivity = false;
		super.onPause();
	}

	@Override
	public void relaod() {
	}
	
	/**
	 * 加载监听接口
	 */
	private LoadingUI.Callback loadingUICallback = new LoadingUI.Callback() {
		@Override
		public void reload() {
			// Retry from the loading overlay fetches the class list again.
			parentClassListUI.getData();
		}
	};
	
	private void initView(RelativeLayout mainLayout) {
		// Reads the static act, which needs onAttach to have run first.
		float uiScale = Manager.getUiTempScale(act); 
		viewPager = new MiguViewPager(act,false);
		mainLayout.addView(viewPager);	//添加viewPager
		List<View> adapterList = new ArrayList<View>();
		/**无须登录版块**/
		groupView = new GroupWebView(act, Constant.GROUP_INDEX_URL, null);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		groupView.setLayoutParams(params);
		adapterList.add(groupView);
		groupView.setGroupHomePage(true);
		/**需要登录版块**/
		parentClassListUI = new ParentClassListUI(act, uiScale, uiHandler,"");
		// The order of adapterList sets the page indexes: the web view is page 0 and the class
		// list page 1, matching the indexes uiChange checks.
		adapterList.add(parentClassListUI);
		RelativeLayout.LayoutParams loadparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// The overlay is set up around the class list, and its callback retries getData.
		loadingUI = LoadingUI.setup(act, parentClassListUI, uiScale,loadingUICallback);
		loadingUI.setLayoutParams(loadparams);
		viewPager.setAdapter(new SpecialBodyPageAdapter(adapterList));
		viewPager.setCurrentItem(0);
	}
	
	/**
	 * 用于处理ui事件
	 * <p>
	 * 1：清空列表内容
	 * <p>
	 *  2：显示班课列表内容，
	 *  <p>
	 *  3：显示loadingUI失败,
	 *  <P>
	 *  4：根据有无班课显示或隐藏班课版块,
	 *  <p>
	 *  5：开始读取更多过程动画,
	 *  <p>
	 *  6：结束读取更多
	 *  <p>
	 *  7：更新更多失败UI
	 */
	private UIHandler uiHandler = new UIHandler(this);
	
	/**
	 * Holds the fragment weakly so that queued messages do not keep it alive; a message that
	 * arrives after it is collected goes straight to the base handler.
	 */
	private static class UIHandler extends Handler{
		private WeakReference<MiguCommunityFragment> ref;
		
		public UIHandler(MiguCommunityFragment fragment){
			ref = new WeakReference<MiguCommunityFragment>(fragment);
		}
		@Override
		public void handleMessage(Message msg) {
			MiguCommunityFragment fragment = ref.get();
			if (fragment == null) {
				super.handleMessage(msg);
			} else {
				// SSO messages are tried first; when UserService reports one handled, the class
				// list is fetched again and the message skips the switch.
				if (UserService.doMiguSSOHandler(msg, fragment.authnHelper, act)) {
					fragment.parentClassListUI.getData();
				}else {
					switch (msg.what) {
					case 1:
						fragment.loadingUI.startLoading(null);
						fragment.parentClassListUI.listView.setAdapter(null);
						fragment.parentClassListUI.listView2.setAdapter(null);
						fragment.parentClassListUI.previewLayout.setVisibility(View.GONE);
						fragment.parentClassListUI.reviewClassLayout.setVisibility(View.GONE);
						break;
					case 2:
						fragment.parentClassListUI.reviewAdapter.setData(fragment.parentClassListUI.reviewData);
						fragment.parentClassListUI.previewAdapter.setData(fragment.parentClassListUI.previewData);
						fragment.parentClassListUI.listView.setAdapter(fragment.parentClassListUI.previewAdapter);
						fragment.parentClassListUI.listView2.setAdapter(fragment.parentClassListUI.reviewAdapter);
						// Heights are recomputed after the adapters are set so they match the new
						// item counts.
						fragment.parentClassListUI.setListViewHeightBasedOnChildren(fragment.parentClassListUI.listView);
						fragment.parentClassListUI.setListViewHeightBasedOnChildren(fragment.parentClassListUI.listView2);
				        // A title is replaced only by a non-empty name, so an empty name keeps the
				        // current label.
				        if(fragment.parentClassListUI.titleName1 != null && !fragment.parentClassListUI.titleName1.equals("")) {
				        	fragment.parentClassListUI.title1.setText(fragment.parentClassListUI.titleName1);
				        	}
				        if(fragment.parentClassListUI.titleName2 != null && !fragment.parentClassListUI.titleName2.equals("")) {
				        	fragment.parentClassListUI.title2.setText(fragment.parentClassListUI.titleName2);
				        	}
						fragment.loadingUI.succeedLoading();
						break;
					case 3:
						fragment.loadingUI.failedLoading((String) msg.obj);
						fragment.parentClassListUI.previewLayout.setVisibility(View.GONE);
						fragment.parentClassListUI.reviewClassLayout.setVisibility(View.GONE);
						break;
					case 4:	//需要判断如果没有班课的话就隐藏掉
						// A section is shown only when its data list is non-null and has at least
						// one item.
						if(fragment.parentClassListUI.previewData != null && fragment.parentClassListUI.previewData.size() != 0){
							fragment.parentClassListUI.previewLayout.setVisibility(View.VISIBLE);
						}else{
							fragment.parentClassListUI.previewLayout.setVisibility(View.GONE);
						}
						if(fragment.parentClassListUI.reviewData != null && fragment.parentClassListUI.reviewData.size() != 0){
							fragment.parentClassListUI.reviewClassLayout.setVisibility(View.VISIBLE);
						}else{
							fragment.parentClassListUI.reviewClassLayout.setVisibility(View.GONE);
						}
						Log.i("cjp", "size = "+fragment.parentClassListUI.previewData.size() +"    lenth = "+fragment.parentClassListUI.reviewData.size());
						// When both sections end up hidden, the user gets a toast instead of an
						// empty page.
						if(fragment.parentClassListUI.previewLayout.getVisibility() == View.GONE && fragment.parentClassListUI.reviewClassLayout.getVisibility()==View.GONE){
							
							Toast.makeText(fragment.parentClassListUI.context, fragment.parentClassListUI.context.getString(R.string.toast_super_tip), Toast.LENGTH_SHORT).show();
						}
						break;
					case 5:
						fragment.parentClassListUI.reviewAdapter.getMoreUI().startLoading();
						break;
					case 6:
						boolean firstResult=false;
						// A batch of 7 items passes true to endLoading (7 > 6) and a batch of 3
						// passes false; both are appended. An empty batch passes false with the
						// slogan text and appends nothing.
						if(fragment.parentClassListUI.moreData.size()>0)
							firstResult=true;
						if(firstResult){
							fragment.parentClassListUI.reviewAdapter.getMoreUI().endLoading(
									fragment.parentClassListUI.moreData.size()>6  ,
								 "↓点击加载更多内容↓");
							fragment.parentClassListUI.reviewAdapter.addData(fragment.parentClassListUI.moreData);
							
						}else{
							fragment.parentClassListUI.reviewAdapter.getMoreUI().endLoading(false, act.getString(R.string.app_slogan));
						}
						// Heights are recomputed again because appended items change the row
						// count.
						fragment.parentClassListUI.setListViewHeightBasedOnChildren(fragment.parentClassListUI.listView);
						fragment.parentClassListUI.setListViewHeightBasedOnChildren(fragment.parentClassListUI.listView2);
						break;
					case 7:
						// A load-more failure passes true with the error text carried in msg.obj.
						fragment.parentClassListUI.reviewAdapter.getMoreUI().endLoading(true, (String) msg.obj);
						break;
					}
					super.handleMessage(msg);
				}
			}
		}
	}

	/**
	 * Page 0 loads its URL only once and tells the overlay loading succeeded. Page 1 fetches when
	 * its data is empty or needRefresh is set, then clears the flag. Any other index only moves
	 * the pager.
	 */
	public void uiChange(int tabItem) {
		if (tabItem == 0) {//无须登录版块
			if(isFirstLoad){
				groupView.loadUrl();
				isFirstLoad = false;
			}
			
			loadingUI.succeedLoading();
		} else if (tabItem == 1 && (parentClassListUI.data.size() <=0 || needRefresh)) { //需要登录版块
				parentClassListUI.getData();
				needRefresh = false;
			
		}
		viewPager.setCurrentItem(tabItem);
		// Recorded here so that onResume shows the same page again.
		currentTab = tabItem;
	}

	/**
	 * 当前显示内容
	 * @param currentTab
	 */
	public void setCurrentTab(int currentTab) {
		// Only stores the index; the pager moves on the next onResume through uiChange.
		this.currentTab = currentTab;
	}

	/**
	 * 添加标签切换事件
	 */
	public class TabOnClickListener implements android.view.View.OnClickListener {
		private int index = 0;

		/**
		 * index is the page this tab selects.
		 */
		public TabOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			chose = index;
			viewPager.setCurrentItem(index);
			uiChange(index);
		}
	}

	/**
	 * 添加viewpage事件
	 */
	public class TabOnPageChangeListener implements ViewPager.OnPageChangeListener {
		// 滑动事件
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		// viewpage选中事件
		@Override
		public void onPageSelected(int pos) {
			chose = pos;
			// A swipe goes through the same uiChange as a tab click.
			uiChange(pos);
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	}
	
	@Override
	public void onAttach(Activity activity) {
		// Stored before super so that initView, run later from onCreateView, has the activity.
		act = activity;
		super.onAttach(activity);
	}
	private void showProgressDialog(String message) {
		// Casts the host, so these helpers need the fragment to be hosted by MineActivity.
		MineActivity act = (MineActivity)getActivity();
		act.showProgressDialog(message);
	}
	void dismissProgressDialog() {
		MineActivity act = (MineActivity)getActivity();
		act.dismissProgressDialog();
	}
	//读取更多的加载状态
	private boolean loading = false;

	/**
	 * Both accessors lock on the fragment, so the flag is read and written consistently across
	 * threads.
	 */
	private synchronized boolean isLoading() {
		return loading;
	}

	private synchronized void setLoading(boolean loading) {
		this.loading = loading;
	}

	@Override
	public String getTongjiPageName() {
		// Page name reported for usage statistics.
		return "主界面-家长社区";
	}
	
}
