/*
 * Builds a login screen entirely in code. It offers account and password login, a one-tap token
 * login, links to SMS login, password reset and registration, and up to three third-party login
 * icons. initParams pulls configuration from the MiguUI singleton: the theme color, the logo, the
 * helpers, and the third-party handlers that loadThirdEventProcess sorts into icon slots.
 * setContentView reads all of these values. Both login paths call AuthnHelper and pass its JSON to
 * parseResponseFromGetToken, which hands a valid token to TokenProcess on a worker thread. Error
 * text goes through mHandler on the main looper into messageTv. A child screen that returns
 * RESULT_OK also closes this one.
 */
package com.cmcc.migusso.sdk.ui;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcc.migusso.sdk.auth.AuthnHelper;
import com.cmcc.migusso.sdk.auth.TokenListener;
import com.cmcc.migusso.sdk.util.LogUtil;
import com.cmcc.migusso.sdk.util.ResUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

	private static final String TAG = "LoginActivity";
	
	/**
	 * Request codes passed to startActivityForResult in onClick and matched again in
	 * onActivityResult, so each must stay distinct.
	 */
	private static final int GO_SMSLOGINACTIVITY = 50;
	private static final int GO_FINDPASSWORDACTIVITY = 51;
	private static final int GO_REGISTERACTIVITY = 52;
	
	
	/**
	 * View IDs assigned with setId. onClick switches on them, and the left and right icon layout
	 * rules refer to centerImgvId, so every value must be unique within this layout.
	 */
	private static final int titleBarId = 0x7F090021;
	private static final int usernameEtId = 0x7F090022;
	private static final int passwordEtId = 0x7F090023;
	private static final int forgetPwdTvId = 0x7F090024;
	private static final int messageTvId = 0x7F090025;
	private static final int loginBtnId = 0x7F090026;
	private static final int autoLoginBtnId = 0x7F090027;
	private static final int smsLoginTvId = 0x7F090028;
	private static final int registerTvId = 0x7F090029; 
	
	private static final int leftImgvId = 0x7F09002A;
	private static final int centerImgvId = 0x7F09002B;
	private static final int rightImgvId = 0x7F09002C;
	private static final int logoImgvId = 0x7F09002D;
	
	public static final int LOGIN_ERROR = 0X00000014;
	
	private TitleBar titleBar;
	private TextView smsLoginTv;
	private ImageView logoImgv;
	private TextView registerTv;
	private ImageView leftImgv;
	private ImageView centerImgv;
	private ImageView rightImgv;
	private TextView thirdLoginTv;
	
	private CircleButton autoLoginBtn;
	private CircleButton loginBtn;
	private CustomEditText usernameEt;
	private CustomEditText passwordEt;
	private TextView forgetPwdTv;
	private TextView messageTv;
	/**
	 * Snapshot of the two fields, taken at the start of each onLogin call.
	 */
	private String userName;
	private String password;
	
	// 用于记录用户名是否为空
	private boolean userNotEmpty = false;
	// 用于记录密码是否为空
	private boolean pwdNotEmpty = false;
	
	/**
	 * Taken from the MiguUI singleton in initParams. onAutoLogin and onLogin check mAuthnHelper
	 * for null before using it.
	 */
	private AuthnHelper mAuthnHelper;
	private TokenProcess mTokenProcess;
	private String mAppid;
	private String mAppkey;
	
	
	// 第三方图标尺寸: dp
	private static final float THIRD_ICON_WIDTH = 48;
	// 登陆界面左面margin
	private static final float MARGIN_LEFT = 17;
	
	// 登陆界面EditText 左面margin
	private static final float EDIT_MARGIN_LEFT = 17;
	
	// logo图标宽度
	private static final float LOGO_WIDTH = 100;
	// logo图标高度
	private static final float LOGO_HEIGHT = 32;
	
	// 上面图片的margin值：dp
	private static final float MARGIN_TOP = 5;
	
	// 第三方事件ID
	private int centerEventId;
	/**
	 * Set by loadThirdEventProcess. A slot that receives no id keeps the int default 0, and its
	 * icon is drawn only if the map holds a process for that id.
	 */
	private int leftEventId;
	private int rightEventId;
	
	// 第三方登录事件处理Map
	private Map<Integer, ThirdEventProcess> mThirdEventProcessMap;
	
	// ID存储，便于排序
	private ArrayList<Integer> mEventIds = new ArrayList<Integer>();
	
	// 第三方图标路径字符串，从assets文件中获取
	private String mCenterStr;
	/**
	 * Asset names for the slot icons. Each stays null when its slot id matches none of the three
	 * known events.
	 */
	private String mLeftStr;
	private String mRightStr;
	
	// logo drawable资源
	private int mLogoResId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Clears an error left from an earlier attempt when the screen comes back into view, for
		// example after backing out of SMS login.
		messageTv.setText("");
	}
	
	
	@Override
	protected void initParams() {
		// mAppid is read first because loadUIPramasByAppid receives it as its argument.
		mAppid = MiguUI.getInstance().getAppid();
		loadUIPramasByAppid(mAppid);
		mAppkey = MiguUI.getInstance().getAppkey();
		mAuthnHelper = MiguUI.getInstance().getAuthnHelper();
		mTokenProcess = MiguUI.getInstance().getTokenProcess();
		// Fills the slot ids and icon names that setContentView reads when it builds the
		// third-party row.
		loadThirdEventProcess();
		
		// Only the customised variant takes its color and logo resource from the singleton.
		// Otherwise mThemeColor keeps its inherited value, and setContentView loads the logo from
		// the asset named by mLogoStr.
		if(isFree) { //如果是个性化定制的登录窗口
			mThemeColor = MiguUI.getInstance().getThemeColor(); //　界面主色调
			mLogoResId = MiguUI.getInstance().getLogo(); //　界面LOGO
		}
	}

	/**
	 * Places the registered third-party handlers into the three icon slots by sorted key value.
	 * Three keys put the smallest in the center, then the next in left and the largest in right;
	 * for example {9,2,5} sorts to [2,5,9], giving center 2, left 5 and right 9. Two keys fill
	 * left and right and leave the center empty. One key fills the center. Zero keys, or four or
	 * more, assign no slot. A null map leaves every id and name unset.
	 */
	private void loadThirdEventProcess() {
		mThirdEventProcessMap = MiguUI.getInstance().getThirdEventProcessesMap();
		
		if(mThirdEventProcessMap != null) {
			for(Map.Entry<Integer, ThirdEventProcess> entry : mThirdEventProcessMap.entrySet()) {
				mEventIds.add(entry.getKey());
			}
			
			Collections.sort(mEventIds);
			
			if(mEventIds.size() == 3) {
				centerEventId = mEventIds.get(0);
				leftEventId = mEventIds.get(1);
				rightEventId = mEventIds.get(2);
				
			} else if(mEventIds.size() == 2) {
				leftEventId = mEventIds.get(0);
				rightEventId = mEventIds.get(1);
				
			} else if(mEventIds.size() == 1) {
				centerEventId = mEventIds.get(0);
			}
			
			// Each of the three switches turns a slot id into an asset icon name. An id outside
			// QQ, Weibo and WeChat falls to default and leaves that name null.
			switch(centerEventId) {
				case MiguUIConstants.EVENT_QQ:
					mCenterStr = "icon_qq";
					break;

				case MiguUIConstants.EVENT_WEIBO:
					mCenterStr = "icon_weibo";
					break;

				case MiguUIConstants.EVENT_WECHAT:
					mCenterStr = "icon_wechat";
					break;

				default:
					break;				
			}
		
			switch(leftEventId) {
				case MiguUIConstants.EVENT_QQ:
					mLeftStr = "icon_qq";
					break;

				case MiguUIConstants.EVENT_WEIBO:
					mLeftStr = "icon_weibo";
					break;

				case MiguUIConstants.EVENT_WECHAT:
					mLeftStr = "icon_wechat";
					break;

				default:
					break;				
			}
			
			switch(rightEventId) {
				case MiguUIConstants.EVENT_QQ:
					mRightStr = "icon_qq";
					break;

				case MiguUIConstants.EVENT_WEIBO:
					mRightStr = "icon_weibo";
					break;

				case MiguUIConstants.EVENT_WECHAT:
					mRightStr = "icon_wechat";
					break;

				default:
					break;				
			}
		}
	}

	@Override
	protected View setContentView() {
		LinearLayout layoutRoot = new LinearLayout(mContext);
		layoutRoot.setBackgroundColor(0xFFFFFFFF);
		layoutRoot.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
		layoutRoot.setOrientation(LinearLayout.VERTICAL);
		
		titleBar = new TitleBar(mContext);
		LayoutParams titleBarParams = new LayoutParams(LayoutParams.MATCH_PARENT, ResUtil.dp2px(mContext, 41));
		titleBar.setLayoutParams(titleBarParams);
		titleBar.setUnderlineVisiable(false);
		
		// Standard variant: a fixed 100x32 dp logo from assets with a 30 dp top margin. Customised
		// variant: a wrap_content logo from the resource id with a 10 dp margin.
		if(!isFree) {
			logoImgv = new ImageView(mContext);
			logoImgv.setId(logoImgvId);
			LinearLayout.LayoutParams logoImgvParams = new LinearLayout.LayoutParams(ResUtil.dp2px(mContext, LOGO_WIDTH), ResUtil.dp2px(mContext, LOGO_HEIGHT));
			logoImgvParams.topMargin = ResUtil.dp2px(mContext, 30);
			logoImgvParams.gravity = Gravity.CENTER_HORIZONTAL;
			
			logoImgv.setImageDrawable(ResUtil.getDrawableFromAsserts(mContext, mLogoStr));
			logoImgv.setScaleType(ScaleType.CENTER_CROP);
			logoImgv.setVisibility(View.VISIBLE);
			logoImgv.setLayoutParams(logoImgvParams);
			
		} else {
			logoImgv = new ImageView(mContext);
			logoImgv.setId(logoImgvId);
			LinearLayout.LayoutParams logoImgvParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			logoImgvParams.gravity = Gravity.CENTER_HORIZONTAL;
			logoImgvParams.topMargin = ResUtil.dp2px(mContext, 10);
				
			logoImgv.setImageResource(mLogoResId);
			logoImgv.setVisibility(View.VISIBLE);
			logoImgv.setScaleType(ScaleType.CENTER_CROP);
			logoImgv.setLayoutParams(logoImgvParams);
		}
		
		usernameEt = new CustomEditText(mContext, mThemeColor);
		usernameEt.setId(usernameEtId);
		usernameEt.setInputType(InputType.TYPE_CLASS_TEXT);
		LinearLayout.LayoutParams userParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// The 85 dp top margin leaves room under the logo. The touch listener in setListener
		// shrinks it to 25 dp once the logo is hidden.
		userParams.setMargins(ResUtil.dp2px(mContext, EDIT_MARGIN_LEFT), ResUtil.dp2px(mContext, 85), ResUtil.dp2px(mContext, EDIT_MARGIN_LEFT), 0);
		usernameEt.setLayoutParams(userParams);
		usernameEt.setHint("请输入手机号/邮箱");
		// Caps input length: 30 characters for the username and 20 for the password below.
		usernameEt.setFilters(new InputFilter[] { new InputFilter.LengthFilter(30) });
		usernameEt.setHintTextColor(Color.parseColor("#a4a4a4"));
		usernameEt.setTextSize(15);
		
		RelativeLayout pwdRL = new RelativeLayout(mContext);
		LinearLayout.LayoutParams pwdRLParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		pwdRLParams.setMargins(ResUtil.dp2px(mContext, EDIT_MARGIN_LEFT), ResUtil.dp2px(mContext, 22), ResUtil.dp2px(mContext, EDIT_MARGIN_LEFT), 0);
		pwdRL.setLayoutParams(pwdRLParams);
		
		passwordEt = new CustomEditText(mContext, mThemeColor);
		passwordEt.setId(passwordEtId);
		RelativeLayout.LayoutParams passwordEtParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		passwordEt.setLayoutParams(passwordEtParams);
		passwordEt.setHint("请输入密码");
		passwordEt.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
		// The password variation masks the typed characters.
		passwordEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		passwordEt.setHintTextColor(Color.parseColor("#a4a4a4"));
		passwordEt.setTextSize(15);
		passwordEt.setPadding(0, ResUtil.dp2px(mContext, 6), 0, ResUtil.dp2px(mContext, 6));
		pwdRL.addView(passwordEt);
		
		forgetPwdTv = new TextView(mContext);
		RelativeLayout.LayoutParams forgetPwdTvParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The link shares a RelativeLayout with the full-width password field and sits at its
		// right edge, vertically centered. It is drawn over the end of the field rather than
		// beside it.
		forgetPwdTvParams.addRule(RelativeLayout.CENTER_VERTICAL);
		forgetPwdTv.setId(forgetPwdTvId);
		forgetPwdTv.setText("忘记密码？");
		forgetPwdTv.setTextSize(15);
		try {
			forgetPwdTv.setTextColor(mThemeColor);
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
		forgetPwdTvParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		forgetPwdTv.setLayoutParams(forgetPwdTvParams);
		pwdRL.addView(forgetPwdTv);
		
		// Empty red line between the password row and the login button. mHandler and onLogin write
		// error text into it.
		messageTv = new TextView(mContext);
		LinearLayout.LayoutParams messageTvParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		messageTvParams.setMargins(0, ResUtil.dp2px(mContext, 3), 0, ResUtil.dp2px(mContext, 3));
		messageTv.setLayoutParams(messageTvParams);
		messageTv.setPadding(0, 0, 0, 0);
		messageTv.setText("");
		messageTv.setTextSize(12);
		messageTv.setTextColor(0xFFFF0000);
		messageTv.setGravity(Gravity.CENTER);
		
		loginBtn = new CircleButton(mContext, mThemeColor);
		loginBtn.setId(loginBtnId);
		LinearLayout.LayoutParams loginBtnParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ResUtil.dp2px(mContext, 45));
		loginBtnParams.setMargins(ResUtil.dp2px(mContext, EDIT_MARGIN_LEFT), 0, ResUtil.dp2px(mContext, EDIT_MARGIN_LEFT), 0);
		loginBtn.setText("登录");
		loginBtn.setTextSize(18);
		loginBtn.setLayoutParams(loginBtnParams);
		// Starts disabled. Only the two text watchers enable it, and only once both fields hold
		// text.
		loginBtn.setEnabled(false);
		
		autoLoginBtn = new CircleButton(mContext, mThemeColor);
		autoLoginBtn.setId(autoLoginBtnId);
		LinearLayout.LayoutParams autoLoginBtnParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ResUtil.dp2px(mContext, 45));
		autoLoginBtnParams.setMargins(ResUtil.dp2px(mContext, EDIT_MARGIN_LEFT), ResUtil.dp2px(mContext, 20), ResUtil.dp2px(mContext, EDIT_MARGIN_LEFT), 0);
		autoLoginBtn.setText("一键登录（中国移动用户）");
		autoLoginBtn.setTextSize(18);
		autoLoginBtn.setLayoutParams(autoLoginBtnParams);
		
		RelativeLayout loginRegisterRL = new RelativeLayout(mContext);
		LinearLayout.LayoutParams loginRLParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		loginRLParams.setMargins(ResUtil.dp2px(mContext, EDIT_MARGIN_LEFT), ResUtil.dp2px(mContext, 15), ResUtil.dp2px(mContext, EDIT_MARGIN_LEFT), 0);
		loginRegisterRL.setLayoutParams(loginRLParams);
		
		smsLoginTv = new TextView(mContext);
		RelativeLayout.LayoutParams smsLoginTvParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		smsLoginTv.setId(smsLoginTvId);
		smsLoginTv.setText("短信登录");
		smsLoginTv.setTextSize(15);
		smsLoginTv.setTextColor(0xFF858585);
		smsLoginTv.setPadding(0, 0, 0, 0);
		smsLoginTv.setLayoutParams(smsLoginTvParams);
		loginRegisterRL.addView(smsLoginTv);
		
		registerTv = new TextView(mContext);
		RelativeLayout.LayoutParams registerTvParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		registerTvParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		registerTv.setId(registerTvId);
		registerTv.setText("注册账号");
		registerTv.setTextSize(15);
		registerTv.setPadding(0, 0, 0, 0);
		registerTv.setTextColor(mThemeColor);
		registerTv.setLayoutParams(registerTvParams);
		loginRegisterRL.addView(registerTv);
		
		RelativeLayout thirdLoginRL = new RelativeLayout(mContext);
		RelativeLayout.LayoutParams thirdLoginRLParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		thirdLoginRLParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		thirdLoginRL.setLayoutParams(thirdLoginRLParams);
		
		thirdLoginTv = new TextView(mContext);
		RelativeLayout.LayoutParams thirdLoginTvParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		thirdLoginTvParams.bottomMargin = ResUtil.dp2px(mContext, 93);
		thirdLoginTvParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		thirdLoginTv.setGravity(Gravity.CENTER);
		thirdLoginTv.setTextSize(15);
		thirdLoginTv.setTextColor(0xFFA4A4A4);
		thirdLoginTv.setPadding(0, 0, 0, 0);
		thirdLoginTv.setText("第三方登录");
		// Hidden until at least one slot finds a registered process. Each of the three checks
		// below can make it visible.
		thirdLoginTv.setVisibility(View.GONE);
		thirdLoginTv.setLayoutParams(thirdLoginTvParams);
		thirdLoginRL.addView(thirdLoginTv);
		
		RelativeLayout thridLoginImgRL = new RelativeLayout(mContext);
		RelativeLayout.LayoutParams thridLoginImgRLParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		thridLoginImgRLParams.bottomMargin = ResUtil.dp2px(mContext, 20);
		thridLoginImgRLParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		thridLoginImgRL.setLayoutParams(thridLoginImgRLParams);
		
		centerImgv = new ImageView(mContext);
		centerImgv.setId(centerImgvId);
		RelativeLayout.LayoutParams centerImgvParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		centerImgvParams.width = ResUtil.dp2px(mContext, THIRD_ICON_WIDTH);
		centerImgvParams.height = ResUtil.dp2px(mContext, THIRD_ICON_WIDTH);
		// The center icon is always added, even when blank, because the left and right icons are
		// positioned LEFT_OF and RIGHT_OF it with 30 dp gaps.
		centerImgvParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		centerImgv.setLayoutParams(centerImgvParams);
		centerImgv.setClickable(true);
		centerImgv.setScaleType(ScaleType.CENTER_CROP);
		
		if(mThirdEventProcessMap != null) {
			// A slot gets a drawable only when the map has a process for its id. Otherwise the
			// view stays blank but clickable, and onThirdEventCallBack ignores the click.
			if(mThirdEventProcessMap.get(centerEventId) != null) {
				centerImgv.setImageDrawable(ResUtil.getDrawableFromAsserts(mContext, mCenterStr));
				thirdLoginTv.setVisibility(View.VISIBLE);
			}
		}
		
		thridLoginImgRL.addView(centerImgv);
		
		leftImgv = new ImageView(mContext);
		leftImgv.setId(leftImgvId);
		RelativeLayout.LayoutParams leftImgvParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		leftImgvParams.width = ResUtil.dp2px(mContext, THIRD_ICON_WIDTH);
		leftImgvParams.height = ResUtil.dp2px(mContext, THIRD_ICON_WIDTH);
		leftImgvParams.addRule(RelativeLayout.LEFT_OF, centerImgvId);
		leftImgvParams.rightMargin = ResUtil.dp2px(mContext, 30);
		leftImgv.setLayoutParams(leftImgvParams);
		leftImgv.setClickable(true);
		leftImgv.setScaleType(ScaleType.CENTER_CROP);
		
		if(mThirdEventProcessMap != null) {
			if(mThirdEventProcessMap.get(leftEventId) != null) {
				leftImgv.setImageDrawable(ResUtil.getDrawableFromAsserts(mContext, mLeftStr));
				thirdLoginTv.setVisibility(View.VISIBLE);
			}
		}
		thridLoginImgRL.addView(leftImgv);
		
		rightImgv = new ImageView(mContext);
		rightImgv.setId(rightImgvId);
		RelativeLayout.LayoutParams rightImgvParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rightImgvParams.width = ResUtil.dp2px(mContext, THIRD_ICON_WIDTH);
		rightImgvParams.height = ResUtil.dp2px(mContext, THIRD_ICON_WIDTH);
		rightImgvParams.addRule(RelativeLayout.RIGHT_OF, centerImgvId);
		rightImgvParams.leftMargin = ResUtil.dp2px(mContext, 30);
		rightImgv.setLayoutParams(rightImgvParams);
		rightImgv.setClickable(true);
		rightImgv.setScaleType(ScaleType.CENTER_CROP);
		
		if(mThirdEventProcessMap != null) {
			if(mThirdEventProcessMap.get(rightEventId) != null) {
				rightImgv.setImageDrawable(ResUtil.getDrawableFromAsserts(mContext, mRightStr));
				thirdLoginTv.setVisibility(View.VISIBLE);
			}
		}
		thridLoginImgRL.addView(rightImgv);
		
		thirdLoginRL.addView(thridLoginImgRL);
		
		// The order of these addView calls fixes the top-to-bottom order on screen.
		layoutRoot.addView(titleBar);
		layoutRoot.addView(logoImgv);
		layoutRoot.addView(usernameEt);
		layoutRoot.addView(pwdRL);
		layoutRoot.addView(messageTv);
		layoutRoot.addView(loginBtn);
		layoutRoot.addView(autoLoginBtn);
		layoutRoot.addView(loginRegisterRL);
		layoutRoot.addView(thirdLoginRL);
		
		// Makes the root focusable in touch mode so it can hold focus instead of one of the text
		// fields.
		layoutRoot.setFocusable(true);
		layoutRoot.setFocusableInTouchMode(true);
		return layoutRoot;
	}

	@Override
	protected void initView() {
	}

	@Override
	protected void setListener() {
		// The title bar's left image closes the screen.
		titleBar.setLeftImageListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// Each touch on the username field hides the logo, cuts the field's top margin to 25 dp
		// and shows the title with its underline. It returns false, so the EditText still receives
		// the touch for focus and cursor placement.
		usernameEt.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				logoImgv.setVisibility(View.GONE);
				LinearLayout.LayoutParams userNameParams = (android.widget.LinearLayout.LayoutParams) usernameEt.getLayoutParams();
				userNameParams.topMargin = ResUtil.dp2px(mContext, 25);
				titleBar.setUnderlineVisiable(true);
				titleBar.setTitle("登录");
				return false;
			}
		});
		
		usernameEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start,int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Both watchers recompute the button state from the two flags. The result is then
				// correct whichever field changed last, including when a field is cleared.
				if(TextUtils.isEmpty(s.toString())) {
					userNotEmpty = false;
				} else {
					userNotEmpty = true;
				}
				
				if(userNotEmpty && pwdNotEmpty) {
					loginBtn.setEnabled(true);
				} else {
					loginBtn.setEnabled(false);
				}
			}
		});
		
		passwordEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start,int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if(TextUtils.isEmpty(s.toString())) {
					pwdNotEmpty = false;
				} else {
					pwdNotEmpty = true;
				}
				
				if(userNotEmpty && pwdNotEmpty) {
					loginBtn.setEnabled(true);
				} else {
					loginBtn.setEnabled(false);
				}
			}
		});
		
		// All remaining clickable views share this activity's onClick, which tells them apart by
		// view ID.
		forgetPwdTv.setOnClickListener(this);
		loginBtn.setOnClickListener(this);
		autoLoginBtn.setOnClickListener(this);
		smsLoginTv.setOnClickListener(this);
		registerTv.setOnClickListener(this);
		centerImgv.setOnClickListener(this);
		leftImgv.setOnClickListener(this);
		rightImgv.setOnClickListener(this);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    
	    switch (requestCode) {
		    case GO_SMSLOGINACTIVITY:
		    	if (resultCode == RESULT_OK) {
		    		finish();
		    	}
		    	break;
		    	
			case GO_FINDPASSWORDACTIVITY:
				if(resultCode == RESULT_OK) {
					Log.d(TAG, "BACK FROM RESET PASSWORD SUCCESS.");
					finish();
				}
				break;
				
			case GO_REGISTERACTIVITY:
				if(resultCode == RESULT_OK) {
					finish();
				}
				break;
				
			default: break;
	    }    
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the fixed IDs set in setContentView. The three icon cases forward whatever
		// event id loadThirdEventProcess stored for that slot.
		switch (v.getId()) {
			case autoLoginBtnId:
				onAutoLogin();
				break;
			case loginBtnId:
				onLogin();
				break;
			case forgetPwdTvId:
				Intent intent = new Intent(this, FindPasswordActivity.class);
				intent.putExtra("FROM_DEFAULT_LOGINACTIVITY", true);
				startActivityForResult(intent, GO_FINDPASSWORDACTIVITY);
				break;
			case smsLoginTvId:
				// intent was declared in the case above. Switch cases share one scope, so it is
				// reassigned here rather than redeclared.
				intent = new Intent(this, SmsLoginActivity.class);
				startActivityForResult(intent, GO_SMSLOGINACTIVITY);
				break;
			case registerTvId:
				intent = new Intent(this, RegisterActivity.class);
				startActivityForResult(intent, GO_REGISTERACTIVITY);
				break;
			case centerImgvId:
				onThirdEventCallBack(centerEventId);
				break;
			case leftImgvId:
				onThirdEventCallBack(leftEventId);
				break;
			case rightImgvId:
				onThirdEventCallBack(rightEventId);
				break;
			default: break;
		}
		
	}
	
	/**
	 * Forwards the click to the listener of the process registered for this id. It does nothing
	 * when the map is null, the id has no process (a blank slot still holding 0, for instance) or
	 * the process has no listener.
	 */
	private void onThirdEventCallBack(int eventId) {
		if(mThirdEventProcessMap != null) {
			if(mThirdEventProcessMap.get(eventId) != null) {
				if(mThirdEventProcessMap.get(eventId).getThirdListener() != null) {
					mThirdEventProcessMap.get(eventId).getThirdListener().onCallBack(eventId);
				}
			}
		}
	}

	/**
	 * Requests a token without typed credentials, passing null and "default" to getAccessToken.
	 * When mAuthnHelper is null nothing happens, and no progress dialog is shown.
	 */
	private void onAutoLogin() {
		if(mAuthnHelper != null) {
			showProgressDialog();
			mAuthnHelper.getAccessToken(mAppid, mAppkey, null, "default", new TokenListener() {

				@Override
				public void onGetTokenComplete(JSONObject jsonobj) {
					parseResponseFromGetToken(jsonobj);
				}
			});
		}
	}

	/**
	 * Rechecks both fields even though the button is disabled while either is empty. Either empty
	 * field shows the same combined username-or-password message. The literal 2 is passed to
	 * getAccessTokenByCondition as given.
	 */
	private void onLogin() {
		userName = usernameEt.getText().toString();
		password = passwordEt.getText().toString();
		
		if(TextUtils.isEmpty(userName)) {
			messageTv.setText("用户名或密码错误");
			
		} else if(TextUtils.isEmpty(password)){
			messageTv.setText("用户名或密码错误");
			
		} else if(mAuthnHelper != null) {
			showProgressDialog();
			mAuthnHelper.getAccessTokenByCondition(mAppid, mAppkey, 2, userName, password, new TokenListener() {

				@Override
				public void onGetTokenComplete(JSONObject jsonobj) {
					parseResponseFromGetToken(jsonobj);
				}});
		}
	}
	
	// 获取token凭证结果回调处理
	private void parseResponseFromGetToken(JSONObject json) {
		// The resultCode is logged as -1 when the key is absent, and as null when there is no JSON
		// at all.
		Log.d(TAG, "resultCode : " + (json == null ? null : json.optInt("resultCode", -1)));
		
		if(json == null) {
			Message msg = Message.obtain();
			msg.obj = "登录失败";
			mHandler.sendMessage(msg);
			
		} else {
			int resultCode = json.optInt("resultCode", -1);
			
			// Any code other than 102000 is a failure. For example, 103105 maps to the
			// wrong-credentials text. An unmapped code such as 500 gets an empty string from
			// getLoginErrorString, so the server's resultString is shown instead; that is itself
			// empty if the key is missing.
			if(resultCode != 102000) {
				Message msg = Message.obtain();
				String resultString = getLoginErrorString(resultCode);
				
				if(TextUtils.isEmpty(resultString)) {
					msg.obj = json.optString("resultString");
					
				} else {
					msg.obj = resultString;
				}
				
				mHandler.sendMessage(msg);
			} else {
				// Falls back to null so that a missing or empty token both take the error branch
				// below.
				final String token = json.optString("token", null);
				
				if(TextUtils.isEmpty(token)) {
					Message msg = Message.obtain();
					msg.obj = new String("token为空");
					mHandler.sendMessage(msg);
					
				} else {
					// TokenProcess.parseToken runs on a new thread. Error text is posted to
					// mHandler so the TextView is updated on the main looper.
					new Thread() {
						@Override
						public void run() {
							if(mTokenProcess == null) {
								Log.d(TAG, "mTokenProcess is null");
								mHandler.obtainMessage(0, "登录失败").sendToTarget();
							} else {
								JSONObject resultJson = mTokenProcess.parseToken(token);
								if(resultJson != null) {
									Log.d(TAG, resultJson.toString());
									// The boolean "result" decides the outcome. When it is false,
									// errorString becomes the message if present, and otherwise a
									// generic login-failed text is used.
									boolean resultFlag = resultJson.optBoolean("result");
									resultJson.optInt("errorCode");
									String resutString = resultJson.optString("errorString");
									
									if(resultFlag) {
										dismissProgressDialog();
										mTokenProcess.afterLogin(resultJson);
										finish();
									} else {
										Message msg = Message.obtain();
										
										if(!TextUtils.isEmpty(resutString)) {
											msg.obj = resutString;
										} else {
											msg.obj = new String("登录失败");
										}
										
										mHandler.sendMessage(msg);
										// afterLogin receives the result JSON on failure as well
										// as on success. Only success closes the screen.
										mTokenProcess.afterLogin(resultJson);
									}
								} else {
									mHandler.obtainMessage(0, "登录失败").sendToTarget();
								}
							}
						}
					}.start();
				}
			}
		}
	}
	
	// 获取登录错误信息提示
	private String getLoginErrorString(int resultCode) {
		// Maps known failure codes to local text: 102201 gives the auto-login failure message, and
		// 103103, 103105 and 103106 share the wrong-credentials message. Every other code returns
		// the empty string, which tells the caller to use the server's own text.
		String resultString = "";
		
		switch(resultCode) {
			case 102201:
				resultString = "自动登录失败";
				break;
				
			case 103103:
			case 103105:
			case 103106:
				resultString = "用户名或密码错误";
				break;
				
			default:
				break;
				
		}
		
		return resultString;
	}
	
	/**
	 * Bound to the main looper, so handleMessage runs on the UI thread whichever thread posts. The
	 * what field is ignored. A non-null obj is shown in messageTv, and the progress dialog is
	 * dismissed in either case.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if(msg.obj != null) {
				messageTv.setText(msg.obj.toString());
			}
			dismissProgressDialog();
		}
	};

	@Override
	protected void handleAsyncResult(JSONObject resultJson) {
		if(resultJson == null) {
			Message msg = Message.obtain();
			msg.obj = new String("登录出错");
			mHandler.sendMessage(msg);
		} else {
			LogUtil.debug(TAG + " handleAsyncResult", resultJson.toString());
			
			boolean resultFlag = resultJson.optBoolean("result");
			resultJson.optInt("errorCode");
			String resutString = resultJson.optString("errorString");
			
			if(resultFlag) {
				dismissProgressDialog();
				mTokenProcess.afterLogin(resultJson);
				finish();
			} else {
				Message msg = Message.obtain();
				
				if(!TextUtils.isEmpty(resutString)) {
					msg.obj = resutString;
				} else {
					msg.obj = new String("登录失败");
				}
				
				mHandler.sendMessage(msg);
				mTokenProcess.afterLogin(resultJson);
			}
		}
	}
}
