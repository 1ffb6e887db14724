/*
 * Builds and runs a pay dialog in code: a transparent full-size RelativeLayout that centers a
 * rounded card with a title bar, product name and price, the payer's phone number, a
 * verification-code row, a confirm button and a footer note. Every size is a base pixel value
 * multiplied by uiScale. The owner calls setPayStyle to choose which rows show, then setXbResource
 * to fill in the name and price. It answers the Callback methods this view fires on clicks, and
 * sends results back through setPic, countDownCode and clearCountDown. It reads the user's input
 * through getMdn and getVerifyCode.
 */
package com.dorvetra.dorvetra.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.dorvetra.bean.XbResource;
import com.dorvetra.common.Manager;
import com.dorvetra.common.XbUtils;
import com.dorvetra.migu.R;
import com.dorvetra.park.activity.AccountEditAct;
import com.dorvetra.park.service.UserService;
import com.dorvetra.park.ui.ParkUIUtils;
import com.dorvetra.ui.XbLayout;

import java.lang.ref.WeakReference;
import java.util.Date;

/**
 * The view is the click listener for every interactive child and for itself, and onClick tells
 * them apart by identity. It is also the text watcher of the code field.
 */
public class DorveTraPayDetailUI extends RelativeLayout implements View.OnClickListener, TextWatcher {

	/**
	 * Window in milliseconds: a click that comes within it after the last accepted click is
	 * dropped by onClick.
	 */
	private static final long MINIMUM_CLICK_INTERVAL = 500;
	private static final int COLOR_TITLE_TEXTCOLOR = 0xFFFFFFFF;

	/**
	 * Request code sent with the number-edit screen, so the host activity can match the result it
	 * gets back.
	 */
	private static final int REQUEST_CODE_EDIT = 1;

	/**
	 * Mode last given to setPayStyle. It starts at -1, so setXbResource uses the monthly price
	 * format until another mode is set.
	 */
	private int payStyle = -1;

	/**
	 * Base sizes in pixels at scale 1, each multiplied by uiScale; for example, 620 at scale 1.5
	 * gives a card 930 pixels wide.
	 */
	private static final int BASE_WIDTH = 620;
	private static final int BASE_HEIGHT = 700;
	private static final int BASE_RADIU = 16;

	private static final int BASE_TITLE_HEIGHT = 108;
	private static final int BASE_CLOSE_WIDTH = 136;
	private static final int BASE_CLOSE_HEIGHT = 108;
	private static final int BASE_CLOSE_PLEFT = 60;
	private static final int BASE_CLOSE_PRIGHT = 34;
	private static final int BASE_CLOSE_PV = 33;
	private static final float BASE_TITLE_TEXTSIZE = 38.4f;
	private static final int BASE_MARGINH = 34;

	/**
	 * Right padding of the title, about as wide as the close button's area on the left padding.
	 * This keeps the centered text centered and clear of the right-aligned close button.
	 */
	private static final int BASE_SHARE_WIDTH = 138;

	private Activity act;
	private float uiScale;
	private Callback callback;

	private TextView titleView;
	private ImageView closeView;

	private TextView name; // 标题
	private TextView bindTipText; // 未绑定提示
	private TextView sprice; // 价格
	private View view;
	private RelativeLayout numLayout;
	private EditText numEdit; // 展示手机号
	private TextView numChange; // 变更机号
	private RelativeLayout checkLayout;// 验证码布局
	private TextView getCheck; // 获取验证码
	private ImageView verifyImage; // 验证码图片
	private EditText checkEdit; // 填写验证码内容
	private Button buyBtn; // 确认按钮
	private TextView tipText; // 底下的提示
	private XbLayout rdoLayout;

	/**
	 * Wall-clock times in milliseconds of the last accepted click of any kind and of the last
	 * accepted confirm click.
	 */
	private long lastClickTime;
	private long lastBuyClick;
	/**
	 * Timer started by countDownCode; it is null when clearCountDown has run or no countdown was
	 * started.
	 */
	private CountDownTimer countDownTimer;

	@SuppressLint("NewApi")
	public DorveTraPayDetailUI(Activity act, float uiScale, Callback cb) {
		// Child views are built on the application context. The activity is kept for toasts,
		// analytics, hiding the keyboard, and starting or finishing screens.
		super(act.getApplicationContext());
		this.act = act;
		this.uiScale = uiScale;
		this.callback = cb;

		// The root is transparent and listens for clicks. A tap outside the card finds no matching
		// view in onClick, reaches its last branch and closes the dialog.
		setBackgroundColor(0x00000000);
		setOnClickListener(this);

		// layout
		Context context = act.getApplicationContext();
		{
			RelativeLayout layout = new RelativeLayout(context);
			layout.setPadding(0, 0, 0, (int) (25 * uiScale));
			// Consumes every touch on the card, so taps inside it never fall through to the root
			// listener and close the dialog.
			layout.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return true;
				}
			});
			int radiu = (int) (BASE_RADIU * uiScale);
			// Eight radius values, an x and y pair for each of the four corners, so every corner
			// of the card is rounded.
			float[] radii = new float[] { radiu, radiu, radiu, radiu, radiu, radiu, radiu, radiu };
			if (Build.VERSION.SDK_INT >= 16)
				layout.setBackground(ParkUIUtils.getGradientDrawable(Color.TRANSPARENT, 0xFFFFFF, radii, 0xFFFFFFFF));
			else
				layout.setBackgroundDrawable(ParkUIUtils.getGradientDrawable(Color.TRANSPARENT, 0xFFFFFF, radii, 0xFFFFFFFF));
			LayoutParams params = new LayoutParams((int) (BASE_WIDTH * uiScale), LayoutParams.WRAP_CONTENT);
			params.addRule(CENTER_IN_PARENT);
			layout.setLayoutParams(params);
			addView(layout);

			// 标题
			{
				RelativeLayout titleLayout = new RelativeLayout(context);
				titleLayout.setId(R.id.xingbookdetail_title);

				// Only the first two corner pairs get a radius; the last four values are zero,
				// leaving the other two corners square.
				float[] titleradii = new float[] { radiu, radiu, radiu, radiu, 0, 0, 0, 0 };
				if (Build.VERSION.SDK_INT >= 16)
					titleLayout.setBackground(ParkUIUtils.getGradientDrawable(Color.TRANSPARENT, 0xFFFFFF, titleradii, 0xFF9AD36A));
				else
					titleLayout.setBackgroundDrawable(ParkUIUtils.getGradientDrawable(Color.TRANSPARENT, 0xFFFFFF, titleradii, 0xFF9AD36A));
				params = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (BASE_TITLE_HEIGHT * uiScale));
				titleLayout.setLayoutParams(params);
				layout.addView(titleLayout);

				titleView = new TextView(context);
				// Both side paddings are nearly equal, so the title text stays centered across the
				// card while avoiding the close button.
				titleView.setPadding((int) (BASE_CLOSE_WIDTH * uiScale), 0, (int) (BASE_SHARE_WIDTH * uiScale), 0);
				titleView.setGravity(Gravity.CENTER);
				titleView.setTextColor(COLOR_TITLE_TEXTCOLOR);
				titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, BASE_TITLE_TEXTSIZE * uiScale);
				params = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (BASE_TITLE_HEIGHT * uiScale));
				titleView.setLayoutParams(params);
				titleLayout.addView(titleView);

				// 关闭按钮
				closeView = new ImageView(context);
				closeView.setOnClickListener(this);
				closeView.setScaleType(ScaleType.FIT_XY);
				closeView.setImageResource(R.drawable.dialog_close_temp);
				closeView.setPadding((int) (BASE_CLOSE_PLEFT * uiScale), (int) (BASE_CLOSE_PV * uiScale), (int) (BASE_CLOSE_PRIGHT * uiScale),
						(int) (BASE_CLOSE_PV * uiScale));
				params = new LayoutParams((int) (BASE_CLOSE_WIDTH * uiScale), (int) (BASE_CLOSE_HEIGHT * uiScale));
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				closeView.setLayoutParams(params);
				titleLayout.addView(closeView);
			}

			LinearLayout payLayout = new LinearLayout(context);
			payLayout.setOrientation(LinearLayout.VERTICAL);
			params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.BELOW, R.id.xingbookdetail_title);
			payLayout.setLayoutParams(params);
			layout.addView(payLayout);

			name = new TextView(context);
			name.setId(R.id.special_top_title_name);
			name.setSingleLine();
			name.setEllipsize(TextUtils.TruncateAt.END);
			name.setGravity(Gravity.CENTER_HORIZONTAL);
			name.setTextColor(0xFF333333);
			name.setTextSize(TypedValue.COMPLEX_UNIT_PX, 38 * uiScale);
			LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			lparams.topMargin = (int) (80 * uiScale);
			name.setLayoutParams(lparams);
			payLayout.addView(name);

			bindTipText = new TextView(context);
			bindTipText.setGravity(Gravity.CENTER_HORIZONTAL);
			bindTipText.setTextColor(0xFF333333);
			bindTipText.setText("您还没有绑定中国移动手机号\n请先绑定");
			bindTipText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40 * uiScale);
			lparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			lparams.topMargin = (int) (68 * uiScale);
			lparams.bottomMargin = (int) (36 * uiScale);
			bindTipText.setLayoutParams(lparams);
			payLayout.addView(bindTipText);
			// Hidden from the start; only setPayStyle(-2) shows it.
			bindTipText.setVisibility(View.GONE);

			sprice = new TextView(context);
			sprice.setId(R.id.special_details_price);
			sprice.setSingleLine();
			sprice.setGravity(Gravity.CENTER_HORIZONTAL);
			sprice.setEllipsize(TextUtils.TruncateAt.END);
			sprice.setTextColor(0xFF84CD6A);
			sprice.setTextSize(TypedValue.COMPLEX_UNIT_PX, 50 * uiScale);
			LinearLayout.LayoutParams lparams1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			lparams1.topMargin = (int) (30 * uiScale);
			sprice.setLayoutParams(lparams1);
			payLayout.addView(sprice);

			view = new View(context);
			view.setId(R.id.special_details_view);
			view.setBackgroundColor(0xFFC0CAC5);
			LinearLayout.LayoutParams lparams2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
			lparams2.topMargin = (int) (60 * uiScale);
			view.setLayoutParams(lparams2);
			payLayout.addView(view);

			numLayout = new RelativeLayout(context);
			// The numeric ids let RelativeLayout rules point at siblings. numEdit's LEFT_OF rule
			// names 1000, which numChange receives only later; this still works because rules are
			// resolved when layout runs.
			numLayout.setId(123456);
			lparams2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			lparams2.topMargin = (int) (30 * uiScale);
			lparams2.leftMargin = (int) (30 * uiScale);
			lparams2.rightMargin = (int) (30 * uiScale);
			numLayout.setLayoutParams(lparams2);
			payLayout.addView(numLayout);
			{
				ImageView numImage = new ImageView(context);
				numImage.setId(999);
				numImage.setScaleType(ScaleType.FIT_XY);
				numImage.setImageResource(R.drawable.image_pay_phone);
				params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				params.addRule(RelativeLayout.CENTER_VERTICAL);
				params.rightMargin = (int) (10 * uiScale);
				numImage.setLayoutParams(params);
				numLayout.addView(numImage);

				numEdit = new EditText(context);
				// Neither clickable nor focusable, so the field only displays the number. The
				// number is changed through the edit screen that numChange opens.
				numEdit.setClickable(false);
				numEdit.setFocusable(false);
				numEdit.setPadding(0, 0, 0, 0);
				numEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, 28 * uiScale);
				numEdit.setTextColor(0xFFB6BBBF);
				numEdit.setHintTextColor(0xFFAAAAAA);
				numEdit.setSingleLine();
				numEdit.setInputType(InputType.TYPE_CLASS_PHONE);
				numEdit.setGravity(Gravity.CENTER_VERTICAL);
				numEdit.setBackgroundResource(0);
				params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.CENTER_VERTICAL);
				params.addRule(RelativeLayout.RIGHT_OF, numImage.getId());
				params.addRule(RelativeLayout.LEFT_OF, 1000);
				numEdit.setLayoutParams(params);
				numLayout.addView(numEdit);

				numChange = new TextView(context);
				numChange.setId(1000);
				numChange.setSingleLine();
				numChange.setText("修改");
				numChange.setOnClickListener(this);
				numChange.setEllipsize(TextUtils.TruncateAt.END);
				numChange.setTextColor(0xFF00B0C8);
				numChange.setTextSize(TypedValue.COMPLEX_UNIT_PX, 28 * uiScale);
				numChange.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
				params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				params.addRule(RelativeLayout.CENTER_VERTICAL);
				numChange.setLayoutParams(params);
				numLayout.addView(numChange);
			}

			checkLayout = new RelativeLayout(context);
			checkLayout.setId(223456);
			lparams2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			lparams2.topMargin = (int) (20 * uiScale);
			lparams2.leftMargin = (int) (30 * uiScale);
			lparams2.rightMargin = (int) (30 * uiScale);
			checkLayout.setLayoutParams(lparams2);
			payLayout.addView(checkLayout);

			ImageView checkImage = new ImageView(context);
			checkImage.setId(1005);
			checkImage.setScaleType(ScaleType.FIT_XY);
			checkImage.setImageResource(R.drawable.image_pay_verify);
			params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			params.addRule(RelativeLayout.CENTER_VERTICAL);
			params.rightMargin = (int) (10 * uiScale);
			checkImage.setLayoutParams(params);
			checkLayout.addView(checkImage);

			getCheck = new TextView(context);
			getCheck.setId(1010);
			getCheck.setSingleLine();
			getCheck.setText("获取验证码");
			getCheck.setOnClickListener(this);
			getCheck.setEllipsize(TextUtils.TruncateAt.END);
			getCheck.setTextColor(0xFF00B0C8);
			getCheck.setTextSize(TypedValue.COMPLEX_UNIT_PX, 28 * uiScale);
			getCheck.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			params.addRule(RelativeLayout.CENTER_VERTICAL);
			getCheck.setLayoutParams(params);
			checkLayout.addView(getCheck);

			// Shares the right edge with getCheck. Checking each case of setPayStyle, at most one
			// of the two is ever visible.
			verifyImage = new ImageView(context);
			verifyImage.setScaleType(ScaleType.FIT_XY);
			verifyImage.setImageResource(R.drawable.verify_image);
			params = new LayoutParams((int) (180 * uiScale), (int) (60 * uiScale));
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			params.addRule(RelativeLayout.CENTER_VERTICAL);
			verifyImage.setLayoutParams(params);
			verifyImage.setOnClickListener(this);
			checkLayout.addView(verifyImage);

			checkEdit = new EditText(context);
			checkEdit.setFocusableInTouchMode(true);
			checkEdit.setPadding(10, 0, 0, 0);
			checkEdit.setClickable(true);
			checkEdit.setFocusable(true);
			checkEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, 28 * uiScale);
			checkEdit.setTextColor(0xFFB6BBBF);
			checkEdit.setCursorVisible(true);
			checkEdit.setHintTextColor(0xFF000000);
			checkEdit.setSingleLine();
			// This view's afterTextChanged caps the code at six characters.
			checkEdit.addTextChangedListener(this);
			checkEdit.setGravity(Gravity.CENTER_VERTICAL);
			if (Build.VERSION.SDK_INT >= 16)
				checkEdit.setBackground(ParkUIUtils.getGradientDrawable(2, 0xFFB6BBBF, 0, 0xFFF1FCFC));
			else
				checkEdit.setBackgroundDrawable(ParkUIUtils.getGradientDrawable(2, 0xFFB6BBBF, 0, 0xFFF1FCFC));
			params = new LayoutParams((int) (188 * uiScale), (int) (66 * uiScale));
			params.addRule(RelativeLayout.CENTER_VERTICAL);
			// Places the field right of checkImage, whose id is 1005.
			params.addRule(RelativeLayout.RIGHT_OF, 1005);
			checkEdit.setLayoutParams(params);
			checkLayout.addView(checkEdit);

			buyBtn = new Button(context);
			buyBtn.setOnClickListener(this);
			if (Build.VERSION.SDK_INT >= 16)
				buyBtn.setBackground(ParkUIUtils.getGradientDrawable(Color.TRANSPARENT, 0xFFFFFF, (int) (8 * uiScale), 0xFF85CD69));
			else
				buyBtn.setBackgroundDrawable(ParkUIUtils.getGradientDrawable(Color.TRANSPARENT, 0xFFFFFF, (int) (8 * uiScale), 0xFF85CD69));
			buyBtn.setText("立即订购");
			buyBtn.setPadding(0, 0, 0, 0);
			buyBtn.setGravity(Gravity.CENTER);
			buyBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * uiScale);
			lparams2 = new LinearLayout.LayoutParams((int) (580 * uiScale), (int) (88 * uiScale));
			lparams2.topMargin = (int) (20 * uiScale);
			lparams2.leftMargin = (int) (20 * uiScale);
			buyBtn.setLayoutParams(lparams2);
			payLayout.addView(buyBtn);

			tipText = new TextView(context);
			tipText.setText("本支付由中国移动咪咕文化提供，付费金额将从您的话费中扣除。");
			tipText.setTextColor(0xFF959A93);
			tipText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24 * uiScale);
			lparams2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			lparams2.topMargin = (int) (20 * uiScale);
			lparams2.leftMargin = (int) (20 * uiScale);
			lparams2.rightMargin = (int) (20 * uiScale);
			tipText.setLayoutParams(lparams2);
			payLayout.addView(tipText);
		}
		// Fills the phone row once during construction; it can be called again later to refresh
		// it.
		showRdoInfo();
	}

	/**
	 * Sets the visibility of each row by mode. A value other than -2, -1, 1, 2 or 8 is stored but
	 * changes no view. For example, mode 8 shows the code field with the get-code link. Mode 2
	 * swaps that link for the picture and asks the callback for one at once, so callback must
	 * already be set.
	 */
	public void setPayStyle(int style) {
		payStyle = style;
		switch (payStyle) {
		case -2: // 未绑定手机号
			name.setVisibility(View.GONE);
			sprice.setVisibility(View.GONE);
			view.setVisibility(View.GONE);
			numLayout.setVisibility(View.GONE);
			numChange.setVisibility(View.GONE);
			checkLayout.setVisibility(View.GONE);
			verifyImage.setVisibility(View.GONE);
			getCheck.setVisibility(View.GONE);
			buyBtn.setVisibility(View.VISIBLE);
			buyBtn.setText("去绑定");
			bindTipText.setVisibility(View.VISIBLE);
			tipText.setVisibility(View.GONE);
			break;

		case -1: // 订购
			name.setVisibility(View.VISIBLE);
			sprice.setVisibility(View.VISIBLE);
			sprice.setTextColor(0xFF84CD6A);
			view.setVisibility(View.VISIBLE);
			numLayout.setVisibility(View.VISIBLE);
			numChange.setVisibility(View.VISIBLE);
			checkLayout.setVisibility(View.VISIBLE);
			verifyImage.setVisibility(View.GONE);
			getCheck.setVisibility(View.VISIBLE);
			buyBtn.setVisibility(View.VISIBLE);
			buyBtn.setText("立即订购");
			bindTipText.setVisibility(View.GONE);
			tipText.setVisibility(View.GONE);
			break;

		case 1: // 无需验证码
			name.setVisibility(View.VISIBLE);
			sprice.setVisibility(View.VISIBLE);
			sprice.setTextColor(0xFFF5A623);
			view.setVisibility(View.VISIBLE);
			numLayout.setVisibility(View.VISIBLE);
			numChange.setVisibility(View.GONE);
			checkLayout.setVisibility(View.GONE);
			verifyImage.setVisibility(View.GONE);
			getCheck.setVisibility(View.GONE);
			buyBtn.setVisibility(View.VISIBLE);
			buyBtn.setText("立即支付");
			bindTipText.setVisibility(View.GONE);
			tipText.setVisibility(View.VISIBLE);
			break;

		case 2: // 图片验证码
			name.setVisibility(View.VISIBLE);
			sprice.setVisibility(View.VISIBLE);
			sprice.setTextColor(0xFFF5A623);
			view.setVisibility(View.VISIBLE);
			numLayout.setVisibility(View.VISIBLE);
			numChange.setVisibility(View.GONE);
			checkLayout.setVisibility(View.VISIBLE);
			verifyImage.setVisibility(View.VISIBLE);
			getCheck.setVisibility(View.GONE);
			buyBtn.setVisibility(View.VISIBLE);
			buyBtn.setText("立即支付");
			bindTipText.setVisibility(View.GONE);
			tipText.setVisibility(View.VISIBLE);
			// Asks for the first picture as soon as picture mode is chosen; it appears once the
			// owner passes it to setPic.
			callback.getCheckImage();
			break;

		case 8: // 短信验证码
			name.setVisibility(View.VISIBLE);
			sprice.setVisibility(View.VISIBLE);
			sprice.setTextColor(0xFFF5A623);
			view.setVisibility(View.VISIBLE);
			numLayout.setVisibility(View.VISIBLE);
			numChange.setVisibility(View.GONE);
			checkLayout.setVisibility(View.VISIBLE);
			verifyImage.setVisibility(View.GONE);
			getCheck.setVisibility(View.VISIBLE);
			buyBtn.setVisibility(View.VISIBLE);
			buyBtn.setText("立即支付");
			bindTipText.setVisibility(View.GONE);
			tipText.setVisibility(View.VISIBLE);
			break;

		}
	}

	/**
	 * Reads payStyle, so call it after setPayStyle. In mode -1 the price divided by 100 gets a
	 * per-month suffix; in any other mode it gets a currency-sign prefix.
	 */
	public void setXbResource(XbResource xb) {
		name.setText(xb.getName());
		if (payStyle == -1)
			sprice.setText(xb.getSprice() / 100 + "元/月");
		else
			sprice.setText("￥ " + xb.getSprice() / 100);
	}

	/**
	 * Holds the dialog only through a weak reference, so a queued message does not keep the view
	 * alive. Each message goes to the base handler whether or not the view still exists.
	 */
	private static class UIHandler extends Handler {
		public static final int MSG_WHAT_DONEDOWNLOAD = 1;
		private WeakReference<DorveTraPayDetailUI> ref;

		public UIHandler(DorveTraPayDetailUI special) {
			this.ref = new WeakReference<DorveTraPayDetailUI>(special);
		}

		@Override
		public void handleMessage(Message msg) {
			DorveTraPayDetailUI special = ref.get();
			if (special == null) {
				super.handleMessage(msg);
				return;
			}
			super.handleMessage(msg);
		}
	}

	/**
	 * Field initializers run before the constructor body, so the handler exists before any view is
	 * built.
	 */
	private UIHandler uiHandler = new UIHandler(this);

	/**
	 * Takes the pay number first and falls back to the account number when the pay number is null
	 * or empty.
	 */
	public void showRdoInfo() {
		titleView.setText("订购");

		String msisdn = UserService.payMsisdn;
		if (msisdn == null || msisdn.equals(""))
			msisdn = Manager.accountInfo.mdn;
		// A "-" counts as no number. Any number that fails the carrier check shows a bind prompt
		// in the field instead and relabels the link.
		if (msisdn == null || "-".equals(msisdn) || !XbUtils.isChinaMobileNO(msisdn)) {
			numEdit.setText("请绑定支付手机号 ");
			numEdit.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			numChange.setText("绑定");
		} else {
			numEdit.setText(msisdn);
			numEdit.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			numChange.setText("修改");
		}
		numEdit.invalidate();
	}

	/**
	 * Resets the title text and then finishes the host activity, which removes the dialog along
	 * with it.
	 */
	public void closeRdoInfo() {
		titleView.setText("星宝书内容介绍");
		act.finish();
	}

	/**
	 * Reads the text shown on screen, not the stored number. When the bind prompt is shown, the
	 * mobile-number check fails and null is returned, so callers must handle null.
	 */
	public String getMdn() {
		String msisdn = numEdit.getText().toString().trim();
		if (!XbUtils.isMobileNO(msisdn))
			msisdn = null;
		return msisdn;
	}

	/**
	 * Trimmed text of the code field; it is empty when nothing was typed, never null.
	 */
	public String getVerifyCode() {
		return checkEdit.getText().toString().trim();
	}

	/**
	 * Moves focus to the code field and locks the get-code link for 60 seconds, showing the
	 * seconds left once per second. Callers stop it early with clearCountDown.
	 */
	public void countDownCode() {
		checkEdit.requestFocus();
		getCheck.setClickable(false);
		countDownTimer = new CountDownTimer(1000 * 60, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Whole seconds remaining by integer division; for example, 59400 ms shows as 59.
				getCheck.setText(millisUntilFinished / 1000 + "秒");
				getCheck.invalidate();
			}

			@Override
			public void onFinish() {
				getCheck.setText("获取验证码");
				getCheck.invalidate();
				getCheck.setClickable(true);
			}
		}.start();
	}

	/**
	 * Events the dialog raises for its owner: close, fetch a picture code, send an SMS code, and
	 * submit the order.
	 */
	public interface Callback {
		public void close();

		public void getCheckImage();

		public void getbySMSVerifyCode();

		public void bySubmit();
	}

	/**
	 * cancel() does not run onFinish, so onFinish is called directly to restore the link text and
	 * make it clickable again. The field is then cleared, so a second call does nothing.
	 */
	public void clearCountDown() {
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer.onFinish();
			countDownTimer = null;
		}
	}

	/**
	 * A null bitmap is ignored and the previous picture stays.
	 */
	public void setPic(Bitmap bitmap) {
		if (bitmap != null)
			verifyImage.setImageBitmap(bitmap);
	}

	@Override
	public void onClick(View v) {

		// One shared debounce for all views: any click within 500 ms of the last accepted one is
		// dropped before the keyboard is hidden.
		long now = new Date().getTime();
		if (now - lastClickTime <= MINIMUM_CLICK_INTERVAL)
			return;
		lastClickTime = now;
		// 隐藏软键盘

		Manager.hideImm(act);

		// Views are matched by identity. The root, and any other view not matched below, falls to
		// the last branch and closes the dialog.
		if (v.equals(closeView)) {
			if (callback != null)
				callback.close();
		} else if (v.equals(buyBtn)) {
			// The analytics event is logged before the two-second repeat guard, so a rejected
			// repeat still counts as a click.
			MobclickAgent.onEvent(act, "clickKidpakageBuyNow");
			if (now - lastBuyClick <= 2000)
				return;
			lastBuyClick = now;
			// Stops any running code countdown before submitting, which restores the get-code
			// link.
			clearCountDown();
			callback.bySubmit();
		} else if (v.equals(getCheck)) {
			MobclickAgent.onEvent(act, "clickKidpakageGetVcode");
			callback.getbySMSVerifyCode();

		} else if (v.equals(numChange)) {
			// The edit screen is started for a result, with edit type 9. Its result comes back to
			// the host activity's onActivityResult under REQUEST_CODE_EDIT.
			Intent intent = new Intent(act.getApplicationContext(), AccountEditAct.class);
			intent.putExtra("com.dorvetra.intent.edittype", 9);
			act.startActivityForResult(intent, REQUEST_CODE_EDIT);
			act.overridePendingTransition(R.anim.slidein_rtl, R.anim.slideout_rtl);
		} else if (v.equals(verifyImage)) {
			// A tap on the picture asks the owner for a fresh one.
			callback.getCheckImage();
		} else
			callback.close();
	}

	/**
	 * Required by TextWatcher; nothing is done before or during a change, and only
	 * afterTextChanged acts.
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {

		// Seven or more characters, from typing or pasting past six, are cut back to the first six
		// after a toast. setText fires this method again, but at six characters the branch is
		// skipped, so it does not loop. The old cursor end is clamped to the new length; for
		// example, an end of 7 becomes 6.
		if (s.toString().length() >= 7) {
			Toast.makeText(act, "字符不能超过6个", Toast.LENGTH_SHORT).show();
			// 超过最大长度时进行提示，截断文本并保持光标不越过尾部
			int selEndIndex = Selection.getSelectionEnd(s);
			String str = s.toString();
			// 截取新字符串
			String newStr = str.substring(0, 6);
			// 剔除超过最大长度的字符
			checkEdit.setText(newStr);
			Editable newEditable = checkEdit.getText();
			int newLen = newEditable.length();
			if (selEndIndex > newLen) {
				selEndIndex = newEditable.length();
			}
			Selection.setSelection(newEditable, selEndIndex);

		}
	}

}
