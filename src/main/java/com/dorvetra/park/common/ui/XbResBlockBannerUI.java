/*
 * Shows a block's contents as an auto-scrolling image pager, with a translucent strip over its
 * bottom edge holding a title on the left and a right-aligned row. The constructor builds these
 * views once and hands the strip, the row and the title to an AutoViewPagerAdapter. setData then
 * sizes the pager, passes the contents to that adapter, attaches it and starts auto scrolling.
 */
package com.dorvetra.park.common.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.view.autoscrolladapter.AutoViewPagerAdapter;
import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.dorvetra.common.AppServices;
import com.dorvetra.migu.R;
import com.dorvetra.park.bean.XbResourceBlock;

// banner 图
public class XbResBlockBannerUI extends RelativeLayout implements ResourceBlockView {
    private Activity activity;
    private XbResourceBlock block;
    private AutoScrollViewPager pager;
    private LinearLayout infoLayout;
    private TextView titleView;
    private AutoViewPagerAdapter adapter;

    public XbResBlockBannerUI(Activity activity, float density) {
        super(activity.getApplicationContext());
        this.activity = activity;
        Context context = activity.getApplicationContext();

        {
            pager = new AutoScrollViewPager(context);
            // The id is needed because the strip below is positioned with ALIGN_BOTTOM against it.
            pager.setId(R.id.xbresblockturnui_gallery);
            setBackgroundColor(Color.WHITE);
            addView(pager);
        }

        int spacing = (int) (13 * density);

        RelativeLayout tipsLayout = new RelativeLayout(context);
        {
            // ARGB colour: black with alpha 0x4d, about 30 percent opaque, so images stay visible
            // under the strip.
            tipsLayout.setBackgroundColor(0x4d000000);
            LayoutParams llp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            tipsLayout.setPadding(spacing, spacing / 2, spacing, spacing / 2);
            llp.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.xbresblockturnui_gallery);
            tipsLayout.setLayoutParams(llp);
            addView(tipsLayout);
        }
        infoLayout = new LinearLayout(context);
        // Given an id so the title can be placed LEFT_OF it.
        infoLayout.setId(R.id.xbresblockturnui_plinear);
        {
            infoLayout.setOrientation(LinearLayout.HORIZONTAL);
            infoLayout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            infoLayout.setLayoutParams(params);
            tipsLayout.addView(infoLayout);
        }

        {
            titleView = new TextView(context);
            titleView.setTextColor(Color.WHITE);
            // Text size is in pixels, 32 times density, for example 96 px at density 3.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 32 * density);
            titleView.setSingleLine(true);
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            titleView.setPadding(0, 0, spacing * 5, 0);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.addRule(RelativeLayout.LEFT_OF, R.id.xbresblockturnui_plinear);
            // Title width is fixed at half the screen width. Longer text is cut with an ellipsis
            // on a single line.
            params.width = AppServices.getScreenWidth(activity) / 2;
            titleView.setLayoutParams(params);
            tipsLayout.addView(titleView);
        }

        adapter = new AutoViewPagerAdapter(activity, null, tipsLayout, infoLayout, titleView);
        // Pages advance every 5000 ms once startAutoScroll is called in setData.
        pager.setInterval(5000);
    }

    @Override
    public int getViewType() {
        return 0;
    }

    @Override
    public void setData(XbResourceBlock data) {
        setData(data, false);
    }

    @Override
    public void setData(XbResourceBlock data, boolean forceRefresh) {
        this.block = data;

        // Null or empty contents hide the whole block and leave the adapter and pager untouched.
        // The block field is still replaced first.
        if (data == null || data.getContents().size() <= 0) {
            setVisibility(View.GONE);
            return;
        }

        setVisibility(View.VISIBLE);

        final int imgWidth = data.getImgWidth();
        final int imgHeight = data.getImgHeight();

        float scale = AppServices.getScale(activity);

        int height;
        // With quality set and both dimensions positive, the height keeps the image's aspect ratio
        // at full screen width. For example, 750 x 300 on a 1080 px screen gives 300 * 1080 / 750
        // = 432, multiplying before dividing. Otherwise a fixed 380 times scale is used.
        if(data.isQuality() && data.getImgWidth() > 0 && data.getImgHeight() > 0) {
            height = imgHeight * AppServices.getScreenWidth(activity) / imgWidth;
        }
        else {
            height = (int)(380 * scale);
        }
        LayoutParams llp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);

        pager.setLayoutParams(llp);

        adapter.setData(data.getContents());
        // Looping is turned on only when there is more than one page.
        adapter.setInfiniteLoop(data.getContents() != null && data.getContents().size() > 1);
        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(adapter);
        pager.startAutoScroll();
    }
}
