/*
 * Shows a VideoBean as a card: a tall poster thumbnail with a title of at most two lines under it,
 * all sizes being design-pixel constants multiplied by scale. Each constructor builds the child
 * views once through setupView, and setData later binds a resource, hiding the whole card when the
 * resource is not a VideoBean. A click is first offered to the optional callback and otherwise
 * opens the resource activity.
 */
package com.dorvetra.cinema.ui;

import static android.util.TypedValue.COMPLEX_UNIT_PX;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvetra.bean.XbResource;
import com.dorvetra.cinema.bean.VideoBean;
import com.dorvetra.common.ImageLoader2;
import com.dorvetra.common.XbResourceType;
import com.dorvetra.migu.R;
import com.dorvetra.park.common.ui.IXbResUI;
import com.dorvetra.park.common.ui.Dimens;

public class BlockVideoItemUI_DianYing extends RelativeLayout implements View.OnClickListener,IXbResUI
{
	private Context context;
	/**
	 * Multiplier for every design-pixel constant, e.g. THUMB_WIDTH 220 at scale 1.5 gives a 330 px
	 * thumbnail.
	 */
	private float scale;
	
	private static final int THUMB_WIDTH=220;
	private static final int THUMB_HEIGHT=332;
	private static final int TEXT_SIZE=28;
	private static final int TITLE_PADDING=24;
	private static final int LAYOUT_PADDING=6;
	private static final int ALT_TEXT_SIZE=28;
	
	private static final int TEXT_COLOR=0xFF666666;
	private static final int WHITE=0xFFFFFFFF;
	private static final int SHADOW_COLOR=0x4D000000;
	

	private View topPaddingView;
	private ImageView thumbView;
	private TextView titleView;

	private VideoBean video;
	
	private BlockVideoItemUI_Callback listener;
	
	/**
	 * Without an interceptor, every click goes straight to XbResourceType.startResourceActivity.
	 */
	public BlockVideoItemUI_DianYing(Context context,float scale,boolean padding)
	{
		super(context);
		this.context=context;
		this.scale=scale;
		setupView(padding);
	}
	
	public BlockVideoItemUI_DianYing(Context context,float scale,BlockVideoItemUI_Callback listener,boolean padding)
	{
		super(context);
		this.context=context;
		this.scale=scale;
		this.listener=listener;
		setupView(padding);
	}
	
	/**
	 * Called once from each constructor; every call adds a new set of children, so the ids used by
	 * the layout rules assume a single run.
	 */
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
		// The id lets the thumbnail be placed BELOW this spacer; while it is GONE, RelativeLayout
		// drops it from measuring and the thumbnail moves to the top.
		topPaddingView.setId(R.id.blockui_toppadding);
		topPaddingView.setLayoutParams(new RelativeLayout.LayoutParams(
				1,(int)(Dimens.TOP_PADDING*scale)));
		topPaddingView.setVisibility(View.GONE);
		addView(topPaddingView);
		
		// thumb
		thumbView=new ImageView(context);
		thumbView.setId(R.id.videoitemui_thumb);
        thumbView.setScaleType(ImageView.ScaleType.FIT_XY); 
        thumbView.setBackgroundColor(0xFFCCCCCC);
		RelativeLayout.LayoutParams params;
		params=new RelativeLayout.LayoutParams((int)(THUMB_WIDTH*scale),(int)(THUMB_HEIGHT*scale));
		params.addRule(RelativeLayout.BELOW,R.id.blockui_toppadding);
		thumbView.setLayoutParams(params);
		addView(thumbView);
		
		// title
    	titleView=new TextView(context);
    	titleView.setTextColor(TEXT_COLOR);
    	titleView.setGravity(Gravity.CENTER_HORIZONTAL);
    	// COMPLEX_UNIT_PX takes the value as raw pixels, since scale has already been applied (28
    	// * 1.5 = 42 px).
    	titleView.setTextSize(COMPLEX_UNIT_PX,TEXT_SIZE*scale);
    	int p=(int)(TITLE_PADDING*scale);
		titleView.setPadding(0,p,0,p);
		titleView.setMaxLines(2);
		titleView.setEllipsize(TextUtils.TruncateAt.END);
		params=new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.BELOW,R.id.videoitemui_thumb);
		// Aligning both edges to the thumbnail makes the title exactly as wide as the poster, so
		// centred text wraps inside it before being ellipsized on the second line.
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
		// With nothing bound, the card reports 97 rather than the type of a bound video.
		return 97;
	}
	
	@Override
	public void setData(XbResource xbres,int w,boolean pad_top)
	{
		try
		{
			// A resource of another class throws ClassCastException here, which is caught and
			// treated like null, hiding the card; a null xbres casts to null and hides it too.
			video=(VideoBean)xbres;
		}catch(Exception e){e.printStackTrace();
			video=null;
		}
		if(video==null)
		{
			setVisibility(View.GONE);
			return;
		}
		// Visibility is restored on every successful bind because an earlier call may have hidden
		// this card.
		setVisibility(View.VISIBLE);
		if(pad_top)
			topPaddingView.setVisibility(View.VISIBLE);
		else
			topPaddingView.setVisibility(View.GONE);
		
		ImageLoader2.displayImage(video.getThumbUrl(false),thumbView,-1,false,true,0);
		
		titleView.setText(video.getName());
	}
	
	@Override
	public void onClick(View v) 
	{
		if(video==null)return;
		// A callback that returns true consumes the click, so the default activity launch is
		// skipped.
		if(listener!=null && listener.clickVideo(video))
			return;
		XbResourceType.startResourceActivity(context,video);
	}
}
