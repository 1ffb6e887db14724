package com.dorvetra.dorvetra.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.dorvetra.common.Manager;
import com.dorvetra.common.ManagerInterface;
import com.dorvetra.common.ShareData;
import com.dorvetra.common.XbResourceType;
import com.dorvetra.dorvetra.bean.DorveTraStoreBean;
import com.dorvetra.dorvetra.cache.CacheCleaner;
import com.dorvetra.dorvetra.helper.NormalPurchase;
import com.dorvetra.dorvetra.helper.PurchasedDorveTra;
import com.dorvetra.dorvetra.ui.DorveTraDetailUI;
import com.dorvetra.parentclass.Bean.ParentClassBean;
import com.dorvetra.park.activity.BaseActivity;
import com.dorvetra.park.activity.OpenBookAct;
import com.dorvetra.park.activity.SNSShareActivity;
import com.dorvetra.park.common.Constant;
import com.dorvetra.park.net.ResponseMessage;
import com.dorvetra.park.service.ResourceService;
import com.dorvetra.service.download.DownloadRequestInterface;
import com.dorvetra.special.bean.SpecialBean;

import java.lang.ref.WeakReference;

/**
 * A book's detail page: loads the book, and from it shares, buys, downloads or opens it.
 */
public class DorveTraDetailActivity extends BaseActivity implements DorveTraDetailUI.Callback, DownloadRequestInterface {

	public static final String INTENT_ORID = "com.dorvetra.dorvetra.activity.DorveTraDetailActivity.INTENT_ORID";
	/** Set after a purchase, so the page shown next reloads the book. */
	public static boolean needRefresh = false;

	private String orid;
	private DorveTraDetailUI detailUI;
	private ProgressDialog progressDialog;
	private UIHandler uiHandler = new UIHandler(this);

	public static void startCuActivity(Context context, String orid, boolean newTask) {
		Intent intent = new Intent(context, DorveTraDetailActivity.class);
		intent.putExtra(INTENT_ORID, orid);
		// A context that is not an Activity needs NEW_TASK, or startActivity throws.
		if (newTask || !(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A special listing sends a SpecialBean instead of an orid. Then isSpecial is 1 for the
		// UI.
		orid = getIntent().getStringExtra(INTENT_ORID);
		int isSpecial = 0;
		SpecialBean special = (SpecialBean) getIntent().getSerializableExtra("special");
		if (orid == null && special != null) {
			orid = special.getOrid();
			isSpecial = 1;
		}
		detailUI = new DorveTraDetailUI(this, Manager.getUiScale(this), this, isSpecial);
		setContentView(detailUI);
		super.onCreate(savedInstanceState);
		// Added here and removed in onDestroy, so the download client does not keep the view after
		// the page closes.
		Manager.getInstance().getDownloadClient().addViewDownloadListener(detailUI);
		loadDetail();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// needRefresh is static, so the first detail page to resume takes it. That page drops its
		// cached entry so loadDetail asks the server again.
		if (needRefresh) {
			needRefresh = false;
			CacheCleaner.clear(orid);
			loadDetail();
		}
	}

	@Override
	protected void onDestroy() {
		Manager.getInstance().getDownloadClient().removeViewDownloadListener(detailUI);
		super.onDestroy();
	}

	@Override
	public String getTongjiPageName() {
		return "星书详情";
	}

	private void loadDetail() {
		// A cached book is shown at once, with no loading state and no request.
		DorveTraStoreBean cached = CacheCleaner.get(orid);
		if (cached != null) {
			detailUI.setDorvetra(cached);
			return;
		}
		detailUI.startLoading();
		// The request runs on the pool thread. Results come back through uiHandler, made on the
		// main thread, so the views are touched only there.
		ManagerInterface.threadPool.execute(new Runnable() {
			@Override
			public void run() {
				ResponseMessage rm = ResourceService.xqData(48, orid, null);
				// A load counts only with HTTP 200, result 0 and a DorveTraStoreBean, and only
				// such a book is cached.
				if (rm != null && rm.getStatusCode() == 200 && rm.getResult() == 0 && rm.getObj() instanceof DorveTraStoreBean) {
					CacheCleaner.put((DorveTraStoreBean) rm.getObj());
					uiHandler.obtainMessage(UIHandler.MSG_LOAD_SUCCEED, rm.getObj()).sendToTarget();
				} else {
					// A transport failure passes a null message. A refusal from the server passes
					// its message on to failedLoading.
					uiHandler.obtainMessage(UIHandler.MSG_LOAD_FAILED, rm == null || rm.getStatusCode() != 200 ? null : rm.getMessage()).sendToTarget();
				}
			}
		});
	}

	@Override
	public void share(DorveTraStoreBean info) {
		SNSShareActivity.share(this, new ShareData(info.getResType(), info.getOrid(), info.getName(), info.getBrief(), info.getThumbUrl(false)), null);
	}

	@Override
	public void buy(DorveTraStoreBean info) {
		Intent intent = new Intent(this, DorveTraPayActivity.class);
		intent.putExtra(DorveTraPayActivity.INTENT_XBRESOURCE, info);
		startActivity(intent);
	}

	@Override
	public void freeDown(DorveTraStoreBean info, int txt_id) {
		// A priced book goes to payment unless the user is a member or has bought it.
		if (info.getSprice() != 0 && !Manager.getIdentify().isSuchMember(Constant.MEMBERIDS) && !PurchasedDorveTra.isPurchased(info.getOrid())) {
			buy(info);
		} else {
			// Members, past buyers and free books go through transact with the listed price.
			new NormalPurchase(this, info, this, iPurchase).transact(0, info.getSprice());
		}
	}

	@Override
	public void openDorvetra(DorveTraStoreBean info) {
		Intent i = new Intent(this, OpenBookAct.class);
		i.putExtra("com.dorvetra.park.BOOK_ID", info.getOrid());
		i.putExtra("com.dorvetra.park.BOOK_NAME", info.getName());
		i.putExtra("com.dorvetra.park.TO_STORE", false);
		i.putExtra("com.dorvetra.park.activity", info);
		startActivity(i);
	}

	@Override
	public void clickClass(ParentClassBean classBean) {
		XbResourceType.startResourceActivity(this, classBean);
	}

	@Override
	public void reload() {
		loadDetail();
	}

	@Override
	public void close() {
		finish();
	}

	/**
	 * These callbacks of DorveTraDetailUI.Callback do nothing on this page.
	 */
	@Override
	public void vipGet(DorveTraStoreBean info) {
	}

	@Override
	public void rdoSubmit() {
	}

	@Override
	public void getSMSVerifyCode() {
	}

	@Override
	public void bySubmit() {
	}

	@Override
	public void byunSubscribe() {
	}

	@Override
	public void getbySMSVerifyCode() {
	}

	@Override
	public void requestDownload(String id, String name, String url, int type) {
		Manager.getInstance().getDownloadClient().requestDownload(id, name, url, type);
	}

	/**
	 * Set when the activity is built, so it is ready before freeDown can run.
	 */
	private NormalPurchase.IDorvetraPurchase iPurchase = new NormalPurchase.IDorvetraPurchase() {
		@Override
		public void onPaySucceed() {
			detailUI.updateViewForDownAndPrice();
		}

		@Override
		public void onInsufficient() {
			XbResourceType.startXingbiAct(DorveTraDetailActivity.this);
			Toast.makeText(DorveTraDetailActivity.this, "您的金币不足~", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void showProgressDialog(String message, boolean cancelable) {
			// Only the last dialog is kept, and dismissProgressDialog closes only that one.
			progressDialog = ProgressDialog.show(DorveTraDetailActivity.this, null, message, true, cancelable);
		}

		@Override
		public void dismissProgressDialog() {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
	};

	/**
	 * Static with a weak reference, so a queued message does not keep a finished activity.
	 * Messages that arrive after it is gone are dropped.
	 */
	private static class UIHandler extends Handler {
		static final int MSG_LOAD_SUCCEED = 1;
		static final int MSG_LOAD_FAILED = 2;
		private WeakReference<DorveTraDetailActivity> ref;

		UIHandler(DorveTraDetailActivity activity) {
			ref = new WeakReference<DorveTraDetailActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			DorveTraDetailActivity act = ref.get();
			if (act == null) {
				return;
			}
			if (msg.what == MSG_LOAD_SUCCEED) {
				act.detailUI.succeedLoading();
				act.detailUI.setDorvetra((DorveTraStoreBean) msg.obj);
			} else if (msg.what == MSG_LOAD_FAILED) {
				act.detailUI.failedLoading((String) msg.obj);
			}
		}
	}
}
