/*
 * Handles a click on a normal list item. It routes the bound resource's link through
 * MoreLinkHelper with a position string made from the adapter position, "List(style)" and the item
 * number.
 */
package com.dorvetra.migu.xbly.module.dynamic.adapter.bottomlist;

import android.view.View;

import com.dorvetra.migu.xbly.module.resource.bean.ResourceDetailBean;
import com.dorvetra.migu.xbly.utils.MoreLinkHelper;

class NormalItemClickListener implements View.OnClickListener 
{
	final NormalBottomListAdapter.NormalBottomViewHolder holder;
	final ResourceDetailBean bean;
	final int position;
	
	NormalItemClickListener(NormalBottomListAdapter.NormalBottomViewHolder holder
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
		// The item number is one-based: the holder at adapter index 4 reports 5.
		MoreLinkHelper.getInstance().dealUrlRoute(holder.adapter.context
												 ,bean.getLink()
												 ,MoreLinkHelper.getClickPositionString(holder.adapter.position
												                        ,"List("+holder.adapter.style+")"
												                        ,position + 1));

	}
}
