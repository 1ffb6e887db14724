/*
 * The dialog's whole view tree is built in code once, in the constructor, and installed only in
 * onCreate after the window is configured. Inside an outer wrapper sits a white column, 325dp wide
 * with 5dp rounded corners. It holds the message, a 1dp THEME_COLOR divider inset 20dp on each
 * side, and a row of two equal-width transparent buttons. The same Context decides both the window
 * type and whether the recovery screen starts in a new task.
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
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.migusso.sdk.util.ResUtil;

/**
 * Two-button prompt asking whether to recover the password after a failed login: cancel closes it,
 * "是" closes it and opens the password recovery screen.
 */
public class CustomDialog extends Dialog {
	private View view;

	/**
	 * Kept from the constructor because both onCreate and the confirm button check whether it is
	 * an Activity.
	 */
	private Context mContext;

	private TextView messageTv;

	/**
	 * 颜色
	 */
	private final static int THEME_COLOR = 0xff780067;

	public CustomDialog(Context context) {
		super(context);
		this.mContext = context;
		// Built before onCreate, so the view, including messageTv, exists as soon as the dialog is
		// constructed.
		view = initView();
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requested before setContentView at the end of onCreate, since window features cannot be
		// added after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A system-alert window type lets the dialog show outside an activity, but needs the
		// matching overlay permission on the device, so it is used only without an Activity.
		if (!(mContext instanceof Activity)) {
			getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		}
		// A transparent window background leaves only the white rounded shape from
		// getShapeDrawable visible.
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.gravity = Gravity.CENTER;
		window.setAttributes(lp);
		// Outside touches do not close it; setCancelable is left unchanged, so the back key still
		// can.
		setCanceledOnTouchOutside(false);
		setContentView(view);
	}

	private View initView() {
		// 布局
		LinearLayout layoutRoot = new LinearLayout(mContext);
		layoutRoot.setBackgroundDrawable(getShapeDrawable());
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// The width is forced to 325dp after construction, while the height stays MATCH_PARENT.
		params.width = ResUtil.dp2px(mContext, 325);
		layoutRoot.setLayoutParams(params);
		layoutRoot.setOrientation(LinearLayout.VERTICAL);

		// 显示内容
		messageTv = new TextView(mContext);
		LinearLayout.LayoutParams messageTvParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		messageTvParams.setMargins(0, ResUtil.dp2px(mContext, 30), 0, ResUtil.dp2px(mContext, 30));
		messageTv.setLayoutParams(messageTvParams);
		messageTv.setGravity(Gravity.CENTER);
		messageTv.setTextColor(THEME_COLOR);
		messageTv.setTextSize(15);

		// The message is fixed here; no method in this class changes it later.
		messageTv.setText("登录失败，是否找回密码");

		// 横线
		TextView horizonLineTv = new TextView(mContext);
		LinearLayout.LayoutParams horizonLineTvParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				ResUtil.dp2px(mContext, 1));
		horizonLineTvParams.setMargins(ResUtil.dp2px(mContext, 20), 0, ResUtil.dp2px(mContext, 20), 0);
		horizonLineTv.setLayoutParams(horizonLineTvParams);
		horizonLineTv.setGravity(Gravity.CENTER_HORIZONTAL);
		horizonLineTv.setBackgroundColor(THEME_COLOR);

		// 两个按钮
		LinearLayout chooseLL = new LinearLayout(mContext);
		LinearLayout.LayoutParams chooseLLParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		chooseLL.setLayoutParams(chooseLLParams);
		chooseLL.setOrientation(LinearLayout.HORIZONTAL);

		Button cancelBtn = new Button(mContext);
		// Zero width with weight 1 on both buttons splits the row evenly between them.
		LinearLayout.LayoutParams cancelBtnParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		cancelBtn.setLayoutParams(cancelBtnParams);
		cancelBtn.setText("取消");
		cancelBtn.setBackgroundColor(android.graphics.Color.TRANSPARENT);
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		chooseLL.addView(cancelBtn);

		Button okBtn = new Button(mContext);
		LinearLayout.LayoutParams okBtnParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		okBtn.setLayoutParams(okBtnParams);
		okBtn.setText("是");
		okBtn.setTextColor(THEME_COLOR);
		okBtn.setBackgroundColor(android.graphics.Color.TRANSPARENT);
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				Intent intent = new Intent(mContext, FindPasswordActivity.class);
				// Without an Activity (see onCreate) the screen needs a task of its own.
				if (!(mContext instanceof Activity)) {
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				mContext.startActivity(intent);
			}
		});
		chooseLL.addView(okBtn);

		layoutRoot.addView(messageTv);
		layoutRoot.addView(horizonLineTv);
		layoutRoot.addView(chooseLL);

		// 外层容器
		LinearLayout layout = new LinearLayout(mContext);
		layout.addView(layoutRoot);
		return layout;
	}

	private Drawable getShapeDrawable() {
		// The radius goes through ResUtil.dp2px, and the eight-value array gives RoundRectShape an
		// x and a y radius for each corner.
		int mRadius = ResUtil.dp2px(mContext, 5);// Corner radius
		float[] outRectr = new float[] { mRadius, mRadius, mRadius, mRadius, mRadius, mRadius, mRadius, mRadius };
		RoundRectShape rectShape = new RoundRectShape(outRectr, null, null);
		ShapeDrawable shapeDrawable = new ShapeDrawable(rectShape);
		shapeDrawable.getPaint().setColor(Color.WHITE);
		return shapeDrawable;
	}
}
