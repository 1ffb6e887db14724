/*
 * Sets up the history screen from its XML layout: a title bar, a two-tab strip and a ViewPager
 * backed by ViewPagerAdapter. Heights, widths and text sizes are base pixel values multiplied by
 * the screen scale. Each tab view gets its own click listener class and the pager gets a
 * PageChangeListener, all constructed with this activity. The tabs start selected to match the
 * pager's current page.
 */
package com.bribeno.module.history;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvetra.common.AppServices;
import com.dorvetra.util.ViewUtils;
import com.dorvetra.migu.R;
import com.dorvetra.mine.ViewPagerAdapter;
import com.bribeno.base.activity.BaseNormalActivity;

public class HistoryActivity extends BaseNormalActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read first, because every size set below multiplies by it.
        scale = AppServices.getScale(this);

        setContentView(R.layout.history_activity_layout);

        RelativeLayout layout = (RelativeLayout) findViewById(R.id.main_layout);
        ViewUtils.setupLayout(this, layout);

        // 初始化顶部栏
        int titleBarHeight = AppServices.getTitleBarHeight(this);
        setupTitleBar(scale, "历史记录");

        tabLayout = (LinearLayout) findViewById(R.id.tablayout);
        // The layout params are changed in place; at scale 1.5 the strip becomes 132 px tall.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tabLayout.getLayoutParams();
        layoutParams.height = (int) (88 * scale);

        // 建立ViewPager
        pager = (ViewPager) findViewById(R.id.main_vp_container);
        pager.setPadding(0, 0, 0, 0);

        final ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager(), this);
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new PageChangeListener(this));
        adapter.notifyDataSetChanged();

        tab1View = (TextView) findViewById(R.id.tab1);
        // Tab text is sized in raw pixels, 34 times scale.
        tab1View.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale * 34);
        tab2View = (TextView) findViewById(R.id.tab2);
        tab2View.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale * 34);

        // Both tabs get the same 168 by 56 base box, which is 252 by 84 px at scale 1.5.
        layoutParams = (ViewGroup.MarginLayoutParams) tab1View.getLayoutParams();
        layoutParams.height = (int)(56 * scale);
        layoutParams.width = (int)(168 * scale);
        layoutParams = (ViewGroup.MarginLayoutParams) tab2View.getLayoutParams();
        layoutParams.height = (int)(56 * scale);
        layoutParams.width = (int)(168 * scale);

        tab1View.setOnClickListener(new ListenedTabClickListener(this));
        tab2View.setOnClickListener(new WatchedTabClickListener(this));
        // Selection mirrors the pager's current page: tab1 for page 0 and tab2 for page 1.
        tab1View.setSelected(pager.getCurrentItem() == 0);
        tab2View.setSelected(pager.getCurrentItem() == 1);
    }

    @Override
    public String getPageName() {
        return "历史记录";
    }

    private float scale;
    private LinearLayout tabLayout, tabBar;
    ViewPager pager;
    TextView tab1View, tab2View;
}
