/*
 * Screen that shows the user's subscriptions. onCreate inflates the shared layout, binds the
 * annotated views and sizes them, and every onResume requests the order list from the server
 * again. Sizes and text sizes are design pixel values multiplied by scale, which is read once
 * before any view is sized. Network calls run on the io scheduler and deliver to callbacks on the
 * main thread, each callback given this activity. unsubscribe turns one subscription record into a
 * pay request with operation type "1" and hands it to the tracker, after setting static tracker
 * values that the pay flow reads.
 */
package com.bribeno.module.order.activity;

import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dorvetra.common.AppServices;
import com.dorvetra.util.ViewUtils;
import com.dorvetra.migu.R;
import com.dorvetra.park.helper.DatabaseHelper;
import com.dorvetra.park.ui.DrawableFactory;
import com.dorvetra.park.ui.LoadingUI;
import com.bribeno.base.activity.BaseNormalActivity;
import com.bribeno.base.activity.WebActivity;
import com.bribeno.base.api.client.ApiClient;
import com.bribeno.migu.api.MiguVipService;
import com.bribeno.migu.sdk.MiguTracker;
import com.bribeno.migu.bean.PayBean;
import com.bribeno.migu.bean.SunPayBean;
import com.bribeno.migu.bean.UnSubscribeBean;
import com.bribeno.module.order.adapter.OrderAdapter;
import com.bribeno.module.order.api.OrderService;
import com.bribeno.module.order.bean.MyorderBean;

/**
 * 我的订购
 */
public class MyorderActivity extends BaseNormalActivity implements View.OnClickListener {
	private static final int REQUEST_CODE = 110;
	/**
	 * Created in initViews over mRlLoading; loadOrderList shows it, so it must exist before the
	 * first onResume.
	 */
	protected LoadingUI loadingUI;
	public static final String TAG = "MyorderActivity";
	/**
	 * Ratio from AppServices.getScale applied to every design size; at 0.5 the background height
	 * 461 becomes 230, because the int cast drops the .5.
	 */
	float scale;// 缩放
	@Bind(R.id.rv_order_list) RecyclerView mRvOrderList;//我的订购列表
	@Bind(R.id.iv_bg_vip) ImageView mIvBgVip;//会员背景图
	@Bind(R.id.rl_title) RelativeLayout mRlTitle;//标题
	@Bind(R.id.rl_loading) RelativeLayout mRlLoading;// 加载中
	@Bind(R.id.ll_text_ct) LinearLayout mLlTextCt;//会员中心和有效期
	@Bind(R.id.tv_ordered) TextView mTvOrdered;//订购时间
	@Bind(R.id.iv_icon_title) ImageView mIvIconTitle;//小标题前面的icon
	@Bind(R.id.rl_no_data) RelativeLayout mRlNodata;//订购无记录
	@Bind(R.id.rl_bg_vip) RelativeLayout mRlbgvip;//vip背景
	@Bind(R.id.iv_logo) ImageView mIvLogo;//logo
	@Bind(R.id.tv_tq_time) TextView mTvTqTime;//提前退订规则
	@Bind(R.id.tv_order_state) TextView mTvOrderState;//订购状态
	@Bind(R.id.se_pace_below) TextView mSePaceBelow;//分割线
	@Bind(R.id.ll_contnet) LinearLayout mLlcontent;//订购时间等信息
	MyorderBean.ResultEntity result;
	OrderAdapter orderAdapter;//会员列表的适配器
	private DatabaseHelper databaseHelper;
	@Override
	protected void onCreate (Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Read before initViews, which multiplies every size by it.
		scale = AppServices.getScale (this);
		setContentView (R.layout.activity_myorder);
		findViewById(R.id.title_layout).setVisibility(View.GONE); // the V3 orders screen's bar; the layout serves both
		// Must follow setContentView so the bound ids exist in the inflated layout; the generated
		// binder fills the fields.
		ButterKnife.bind (this);
		ViewUtils.setupWindow(this);
		initViews();
	}

	@Override
	protected void onResume ()
	{
		super.onResume();
		// Runs on every resume, not only the first, so the list is fetched again after returning
		// from another screen such as the page opened by onClick.
		refresh ();
	}

	public void initViews ()
	{
		setupTitleBar (scale,"我的订购");
		// The overlay is placed inside mRlLoading, raised above its siblings and then stretched to
		// fill the parent.
		loadingUI = LoadingUI.create (this, mRlLoading, AppServices.getLoadingStyle (this), new LoadingRetryListener (this));
		loadingUI.bringToFront ();
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams (RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		loadingUI.setLayoutParams (params);
		// Layout params are edited in place before the first layout pass, so the new sizes apply
		// when the views are first laid out.
		ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mIvBgVip.getLayoutParams ();
		layoutParams.height = (int) (scale * 461);
		ViewGroup.MarginLayoutParams layoutParams1 = (ViewGroup.MarginLayoutParams) mLlTextCt.getLayoutParams ();
		// At scale 1 the info strip is 1000 by 70 pixels; at 0.75 it is 750 by 52.
		layoutParams1.width = (int) (scale * 1000);
		layoutParams1.height = (int) (scale * 70);
		mTvTqTime.setTextSize (TypedValue.COMPLEX_UNIT_PX,scale * 36);
		mTvOrdered.setTextSize (TypedValue.COMPLEX_UNIT_PX,scale * 36);
		mTvOrderState.setTextSize (TypedValue.COMPLEX_UNIT_PX,scale * 36);
		ViewGroup.MarginLayoutParams layoutParams2 = (ViewGroup.MarginLayoutParams) mTvOrdered.getLayoutParams ();
		layoutParams2.leftMargin = (int) (scale * 10);
		ViewGroup.MarginLayoutParams layoutParams3 = (ViewGroup.MarginLayoutParams) mSePaceBelow.getLayoutParams ();
		layoutParams3.height = (int) (scale * 20);
		mTvOrdered.setTextSize (TypedValue.COMPLEX_UNIT_PX,44 * scale);
		ViewGroup.MarginLayoutParams layoutParamsTitle = (ViewGroup.MarginLayoutParams)mRlTitle.getLayoutParams();
		layoutParamsTitle.height = (int) (scale * 128);
		layoutParamsTitle.leftMargin = (int) (scale * 40);
		ViewGroup.MarginLayoutParams lllayoutParamslogo = (ViewGroup.MarginLayoutParams)mIvLogo.getLayoutParams();
		GradientDrawable gradientDrawable = ViewUtils.createBackground(this,scale);
		mLlTextCt.setBackground(gradientDrawable);
		lllayoutParamslogo.height = (int)(scale * 623);
		lllayoutParamslogo.width = (int)(scale * 692);
		mLlTextCt.setBackground (DrawableFactory.create(6, Color.BLACK, 10, Color.WHITE));
		// The instructions label is added in code to the common title bar, right-aligned and
		// vertically centred, with 20 scaled pixels of right margin.
		RelativeLayout rlTitle = (RelativeLayout) this.findViewById(R.id.common_title);
		instructionsView =new TextView(this);
		instructionsView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale*40);
		instructionsView.setText("用户须知");
		RelativeLayout.LayoutParams layoutParamsinstruction=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParamsinstruction.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParamsinstruction.addRule(RelativeLayout.CENTER_VERTICAL);
		layoutParamsinstruction.rightMargin=(int)(scale*20);
		instructionsView.setLayoutParams(layoutParamsinstruction);
		int instructionPadding=(int)(5*scale);
		int instructionPadding1=(int)(scale+10);
		instructionsView.setPadding(instructionPadding1,instructionPadding,instructionPadding1,instructionPadding);
		instructionsView.setTextColor(Color.WHITE);
		// Clicks reach this activity's onClick, which recognises the label by comparing against
		// instructionsView.
		instructionsView.setOnClickListener(this);
		rlTitle.addView(instructionsView);
	}
	/**
	 * 信息更新
	 */
	public void refresh ()
	{
		loadOrderList();
	}

	/**
	 * 加载订购列表
	 */
	public void loadOrderList ()
	{
		// Shows the loading state before the request starts, so it is up before any result can
		// arrive.
		loadingUI.showLoading (null);
		// A new OrderService proxy is created per call; the work runs on the io scheduler and
		// OrderListCallback receives the result on the main thread, where it may touch views.
		ApiClient.getInstance ().create (OrderService.class).getOrderList().subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new OrderListCallback (this));
	}

	@Override
	public String getPageName() {
		return "我的订购页面";
	}

	/**
	 * Null until initViews runs, which is why onClick checks it before comparing.
	 */
	TextView instructionsView;//用户须知

	 @Override
	    public void onClick(View view) {

		// Only the instructions label is handled; clicks from any other view do nothing.
		if(instructionsView != null && view.equals(instructionsView)) {
			Intent intent = new Intent(this, WebActivity.class);
			// The page address goes under the full class-name string used as the extra key.
			intent.putExtra("com.bribeno.base.activity.WebActivity.INTENT_URL", "https://api.example/static/activity/user-instructions/index.html");
			startActivity(intent);
		}
	}

	private void loadSubscriptions()
	{
		// Same threading as loadOrderList, with SubscriptionCallback receiving this activity.
		ApiClient.getInstance().create(MiguVipService.class)
				.getSubscriptions()
				.subscribeOn(Schedulers.io())
				.unsubscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new SubscriptionCallback(this));
	}
	private void loadProducts()
	{
		ApiClient.getInstance ().create (MiguVipService.class).getProducts ().subscribeOn (Schedulers.io ()).unsubscribeOn (Schedulers.io ()).observeOn (AndroidSchedulers.mainThread ()).subscribe (new ProductCallback (this));
	}
	/**
	 * Builds the cancellation request from one subscription record: ids and codes come from sub,
	 * the pay number from the current account, the fee is parsed into both beans, and a PayBean
	 * carrying the user message is attached before startPay runs last.
	 */
	void unsubscribe (UnSubscribeBean sub)
	{
		SunPayBean unsub = new SunPayBean ();
		unsub.setProductId            (sub.getProductID());
		unsub.setOrderNo              (sub.getOrderId());
		unsub.setCpId                 (sub.getCpID());
		unsub.setServCode             (sub.getSpServCode());
		unsub.setPayTel               (AppServices.account.getPayMsisdn ());
		unsub.setSpCode               (sub.getSpCode());
		unsub.setcType                ("2");
		unsub.setIsMonthly            (true);
		// A fee of "600" becomes 600; "6.00", empty text or null all give null.
		unsub.setPrice                (parseFee(sub.getFee()));
		unsub.setResType              (288);
		unsub.setOperType             ("1");
		// Static tracker fields are set before startPay so they hold this subscription's values
		// when the flow starts; a later call overwrites them.
		MiguTracker.cpParam           = sub.getCpParam();
		PayBean payBean = new PayBean ();
		payBean.setResType(288);
		payBean.setName            ("退订成功后，次月不再收费。");
		payBean.setPrice           (parseFee(sub.getFee()));
		payBean.setOrderId         (sub.getOrderId());
		// Copies the operation type set on unsub above, so both beans carry "1" only while that
		// setter runs first.
		payBean.setOperType        (unsub.getOperType());
		unsub.setPayBean           (payBean);
		MiguTracker.validity       = ViewUtils.daysFromNow(30);
		MiguTracker.startPay(this, unsub);
	}

	// 解析费用字符串，无法解析时返回 null
	private static Integer parseFee (String fee)
	{
		try {
			// Accepts an optional sign and decimal digits only; a value outside int range such as
			// "3000000000" also throws, so it returns null too.
			return Integer.valueOf(fee);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/**
	 * Declared final so subclasses cannot replace it; it uses the same threading as the other
	 * loads and hands the result to UnsubscribeInfoCallback.
	 */
	final void loadUnsubscribeInfo()
	{
		ApiClient.getInstance().create(MiguVipService.class).getUnsubscribeInfo().subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new UnsubscribeInfoCallback(this));
	}
}
