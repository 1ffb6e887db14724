/*
 * Shows a VideoBean as a card with a wide landscape thumbnail, a translucent strip along its
 * bottom edge holding an icon and the video's formatted point value, and a title of at most two
 * lines below. Each constructor builds the children once through setupView, and setData binds a
 * resource or hides the card when it is not a VideoBean. A click goes to the optional callback
 * first and, unless the callback consumes it, opens the resource activity.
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

public class BlockVideoItemUI_Lianxuju extends RelativeLayout implements View.OnClickListener,IXbResUI
{
	private Context context;
	private float scale;

	/**
	 * Landscape proportions, 344 by 193 design pixels, in contrast to the 220 by 332 poster used
	 * by the other cards.
	 */
	private static final int THUMB_WIDTH=344;
	private static final int THUMB_HEIGHT=193;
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
	private TextView recommendText;

	private VideoBean video;
	
	private BlockVideoItemUI_Callback listener;
	
	public BlockVideoItemUI_Lianxuju(Context context,float scale,boolean padding)
	{
		super(context);
		this.context=context;
		this.scale=scale;
		setupView(padding);
	}
	
	/**
	 * Without an interceptor, every click goes straight to XbResourceType.startResourceActivity.
	 */
	public BlockVideoItemUI_Lianxuju(Context context,float scale,BlockVideoItemUI_Callback listener,boolean padding)
	{
		super(context);
		this.context=context;
		this.scale=scale;
		this.listener=listener;
		setupView(padding);
	}
	
	/**
	 * Runs once per instance from a constructor; the child ids it assigns are what the RELATIVE
	 * rules below resolve against.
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

		// recommend layout
		RelativeLayout l=new RelativeLayout(context);
		int p=(int)(LAYOUT_PADDING*scale);
		l.setPadding(p,p,p,p);
		// Alpha 0x4D is 77 of 255, about 30 percent black, so the image stays visible under the
		// white text.
		l.setBackgroundColor(SHADOW_COLOR);
		params=new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_LEFT,R.id.videoitemui_thumb);
		params.addRule(RelativeLayout.ALIGN_RIGHT,R.id.videoitemui_thumb);
		params.addRule(RelativeLayout.ALIGN_BOTTOM,R.id.videoitemui_thumb);
		l.setLayoutParams(params);
		addView(l);
		
		View recommendIco=new View(context);
		recommendIco.setId(R.id.videoitemui_recommend);
		// The icon is square and uses the same 28-pixel design size as the text beside it, e.g. 42
		// px at scale 1.5, so both line up vertically.
		int icoSize=(int)(ALT_TEXT_SIZE*scale);
		params=new RelativeLayout.LayoutParams(icoSize,icoSize);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		recommendIco.setLayoutParams(params);
		recommendIco.setBackgroundResource(R.drawable.park_today_recommend_white);
		l.addView(recommendIco);

		recommendText=new TextView(context);
		recommendText.setTextSize(COMPLEX_UNIT_PX,ALT_TEXT_SIZE*scale);
		recommendText.setTextColor(WHITE);
		params=new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Placing the text RIGHT_OF the icon depends on the icon's id being set before this rule
		// is resolved.
		params.addRule(RelativeLayout.RIGHT_OF,R.id.videoitemui_recommend);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		recommendText.setLayoutParams(params);
		l.addView(recommendText);
		
		// title
    	titleView=new TextView(context);
    	titleView.setTextColor(TEXT_COLOR);
    	titleView.setGravity(Gravity.CENTER_HORIZONTAL);
    	titleView.setTextSize(COMPLEX_UNIT_PX,TEXT_SIZE*scale);
    	p=(int)(TITLE_PADDING*scale);
		titleView.setPadding(0,p,0,p);
		titleView.setMaxLines(2);
		titleView.setEllipsize(TextUtils.TruncateAt.END);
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
		return 97;
	}
	
	@Override
	public void setData(XbResource xbres,int w,boolean pad_top)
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
		// Visibility must be reset here because a previous bind with a non-VideoBean resource left
		// the card GONE.
		setVisibility(View.VISIBLE);
		if(pad_top)
			topPaddingView.setVisibility(View.VISIBLE);
		else
			topPaddingView.setVisibility(View.GONE);
		
		ImageLoader2.displayImage(video.getThumbUrl(false),thumbView,-1,false,true,0);
		
		// getPointStr passes the point value through NumberParser.format, so the strip shows the
		// formatted value, not the raw number.
		recommendText.setText(video.getPointStr());
		
		titleView.setText(video.getName());
	}
	
	@Override
	public void onClick(View v) 
	{
		if(video==null)return;
		// A true result from the callback means it handled the click and no activity is started.
		if(listener!=null && listener.clickVideo(video))
			return;
		XbResourceType.startResourceActivity(context,video);
	}
}
