/*
 * Shows a modal notice that an account upgrade failed, with a single confirm button that only
 * closes it. The constructor first picks a theme color from the app id that MiguUI reports, then
 * builds the whole view tree in code before the dialog is ever shown. onCreate sets up the window
 * and installs that tree as the content. The theme color tints only the divider above the button
 * and the button text; the title stays black.
 */
package com.cmcc.migusso.sdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.migusso.sdk.util.ResUtil;

public class UpgradeFailDialog extends Dialog {

	private final String TAG = "UpgradeSuccessDialog";

	private Context mContext;
	private View view;
	private Button okBtn;
	/**
	 * Set by loadUIPramasByAppid in the constructor before initView reads it. If those two calls
	 * were swapped, it would still be 0 when read, which as a color is fully transparent.
	 */
	private int mThemeColor;
	/**
	 * Dialog size in dp. The body rows 48 + 1 + 90 + 1 + 50 add up to exactly 190, the height
	 * given here.
	 */
	private float DIALOG_WIDTH = 325;
	private float DIALOG_HEIGHT = 190;
	private String TIPS_TEXT1 = "很遗憾,您本次升级失败,请稍后重试。";

	public UpgradeFailDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
		loadUIPramasByAppid(MiguUI.getInstance().getAppid());
		view = initView();
	}

	public UpgradeFailDialog(Context context) {
		super(context);
		mContext = context;
		loadUIPramasByAppid(MiguUI.getInstance().getAppid());
		view = initView();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView below, because a window feature cannot be requested once
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// TYPE_SYSTEM_ALERT shows the dialog above other apps. It needs the overlay permission, so
		// it is only used when the dialog is not attached to an Activity.
		if (!(mContext instanceof Activity)) {
			getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		}
		// A transparent window background lets the rounded corners of the white body show, instead
		// of the default dialog frame.
		getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.gravity = Gravity.CENTER;
		window.setAttributes(lp);
		// Touches outside do not close the dialog. Back can still cancel it, since setCancelable
		// is left at its default.
		setCanceledOnTouchOutside(false);
		setContentView(view);
		// okBtn is already assigned here because the constructor ran initView.
		setOnClickListener();
	}

	private void setOnClickListener() {
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The isShowing check means a late second tap does not call dismiss again on a
				// dialog that is already closed.
				if (UpgradeFailDialog.this != null
						&& UpgradeFailDialog.this.isShowing()) {
					UpgradeFailDialog.this.dismiss();
				}
			}
		});
	}

	private View initView() {

		/*
		 * 创建根布局
		 */
		LinearLayout layoutRoot = new LinearLayout(mContext);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ResUtil.dp2px(mContext, DIALOG_WIDTH),
				ResUtil.dp2px(mContext, DIALOG_HEIGHT));
		layoutRoot.setLayoutParams(params);
		layoutRoot.setBackgroundDrawable(getShapeDrawable());
		layoutRoot.setOrientation(LinearLayout.VERTICAL);

		/*
		 * 创建标题
		 */
		TextView titleTv = new TextView(mContext);
		LinearLayout.LayoutParams titleTvParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				ResUtil.dp2px(mContext, 48));
		titleTv.setLayoutParams(titleTvParams);
		titleTv.setGravity(Gravity.CENTER);
		titleTv.setTextColor(Color.BLACK);
		titleTv.setTextSize(17);
		titleTv.setText("账号升级失败");

		/*
		 * 创建分隔器
		 */
		TextView divideTv = new TextView(mContext);
		LinearLayout.LayoutParams divideTvParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				ResUtil.dp2px(mContext, 1));
		divideTv.setLayoutParams(divideTvParams);
		divideTv.setBackgroundColor(0xFFF4F4F4);

		/*
		 * 创建提示语
		 */
		TextView tipsTv1 = new TextView(mContext);
		LinearLayout.LayoutParams tipsTv1Params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				ResUtil.dp2px(mContext, 90));
		tipsTv1.setLayoutParams(tipsTv1Params);
		tipsTv1.setText(TIPS_TEXT1);
		tipsTv1.setGravity(Gravity.CENTER);
		tipsTv1.setTextSize(16);
		tipsTv1.setTextColor(0xFF333333);

		/*
		 * 创建分隔器
		 */
		TextView divideTv2 = new TextView(mContext);
		LinearLayout.LayoutParams divideTv2Params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				ResUtil.dp2px(mContext, 1));
		divideTv2.setLayoutParams(divideTv2Params);
		divideTv2.setBackgroundColor(mThemeColor);

		/*
		 * 创建按钮
		 */
		okBtn = new Button(mContext);
		okBtn.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				ResUtil.dp2px(mContext, 50)));
		okBtn.setText("确定");
		okBtn.setGravity(Gravity.CENTER);
		okBtn.setTextSize(17);
		okBtn.setBackgroundColor(Color.TRANSPARENT);
		okBtn.setTextColor(mThemeColor);

		/*
		 * 设置根布局
		 */
		layoutRoot.addView(titleTv);
		layoutRoot.addView(divideTv);
		layoutRoot.addView(tipsTv1);
		layoutRoot.addView(divideTv2);
		layoutRoot.addView(okBtn);

		/*
		 * 外层包裹布局
		 */
		LinearLayout outLL = new LinearLayout(mContext);
		// The wrapper is needed because Dialog.setContentView gives the view it receives
		// match-parent window params. As a child of outLL, the inner layout keeps its own 325x190
		// dp LinearLayout params.
		outLL.addView(layoutRoot);
		return outLL;
	}

	/**
	 * 制作Drawable
	 * 
	 * @return
	 */
	private Drawable getShapeDrawable() {
		// The eight values are (x, y) radius pairs, one pair per corner, so all four corners round
		// by 5 dp. The null inset arguments make the shape solid rather than a ring.
		int mRadius = ResUtil.dp2px(mContext, 5);
		float[] outRectr = new float[] { mRadius, mRadius, mRadius, mRadius,
				mRadius, mRadius, mRadius, mRadius };
		RoundRectShape rectShape = new RoundRectShape(outRectr, null, null);
		ShapeDrawable shapeDrawable = new ShapeDrawable(rectShape);
		shapeDrawable.getPaint().setColor(Color.WHITE);
		return shapeDrawable;
	}

	/**
	 * 加载需要的参数
	 * 
	 * @param appid
	 */
	private void loadUIPramasByAppid(String appid) {
		// A null or empty app id falls back to gray, and no branch below is tested.
		if (TextUtils.isEmpty(appid)) {
			mThemeColor = Color.GRAY;
			return;
		}
		/* 专区color */
		if (appid.contains("206004") || appid.contains("012500") || appid.contains("100000")) {
			mThemeColor = 0xFF6CB730;
		} else if (appid.contains("205004") || appid.contains("012400")) {
			mThemeColor = 0xFF770266;
		} else if (appid.contains("220006") || appid.contains("012100")) {
			mThemeColor = 0xFFF8235A;
		} else if (appid.contains("203005") || appid.contains("012300")) {
			mThemeColor = 0xFFEE9617;
		} else if (appid.contains("204001") || appid.contains("012200")) {
			mThemeColor = 0xFF10BEC2;
		} else {
			// Any other non-empty id takes the theme color configured on MiguUI.
			mThemeColor = MiguUI.getInstance().getThemeColor();
		}
	}

}
