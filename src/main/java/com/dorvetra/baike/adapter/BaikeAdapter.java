/*
 * Supplies the shared base adapter with item views: type 208 gets a BaikeListItemUI built from the
 * activity and the base class's uiScale, and every other type gets null.
 */
package com.dorvetra.baike.adapter;

import android.app.Activity;

import com.dorvetra.baike.ui.BaikeListItemUI;
import com.dorvetra.park.adapter.BaseAllAdapter;
import com.dorvetra.park.common.ui.IXbResUI;
import com.dorvetra.park.common.ui.LoadingMoreUI;

public class BaikeAdapter extends BaseAllAdapter{

	public BaikeAdapter(Activity act, LoadingMoreUI.Callback loadingMoreCallback) {
		super(act, loadingMoreCallback);
	}

	@Override
	public IXbResUI getXbResUI(int type, boolean isSmall) {
		IXbResUI xbResItem=null;
		//百科条目类型
		if(type == 208){
			xbResItem=new BaikeListItemUI(act, uiScale);
		}
		return xbResItem;
	}

}
