/*
 * Shows a VideoBean as a card whose rounded thumbnail sits centred in a vertical container, with a
 * title of at most two lines under it. setupView builds the children once. setData binds the video
 * and resizes the container to a short or tall height depending on the type passed as its second
 * argument. Clicks go to the optional callback first and otherwise open the resource activity.
 */
package com.dorvetra.cinema.ui;

import static android.util.TypedValue.COMPLEX_UNIT_PX;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvetra.bean.XbResource;
import com.dorvetra.cinema.bean.VideoBean;
import com.dorvetra.common.ImageLoader2;
import com.dorvetra.common.XbResourceType;
import com.dorvetra.migu.R;
import com.dorvetra.park.common.ui.IXbResUI;
import com.dorvetra.park.common.ui.Dimens;
import com.dorvetra.park.ui.DrawableFactory;

public class BlockVideoItemUI_XiaoShiPin extends RelativeLayout implements View.OnClickListener,IXbResUI
{
	private Context context;
	private float scale;
	
	private static final int THUMB_WIDTH=220;
	/**
	 * Short height for type 99 cards; THUMB_HEIGHT is used for every other type.
	 */
	private static final int THUMB_HEIGHT_SHORT=128;
	private static final int THUMB_HEIGHT=332;
	private static final int TEXT_SIZE=28;
	private static final int TITLE_PADDING=24;

	private static final int TEXT_COLOR=0xFF666666;

	private View topPaddingView;
	private ImageView thumbImage;
	private TextView titleView;

	private VideoBean video;
	
	/**
	 * The container, not the image, carries the thumbnail id, so the title's BELOW and ALIGN rules
	 * follow the container's size.
	 */
	private LinearLayout container;
	/**
	 * Compared with the type passed to setData to decide whether the container must be resized; as
	 * an int field it starts at 0.
	 */
	private int lastResType;
	
	private BlockVideoItemUI_Callback listener;
	
	public BlockVideoItemUI_XiaoShiPin(Context context,float scale,boolean padding)
	{
		super(context);
		this.context=context;
		this.scale=scale;
		setupView(padding);
	}
	
	public BlockVideoItemUI_XiaoShiPin(Context context,float scale,BlockVideoItemUI_Callback listener,boolean padding)
	{
		super(context);
		this.context=context;
		this.scale=scale;
		this.listener=listener;
		setupView(padding);
	}
	
	@SuppressLint("NewApi")
	public void setupView(boolean padding)
	{
		setOnClickListener(this);
		if(padding)
		{
			int p=(int)(Dimens.SIDE_PADDING*scale);
			setPadding(p,0,p,0);
		}
		
		// top padding
		topPaddingView=new View(context);
		topPaddingView.setId(R.id.blockui_toppadding);
		topPaddingView.setLayoutParams(new RelativeLayout.LayoutParams(
				1,(int)(Dimens.TOP_PADDING*scale)));
		topPaddingView.setVisibility(View.GONE);
		addView(topPaddingView);
		
		// thumb
		container=new LinearLayout(context);
		container.setOrientation(LinearLayout.VERTICAL);
		container.setGravity(Gravity.CENTER);
		container.setId(R.id.videoitemui_thumb);
		// Added without layout params, so it gets RelativeLayout's default WRAP_CONTENT size and
		// no BELOW rule until setData sets them.
		addView(container);

		thumbImage=new ImageView(context);
		thumbImage.setScaleType(ImageView.ScaleType.FIT_XY);
		if(Build.VERSION.SDK_INT>=16)
			thumbImage.setBackground(DrawableFactory.createRoundRect(0, 0xffffff, (int)(10*scale), 0xFFCCCCCC));
		else
			thumbImage.setBackgroundDrawable(DrawableFactory.createRoundRect(0, 0xffffff, (int)(10*scale), 0xFFCCCCCC));

		// The image keeps this short 220 by 128 size; later only the container's height changes,
		// and CENTER gravity keeps the image centred in a taller container.
		container.addView(thumbImage,new LinearLayout.LayoutParams(
				(int)(THUMB_WIDTH*scale),(int)(THUMB_HEIGHT_SHORT*scale)));
		
		// title
    	titleView=new TextView(context);
    	titleView.setTextColor(TEXT_COLOR);
    	titleView.setGravity(Gravity.CENTER_HORIZONTAL);
    	titleView.setTextSize(COMPLEX_UNIT_PX,TEXT_SIZE*scale);
    	int p=(int)(TITLE_PADDING*scale);
		titleView.setPadding(0,p,0,p);
		titleView.setMaxLines(2);
		titleView.setEllipsize(TextUtils.TruncateAt.END);
		RelativeLayout.LayoutParams params;
		params=new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.BELOW,R.id.videoitemui_thumb);
		params.addRule(RelativeLayout.ALIGN_LEFT,R.id.videoitemui_thumb);
		params.addRule(RelativeLayout.ALIGN_RIGHT,R.id.videoitemui_thumb);
		titleView.setLayoutParams(params);
		addView(titleView);
	}
	
	@Override
	public int getResType()
	{
		if(video!=null)
			return video.getResType();
		return 99;
	}
	
	@Override
	public void setData(XbResource xbres,int res_type,boolean pad_top)
	{
		try
		{
			video=(VideoBean)xbres;
		}catch(Exception e){e.printStackTrace();
			video=null;
		}
		if(video==null)
		{
			setVisibility(View.GONE);
			return;
		}
		setVisibility(View.VISIBLE);
		if(pad_top)
			topPaddingView.setVisibility(View.VISIBLE);
		else
			topPaddingView.setVisibility(View.GONE);
		
		// type 99 uses the short thumb, other types the tall one
		if(lastResType!=res_type)
		{
			RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(
					(int)(THUMB_WIDTH*scale),
					(int)((res_type==99?THUMB_HEIGHT_SHORT:THUMB_HEIGHT)*scale));
			// The BELOW rule has to be added again because the new params replace the container's
			// earlier ones.
			params.addRule(RelativeLayout.BELOW,R.id.blockui_toppadding);
			container.setLayoutParams(params);
		}
		
		// The last argument is the same 10 * scale used as the corner radius of the thumbnail's
		// background.
		ImageLoader2.displayImage(video.getThumbUrl(false),thumbImage,-1,false,true,10*scale);
		
		titleView.setText(video.getName());
	}
	
	@Override
	public void onClick(View v) 
	{
		if(video==null)return;
		// A callback returning true consumes the click, so no activity is started.
		if(listener!=null && listener.clickVideo(video))
			return;
		XbResourceType.startResourceActivity(context,video);
	}
}
