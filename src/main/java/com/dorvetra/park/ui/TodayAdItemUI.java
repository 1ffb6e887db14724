/*
 * Shows the thumbnail of the first resource in a type 272 block as one image, 768 x 400 base
 * pixels scaled by uiScale, and opens that resource through XbResourceType when the view is
 * tapped.
 */
package com.dorvetra.park.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dorvetra.bean.XbResource;
import com.dorvetra.common.ImageHelper;
import com.dorvetra.common.XbResourceType;
import com.dorvetra.park.bean.TodayBlock;

public class TodayAdItemUI  extends RelativeLayout {
	private ImageView img;
	protected float uiScale;
	private XbResource content;
	protected TodayBaseBlockItemUI.Callback callback;
	public TodayAdItemUI(final Context context,float uiScale, TodayBaseBlockItemUI.Callback callback) {
		super(context);
		this.uiScale=uiScale;
		this.callback=callback;
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// content is whatever the last successful setData stored; before that it is null.
				XbResourceType.startResourceActivity(context,  content);
			}
		});

		int imgW=(int)(768*uiScale);
		int imgH=(int)(400*uiScale);
		img=new ImageView(context);
		img.setScaleType(ImageView.ScaleType.FIT_XY);
		LayoutParams imgLp=new LayoutParams(imgW, imgH);
		img.setLayoutParams(imgLp);
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(img);
	}
	
	/**
	 * Other block types, or an empty or missing contents list, hide the view and leave the
	 * previous content in place.
	 */
	public void setData(TodayBlock block, boolean isFirstColumn) {
		if(block.getResType()==272&&
				block.getContents()!=null&&
				block.getContents().size()>0){
			setVisibility(View.VISIBLE);
		}else{
			setVisibility(View.GONE);
			return;
		}
		XbResource adRes = block.getContents().get(0);
		
		ImageHelper.setImageWithCache(adRes.getThumbUrl(true),img,-1,false,true,0);
		content=adRes;
	}
}
