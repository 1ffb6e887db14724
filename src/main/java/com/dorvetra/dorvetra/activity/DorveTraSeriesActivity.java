/*
 * Shows the items of one series. The series id taken from the launching intent is fetched on a
 * pool thread, and the outcome comes back as UIHandler messages that either fill the list adapter
 * or put the loading view into a failed state. Item actions go through the list-item callback,
 * which opens detail pages, starts purchases through NormalPurchase, or checks on a pool thread
 * whether a book may be read before opening it. The series field is written by the loader thread
 * and later read by the handler and by the title bar's option button. The adapter is registered as
 * a download listener in onCreate and removed again in onDestroy.
 */
package com.dorvetra.dorvetra.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dorvetra.cinema.activity.XingVideoBriefAct;
import com.dorvetra.common.Manager;
import com.dorvetra.common.ManagerInterface;
import com.dorvetra.common.XbResourceType;
import com.dorvetra.migu.R;
import com.dorvetra.migu.util.ReloadDorveTraUtil;
import com.dorvetra.park.activity.BaseActivity;
import com.dorvetra.park.activity.OpenBookAct;
import com.dorvetra.park.common.Constant;
import com.dorvetra.park.net.HttpClient;
import com.dorvetra.park.net.ResponseMessage;
import com.dorvetra.park.service.ResourceService;
import com.dorvetra.park.ui.AudioPlayingAniUI;
import com.dorvetra.park.ui.HomeTitleUI;
import com.dorvetra.park.ui.LoadingUI;
import com.dorvetra.service.download.DownloadRequestInterface;
import com.dorvetra.util.Utils;
import com.dorvetra.dorvetra.adapter.DorveTraAllAdapter;
import com.dorvetra.dorvetra.bean.DorveTraBean;
import com.dorvetra.dorvetra.bean.DorveTraSeries;
import com.dorvetra.dorvetra.bean.DorveTraStoreBean;
import com.dorvetra.dorvetra.helper.NormalPurchase;
import com.dorvetra.dorvetra.helper.PurchasedDorveTra;
import com.dorvetra.dorvetra.ui.DorveTraListItemUI;

import java.lang.ref.WeakReference;

public class DorveTraSeriesActivity extends BaseActivity implements
		DownloadRequestInterface {
	private DorveTraSeries series;
	private DorveTraAllAdapter adapter;
	public static final String INTENT_SERIESID = "com.dorvetra.park.activity.DorvetraSeriesActivity.INTENT_SERIESID";
	public static final String INTENT_SERIESNAME = "com.dorvetra.park.activity.DorvetraSeriesActivity.INTENT_SERIESNAME";
	private String seriesId;
	/**
	 * Computed once for the class and used only as the resource type of the series request in
	 * loadData; openBook declares a local of the same name holding the item's own type instead.
	 */
	private static final int resType = XbResourceType.getSeriesType(48);
	private RelativeLayout mainLayout;
	private ListView listView;
	private LoadingUI loadingUI;
	private HomeTitleUI titleUI;
	/**
	 * Created on first use by showProgressDialog and reused afterwards, so at most one dialog
	 * exists per activity.
	 */
	private ProgressDialog progressDialog = null;
	/**
	 * Application context set at the start of onCreate; it is used to start the detail, brief and
	 * book screens.
	 */
	private Context context;

	@Override
	public void onResume() {
		super.onResume();
		  // Runs on every resume, including the first one right after onCreate, handing this
		  // activity in as both context and download requester, plus the purchase and item
		  // callbacks.
		  ReloadDorveTraUtil.reloadDorveTra(this, this, iPurchase, dorveTraListItemCallback);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		context = getApplicationContext();
		
		Bundle e = getIntent().getExtras();
        String seriesName = null;
        if(e != null) {
            if(e.containsKey(INTENT_SERIESID)) {
                seriesId = e.getString(INTENT_SERIESID);
            }

            if(e.containsKey(INTENT_SERIESNAME)) {
                seriesName = e.getString(INTENT_SERIESNAME);
            }
        }

        // A missing or empty id skips all UI setup: the else branch only shows a toast and
        // finishes.
        if(seriesId != null && !("".equals(seriesId))) {
            if(seriesName == null) {
                // Placeholder title, replaced by the loaded series name once WHAT_LOAD_SUCCEED is
                // handled.
                seriesName = "星宝书系列";
            }

            adapter = new DorveTraAllAdapter(this, dorveTraListItemCallback, null);
            // Puts the adapter's more-items footer into its ended state before any data exists;
            // nothing in this class starts it again.
            adapter.getMoreUI().endLoading(false, null);
            Context context = this.getApplicationContext();
            this.mainLayout = new RelativeLayout(context);
            Utils.setStatusBar(this, mainLayout);
            // -1 is the colour int for opaque white.
            this.mainLayout.setBackgroundColor(-1);
            this.setContentView(this.mainLayout);
            this.titleUI = HomeTitleUI.setup(this, this.mainLayout, Manager.getUiScale(this), this.homeTitleUICallback, true);
            this.titleUI.setId(R.id.hometitleui);
            this.titleUI.setTitle(seriesName);
            this.listView = new ListView(context);
            this.listView.setCacheColorHint(16777215);
            this.listView.setSelector(R.color.transparent);
            this.listView.setDividerHeight(0);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            // The list sits below the title bar, and the same params are given to the loading view
            // so it covers exactly the list area.
            layoutParams.addRule(RelativeLayout.BELOW, this.titleUI.getId());
            this.listView.setLayoutParams(layoutParams);
            this.mainLayout.addView(this.listView);
            this.loadingUI = LoadingUI.setup(this, this.mainLayout, Manager.getUiScale(this), this.loadingUICallback);
            this.loadingUI.setLayoutParams(layoutParams);
            this.titleUI.setOptionImg(R.drawable.park_title_brieficon, 60, 60);
            AudioPlayingAniUI.setup(this, this.mainLayout, Manager.getUiScale(this), 0, 0, 0, 0);
            super.onCreate(savedInstanceState);
            // Waits 150 ms on the worker thread before requesting; a reload from the loading view
            // passes 0.
            this.loadData(150);
            // Paired with the removal in onDestroy.
            Manager.getInstance().getDownloadClient().addViewDownloadListener(this.adapter);
        } else {
            super.onCreate(savedInstanceState);
            Toast.makeText(this, "抱歉，当前页面数据错误，请重新获取！", Toast.LENGTH_LONG).show();
            this.finish();
        }

		
	}

	@Override
	public String getTongjiPageName() {
		return "星宝书-系列内容列表";
	}

	private void loadData(final int delay) {
		// Sent before the pool task is queued, so the list is cleared and the loading view is
		// shown before any result message can arrive.
		this.uiHandler.sendEmptyMessage(UIHandler.WHAT_LOAD_START);

		ManagerInterface.threadPool.execute(new Runnable() {
			public void run() {
				try {
					Thread.sleep(delay);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				// The default 3 equals WHAT_LOAD_NETERROR, so any unmatched case ends there; for
				// example, result 1 whose object is not a DorveTraSeries is reported as a network
				// error.
				int what = 3;
				String message = null;
				if (Manager.checkUserData()) {
					ResponseMessage resMessage = ResourceService
							.xlData(resType, seriesId, null, 0);
					int result = HttpClient.analyzeResponseResult(resMessage);
					if (result == 1 && resMessage.getObj() != null
							&& resMessage.getObj() instanceof DorveTraSeries) {
						what = UIHandler.WHAT_LOAD_SUCCEED;
					} else if (result == 3 && resMessage.getObj() != null
							&& resMessage.getObj() instanceof DorveTraSeries) {
						what = UIHandler.WHAT_LOAD_SUCCEED;
						message = "网络数据加载失败，请稍后再试！";
					} else if (result == 2) {
						what = UIHandler.WHAT_LOAD_FAILED;
						message = resMessage.getMessage();
					} else if (result == 0) {
						what = UIHandler.WHAT_LOAD_NETERROR;
					}

					if (what == UIHandler.WHAT_LOAD_SUCCEED) {
						// series is assigned on the worker thread before the message is sent, so
						// the handler reads it only after this write.
						series = (DorveTraSeries) resMessage.getObj();
						series.checkDorvetraDownState();
					}
				} else {
					what = UIHandler.WHAT_LOAD_FAILED;
					message = "用户信息获取失败";
				}

				uiHandler.obtainMessage(what, message).sendToTarget();
			}
		});
	}

	private UIHandler uiHandler = new UIHandler(this);
	private DorveTraListItemUI.Callback dorveTraListItemCallback = new DorveTraListItemUI.Callback() {
		public void openDetailAct(final DorveTraBean dorveTraInfo) {
			DorveTraDetailActivity
					.startCuActivity(context, dorveTraInfo.getOrid(), false);
		}

		// Store items use their sprice. A paid item for a user who is neither in
		// Constant.MEMBERIDS nor a past buyer goes to the resource page; everything else goes
		// through NormalPurchase. For example, sprice 0 always reaches transact(0, 0).
		public void down(DorveTraBean dorveTraInfo) {
			if (dorveTraInfo != null) {
				int sprice = 0;
				if (dorveTraInfo instanceof DorveTraStoreBean) {
					sprice = ((DorveTraStoreBean) dorveTraInfo).getSprice();
					if (sprice != 0 && !Manager.getIdentify().isSuchMember(
							Constant.MEMBERIDS)
							&& !PurchasedDorveTra.isPurchased(dorveTraInfo
									.getOrid())) {
						XbResourceType.startResourceActivity(
								DorveTraSeriesActivity.this, dorveTraInfo);
					} else {
						NormalPurchase np = new NormalPurchase(
								DorveTraSeriesActivity.this, dorveTraInfo,
								DorveTraSeriesActivity.this, iPurchase);
						np.transact(0, sprice);
					}
				} else {
					// Items that are not store beans are transacted without a price argument.
					NormalPurchase np = new NormalPurchase(
							DorveTraSeriesActivity.this, dorveTraInfo,
							DorveTraSeriesActivity.this, iPurchase);
					np.transact(0);
				}

			}
		}

		public void openBook(final DorveTraBean dorveTraInfo) {
			// With pricetype 1 the book opens directly. Otherwise the server is asked first and
			// the reply is routed through the handler, because the check runs off the UI thread.
			if (Constant.pricetype == 1) {
				Intent newintent;
				newintent = new Intent(DorveTraSeriesActivity.this,
						OpenBookAct.class);
				newintent.putExtra("com.dorvetra.park.BOOK_ID",
						dorveTraInfo.getOrid());
				newintent.putExtra("com.dorvetra.park.BOOK_NAME",
						dorveTraInfo.getName());
				newintent.putExtra("com.dorvetra.park.TO_STORE", false);
				newintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				newintent.putExtra("com.dorvetra.park.activity", dorveTraInfo);
				startActivity(newintent);
			} else {
				final String orid = dorveTraInfo.getOrid();
				final int resType = dorveTraInfo.getResType();
				ManagerInterface.threadPool.execute(new Runnable() {
					public void run() {
						ResponseMessage readBookResponse = ResourceService
								.canReadBook(orid, resType);
						int result = HttpClient
								.analyzeResponseResult(readBookResponse);
						if (result == 1) {
							Message msg = uiHandler.obtainMessage(
									UIHandler.MSG_WHAT_CAN_OPEN_DORVETRA,
									dorveTraInfo);
							msg.sendToTarget();
						} else {
							Message msg = uiHandler.obtainMessage(
									UIHandler.MSG_WHAT_CAN_NOT_OPEN_DORVETRA,
									dorveTraInfo);
							msg.sendToTarget();
						}
					}
				});
			}

		}
	};
	private HomeTitleUI.Callback homeTitleUICallback = new HomeTitleUI.Callback() {
		public void onBackClick() {
			DorveTraSeriesActivity.this.finish();
		}

		public void onSeachClick() {
		}

		public void onOptionClick() {
			// the series is only known once loading has succeeded
			if (series == null) {
				return;
			}
			Intent intent = new Intent(context, XingVideoBriefAct.class);
			intent.putExtra("com.dorvetra.cinema.brief", series.getSummary());
			intent.putExtra("com.dorvetra.cinema.name", series.getName());
			DorveTraSeriesActivity.this.startActivity(intent);
		}
	};
	private LoadingUI.Callback loadingUICallback = new LoadingUI.Callback() {
		public void reload() {
			DorveTraSeriesActivity.this.loadData(0);
		}
	};
	/**
	 * Holds the activity only weakly, so messages that arrive after it has been collected are
	 * passed to the base handler and otherwise ignored.
	 */
	private static class UIHandler extends Handler {
		private WeakReference<DorveTraSeriesActivity> ref;
		protected static final int WHAT_LOAD_START = 0;
		protected static final int WHAT_LOAD_SUCCEED = 1;
		protected static final int WHAT_LOAD_FAILED = 2;
		protected static final int WHAT_LOAD_NETERROR = 3;
		protected static final int MSG_WHAT_CAN_OPEN_DORVETRA = 7;
		protected static final int MSG_WHAT_CAN_NOT_OPEN_DORVETRA = 8;

		UIHandler(DorveTraSeriesActivity act) {
			this.ref = new WeakReference<DorveTraSeriesActivity>(act);
		}

		public void handleMessage(Message msg) {
			DorveTraSeriesActivity act = this.ref
					.get();
			if (act == null) {
				super.handleMessage(msg);
			} else {
				switch (msg.what) {
				case WHAT_LOAD_START:
					// Detaching the adapter hides the old rows while the loading view is shown,
					// including on reloads.
					act.listView.setAdapter(null);
					act.loadingUI.startLoading(null);
					break;
				case WHAT_LOAD_SUCCEED:
					if (act.series == null || act.series.getItems() == null
							|| act.series.getItems().size() == 0) {
						Toast.makeText(act, "系列内容为空", Toast.LENGTH_SHORT).show();
					}

					act.loadingUI.succeedLoading();
					act.titleUI.setTitle(act.series.getName());
					// Data is set before the adapter is attached, so the list first lays out with
					// the complete item list.
					act.adapter.setData(act.series.getItems());
					act.listView.setAdapter(act.adapter);
					// Only the result-3 path attaches a string here; a plain success carries null.
					if (msg.obj != null && msg.obj instanceof String) {
						Toast.makeText(act, (String) msg.obj, Toast.LENGTH_SHORT).show();
					}
					break;
				case WHAT_LOAD_FAILED:
					// For WHAT_LOAD_FAILED, obj is either the server's message (result 2) or the
					// fixed user-data text set by loadData.
					act.loadingUI.failedLoading("!-_-加载失败："
							+ msg.obj + ",轻触屏幕重试！");
					break;
				case WHAT_LOAD_NETERROR:
					act.loadingUI.failedLoading("!-_-由于网络原因加载失败，请检查网络后重试！");
					break;
				case MSG_WHAT_CAN_OPEN_DORVETRA:
					DorveTraBean dorveTraInfo = (DorveTraBean) msg.obj;
					Intent newintent;
					newintent = new Intent(act.context, OpenBookAct.class);
					newintent.putExtra("com.dorvetra.park.BOOK_ID",
							dorveTraInfo.getOrid());
					newintent.putExtra("com.dorvetra.park.BOOK_NAME",
							dorveTraInfo.getName());
					newintent.putExtra("com.dorvetra.park.TO_STORE", false);
					// The activity's context is used here, so the intent matches the direct path
					// in openBook.
					newintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					newintent.putExtra("com.dorvetra.park.activity",
							dorveTraInfo);
					act.startActivity(newintent);
					break;
				case MSG_WHAT_CAN_NOT_OPEN_DORVETRA:
					DorveTraBean dorveTraInfo2 = (DorveTraBean) msg.obj;
					// When reading is not allowed, the item's detail page opens instead of the
					// book.
					act.dorveTraListItemCallback.openDetailAct(dorveTraInfo2);
					break;
				}
				super.handleMessage(msg);
			}
		}
	}

	@Override
	public void requestDownload(String id, String name, String url, int type) {
		// Download requests from the reload utility and purchase helper are forwarded unchanged to
		// the shared download client.
		Manager.getInstance().getDownloadClient()
				.requestDownload(id, name, url, type);
	}

	/**
	 * Purchase outcomes are reported back through these methods; the dialog methods delegate to
	 * this activity's own progress dialog.
	 */
	private NormalPurchase.IDorvetraPurchase iPurchase = new NormalPurchase.IDorvetraPurchase() {
		public void onPaySucceed() {
		}

		// A lack of funds sends the user to the coin page and shows a toast.
		public void onInsufficient() {
			XbResourceType.startXingbiAct(DorveTraSeriesActivity.this);
			Toast.makeText(DorveTraSeriesActivity.this, "您的金币不足~",
					Toast.LENGTH_SHORT).show();
		}

		public void dismissProgressDialog() {
			DorveTraSeriesActivity.this.dismissProgressDialog();
		}

		public void showProgressDialog(String message,
				boolean indeterminateDrawable) {
			DorveTraSeriesActivity.this.showProgressDialog(message,
					indeterminateDrawable);
		}
	};

	private void showProgressDialog(String message,
			boolean indeterminateDrawable) {
		// Repeated calls only update the message and mode of the existing dialog, and show it only
		// if it is hidden.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
		}
		progressDialog.setMessage(message);
		progressDialog.setIndeterminate(indeterminateDrawable);
		// The dialog cannot be dismissed by the user; it closes only through
		// dismissProgressDialog.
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
	protected void onDestroy() {
		// Closes any open purchase dialog before the window goes away, then drops the download
		// listener added in onCreate.
		dismissProgressDialog();
		Manager.getInstance().getDownloadClient()
				.removeViewDownloadListener(adapter);
		super.onDestroy();
	}
}
