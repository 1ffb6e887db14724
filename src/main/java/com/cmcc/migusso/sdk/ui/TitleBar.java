/*
 * Builds a title bar entirely in code: a RelativeLayout whose constructor creates and adds a back
 * image on the left, a centered title, a right-side text and a bottom hairline, in that order.
 * Only the left image starts visible, showing the asset named icon_back. The title, right text and
 * line stay GONE until their setters are called. The public setters work directly on the stored
 * child views, so they can be called any time after the constructor returns.
 */
package com.cmcc.migusso.sdk.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcc.migusso.sdk.util.ResUtil;

/**
 * Custom TitleBar
 */
public class TitleBar extends RelativeLayout {

	/**
	 * Sizes and margins here are dp values, converted to pixels through ResUtil.dp2px when the
	 * children are built. Text sizes go straight to TextView.setTextSize, which reads them as sp.
	 */
	private static final float BACK_WIDTH = 20; // 返回键宽度
	private static final float BACK_HEIGHT = 20; // 返回键高度
	private static final float BACK_MARGIN_LEFT = 17; // 返回键左边距

	private static final float HEIGHT = 41; // 高度
	private static final int TEXT_COLOR = 0xff222222; // Title颜色
	private static final float TEXT_SIZE = 16; // Title字体大小
	private static final float MARGIN_RIGHT = 17; // 右边距
	private static final int RIGHT_TEXT_COLOR = 0xff3A3A3A; // 右边Tv字体颜色
	private static final float RIGHT_TEXT_SIZE = 16; // 右边Tv字体大小

	private Context mContext;
	/**
	 * Scratch field reused by every init method. Each method assigns a new LayoutParams object
	 * before setting it up, so no two children share one params instance.
	 */
	private RelativeLayout.LayoutParams params;
	private ImageView leftImgv;
	private TextView titleTv;
	private TextView rightTv;
	private TextView underlineTv;

	public TitleBar(Context context) {
		super(context);
		mContext = context;
		// The children must exist before any setter runs, because every setter dereferences a
		// child field without checking it.
		initView();
	}

	private void initView() {
		// The call order fixes the child order and so the drawing order: the underline is added
		// last and draws above the others wherever they overlap.
		initLeftImgv();
		initTitleTv();
		initRightTv();
		initUnderline();
	}

	/**
	 * 初始化左边图片
	 */
	private void initLeftImgv() {
		leftImgv = new ImageView(mContext);
		params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.width = ResUtil.dp2px(mContext, BACK_WIDTH);
		params.height = ResUtil.dp2px(mContext, BACK_HEIGHT);
		params.leftMargin = ResUtil.dp2px(mContext, BACK_MARGIN_LEFT);
		// These two rules pin the 20x20 dp icon to the left edge, 17 dp in, and center it within
		// the bar's height.
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		leftImgv.setLayoutParams(params);
		leftImgv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// Unlike the other children, this view is never set to GONE, so a back icon shows even if
		// no left-image setter is called.
		leftImgv.setImageDrawable(ResUtil.getDrawableFromAsserts(mContext,
				"icon_back"));
		addView(leftImgv);
	}

	/**
	 * 初始化TitleTv
	 */
	private void initTitleTv() {
		titleTv = new TextView(mContext);
		params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.width = LayoutParams.WRAP_CONTENT;
		params.height = LayoutParams.WRAP_CONTENT;
		// The title is centered on the whole bar, not on the space between the side views.
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		titleTv.setLayoutParams(params);
		titleTv.setTextSize(TEXT_SIZE);
		titleTv.setTextColor(TEXT_COLOR);
		// Stays hidden until setTitle supplies text.
		titleTv.setVisibility(View.GONE);
		this.addView(titleTv);
	}

	/**
	 * 初始化RightTv
	 */
	private void initRightTv() {
		rightTv = new TextView(mContext);
		params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.width = LayoutParams.WRAP_CONTENT;
		params.height = LayoutParams.WRAP_CONTENT;
		// Inset 17 dp from the right edge, mirroring the back icon's left margin.
		params.rightMargin = ResUtil.dp2px(mContext, MARGIN_RIGHT);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		rightTv.setLayoutParams(params);
		rightTv.setTextSize(RIGHT_TEXT_SIZE);
		rightTv.setTextColor(RIGHT_TEXT_COLOR);
		// Stays hidden until setRightTv or setRightTvColor is called.
		rightTv.setVisibility(View.GONE);
		this.addView(rightTv);
	}

	/**
	 * 初始化图章的标线
	 */
	void initUnderline() {
		underlineTv = new TextView(mContext);
		params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				ResUtil.dp2px(mContext, 1));
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		underlineTv.setLayoutParams(params);
		underlineTv.setBackgroundColor(0xffAAAAAA);
		underlineTv.setVisibility(View.GONE);
		this.addView(underlineTv);
	}

	/**
	 * 设置左边背景图片
	 * 
	 * @param resId
	 *            返回键
	 */
	public void setLeftImageResource(int resId) {
		// Any exception from the resource call is printed and swallowed, and the view is still
		// made visible afterwards.
		try{
			leftImgv.setImageResource(resId);
		}catch(Exception e){
			e.printStackTrace();
		}
		leftImgv.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Like setLeftImageResource, but takes a ready Drawable and has no exception handling.
	 */
	public void setLeftImageDrawable(Drawable drawable){
		leftImgv.setImageDrawable(drawable);
		leftImgv.setVisibility(View.VISIBLE);
	}

	/**
	 * 设置图片左边按钮的监听事件
	 * 
	 * @param listener
	 */
	public void setLeftImageListener(OnClickListener listener) {
		leftImgv.setOnClickListener(listener);
	}

	/**
	 * 设置title
	 * 
	 * @param title
	 */
	public void setTitle(String title) {
		titleTv.setText(title);
		titleTv.setVisibility(View.VISIBLE);
	}

	/**
	 * 设置title颜色
	 * 
	 * @param color
	 */
	public void setTitleColor(int color) {
		titleTv.setTextColor(color);
	}

	/**
	 * 设置title size
	 * 
	 * @param size
	 */
	public void setTitleSize(int size) {
		// The int is passed on as an sp value through TextView.setTextSize(float).
		titleTv.setTextSize(size);
	}

	/**
	 * 设置右边Tv
	 * 
	 * @param content
	 */
	public void setRightTv(String content) {
		rightTv.setText(content);
		rightTv.setVisibility(View.VISIBLE);
	}

	/**
	 * 设置右边Tv颜色
	 * 
	 * @param color
	 */
	public void setRightTvColor(int color) {
		// Also makes the right text visible, so calling only this method shows the view with
		// whatever text it holds, which starts out empty.
		rightTv.setTextColor(color);
		rightTv.setVisibility(View.VISIBLE);
	}

	/**
	 * 设置右边Tv监听
	 * 
	 * @param listener
	 */
	public void setRightTvListener(OnClickListener listener) {
		rightTv.setOnClickListener(listener);
	}

	/**
	 * 设置图章的标线是否显示
	 * 
	 * @param visiable
	 */
	public void setUnderlineVisiable(boolean visiable) {
		if (visiable) {
			underlineTv.setVisibility(View.VISIBLE);
		} else {
			underlineTv.setVisibility(View.GONE);
		}
	}

}
