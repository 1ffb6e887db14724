/*
 * Shows the signed-in user's video collection, grouped into titled blocks, with a tab row for
 * switching blocks and a footer that opens the main video screen. Each time the screen resumes,
 * getCollectData clears the views and requests the data on a pool thread; UIHandler then reports
 * the result back on the main thread. The request, the tab callback and the handler all share
 * collectData, keyed by block title in insertion order, and the tab callback looks up the block
 * title at the tapped index.
 */
package com.dorvetra.cinema.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dorvetra.cinema.adapter.VideoCollectAdapter;
import com.dorvetra.common.Manager;
import com.dorvetra.common.ManagerInterface;
import com.dorvetra.common.XbResourceType;
import com.dorvetra.migu.R;
import com.dorvetra.park.activity.BaseActivity;
import com.dorvetra.park.activity.BaseFragmentActivity;
import com.dorvetra.park.bean.XbResourceBlockTitle;
import com.dorvetra.park.common.ui.CatalogChangeLineUI;
import com.dorvetra.park.common.ui.LoadingMoreUI;
import com.dorvetra.park.net.HttpClient;
import com.dorvetra.park.net.ResponseMessage;
import com.dorvetra.park.service.ResourceService;
import com.dorvetra.park.ui.AudioPlayingAniUI;
import com.dorvetra.park.ui.HomeTitleUI;
import com.dorvetra.park.ui.LoadingUI;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

public class MyVideoActivity extends BaseActivity {
	
	private RelativeLayout mainLayout;
	private LoadingUI loadingUI;
	private HomeTitleUI titleUI;
	private CatalogChangeLineUI catalogChangeLineUI;
	private ListView listView;
	private VideoCollectAdapter collectAdapter;
	private LinearLayout menuLayout;
	
	/**
	 * Resource type passed, after getBaseType and getMixedType, to the collection request.
	 */
	private int resType = 96;
	/**
	 * Insertion-ordered, so a tab index can be matched to a block by walking the key set; only the
	 * success handler and the tab callback read it after a request.
	 */
	private LinkedHashMap<XbResourceBlockTitle, ArrayList<Object>> collectData;
	
	/**
	 * Created during field setup while the activity is built on the main thread, so messages
	 * posted from worker threads are handled on that thread.
	 */
	private UIHandler uiHandler = new UIHandler(this);
	
	private HomeTitleUI.Callback titleCallback = new HomeTitleUI.Callback() {
		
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
	
	private LoadingUI.Callback loadingUICallback = new LoadingUI.Callback() {
		
		@Override
		public void reload() {
			// Retries at once, with no delay, unlike the 150 ms delay used on resume.
			getCollectData(0);
		}
	};
	
	private CatalogChangeLineUI.Callback catalogChangeCallback = new CatalogChangeLineUI.Callback() {
		
		@Override
		public void onChangeSelected(int index) {
			// An index outside the map is ignored, so an empty or shrunk map never advances the
			// iterator past its end.
			if(index>=0 && index<collectData.size()) {
				Iterator<XbResourceBlockTitle> kit = collectData.keySet().iterator();
				XbResourceBlockTitle title = null;
				// LinkedHashMap has no positional access, so keys are skipped until the wanted
				// one: for index 2, two keys are skipped and the third is taken.
				for(int i=0;i<=index;i++) {
					if(i==index) {
						title = kit.next();
						break;
					} else {
						kit.next();
					}
				}
				collectAdapter.setData(collectData.get(title), title.getResType(), title.getTitle(), catalogChangeLineUI.getSelectedTag());
				// Scrolls back to the top so the new block is not shown at the old block's scroll
				// position.
				listView.setSelection(0);
			}
		}
	};
	
	private LoadingMoreUI.Callback loadingMoreCallback = new LoadingMoreUI.Callback() {
		
		@Override
		public void loadMore() {
			XingVideoMainActivity.startCurActivity(MyVideoActivity.this);
		}
	};
	
	@Override
	public String getTongjiPageName() {
		return "我的影院";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Context context = getApplicationContext();
		
		mainLayout = new RelativeLayout(context);
		mainLayout.setBackgroundColor(0xffffffff);
		// The root layout is set before any child UI is attached to it.
		setContentView(mainLayout);
		
		float uiScale = Manager.getUiScale(this);
		
		loadingUI = LoadingUI.setup(MyVideoActivity.this, mainLayout, uiScale, loadingUICallback);
		catalogChangeLineUI = new CatalogChangeLineUI(MyVideoActivity.this, uiScale,catalogChangeCallback);
		catalogChangeLineUI.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		collectData = new LinkedHashMap<XbResourceBlockTitle, ArrayList<Object>>();
		collectAdapter = new VideoCollectAdapter(MyVideoActivity.this, loadingMoreCallback);
		menuLayout = new LinearLayout(context);
		menuLayout.setId(R.id.quality_menulayout);
		listView = new ListView(context);
		listView.setDividerHeight(0);
		listView.setSelector(R.color.transparent);
		listView.setCacheColorHint(0x00ffffff);
		
		titleUI = HomeTitleUI.setup(MyVideoActivity.this, mainLayout, uiScale, titleCallback, true, false);
		titleUI.setId(R.id.hometitleui);
		titleUI.setTitle("我的影院");
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.BELOW, R.id.hometitleui);
		menuLayout.setLayoutParams(params);
		mainLayout.addView(menuLayout);
		
		params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// Stacks the list under the tab row, which is itself below the title bar.
		params.addRule(RelativeLayout.BELOW, R.id.quality_menulayout);
		listView.setLayoutParams(params);
		mainLayout.addView(listView);
		
		// Shares the list's layout params so the loading overlay covers the same area, and
		// bringToFront keeps it above the list, which was added later.
		loadingUI.setLayoutParams(params);
		loadingUI.bringToFront();
		
		//创建音频播放UI
		AudioPlayingAniUI.setup(MyVideoActivity.this, mainLayout, Manager.getUiScale(MyVideoActivity.this), 0, 0, 0, 0);
		
		// The base class's onCreate runs only after all views are built.
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Reloads on every resume, not just on first creation.
		getCollectData(150) ;
	}
	
	//获取资源数据
	public void getCollectData(final int delay) {
		// Posted before the background work starts, so the old tabs and list are cleared before
		// any result arrives.
		uiHandler.obtainMessage(UIHandler.MSG_WHAT_LOADING_START).sendToTarget();
		
		ManagerInterface.threadPool.execute(new Runnable() {
			
			@Override
			public void run() {
				// An interrupt only cuts the wait short; the request still runs.
				try {Thread.sleep(delay);} catch (InterruptedException e) {e.printStackTrace();}
				// Failure is the default, so a failed user-data check or an unlisted result code
				// ends in the retry message.
				int succedState = UIHandler.MSG_WHAT_LOAD_FAILED;
				String message = "用户数据加载失败，轻触屏幕重试！";
				ResponseMessage rm;
				if(Manager.checkUserData()) {
					rm = ResourceService.wd(collectData, XbResourceType.getMixedType(XbResourceType.getBaseType(resType)), 0);
					int resultResponse = HttpClient.analyzeResponseResult(rm);
					if(resultResponse == 1) {
						//加载成功
						succedState = UIHandler.MSG_WHAT_LOAD_SUCCEED;
					}
					else if(resultResponse == 2) {
						succedState = UIHandler.MSG_WHAT_LOAD_FAILED;
						message = rm.getMessage();
					}
					else if(resultResponse == 0) {
						succedState = UIHandler.MSG_WHAT_LOAD_FAILED;
						message = "由于网络原因获取数据失败，轻触屏幕重试！";
					}
					else if(resultResponse == 3) {
						// Code 3 still counts as success, so the list is shown with whatever
						// collectData holds.
						succedState = UIHandler.MSG_WHAT_LOAD_SUCCEED;
						message = "网络数据加载失败，请稍后再试！";
					}
				}
				uiHandler.obtainMessage(succedState, message).sendToTarget();
			}
		});
	}
	
	private void finishAct() {
		finish();
	}
	
	public static void startCurActivity(Context context) {
		Intent intent = new Intent(context, MyVideoActivity.class);
		// A context that is not an Activity has no task of its own, so the new activity needs its
		// own task.
		if(!(context instanceof Activity)) {
			//如果不是activity开启需要添加一个flag
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		if(context instanceof BaseActivity) {
			((BaseActivity)context).startActivity(intent, 6);
		}
		else if((context instanceof BaseFragmentActivity)) {
			((BaseFragmentActivity)context).startActivity(intent, 6);
		}
		else {
			context.startActivity(intent);
		}
	}
	
	/**
	 * Applies request outcomes to the views on the main thread, holding the activity only weakly
	 * so a pending message does not keep a finished screen alive.
	 */
	private static class UIHandler extends Handler {
		protected static final int MSG_WHAT_LOADING_START = 1;
		protected static final int MSG_WHAT_LOAD_FAILED = 2;
		protected static final int MSG_WHAT_LOAD_SUCCEED = 3;
		
		private WeakReference<MyVideoActivity> ref;
		public UIHandler(MyVideoActivity act) {
			ref = new WeakReference<MyVideoActivity>(act);
		}
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			MyVideoActivity act = ref.get();
			// If the activity has already been collected, the message is dropped.
			if(act == null) {
				super.handleMessage(msg);
				return;
			}
			switch(msg.what) {
				case MSG_WHAT_LOADING_START: {
					act.menuLayout.removeAllViews();
					act.listView.setAdapter(null);
					act.loadingUI.startLoading(null);
					break;
				}
				case MSG_WHAT_LOAD_FAILED: {
					act.loadingUI.failedLoading((String)msg.obj);
					break;
				}
				case MSG_WHAT_LOAD_SUCCEED: {
					if(act.collectData.size() > 0) {
						// The first block is selected by default.
						act.catalogChangeLineUI.setData(act.collectData.keySet(), 0);
						// The tab row is added only when there are at least two blocks; a single
						// block is shown without tabs.
						if(act.collectData.size() > 1) {act.menuLayout.addView(act.catalogChangeLineUI);}
						String moreMsg = "更多精彩，点击进入『星宝影院』看看吧~";
						act.collectAdapter.getMoreUI().endLoading(false , moreMsg);
					}
					else {
						String moreMsg = "没有内容哦,点击进入『星宝影院』看看吧~";
						act.collectAdapter.getMoreUI().endLoading(false, moreMsg);
						// With no blocks, the adapter is emptied so only the footer message shows.
						act.collectAdapter.setData(null, -1, null, null);
					}
					act.listView.setAdapter(act.collectAdapter);
					act.loadingUI.succeedLoading();
					break;
				}
			}
			super.handleMessage(msg);
		}
	}
	
}
