/*
 * Handles a click on an image-text list item. It routes the resource's link through MoreLinkHelper
 * together with a click position string built from the adapter's position, "List(style)" and the
 * item's index.
 */
package com.dorvetra.migu.xbly.module.dynamic.adapter.bottomlist;

import android.view.View;

import com.dorvetra.migu.xbly.module.resource.bean.ResourceDetailBean;
import com.dorvetra.migu.xbly.utils.MoreLinkHelper;

class ImageTextItemClickListener implements View.OnClickListener 
{
	final ImageTextBottomListAdapter.ImageTextBottomViewHolder holder;
	final ResourceDetailBean bean;
	final int position;
	
	ImageTextItemClickListener(ImageTextBottomListAdapter.ImageTextBottomViewHolder holder
			                  ,ResourceDetailBean bean
			                  ,int position) 
	{
		this.holder = holder;
		this.bean = bean;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) 
	{
		// position + 1 turns the zero-based adapter index into a one-based one, so the first item
		// reports 1.
		MoreLinkHelper.getInstance().dealUrlRoute(holder.adapter.context
												 ,bean.getLink()
												 ,MoreLinkHelper.getClickPositionString(holder.adapter.position
												                        ,"List("+holder.adapter.style+")"
												                        ,position + 1));
	}

}
