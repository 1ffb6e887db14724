/*
 * Builds a modal order or payment dialog entirely in code, sized by a scale factor applied to
 * fixed design-pixel constants. setPayStyle chooses which rows and button text are shown, and
 * setXbResource fills in the product name and price and can switch the wording to unsubscribing.
 * Clicks pass through a time gate and are forwarded to a PayActionListener. The verification-code
 * row uses CodeCountDownTimer to lock the request label for 60 seconds, and afterTextChanged caps
 * typed codes at 6 characters. Callers read the entered values back through getPhone and
 * getVerifyCode.
 */
package com.dorvetra.migu.xbly.module.migu.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils.TruncateAt;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qmuiteam.qmui.util.QMUIKeyboardHelper;
import com.umeng.analytics.MobclickAgent;
import com.dorvetra.migu.R;
import com.dorvetra.migu.xbly.module.database.table.UserInfo;
import com.dorvetra.migu.xbly.module.migu.bean.PayBean;
import com.dorvetra.migu.xbly.module.user.UserManager;
import com.dorvetra.migu.xbly.utils.CommonUtils;
import com.dorvetra.migu.xbly.utils.ShapeUtils;
import skin.support.content.res.SkinCompatResources;

import java.lang.ref.WeakReference;
import java.util.Date;

public class SunPayDetailUI extends RelativeLayout implements
TextWatcher, View.OnClickListener
{
	/**
	 * Sizes are design pixels multiplied by scale before use; for example, with scale 1.5 the
	 * dialog is 620 × 1.5 = 930 px wide.
	 */
	private static final int DIALOG_WIDTH = 620;
	private static final int PANEL_HEIGHT = 700;
	private static final int TEXT_PADDING_SMALL = 34;
	private static final int CORNER_RADIUS = 16;
	private static final int TITLE_HEIGHT = 108;
	private static final float TITLE_TEXT_SIZE = 38.4f;
	private static final int CLOSE_PADDING_LEFT = 60;
	private static final int CLOSE_PADDING_VERTICAL = 33;
	private static final int CLOSE_PADDING_RIGHT = 34;
	private static final int CLOSE_WIDTH = 136;
	private static final int CLOSE_HEIGHT = 108;
	private static final int TITLE_RIGHT_PADDING = 138;
	private static final int DIVIDER_HEIGHT = 1; 
	/**
	 * Minimum gap in milliseconds between two accepted clicks of any kind; the pay button
	 * additionally needs 2000 ms since its last accepted buy.
	 */
	private static final long CLICK_INTERVAL = 500L;
	/**
	 * Both start at 0, so the first click always passes, because the current epoch time far
	 * exceeds either gap.
	 */
	private long lastClickTime;
	private long lastBuyClickTime;
	/**
	 * onClose comes from the close button and the backdrop, onBuy from the pay button,
	 * onGetVerifyCode from the code label, and onRequestVerifyImage from tapping the image or from
	 * setPayStyle(2).
	 */
	public interface PayActionListener {
		void onClose();
		void onBuy();
		void onGetVerifyCode();
		void onRequestVerifyImage();
	}
	private float scale;
	private Activity activity;
	private PayActionListener listener;
	
	private static final int UNSET_VALUE = -1;
	/**
	 * Holds the last value given to setPayStyle, even a value that no case handles.
	 */
	private int payStyle = UNSET_VALUE;
	
	@SuppressLint("NewApi")
	public SunPayDetailUI(Activity activity, float scale,
			PayActionListener listener) {
		// The views are built on the application context; the activity itself is kept only for the
		// Toast and MobclickAgent calls.
		super(activity.getApplicationContext());
		this.activity = activity;
		this.scale = scale;
		this.listener = listener;
		// A black fill with 0xbf alpha covers the whole view as a dimmed backdrop behind the
		// centred panel.
		setBackgroundColor(0xbf000000);
		// Clicks on the backdrop reach onClick and fall through to its last branch, which calls
		// onClose.
		setOnClickListener(this);
		Context ctx = activity.getApplicationContext();
		RelativeLayout panel = new RelativeLayout(ctx);
		panel.setPadding(0, 0, 0, (int)(25 * scale));
		// The panel consumes its touches, so taps inside it never reach the backdrop's click
		// handler and close the dialog.
		panel.setOnTouchListener(new TouchConsumer(this));
		int r = (int) (CORNER_RADIUS * scale);
		// All eight entries equal r, so every corner of the panel is rounded; for example, scale
		// 1.5 gives r = 24 px.
		float[] radiusDefault = new float[] { r, r, r, r, r, r, r, r };
		// setBackground exists only from API 16; older devices fall back to the deprecated
		// setBackgroundDrawable.
		if (android.os.Build.VERSION.SDK_INT >= 16) {
			panel.setBackground(ShapeUtils.createRoundRectDrawableWithRadii(0,
					0x00ffffff, radiusDefault, Color.WHITE));
		} else {
			panel.setBackgroundDrawable(ShapeUtils
					.createRoundRectDrawableWithRadii(0, 0x00ffffff,
							radiusDefault, Color.WHITE));
		}
		LayoutParams lp = new LayoutParams((int) (DIALOG_WIDTH * scale), LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		panel.setLayoutParams(lp);
		addView(panel);

		RelativeLayout titlePanel = new RelativeLayout(ctx);
		// This id lets mainPanel be placed BELOW the header through a layout rule.
		titlePanel.setId(R.id.sunpay_deatil_title);
		float[] radius = new float[] { r, r, r, r, 0, 0, 0, 0 };
		if (android.os.Build.VERSION.SDK_INT >= 16) {
			titlePanel.setBackground(ShapeUtils.createRoundRectDrawableWithRadii(0,
					0x00ffffff, radius,
					SkinCompatResources.getColor(ctx, R.color.theme_color)));
		} else {
			titlePanel.setBackgroundDrawable(ShapeUtils
					.createRoundRectDrawableWithRadii(0, 0x00ffffff, radius,
							SkinCompatResources.getColor(ctx, R.color.theme_color)));
		}
		titlePanel.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				(int) (TITLE_HEIGHT * scale)));
		panel.addView(titlePanel);

		titleText = new TextView(ctx);
		// The left padding equals the close button's width (136) and the right padding is 138, so
		// the centred title stays clear of the right-aligned close button while remaining near the
		// middle.
		titleText.setPadding((int) (CLOSE_WIDTH * scale), 0,
				(int) (TITLE_RIGHT_PADDING * scale), 0);
		titleText.setGravity(Gravity.CENTER);
		titleText.setTextColor(SkinCompatResources.getColor(ctx, R.color.tab_title));
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (TITLE_TEXT_SIZE * scale));
		titleText.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				(int) (TITLE_HEIGHT * scale)));
		titleText.setText("订购");
		titlePanel.addView(titleText);

		closeButton = new ImageView(ctx);
		closeButton.setOnClickListener(this);
		closeButton.setScaleType(ScaleType.FIT_XY);
		closeButton.setImageResource(R.drawable.dialog_close_temp);
		closeButton.setPadding((int) (CLOSE_PADDING_LEFT * scale),
				(int) (CLOSE_PADDING_VERTICAL * scale),
				(int) (CLOSE_PADDING_RIGHT * scale),
				(int) (CLOSE_PADDING_VERTICAL * scale));
		// The 136 × 108 box matches the header height; after padding, the icon gets 136 − 60 − 34
		// = 42 px by 108 − 33 − 33 = 42 px at scale 1.
		LayoutParams lp2 = new LayoutParams((int) (CLOSE_WIDTH * scale),
				(int) (CLOSE_HEIGHT * scale));
		lp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeButton.setLayoutParams(lp2);
		titlePanel.addView(closeButton);

		LinearLayout mainPanel = new LinearLayout(ctx);
		mainPanel.setOrientation(LinearLayout.VERTICAL);
		LayoutParams lp4 = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		lp4.addRule(RelativeLayout.BELOW, R.id.sunpay_deatil_title);
		mainPanel.setLayoutParams(lp4);
		panel.addView(mainPanel);

		nameText = new TextView(ctx);
		nameText.setId(R.id.sunpay_detail_name);
		nameText.setSingleLine();
		nameText.setEllipsize(TruncateAt.END);
		nameText.setGravity(Gravity.CENTER_HORIZONTAL);
		nameText.setTextColor(0xff333333);
		// Text sizes are raw pixels times scale, not sp, so text grows with the same factor as the
		// layout.
		nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 38 * scale);
		LinearLayout.LayoutParams lp5 = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		lp5.topMargin = (int) (80 * scale);
		nameText.setLayoutParams(lp5);
		mainPanel.addView(nameText);

		priceText = new TextView(ctx);
		priceText.setId(R.id.sunpay_detail_price);
		priceText.setSingleLine();
		priceText.setGravity(Gravity.CENTER_HORIZONTAL);
		priceText.setEllipsize(TruncateAt.END);
		priceText.setTextColor(0xff84cd6a);
		priceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 50 * scale);
		LinearLayout.LayoutParams lp6 = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		lp6.topMargin = (int) (30 * scale);
		priceText.setLayoutParams(lp6);
		mainPanel.addView(priceText);
		
		descText = new TextView(ctx);
		descText.setText("订购成功后，系统每月自动扣取话费余额，当月退订次月不再收费。");
		descText.setTextColor(0xff333333);
		descText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 28 * scale);
		LinearLayout.LayoutParams lp61 = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		lp61.topMargin = (int) (30 * scale);
		lp61.leftMargin = (int) (30 * scale);
		lp61.rightMargin = (int) (30 * scale);
		descText.setLayoutParams(lp61);
		// Hidden until setXbResource sees resType 288; its text is replaced when operType is "1".
		descText.setVisibility(View.GONE);
		mainPanel.addView(descText);

		divider = new View(ctx);
		divider.setId(R.id.sunpay_detail_view);
		divider.setBackgroundColor(0xffc0cac5);
		LinearLayout.LayoutParams lp7 = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, DIVIDER_HEIGHT);
		lp7.topMargin = (int) (60 * scale);
		divider.setLayoutParams(lp7);
		mainPanel.addView(divider);
		
		phoneLayout = new RelativeLayout(ctx);
		phoneLayout.setId(123456);
		LinearLayout.LayoutParams lp9 = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		lp9.topMargin = (int) (30 * scale);
		lp9.leftMargin = (int) (30 * scale);
		lp9.rightMargin = (int) (30 * scale);
		phoneLayout.setLayoutParams(lp9);

		mainPanel.addView(phoneLayout);
		
		ImageView phoneImg = new ImageView(ctx);
		// phoneEdit's RIGHT_OF rule refers to id 999, which places the number just after this
		// icon.
		phoneImg.setId(999);
		phoneImg.setScaleType(ScaleType.FIT_XY);
		phoneImg.setImageResource(R.drawable.image_pay_phone);
		LayoutParams lp10 = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp10.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		lp10.addRule(RelativeLayout.CENTER_VERTICAL);
		lp10.rightMargin = (int) (10 * scale);
		phoneImg.setLayoutParams(lp10);
		phoneLayout.addView(phoneImg);
		
		phoneEdit = new EditText(ctx);

		// Turning off click, focus and the key listener makes the number read-only, so the user
		// cannot change the MDN it shows.
		phoneEdit.setClickable(false);
		phoneEdit.setFocusable(false);
		phoneEdit.setPadding(0, 0, 0, 0);
		phoneEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, 28 * scale);
		phoneEdit.setTextColor(0xffb6bbbf);
		phoneEdit.setHintTextColor(0x00aaaaaa);
		phoneEdit.setSingleLine();
		phoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);
		phoneEdit.setGravity(Gravity.CENTER_VERTICAL);
		phoneEdit.setBackgroundResource(0);
		LayoutParams lp12 = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		lp12.addRule(RelativeLayout.CENTER_VERTICAL);
		lp12.addRule(RelativeLayout.RIGHT_OF, 999);
		lp12.addRule(RelativeLayout.LEFT_OF, 1000);
		phoneEdit.setLayoutParams(lp12);
		phoneEdit.setKeyListener(null);
		
		// The user is read once, when the view is built; later changes to the LiveData do not
		// update this field.
		Object user = UserManager.getInstance().getUserLiveData().getValue();
		phoneEdit.setText(((UserInfo)user).getMdn());
		
		phoneLayout.addView(phoneEdit);
		
		verifyLayout = new RelativeLayout(ctx);
		verifyLayout.setId(223456);
		LinearLayout.LayoutParams lp91= new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		lp91.topMargin = (int) (20 * scale);
		lp91.leftMargin = (int) (30 * scale);
		lp91.rightMargin = (int) (30 * scale);
		verifyLayout.setLayoutParams(lp91);
		mainPanel.addView(verifyLayout);
		
		ImageView verifyImg = new ImageView(ctx);
		// verifyEdit's RIGHT_OF rule refers to id 1005, which places the input just after this
		// icon.
		verifyImg.setId(1005);
		verifyImg.setScaleType(ScaleType.FIT_XY);
		verifyImg.setImageResource(R.drawable.image_pay_verify);
		LayoutParams lp11 = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp11.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		lp11.addRule(RelativeLayout.CENTER_VERTICAL);
		lp11.rightMargin = (int) (10 * scale);
		verifyImg.setLayoutParams(lp11);
		verifyLayout.addView(verifyImg);
		
		getCodeText = new TextView(ctx);
		getCodeText.setId(1010);
		getCodeText.setSingleLine();
		getCodeText.setText("获取验证码");
		getCodeText.setOnClickListener(this);
		getCodeText.setEllipsize(TruncateAt.END);
		getCodeText.setTextColor(0xff00b0c8);
		getCodeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 28 * scale);
		getCodeText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG );// 下划线
		LayoutParams lp13 = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		lp13.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp13.addRule(RelativeLayout.CENTER_VERTICAL);
		getCodeText.setLayoutParams(lp13);
		verifyLayout.addView(getCodeText);
		
		// This image and getCodeText share the right-aligned slot; each setPayStyle case shows at
		// most one of them.
		verifyImage = new ImageView(ctx);
		verifyImage.setScaleType(ScaleType.FIT_XY);
		verifyImage.setImageResource(R.drawable.verify_image);
		LayoutParams lp15 = new LayoutParams((int) (180 * scale),
				(int) (60 * scale));
		lp15.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp15.addRule(RelativeLayout.CENTER_VERTICAL);
		verifyImage.setLayoutParams(lp15);
		verifyImage.setOnClickListener(this);
		verifyLayout.addView(verifyImage);
		
		verifyEdit = new EditText(ctx);
		//edittext获取焦点
		verifyEdit.setFocusableInTouchMode(true);
		verifyEdit.setPadding(10, 0, 0, 0);
		verifyEdit.setClickable(true);
		verifyEdit.setFocusable(true);
		verifyEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, 28 * scale);
		verifyEdit.setTextColor(0xffb6bbbf);
		verifyEdit.setCursorVisible(true);
		verifyEdit.setHintTextColor(Color.BLACK);
		verifyEdit.setSingleLine();
		// The view itself is the watcher, so every edit of the code field runs afterTextChanged
		// below.
		verifyEdit.addTextChangedListener(this);
		verifyEdit.setGravity(Gravity.CENTER_VERTICAL);

		if (android.os.Build.VERSION.SDK_INT >= 16) {
			verifyEdit.setBackground(ShapeUtils.createRoundRectDrawable(
					2, 0xffb6bbbf, 0,
					0xfff1fcfc));
		} else {
			verifyEdit.setBackgroundDrawable(ShapeUtils
					.createRoundRectDrawable(2, 0xffb6bbbf, 0,
							0xfff1fcfc));
		}
		LayoutParams lp14 = new LayoutParams((int) (188 * scale),
				(int) (66 * scale));
		lp14.addRule(RelativeLayout.CENTER_VERTICAL);
		lp14.addRule(RelativeLayout.RIGHT_OF, 1005);
		verifyEdit.setLayoutParams(lp14);
		verifyLayout.addView(verifyEdit);
		
		
		payButton = new Button(ctx);
		payButton.setOnClickListener(this);
		if (android.os.Build.VERSION.SDK_INT >= 16) {
			payButton.setBackground(ShapeUtils.createRoundRectDrawable(
					0, 0x00ffffff, (int) (8*scale),
					SkinCompatResources.getColor(ctx, R.color.theme_color)));
		} else {
			payButton.setBackgroundDrawable(ShapeUtils
					.createRoundRectDrawable(0, 0x00ffffff, (int) (8*scale),
							SkinCompatResources.getColor(ctx, R.color.theme_color)));
		}
		
		payButton.setText("立即订购");
		payButton.setPadding(0, 0, 0, 0);
		payButton.setGravity(Gravity.CENTER);
		payButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * scale);
		payButton.setTextColor(SkinCompatResources.getColor(ctx, R.color.tab_title));
		// The 580 px width plus the 20 px left margin fills 600 of the 620 px panel, which leaves
		// 20 px on the right at scale 1.
		LinearLayout.LayoutParams lp8 = new LinearLayout.LayoutParams(
				(int) (580 * scale),
				(int) (88 * scale));
		lp8.topMargin = (int) (20 * scale);
		lp8.leftMargin = (int) (20 * scale);
		payButton.setLayoutParams(lp8);
		mainPanel.addView(payButton);
		
		noteText = new TextView(ctx);
		noteText.setText("付费金额将从您的话费中扣除。");
		noteText.setTextColor(0xff959a93);
		noteText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24 * scale);
		LinearLayout.LayoutParams lp81 = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		lp81.topMargin = (int) (20 * scale);
		lp81.leftMargin = (int) (20 * scale);
		lp81.rightMargin = (int) (20 * scale);
		noteText.setLayoutParams(lp81);
		mainPanel.addView(noteText);
	}
	
	/**
	 * Each handled style sets the visibility of every row, so calls can repeat in any order; a
	 * value outside −2, −1, 1, 2 and 8 is stored but changes nothing. Cases 1, 2 and 8 show
	 * noteText, and all cases except −2 show nameText. Calling setXbResource after this method
	 * therefore keeps its hiding of those views; calling it before lets this method undo them.
	 */
	public void setPayStyle(int style){
		payStyle = style;
		switch(payStyle){
		// Only the pay button remains, relabelled; every detail row is hidden.
		case -2:
			nameText.setVisibility(View.GONE);
			priceText.setVisibility(View.GONE);
			divider.setVisibility(View.GONE);
			phoneLayout.setVisibility(View.GONE);
			verifyLayout.setVisibility(View.GONE);
			verifyImage.setVisibility(View.GONE);
			getCodeText.setVisibility(View.GONE);
			payButton.setVisibility(View.VISIBLE);
			payButton.setText("去绑定");
			noteText.setVisibility(View.GONE);
			break;
		case -1:
			nameText.setVisibility(View.VISIBLE);
			priceText.setVisibility(View.VISIBLE);
			// The price colour is set in each case because cases 1, 2 and 8 change it, and a later
			// call must restore the green.
			priceText.setTextColor(0xff84cd6a);
			divider.setVisibility(View.VISIBLE);
			phoneLayout.setVisibility(View.VISIBLE);
			verifyLayout.setVisibility(View.VISIBLE);
			verifyImage.setVisibility(View.GONE);
			getCodeText.setVisibility(View.VISIBLE);
			payButton.setVisibility(View.VISIBLE);
			payButton.setText("立即订购");
			noteText.setVisibility(View.GONE);
			break;
		case 1:
			nameText.setVisibility(View.VISIBLE);
			priceText.setVisibility(View.VISIBLE);
			priceText.setTextColor(0xfff5a623);
			divider.setVisibility(View.VISIBLE);
			phoneLayout.setVisibility(View.VISIBLE);
			// The whole code row is hidden, so this style asks for neither an SMS code nor an
			// image code.
			verifyLayout.setVisibility(View.GONE);
			verifyImage.setVisibility(View.GONE);
			getCodeText.setVisibility(View.GONE);
			payButton.setVisibility(View.VISIBLE);
			payButton.setText("立即支付");
			noteText.setVisibility(View.VISIBLE);
			break;
		case 2:
			nameText.setVisibility(View.VISIBLE);
			priceText.setVisibility(View.VISIBLE);
			priceText.setTextColor(0xfff5a623);
			divider.setVisibility(View.VISIBLE);
			phoneLayout.setVisibility(View.VISIBLE);
			verifyLayout.setVisibility(View.VISIBLE);
			verifyImage.setVisibility(View.VISIBLE);
			getCodeText.setVisibility(View.GONE);
			payButton.setVisibility(View.VISIBLE);
			payButton.setText("立即支付");
			noteText.setVisibility(View.VISIBLE);
			// Shows the image-code slot and immediately asks the listener for an image, so the
			// listener must already be set before this style is chosen.
			listener.onRequestVerifyImage();
			break;
		case 8:
			nameText.setVisibility(View.VISIBLE);
			priceText.setVisibility(View.VISIBLE);
			priceText.setTextColor(0xfff5a623);
			divider.setVisibility(View.VISIBLE);
			phoneLayout.setVisibility(View.VISIBLE);
			verifyLayout.setVisibility(View.VISIBLE);
			verifyImage.setVisibility(View.GONE);
			getCodeText.setVisibility(View.VISIBLE);
			payButton.setVisibility(View.VISIBLE);
			payButton.setText("立即支付");
			noteText.setVisibility(View.VISIBLE);
			break;
		}
	}
	/**
	 * Shows getPrice() divided by 100, either as a monthly rate or with a currency sign. Either
	 * branch replaces the price text set by an earlier call.
	 */
	public void setXbResource(PayBean payBean){
		nameText.setText(payBean.getName());
		// For resType 288, the name row is hidden and the price takes its 80-unit top margin, so
		// the price sits where the name would be, followed by the description.
		if(payBean.getResType() == 288){
			priceText.setText(payBean.getPrice()/100 + "元/月");
			LinearLayout.LayoutParams lp6 = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			lp6.topMargin = (int) (80 * scale);
			priceText.setLayoutParams(lp6);
			nameText.setVisibility(View.GONE);
			descText.setVisibility(View.VISIBLE);
		}else{ 
			priceText.setText("￥ " + payBean.getPrice()/100);
		}
		// The null check comes first so that a missing operType skips the change; the value "1"
		// switches the title, button and description to unsubscribe wording.
		if(payBean.getOperType() != null && payBean.getOperType().equals("1")){
			payButton.setText("立即退订");
			titleText.setText("退订");
			descText.setText("退订成功后，次月不再收费。");
			noteText.setVisibility(View.GONE);
		} 
	}
	/**
	 * Returns null when the shown number does not pass CommonUtils.isPhoneNumber, so callers must
	 * check for null.
	 */
	public String getPhone(){
		String phone = phoneEdit.getText().toString().trim();
		if(!CommonUtils.isPhoneNumber(phone)){
			return null;
		}
		return phone;
	}
	/**
	 * Returns the trimmed typed code without any check, so it can be empty; afterTextChanged keeps
	 * typed input to at most 6 characters.
	 */
	public String getVerifyCode(){
		return verifyEdit.getText().toString().trim();
	}
	/**
	 * Holds the view only through a WeakReference, so a queued message does not keep the view
	 * reachable.
	 */
	private static class SafeHandler extends android.os.Handler {
		public static final int MSG_UPDATE = 1;
		private WeakReference<SunPayDetailUI> myReference;

		public SafeHandler(SunPayDetailUI dialog) {
			myReference = new WeakReference<SunPayDetailUI>(dialog);
		}

		@Override
		public void handleMessage(android.os.Message msg) {
			SunPayDetailUI dialog = myReference.get();
			if (dialog == null) {
				super.handleMessage(msg);
				return;
			}
			super.handleMessage(msg);
		}
	}

	private SafeHandler handler = new SafeHandler(this);
	private TextView titleText;
	private ImageView closeButton;
	private Button payButton;

	private TextView nameText;
	private EditText phoneEdit;
	private RelativeLayout phoneLayout;
	private RelativeLayout verifyLayout;
	private EditText verifyEdit;
	private View divider;
	private TextView descText;
	/**
	 * Package-private so that CodeCountDownTimer can change its text and clickability.
	 */
	TextView getCodeText;
	private ImageView verifyImage;
	private TextView priceText;
	private TextView noteText;
	/**
	 * Null before the first startCountDown and after cancelCountDown; it stays set after the timer
	 * finishes on its own.
	 */
	private CountDownTimer countDownTimer;

	/**
	 * Moves focus to the code field and blocks further code requests until the timer's onFinish
	 * makes the label clickable again, after 60 one-second ticks.
	 */
	public void startCountDown() {
		verifyEdit.requestFocus();
		getCodeText.setClickable(false);
		countDownTimer = new CodeCountDownTimer(this, 60000L, 1000L).start();
	}

	/**
	 * CountDownTimer.cancel does not run onFinish, so onFinish is called directly to restore the
	 * label and clickability. Clearing the field makes a second call do nothing.
	 */
	public void cancelCountDown() {
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer.onFinish();
			countDownTimer = null;
		}
	}
	/**
	 * A null bitmap is ignored, so the previous image, initially the verify_image drawable, stays
	 * on screen.
	 */
	public void setPic(Bitmap bitmap){
		if(bitmap != null){
			verifyImage.setImageBitmap(bitmap);
		}
	}
	/**
	 * Any click within 500 ms of the last accepted one is dropped. For example, clicks at t = 0
	 * and t = 300 ms trigger only once, while clicks at t = 0 and t = 600 ms both pass the first
	 * gate.
	 */
	@Override
	public void onClick(View v) {
		Date date = new Date();
		long nowtime = date.getTime();
		if (nowtime - lastClickTime > CLICK_INTERVAL) {
			lastClickTime = nowtime;
			// The keyboard is hidden on every accepted click, whichever view it came from.
			QMUIKeyboardHelper.hideKeyboard(v);
			if (v.equals(closeButton)) {
				if (listener != null)
					listener.onClose();
			} else if (v.equals(payButton)) {
				MobclickAgent.onEvent(activity, "clickKidpakageBuyNow");
				// Buy is gated separately; for example, pay clicks at t = 0 and t = 1000 ms both
				// pass the 500 ms gate, but only the first calls onBuy. Any running countdown is
				// cancelled before onBuy.
				if (nowtime - lastBuyClickTime > 2000) {
					lastBuyClickTime = nowtime;
					cancelCountDown();
					listener.onBuy();
				}
			} else if (v.equals(getCodeText)){
				MobclickAgent.onEvent(activity, "clickKidpakageGetVcode");
				listener.onGetVerifyCode();
			}else if (v.equals(verifyImage)){
				listener.onRequestVerifyImage();
			} else
				listener.onClose();
		}
	}

	/**
	 * Required by TextWatcher; the length cap lives entirely in afterTextChanged.
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// Example: pasting "1234567" gives length 7, so a toast is shown and the text becomes
		// "123456". The setText call runs this method again with length 6, which stops there.
		if(s.toString().length() >= 7){
			Toast.makeText(activity, "字符不能超过6个", Toast.LENGTH_SHORT).show();
			// The cursor position is read before setText, because setText replaces the Editable. A
			// cursor at 7 is then clamped to the new length of 6.
			int selEndIndex = Selection.getSelectionEnd(s);
			verifyEdit.setText(s.toString().substring(0, 6));
			Editable editable = verifyEdit.getText();
		    int len = editable.length();
		    if(selEndIndex > len) { 
		        selEndIndex = len; 
		    } 
		    Selection.setSelection(editable, selEndIndex); 
		}
	}
}
