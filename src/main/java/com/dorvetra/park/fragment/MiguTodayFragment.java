/*
 * Shows a pull-to-refresh list of recommendation blocks and loads its content off the main thread.
 * getDataFromNet runs the request on a shared thread pool, stores a successful result in blocks,
 * and posts a result code to UIHandler. On the main thread the handler gives the list to the
 * adapter and tells HomeActivity whether the load started, succeeded or failed. The loading flag
 * lets one load run at a time. The adapter listens for downloads from view creation until the view
 * is destroyed, and the purchase callback routes its progress dialogs to this fragment.
 */
package com.dorvetra.park.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorvetra.common.Manager;
import com.dorvetra.common.ManagerInterface;
import com.dorvetra.common.XbResourceType;
import com.dorvetra.migu.R;
import com.dorvetra.migu.util.ReloadDorveTraUtil;
import com.dorvetra.park.activity.HomeActivity;
import com.dorvetra.park.adapter.TJAdapterindex;
import com.dorvetra.park.common.ui.XbResBlockTitleUI;
import com.dorvetra.park.net.HttpClient;
import com.dorvetra.park.net.ResponseMessage;
import com.dorvetra.park.service.ResourceService;
import com.dorvetra.park.service.UserService;
import com.dorvetra.park.ui.HomeBottomBarView;
import com.dorvetra.service.download.DownloadRequestInterface;
import com.dorvetra.dorvetra.helper.NormalPurchase;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class MiguTodayFragment extends BaseFragment implements IHomeFragment,
		View.OnClickListener, DownloadRequestInterface {

	public static long loadTime = 0;
	private PullToRefreshListView listView;
	private TJAdapterindex adapter;
	public Context context = null;

	protected XbResBlockTitleUI.Callback blockTitleCallback = new XbResBlockTitleUI.Callback() {

		@Override
		public void showAll(String blockID) {
			HashMap<String, String> map = new HashMap<String, String>();
		}
	};
	private ProgressDialog progressDialog = null;
	/**
	 * Purchase callback passed to ReloadDorveTraUtil in onResume. Its dialog calls go to this
	 * fragment's single progress dialog. When coins are short, it starts the screen from
	 * XbResourceType.startXingbiAct and shows a short toast.
	 */
	private NormalPurchase.IDorvetraPurchase iPurchase = new NormalPurchase.IDorvetraPurchase() {

		@Override
		public void showProgressDialog(String message, boolean isDeterminate) {
			MiguTodayFragment.this.showProgressDialog(message, isDeterminate);
		}

		@Override
		public void onPaySucceed() {

		}

		@Override
		public void onInsufficient() {
			XbResourceType.startXingbiAct(getActivity());
			Toast.makeText(getActivity(), "您的金币不足~", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void dismissProgressDialog() {
			MiguTodayFragment.this.dismissProgressDialog();
		}
	};
	/**
	 * Worker-thread results reach the fragment only through this handler, which is created along
	 * with the fragment and so runs its messages on that thread's looper.
	 */
	private UIHandler uiHandler = new UIHandler(this);
	private ArrayList<Object> blocks;
	boolean loading = false;

	/**
	 * Reloads at once with no delay. Like every load, it does nothing while another load is
	 * running or when the fragment has no activity.
	 */
	public void relaod() {
		getDataFromNet(0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Activity act = getActivity();
		context = act.getApplicationContext();
		int w = Manager.getScreenWidth(act);
		// The list height is what remains above the bottom bar, rounded: for example, 1280 minus a
		// 96 bar gives 1184.
		int h = Math.round(Manager.getScreenHeight(act)
				- HomeBottomBarView.getBarHeight());
		blocks = new ArrayList<Object>();
		adapter = new TJAdapterindex(getActivity(), blockTitleCallback);
		listView = new PullToRefreshListView(getActivity());
		listView.setBackgroundColor(0xFFEBEBEB);
		listView.setLayoutParams(new android.view.ViewGroup.LayoutParams(
				android.view.ViewGroup.LayoutParams.FILL_PARENT,
				android.view.ViewGroup.LayoutParams.FILL_PARENT));
		ListView list = listView.getRefreshableView();
		list.setSelector(R.drawable.transparent);
		list.setCacheColorHint(0);
		list.setDividerHeight(0);
		listView.setVerticalScrollBarEnabled(false);
		listView.setAdapter(adapter);
		listView.layout(0, 0, w, h);
		// Pairs with the removal in onDestroyView, so the download client does not keep reporting
		// to the adapter of a destroyed view.
		Manager.getInstance().getDownloadClient()
				.addViewDownloadListener(adapter);
		return listView;
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onResume() {
		super.onResume();
		ReloadDorveTraUtil.reloadDorveTra(getActivity(), this, iPurchase, null);
	}

	@Override
	public void requestDownload(String resType, String title, String url,
			int size) {
		// The resource type doubles as the download task ID, so two requests of the same type
		// share one ID.
		String taskID = resType;
		Manager.getInstance().getDownloadClient()
				.requestDownload(taskID, title, url, size);
	}

	/**
	 * Reuses one lazily created dialog and only updates the message and mode of a dialog already
	 * showing. The user cannot cancel it, so only dismissProgressDialog closes it.
	 */
	private void showProgressDialog(String message, boolean indeterminate) {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(getActivity());
		}
		progressDialog.setMessage(message);
		progressDialog.setIndeterminate(indeterminate);
		progressDialog.setCancelable(false);
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	private void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// The first load waits 150 ms on the worker thread before it makes any request.
		getDataFromNet(150);
		super.onActivityCreated(savedInstanceState);
	}

	private void getDataFromNet(final int delay) {
		HomeActivity act = (HomeActivity) getActivity();
		// The flag is set before the task starts and cleared only after the result is posted, so a
		// call made during a load is dropped rather than queued.
		if (act == null || loading) {
			return;
		}
		loading = true;
		uiHandler.sendEmptyMessage(UIHandler.WHAT_LOAD_START);
		ManagerInterface.threadPool.execute(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(delay);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// Account info is fetched first so that Manager.checkUserData can see it. If that
				// check fails, no recommendation request is made.
				UserService.getInstance().getAccountInfo();
				// This default stands for any code from analyzeResponseResult other than 0 to 3,
				// so such a code ends as a network error.
				int resultID = UIHandler.WHAT_LOAD_NETERROR;
				String extra = null;
				if (!Manager.checkUserData()) {
					resultID = UIHandler.WHAT_LOAD_FAILED;
					extra = "用户信息获取失败";
				} else {
					// Fills a new list, so the list the adapter holds is never changed here. The
					// handler later gives the new list to the adapter on the main thread.
					ArrayList<Object> newBlocks = new ArrayList<Object>();
					ResponseMessage rm = ResourceService.tj(newBlocks);
					// A result of 1 is a plain success. A result of 3 also sets WHAT_LOAD_SUCCEED
					// but adds a toast text, so the new list is shown and then the toast. A result
					// of 2 fails with the server's message, and 0 is a network error.
					int result = HttpClient.analyzeResponseResult(rm);
					if (result == 1) {
						resultID = UIHandler.WHAT_LOAD_SUCCEED;
					} else if (result == 3) {
						resultID = UIHandler.WHAT_LOAD_SUCCEED;
						extra = "网络数据加载失败，请稍后再试！";
					} else if (result == 2) {
						resultID = UIHandler.WHAT_LOAD_FAILED;
						extra = rm.getMessage();
					} else if (result == 0) {
						resultID = UIHandler.WHAT_LOAD_NETERROR;
					}
					if (resultID == UIHandler.WHAT_LOAD_SUCCEED) {
						// blocks is replaced only on success, so after a failed reload the earlier
						// list is still the one kept.
						blocks = newBlocks;
					}
				}
				// extra travels as msg.obj; for a failure it is appended to the text the user
				// sees.
				uiHandler.obtainMessage(resultID, extra).sendToTarget();
				MiguTodayFragment.this.loading = false;
			}
		});
	}

	@Override
	public void onDestroyView() {
		Manager.getInstance().getDownloadClient()
				.removeViewDownloadListener(adapter);
		super.onDestroyView();
	}

	@Override
	public String getTongjiPageName() {
		return "主界面-今日推荐";
	}

	/**
	 * It is static and holds only a weak reference, so queued messages do not keep a destroyed
	 * fragment alive. Messages are ignored once the fragment has been collected or has left its
	 * activity.
	 */
	private static class UIHandler extends Handler {
		protected static final int WHAT_LOAD_START = 0;
		protected static final int WHAT_LOAD_SUCCEED = 1;
		protected static final int WHAT_LOAD_FAILED = 2;
		protected static final int WHAT_LOAD_NETERROR = 3;
		protected static final int WHAT_LOADMORE_START = 4;
		protected static final int WHAT_LOADMORE_SUCCEED = 5;
		protected static final int WHAT_LOADMORE_FAILED = 6;
		protected static final int WHAT_LOADMORE_NETERROR = 7;
		private WeakReference<MiguTodayFragment> ref;

		UIHandler(MiguTodayFragment fragment) {
			ref = new WeakReference<MiguTodayFragment>(fragment);
		}

		public void handleMessage(Message msg) {
			MiguTodayFragment fragment = ref.get();
			if (fragment == null) {
				super.handleMessage(msg);
				return;
			}
			final HomeActivity act = (HomeActivity) fragment.getActivity();
			if (act == null) {
				super.handleMessage(msg);
				return;
			}
			if (msg.what != WHAT_LOAD_SUCCEED || msg.what != WHAT_LOAD_START) {
				boolean result = false;
				if (result) {
					if (msg.what == WHAT_LOAD_NETERROR) {
						Toast.makeText(act, "网络连接有点问题哦，快快检查下吧~~",
								Toast.LENGTH_SHORT).show();
					} else if (msg.what == WHAT_LOAD_FAILED) {
						Toast.makeText(act, "技术小伙伴正在玩命修复中...",
								Toast.LENGTH_SHORT).show();
					}
					msg.what = WHAT_LOAD_SUCCEED;
				}
			}
			switch (msg.what) {
			// The LOADMORE codes are handled here, but getDataFromNet only posts the START,
			// SUCCEED, FAILED and NETERROR codes.
			case WHAT_LOADMORE_START:
				break;
			case WHAT_LOAD_START:
				act.onLoadStart(fragment);
				break;
			// Sets the adapter data and refreshes it, then shows any text passed in msg.obj.
			case WHAT_LOAD_SUCCEED:
				act.onLoadSucceed(fragment);
				fragment.adapter.setData(fragment.blocks);
				fragment.adapter.notifyDataSetChanged();
				if (msg.obj != null && msg.obj instanceof String) {
					Toast.makeText(act, (String) msg.obj, Toast.LENGTH_SHORT)
							.show();
				}
				break;
			case WHAT_LOADMORE_SUCCEED:
				fragment.adapter.setData(fragment.blocks);
				if (msg.obj != null && msg.obj instanceof String) {
					Toast.makeText(act, (String) msg.obj, Toast.LENGTH_SHORT)
							.show();
				}
				break;
			// If a list is already shown, it stays and the failure appears as a toast. If there is
			// none, HomeActivity gets the error text with a tap-to-retry hint, for example the
			// user-info failure text from the worker.
			case WHAT_LOAD_FAILED:
				if (fragment.adapter.hasData()) {
					act.onLoadSucceed(fragment);
					Toast.makeText(act, "!-_-刷新失败：" + msg.obj,
							Toast.LENGTH_SHORT).show();
				} else {

					act.onLoadFailed(fragment, "!-_-加载失败：" + msg.obj
							+ ",轻触屏幕重试！");
				}
				break;
			// This case splits the same way as a failure, but uses fixed text about the network.
			case WHAT_LOAD_NETERROR:
				if (fragment.adapter.hasData()) {
					act.onLoadSucceed(fragment);
					Toast.makeText(act, "!-_-由于网络原因刷新失败，请检查网络后重试！",
							Toast.LENGTH_SHORT).show();
				} else {
					act.onLoadFailed(fragment, "!-_-由于网络原因加载失败，请检查网络后重试！");
				}
				break;
			case WHAT_LOADMORE_NETERROR:
				Toast.makeText(act, "!-_-由于网络原因加载失败，请检查网络后重试！",
						Toast.LENGTH_SHORT).show();
				break;
			case WHAT_LOADMORE_FAILED:
				if (msg.obj != null && msg.obj instanceof String) {
					Toast.makeText(act, "加载失败:" + (String) msg.obj,
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(act, "加载失败！", Toast.LENGTH_SHORT).show();
				}
				break;
			}
			super.handleMessage(msg);
		}
	}
}
