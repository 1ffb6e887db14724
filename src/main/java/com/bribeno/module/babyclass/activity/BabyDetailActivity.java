/*
 * Parent-child class detail page on top of BaseDetailActivity. initViews puts a ParentClassBuyUI
 * into the bottom bar, wired to a ParentClassDetailListener, then hides the bar. initData reveals
 * the bar with single and package prices only for paid resources, and fills the title and
 * favourite state. initData dereferences buyUI, so it needs initViews to have run first.
 */
package com.bribeno.module.babyclass.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.RelativeLayout;

import com.dorvetra.common.AppServices;
import com.bribeno.base.activity.BaseDetailActivity;
import com.bribeno.common.ProductTypeUtils;
import com.bribeno.module.parentclass.activity.ParentClassDetailListener;
import com.bribeno.module.parentclass.ui.ParentClassBuyUI;

public class BabyDetailActivity extends BaseDetailActivity {
	
	Activity activity2;
	
	ParentClassBuyUI buyUI;
	
	/**
	 * Built at field initialisation, so the listener receives this activity before onCreate runs.
	 */
	private ParentClassBuyUI.BuyClickListener buyListener = new ParentClassDetailListener(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// Assigned before super.onCreate, so it already holds this activity while the base class
		// runs its own onCreate.
		activity2 = this;
		
		super.onCreate(savedInstanceState);
	
	}
	
    @Override
	protected void initViews() {
    	
    	float ratio = AppServices.getScreenRatio(this);
    	
    	buyUI = new ParentClassBuyUI(this, bottomLayout, buyListener);
		
		// 详情页尾部布局
		RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, (int) (ratio * 140));
		bottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		bottomLayout.setLayoutParams(bottomParams);
		
		bottomLayout.setVisibility(View.GONE);
	}
	    
    @Override
    protected void initData() {
    	
    	if (resourceDetail != null) {
			
			// Only isFree == 2 shows the buy bar; any other value leaves it hidden.
			if (resourceDetail.getIsFree() == 2){
				// The package row appears only when vipFlag is 1, using getVipPrice as the
				// struck-out price and getVipVprice as the current price.
				if (resourceDetail.getVipFlag() == 1) {
					buyUI.setPackageOldPrice(resourceDetail.getVipPrice());
					buyUI.setPackagePrice(resourceDetail.getVipVprice());
					buyUI.packageBuyRl.setVisibility(View.VISIBLE);
				} else {
					buyUI.packageBuyRl.setVisibility(View.GONE);
				}
				buyUI.setSingleOldPrice(resourceDetail.getPrice());
				buyUI.setSinglePrice(resourceDetail.getVprice());
				bottomLayout.setVisibility(View.VISIBLE);
			} else {
				bottomLayout.setVisibility(View.GONE);
			}
			
			likeImage.setSelected(resourceDetail.isCollect());
			
			titleText.setText(resourceDetail.getTitle());
		
        }
	}

	@Override
	public String getPageName() {
		// Album types get the album page name; anything else is treated as a single lesson.
		return ProductTypeUtils.isAlbumType(resType) ? "亲子课堂专辑详情页" : "亲子课堂单课详情页";
	}



}
