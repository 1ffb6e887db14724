/*
 * Builds the card for one today block and fills it from the block's first content.
 * createContentLayout creates a fixed-size RelativeLayout and adds it to this view. The card holds
 * a cover image, an orange pill at its top-right with an icon and a recommend count, and a
 * one-line brief strip below the cover. setData writes into those views, so createContentLayout
 * has to run before it. For a block of resource type 48, setData also keeps the item in book,
 * which the click listener reads later. Sizes are design values times uiScale.
 */
package com.dorvetra.park.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvetra.bean.XbResource;
import com.dorvetra.common.ImageHelper;
import com.dorvetra.common.Manager;
import com.dorvetra.migu.R;
import com.dorvetra.park.bean.TodayBlock;
import com.dorvetra.park.helper.DatabaseHelper;
import com.dorvetra.dorvetra.bean.DorveTraStoreBean;

public class TodayDorvetraItemUI extends TodayBaseBlockItemUI {
	
	private static final int BASE_OPTION_HEIGHT=53;
	private static final int BASE_OPTION_WIDTH=160;
	private static final int BASE_OPTION_TEXTSIZE=25;
	
	private static final int COLOR_OPTION_TEXTCOLOR=-1;
	
	private ImageView img;
	private TextView briefText;
	private TextView recommendText;
	private DorveTraStoreBean book;
	private DatabaseHelper helper=Manager.getInstance().getDatabaseHelper();
	
	public TodayDorvetraItemUI(Context context, float uiScale, Callback callback) {
		super(context, uiScale, callback);
	}
	
	@SuppressLint("NewApi")
	@Override
	public void createContentLayout() {
		final Context context=getContext();
		//封面
		contentLayout=new RelativeLayout(context);
		contentLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Nothing happens without a callback. DOWNSTATE_DOWNLOADED opens the book itself; any
				// other value opens its detail page. book is assigned only by a matching setData,
				// so the card must be filled before a click.
				if(callback!=null)
					if(book.getDownstate()==XbResource.DOWNSTATE_DOWNLOADED)
						callback.openDorvetra(book);
					else
						callback.openDorvetraDetail(book);
			}
		});
		int width;
		int height;
		int topMargin;
		int rightMargin;
		int padding;
		// Scaled sizes are cast to int, so they truncate: with uiScale 0.5 the cover is 366 by 183
		// (367*0.5 = 183.5) and the whole card is 366 by 225.
		int radius=(int) (25*uiScale);
		width=(int) (732*uiScale);
		height=(int) (367*uiScale);
		img=new ImageView(context);
		img.setScaleType(ImageView.ScaleType.FIT_XY);
		// The array form lets corners differ: its first four entries carry radius and its last
		// four are zero, unlike the single radius used for the pill and the card.
		float[] radiusArray=new float[]{radius,radius,radius,radius,0,0,0,0};
		// setBackground exists only from API 16, so older releases fall back to
		// setBackgroundDrawable; this guarded call is why the method carries
		// @SuppressLint("NewApi").
		if(Build.VERSION.SDK_INT>=16)
		{
			img.setBackground(ParkUIUtils.getGradientDrawable(0, 0x00FFFFFF, radiusArray, 0xFFCCCCCC));
		}
		else
		{
			img.setBackgroundDrawable(ParkUIUtils.getGradientDrawable(0, 0x00FFFFFF, radiusArray, 0xFFCCCCCC));
		}
		RelativeLayout.LayoutParams ivLayout=new RelativeLayout.LayoutParams(width, height);
		img.setLayoutParams(ivLayout);
		contentLayout.addView(img);
				
		//热门
		topMargin=(int) (24*uiScale);
		rightMargin=(int) (12*uiScale);
		// WRAP_CONTENT lets the pill grow with the count text; ALIGN_PARENT_RIGHT with the two
		// margins pins it 24 units from the card's top and 12 from its right edge.
		width=height=ViewGroup.LayoutParams.WRAP_CONTENT;
		padding=(int) (29*uiScale);
		int padding2=(int) (10*uiScale);
		LinearLayout reLayout=new LinearLayout(context);
		reLayout.setPadding(padding, padding2, padding, padding2);
		reLayout.setOrientation(LinearLayout.HORIZONTAL);
		reLayout.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams reLp=new RelativeLayout.LayoutParams(width, height);
		reLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		reLp.topMargin=topMargin;
		reLp.rightMargin=rightMargin;
		reLayout.setLayoutParams(reLp);
		int pointRadius=(int) (50*uiScale);
		if(Build.VERSION.SDK_INT>=16)
		{
			reLayout.setBackground(ParkUIUtils.getGradientDrawable(0, 0x00FFFFFF, pointRadius, 0xFFFF8A00));
		}
		else
		{
			reLayout.setBackgroundDrawable(ParkUIUtils.getGradientDrawable(0, 0x00FFFFFF, pointRadius, 0xFFFF8A00));
		}
		contentLayout.addView(reLayout);
		View reIcon=new View(context);
		width=height=(int) (28*uiScale);
		reIcon.setLayoutParams(new LinearLayout.LayoutParams(width, height));
		reIcon.setBackgroundResource(R.drawable.park_today_recommend_white);
		reLayout.addView(reIcon);
		recommendText=new TextView(context);
		recommendText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 27.6f*uiScale);
		// -1 is the ARGB int 0xFFFFFFFF, opaque white on the orange pill.
		recommendText.setTextColor(-1);
		recommendText.setPadding((int) (8*uiScale), 0, 0, 0);
		reLayout.addView(recommendText);
		
		
		//说明
		topMargin=(int) (367*uiScale);
		// The height is taken from the truncated values so the strip ends exactly at the card's
		// bottom: at uiScale 0.5 it starts at 183 and is 225 - 183 = 42 high.
		height=(int) (450*uiScale)-topMargin;
		width=ViewGroup.LayoutParams.MATCH_PARENT;
		padding=(int) (13*uiScale);
		briefText=new TextView(context);
		briefText.setGravity(Gravity.CENTER_VERTICAL);
		briefText.setPadding(padding, 0, padding, 0);
		briefText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30*uiScale);
		briefText.setTextColor(0xFF333333);
		briefText.setSingleLine();
		briefText.setEllipsize(TextUtils.TruncateAt.END);
		briefText.setGravity(Gravity.CENTER_VERTICAL);
		RelativeLayout.LayoutParams tvLayout=new RelativeLayout.LayoutParams(width, height);
		tvLayout.topMargin=topMargin;
		// The right margin keeps the single line, and its ellipsis, out of the right 180 design
		// units of the strip.
		tvLayout.rightMargin = (int) (180*uiScale);
		briefText.setLayoutParams(tvLayout);	
		contentLayout.addView(briefText);
		
		int optionWidth=(int) (BASE_OPTION_WIDTH*uiScale);
		int optionHeight=(int) (BASE_OPTION_HEIGHT*uiScale);
		int optionY=(int) (382*uiScale);
		
		//整体
		topMargin=(int) (92*uiScale);
		width=(int) (732*uiScale);
		height=(int) (450*uiScale);
		RelativeLayout.LayoutParams itemLayout=new RelativeLayout.LayoutParams(width, height);
		itemLayout.topMargin=topMargin;
		itemLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);
		contentLayout.setLayoutParams(itemLayout);
		addView(contentLayout);
		if(Build.VERSION.SDK_INT>=16)
		{
			contentLayout.setBackground(ParkUIUtils.getGradientDrawable(getBorderWidth(), 0xFFCCCCCC, (int) (25*uiScale), -1));
		}
		else
		{
			contentLayout.setBackgroundDrawable(ParkUIUtils.getGradientDrawable(getBorderWidth(), 0xFFCCCCCC, (int) (25*uiScale), -1));
		}
	}

	@Override
	public void setData(TodayBlock data, boolean isLast) {
		// Hidden unless the block is type 48 with at least one content. The first entry is cast to
		// DorveTraStoreBean, so the list must hold that type.
		if(data.getResType()==48&&data.getContents()!=null&&data.getContents().size()>0)
		{
			// An earlier non-matching call leaves this view GONE, so a match must set it visible
			// again.
			setVisibility(View.VISIBLE);
			DorveTraStoreBean item=(DorveTraStoreBean) data.getContents().get(0);
			onDataChange(data.getResType(), data.getName(), data.getFirstIntelName(), isLast);
			ImageHelper.setImageWithCache(item.getThumbUrl(true), img, -1, false, true, 0);
			briefText.setText(item.getBrief());
			// The pill shows the like count with a fixed suffix appended.
			recommendText.setText(item.getLikeNumStr()+"推荐");
			book=item;
		}
		else
		{
			// book is left as it was, so the listener still holds the item from the last matching
			// call.
			setVisibility(View.GONE);
		}
	}
}
