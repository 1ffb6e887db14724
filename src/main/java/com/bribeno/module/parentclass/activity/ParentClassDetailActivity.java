/*
 * Shows the detail page of a parent-class lesson, built on BaseDetailActivity. initViews builds
 * the buy bar inside bottomLayout, pins it to the bottom and hides it. initData then reveals the
 * bar only for paid resources, fills in the prices, shows the membership button just for VIP
 * resources, and sets the like state and the title. The reported page name depends on whether
 * resType is an album type.
 */
package com.bribeno.module.parentclass.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dorvetra.common.AppServices;
import com.bribeno.base.activity.BaseDetailActivity;
import com.bribeno.common.ProductTypeUtils;
import com.bribeno.module.parentclass.ui.ParentClassBuyUI;

/**
 * 父母课堂课详情页
 */
public class ParentClassDetailActivity extends BaseDetailActivity implements View.OnClickListener {
    Activity activity3;
    ParentClassBuyUI buyUI;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the field is already set for anything that runs
        // inside it.
        activity3 = this;
        super.onCreate(savedInstanceState);
    }

    @Override
   protected void initViews() {
        float scale = AppServices.getScale(this);
        // buyListener is a field initializer, so it already holds a listener when this runs.
        buyUI = new ParentClassBuyUI(this, bottomLayout, buyListener);
        // Bar height is 140 scaled pixels; with scale 2 it is 280 px.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, (int) (scale * 140));
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottomLayout.setLayoutParams(lp);
        bottomLayout.setVisibility(View.GONE);
    }

    /**
     * 会员套餐及单本购买按钮点击事件侦听器
     */
    private ParentClassBuyUI.BuyClickListener buyListener = new ParentClassDetailListener(this);


    @Override
    public void initData() {
        if (resourceDetail != null) {
            if (resourceDetail.getIsFree() == 2) {//需要付费的
                //如果会员标志为1，则属于会员资源，需要显示开通会员按钮
                if (resourceDetail.getVipFlag() == 1) {
                    buyUI.setPackageOldPrice(resourceDetail.getVipPrice());
                    buyUI.setPackagePrice(resourceDetail.getVipVprice());
                    buyUI.packageBuyRl.setVisibility(View.VISIBLE);
                } else {
                    buyUI.packageBuyRl.setVisibility(View.GONE);
                }
                //否则非会员资源，就不需要显示开通会员按钮

                buyUI.setSingleOldPrice(resourceDetail.getPrice());
                buyUI.setSinglePrice(resourceDetail.getVprice());
                bottomLayout.setVisibility(View.VISIBLE);
            } else {
                //免费课，不需要显示购买按钮
                bottomLayout.setVisibility(View.GONE);
            }
            // Runs for every loaded resource, free or paid. Nothing here runs when resourceDetail
            // is null.
            likeImage.setSelected(resourceDetail.isCollect());
            //设置标题
            titleText.setText(resourceDetail.getTitle());
        }
    }



    @Override
    public String getPageName() {
        if (ProductTypeUtils.isAlbumType(resType)) {
            return "父母课堂系列课详情页";
        }
        return "父母课堂单课详情页";
    }
}
