/*
 * Handles a playlist row's delete button. It removes the row from the adapter's list. If the list
 * is now empty it stops the music service; otherwise it removes the item by id from the
 * TingRetriever playlist. It then refreshes the popup title.
 */
package com.dorvetra.migu.xbly.module.ting.activity;

import android.content.Intent;
import android.view.View;

import com.dorvetra.migu.xbly.module.resource.bean.ResourceDetailBean;
import com.dorvetra.migu.xbly.module.ting.play.TingRetriever;

class PlayListItemDeleteListener implements View.OnClickListener{

	final TingPlayListPopup.PlayListAdapter adapter;
    final int position;
    final ResourceDetailBean item;

    PlayListItemDeleteListener(TingPlayListPopup.PlayListAdapter adapter,int position, ResourceDetailBean item) {
        this.adapter = adapter;
        this.position = position;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
	    // Taken before anything is removed, so it compares against the current index as it stood
	    // when the button was tapped.
	    boolean flag = position != TingRetriever.getInstance(adapter.context).getCurrentIndex();
		// remove(int) deletes by index, so position must still match this row.
		adapter.items.remove(position);
		if (adapter.items.isEmpty()) {
			Intent intent = new Intent("com.dorvetra.migu.musicservice.action.STOP");
			intent.setPackage(adapter.context.getPackageName());
	    	adapter.context.startService(intent);
		}else{
			TingRetriever tr = TingRetriever.getInstance(adapter.context);
	        tr.removeById(item.getId());
		}
		// Deleting the row at the current index skips this redraw.
		if(flag){
			adapter.notifyDataSetChanged();
		}
		// 刷新标题，列表为空时关闭弹窗
		adapter.getPopup().updateTitleText();
	}

}
