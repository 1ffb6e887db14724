/*
 * Hosts the reading plan page on the inherited web screen and restyles its title bar. On API 19
 * and above, when a status bar height is known, the status bar is made translucent and the title
 * area grows by that height so the title draws beneath it.
 */
package com.bribeno.module.readplan;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.dorvetra.common.AppServices;
import com.dorvetra.migu.R;
import com.dorvetra.util.ViewUtils;
import com.bribeno.base.activity.WebActivity;

public class ReadingPlanActivity extends WebActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppServices.getInstance();

        int height = ViewUtils.getStatusBarHeight((Context) this);
        // Set before super.onCreate so the flag is already in place while the base class builds
        // its views. The same condition is checked again after setup.
        if (Build.VERSION.SDK_INT >= 19 && height != 0)
            skipCommonInit = true;
        super.onCreate(savedInstanceState);

        setupViews();

		if (Build.VERSION.SDK_INT >= 19 && height != 0) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            titleLayout.setFitsSystemWindows(true);
            titleLayout.setClipToPadding(true);
    
            // Height is the status bar plus 124 scaled units. For example, a 72 px status bar at
            // scale 1.5 gives 72 + 186 = 258 px.
            RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, height + (int) (124 * AppServices.getUiScale(this)));
            p.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            titleLayout.setLayoutParams(p);

            titleBar.setFitsSystemWindows(true);
            titleBar.setClipToPadding(true);
        }
    }
    
    private void setupViews() {                
        // 0xFFFFFF has a zero alpha byte, so this background colour is fully transparent.
        titleBar.setBackgroundColor(0xFFFFFF);
        titleLayout.bringToFront();
        titleText.setVisibility(View.GONE);
        
        RelativeLayout.LayoutParams parmas = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        bodyLayout.setLayoutParams(parmas);
        
        titleBack.setImageResource(R.drawable.park_title_back_mgxb);
        titleShare.setImageResource(R.drawable.detail_share_mgxb);
    }
    
    @Override
    public String getPageName() {
        return "阅读计划界面";
    }
}
