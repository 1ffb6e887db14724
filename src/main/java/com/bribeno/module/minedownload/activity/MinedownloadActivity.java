/*
 * Shows the user's downloads as a toolbar above four tabs, each tab a paged list fragment chosen
 * by position. onCreate scales the toolbar, sets up the pager and tab indicator, resets the shared
 * edit flag, then lays out views and attaches listeners. Every size is a base value multiplied by
 * a screen scale factor read at startup. The static editMode flag is shared with the list adapter,
 * which reads it when binding rows. exitEditMode turns that flag off and restores the toolbar
 * controls.
 */
package com.bribeno.module.minedownload.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.viewpagerindicator.TabPageIndicator;
import com.dorvetra.common.AppServices;
import com.dorvetra.util.ViewUtils;
import com.dorvetra.migu.R;
import com.dorvetra.park.helper.DatabaseHelper;
import com.bribeno.base.activity.BaseNormalActivity;
import com.bribeno.module.minedownload.fragment.DownloadPageFragment;

import java.util.HashMap;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class MinedownloadActivity extends BaseNormalActivity {
    /**
     * Base toolbar height before scaling: with a scale of 0.5 the toolbar becomes (int)(124*0.5) =
     * 62 px.
     */
    private  static final int TOOLBAR_HEIGHT=124;
    /**
     * The length of this array sets the pager's page count, and each entry is a tab label.
     */
    private static final String[] TAB_TITLES= new String[] {"全部","互动绘本","听故事","唱儿歌"};
    /**
     * Static and shared with the list adapter, which passes it to each row on bind; it persists
     * across instances, so onCreate resets it.
     */
    public static boolean editMode =false;
    @Bind(R.id.main_title_back)   ImageView mIvBackicon;
    @Bind(R.id.tv_edit) TextView mTvEdit;
    @Bind(R.id.tb_toolbar2)  Toolbar mTbToolbar2;
    @Bind(R.id.tp_indicator)  TabPageIndicator mTpIndicator;
    @Bind(R.id.se_pace_below)  TextView mSePaceBelow;
    @Bind(R.id.vp_pager)  ViewPager mVpPager;
    @Bind(R.id.tv_del) TextView mTvDel;
    @Bind(R.id.tv_tilte) TextView mTvTitle;
    HashMap<String,String> extras = new ExtrasMap(this);
    float uiScale;
    FragmentStatePagerAdapter pagerAdapter;
    private DatabaseHelper databaseHelper;
    private Boolean editing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be read before any scaled sizing below, because the toolbar height and layoutViews
        // both multiply by it.
        uiScale = AppServices.getScale(this);
        setContentView(R.layout.activity_mine_downloadnew);

        // Has to follow setContentView, since the bound views are looked up in the layout just
        // inflated.
        ButterKnife.bind(this);
        ViewUtils.adaptStatusBar(this);
        mTbToolbar2.getLayoutParams().height=(int)(TOOLBAR_HEIGHT*uiScale);
        // Zero insets let the toolbar's custom views start at its very edge, so the scaled margins
        // in layoutViews are the only spacing.
        mTbToolbar2.setContentInsetsAbsolute(0,0);
        setSupportActionBar(mTbToolbar2);

        pagerAdapter = new DownloadPagerAdapter(getSupportFragmentManager());
        // ViewPager treats any limit below 1 as 1, so the page next to the visible one is still
        // kept alive.
        mVpPager.setOffscreenPageLimit(0);
        mVpPager.setAdapter(pagerAdapter);
        // Has to follow setAdapter, because the indicator builds its tabs from the adapter's page
        // titles.
        mTpIndicator.setViewPager(mVpPager);

        editMode =false;//每次启动本页面时，将编辑模式设置为不进行编辑状态

        layoutViews();
        bindListeners();

        AppServices appServices = AppServices.getInstance();
        // Remains null when the shared service instance is not available.
        databaseHelper=null;
        if (appServices != null) {
            databaseHelper = appServices.getDatabaseHelper();
        }
    }


    @Override
    public String getPageName() {
        return "我的下载页面";
    }

    /**
     * Each size is a base pixel value times uiScale; at a scale of 1.5 the edit label is 60 px
     * text with 60 px side and 45 px vertical padding.
     */
    public void layoutViews(){
        ((ViewGroup.MarginLayoutParams)mIvBackicon.getLayoutParams()).leftMargin=(int)(40*uiScale);

        mTvEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX,40*uiScale);
        mTvEdit.setPadding((int)(40*uiScale),(int)(30*uiScale),(int)(40*uiScale),(int)(30*uiScale));

        ((ViewGroup.MarginLayoutParams)mTpIndicator.getLayoutParams()).height=(int)(120*uiScale);

        ((ViewGroup.MarginLayoutParams)mSePaceBelow.getLayoutParams()).height=(int)(20*uiScale);
        ViewGroup.MarginLayoutParams mTvDelLp = (ViewGroup.MarginLayoutParams) mTvDel.getLayoutParams();

        mTvDel.setTextSize(TypedValue.COMPLEX_UNIT_PX,40*uiScale);
        mTvDel.setPadding((int)(40*uiScale),(int)(30*uiScale),(int)(40*uiScale),(int)(30*uiScale));
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,48*uiScale);
        ViewUtils.adaptTextSize(mTvTitle);

    }
    /**
     * Every listener gets this activity so it can act on the activity's views and state.
     */
    private void bindListeners(){
        mTvDel.setOnClickListener(new DeleteClickListener(this));
        mTvEdit.setOnClickListener(new EditClickListener(this));
        mIvBackicon.setOnClickListener(new BackClickListener(this));
        mTpIndicator.setOnTabReselectedListener(new TabReselectListener(this));
        mTpIndicator.setOnPageChangeListener(new PageChangeListener(this));
    }


    /**
     * Only resets the flag and the toolbar controls; rows already bound keep their look until they
     * are bound again.
     */
    public void exitEditMode(){
        MinedownloadActivity.editMode =false;
        mIvBackicon.setVisibility(View.VISIBLE);
        mTvDel.setVisibility(View.GONE);
        mTvEdit.setText("编辑");
    }
    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with the Calligraphy library so views inflated for this activity
        // go through its font handling.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Supplies one fragment per tab title and tracks which one the pager is currently showing.
     */
    class DownloadPagerAdapter  extends FragmentStatePagerAdapter {
        private Fragment currentFragment;

        public DownloadPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Makes a new fragment for the tab position each time the pager asks for one.
            return DownloadPageFragment.newInstance(position);
        }
        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps the index inside the titles array; positions 0 to 3 map straight to
            // the four titles.
            return TAB_TITLES[position % TAB_TITLES.length];
        }
        @Override
        public int getCount() {
            return TAB_TITLES.length;
        }
        @Override
        public int getItemPosition(Object object) {
            // Reporting every fragment as gone makes a data-set change destroy and rebuild all
            // pages instead of reusing them.
            return POSITION_NONE;
        }
        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // Records the page the pager has made primary, so getCurrentFragment returns the
            // visible tab; it is null until this first runs.
            this.currentFragment = (Fragment) object;
            super.setPrimaryItem(container, position, object);
        }
        public Fragment getCurrentFragment() {
            return this.currentFragment;
        }
    }
}
