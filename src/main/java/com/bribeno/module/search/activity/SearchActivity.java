/*
 * Drives the search screen, which switches between two modes inside one layout: a list of past
 * searches and a tabbed pager of results. onCreate binds the views, scales their sizes, wires
 * listeners, fills the history list and requests search data, then starts in history mode.
 * Submitting text from the keyboard writes the trimmed key into the static searchCondition, saves
 * the text through the database helper and switches to result mode. There, each tab's page is
 * built by SearchPageFragment from its position. The back key returns from results to history or
 * closes the screen, and the search-row button reopens results or closes the screen.
 */
package com.bribeno.module.search.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.viewpagerindicator.TabPageIndicator;
import com.dorvetra.common.AppServices;
import com.dorvetra.migu.R;
import com.dorvetra.park.helper.DatabaseHelper;
import com.dorvetra.util.ViewUtils;
import com.bribeno.base.activity.BaseNormalActivity;
import com.bribeno.base.api.client.ApiClient;
import com.bribeno.module.search.api.SearchService;
import com.bribeno.module.search.adapter.SerachHistoryAdapter;
import com.bribeno.module.search.bean.SearchConditonBean;
import com.bribeno.module.search.fragment.SearchPageFragment;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.util.HashMap;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SearchActivity extends BaseNormalActivity implements
        android.widget.TextView.OnEditorActionListener {
    /**
     * Toolbar height in design units, multiplied by the vertical scale rather than uiScale. For
     * example, 110 × 1.2 = 132 px.
     */
    private static final int TITLE_HEIGHT_BASE = 110;
    @Bind(R.id.main_title_back)
    ImageView mIvBackicon;
    @Bind(R.id.et_search)
    EditText mEtSearch;
    @Bind(R.id.tv_search)
    TextView mTvSearch;
    @Bind(R.id.tb_toolbar2)
    Toolbar mTbToolbar;
    @Bind(R.id.tp_indicator)
    TabPageIndicator mTpIndicator;
    @Bind(R.id.se_pace_below)
    TextView mSePaceBelow;
    @Bind(R.id.vp_pager)
    ViewPager mVpPager;
    @Bind(R.id.search_history_list)
    RecyclerView listview;
    @Bind(R.id.iv_DeleteText)
    ImageView mIvDeleteText;
    @Bind(R.id.rlSearchFrameDelete)
    RelativeLayout mRlSearchFrameDelete;
    float uiScale;
    FragmentStatePagerAdapter pagerAdapter;
    SerachHistoryAdapter historyAdapter;
    /**
     * Maps a tab title to its result type, stored as a numeric string; read by getResType.
     */
    HashMap<String, String> keywordMap = new KeywordMap(this);
    /**
     * Tab titles in pager order; their count sets the number of pages.
     */
    private static final String[] tabTitles = new String[]{"全部", "互动绘本", "父母课堂", "亲子课堂", "听故事", "唱儿歌"};
    /**
     * 搜索结果页key
     */
    public static SearchConditonBean searchCondition = new SearchConditonBean();//搜索框内容
    private Boolean isResultShowing = false;// 已显示过搜索结果
    /**
     * Stays null when AppServices has no instance, and search records are then not saved.
     */
    DatabaseHelper databaseHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uiScale = AppServices.getUiScale(this);
        setContentView(R.layout.activity_search);
        // Must run before any bound field is used below; it fills every @Bind field or fails on a
        // missing view.
        ButterKnife.bind(this);
        // searchCondition is static and outlives the activity, so a key left from an earlier visit
        // is cleared here.
        searchCondition.reset();

        ViewUtils.initStatusBar(this);

        mTbToolbar.getLayoutParams().height = (int) (TITLE_HEIGHT_BASE * AppServices.getVerticalScale(this));
        mTbToolbar.setContentInsetsAbsolute(0, 0);
        setSupportActionBar(mTbToolbar);
        pagerAdapter = new SearchPagerAdapter(getSupportFragmentManager());
        // ViewPager raises a limit below 1 to 1, so neighbouring tabs are still created.
        mVpPager.setOffscreenPageLimit(0);
        mVpPager.setAdapter(pagerAdapter);
        mTpIndicator.setViewPager(mVpPager);
        applyScaledLayout();
        bindListeners();
        // 历史搜索列表
        listview.setLayoutManager(new LinearLayoutManager(this));
        historyAdapter = new SerachHistoryAdapter(this, new HistoryItemListener(this));
        listview.setAdapter(historyAdapter);
        AppServices appServices = AppServices.getInstance();
        databaseHelper = null;
        if (appServices != null) {
            databaseHelper = appServices.getDatabaseHelper();
        }
        // Requested after databaseHelper is set. The response arrives asynchronously through
        // SearchSubscriber.
        loadSearchData();
        // 显示历史搜索页
        showHistoryView();

        //设置EditText的图标大小(搜索框左侧搜索标志的大小)
        Drawable drawables[] = mEtSearch.getCompoundDrawables();
        // Index 0 is the left compound drawable, so the layout must give the field one. It is
        // sized to 41 scaled units square, e.g. 82 px at scale 2.
        drawables[0].setBounds(0, 0, (int) (41 * uiScale), (int) (41 * uiScale));
        mEtSearch.setCompoundDrawables(drawables[0], null, null, null);

    }

    @OnClick({R.id.tv_search})
    public void onClick() {
        mEtSearch.setText("");
        // When a result page has been shown before, the button reopens the results with a fresh
        // pager. Otherwise it hides the keyboard and closes the screen.
        if (isResultShowing) {
            showResultView();
        } else {
            AppServices.hideSoftInput(this);
            finish();
        }
    }

    public void loadSearchData() {
        // The request runs and is unsubscribed on the io scheduler. Its result is delivered on the
        // main thread so the subscriber can touch views.
        ApiClient.getInstance()
                .create(SearchService.class)
                .getSearchData()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SearchSubscriber(this));
    }

    @Override
    public String getPageName() {
        return "搜索页面";
    }

    public void applyScaledLayout() {
        // 按钮返回标志
        ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) mIvBackicon
                .getLayoutParams();
        // Sizes are design units scaled by uiScale. At 1.5, for example, the back icon is 90 px
        // square with a 60 px left margin.
        p.leftMargin = (int) (uiScale * 40.0f);
        p.height = (int) (uiScale * 60);
        p.width = (int) (uiScale * 60);
        // 搜索框内容删除框
        p = (ViewGroup.MarginLayoutParams) mRlSearchFrameDelete.getLayoutParams();
        p.width = (int) (926 * uiScale);
        p.height = (int) (72 * uiScale);
        p.rightMargin = (int) (uiScale * 40);
        p.leftMargin = (int) (uiScale * 40);
        // 具体搜索框
        p = (ViewGroup.MarginLayoutParams) mEtSearch
                .getLayoutParams();
        // 搜索字体的设置
        mTvSearch.setTextSize(TypedValue.COMPLEX_UNIT_PX, uiScale * 40.0f);
        mTvSearch.setPadding((int) (uiScale * 0.0f),
                (int) (uiScale * 30.0f), (int) (uiScale * 0.0f),
                (int) (uiScale * 30.0f));
        // tap的Pag的设置
        p = (ViewGroup.MarginLayoutParams) mTpIndicator.getLayoutParams();
        p.height = (int) (uiScale * 120);
        // 搜索框下边的空格
        p = (ViewGroup.MarginLayoutParams) mSePaceBelow.getLayoutParams();
        p.height = (int) (uiScale * 20);
        // 删除字体
        p = (ViewGroup.MarginLayoutParams) mIvDeleteText.getLayoutParams();
        p.height = (int) (uiScale * 90);
        p.width = (int) (uiScale * 90);

        //搜索框改为圆角
        int round_angle = (int) (8 * uiScale);
        int grey_line = ContextCompat.getColor(this, R.color.white);
        int grey_background = ContextCompat.getColor(this, R.color.white);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(grey_background);
        drawable.setCornerRadius(round_angle);
        // A stroke width of 0 draws no border, leaving a plain white rectangle with 8-unit rounded
        // corners.
        drawable.setStroke(0, grey_line);
        mRlSearchFrameDelete.setBackground(drawable);
    }

    /**
     * 显示历史搜索list
     */
    public void showHistoryView() {
        // History mode shows the delete icon, the search-row button and the history list, and
        // hides the back icon, tabs, spacer and pager. onKeyDown and onEditorAction test
        // listview's visibility to tell the two modes apart.
        mIvDeleteText.setVisibility(View.VISIBLE);
        mIvBackicon.setVisibility(View.GONE);
        ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) mEtSearch
                .getLayoutParams();
        p.height = (int) (72 * uiScale);
        mTvSearch.setVisibility(View.VISIBLE);
        listview.setVisibility(View.VISIBLE);
        mTpIndicator.setVisibility(View.GONE);
        mSePaceBelow.setVisibility(View.GONE);
        mVpPager.setVisibility(View.GONE);
    }

    /**
     * 显示搜索到的结果页
     */
    public void showResultView() {
        // Once set, onClick reopens the results instead of closing the screen.
        isResultShowing = true;
        mIvDeleteText.setVisibility(View.GONE);
        mIvBackicon.setVisibility(View.VISIBLE);

        // A new adapter is made on each switch, so the pager drops its old pages and builds fresh
        // fragments through getItem.
        pagerAdapter = new SearchPagerAdapter(getSupportFragmentManager());
        mVpPager.setOffscreenPageLimit(0);
        mVpPager.setAdapter(pagerAdapter);

        ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) mEtSearch.getLayoutParams();
        p.height = (int) (72 * uiScale);
        mTvSearch.setVisibility(View.GONE);
        listview.setVisibility(View.GONE);
        mTpIndicator.setVisibility(View.VISIBLE);
        mSePaceBelow.setVisibility(View.VISIBLE);
        mVpPager.setVisibility(View.VISIBLE);
    }

    /**
     * 返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In result mode (history list gone), back clears the text and returns to history; in
        // history mode it closes the screen. Both cases consume the event, while other keys return
        // false without reaching super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (listview.getVisibility() == View.GONE) {
                mEtSearch.setText("");
                if (listview != null) {
                    showHistoryView();
                }
            } else
                finish();
            return true;
        }
        return false;
    }

    /**
     * 输入法事件监听
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Four IME actions or a hardware Enter key count as a submit. Returning true for them
        // stops the editor from handling the action further.
        if (actionId == EditorInfo.IME_ACTION_SEND
                || actionId == EditorInfo.IME_ACTION_SEARCH
                || actionId == EditorInfo.IME_ACTION_UNSPECIFIED
                || actionId == EditorInfo.IME_ACTION_GO
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            if (mEtSearch.getText().toString().length() > 0) {
                String key = mEtSearch.getText().toString().trim();
                // Text made only of spaces, e.g. "   ", passes the length check above but trims to
                // nothing, so it is rejected and cleared.
                if (key.length() == 0) {
                    Toast.makeText(this, "请输入有效关键词", Toast.LENGTH_SHORT).show();
                    mEtSearch.setText("");
                } else {
                    // The untrimmed text is what gets saved to history, while the trimmed key
                    // drives the search.
                    String searchKey = mEtSearch.getText().toString();
                    AppServices.hideSoftInput(this);

                    // The condition is filled before showResultView builds a new adapter; result
                    // type 0 is set and the pager moves to the first tab.
                    searchCondition.reset();
                    searchCondition.setSearchKey(key);
                    searchCondition.setResType(0);
                    mVpPager.setCurrentItem(0);
                    if (listview.getVisibility() == View.VISIBLE) showResultView();
                    if (databaseHelper != null) databaseHelper.saveSearchRecord(searchKey);
                    // Refreshed after saving so the new record can appear in the history list.
                    historyAdapter.refresh();
                }
            } else {
                Toast.makeText(this, "请输入关键词", Toast.LENGTH_SHORT).show();
            }
            return true;
        }
        return false;
    }

    private void bindListeners() {
        mIvDeleteText.setOnClickListener(new DeleteClickListener(this));
        mIvBackicon.setOnClickListener(new BackClickListener(this));
        mEtSearch.setOnClickListener(new SearchClickListener(this));
        mEtSearch.setOnEditorActionListener(this);
        mTpIndicator.setOnTabReselectedListener(new TabReselectListener(this));
        mEtSearch.addTextChangedListener(new SearchTextWatcher(this));
        mTpIndicator.setOnPageChangeListener(new PageChangeListener(this));
    }

    /** The result type that the tab at this position searches. */
    public int getResType(int position) {
        // Looks up the tab's title in keywordMap and parses the stored string. A title with no
        // entry gives null, which Integer.parseInt rejects with NumberFormatException.
        return Integer.parseInt(keywordMap.get(String.valueOf(pagerAdapter.getPageTitle(position))));
    }

    /**
     * 页码适配
     */
    class SearchPagerAdapter extends FragmentStatePagerAdapter {

        public SearchPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each page is a new fragment given only its tab position.
            return SearchPageFragment.newInstance(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps the index in range; since getCount equals the title count, a valid
            // position maps to itself.
            return tabTitles[position % tabTitles.length];
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager discard and recreate every page whenever the adapter
            // reports a data change.
            return POSITION_NONE;
        }

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context with Calligraphy lets it apply custom fonts to views this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
