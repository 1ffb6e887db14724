/*
 * Concrete web page screen: it reads the URL, share flag and pay flag from the intent, builds a
 * title bar scaled by AppServices.getScale inside titleLayout, binds its views with ButterKnife,
 * and loads the URL. A LoadingUI overlay covers the body, and its reload callback hides the
 * overlay and loads the same URL again. Title clicks go to handleBack or to ShareData.share. In
 * pay mode each resume reads the static WXPayEntryActivity.payResult, reports it to the page, and
 * sets it to 1 so the same result is handled only once.
 */
package com.bribeno.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvetra.common.AppServices;
import com.dorvetra.common.ShareData;
import com.dorvetra.migu.R;
import com.dorvetra.migu.util.ToastUtil;
import com.dorvetra.migu.wxapi.WXPayEntryActivity;
import com.dorvetra.park.ui.LoadingUI;
import com.dorvetra.util.Logger;
import com.dorvetra.common.AppConfig;
import com.bribeno.common.RxBus;
import com.bribeno.common.RxEven;
import com.bribeno.module.readplan.ReadingPlanActivity;
import com.bribeno.webview.BaseJsFunction;
import com.bribeno.webview.WebViewHandler;

public class WebActivity extends BaseWebActivity {
	/**
	 * Intent extra keys: the URL to load, whether the share button shows, and whether the page is
	 * a payment page.
	 */
	public static final String EXTRA_URL = "com.bribeno.base.activity.WebActivity.INTENT_URL";
	public static final String EXTRA_NEED_SHARE = "com.bribeno.base.activity.WebActivity.INTENT_NEED_SHARE";
	public static final String EXTRA_IS_PAYWEB = "isPayweb";
	protected RelativeLayout titleBar;
	@Bind(R.id.main_title_back)
	protected ImageView titleBack;
	@Bind(R.id.main_title_text)
	protected TextView titleText;
	@Bind(R.id.main_title_share)
	protected ImageView titleShare;
	@Bind(R.id.main_title_like)
	ImageView titleLike;
	LoadingUI loadingUI;

	/**
	 * Stays "" when the intent lacks EXTRA_URL, and that empty string is still passed to loadUrl.
	 */
	private String url = "";
	private boolean needShare = true;
	private boolean isPayWeb = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// super.onCreate has to run first because it creates titleLayout, bodyLayout and webView,
		// all used below.
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if (intent.hasExtra(EXTRA_URL)) {
			url = intent.getStringExtra(EXTRA_URL);
		}
		if (intent.hasExtra(EXTRA_NEED_SHARE)) {
			needShare = intent.getBooleanExtra(EXTRA_NEED_SHARE, true);
		}
		if (intent.hasExtra(EXTRA_IS_PAYWEB)) {
			isPayWeb = intent.getBooleanExtra(EXTRA_IS_PAYWEB, false);
		}
		//适配
		float scale = AppServices.getScale(this);
		// Inflated without a parent, so the bar has no layout params until setLayoutParams is
		// called on it below.
		titleBar = (RelativeLayout) getLayoutInflater().inflate(R.layout.app_main_title, null);
		titleBar.setBackgroundColor(ContextCompat.getColor(this, R.color.xbsj_main));
		// Binding fills titleBack, titleText, titleShare and titleLike; it must come before
		// titleText and titleLike are used further down.
		ButterKnife.bind(this, titleBar);
		ImageView title_back = (ImageView) titleBar.findViewById(R.id.main_title_back);
		ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) title_back.getLayoutParams();
		// Example: scale 1.5 gives a 60 px left margin for the back button.
		layoutParams.leftMargin = (int) (40 * scale);

		titleLayout.addView(titleBar);
		//动态调整title大小
		RelativeLayout.LayoutParams API_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (124 * scale));
		titleBar.setLayoutParams(API_params);
		RelativeLayout.LayoutParams API_params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (124 * scale));
		API_params1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		titleLayout.setLayoutParams(API_params1);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 50.0f * scale);
		// The handler is attached before the first loadUrl so it is in place for the initial page
		// load.
		webView.setWebViewHandler(webViewHandler);
		loadUrl(url);
		Logger.debug("", "url" + url);
		titleLike.setVisibility(View.GONE);
		if (needShare) {
			titleShare.setVisibility(View.VISIBLE);
		} else {
			titleShare.setVisibility(View.GONE);
		}
		// The overlay is sized to fill bodyLayout and brought to the front so it covers the web
		// view.
		loadingUI = LoadingUI.create(this,
				bodyLayout,
				AppServices.getScreenScale(this),
				new LoadingUI.Callback() {
					@Override
					public void reload() {
						loadingUI.hideLoading();
						loadUrl(url);
					}
				}
		);
		RelativeLayout.LayoutParams API_params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		loadingUI.setLayoutParams(API_params2);
		loadingUI.bringToFront();

	}

	private WebViewHandler webViewHandler = new WebViewHandler() {

		

	};


	/**
	 * Reloads the page when the web view reports ready, except on payment pages.
	 */
	@Override
	public void onWebReady() {
		if (!isPayWeb)
			webView.webView.reloadPage();
	}

	/**
	 * An empty but non-null name, so the analytics calls in BaseNormalActivity still run.
	 */
	@Override
	public String getPageName() {
		return "";
	}

	@OnClick({R.id.main_title_back, R.id.main_title_share})
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.main_title_back: //返回按钮
				handleBack();
				break;
			case R.id.main_title_share: //右边分享按钮
				// The share URL defaults to the loaded URL; ReadingPlanActivity builds a share
				// page URL from the user's suberId instead, and uses the child nickname in the
				// title only when the user is logged in and the nickname is non-empty.
				String _share_url = url;
				if(this instanceof ReadingPlanActivity){
					_share_url = AppConfig.WEB_BASE_URL + "readplan/share.html?suberId=" + AppServices.user.getSuberId();
					ShareData.share(this, (AppServices.user.isLogin() && AppServices.user.getChildNickName() != null && !"".equals(AppServices.user.getChildNickName())) ? AppServices.user.getChildNickName() + "的阅读成长记录" : "宝儿的阅读成长记录",
							"培养孩子阅读，让阅读成为一种习惯！", null, _share_url);
				}else{
					ShareData.share(this, titleText.getText().toString(), "", null, _share_url);
				}
				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		//支付
		if (isPayWeb) {
			if (WXPayEntryActivity.payResult == 0) {
				WXPayEntryActivity.payResult = 1;
				// Example: with mResType 1 an RxEven(540003) is posted, so every subscribed
				// BaseWebActivity, this one included, also calls mCallback with "1" and shows a
				// toast.
				if (BaseJsFunction.mResType == 1) {
					RxBus.getInstance().post(new RxEven(540003));
				}
				if (BaseJsFunction.mResType == 2) {
					RxBus.getInstance().post(new RxEven(540002));
				}
				ToastUtil.show(this, "");
				webView.runJsFunction(BaseJsFunction.mCallback, "1");
			} else if (WXPayEntryActivity.payResult == -1) {

				WXPayEntryActivity.payResult = 1;
				webView.runJsFunction(BaseJsFunction.mCallback, "0");
			} else if (WXPayEntryActivity.payResult == -2) {
				WXPayEntryActivity.payResult = 1;
			}
		}

	}
}
