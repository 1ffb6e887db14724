/*
 * Drives the bottom action bar of a picture book detail page from the loaded resourceDetail and
 * from download events. initViews creates the bar and its downloaded markers. initData picks the
 * slot texts and visibility from the resource's type, free flag and shelf state, and startDownload
 * creates a shelf row if needed and then requests the download. Between onCreate and onDestroy the
 * activity is registered with the shared download manager, and onState, onProgress and onError
 * redraw the bar for events matching the resource's orid. Both completion and errors end in
 * initData, which rebuilds the bar from scratch.
 */
package com.bribeno.module.dorvetra.activity;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dorvetra.bean.XbResource;
import com.dorvetra.common.AppServices;
import com.dorvetra.migu.R;
import com.dorvetra.util.Logger;
import com.dorvetra.util.ViewUtils;
import com.dorvetra.park.helper.DatabaseHelper;
import com.dorvetra.service.download.TaskItem;
import com.dorvetra.service.download.ViewDownloadListener;
import com.dorvetra.dorvetra.cache.CacheCleaner;
import com.bribeno.base.activity.BaseDetailActivity;
import com.bribeno.common.ProductTypeUtils;
import com.bribeno.module.dorvetra.ui.DorveTraDetailBottomUI;
import com.bribeno.webview.download.downloadbean.DownloadBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 互动绘本详情页
 */
public class DorveTraDetailActivity extends BaseDetailActivity implements
		ViewDownloadListener{

	protected ArrayList<WeakReference<ViewDownloadListener>> downloadListeners;
	DorveTraDetailBottomUI bottomUi;
	Activity activity;

	/**底部是付费还是免费阅读*/
	boolean isPaidResource;
	/**该资源是否已下载到本地*/
	boolean downloaded;
	/**是否在下载中*/
	boolean loading = false;
	private DatabaseHelper databaseHelper;
	Drawable leftDrawable,rightDrawable;
	private float density;


	@Override
	protected void onDestroy() {
		// The listener is removed before super.onDestroy, pairing with the registration made in
		// onCreate.
		AppServices.getInstance().getDownloadManager().removeViewDownloadListener(this);
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// density feeds the bar height in initViews and the strip height in onProgress, and
		// databaseHelper is read by initData and startDownload; both are set before super.onCreate
		// runs.
		density = AppServices.getDensity(this);
		activity = this;
		downloadListeners = new ArrayList<WeakReference<ViewDownloadListener>>();
		databaseHelper = AppServices.getInstance().getDatabaseHelper();
		super.onCreate(savedInstanceState);
		// From here on download callbacks can arrive for any resource, so each handler below
		// filters by the resource's orid.
		AppServices.getInstance().getDownloadManager().addViewDownloadListener(this);
	}


	/**
	 * Created when the activity is constructed, so it already exists when initViews hands it to
	 * the bottom bar.
	 */
	private DorveTraDetailBottomUI.BottomClickListener bottomClickListener = new BottomClickHandler(this);

	@Override
	public void initData() {
		// With no resourceDetail the bar is left exactly as it was.
		if (resourceDetail != null) {

			loading = false;
			// Only type 1 resources read the shelf state; for any other type downloaded keeps its
			// earlier value.
			if (resourceDetail.getResType() == 1) {
				// 状态 4 表示已下载完成
				downloaded = databaseHelper.getShelfBookDownState(resourceDetail.getOrid()) == XbResource.DOWNSTATE_DOWNLOADED;
			}
			// Not free: both slots show. Type 1 offers buying on the right and a trial read on the
			// left, marking the left text when downloaded. Type 100 offers buying on the left and
			// member reading on the right. Other types keep whatever texts the slots already held.
			if (resourceDetail.getIsFree() == 2) {//非免费资源

				bottomUi.leftRl.setVisibility(View.VISIBLE);
				bottomUi.rightRl.setVisibility(View.VISIBLE);
				isPaidResource = false;
				if (resourceDetail.getResType() == 1) {//互动绘本
					bottomUi.setRightText(ViewUtils.formatPrice(resourceDetail.getVprice()) + " 元购买","");
					bottomUi.setLeftText("试读","");
					if (downloaded) {
						bottomUi.leftText1.setCompoundDrawables(null, null, leftDrawable, null);//标示已下载
					}
				}
				else if (resourceDetail.getResType() == 100) {//会员及会员图书
					bottomUi.setLeftText(ViewUtils.formatPrice(resourceDetail.getVprice()) + " 元购买","");
					bottomUi.setRightText("免费阅读", "升级会员");
				}

			}else {
				// For free resources only type 1 gets texts: the left slot is hidden and the right
				// one reads alone, with the marker when downloaded. isPaidResource is true on this
				// path, and showDownloadedState uses it to choose the right slot.
				isPaidResource = true;
				if (resourceDetail.getResType() == 1) {//免费的互动绘本
					bottomUi.leftRl.setVisibility(View.GONE);
					bottomUi.rightRl.setVisibility(View.VISIBLE);
					bottomUi.setRightText("阅读","");
					if (downloaded){
						bottomUi.rightText1.setCompoundDrawables(null, null, rightDrawable, null);
					}
				}
			}
			// Album types hide the whole bar, whatever the slots above were set to.
			if (ProductTypeUtils.isAlbumType(resourceDetail.getResType())){
				bottomLayout.setVisibility(View.GONE);
			}
			else {
				bottomLayout.setVisibility(View.VISIBLE);
			}
			likeImage.setSelected(resourceDetail.isCollect());
			titleText.setText(resourceDetail.getTitle());
			// Hiding the progress strip here is what clears it when onError or showDownloadedState
			// calls initData after a download.
			bottomUi.progress.setVisibility(View.GONE);
		}
	}

	@Override
	protected void initViews() {
		bottomUi = new DorveTraDetailBottomUI(this, bottomLayout, bottomClickListener);
		// The downloaded marker beside the read text; setCompoundDrawables needs its bounds set.
		leftDrawable = ContextCompat.getDrawable(this, R.drawable.icon_downloaded_1);
		leftDrawable.setBounds(0, 0, leftDrawable.getIntrinsicWidth(), leftDrawable.getIntrinsicHeight());
		rightDrawable = ContextCompat.getDrawable(this, R.drawable.icon_downloaded_1);
		rightDrawable.setBounds(0, 0, rightDrawable.getIntrinsicWidth(), rightDrawable.getIntrinsicHeight());
		// The bar is 140 dp tall and pinned to the bottom; at density 3.0 that is (int)(140*3.0) =
		// 420 px. It stays hidden until initData makes it visible.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (140 * density));
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		bottomLayout.setLayoutParams(params);
		bottomLayout.setVisibility(View.GONE);
	}


	final void startDownload() {
		if (resourceDetail != null) {
			// The left slot is shown and the right one hidden first, because onProgress writes its
			// connecting and downloading texts into the left slot.
			loading = true;
			bottomUi.leftRl.setVisibility(View.VISIBLE);
			bottomUi.rightRl.setVisibility(View.GONE);
			// The cache for this orid is cleared before the shelf check and before the download
			// request.
			CacheCleaner.clear(resourceDetail.getOrid());
			DownloadBean bean = new DownloadBean(resourceDetail);
			// DOWNSTATE_NOEXIST means there is no shelf row yet. The row must exist before the
			// download starts, so a failed insert aborts the download.
			if (databaseHelper.getShelfBookDownState(resourceDetail.getOrid()) == XbResource.DOWNSTATE_NOEXIST) {
				if (!databaseHelper.insertShelfBookFromDownload(bean, true)){//如果数据库插入失败，不允许下载
					if (activity != null)
						Toast.makeText(activity, "数据库插入失败", Toast.LENGTH_SHORT).show();
					// Returning here skips the download request, and the bar keeps the layout set
					// above until initData runs again.
					return;
				}
			}
			String url = bean.getUrl();
			// The download is keyed by orid, the same key that onState and onProgress compare
			// against.
			AppServices.getInstance().getDownloadManager().requestDownload(resourceDetail.getOrid(), resourceDetail.getTitle(), url, 1);
		}
	}

	@Override
	public String getPageName() {
		// Album types get the album page name; every other type gets the single book name.
		return ProductTypeUtils.isAlbumType(resType) ? "互动绘本专辑详情页" : "互动绘本详情页";
	}

	/**
	 * initData runs first because it redraws the bar. downloaded is then forced to true, since
	 * initData may have read a state that was not yet DOWNSTATE_DOWNLOADED.
	 */
	private void showDownloadedState() {
		//变为阅读 改为已下载状态
		initData();
		downloaded = true;
		// initData sets isPaidResource true only on the free path, where the right slot is the one
		// shown, so the marker goes there; otherwise it goes on the left trial text.
		if (isPaidResource){
			bottomUi.rightText1.setCompoundDrawables(null, null, rightDrawable, null);
		}
		else {
			bottomUi.leftText1.setCompoundDrawables(null, null, leftDrawable, null);
		}
	}
	/**
	 * 下载状态通知
	 */
	@Override
	public void onState(String orid, int state) {
		// Events for other resources are ignored.
		if (orid != null && resourceDetail != null && orid.equals(resourceDetail.getOrid())) {
			TaskItem task = AppServices.getInstance().getDownloadManager().getTask(orid);
			int percent = 0;
			if (task != null){
				// The task's own state replaces the passed state whenever the task is known.
				// percent comes only from the task, so with no task a RUNNING event draws 0
				// percent, which onProgress shows as the connecting text.
				state = task.getState();
				percent = task.getPercent();
			}
			// PREPARE shows the connecting text at 0 percent, RUNNING shows real progress, and DONE
			// means the download is complete. ERROR and any unknown state rebuild the bar. NEW, WAIT
			// and PAUSED leave the bar unchanged.
			switch (state) {
				case TaskItem.TASK_STATE_NEW:
					break;
				case TaskItem.TASK_STATE_WAIT:
					break;
				case TaskItem.TASK_STATE_PREPARE:
					onProgress(orid, 0);
					break;
				case TaskItem.TASK_STATE_RUNNING:
					onProgress(orid, percent);
					break;
				case TaskItem.TASK_STATE_PAUSED:
					break;
				case TaskItem.TASK_STATE_DONE:
					//变为阅读
					showDownloadedState();
					break;
				case TaskItem.TASK_STATE_ERROR:
					onError(orid,state);//出错时，再次同步一下UI
					break;
				default:
					onError(orid, state);//出错时，再次同步一下UI
					break;
			}
		}
	}


	@Override
	public void onProgress(String orid, int pe) {
		if (orid != null && resourceDetail != null && orid.equals(resourceDetail.getOrid())) {
			// The strip is hidden by initData and appears with the first progress event.
			if (bottomUi.progress.getVisibility() == View.GONE) {
				bottomUi.progress.setVisibility(View.VISIBLE);
			}
			Logger.log("cjp", "pe =="+ pe);
			// The width scales from 0 to the screen width in px across 0 to 100 percent. For
			// example, 50 percent on a 1080 px wide screen gives 50*1080/100 = 540 px.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(pe * getResources().getDisplayMetrics().widthPixels / 100, (int)(8 * density));
			// The strip is 8 dp tall, for example (int)(8*3.0) = 24 px at density 3.0, with a 1 px
			// top margin.
			params.topMargin = 1;
			bottomUi.progress.setLayoutParams(params);
			// The right slot is hidden and the left one shows the status text, the same layout
			// startDownload sets.
			bottomUi.rightRl.setVisibility(View.GONE);
			bottomUi.leftRl.setVisibility(View.VISIBLE);
			// Exactly 0 means still connecting; any other value, such as 1, shows the downloading
			// text.
			if (pe == 0) {
				bottomUi.setLeftText("资源连接中,请稍后...","");
			} else {
				bottomUi.setLeftText("下载中...","");
			}

		}
	}

	@Override
	public void onError(String orid, int error) {
		// Both arguments are ignored. The bar is rebuilt from resourceDetail and the shelf state,
		// which also resets loading and hides the progress strip.
		initData();
	}

	@Override
	public void onDelete(String orid) {
		// Delete, task creation and list events leave this page unchanged.
		return;
	}

	@Override
	public void onCreateDownloadTask(String orid) {
		return;
	}

	@Override
	public void onList() {
		return;
	}

}
