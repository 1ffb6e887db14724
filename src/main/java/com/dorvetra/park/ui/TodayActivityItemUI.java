/*
 * Draws the daily block for a featured activity as a rounded card. The card has a top image with a
 * badge in its top-right corner holding an icon and the activity's point string, and a strip below
 * with a one-line brief and a "more" link. createContentLayout builds the card into the inherited
 * contentLayout field, using uiScale and callback from the base class. setData then fills it from
 * the first HuodongBean of a type 240 block and keeps that bean for the card's click.
 */
package com.dorvetra.park.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvetra.common.ImageHelper;
import com.dorvetra.migu.R;
import com.dorvetra.park.bean.HuodongBean;
import com.dorvetra.park.bean.TodayBlock;

public class TodayActivityItemUI extends TodayBaseBlockItemUI {
	private HuodongBean content;
	private ImageView img;
	private TextView recommendText;
	private TextView briefText;
	private TextView moreTextView;
	public TodayActivityItemUI(Context context,float uiScale, Callback callback) {
		super(context, uiScale, callback);
	}
	
	@Override
	@SuppressLint("NewApi")
	public void createContentLayout() {
		Context context = getContext();
		contentLayout = new RelativeLayout(context);
		// Tapping anywhere on the card passes the bean stored by the last setData to openActivity.
		contentLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(callback!=null){
					callback.openActivity(content);
				}
			}
		});
		// The card is 732 x 450 base pixels; the image fills its top 367 and the strip below takes
		// the rest.
		int imgW=(int)(732*uiScale);
		int imgH=(int)(367*uiScale);
		int borderRadius=(int)(25*uiScale);
		img=new ImageView(context);
		img.setScaleType(ImageView.ScaleType.FIT_XY);
		// only the top corners are rounded
		float[] topRadius=new float[8];
		topRadius[0]=borderRadius;
		topRadius[1]=borderRadius;
		topRadius[2]=borderRadius;
		topRadius[3]=borderRadius;
		topRadius[4]=0;
		topRadius[5]=0;
		topRadius[6]=0;
		topRadius[7]=0;
		//noinspection deprecation
		if(android.os.Build.VERSION.SDK_INT>=16){
			img.setBackground(ParkUIUtils.getGradientDrawable(0, 0XFFFFFF, topRadius, 0XFFCCCCCC));
		}else{
			img.setBackgroundDrawable(ParkUIUtils.getGradientDrawable(0, 0XFFFFFF, topRadius, 0XFFCCCCCC));
		}
		LayoutParams imgLp=new LayoutParams(imgW, imgH);
		img.setLayoutParams(imgLp);
		contentLayout.addView(img);
		int recommendLayoutW=LayoutParams.WRAP_CONTENT;
		int recommendLayoutH=LayoutParams.WRAP_CONTENT;
		int recommendLayoutTopMargin=(int)(24*uiScale);
		int recommendLayoutRightMargin=(int)(12*uiScale);
		int paddingH=(int)(29*uiScale);
		int paddingV=(int)(10*uiScale);
		LinearLayout recommendLayout=new LinearLayout(context);
		recommendLayout.setPadding(paddingH, paddingV, paddingH, paddingV);
		recommendLayout.setOrientation(LinearLayout.HORIZONTAL);
		recommendLayout.setGravity(Gravity.CENTER);
		LayoutParams recommendLayoutLp=new LayoutParams(recommendLayoutW, recommendLayoutH);
		// The badge sits at the card's top right, 24 base pixels down and 12 in from the edge,
		// over the image.
		recommendLayoutLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		recommendLayoutLp.topMargin=recommendLayoutTopMargin;
		recommendLayoutLp.rightMargin=recommendLayoutRightMargin;
		recommendLayout.setLayoutParams(recommendLayoutLp);
		//noinspection deprecation
		if(android.os.Build.VERSION.SDK_INT>=16){
			recommendLayout.setBackground(ParkUIUtils.getGradientDrawable(0, 0XFFFFFF, (int)(50*uiScale), 0XFFFF8A00));
		}else{
			recommendLayout.setBackgroundDrawable(ParkUIUtils.getGradientDrawable(0, 0XFFFFFF, (int)(50*uiScale), 0XFFFF8A00));
		}	
		contentLayout.addView(recommendLayout);
		View view1=new View(context);
		LinearLayout.LayoutParams view1Lp=new LinearLayout.LayoutParams((int)(29*uiScale), (int)(16*uiScale));
		view1.setLayoutParams(view1Lp);
		view1.setBackgroundResource(R.drawable.park_today_eye_icon);
		recommendLayout.addView(view1);
		recommendText=new TextView(context);
		recommendText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 27.6f*uiScale);
		recommendText.setTextColor(0XFFFFFFFF);
		recommendText.setPadding((int)(8*uiScale), 0, 0, 0);
		recommendLayout.addView(recommendText);
		int briefTextTop=imgH;
		int briefTextW=LayoutParams.MATCH_PARENT;
		// With uiScale 1 the strip is 450 - 367 = 83 pixels high. Subtracting the already
		// truncated image height makes image and strip add up exactly to the scaled card height.
		int briefTextH=(int)(450*uiScale)-briefTextTop;
		int briefTextPadding=(int)(13*uiScale);
		briefText=new TextView(context);
		briefText.setGravity(Gravity.CENTER_VERTICAL);
		briefText.setPadding(briefTextPadding, 0, briefTextPadding, 0);
		briefText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30*uiScale);
		briefText.setTextColor(0XFF333333);
		briefText.setSingleLine();
		briefText.setEllipsize(TextUtils.TruncateAt.END);
		briefText.setGravity(Gravity.CENTER_VERTICAL);
		LayoutParams briefTextLp=new LayoutParams(briefTextW, briefTextH);
		briefTextLp.topMargin=briefTextTop;
		// The right margin equals the more link's width, so the ellipsized brief never runs under
		// that link, which shares the brief's top margin and height.
		briefTextLp.rightMargin=(int)(120*uiScale);
		briefText.setLayoutParams(briefTextLp);
		contentLayout.addView(briefText);
		int moreTextW=(int)(120*uiScale);
		moreTextView=new TextView(context);
		moreTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30*uiScale);
		moreTextView.setText("更多 > ");
		moreTextView.setTextColor(0XFFCCCCCC);
		moreTextView.setGravity(Gravity.CENTER_VERTICAL|Gravity.RIGHT);
		moreTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(callback!=null){
					callback.openMoreActivity();
				}
			}
		});
		LayoutParams moreTextLp=new LayoutParams(moreTextW, briefTextH);
		moreTextLp.topMargin=briefTextTop;
		moreTextLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		moreTextView.setLayoutParams(moreTextLp);
		contentLayout.addView(moreTextView);
		// The card starts 92 base pixels below this view's top and is centred horizontally.
		int contentLayoutTop=(int)(92*uiScale);
		int contentLayoutW=(int)(732*uiScale);
		
		int contentLayoutH=(int)(450*uiScale);
		LayoutParams contentLayoutLp=new LayoutParams(contentLayoutW, contentLayoutH);
		contentLayoutLp.topMargin=contentLayoutTop;
		contentLayoutLp.addRule(CENTER_HORIZONTAL);
		contentLayout.setLayoutParams(contentLayoutLp);
		addView(contentLayout);
		//noinspection deprecation
		if(android.os.Build.VERSION.SDK_INT>=16){
			contentLayout.setBackground(ParkUIUtils.getGradientDrawable(getBorderWidth(), 0XFFCCCCCC, (int)(25*uiScale), 0XFFFFFFFF));
		}else{
			contentLayout.setBackgroundDrawable(ParkUIUtils.getGradientDrawable(getBorderWidth(), 0XFFCCCCCC, (int)(25*uiScale), 0XFFFFFFFF));
		}	
	}
	@Override
	public void setData(TodayBlock block, boolean isFirstColumn) {
		if(block.getResType()==240&&
				block.getContents()!=null&&
				block.getContents().size()>0){
			setVisibility(View.VISIBLE);
		}else{
			setVisibility(View.GONE);
			return;
		}
		// Only the first content is shown, and the code casts it to HuodongBean without checking
		// its type.
		HuodongBean bbBean = (HuodongBean)block.getContents().get(0);
		onDataChange(block.getResType(), block.getName(), block.getFirstIntelName(),isFirstColumn);
		ImageHelper.setImageWithCache(bbBean.getThumbUrl(true),img,-1,false,true,0);
		briefText.setText(bbBean.getBrief());
		recommendText.setText(bbBean.getPointStr());
		// The bean is stored last, so the card's click handler sees it only after the views are
		// filled.
		content=bbBean;
	}
}
