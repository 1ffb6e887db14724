/*
 * Builds a scrollable account page out of label views, each given explicit pixel bounds: a header
 * image with the parent avatar and a login button, a hidden strip of three account entries, and
 * two grouped lists of rows that open other activities or run actions. onCreateView lays
 * everything out once. onActivityCreated starts a background account fetch whose outcome comes
 * back through UIHandler; on success, refreshUI rewrites the header, login label, member label and
 * balance text in place. onResume also calls refreshUI when a static flag on Manager asks for it.
 * onClick routes clicks by view id, and cache clearing runs on a pool thread that reports progress
 * and outcome through the same handler.
 */
package com.dorvetra.park.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Toast;

import com.dorvetra.audio.activity.MyAudioActivity;
import com.dorvetra.bean.AccountInfo;
import com.dorvetra.cinema.activity.MyVideoActivity;
import com.dorvetra.common.Constant;
import com.dorvetra.common.Identify;
import com.dorvetra.common.ImageHelper;
import com.dorvetra.common.Manager;
import com.dorvetra.common.ManagerInterface;
import com.dorvetra.group.activity.GroupTopicDetail;
import com.dorvetra.huiben.activity.MyHuibenActivity;
import com.dorvetra.migu.R;
import com.dorvetra.park.activity.VersionAct;
import com.dorvetra.park.activity.FamilyAct;
import com.dorvetra.park.activity.HomeActivity;
import com.dorvetra.park.activity.LoginAct;
import com.dorvetra.park.activity.MutilIntelActivity;
import com.dorvetra.park.activity.UpdateAct;
import com.dorvetra.park.net.ResponseMessage;
import com.dorvetra.park.service.UserService;
import com.dorvetra.ui.XbLabelView;
import com.dorvetra.ui.XbLayout;
import com.dorvetra.ui.XbMessageBox;
import com.dorvetra.dorvetra.activity.MyDownDorveTraActivity;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * Every clickable view gets one of the BTN_ID_* ids and this fragment as its listener, so onClick
 * can route on the id alone.
 */
public class HomeMineFragment extends BaseFragment implements IHomeFragment,View.OnClickListener{
		private XbLabelView parentHeadView;
		private XbLabelView loginMenu;
		private XbLabelView vipMenu ,myMiMenu,xingbiMenu;
		private XbLabelView myBookBtn,myTingtingBtn,aboutBtn ,clearCacheBtn,feedbackBtn,myArtsBtn,wingoldBtn;
		
		/**
		 * These values must stay distinct because onClick switches on v.getId() to pick the
		 * action.
		 */
		private final static int BTN_ID_ACCOUNT = 1;
		private final static int BTN_ID_LOGIN = 2;
		private final static int BTN_ID_VIP = 3;
		private final static int BTN_ID_XINGBI = 4;
		private final static int BTN_ID_MI = 5;
		private final static int BTN_ID_MY_BOOK = 6;
		private final static int BTN_ID_MY_TINGTING = 7;
		private final static int BTN_ID_MY_ERGE = 8;
		private final static int BTN_ID_MY_HUIBEN = 9;
		private final static int BTN_ID_MY_MOVIE = 10;
		private final static int BTN_ID_MY_ARTS = 11;
		private final static int BTN_ID_ABOUT = 12;
		private final static int BTN_ID_FEEDBACK = 13;
		private final static int BTN_ID_CLEARCACHE = 14;
		private final static int BTN_ID_VERSION = 15;
		private final static int BTN_ID_WINGOLD = 16;
		/**
		 * Passed unchanged as the topic extra when the feedback case in onClick opens
		 * GroupTopicDetail.
		 */
		private static final String XB_TOPIC_FEEDBACK = "5797a2e8e09a46fdaa101aa10d32f6e1";
		private static final String XB_TOPIC_ABOUT = "21480e4a7453423389728a6618c8d7a8";//关于星宝世界
		
		/**
		 * Stops a second account fetch from starting while one is running; it is set before the
		 * task is queued and cleared by both the task and the handler.
		 */
		private boolean isLoading = false;
		/**
		 * Created when the fragment is constructed, so it handles messages on that thread's
		 * looper, including those posted from pool threads.
		 */
		private final UIHandler uiHandler = new UIHandler(this);
		
		/**
		 * Sizes are design pixels times the horizontal UI scale, every child is placed with
		 * layout(), and usualTop carries the running y offset as rows are stacked downward.
		 */
		@Override
	    public View onCreateView( LayoutInflater inflater,  ViewGroup container,
	             Bundle savedInstanceState) {
			Context context = getActivity();
			XbLayout mainLayout = new XbLayout(context);
			mainLayout.setBackgroundColor(0xffebebeb);
			
			Bitmap bitmap;
			// For example, with scale 1.5, btnHeight is round(140*1.5)=210 and each margin and the
			// padding are 30.
			float scale = Manager.getUiScaleX(getActivity());
			// Stays 0 in this method, so the menu strip gets zero height and loginMenu is centred
			// on the full background height.
			int screeenHeight = 0;
			int screenWidth = Manager.getScreenWidth(getActivity());
			int btnHeight = Math.round(140*scale);
			int btnMarginLeft = Math.round(20*scale);
			int btnMarginTop = Math.round(20*scale);
			// Makes the right margin equal to the left one, so rows are symmetric.
			int right = screenWidth-btnMarginLeft;
			int padding = Math.round(20*scale);
			
			int usualTop = 0;
			Resources resource = getResources();
			bitmap =  Manager.decodeBitmap(resource, R.drawable.me_bg_migu);
			ImageView bgImageView = new ImageView(context);
			bgImageView.setScaleType(ImageView.ScaleType.FIT_XY);
			bgImageView.setImageBitmap(bitmap);
			int bgWidth = screenWidth;
			// Keeps the image's aspect ratio at full width; a 750x500 bitmap on a 1080-wide screen
			// gives round(1080/750*500)=720.
			int bgHeight = Math.round((float)bgWidth/bitmap.getWidth()*bitmap.getHeight());
			bgImageView.layout(0, usualTop, bgWidth, bgHeight);
			mainLayout.addView(bgImageView);
			
			//1.头像及昵称
			bitmap = Manager.accountInfo.getParentHeadBitmap(getResources());
			int iconSize = (int) (164*scale);
			parentHeadView = new XbLabelView(context);
			parentHeadView.setId(BTN_ID_ACCOUNT);
			parentHeadView.setOnClickListener(this);
			parentHeadView.iconWidth = iconSize;
			parentHeadView.iconHeight = iconSize;
			parentHeadView.icon = bitmap;
			parentHeadView.text = "星爸星妈";
			parentHeadView.textSize = 38*scale;
			parentHeadView.textColor = 0xffffffff;
			parentHeadView.gravity = Gravity.TOP|Gravity.CENTER_HORIZONTAL;
			parentHeadView.subText = "宝宝年龄未知";
			parentHeadView.subTextSize = 26*scale;
			parentHeadView.subTextColor = 0xffffffff;
			parentHeadView.hasTextShadow = true;
			parentHeadView.centerLayout = true;
			parentHeadView.iconCentered = true;
			parentHeadView.padding = Math.round(10*scale);
			parentHeadView.setHilighted(0,0xffff992a);
			usualTop = Math.round(36*scale);
			// Spans the middle half of the screen width and is inset by usualTop at both top and
			// bottom of the background.
			parentHeadView.layout((int)Math.round(0.25*screenWidth), usualTop, (int)Math.round(0.75*screenWidth), bgHeight-usualTop);
			mainLayout.addView(parentHeadView);
			
			//2.登录按钮
			loginMenu = new XbLabelView(context);
			loginMenu.setId(BTN_ID_LOGIN);
			loginMenu.setOnClickListener(this);
			// Uses the same login test as refreshUI, so the label reads the same before and after
			// a refresh.
			loginMenu.text = Manager.accountInfo.isLogin() ? "账号信息" : "登录/注册";
			loginMenu.textSize = 34*scale;
			loginMenu.textColor = 0xffffffff;
			loginMenu.gravity = Gravity.CENTER;
			loginMenu.cornerRadius = 10*scale;
			loginMenu.backgroundColor = 0x7f000000;
			loginMenu.setHilighted(loginMenu.backgroundColor, 0xffff992a);
			float loginMenuWidth = 182*scale;
			float loginMenuHeight = 62*scale;
			int loginMenuLeft = Math.round(screenWidth-loginMenuWidth-14*scale);
			// With bgHeight 720 and scale 1.5, the button is 93 tall, so top =
			// round((720-0-93)/2)=314 and left = round(1080-273-21)=786.
			int loginMenuTop = Math.round((bgHeight-screeenHeight-loginMenuHeight)/2);
			loginMenu.layout(loginMenuLeft, loginMenuTop, Math.round(loginMenuLeft+loginMenuWidth), Math.round(loginMenuTop+loginMenuHeight));
			mainLayout.addView(loginMenu);
			
			//3个菜单
			XbLayout menuLayout = new XbLayout(context);
			// Anchored to the bottom edge of the background, with height bgHeight minus
			// screeenHeight.
			menuLayout.layout(0, bgHeight-screeenHeight, screenWidth, bgHeight);
			menuLayout.setBackgroundColor(0x7f000000);
			mainLayout.addView(menuLayout);
			
			vipMenu = new XbLabelView(context);
			vipMenu.setId(BTN_ID_VIP);
			vipMenu.setOnClickListener(this);
			vipMenu.icon = Manager.decodeBitmap(resource, R.drawable.me_icon_vip);
			vipMenu.text = "我是会员";
			vipMenu.textSize = 32*scale;
			vipMenu.textColor = 0xffffffff;
			vipMenu.gravity = Gravity.LEFT|Gravity.CENTER_VERTICAL;
			vipMenu.padding = Math.round(10*scale);
			vipMenu.setHilighted(vipMenu.backgroundColor, 0xffff992a);
			float vipMenuMargin = 20*scale;
			vipMenu.layout(Math.round(vipMenuMargin), 0, Math.round(vipMenuMargin)+Math.round(vipMenu.getContentWidth()), screeenHeight);
			menuLayout.addView(vipMenu);
			
			// Starts from vipMenu's styling via clone, then overrides id, listener, icon, text and
			// bounds.
			myMiMenu = vipMenu.clone();
			myMiMenu.setId(BTN_ID_MI);
			myMiMenu.setOnClickListener(this);
			myMiMenu.icon = Manager.decodeBitmap(resource, R.drawable.me_icon_mi);
			myMiMenu.text = "学习成果";
			// Right-aligned: the left edge is the screen width minus the margin minus the content
			// width.
			myMiMenu.layout(screenWidth-Math.round(vipMenuMargin)-Math.round(myMiMenu.getContentWidth()), 0, screenWidth-Math.round(vipMenuMargin), screeenHeight);
			menuLayout.addView(myMiMenu);
			
			xingbiMenu = vipMenu.clone();
			xingbiMenu.setId(BTN_ID_XINGBI);
			xingbiMenu.setOnClickListener(this);
			xingbiMenu.icon = Manager.decodeBitmap(resource, R.drawable.me_icon_xingbi);
			xingbiMenu.text = "星币: 0";
			float xingbiMenuWidth = xingbiMenu.getContentWidth();
			// Centred horizontally; the width depends on the text, so refreshUI redoes this after
			// changing the text.
			xingbiMenu.layout(Math.round((screenWidth-xingbiMenuWidth)/2), 0, Math.round((screenWidth-xingbiMenuWidth)/2)+Math.round(xingbiMenuWidth), screeenHeight);
			menuLayout.addView(xingbiMenu);
			// Hides the whole strip, so the vip, mi and balance entries are not shown even though
			// refreshUI keeps updating their text.
			menuLayout.setVisibility(View.GONE);
			//5.我的星宝书
			usualTop = bgHeight+btnMarginTop;
			myBookBtn = new XbLabelView(context);
			myBookBtn.setOnClickListener(this);
		    myBookBtn.setId(BTN_ID_MY_BOOK);
		    myBookBtn.text = "我的星宝书";
		    myBookBtn.textSize = 40*scale;
		    myBookBtn.textColor = 0xff666666;
		    bitmap = Manager.decodeBitmap(resource, R.drawable.me_menu_dorvetra);
			myBookBtn.icon = bitmap;
			myBookBtn.backgroundColor = 0xffffffff;
			myBookBtn.cornerRadius = 30;
			myBookBtn.cornerType = 1;
			myBookBtn.gravity = Gravity.LEFT|Gravity.CENTER_VERTICAL;
			myBookBtn.setArrow(0xff9a9a9a,Math.round(26*scale),Math.round(48*scale),1);
		    myBookBtn.padding = padding;
		    myBookBtn.setHilighted(0xffd5d5d5);
		    myBookBtn.layout(btnMarginLeft, usualTop, right, usualTop+btnHeight);
			mainLayout.addView(myBookBtn);
			//6.我的听听
			myTingtingBtn = myBookBtn.clone();
			myTingtingBtn.setOnClickListener(this);
			myTingtingBtn.setId(BTN_ID_MY_TINGTING);
			myTingtingBtn.text = "我的听听";
			bitmap = Manager.decodeBitmap(resource, R.drawable.me_menu_ting);
			myTingtingBtn.icon = bitmap;
			myTingtingBtn.cornerRadius = 0;
			myTingtingBtn.setBorder(0xffebebeb, Math.round(2*scale), 0, 4, 0, 0);
			// Each row is linked to the next row through setHilightedAction; the first call here
			// passes false, the later links pass true.
			myBookBtn.setHilightedAction(false,myTingtingBtn);
			// Each following row sits directly below the previous one, with no gap between them.
			usualTop += btnHeight;
			myTingtingBtn.layout(btnMarginLeft, usualTop, right, usualTop+btnHeight);
			mainLayout.addView(myTingtingBtn);
			//7.我的儿歌
			XbLabelView myErgeBtn = myTingtingBtn.clone();
			myErgeBtn.setOnClickListener(this);
			myErgeBtn.setId(BTN_ID_MY_ERGE);
			myErgeBtn.text = "我的儿歌";
			bitmap = Manager.decodeBitmap(resource, R.drawable.me_menu_erge);
			myErgeBtn.icon = bitmap;
			myErgeBtn.setBorder(0xffebebeb, Math.round(2*scale), 0, 4, 0, 0);
			myTingtingBtn.setHilightedAction(true,myErgeBtn);
			usualTop += btnHeight;
			myErgeBtn.layout(btnMarginLeft, usualTop, right, usualTop+btnHeight);
			mainLayout.addView(myErgeBtn);
			//8.我的绘本
			XbLabelView myHuibenBtn = myErgeBtn.clone();
			myHuibenBtn.setOnClickListener(this);
			myHuibenBtn.setId(BTN_ID_MY_HUIBEN);
			myHuibenBtn.text = "我的绘本";
			bitmap = Manager.decodeBitmap(resource, R.drawable.me_menu_huiben);
			myHuibenBtn.icon = bitmap;
			// Within each group, the first row keeps cornerType 1 from myBookBtn and the last row
			// uses 2.
			myHuibenBtn.cornerType = 2;
			myHuibenBtn.setBorder(0xffebebeb, Math.round(2*scale), 0, 4, 0, 0);
			myErgeBtn.setHilightedAction(true,myHuibenBtn);
			myHuibenBtn.setHilightedAction(true,null);
			usualTop += btnHeight;
			myHuibenBtn.layout(btnMarginLeft, usualTop, right, usualTop+btnHeight);
			mainLayout.addView(myHuibenBtn);
			//9.我的影院(视频)
			XbLabelView myMovieBtn = myBookBtn.clone();
			myMovieBtn.setOnClickListener(this);
			myMovieBtn.setId(BTN_ID_MY_MOVIE);
			myMovieBtn.text = "我的影院";
			bitmap = Manager.decodeBitmap(resource, R.drawable.me_menu_movie);
			myMovieBtn.icon = bitmap;
			myMovieBtn.cornerType = 2;
			myMovieBtn.setBorder(0xffebebeb, Math.round(2*scale), 0, 4, 0, 0);
			myHuibenBtn.setHilightedAction(true,myMovieBtn);
			myMovieBtn.setHilightedAction(true,null);
			usualTop += btnHeight;
			myMovieBtn.layout(btnMarginLeft, usualTop, right, usualTop+btnHeight);
			mainLayout.addView(myMovieBtn);
			//13.关于星宝
			usualTop += btnHeight+btnMarginTop;
			aboutBtn = myBookBtn.clone();
			aboutBtn.setOnClickListener(this);
			aboutBtn.setId(BTN_ID_ABOUT);
			aboutBtn.text = "关于星宝世界";
			bitmap = Manager.decodeBitmap(resource, R.drawable.me_menu_about);
			aboutBtn.icon = bitmap;
			aboutBtn.layout(btnMarginLeft, usualTop, right, usualTop+btnHeight);
			mainLayout.addView(aboutBtn);
			//14.清理缓存
			clearCacheBtn = myTingtingBtn.clone();
			clearCacheBtn.setOnClickListener(this);
			clearCacheBtn.setId(BTN_ID_CLEARCACHE);
			clearCacheBtn.text = "清除缓存";
			bitmap = Manager.decodeBitmap(resource, R.drawable.me_menu_clear);
			clearCacheBtn.icon = bitmap;
			aboutBtn.setHilightedAction(true, clearCacheBtn);
			usualTop += btnHeight;
			clearCacheBtn.layout(btnMarginLeft, usualTop, right, usualTop+btnHeight);
			mainLayout.addView(clearCacheBtn);
			//15.版本更新
			XbLabelView versionBtn = myBookBtn.clone();
			versionBtn.setOnClickListener(this);
			versionBtn.setId(BTN_ID_VERSION);
			Identify identify = Manager.getInstance().getIdentify();
			// The subtext set below depends on hasNewVersion, matching onClick: an update screen
			// when a new version exists, otherwise the store rating page.
			versionBtn.text = "星宝世界 v"+identify.getVersion().getVersionLab();
			versionBtn.subTextSize = 38*scale;
			if(identify.hasNewVersion()){
				versionBtn.subText = "有新版本";
				versionBtn.subTextColor = 0xffff0000;
			}else{
				versionBtn.subText = "去评分";
				versionBtn.subTextColor = 0xff5abbf6;
			}
			bitmap = Manager.decodeBitmap(resource, R.drawable.me_menu_version);
			versionBtn.icon = bitmap;
			clearCacheBtn.setHilightedAction(true, versionBtn);
			versionBtn.setHilightedAction(true,null);
			versionBtn.cornerType = 2;
			versionBtn.setBorder(0xffebebeb, Math.round(2*scale), 0, 4, 0, 0);
			usualTop += btnHeight;
			versionBtn.layout(btnMarginLeft, usualTop, right, usualTop+btnHeight);
			mainLayout.addView(versionBtn);
			//16.页尾说明
			XbLabelView copyrightInfo = new XbLabelView(context);
			copyrightInfo.text = "☆ 互动童书馆  教出好孩子 ☆";
			copyrightInfo.textColor = 0xff666666;
			copyrightInfo.textSize = 32*scale;
			copyrightInfo.gravity = Gravity.CENTER;
			usualTop += btnHeight;
			// The footer takes 120 design pixels below the last row, so usualTop ends up as the
			// total content height.
			usualTop += Math.round(120*scale);
			copyrightInfo.layout(0, usualTop-Math.round(120*scale), screenWidth, usualTop);
			mainLayout.addView(copyrightInfo);
			
			// Giving mainLayout the full accumulated height lets the ScrollView scroll past the
			// screen bottom.
			mainLayout.layout(0, 0, screenWidth, usualTop);
			mainLayout.flagUnused = true;
			ScrollView scrollView = new ScrollView(context);
			scrollView.setBackgroundColor(0xffebebeb);
			scrollView.setScrollContainer(true);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			scrollView.setLayoutParams(params);
			scrollView.addView(mainLayout);
			
			return scrollView;
	    }
	    
	    @Override
	    public void onActivityCreated(Bundle savedInstanceState) {
	    	//加载账号资料
	    	loadAccountInfoFromServer();
	        // The fetch is started before the super call; loadAccountInfoFromServer casts
	        // getActivity() to HomeActivity, so the fragment must already be attached.
	        super.onActivityCreated(savedInstanceState);
	    }
	
	    @Override
		public void onResume() {
	    	if(Manager.needRefreshAccountInfo){
	    		// The flag is cleared before refreshing, so later resumes skip the refresh until
	    		// something sets it again.
	    		Manager.needRefreshAccountInfo = false;
	    		refreshUI();
	    	}
	    	super.onResume();
		}

		@Override
		public void relaod() {
			
		}
		@Override
		public String getTongjiPageName(){
			return "主界面-我的";
		}
		
		@Override
		public void onDestroy() {
			// Any exception from the cast, the dialog or the message box release is swallowed, so
			// super.onDestroy always runs.
			try{
				Activity act = getActivity();
				if(act!=null)((HomeActivity)act).dismissProgressDialog();
				XbMessageBox.release();
			}catch(Exception e){}
			super.onDestroy();
		}
		
		@Override
		public void onClick(View v) {
			// The message box cases return early; any other case may leave an intent, which is
			// started with the slide animation after the switch. If the activity is null, the
			// click is ignored.
			Intent intent = null;
			Activity act = getActivity();
			if(act!=null){
				switch(v.getId()){
					case BTN_ID_ACCOUNT:
						intent = new Intent(act, FamilyAct.class);
						break;
					case BTN_ID_LOGIN:
						// A logged-in user goes to the same family page as the avatar; otherwise
						// the login page opens.
						if(Manager.accountInfo.isLogin()){
							intent = new Intent(act, FamilyAct.class);
						}else{
							intent = new Intent(act, LoginAct.class);
						}
						break;
					case BTN_ID_VIP:
						XbMessageBox messageBox = XbMessageBox.getInstance();
						if(messageBox!=null){
							messageBox.showMessageBox("友情提示", "会员功能即将开通，敬请期待！", "我知道了", null, null, null, true, true);
						}
						return;
					case BTN_ID_XINGBI:
						messageBox = XbMessageBox.getInstance();
						if(messageBox!=null){
							messageBox.showMessageBox("友情提示", "星币功能即将开通，敬请期待！", "我知道了", null, null, null, true, true);
						}
						return;
					case BTN_ID_MI:
						intent = new Intent(act, MutilIntelActivity.class);
						break;
					case BTN_ID_MY_BOOK:
						intent = new Intent(act, MyDownDorveTraActivity.class);
						break;
					case BTN_ID_MY_TINGTING:
						//我的听听，资源类型80
						intent = new Intent(act, MyAudioActivity.class);
						intent.putExtra("com.dorvetra.audio.activity.MyDownAudioActivity.INTENT_RESTYPE", 80);
						break;
					case BTN_ID_MY_ERGE:
						//我的儿歌，资源类型64
						intent = new Intent(act, MyAudioActivity.class);
						intent.putExtra("com.dorvetra.audio.activity.MyDownAudioActivity.INTENT_RESTYPE", 64);
						break;
					case BTN_ID_MY_HUIBEN:
						intent = new Intent(act, MyHuibenActivity.class);
						break;
					case BTN_ID_MY_MOVIE:
						intent = new Intent(act, MyVideoActivity.class);
						break;
					case BTN_ID_FEEDBACK:
						intent = new Intent(act, GroupTopicDetail.class);
			    		intent.putExtra("com.dorvetra.group.activity.GroupTopicDetail.INTENT_TOPICID", XB_TOPIC_FEEDBACK);//打开意见反馈贴
			    		break;
					case BTN_ID_ABOUT:
						intent = new Intent(act, VersionAct.class);
			    		break;
					case BTN_ID_CLEARCACHE:
						// The progress dialog is requested first; the pool thread then clears the
						// image cache and the cache directory and posts either success or failure.
						uiHandler.obtainMessage(UIHandler.WHAT_SHOW_PROGRESSDIALOG, "清除缓存数据").sendToTarget();
						//清除图片缓存
						ManagerInterface.threadPool.execute(new Runnable(){
							@Override
							public void run() {
								ImageHelper.clearImageCache();
								//清除目录缓存
								File dest = new File(Constant.CACHE_PATH);
								// While this runs, deleteFile posts a progress message for each
								// deleted file, and the handler shows it as the dialog text.
								if(deleteFile(dest)){
									uiHandler.obtainMessage(UIHandler.WHAT_CLEARCACHE_SUCCEED).sendToTarget();
								}else{
									uiHandler.obtainMessage(UIHandler.WHAT_CLEARCACHE_FAILED).sendToTarget();
								}
							}});
						break;
					case BTN_ID_VERSION:
						Manager.getInstance();
					    Identify identify = Manager.getIdentify();
					    if(identify.hasNewVersion()){
							intent = new Intent(act, UpdateAct.class);
						}else{
							//去评分
							try{
								// Opens the store listing for this package; the new-task flag lets
								// the store app start in its own task.
								Intent comment = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+act.getPackageName()));
								comment.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								act.startActivity(comment);
								act.overridePendingTransition(R.anim.slidein_rtl, R.anim.slideout_rtl);
								return;
							}catch(ActivityNotFoundException e){
								// No store app is installed: show a toast and leave intent null,
								// so nothing else is started.
								Toast.makeText(act, "请安装应用商店（如：应用宝、360手机助手等）后再进行点评。", Toast.LENGTH_LONG).show();
							}
						}
						break;
					case BTN_ID_WINGOLD:
						messageBox = XbMessageBox.getInstance();
						if(messageBox!=null){
							messageBox.showMessageBox("友情提示", "暂不支持移动支付，敬请期待！", "我知道了", null, null, null, true, true);
						}
						return;
				}
				if(intent!=null){
					act.startActivity(intent);
					act.overridePendingTransition(R.anim.slidein_rtl, R.anim.slideout_rtl);
				}
			}
		}
		
		/**
		 * Runs the network call on the pool thread and sends the status code and response to
		 * UIHandler, which decides whether to refresh or show an error.
		 */
		private void loadAccountInfoFromServer(){
			if(!isLoading){
				isLoading = true;
				((HomeActivity)getActivity()).showProgressDialog("正在加载账号信息...");
				
				ManagerInterface.threadPool.execute(new Runnable(){
					@Override
					public void run() {
						int result = -1;
						UserService userService = UserService.getInstance();
						ResponseMessage rm = userService.getAccountInfo();
						// result stays -1 for a null response or any status other than 200, which
						// makes the handler show the network error toast.
						if(rm!=null&&rm.getStatusCode() == 200){
							result = rm.getStatusCode();
							// The account info is saved locally only when the result field is 0,
							// the same condition the handler uses before calling refreshUI.
							if(rm.getResult() == 0){
								Manager manager = Manager.getInstance();
								if(manager!=null){
									manager.saveLocalAccountInfo(true);
								}
							}
						}
						// If the fragment has been detached, getActivity returns null and the
						// dialog is not dismissed here, but the message is still posted; the
						// handler checks the activity again.
						HomeActivity act = (HomeActivity)getActivity();
						if(act!=null)act.dismissProgressDialog();
						uiHandler.obtainMessage(UIHandler.WHAT_LOADING_USERINFO, result,0,rm).sendToTarget();
						isLoading = false;
					}});
			}
		}
		
		/**
		 * Writes into view fields created by onCreateView, so it must only run after the view has
		 * been built.
		 */
		private void refreshUI(){
			AccountInfo accountInfo = Manager.accountInfo;

			parentHeadView.text = accountInfo.isLogin() ? accountInfo.getUserName() : "未登录";
			parentHeadView.subText = accountInfo.getChildInfoStr();
			//更新头像
			parentHeadView.icon = accountInfo.getParentHeadBitmap(getResources());
			parentHeadView.invalidate();
			
			loginMenu.text = accountInfo.isLogin() ? "账号信息" : "登录/注册";
			loginMenu.invalidate();
			
			//更新会员信息
			Identify identify = Manager.getIdentify();
			if(identify.isSuchMember(Constant.MEMBERIDS)){
				vipMenu.text = "我是会员";
			}else{
				vipMenu.text = "不是会员";
			}
			vipMenu.invalidate();
			
			//更新星币信息
			if(accountInfo.balance>=10000){
				int wan = accountInfo.balance/10000;
				StringBuilder sb = new StringBuilder();
				sb.append("星币： ");
				if(wan>1000){
					sb.append("大量");
				}else if(wan>0){
					sb.append(wan).append("万");
					if(accountInfo.balance%10000>0)sb.append('+');
				}else{
					sb.append(accountInfo.balance);
				}
				xingbiMenu.text = sb.toString();
			}else{
				xingbiMenu.text = "星币: "+accountInfo.balance;
			}
			// The text width changed, so the label is re-centred with the same formula as in
			// onCreateView and keeps its current bottom edge.
			int screenWidth = Manager.getScreenWidth(getActivity());
			float xingbiMenuWidth = xingbiMenu.getContentWidth();
			float xingbiMarginX = (screenWidth-xingbiMenuWidth)/2;
			xingbiMenu.layout(Math.round(xingbiMarginX), 0, Math.round((xingbiMarginX+xingbiMenuWidth)), xingbiMenu.getBottom());
		}
		
		/**删除文件，或目录下的所有文件
		 */
		private boolean deleteFile(File dest){
			boolean result = false;
			if(dest.isDirectory()){
				String[] filelist = dest.list();
				if(filelist!=null){
					for(int i=0;i<filelist.length;++i){
						result = deleteFile(new File(dest,filelist[i]));
						if(!result){
							return result;
						}
					}
				}
			}else{
				result = dest.delete();
				if(result){
					// Each successful delete updates the progress dialog with the file name
					// through the handler.
					uiHandler.obtainMessage(UIHandler.WHAT_SHOW_PROGRESSDIALOG, "删除文件："+dest.getName()).sendToTarget();
				}else{
					return result;
				}
			}
			return true;
		}
		
		/**
		 * Receives messages from the pool tasks and applies them on the handler's thread, where
		 * Toasts and dialogs are shown.
		 */
		static class UIHandler extends Handler{
			protected static final int WHAT_LOADING_USERINFO = 1;
			protected static final int WHAT_SHOW_PROGRESSDIALOG = 2;
			protected static final int WHAT_CLEARCACHE_SUCCEED = 3;
			protected static final int WHAT_CLEARCACHE_FAILED = 4;
			
			/**
			 * Holds the fragment only weakly, so queued messages do not keep a destroyed fragment
			 * reachable.
			 */
			private WeakReference<HomeMineFragment> ref;
			
			UIHandler(HomeMineFragment parent){
				ref = new WeakReference<HomeMineFragment>(parent);
			}
			
			@Override
			public void handleMessage(Message msg) {
				HomeMineFragment _this = ref.get();
				// Messages are dropped once the fragment has been collected or detached from its
				// activity.
				if(_this!=null){
					HomeActivity act = (HomeActivity)_this.getActivity();
					if(act!=null){
						switch(msg.what){
						case WHAT_LOADING_USERINFO:
							ResponseMessage rm = (ResponseMessage)msg.obj;
							// arg1 is 200 only when the task saw a non-null response with status
							// 200, so rm is non-null in this branch.
							if(msg.arg1 == 200){
								if(rm.getResult() == 0){
									_this.refreshUI();
								}
							}else{
								Toast.makeText(act, "由于网络原因未能加载账号信息，请稍后再试！", Toast.LENGTH_SHORT).show();
							}
							// Cleared here as well as in the task, so a new fetch is allowed once
							// the result has been handled.
							_this.isLoading = false;
							break;
						case WHAT_SHOW_PROGRESSDIALOG:
							act.showProgressDialog((String)msg.obj);
							break;
						case WHAT_CLEARCACHE_SUCCEED:
							act.dismissProgressDialog();
							Toast.makeText(act,"缓存清除成功！",Toast.LENGTH_LONG).show();
							break;
						case WHAT_CLEARCACHE_FAILED:
							act.dismissProgressDialog();
							Toast.makeText(act,"缓存清除失败，稍后再试吧！",Toast.LENGTH_LONG).show();
							break;
						}
					}
				}
			}
		}
		
}
