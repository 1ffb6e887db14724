/*
 * Shows a screen of collected items as six tabs, with a pager whose pages are collection fragments
 * created by their position. onCreate inflates and binds the views first, then resets the static
 * filter and edit flag, sizes the toolbar, connects the adapter, pager and tab indicator, scales
 * the views and attaches click and tab listeners. The static collectCondition and isEditMode live
 * outside any instance and are reset on every onCreate. resetEditMode leaves edit state: it
 * restores the back icon and edit label, hides delete, and tells the page the adapter last
 * recorded as current to hide its delete choices.
 */
package com.bribeno.module.minecollect.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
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
import com.bribeno.module.minecollect.bean.CollectConditonBean;
import com.bribeno.module.minecollect.fragment.CollectPageFragment;

import java.util.HashMap;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class MineCollectActivity extends BaseNormalActivity {
    @Bind(R.id.main_title_back)
    ImageView mIvBackicon;
    @Bind(R.id.tv_edit)
    TextView mTvEdit;
    @Bind(R.id.tb_toolbar2)
    Toolbar mTbToolbar2;
    @Bind(R.id.tp_indicator)
    TabPageIndicator mTpIndicator;
    @Bind(R.id.se_pace_below)
    TextView mSePaceBelow;
    @Bind(R.id.vp_pager)
    ViewPager mVpPager;
    /**
     * UI scale factor from AppServices; every pixel size on this screen is a base value times it,
     * e.g. a 40 margin at scale 1.5 becomes 60 px.
     */
    float scale;
    @Bind(R.id.tv_del)
    TextView mTvDel;


    FragmentStatePagerAdapter pagerAdapter;
    @Bind(R.id.tv_tilte)
    TextView mTvTitle;
    /**
     * Static, so one condition object is shared by all instances and survives this activity;
     * onCreate resets it so each visit starts clean.
     */
    public static CollectConditonBean collectCondition = new CollectConditonBean();
    public static boolean isEditMode = false;

    HashMap<String, String> tabMap = new CollectTabMap(this);

    /**
     * Order and count of these titles fix the pages: position 0 is the first title, and getItem
     * passes that same position to the fragment.
     */
    private static final String[] TAB_TITLES = new String[]{"全部", "互动绘本", "父母课堂", "亲子课堂", "听故事", "唱儿歌"};


    /**
     * Unscaled toolbar height, multiplied by scale in onCreate.
     */
    private static final int TOOLBAR_HEIGHT = 124;
    private DatabaseHelper databaseHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        scale = AppServices.getUiScale(this);
        setContentView(R.layout.activity_mine_collect);
        // Binding must come before any use of the @Bind fields below, which are null until then.
        ButterKnife.bind(this);
        MineCollectActivity.collectCondition.reset();
        ViewUtils.setup(this);
        // The int cast truncates: 124 at scale 1.3 is 161.2, giving 161 px.
        mTbToolbar2.getLayoutParams().height = (int) (TOOLBAR_HEIGHT * scale);
        mTbToolbar2.setContentInsetsAbsolute(0, 0);
        setSupportActionBar(mTbToolbar2);

        pagerAdapter = new CollectPagerAdapter(getSupportFragmentManager());
        // ViewPager raises a limit below 1 to 1, so one neighbouring page on each side is still
        // kept alive.
        mVpPager.setOffscreenPageLimit(0);
        mVpPager.setAdapter(pagerAdapter);
        // The indicator builds its tabs from the pager's adapter, so the adapter must be set on
        // the pager first.
        mTpIndicator.setViewPager(mVpPager);
        MineCollectActivity.isEditMode = false;

        scaleViews();
        bindListeners();
        AppServices appServices = AppServices.getInstance();
        // Stays null when AppServices.getInstance() returns null.
        databaseHelper = null;
        if(appServices!=null){
            databaseHelper = appServices.getDatabaseHelper();
        }
    }

    public void scaleViews() {
        ((ViewGroup.MarginLayoutParams) mIvBackicon.getLayoutParams()).leftMargin = (int) (40 * scale);
        mTvEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40 * scale);
        mTvEdit.setPadding(
                (int) (40 * scale),
                (int) (30 * scale),
                (int) (40 * scale),
                (int) (30 * scale)
        );
        ((ViewGroup.MarginLayoutParams) mTpIndicator.getLayoutParams()).height = (int) (120 * scale);
        ((ViewGroup.MarginLayoutParams) mSePaceBelow.getLayoutParams()).height = (int) (20 * scale);

        ViewGroup.MarginLayoutParams delLayoutParams = (ViewGroup.MarginLayoutParams) mTvDel.getLayoutParams();
        mTvDel.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40 * scale);
        mTvDel.setPadding(
                (int) (40 * scale),
                (int) (30 * scale),
                (int) (40 * scale),
                (int) (30 * scale)
        );
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, 48 * scale);
        ViewUtils.applyTitleStyle(mTvTitle);
    }

    private void bindListeners() {
        mTvDel.setOnClickListener(new DeleteClickListener(this));
        mTvEdit.setOnClickListener(new EditClickListener(this));
        mIvBackicon.setOnClickListener(new BackClickListener(this));

        // Page changes are observed through the indicator, which after setViewPager is itself the
        // pager's listener and passes the events on.
        mTpIndicator.setOnTabReselectedListener(new TabReselectListener(this));
        mTpIndicator.setOnPageChangeListener(new PageChangeListener(this));
    }

    public void resetEditMode() {
        MineCollectActivity.isEditMode = false;
        mIvBackicon.setVisibility(View.VISIBLE);
        mTvDel.setVisibility(View.GONE);
        mTvEdit.setText("编辑");

        // The cast relies on pagerAdapter being the CollectPagerAdapter made in onCreate; the
        // current fragment is null until the pager has shown a page.
        Fragment fragment = ((CollectPagerAdapter) pagerAdapter).getCurrentFragment();
        if (fragment != null) {
            ((CollectPageFragment) fragment).hideDeleteChoose();
        }
    }

    /**
     * Creates a fresh CollectPageFragment per position and records which one the pager shows, so
     * the activity can reach the visible page.
     */
    class CollectPagerAdapter extends FragmentStatePagerAdapter {

        private Fragment currentFragment;

        public CollectPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return CollectPageFragment.newInstance(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // getCount limits positions to 0..5, so the modulo only guards the array index.
            return TAB_TITLES[position % TAB_TITLES.length];
        }

        @Override
        public int getCount() {
            return TAB_TITLES.length;
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes notifyDataSetChanged destroy and recreate every page
            // instead of keeping existing fragments.
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // 记录当前显示的 Fragment
            currentFragment = (Fragment) object;
            super.setPrimaryItem(container, position, object);
        }

        public Fragment getCurrentFragment() {
            return currentFragment;
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so Calligraphy can apply its fonts to views this activity
        // inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public String getPageName() {
        return "我的收藏页面";
    }
}
