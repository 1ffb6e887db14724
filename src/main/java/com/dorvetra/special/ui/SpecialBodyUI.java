/*
 * Builds a two-tab detail view for a SpecialBean. A header with two tabs is added to a
 * LinearLayout the caller supplies. The caller's ViewPager gets two RecyclerView pages: a brief
 * page at index 0 and a content page at index 1. Tab clicks move the pager, and page changes move
 * the yellow highlight, so the header follows both taps and swipes. The constructor wires views
 * and adapters, and setData later fills both pages.
 */
package com.dorvetra.special.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvetra.migu.R;
import com.dorvetra.special.adapter.SpecialBodyPageAdapter;
import com.dorvetra.special.bean.SpecialBean;
import com.dorvetra.dorvetra.adapter.ContentViewAdapter;
import com.dorvetra.dorvetra.adapter.RecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class SpecialBodyUI extends RelativeLayout  {
    //页卡
    private LinearLayout tabHeadLayout;
    private RelativeLayout tab1Layout;
    private TextView tab1;

    private RelativeLayout tab2Layout;
    private TextView tab2;

    private LinearLayout mainLayout;//主页面

    private ViewPager viewPager;//切换页面

    private Activity act;
    private float uiScale;

    private List<View> adapterList;

    //简介
    private RecyclerView mBrief;
    private ContentViewAdapter mContentViewAdapter;
    private RecyclerViewAdapter mRecyclerViewAdapter;
    /**
     * Refers to the list passed to setData, which removes its first two entries in place.
     */
    private ArrayList<Object> data;
    private ArrayList<Object> listData;
    private SpecialBean special;
    private SpecialBodyBriefUI briefUI;
    private static final int TAB_TEXT_SIZE = 30;
    //所有内容
    private RecyclerView mContentView;
    private ListView contentListView;
    private int tabIndex;

    public SpecialBodyUI(Activity act, float uiScale, ViewPager viewPager, LinearLayout
            TopLinearLayout) {
        // This view and its children are built on the application context, not on the Activity.
        super(act.getApplicationContext());
        this.act = act;
        this.uiScale = uiScale;
        this.viewPager = viewPager;
        data = new ArrayList<Object>();

        Context context = act.getApplicationContext();
        mainLayout = new LinearLayout(context);
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup
                .LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mainLayout.setLayoutParams(layoutParams);
        mainLayout.setBackgroundColor(Color.WHITE);
        this.addView(mainLayout);

        tabHeadLayout = new LinearLayout(context) ;
        LinearLayout.LayoutParams tabHeadLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        tabHeadLayout.setLayoutParams(tabHeadLayoutParams);

        // The tab header is placed in the caller's TopLinearLayout, not inside this view.
        TopLinearLayout.addView(tabHeadLayout);



        //页卡1
        tab1Layout = new RelativeLayout(context);
        // Both tabs have weight 1 and height 110 * uiScale px, so they split the header evenly;
        // uiScale 0.5 gives a 55 px header.
        LinearLayout.LayoutParams tab1Params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (110 * uiScale));
        tab1Params.gravity = Gravity.CENTER_VERTICAL;
        tab1Params.weight = 1.0f;
        tab1Layout.setLayoutParams(tab1Params);
        tab1Layout.setOnClickListener(new TabOnClickListener(0));
        tabHeadLayout.addView(tab1Layout) ;

        tab1 = new TextView(context);
        tab1.setId(333);
        tab1.setSingleLine(); // 设置单行
        tab1.setText("简介");
        tab1.setEllipsize(TextUtils.TruncateAt.END); //在结尾部分加...
        tab1.setTextColor(Color.BLACK) ;

        // Pixel size scaled by uiScale: 30 with uiScale 1.5 gives 45 px.
        tab1.setTextSize(TypedValue.COMPLEX_UNIT_PX, TAB_TEXT_SIZE*uiScale);
        tab1.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams tapLayoutParams =
                new RelativeLayout
                        .LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tapLayoutParams.addRule(CENTER_IN_PARENT);
        tab1.setLayoutParams(tapLayoutParams);
        tab1Layout.addView(tab1);

        //页卡2
        tab2Layout = new RelativeLayout(context);
        LinearLayout.LayoutParams tab2Params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (110 * uiScale));
        tab2Params.weight = 1.0f;
        tab2Layout.setLayoutParams(tab2Params);
        tab2Layout.setOnClickListener(new TabOnClickListener(1));
		
		tabHeadLayout.addView(tab2Layout);

        tab2 = new TextView(context);
        tab2.setId(444);
        tab2.setSingleLine(); // 设置单行
        tab2.setText("内容");
        tab2.setEllipsize(TextUtils.TruncateAt.END); //在结尾部分加...
        // tab2 starts highlighted to match setCurrentItem(1) below.
        tab2.setBackgroundResource(R.drawable.bg_yellow);
        tab2.setTextColor(Color.BLACK);
        tab2.setTextSize(TypedValue.COMPLEX_UNIT_PX, TAB_TEXT_SIZE*uiScale);
        tab2.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams tapLayoutParams2 =
                new RelativeLayout
                        .LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tapLayoutParams2.addRule(CENTER_IN_PARENT);
        tab2.setLayoutParams(tapLayoutParams2);
        tab2Layout.addView(tab2);

        LinearLayout.LayoutParams viewPagerParams = new
                LinearLayout
                .LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        viewPagerParams.weight = 1.0f;
        viewPagerParams.gravity = Gravity.CENTER;
        viewPager.setPersistentDrawingCache(1);

        adapterList = new ArrayList<View>();

        // setData builds a fresh SpecialBodyBriefUI on each call, and this one is added to no
        // page.
        briefUI = new SpecialBodyBriefUI(act, uiScale);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup
                .LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        briefUI.setLayoutParams(params);
        //简介页

        mBrief = new RecyclerView(context);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        // 设置布局管理器
        mBrief.setLayoutManager(mLayoutManager);
        mBrief.setHasFixedSize(true);
        listData = new ArrayList<>();
        mRecyclerViewAdapter = new RecyclerViewAdapter();

        // The order of the adds sets page indexes: mBrief is page 0 and mContentView page 1, which
        // the tab listeners and onPageSelected rely on.
        adapterList.add(mBrief);

        //内容页
        mContentView = new RecyclerView(context);
        LinearLayoutManager mCLayoutManager = new LinearLayoutManager(context);
        // 设置布局管理器
        mContentView.setLayoutManager(mCLayoutManager);
        mContentView.setHasFixedSize(true);
        mContentViewAdapter = new ContentViewAdapter(act);

        adapterList.add(mContentView);

        // The RecyclerViews get their adapters only in setData, so both pages stay empty until
        // then.
        viewPager.setAdapter(new SpecialBodyPageAdapter(adapterList));
        // Opens on the content page, matching tab2's initial highlight.
        viewPager.setCurrentItem(1) ;
        viewPager.setOnPageChangeListener(new TabOnPageChangeListener());


    }

    //填充数据
    public void setData(ArrayList<Object> data, SpecialBean special) {
        this.data = data;
        this.special = special;

        // Each call replaces the brief page's single item with a new SpecialBodyBriefUI bound to
        // special.
        listData.clear();
        briefUI = new SpecialBodyBriefUI(act, uiScale);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup
                .LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        briefUI.setLayoutParams(params);
        briefUI.setData(special);
        listData.add(briefUI);
        mRecyclerViewAdapter.setData(listData);

        mBrief.setAdapter(mRecyclerViewAdapter);
        // A non-null data must hold at least two entries, because remove(0) on an empty ArrayList
        // throws IndexOutOfBoundsException. The first two entries are removed from the caller's
        // list before the rest go to the content adapter.
        if (data != null) {
            data.remove(0) ;
            data.remove(0) ;
            mContentViewAdapter.setData(data, special);
            mContentView.setAdapter(mContentViewAdapter);
        }

    }

    //头部按钮的点击事件
    public class TabOnClickListener implements View.OnClickListener {
        /**
         * The default 1 is always overwritten by the constructor.
         */
        private int index = 1;

        public TabOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            // The highlight is set here directly, in addition to whatever onPageSelected does for
            // the same index.
            viewPager.setCurrentItem(index);
            if (index == 0) {
                tab1.setBackgroundResource(R.drawable.bg_yellow);
                tab2.setBackgroundResource(0) ;
            } else if (index == 1) {
                tab2.setBackgroundResource(R.drawable.bg_yellow);
                tab1.setBackgroundResource(0) ;
            }
        }
    }

    //切换页面的事件
    public class TabOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int currentItem, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int index) {
            // Only the two page indexes exist; any other value leaves the highlight unchanged.
            switch (index) {
                case 0:
                    tab1.setBackgroundResource(R.drawable.bg_yellow);
                    tab2.setBackgroundResource(0);
                    break;
                case 1:
                    tab2.setBackgroundResource(R.drawable.bg_yellow);
                    tab1.setBackgroundResource(0);
                    break;
            }
        }
    }

}
