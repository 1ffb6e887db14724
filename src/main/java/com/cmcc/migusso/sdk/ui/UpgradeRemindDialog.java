/*
 * Asks the user whether to upgrade the account, with cancel and upgrade choices side by side. The
 * constructor resolves a theme color from the app id MiguUI reports and builds every view in code,
 * and onCreate then sets up the window and installs the content. Cancel only dismisses the dialog.
 * Upgrade dismisses it and then starts an activity named by string in the context's own package,
 * passing along the user name given to the constructor. The theme color tints the title, the right
 * half of the divider and the upgrade label.
 */
package com.cmcc.migusso.sdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.migusso.sdk.util.ResUtil;

public class UpgradeRemindDialog extends Dialog {

	private final String TAG = "UpgradeRemindDialog";

	private Context mContext;
	private View view;
	private TextView cancelTv;
	private TextView okTv;
	private int mThemeColor;
	/**
	 * Passed on unchanged as the USER_NAME extra when upgrade is tapped; a null name is passed as
	 * a null extra.
	 */
	private String mUserName;
	private float DIALOG_WIDTH = 325;
	private float DIALOG_HEIGHT = 190;
	private String TIPS_TEXT = "亲~想不想拥有超能力的咪咕账号? 只需点击升级, 即可获得所有咪咕业务的通行证。";

	public UpgradeRemindDialog(Context context, int theme, String userName) {
		super(context, theme);
		mContext = context;
		mUserName = userName;
		// The color must be resolved before initView, which writes it into the views once and
		// never reads it again.
		loadUIPramasByAppid(MiguUI.getInstance().getAppid());
		view = initView();
	}

	public UpgradeRemindDialog(Context context, String userName) {
		super(context);
		mContext = context;
		mUserName = userName;
		loadUIPramasByAppid(MiguUI.getInstance().getAppid());
		view = initView();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must precede setContentView, because window features cannot be requested after content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// TYPE_SYSTEM_ALERT shows the dialog above other apps. On Android this needs the overlay
		// permission, so it is only used when there is no Activity to host the dialog.
		if (!(mContext instanceof Activity)) {
			getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		}
		// A transparent background lets the rounded corners of the white body show, instead of the
		// default dialog frame.
		getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.gravity = Gravity.CENTER;
		window.setAttributes(lp);
		// Outside touches are ignored. Back can still cancel the dialog, since cancelable keeps
		// its default.
		setCanceledOnTouchOutside(false);
		setContentView(view);
		// Both cancelTv and okTv are already assigned here, because the constructor ran initView.
		setOnClickListener();
	}

	private void setOnClickListener() {
		cancelTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The isShowing check keeps a late tap from dismissing a dialog that is already
				// closed.
				if (UpgradeRemindDialog.this != null
						&& UpgradeRemindDialog.this.isShowing()) {
					UpgradeRemindDialog.this.dismiss();
				}
			}
		});
		okTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (UpgradeRemindDialog.this != null
						&& UpgradeRemindDialog.this.isShowing()) {
					// The dialog closes first, and only then does the activity start, so a tap
					// while the dialog is not showing starts nothing.
					UpgradeRemindDialog.this.dismiss();
					Intent intent = new Intent();
					// Explicit component made from the host package name and a fixed class name.
					// It resolves only if that activity is declared under this package; otherwise
					// startActivity throws ActivityNotFoundException.
					intent.setClassName(mContext.getPackageName(),
							"com.cmcc.migusso.sdk.ui.UpgradeUserActivity");
					intent.putExtra("USER_NAME", mUserName);
					mContext.startActivity(intent);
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
				ResUtil.dp2px(mContext, 45));
		titleTv.setLayoutParams(titleTvParams);
		titleTv.setGravity(Gravity.CENTER);
		titleTv.setTextColor(mThemeColor);
		titleTv.setTextSize(17);
		titleTv.setText("账号升级建议");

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
		TextView tipsTv = new TextView(mContext);
		LinearLayout.LayoutParams tipsTvParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				ResUtil.dp2px(mContext, 94));
		// The 40 dp side margins narrow the wrapped tip text. The 16 dp top padding drops it below
		// the divider, and it keeps the default top-left gravity rather than being centered.
		tipsTvParams.setMargins(ResUtil.dp2px(mContext, 40),
				0, ResUtil.dp2px(mContext, 40), 0);
		tipsTv.setPadding(0, ResUtil.dp2px(mContext, 16),
				0, 0);
		tipsTv.setLayoutParams(tipsTvParams);
		tipsTv.setText(TIPS_TEXT);
		tipsTv.setTextSize(15);
		tipsTv.setTextColor(0xFF333333);

		/*
		 * 创建两段分隔线
		 */
		LinearLayout divideLL = new LinearLayout(mContext);
		LinearLayout.LayoutParams divideLLParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		divideLL.setLayoutParams(divideLLParams);
		divideLL.setOrientation(LinearLayout.HORIZONTAL);
		// Two lines with weight 1 each share the row width roughly in half: a thin gray one on the
		// left and a 1.4 dp theme-colored one on the right, above the upgrade label. With
		// WRAP_CONTENT height, the row is as tall as the thicker line.
		TextView divideOneTv = new TextView(mContext);
		divideOneTv.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				ResUtil.dp2px(mContext, 0.7f), 1));
		divideOneTv.setBackgroundColor(0xFF9E9E9E);
		TextView divideTwoTv = new TextView(mContext);
		divideTwoTv.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				ResUtil.dp2px(mContext, 1.4f), 1));
		divideTwoTv.setBackgroundColor(mThemeColor);
		divideLL.addView(divideOneTv);
		divideLL.addView(divideTwoTv);

		/*
		 * 创建按钮分隔两个
		 */
		LinearLayout chooseLL = new LinearLayout(mContext);
		LinearLayout.LayoutParams chooseLLParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				ResUtil.dp2px(mContext, 50));
		chooseLL.setLayoutParams(chooseLLParams);
		chooseLL.setOrientation(LinearLayout.HORIZONTAL);
		/*
		 * 创建两个按钮
		 */
		cancelTv = new TextView(mContext);
		// Weight 1 on both labels splits the 50 dp row, with cancel on the left and upgrade on the
		// right, lined up under the two divider halves.
		cancelTv.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT, 1));
		cancelTv.setText("取消");
		cancelTv.setGravity(Gravity.CENTER);
		cancelTv.setTextSize(17);
		cancelTv.setTextColor(0xFF333333);

		okTv = new TextView(mContext);
		okTv.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT, 1));
		okTv.setText("升级");
		okTv.setGravity(Gravity.CENTER);
		okTv.setTextSize(17);
		okTv.setTextColor(mThemeColor);

		chooseLL.addView(cancelTv);
		chooseLL.addView(okTv);

		/*
		 * 设置根布局
		 */
		layoutRoot.addView(titleTv);
		layoutRoot.addView(divideTv);
		layoutRoot.addView(tipsTv);
		layoutRoot.addView(divideLL);
		layoutRoot.addView(chooseLL);

		/*
		 * 外层包裹布局
		 */
		LinearLayout outLL = new LinearLayout(mContext);
		outLL.addView(layoutRoot);
		return outLL;
	}

	/**
	 * 制作Drawable
	 * 
	 * @return
	 */
	private Drawable getShapeDrawable() {
		// Eight equal radii, one (x, y) pair per corner, round all four corners by 5 dp. The null
		// insets leave the white shape solid.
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
		// A null or empty app id gives gray, and no branch below is tested.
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
			// Ids that match none of the codes use the theme color configured on MiguUI.
			mThemeColor = MiguUI.getInstance().getThemeColor();
		}
	}

}
