/*
 * Shows the signed-in user's collected picture books, grouped into blocks, each block under its
 * own title. Every onResume posts a loading-start message, then fills collectData on the shared
 * thread pool through ResourceService.wd. The outcome code goes to UIHandler, which builds the
 * catalog tab row and attaches the adapter on the main thread. Choosing a tab looks up that block
 * by position in the map's key order and hands its items to HuibenCollectAdapter. Tapping the
 * adapter's loading-more row opens HuibenMainActivity. collectData is written by the worker thread
 * and read by the handler only after the success message arrives.
 */
package com.dorvetra.huiben.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dorvetra.common.Manager;
import com.dorvetra.common.ManagerInterface;
import com.dorvetra.common.XbResourceType;
import com.dorvetra.huiben.adapter.HuibenCollectAdapter;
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

/**
 * 绘本-我的绘本
 *
 */
public class MyHuibenActivity extends BaseActivity {
	private RelativeLayout mainLayout;
	private LoadingUI loadingUI;
	private ListView listView;
	private LinearLayout menuLayout;
	private CatalogChangeLineUI catalogChangeLineUI;

	/**
	 * Base resource type; the request sends XbResourceType.getMixedType(getBaseType(resType))
	 * rather than this value directly.
	 */
	private int resType = 112;

	private HuibenCollectAdapter collectAdapter;

	/**
	 * Key insertion order is the tab order, so a tab index from catalogChangeLineUI means the key
	 * at that position in iteration order.
	 */
	private LinkedHashMap<XbResourceBlockTitle, ArrayList<Object>> collectData;

	private HomeTitleUI titleUI;

	/**
	 * Holds the activity only through a WeakReference, so messages that arrive after it is
	 * collected are dropped.
	 */
	private UIHandler uiHandler = new UIHandler(this);

	@Override
	public String getTongjiPageName() {
		return "我的绘本";
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refetches on every resume, after a 150 ms delay, so the list also refreshes when the
		// user returns from another screen.
		getCollectData(150);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Context context = this.getApplicationContext();

		mainLayout = new RelativeLayout(context);
		mainLayout.setBackgroundColor(Color.WHITE);
		this.setContentView(mainLayout);

		float uiScale = Manager.getUiScale(this);

		// The loading view's retry tap calls reload(), which refetches with no delay.
		loadingUI = LoadingUI.setup(this, mainLayout, uiScale, loadingUICallback);

		catalogChangeLineUI = new CatalogChangeLineUI(this, uiScale,
				catalogChangeCallback);
		catalogChangeLineUI.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		collectData = new LinkedHashMap<XbResourceBlockTitle, ArrayList<Object>>();
		collectAdapter = new HuibenCollectAdapter(this,loadingMoreCallback);

		menuLayout = new LinearLayout(context);
		menuLayout.setId(R.id.quality_menulayout);

		listView = new ListView(context);

		listView.setDividerHeight(0);
		listView.setSelector(R.color.transparent);
		listView.setCacheColorHint(0x00FFFFFF);

		titleUI = HomeTitleUI.setup(this, mainLayout, uiScale, titleCallback,
				true, false);
		titleUI.setId(R.id.hometitleui);
		titleUI.setTitle("我的绘本");

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Views are stacked top to bottom by id: title, then the tab row, then the list.
		lp.addRule(RelativeLayout.BELOW, R.id.hometitleui);
		menuLayout.setLayoutParams(lp);
		mainLayout.addView(menuLayout);

		RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		lp2.addRule(RelativeLayout.BELOW, R.id.quality_menulayout);
		listView.setLayoutParams(lp2);
		mainLayout.addView(listView);

		// The loading view takes the list's layout params so it covers only the list area, and it
		// is raised above the list, which was added after it.
		loadingUI.setLayoutParams(lp2);
		loadingUI.bringToFront();
		AudioPlayingAniUI.setup(this, mainLayout, Manager.getUiScale(this), 0,
		0, 0, 0);
		super.onCreate(savedInstanceState);
	}

	/**
	 * Posts the start message first, so the old tabs and adapter are cleared on the main thread,
	 * then sleeps delay ms and loads on a worker thread.
	 */
	public void getCollectData(final int delay) {
		uiHandler.obtainMessage(UIHandler.MSG_WHAT_LOADING_START)
				.sendToTarget();
		ManagerInterface.threadPool.execute(new Runnable() {
			public void run() {
				try {
					Thread.sleep(delay);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				// These defaults stand when checkUserData() fails, and also when the result code
				// matches none of the branches below.
				int failedCode = UIHandler.MSG_WHAT_LOAD_FAILED;
				String errMsg = "用户数据加载失败，轻触屏幕重试！";
				if (Manager.checkUserData()) {
					ResponseMessage rm = ResourceService.wd(
							collectData,
							XbResourceType.getMixedType(XbResourceType
									.getBaseType(resType)), 0);
					// Result 1 or 3 posts success; result 2 posts failure with the server's
					// message; result 0 posts failure with a network retry text.
					int result = HttpClient.analyzeResponseResult(rm);
					if (result == 1) {
						failedCode = UIHandler.MSG_WHAT_LOAD_SUCCEED;
					} else if (result == 3) {
						failedCode = UIHandler.MSG_WHAT_LOAD_SUCCEED;
						errMsg = "网络数据加载失败，请稍后再试！";
					} else if (result == 2) {
						failedCode = UIHandler.MSG_WHAT_LOAD_FAILED;
						errMsg = rm.getMessage();
					} else if (result == 0) {
						failedCode = UIHandler.MSG_WHAT_LOAD_FAILED;
						errMsg = "由于网络原因获取数据失败，轻触屏幕重试！";
					}
				}
				// errMsg travels as msg.obj and is read only by the failure case.
				uiHandler.obtainMessage(failedCode, errMsg).sendToTarget();
			}
		});
	}

	/**
	 * 退出
	 */
	private void finishAct() {
		finish();
	}
	
	private static class UIHandler extends Handler {
		protected static final int MSG_WHAT_LOADING_START = 0x01;
		protected static final int MSG_WHAT_LOAD_FAILED = 0x02;
		protected static final int MSG_WHAT_LOAD_SUCCEED = 0x03;

		private WeakReference<MyHuibenActivity> ref;

		public UIHandler(MyHuibenActivity act) {
			ref = new WeakReference<MyHuibenActivity>(act);
		}

		@Override
		public void handleMessage(Message msg) {
			MyHuibenActivity act = ref.get();
			if (act == null) {
				super.handleMessage(msg);
				return;
			}
			switch (msg.what) {
			case MSG_WHAT_LOADING_START:
				// Detaching the adapter and removing the tab row keeps stale rows from showing
				// while loading.
				act.menuLayout.removeAllViews();
				act.listView.setAdapter(null);
				act.loadingUI.startLoading(null);
				break;
			case MSG_WHAT_LOAD_FAILED:
				act.loadingUI.failedLoading((String) msg.obj);
				break;
			case MSG_WHAT_LOAD_SUCCEED:
				// The tab row is added only for two or more blocks. With one block the titles are
				// still passed to catalogChangeLineUI, but no tab row is shown.
				if (act.collectData.size() > 0) {
					act.catalogChangeLineUI.setData(act.collectData.keySet(), 0);
					if (act.collectData.size() > 1)
						act.menuLayout.addView(act.catalogChangeLineUI);
					String moreMsg = "更多精彩，点击进入『星宝绘本』看看吧~";
					act.collectAdapter.getMoreUI().endLoading(false,moreMsg);
					
				} else {
					//将内容清空，让这个moreUI只显示消息
					String moreMsg = "没有内容哦,点击进入『星宝绘本』看看吧~";
					act.collectAdapter.getMoreUI().endLoading(false, moreMsg);
					// A null list with type -1 leaves the adapter with no items, so only the more
					// row's message shows.
					act.collectAdapter.setData(null, -1, null, null);
				}
				// The adapter is reattached in both branches, because the start message set the
				// list's adapter to null.
				act.listView.setAdapter(act.collectAdapter);
				act.loadingUI.succeedLoading();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	}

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
			getCollectData(0);
		}
	};

	private CatalogChangeLineUI.Callback catalogChangeCallback = new CatalogChangeLineUI.Callback() {
		public void onChangeSelected(int position) {
			if (position < 0 || position >= collectData.size())// 选中非法数据
				return;

			// LinkedHashMap has no index access, so the code walks the key iterator. For position
			// 2 it skips two keys and takes the third.
			Iterator<XbResourceBlockTitle> kit = collectData.keySet()
					.iterator();
			XbResourceBlockTitle xbrbt = null;
			for (int i = 0; i <= position; i++) {
				if (i == position) {
					xbrbt = kit.next();
					break;
				}
				kit.next();
			}

			collectAdapter.setData(collectData.get(xbrbt), xbrbt.getResType(),
					xbrbt.getTitle(), catalogChangeLineUI.getSelectedTag());
			// Jumps back to the top so the new block is not shown at the old scroll offset.
			listView.setSelection(0);
		}
	};

	private LoadingMoreUI.Callback loadingMoreCallback = new LoadingMoreUI.Callback() {
		@Override
		public void loadMore() {
			HuibenMainActivity.startCurActivity(MyHuibenActivity.this);
		}
	};

	/**
	 * 启动我的绘本Act
	 * 
	 * @param context
	 */
	public static void startCurActivity(Context context) {
		// A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK. Base activity types are
		// launched through their own startActivity(intent, 6) overload.
		Intent intent = new Intent(context, MyHuibenActivity.class);
		if (!(context instanceof Activity))
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (context instanceof BaseActivity)
			((BaseActivity)context).startActivity(intent,6);
		else if (context instanceof BaseFragmentActivity)
			((BaseFragmentActivity)context).startActivity(intent,6);
		else
			context.startActivity(intent);
	}
}
