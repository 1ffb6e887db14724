/*
 * Account screen for the logged-in user: it shows the bound phone number masked, a bind or
 * change-password action, WEIXIN, SINA and QQ login toggles, and a logout button. onCreate binds
 * the views, sizes them from the app scale in layoutViews, then fills their state from
 * AppServices.currentUser in refreshBindings, which runs again on every resume. onClick routes all
 * taps, and third-party actions are blocked until a phone is bound. Unbind and logout each pass
 * through a confirmation dialog, then call UserService with RxJava on the io scheduler, and
 * callback objects receive the results on the main thread.
 */
package com.bribeno.module.user.activity;

import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.dorvetra.common.AppServices;
import com.dorvetra.common.PhoneUtils;
import com.dorvetra.migu.R;
import com.dorvetra.migu.util.ToastUtil;
import com.dorvetra.park.ui.DrawableFactory;
import com.bribeno.base.activity.BaseNormalActivity;
import com.bribeno.base.api.client.ApiClient;
import com.bribeno.base.ui.AlertDialogBuilder;
import com.bribeno.module.user.api.UserService;
import com.bribeno.module.user.share.ShareCallback;
import com.bribeno.module.user.share.ShareHelper;

/**
 * One instance serves as the click listener for every button; layoutViews registers it on each.
 */
public class AccountManagerActivity  extends BaseNormalActivity implements View.OnClickListener {
	RelativeLayout mainLayout;
	Activity activity;//当前页面
	@Bind(R.id.text)
	TextView text;
	@Bind(R.id.bind_phone_edit)
	TextView phoneEdit;//手机号码
	@Bind(R.id.bind_phone_button)
	TextView phoneButton;//绑定手机按钮
	@Bind(R.id.bind_phone_layout2)
	RelativeLayout phoneLayout2;//中间布局
	@Bind(R.id.bind_phone_layout)
	RelativeLayout phoneLayout;//最上层布局
	@Bind(R.id.text2)
	TextView text2;
	@Bind(R.id.wx_icon)
	ImageView wxIcon;//微信图标
	@Bind(R.id.wx_text)
	TextView wxText;//微信文字
	@Bind(R.id.wx_button)
	ToggleButton wxButton;//微信按钮
	@Bind(R.id.wx_layout)
	RelativeLayout wxLayout;//微信布局
	@Bind(R.id.wb_icon)
	ImageView wbIcon;//微博图标
	@Bind(R.id.wb_text)
	TextView wbText;//微博文字
	@Bind(R.id.wb_button)
	ToggleButton wbButton;//微博按钮
	@Bind(R.id.wb_layout)
	RelativeLayout wbLayout;//微博布局
	@Bind(R.id.qq_icon)
	ImageView qqIcon;//qq图标
	@Bind(R.id.qq_text)
	TextView qqText;//qq文本
	@Bind(R.id.qq_button)
	ToggleButton qqButton;//qq按钮
	@Bind(R.id.qq_layout)
	RelativeLayout qqLayout;//qq布局
	@Bind(R.id.account_button)
	TextView accountButton;//登出账号按钮

	/**
	 * Set only in refreshBindings, from whether the user's mdn passes PhoneUtils.isMobile. onClick
	 * reads it to choose between the password and bind screens and to block the third-party
	 * toggles.
	 */
	private boolean phoneBound = false;//电话是否已经绑定

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The content view and ButterKnife binding come before super.onCreate, so the bound fields
		// are already set while BaseNormalActivity.onCreate runs. layoutViews, which dereferences
		// them, runs after both.
		setContentView(R.layout.account_manager_layout);
		ButterKnife.bind(this);
		super.onCreate(savedInstanceState);
		activity = this;
		mainLayout = (RelativeLayout) findViewById(R.id.account_main_layout);
		//设置布局高度宽度
		layoutViews();
		refreshBindings();
	}

	@Override
	protected void onResume() {
		// Re-reads the user each time the screen returns to the front, so a phone or login bound
		// on a screen started from here shows up on return.
		refreshBindings();
		super.onResume();
	}

	/**
	 * Sizes are design units multiplied by AppServices.getScale and cast to int, which drops
	 * fractions. With scale 0.75, fontSize is 30 px, svgSize1 45, svgSize2 30, svgSize3 15 and
	 * svgSize4 3. Text sizes use COMPLEX_UNIT_PX, so these pixel values apply with no further
	 * density scaling.
	 */
	private void layoutViews() {
		float scale = AppServices.getScale(this);
		float fontSize = 40*scale;
		int svgSize1 = (int)(60*scale);
		int svgSize2 = (int)(40*scale);
		int svgSize3 = (int)(20*scale);
		int svgSize4 = (int)(4*scale);
		setupTitleBar(scale,"账号管理");

		////////////第一层布局
		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(124*scale));
		text.setLayoutParams(textParams);
		text.setTextSize(TypedValue.COMPLEX_UNIT_PX,fontSize);
		text.setPadding(svgSize2,0,0,0);

		//////////第二层布局
		LinearLayout.LayoutParams textParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(124*scale));
		textParams2.topMargin = svgSize3;
		text2.setLayoutParams(textParams2);
		text2.setTextSize(TypedValue.COMPLEX_UNIT_PX,fontSize);
		text2.setPadding(svgSize2,0,0,0);

		//////////第三层布局
		//设置第三层布局
		LinearLayout.LayoutParams phoneLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		phoneLayoutParams.topMargin=svgSize4;
		phoneLayout.setLayoutParams(phoneLayoutParams);

		//设置中间的小布局
		RelativeLayout.LayoutParams phoneLayout2Params =
				new RelativeLayout.LayoutParams((int)(1000*scale),
						(int)(120*scale)
				);
		phoneLayout2Params.setMargins(svgSize2,svgSize2,svgSize2,svgSize2);
		phoneLayout2.setLayoutParams(phoneLayout2Params);
		phoneLayout2.setBackground(DrawableFactory.createShape(0,0,4,0xFFF2F2F2));

		//设置当前的号码布局
		RelativeLayout.LayoutParams  phoneParams
				= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		phoneParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		phoneParams.addRule(RelativeLayout.CENTER_VERTICAL);
		phoneParams.leftMargin=svgSize3;
		phoneEdit.setLayoutParams(phoneParams);
		phoneEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX,fontSize);

		//设置绑定手机号码的按钮
		RelativeLayout.LayoutParams phoneButtonParams = new RelativeLayout.LayoutParams((int)(240*scale), (int)(80*scale));
		phoneButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		phoneButtonParams.setMargins(svgSize3,svgSize3,svgSize3,svgSize3);
		phoneButton.setLayoutParams(phoneButtonParams);
		phoneButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,fontSize);
		phoneButton.setBackground(DrawableFactory.createShape(2,ContextCompat.getColor(this,R.color.xbsj_main),5,0));
		phoneButton.setOnClickListener(this);

		//////////////第四层布局
		//设置第四层布局的内容
		LinearLayout.LayoutParams wxLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				(int)(200*scale)
		);
		wxLayoutParams.topMargin = svgSize4;
		wxLayout.setLayoutParams(wxLayoutParams);
		// A single LayoutParams object is given to all three rows, as with the icon and button
		// params below, so changing it later changes all three views together.
		qqLayout.setLayoutParams(wxLayoutParams);
		wbLayout.setLayoutParams(wxLayoutParams);

		RelativeLayout.LayoutParams wbLayout2Params = new RelativeLayout.LayoutParams((int)(140*scale), (int)(140*scale));
		wbLayout2Params.addRule(RelativeLayout.CENTER_VERTICAL);
		wbLayout2Params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		wbLayout2Params.leftMargin=svgSize2;
		wxIcon.setLayoutParams(wbLayout2Params);
		qqIcon.setLayoutParams(wbLayout2Params);
		wbIcon.setLayoutParams(wbLayout2Params);

		RelativeLayout.LayoutParams  wxParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		wxParams.addRule(RelativeLayout.CENTER_VERTICAL);
		wxParams.leftMargin=svgSize3;
		// RIGHT_OF uses the icon's id, so each label sits beside its own icon in its row.
		wxParams.addRule(RelativeLayout.RIGHT_OF,wxIcon.getId());
		wxText.setLayoutParams(wxParams);

		RelativeLayout.LayoutParams  wbParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		wbParams.addRule(RelativeLayout.CENTER_VERTICAL);
		wbParams.leftMargin=svgSize3;
		wbParams.addRule(RelativeLayout.RIGHT_OF,wbIcon.getId());
		wbText.setLayoutParams(wbParams);

		RelativeLayout.LayoutParams  qqParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		qqParams.addRule(RelativeLayout.CENTER_VERTICAL);
		qqParams.leftMargin=svgSize3;
		qqParams.addRule(RelativeLayout.RIGHT_OF,qqIcon.getId());
		qqText.setLayoutParams(qqParams);
		//微信字体
		wxText.setTextSize(TypedValue.COMPLEX_UNIT_PX,fontSize);
		wbText.setTextSize(TypedValue.COMPLEX_UNIT_PX,fontSize);
		qqText.setTextSize(TypedValue.COMPLEX_UNIT_PX,fontSize);

		//微信按钮
		RelativeLayout.LayoutParams  wxButtonParams = new RelativeLayout.LayoutParams((int)(160*scale), (int)(80*scale));
		wxButtonParams.addRule(RelativeLayout.CENTER_VERTICAL);
		wxButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		wxButtonParams.rightMargin=svgSize2;
		wxButton.setLayoutParams(wxButtonParams);
		//微博
		wbButton.setLayoutParams(wxButtonParams);
		//qq
		qqButton.setLayoutParams(wxButtonParams);

		wxButton.setOnClickListener(this);
		// Each tag holds the SHARE_MEDIA platform that onClick casts back and passes to
		// ShareHelper.login for the toggle that was tapped.
		wxButton.setTag(SHARE_MEDIA.WEIXIN);
		wbButton.setTag(SHARE_MEDIA.SINA);
		qqButton.setTag(SHARE_MEDIA.QQ);

		LinearLayout.LayoutParams exitParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				(int)(120*scale)
		);
		exitParams.rightMargin=svgSize2;
		exitParams.leftMargin=svgSize2;
		exitParams.topMargin = svgSize1;
		accountButton.setLayoutParams(exitParams);
		accountButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,50*scale);
		accountButton.setOnClickListener(this);
		accountButton.setBackground(ContextCompat.getDrawable(this,R.drawable.btn_gb_normal));

		wbButton.setOnClickListener(this);
		qqButton.setOnClickListener(this);

	}

	/**
	 * Reads the phone and the three login flags from AppServices.currentUser. A mobile number is
	 * masked to its first three and last four digits, so 13812345678 shows as 138****5678. A
	 * toggle is only ever set to selected and checked here, when its flag is true; this method
	 * does not clear them.
	 */
	private void refreshBindings() {
		String mobile = String.valueOf(AppServices.currentUser.getMdn());
		if(PhoneUtils.isMobile(mobile)) {
			phoneBound = true;
			phoneEdit.setText(mobile.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
			// When a phone is bound, the same button opens the password screen instead of binding;
			// onClick makes that choice from phoneBound.
			phoneButton.setText("修改密码");
		} else {
			phoneBound = false;
			phoneEdit.setText("未绑定手机号码");
			phoneButton.setText("绑定");
		}
		if(AppServices.currentUser.isWXUser()) {
			wxButton.setSelected(true);
			wxButton.setChecked(true);
		}
		if(AppServices.currentUser.isQQUser()) {
			qqButton.setSelected(true);
			qqButton.setChecked(true);
		}
		if(AppServices.currentUser.isSinaUser()) {
			wbButton.setSelected(true);
			wbButton.setChecked(true);
		}
	}

	//点击事件处理
	@Override
	public void onClick(View v) {
		// Handles accountButton and phoneButton, and treats any other view as one of the three
		// toggles. Registering this listener on some other kind of view would reach the
		// CompoundButton cast below and fail.
		if(v.equals(accountButton)) {
			showLogoutDialog();
		} else if (v.equals(phoneButton)) {
			Intent pintent;
			// A bound user goes to ForgetPwdActivity with the stored mdn; otherwise
			// BindPhoneActivity opens. Both intents carry the same boolean extra key.
			if (phoneBound) {
				pintent = new Intent(AccountManagerActivity.this,ForgetPwdActivity.class);
				pintent.putExtra("BindPhoneActivity.INTENT_FROM_ACCOUNT_MANAGER", true);
				pintent.putExtra("ForgetPwdActivity.INTENT_PHONE", AppServices.currentUser.getMdn());
				startActivity(pintent);
			} else {
				pintent = new Intent(AccountManagerActivity.this,BindPhoneActivity.class);
				pintent.putExtra("BindPhoneActivity.INTENT_FROM_ACCOUNT_MANAGER", true);
				startActivity(pintent);
			}
		}else {
			// A tap toggles the button's checked text; its state is whether it is selected (bound).
			((CompoundButton) v).setChecked(v.isSelected());
			// The checked state is restored before this check, so a blocked tap leaves the toggle
			// as it was and only shows the bind-a-phone-first hint.
			if(!phoneBound) {
				ToastUtil.showToast(AccountManagerActivity.this, "请先绑定手机号码");
				return;
			}
			// A selected toggle means its platform is bound, so the tap asks to unbind. An
			// unselected toggle starts a login for the platform in its tag, stamping lastShareTime
			// first.
			if(v.equals(wxButton)) {
				if(wxButton.isSelected()) {
					showUnbindDialog(wxButton);
				} else {
					lastShareTime =System.currentTimeMillis();
					ShareHelper.login(AccountManagerActivity.this,(SHARE_MEDIA)v.getTag(),shareCallback,ShareHelper.loginOption);
				}
			} else if(v.equals(wbButton)) {
				if(wbButton.isSelected()) {
					showUnbindDialog(wbButton);
				} else {
					lastShareTime =System.currentTimeMillis();
					ShareHelper.login(AccountManagerActivity.this,(SHARE_MEDIA)v.getTag(),shareCallback,ShareHelper.loginOption);
				}
			} else if(v.equals(qqButton)) {
				if(qqButton.isSelected()) {
					showUnbindDialog(qqButton);
				} else {
					lastShareTime =System.currentTimeMillis();
					ShareHelper.login(AccountManagerActivity.this,(SHARE_MEDIA)v.getTag(),shareCallback,ShareHelper.loginOption);
				}
			}
		}
	}
	//解除第三方绑定
	private void showUnbindDialog(final CompoundButton button) {
		// The platform label stays empty if the button is none of the three toggles. Only the
		// positive dialog button leads to requestUnbind; cancel and any other result close the
		// dialog and do nothing.
		String miduType = "";
		if(button.equals(wxButton)) {
			miduType = "微信";
		} else if(button.equals(wbButton)) {
			miduType = "微博";
		} else if(button.equals(qqButton)) {
			miduType = "QQ";
		}
		new AlertDialogBuilder().show(this,
				"提示",
				"是否解除"+miduType+"与当前帐号的关联？点击确定，则取消两者之间的关联。",
				"取消", "确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
							case Dialog.BUTTON_POSITIVE:
								requestUnbind(button);
								break;
							case Dialog.BUTTON_NEGATIVE:
								break;
							default:
								break;
						}
					}
				},2,AppServices.getScale(this));
	}

	/**
	 * Maps the toggle to the platform key the server call takes, or to an empty key for any other
	 * button. The request is subscribed on the io scheduler, and UnbindCallback receives the
	 * result on the main thread along with the button.
	 */
	final void requestUnbind(CompoundButton button) {
		ApiClient.getInstance()
				.create(UserService.class)
				.unbind(button.equals(wxButton) ? "weixin" :
						(button.equals(wbButton) ? "sina" :
								(button.equals(qqButton) ? "qq" : "")))
				.subscribeOn(Schedulers.io())
				.unsubscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new UnbindCallback(this,button));
	}

	@Override
	public String getPageName() {
		// Supplies this screen's title as the page name the base class asks for.
		return "账号管理页面";
	}

	/**
	 * Created with this activity when the instance is constructed, before onCreate, and passed to
	 * every ShareHelper.login call in onClick.
	 */
	private ShareCallback shareCallback = new AccountShareCallback(this);
	/**
	 * Set to the current time in milliseconds just before each login starts; it stays zero until
	 * the first login.
	 */
	long lastShareTime = 0;
	//显示退出框
	private void showLogoutDialog() {
		// Only the positive button calls logout; cancel and other results do nothing.
		new AlertDialogBuilder().show(
				this,
				"提示",
				"确定退出该账号？",
				"取消","确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
							case Dialog.BUTTON_POSITIVE:
								logout();
								break;
							case Dialog.BUTTON_NEGATIVE:
								break;
							default:
								break;
						}
					}
				},
				2,AppServices.getScale(this));
	}

	/**
	 * The loading indicator is shown before the request starts. The start time is taken at that
	 * moment and handed to LogoutCallback with this activity, while the call runs on the io
	 * scheduler and its result is observed on the main thread.
	 */
	final void logout() {
		showLoading("退出中...");
		final long startLogoutTime = System.currentTimeMillis();
		ApiClient.getInstance()
				.create(UserService.class)
				.logout()
				.subscribeOn(Schedulers.io())
				.unsubscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new LogoutCallback(this,startLogoutTime));
	}
}
