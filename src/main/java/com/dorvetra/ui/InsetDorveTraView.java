/*
 * Builds, entirely in code, a white box that shows a title bar with an enter button, a
 * horizontally scrolling row of preview images, and loading and failure states for one
 * XBResourceInfo. bind creates every child, sized in units of a 742-wide design multiplied by
 * scale, then registers the view as the resource's listener and starts loading. onSizeChanged
 * reapplies all sizes when the width changes. Listener callbacks only post messages to UiHandler,
 * which switches between the loading, list and error views and fills the list, while onClick opens
 * the resource or reloads it.
 */
package com.dorvetra.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvetra.bean.XBResourceInfo;
import com.dorvetra.common.ImageLoader2;
import com.dorvetra.common.XbResourceType;
import com.dorvetra.migu.R;

import java.lang.ref.WeakReference;

public class InsetDorveTraView extends RelativeLayout implements XBResourceInfo.XBResInfoListener, View.OnClickListener{
	/**
	 * Ratio of the actual pixel width to the 742-unit design width; every size below is a design
	 * value times this. For a width of 1080, scale is about 1.4555, so the 66-unit title becomes
	 * (int)(66 * 1.4555) = 96 px tall.
	 */
	private float scale = 1;
	private TextView titleView = null;
	private HorizontalScrollView scrollView = null;
	private LinearLayout contentLayout = null;
	private TextView loadingView = null;
	private ImageView enterButton = null;
	private ImageView errorIcon = null; 
	private TextView errorText = null;
	private LinearLayout errorLayout = null;
	/**
	 * Resource whose state drives the view; bind accepts null, and then no load starts and taps
	 * are ignored.
	 */
	private XBResourceInfo resInfo = null;
	/**
	 * Four 1 px lines forming the box border. Their thickness is not scaled, which is why the
	 * scroll and loading views are 2 px narrower than the box and sit 1 px from its left edge.
	 */
	private View leftDivider = null,topDivider = null,rightDivider = null,bottomDivider = null;
	
	public InsetDorveTraView(Context context) {
		super(context);	}
	public InsetDorveTraView(Context context,AttributeSet attrs) { 
		super(context,attrs); }
	public InsetDorveTraView(Context context,AttributeSet attrs,int defStyle) { 
		super(context,attrs,defStyle); }
	
	/**
	 * Sizes are in units of the 742-wide design. The box height of 348 equals the 66 title plus
	 * the 280 list plus 2, which is exactly where the error layout, LIST_HEIGHT + 2 tall below the
	 * title, ends.
	 */
	private static final int DIVIDER_COLOR = 0xFFE7E7E7;
	private static final int TEXT_COLOR = 0xFF666666;
	private static final int TITLE_BG_COLOR = 0xFFEFEFEF;
	private static final int SUB_TEXT_COLOR = 0xFF666666;
	private static final float DESIGN_WIDTH = 742f;
	private static final int DESIGN_BOX_HEIGHT = 348;
	private static final int TITLE_HEIGHT = 66;
	private static final int ROW_HEIGHT = 66;
	private static final int TITLE_TEXT_SIZE = 35;
	private static final int TEXT_SIZE = 35;
	private static final int HINT_TEXT_SIZE = 27;
	private static final int CARD_WIDTH = 477;
	private static final int LIST_HEIGHT = 280;
	private static final int ITEM_SPACING = 10;
	private static final int BUTTON_PADDING = 44;
	private static final int ICON_PADDING = 40;
	private static final int ICON_WIDTH = 65;
	private static final int ICON_HEIGHT = 69;
	private static final int TEXT_PADDING =22;
	/**
	 * 654 plus the 88-unit button width is 742, so the enter button sits flush against the right
	 * end of the title bar.
	 */
	private static final int ENTER_BUTTON_LEFT_MARGIN = 654;
	private static final int PADDING_SMALL = 10;
	
	/**
	 * Builds every child, so it must run before sizes can be adjusted: onSizeChanged rescales only
	 * once titleView exists. Children are added in drawing order, so the dividers, added last,
	 * draw over the title, list and error areas, and the error layout covers the loading view when
	 * shown. The listener is set before loadInfo so the first callbacks reach this view.
	 */
	public void bind(XBResourceInfo ri,int measuredWidth){
		resInfo = ri;
		// 布局按742宽的设计稿计算，再按实际宽度缩放
		scale = ( (float) measuredWidth) / DESIGN_WIDTH;
		
		setBackgroundColor(0xFFFFFFFF);
		
		Context context = getContext();
		
		titleView = new TextView(context);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,TITLE_TEXT_SIZE * scale);
		titleView.setTextColor(TEXT_COLOR);
		titleView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		// Right padding is six times the left, 132 design units, which keeps the title text clear
		// of the 88-unit enter button laid over the bar's right end.
		titleView.setPadding( (int) (TEXT_PADDING * scale),0,(int) (TEXT_PADDING * scale * 6f),0);
		titleView.setBackgroundColor(TITLE_BG_COLOR);
		titleView.setText("星宝书");
		LayoutParams titleViewParams = new LayoutParams( (int) (DESIGN_WIDTH * scale),(int) (TITLE_HEIGHT * scale));
		titleView.setLayoutParams(titleViewParams);
		addView(titleView);
		
		enterButton = new ImageView(context);
		enterButton.setScaleType(ImageView.ScaleType.FIT_XY);
		enterButton.setId(ID_ENTER);
		enterButton.setOnClickListener(this);
		enterButton.setPadding( (int) (TEXT_PADDING * scale),(int) (PADDING_SMALL * scale),(int) (TEXT_PADDING * scale),(int) ( (PADDING_SMALL + 6) * scale));
		LayoutParams enterButtonParams = new LayoutParams( (int) (88 * scale),(int) (ROW_HEIGHT * scale));
		enterButtonParams.leftMargin = (int) (ENTER_BUTTON_LEFT_MARGIN * scale);
		enterButton.setLayoutParams(enterButtonParams);
		enterButton.setImageResource(R.drawable.inset_media_enter);
		addView(enterButton);
		
		scrollView = new HorizontalScrollView(context);
		scrollView.setVerticalScrollBarEnabled(true);
		LayoutParams scrollViewParams = new LayoutParams( (int) (DESIGN_WIDTH * scale) - 2,(int) (LIST_HEIGHT * scale));
		scrollViewParams.topMargin = (int) (TITLE_HEIGHT * scale);
		scrollViewParams.leftMargin = 1;
		// Hidden until a loaded message makes it visible.
		scrollView.setVisibility(View.GONE);
		scrollView.setLayoutParams(scrollViewParams);
		addView(scrollView);
	
		contentLayout = new LinearLayout(context);
		contentLayout.setOrientation(LinearLayout.HORIZONTAL);
		// Width wraps the cards so the row can grow past the scroll view's width and scroll
		// horizontally.
		LayoutParams contentLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,(int) (LIST_HEIGHT * scale));
		contentLayout.setLayoutParams(contentLayoutParams);
		scrollView.addView(contentLayout);
		
		loadingView = new TextView(context);
		loadingView.setTextSize(TypedValue.COMPLEX_UNIT_PX,TEXT_SIZE * scale);
		loadingView.setTextColor(TEXT_COLOR);
		loadingView.setGravity(Gravity.CENTER);
		loadingView.setPadding( (int) (TEXT_PADDING * scale),0,(int) (TEXT_PADDING * scale),0);
		LayoutParams loadingViewParams = new LayoutParams( (int) (DESIGN_WIDTH * scale) - 2,(int) (LIST_HEIGHT * scale));
		loadingViewParams.topMargin = (int) (TITLE_HEIGHT * scale);
		loadingViewParams.leftMargin = 1;
		loadingView.setLayoutParams(loadingViewParams);
		loadingView.setText("正在加载···");
		addView(loadingView);
		
		errorLayout = new LinearLayout(context);
		errorLayout.setBackgroundColor(0xFFFFFFFF);
		errorLayout.setOnClickListener(this);
		// The whole error area is the retry target; this id routes its taps to a reload in
		// onClick.
		errorLayout.setId(ID_RETRY);
		errorLayout.setGravity(Gravity.CENTER);	
		errorLayout.setOrientation(LinearLayout.HORIZONTAL);
		errorLayout.setVisibility(View.GONE);
		LayoutParams errorLayoutParams = new LayoutParams( (int) (DESIGN_WIDTH * scale),(int) ( (LIST_HEIGHT + 2) * scale));
		errorLayoutParams.topMargin = (int) (TITLE_HEIGHT * scale);
		errorLayout.setLayoutParams(errorLayoutParams);
		addView(errorLayout);
		
		errorIcon = new ImageView(context);
		errorIcon.setScaleType(ImageView.ScaleType.FIT_XY);
		LinearLayout.LayoutParams errorViewParams = new LinearLayout.LayoutParams( (int) (ICON_WIDTH * scale),(int) (ICON_HEIGHT * scale));
		errorIcon.setLayoutParams(errorViewParams);
		errorIcon.setImageResource(R.drawable.net_failed_icon);
		errorLayout.addView(errorIcon);
		
		errorText = new TextView(context);
		errorText.setTextSize(TypedValue.COMPLEX_UNIT_PX,HINT_TEXT_SIZE * scale);
		errorText.setTextColor(TEXT_COLOR);
		LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		errorText.setLayoutParams(textViewParams);
		errorText.setText("资源加载失败，点击重新加载");
		errorLayout.addView(errorText);
		
		leftDivider = new View(context);
		leftDivider.setBackgroundColor(DIVIDER_COLOR);
		LayoutParams leftDividerParams = new LayoutParams(1,(int) (DESIGN_BOX_HEIGHT * scale));
		leftDivider.setLayoutParams(leftDividerParams);
		addView(leftDivider);
		
		topDivider = new View(context);
		topDivider.setBackgroundColor(DIVIDER_COLOR);
		LayoutParams topDividerParams = new LayoutParams( (int) (DESIGN_WIDTH * scale),1);
		topDivider.setLayoutParams(topDividerParams);
		addView(topDivider);
		
		rightDivider = new View(context);
		rightDivider.setBackgroundColor(DIVIDER_COLOR);
		LayoutParams rightDividerParams = new LayoutParams(1,(int) (DESIGN_BOX_HEIGHT * scale));
		rightDividerParams.leftMargin = (int) ( (DESIGN_WIDTH * scale) - 1);
		rightDivider.setLayoutParams(rightDividerParams);
		addView(rightDivider);
		
		bottomDivider = new View(context);
		bottomDivider.setBackgroundColor(DIVIDER_COLOR);
		LayoutParams bottomDividerParams = new LayoutParams( (int) (DESIGN_WIDTH * scale),1);
		bottomDividerParams.topMargin = (int) ( (DESIGN_BOX_HEIGHT * scale) - 1);
		bottomDivider.setLayoutParams(bottomDividerParams);
		addView(bottomDivider);
		
		// With a null resource no listener is registered, so the loading text stays in place.
		if (ri!=null){
			ri.setListener(this);
			ri.loadInfo();
		}
	}
	
	private static final int ID_ENTER = 1;
	private static final int ID_RETRY = 2;
	/**
	 * Recomputes the values bind set, for the new scale s, by changing the existing LayoutParams
	 * objects in place. An unchanged scale returns at once, so a size change that only alters the
	 * height costs nothing. Relies on bind having created every child, which onSizeChanged checks.
	 */
	private void applyScale(float s){
		if (scale!=s){
			scale = s;
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,TITLE_TEXT_SIZE * scale);
			titleView.setPadding( (int) (TEXT_PADDING * scale),0,(int) (TEXT_PADDING * scale * 6f),0);
			RelativeLayout.LayoutParams titleViewParams = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
			titleViewParams.width = (int) (DESIGN_WIDTH * scale);
			titleViewParams.height = (int) (TITLE_HEIGHT * scale);
			enterButton.setPadding( (int) (TEXT_PADDING * scale),(int) (PADDING_SMALL * scale),(int) (TEXT_PADDING * scale),(int) ( (PADDING_SMALL + 6) * scale));
			LayoutParams enterButtonParams = (LayoutParams) enterButton.getLayoutParams();
			enterButtonParams.width = (int) (88 * scale);
			enterButtonParams.height = (int) (ROW_HEIGHT * scale);
			enterButtonParams.leftMargin = (int) (ENTER_BUTTON_LEFT_MARGIN * scale);
			RelativeLayout.LayoutParams scrollViewParams = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
			scrollViewParams.width = (int) (DESIGN_WIDTH * scale) - 2;
			scrollViewParams.height = (int) (LIST_HEIGHT * scale);
			scrollViewParams.topMargin = (int) (TITLE_HEIGHT * scale);
			android.view.ViewGroup.LayoutParams contentLayoutParams = contentLayout.getLayoutParams();
			contentLayoutParams.width = LayoutParams.WRAP_CONTENT;
			contentLayoutParams.height = (int) (LIST_HEIGHT * scale);
			loadingView.setTextSize(TypedValue.COMPLEX_UNIT_PX,TEXT_SIZE * scale);
			loadingView.setPadding( (int) (TEXT_PADDING * scale),0,(int) (TEXT_PADDING * scale),0);
			RelativeLayout.LayoutParams loadingViewParams = (RelativeLayout.LayoutParams) loadingView.getLayoutParams();
			loadingViewParams.width = (int) (DESIGN_WIDTH * scale) - 2;
			loadingViewParams.height = (int) (LIST_HEIGHT * scale);
			loadingViewParams.topMargin = (int) (TITLE_HEIGHT * scale);
			loadingView.setTextSize(TypedValue.COMPLEX_UNIT_PX,TEXT_SIZE * scale);
			loadingView.setPadding( (int) (TEXT_PADDING * scale),0,(int) (TEXT_PADDING * scale),0);
			RelativeLayout.LayoutParams loadingViewParams2 = (RelativeLayout.LayoutParams) loadingView.getLayoutParams();
			loadingViewParams2.width = (int) ( (DESIGN_WIDTH * scale - 2));
			loadingViewParams2.height = (int) (TITLE_HEIGHT * scale);
			loadingViewParams2.topMargin = (int) ( (DESIGN_BOX_HEIGHT * scale) - (TITLE_HEIGHT * scale)) - 1;
			RelativeLayout.LayoutParams errorLayoutParams = (RelativeLayout.LayoutParams) errorLayout.getLayoutParams();
			errorLayoutParams.width = (int) (DESIGN_WIDTH * scale);
			errorLayoutParams.height = (int) ( (LIST_HEIGHT + 2) * scale);
			errorLayoutParams.topMargin = (int) (TITLE_HEIGHT * scale);
			LinearLayout.LayoutParams errorViewParams = (LinearLayout.LayoutParams) errorIcon.getLayoutParams();
			errorViewParams.width = (int) (ICON_WIDTH * scale);
			errorViewParams.height = (int) (ICON_HEIGHT * scale);
			errorText.setTextSize(TypedValue.COMPLEX_UNIT_PX,HINT_TEXT_SIZE * scale);
			RelativeLayout.LayoutParams leftDividerParams = (RelativeLayout.LayoutParams) leftDivider.getLayoutParams();
			leftDividerParams.width = 1;
			leftDividerParams.height = (int) (DESIGN_BOX_HEIGHT * scale);
			RelativeLayout.LayoutParams topDividerParams = (RelativeLayout.LayoutParams) topDivider.getLayoutParams();
			topDividerParams.width = (int) (DESIGN_WIDTH * scale);
			topDividerParams.height = 1;
			RelativeLayout.LayoutParams rightDividerParams = (RelativeLayout.LayoutParams) rightDivider.getLayoutParams();
			rightDividerParams.width = 1;
			rightDividerParams.height = (int) (DESIGN_BOX_HEIGHT * scale);
			rightDividerParams.leftMargin = (int) ( (DESIGN_WIDTH * scale) - 1);
			RelativeLayout.LayoutParams bottomDividerParams = (RelativeLayout.LayoutParams) bottomDivider.getLayoutParams();
			bottomDividerParams.width = (int) (DESIGN_WIDTH * scale);
			bottomDividerParams.height = 1;
			bottomDividerParams.topMargin = (int) ( (DESIGN_BOX_HEIGHT * scale) - 1);
			// Resizes cards already added by populateImages; the first card keeps no left margin,
			// so spacing appears only between cards. Any exception, such as a child with other
			// LayoutParams, is swallowed and stops the loop, leaving the remaining cards at their
			// old size.
			try{
				int contentCount = contentLayout.getChildCount();
				for (int i = 0;i < contentCount;++i){
					LinearLayout.LayoutParams contentItemLayoutParams = (LinearLayout.LayoutParams) contentLayout.getChildAt(i).getLayoutParams();
					contentItemLayoutParams.width = (int) (CARD_WIDTH * scale);
					contentItemLayoutParams.height = (int) (LIST_HEIGHT * scale);
					if (i > 0)
						contentItemLayoutParams.leftMargin = (int) (ITEM_SPACING * scale);
				}
			}catch(Exception e){}
		}
	}
	
	@Override
	protected void onSizeChanged(int w,int h,int oldw,int oldh){
		// titleView is null until bind runs, so size changes before binding are ignored. Example:
		// a width of 742 gives a scale of exactly 1.0, the design size.
		if (titleView!=null)
			applyScale(w / DESIGN_WIDTH);
		super.onSizeChanged(w,h,oldw,oldh);
	}
	
	/**
	 * Moves listener callbacks onto the looper of the thread that created the view and applies
	 * them to the children. The view is held weakly, so a queued message does not keep a discarded
	 * view alive, and a message arriving after it has been collected does nothing.
	 */
	private static class UiHandler extends Handler{
		private WeakReference<InsetDorveTraView> viewRef = null;
		UiHandler(InsetDorveTraView view){
			viewRef = new WeakReference<InsetDorveTraView>(view);
		}
		
		static final int MSG_LOADING = 1;
		static final int MSG_LOADED = 2;
		static final int MSG_FAILED = 3;
		
		@Override
		public void handleMessage(Message msg){
			InsetDorveTraView v = viewRef.get();
			if (v!=null){
				switch(msg.what){
				// Clears a previous failure and restores the loading text.
				case MSG_LOADING:
					v.errorLayout.setVisibility(View.GONE);
					v.loadingView.setText("正在加载···");
					break;
				// Swap the loading text for the list and build one card per preview image.
				case MSG_LOADED:
					v.loadingView.setVisibility(View.GONE);
					v.scrollView.setVisibility(View.VISIBLE);
					v.populateImages();
					break;
				case MSG_FAILED:
					v.loadingView.setVisibility(View.GONE);
					// The reason comes from initFailed; string concatenation turns a null reason
					// into the text null.
					v.errorText.setText(msg.obj + "点击重新加载");
					v.errorLayout.setVisibility(View.VISIBLE);
					break;
				}
				super.handleMessage(msg);
			}
		}
	};
	
	/**
	 * Created during field initialization with Handler's no-argument constructor, so it is tied to
	 * the looper of the thread constructing the view.
	 */
	private UiHandler messageHandler = new UiHandler(this);

	/**
	 * Resource callbacks; each only posts a message, leaving every view change to UiHandler.
	 */
	@Override
	public void initSucceed() {
		messageHandler.sendEmptyMessage(UiHandler.MSG_LOADED);
	}

	@Override
	public void initFailed(String reason) {
		messageHandler.obtainMessage(UiHandler.MSG_FAILED,reason).sendToTarget();
	}
	@Override
	public void startInit() {
		messageHandler.sendEmptyMessage(UiHandler.MSG_LOADING);
	}
	
	@Override
	public void onClick(View view){
		// With a null info, which bind allows, a tap does nothing. Enter opens the resource once
		// it is loaded; otherwise it shows a toast and starts a load.
		if (resInfo==null)
			return;
		// ID_ENTER is the enter button and ID_RETRY the error area, both assigned in bind.
		switch(view.getId()){
		case ID_ENTER:
			if (resInfo.isInit)
				XbResourceType.startResourceActivity(getContext(), resInfo);
			else{
				Toast.makeText(getContext(), "正在加载数据···", Toast.LENGTH_SHORT).show();
				resInfo.loadInfo();
			}
			break;
		case ID_RETRY:
			resInfo.loadInfo();
			break;
		}
	}
	
	/**
	 * Rebuilds the card row from scratch, so a second successful load does not stack duplicate
	 * cards. Image indices run from 1 to pviewImgNum inclusive; a count of zero or less leaves the
	 * row empty. Example at scale 1: three cards take 3 * 477 + 2 * 10 = 1451 px, wider than the
	 * 740 px scroll view, so the row scrolls.
	 */
	private void populateImages(){
		XBResourceInfo xbInfo = resInfo;
		contentLayout.removeAllViews();
		for (int i = 1;i <= xbInfo.pviewImgNum;++i){
			ImageView imgView = new ImageView(getContext());
			imgView.setScaleType(ImageView.ScaleType.FIT_XY);
			imgView.setBackgroundColor(0xFFCCCCCC);
			ImageLoader2.loadImage(xbInfo.getBookUrlContentImg(i),imgView,-1,false,false,0f);
			LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams( (int) (CARD_WIDTH * scale),(int) (LIST_HEIGHT * scale));
			if (i > 1)
				itemLayoutParams.leftMargin = (int) (ITEM_SPACING * scale);
			imgView.setLayoutParams(itemLayoutParams);
			contentLayout.addView(imgView);
		}
	}
}
