/*
 * Shows the software update screen, which runs in one of two modes. When intent extras are
 * present, the caller already knows a newer version, so its details are shown and the user can
 * download it. When there are no extras, the installed version is shown and the server is asked
 * for a newer one. UpdateHandler receives both check results (ResponseMessage) and download
 * outcomes (File or failure) and relabels the action button. onClick then branches on that
 * button's tag and text. The static fields upgradeVersionCode, upgradeVersionMini and packageUrl
 * carry the target version to the static reportUpdateStatus, and needUpdate decides what back and
 * exitUpdate do.
 */
package com.dorvetra.park.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvetra.bean.VersionInfo;
import com.dorvetra.common.AppConfig;
import com.dorvetra.common.ManagerInterface;
import com.dorvetra.common.AppServices;
import com.dorvetra.common.CommonConfig;
import com.dorvetra.common.Identify;
import com.dorvetra.common.Manager;
import com.dorvetra.migu.R;
import com.dorvetra.migu.util.ToastUtil;
import com.dorvetra.mine.HomeActivity;
import com.dorvetra.park.net.HttpClient;
import com.dorvetra.park.net.NameValuePair;
import com.dorvetra.park.net.ResponseMessage;
import com.dorvetra.park.ui.UpdateDialog;
import com.dorvetra.service.download.UpdateDownloadTask;
import com.dorvetra.ui.TitleBarView;
import com.dorvetra.ui.XbLabelView;
import com.dorvetra.ui.XbLayout;
import com.dorvetra.ui.XbMessageBox;
import com.dorvetra.util.PrefUtil;
import com.dorvetra.util.Utils;
import com.dorvetra.dorvetra.ConnectionChangeReceiver;
import com.bribeno.base.ui.AlertDialogBuilder;
import com.weldadex.mediaplay.NetworkUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.UUID;

public class UpdateAct extends BaseActivity implements View.OnClickListener, TitleBarView.OnTitleBarListener {
	/**普通更新提醒*/public static final int TYPE_NORMAL = 1;
	/**可选更新提醒*/public static final int TYPE_OPTIONAL = 2;
	/**强制更新提醒*/public static final int TYPE_FORCE = 3;
	/**
	 * designMargin is in design units and is multiplied by density wherever it is used, for
	 * example as the gap between the banner and the version label.
	 */
	private static final int designWidth = 428;
	private static final int designMargin = 40;
	
	/**
	 * Compared against Message.what in UpdateHandler; STATUS_OK marks both a successful check and
	 * a finished download, and the type of msg.obj tells them apart.
	 */
	public static final int STATUS_OK = 200; //成功
	public static final int STATUS_DOWNLOAD_FAILED = 201;//下载失败
	/**
	 * Static so that reportUpdateStatus, which has no instance, can read it; it is set only from
	 * intent extras and otherwise keeps the last value assigned, or null.
	 */
	public static String upgradeVersionCode;//最新版本长整型
	public static String upgradeVersionMini;//最新版本字符串;
	private UpdateDownloadTask downloadTask;
	private static final int ACTION_CHECK = 1;
	private static final int ACTION_RETRY = 2;
	private File apkFile;
	private RelativeLayout topLayout;
	private RelativeLayout spareLayout;
	private RelativeLayout progressLayout;
	private XbLabelView actionButton;
	private XbLabelView autoUpdateButton;
	private XbLabelView versionLabel;
	private XbLabelView hintLabel;
	private TextView messageView;
	private RelativeLayout progressTrack;
	private TextView progressText;
	/**
	 * Static and package-visible; it is filled from the extras and then used as the single
	 * download URL in startDownload and in the status report.
	 */
	static String packageUrl;
	private float density;
	/**
	 * Set when extras exist; it selects the label colour and text, hides or shows the auto-update
	 * button, skips the server check and changes what back does.
	 */
	private boolean fromIntent = false;
	private String extraInfo;
	private ConnectionChangeReceiver networkReceiver;
	public CommonConfig commonConfig;
	private XbMessageBox overlay;
	/**
	 * Read with getInt, so it is 0 when the key or the whole bundle is absent; handleBack and
	 * exitUpdate act only on 2 and 3.
	 */
	private int needUpdate;//1 不更新 2更新 3强制
	private UpdateDialog updateDialog = null;
	
	final UpdateHandler updateHandler = new UpdateHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Two layers: contentLayout takes children placed by explicit layout() coordinates, while
		// rootLayout positions the progress area and info text through RelativeLayout rules.
		RelativeLayout rootLayout = new RelativeLayout(this);
		XbLayout contentLayout = new XbLayout(this);
		contentLayout
				.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		rootLayout.addView(contentLayout);
		contentLayout.setBackgroundColor(0xFFF5F5F5);
		
		TitleBarView titlebarView = new TitleBarView(this, this);
		titlebarView.title = "软件更新";
		titlebarView.barColor = 0xFF55C9C4;
		// Above API 19 the title bar sits at the very top; on older versions it is pushed down by
		// the status bar height, so its bottom becomes barHeight plus that height.
		if (Build.VERSION.SDK_INT > 19) {//API 19以上 标题栏不下移状态栏高度
			titlebarView.layout(0, 0, AppServices.getScreenWidth(this), TitleBarView.barHeight);
		}else {
			titlebarView.layout(0, Utils.getStatusBarHeight(this), AppServices.getScreenWidth(this), TitleBarView.barHeight + Utils.getStatusBarHeight(UpdateAct.this));
		}
		
		contentLayout.addView(titlebarView);
		
		density = AppServices.getScreenDensity(this);
		// Sizes are in design units scaled by screen density; with density 2, buttonHeight is 200
		// px, margins and paddings are 40 px, and bannerTop is 324 px plus the title bar height.
		int buttonHeight = Math.round(100 * density);
		int labelMargin = Math.round(20 * density);
		int padding = Math.round(20 * density);
		int y = TitleBarView.barHeight + padding;
		int bannerTop = (int) (162 * density) + TitleBarView.barHeight;
		int visibleWidth = AppServices.getScreenWidth(this) - labelMargin;
		int buttonPadding = Math.round(20 * density);
		int rowTop = y + padding;
		//添加版本label
		versionLabel = new XbLabelView(this);
		versionLabel.textSize = 36* density;
		versionLabel.backgroundColor = Color.TRANSPARENT;
		//版本显示
		StringBuilder versionText = new StringBuilder();
		
		// Extras must include versionName, since replace is called on it directly; needUpdate and
		// packageUrl also come only from here.
		Bundle bundle=getIntent().getExtras();
		String info;
		if (bundle!= null) {
			upgradeVersionCode = bundle.getString("upgradeVersionCode");
			upgradeVersionMini = bundle.getString("upgradeVersionMini");
			fromIntent = true;
			versionLabel.textColor = Color.RED;
			// Strips a fixed app-name prefix so that only the version number follows the leading
			// v.
			String versionName = bundle.getString("versionName").replace("星宝乐园", "");
			packageUrl = bundle.getString("packageUrl");
			needUpdate = bundle.getInt("needUpdate");
			Log.d("updatetest", "--needUpdate------"+needUpdate);
			info = bundle.getString("info");
			versionText.append("检测到新版本 v").append(versionName);
			
		}else {
			versionLabel.textColor = 0xFF666666;
			versionText.append("当前版本 ");
			// Falls back to a fixed message if the package lookup throws; the info text stays
			// empty in this branch.
			try {//获取当前版本号
				PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
				versionText.append('v').append(packageInfo.versionName);
			} catch (PackageManager.NameNotFoundException e) {
				versionText.append("- 未能检测到版本号");
			}
			info = "";
		}
		versionLabel.text = versionText.toString();
		versionLabel.gravity = Gravity.CENTER;
		// The label spans one button height and starts designMargin*density below bannerTop.
		versionLabel.layout(labelMargin, (int) (designMargin * density) + bannerTop,
				visibleWidth, bannerTop + buttonHeight + (int) (designMargin * density));
		y = rowTop + buttonHeight * 2;
		contentLayout.addView(versionLabel);
		
		int y2 =  Math.round(500 * density);
		
		// Puts the action button's bottom edge two paddings plus a button height above the screen
		// bottom, less the status bar from API 19; with a 1920 px screen, density 3 and no status
		// bar, y = 1920 - 120 - 300 = 1500.
		if (Build.VERSION.SDK_INT>=19) {
			y = AppServices.getScreenHeight(this) - padding*2 - buttonHeight - Utils.getStatusBarHeight(UpdateAct.this);
		}else {
			y = AppServices.getScreenHeight(this) - padding*2 - buttonHeight;
		}
		actionButton = new XbLabelView(this);
		actionButton.setOnClickListener(this);
		// Ids 1 and 2 are what onClick uses to tell the action button from the store button.
		actionButton.setId(1);
		
		// Only here is the tag set up front; without extras the tag and text are set later by
		// checkUpdate and the handler.
		if (fromIntent) {
			actionButton.text = "下载更新";
			actionButton.backgroundColor = 0xFFFF9402;
			actionButton.setHilighted(0xFF0066CC);
			actionButton.setTag("update");
		}

		actionButton.textSize = versionLabel.textSize;
		actionButton.textColor = Color.WHITE;
		actionButton.cornerRadius = 10;
		actionButton.gravity = Gravity.CENTER;
		actionButton.padding = buttonPadding;
		actionButton.layout(labelMargin, y - buttonHeight, visibleWidth, y);
		
		contentLayout.addView(actionButton);
		
		// Moves y up by one button plus padding, so the auto-update button sits directly above the
		// action button.
		y -= (buttonHeight + padding);
		autoUpdateButton = new XbLabelView(this);//自动更新按钮
		autoUpdateButton.setOnClickListener(this);
		autoUpdateButton.setId(2);
		autoUpdateButton.text = "自动更新（推荐）";
		autoUpdateButton.backgroundColor = 0xFF7BB658;
		autoUpdateButton.setHilighted(0xFF0066CC);
		// Stays hidden in manual mode until a check reports needUpdate 2.
		if (!fromIntent) {
			autoUpdateButton.setVisibility(View.GONE);
		}
		autoUpdateButton.textSize = versionLabel.textSize;
		autoUpdateButton.textColor = Color.WHITE;
		autoUpdateButton.cornerRadius = 10;
		autoUpdateButton.gravity = Gravity.CENTER;
		autoUpdateButton.padding = buttonPadding;
		autoUpdateButton.layout(labelMargin, y - buttonHeight, visibleWidth, y);
		//进度条刷新
		spareLayout = new RelativeLayout(this); 
		// onClick handles only ids 1 and 2, so a tap on this progress area does nothing.
		spareLayout.setId(444);
		spareLayout.setOnClickListener(this);
		// Narrower than the content by ten label margins, and anchored bottom-centre 200 density
		// units above the root's bottom edge.
		LayoutParams param = new LayoutParams(visibleWidth - labelMargin * 10, (int)(70 * density));
		param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		param.addRule(RelativeLayout.CENTER_HORIZONTAL);
		param.bottomMargin = (int) (200 * density);
		spareLayout.setLayoutParams(param);
		spareLayout.setVisibility(View.GONE);
		rootLayout.addView(spareLayout);
		
		//更新信息
		TextView infoTextView = new TextView(this);
		infoTextView.setTextColor(0xFF666666);
		infoTextView.setTextSize( TypedValue.COMPLEX_UNIT_PX,36 * density );
		infoTextView.setText(info);
		LayoutParams infolayout = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		infoTextView.setGravity(Gravity.LEFT);
		infolayout.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// Places the update notes one button height plus 60 units below bannerTop, just under the
		// version label.
		infolayout.topMargin = bannerTop + buttonHeight + (int) (60 * density);
		infoTextView.setLayoutParams(infolayout);
		rootLayout.addView(infoTextView);
		
		messageView = new TextView(this);//更新提醒
		messageView.setBackgroundColor(0x00ffffff);
		messageView.setTextColor(Color.WHITE);
		
		LayoutParams layout = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		layout.addRule(RelativeLayout.CENTER_IN_PARENT);
		messageView.setLayoutParams(layout);
		messageView.setGravity(Gravity.CENTER);
		
		progressTrack = new RelativeLayout(this);//进度条
		// The track starts at zero width and is passed, together with messageView, to the download
		// task, which receives both views when a download starts.
		LayoutParams dashLayout = new LayoutParams(0, (int)(70 * density));
		dashLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		dashLayout.addRule(RelativeLayout.CENTER_VERTICAL);
		progressTrack.setLayoutParams(dashLayout);
		spareLayout.addView(progressTrack);
		spareLayout.addView(messageView);
		
		progressText = new TextView(this);//更新提示语
		progressText.setText("更新中，请等候......");
		progressText.setTextColor(0xFF999999);
		progressText.setGravity(Gravity.CENTER);
		// Here y is the top of the auto-update row, so this text starts 28 units below that row's
		// bottom edge.
		progressText.layout(labelMargin, y + buttonHeight + (int) (28 * density),
				visibleWidth, buttonHeight * 2 + y + (int) (28 * density));
		progressText.setVisibility(View.GONE);
		contentLayout.addView(progressText);
		
		hintLabel = new XbLabelView(this);
		hintLabel.textColor = 0xFF999999;
		hintLabel.gravity = Gravity.BOTTOM | Gravity.LEFT;
		hintLabel.textSize = 28 * density;
		hintLabel.padding = 10;
		hintLabel.text = "如果应用商店暂未完成更新，请使用手动更新";
		hintLabel.layout(labelMargin, y + buttonHeight, 
				visibleWidth, y + buttonHeight * 2);
		
		setContentView(rootLayout);
		// Only manual mode queries the server; in intent mode the extras already describe the
		// update.
		if (! fromIntent) {//手动更新检测最新
			checkUpdate();
		}
		// The dialog is built hidden with the current needUpdate, and handleBack later switches
		// its mode so it can be shown.
		updateDialog = UpdateDialog.show(rootLayout, this, AppServices.getDialogScale(this), UpdateAct.this,needUpdate);
		updateDialog.hide();
		overlay = XbMessageBox.build(rootLayout, this);
	}
	
	private void checkUpdate(){
		// Greys out and disables the button while the check runs on the shared thread pool; the
		// handler rewrites text, colour and tag when a result arrives.
		actionButton.text = "正在检查更新...";
		actionButton.backgroundColor = 0xFF999999;
		actionButton.setClickable(false);
		ManagerInterface.threadPool.execute(new CheckUpdateTask(this));
	}
	
	@Override
	public String getTongjiPageName() {
		return "软件更新";
	}
	
	/**
	 * Back is consumed and sent to handleBack(0); every other key returns false without calling
	 * super.
	 */
	@Override
	public boolean onKeyDown(int code, KeyEvent event) {
		boolean consumed = false;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			handleBack(0);
			consumed = true;
		}
		return consumed;
	}
	
	@Override
	public void onClick(View view) {
		if (view.getId() == 1) {
			if("update".equals(view.getTag())){
				// The text doubles as state: the handler writes this label only after a download
				// finishes, so apkFile is set by then.
				if (actionButton.text.equals("点击安装")) {//下载完成 点击安装
					UpdateDownloadTask.installApk(apkFile, this);
					return;
				}
				if (!NetworkUtil.isNetworkAvailable(this)) {
					ToastUtil.showToast(UpdateAct.this, "无可用网络，请连接网络后重试！");
					return;
				}
				// On Wi-Fi the download starts at once; on other networks a confirm dialog asks
				// first, and its listener receives this activity.
				if (NetworkUtil.isWifiAvailable(this)){
					startDownload();
				}else {
					new AlertDialogBuilder().show(this, "下载提示", "当前为非wifi网络，是否继续下载", "继续", "关闭", new ConfirmDownloadListener(UpdateAct.this), 2, AppServices.getDialogStyle(this));
				}
			}else if ("recheck".equals(view.getTag())) {
				checkUpdate();
			}
		} else if (view.getId() == 2) {
			// Opens this package's page through the market URI scheme in a new task; if no
			// activity handles that URI, a toast suggests manual update.
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse("market://details?id=" + this.getPackageName()));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				overridePendingTransition(R.anim.slidein_rtl,R.anim.slideout_rtl);
			} catch (ActivityNotFoundException anfe) {
				Toast.makeText(this,"没有安装有效的应用商店哦~,您可以选择手动更新！",Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * Swaps the button for the progress views, then starts the task with packageUrl and, in
	 * parallel on the thread pool, reports the stored remark.
	 */
	final void startDownload() {
		actionButton.setVisibility(View.GONE);
		progressText.setVisibility(View.VISIBLE);
		spareLayout.setVisibility(View.VISIBLE);
		downloadTask = new UpdateDownloadTask(this, progressTrack, messageView,updateHandler);
		downloadTask.execute(new String[]{packageUrl});
		String remark=PrefUtil.getString(this, "remark");
		ManagerInterface.threadPool.execute(new RemarkTask(UpdateAct.this,remark));
	}
	
	/**
	 * Holds the activity weakly so that queued messages do not keep a destroyed screen in memory;
	 * messages that arrive after it is collected are dropped.
	 */
	static class UpdateHandler extends Handler {
		
		private WeakReference<UpdateAct> activityRef;
		
		UpdateHandler(UpdateAct act) {
			activityRef = new WeakReference<UpdateAct>(act);
		}
		
		@Override
		public void handleMessage(Message msg) {
			UpdateAct act = activityRef.get();
			if (act != null) {
				// The order of the checks matters: a File with STATUS_OK is a finished download,
				// STATUS_DOWNLOAD_FAILED restores the download button, and anything else is cast
				// to ResponseMessage as a check result.
				if (msg.obj instanceof File && msg.what == UpdateAct.STATUS_OK) {//文件下载完毕
					act.apkFile = (File)msg.obj;
					act.spareLayout.setVisibility(View.GONE);
					act.progressText.setVisibility(View.GONE);
					act.actionButton.setVisibility(View.VISIBLE);
					act.actionButton.text = "点击安装";
				} else if (msg.what == UpdateAct.STATUS_DOWNLOAD_FAILED) {
					act.spareLayout.setVisibility(View.GONE);
					act.progressText.setVisibility(View.GONE);
					act.actionButton.setVisibility(View.VISIBLE);
					act.actionButton.text = "下载更新";
				} else {
					ResponseMessage result = (ResponseMessage)msg.obj;
					
					// A result code of 0 means the server answered; needUpdate 2 in the returned
					// VersionInfo turns the button into a download with tag update, and any other
					// value reports the app as current.
					if (msg.what == UpdateAct.STATUS_OK) {
						if (result.getResult() == 0) {
							if(((VersionInfo) result.getObj()).needUpdate == 2){//2表示可更新
								act.versionLabel.text = "检测到新版本 v" + ((VersionInfo) result.getObj()).version.getVersionName().replace("星宝乐园", "");
								act.versionLabel.textColor = Color.RED;
								act.versionLabel.invalidate();
								act.actionButton.text = "下载安装";
								act.actionButton.backgroundColor = 0xFFCC0014;
								act.actionButton.setHilighted(0xFF0066CC);
								act.actionButton.setTag("update");
								act.autoUpdateButton.setVisibility(View.VISIBLE);
							}else{
							// This branch leaves the tag unset, so a later tap on the button
							// matches neither update nor recheck.
							act.actionButton.text = "已经是最新版本";
							act.autoUpdateButton.setVisibility(View.GONE);}
						} else {
							act.actionButton.text = "点击重试";
							act.actionButton.backgroundColor = 0xFFCC0014;
							act.actionButton.setHilighted(0xFF0066CC);
							act.actionButton.setTag("recheck");
							Toast.makeText(act, "检查失败：" + result.getMessage(), Toast.LENGTH_SHORT).show();
						}
					} else {
						act.actionButton.text = "点击重试";
						act.actionButton.backgroundColor = 0xFFCC0014;
						act.actionButton.setHilighted(0xFF0066CC);
						act.actionButton.setTag("recheck");
						Toast.makeText(act, "由于网络原因未能检查更新，请稍后再试！", Toast.LENGTH_SHORT).show();
					}
					act.actionButton.invalidate();
				}
			}
		}
		
	}
	
	@Override
	public void handleBack(int type) {
		// In manual mode back simply finishes; in intent mode it switches the dialog to the
		// needUpdate mode instead of leaving, and values other than 2 or 3 leave the screen open.
		if (type == 0) {//type==0:返回键、或者点击titlebar的返回按钮
			if (!fromIntent) {
				finish();
			}else {
				if (updateDialog != null && needUpdate == 3){//需要强制更新
					if (spareLayout.getVisibility() == View.VISIBLE) {//下载中
						updateDialog.setMode(needUpdate);
					}else {
						updateDialog.setMode(needUpdate);
					}
				}else if (updateDialog != null && needUpdate == 2) {//可下载更新
					updateDialog.setMode(needUpdate);
				}
			}
		}
	}
	
	/**
	 * For 2, any running download is cancelled and HomeActivity is brought back with CLEAR_TOP;
	 * for 3, an active download is cancelled and the views are reset before finishing. Any other
	 * value does nothing.
	 */
	public void exitUpdate(){
		if (needUpdate == 2) {
			if(downloadTask != null){
				downloadTask.cancel(true);
			}
			Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.animation_in, R.anim.animation_out);
		}else if (needUpdate == 3) {
			if (spareLayout.getVisibility() == View.VISIBLE) {//更新中 点击更新后停掉下载
				if (downloadTask != null) {
					downloadTask.cancel(true);
				}
				spareLayout.setVisibility(View.GONE);
				progressText.setVisibility(View.GONE);
				actionButton.setVisibility(View.VISIBLE);
			}
			this.finish();
		}
	}
	
	/**
	 * Status 1 opens a new order: it creates a 32-character id (a UUID with its four hyphens
	 * removed) and saves a snapshot of the report fields with isSend "1" and a start time. Any
	 * other status reuses the saved orderId and only makes a new one when the stored value is
	 * empty.
	 */
	public static ResponseMessage reportUpdateStatus(Context context,int status,long costTime,String remark) {
		HttpClient apiClient = Manager.getClientNew();
		Identify identify = AppServices.getIdentify();
		int code = 0;
		String orderId;
		if (status==1) {
			orderId=UUID.randomUUID().toString().replaceAll("-", "");
			PrefUtil.putString(context,"orderId", orderId);
			PrefUtil.putString(context,"upgradeVersionMini", upgradeVersionMini);
			PrefUtil.putString(context,"upgradeVersionCode", upgradeVersionCode);
			PrefUtil.putString(context,"oldVersionCode", "" + identify.getAppInfo().getVersionCode());
			PrefUtil.putString(context,"oldVersionMini", "" + identify.getAppInfo().getVersionMini());
			PrefUtil.putString(context,"ver", ""+ identify.getAppInfo().getVer());
			PrefUtil.putString(context,"suberId", String.valueOf(identify.getSuberId()));
			PrefUtil.putString(context,"channelCode", String.valueOf(identify.getAppInfo().getChannelCode()));
			PrefUtil.putString(context,"imei", identify.getImei());
			PrefUtil.putString(context,"imsi", AppServices.imsi);
			PrefUtil.putString(context,"os", identify.getOs());
			PrefUtil.putString(context,"url", ""+packageUrl);
			PrefUtil.putString(context,"remark", ""+remark);
			PrefUtil.putString(context,"isSend", "1");
			PrefUtil.putString(context,"startTime",""+System.currentTimeMillis());
		}else {
			PrefUtil.putString(context, "remark", remark);
			orderId = PrefUtil.getString(context,"orderId");
			if (orderId.equals("")) {
				orderId=UUID.randomUUID().toString().replaceAll("-", "");
			}
		}
		// Any exception leaves code at 0, so the method falls through to return null.
		try {
			code = apiClient.methodPost(AppConfig.API_URL, new NameValuePair[] {
					new NameValuePair("suberId", String.valueOf(identify.getSuberId())),
					new NameValuePair("channelCode", String.valueOf(identify.getAppInfo().getChannelCode())),
					new NameValuePair("ver", identify.getAppInfo().getVer()),
					new NameValuePair("imei", identify.getImei()),
					new NameValuePair("imsi", AppServices.imsi),
					new NameValuePair("os", identify.getOs()),
					new NameValuePair("startTime", ""+System.currentTimeMillis()),
					new NameValuePair("oldVersionCode", "" + identify.getAppInfo().getVersionCode()),
					new NameValuePair("oldVersionMini", "" + identify.getAppInfo().getVersionMini()),
					new NameValuePair("upgradeVersionCode", upgradeVersionCode),
					new NameValuePair("upgradeVersionMini", upgradeVersionMini),					
					new NameValuePair("status", "" + status),
					new NameValuePair("costTime", "" + costTime),
					new NameValuePair("url", packageUrl),
					new NameValuePair("orderId", orderId),
					new NameValuePair("remark", remark)});
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// A response object is returned only for HTTP 200 with a successful SAX parse; every other
		// outcome returns null, and callers must check for it.
		ResponseMessage obj = new ResponseMessage(code);
		if (code == 200) {
			if (apiClient.toSAXHandler(new ResultCallback(obj)) == HttpClient.SAX_OK) {
				return obj;				
			}
		}

		return null;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	private void registerNetworkReceiver() {
		// Listens for the connectivity-change broadcast; unregisterNetworkReceiver skips the call
		// when nothing was registered.
		IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
		networkReceiver = new ConnectionChangeReceiver();
		registerReceiver(networkReceiver, filter);
	}
	private void unregisterNetworkReceiver() {
		if (networkReceiver != null){
			unregisterReceiver(networkReceiver);
		}
	}

}
