/*
 * Builds the 看 tab: it inflates the coordinator layout, sets up a top bar titled "看" with a search
 * icon, and shows an eye-care icon in the user-icon slot. Taps on either search control open
 * SearchActivity, and a tap on the eye-care icon goes to onEyecareClick. A HomeFeedController
 * tagged "watch" runs the feed list and is given the app bar. The app-bar offset listener and the
 * content-state listener each receive this controller.
 */
package com.dorvetra.migu.xbly.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qmuiteam.qmui.widget.QMUICollapsingTopBarLayout;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dorvetra.migu.R;
import com.dorvetra.migu.xbly.HomeActivity;
import com.dorvetra.migu.xbly.bitmap.BitmapHelper;
import com.dorvetra.migu.xbly.module.database.table.UserInfo;
import com.dorvetra.migu.xbly.module.search.activity.SearchActivity;
import com.dorvetra.migu.xbly.utils.CommonUtils;

/**
 * 看
 *
 */

public class HomeSeeController extends HomeController implements View.OnClickListener{
    /**
     * These fields are null until ButterKnife.bind runs right after inflation in the constructor.
     */
    @BindView(R.id.fragment_home_user_icon)
    ImageView fragmentHomeUserIcon;
    @BindView(R.id.topbar)
    QMUITopBar topbar;
    @BindView(R.id.fragment_home_search_rl)
    RelativeLayout fragmentHomeSearchRl;
    @BindView(R.id.coordinator_content_rl)
    RelativeLayout coordinatorContentRl;
    @BindView(R.id.collapsing_topbar_layout)
    QMUICollapsingTopBarLayout collapsingTopbarLayout;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.search_button)
    QMUIRoundButton searchButton;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.appBarLayout)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.load_parent)
    RelativeLayout loadParent;
    @BindView(R.id.to_top)
    ImageView toTop;

    /*公共调用*/
    public final HomeFeedController listHelper;

    public HomeSeeController(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.fragment_coordinator, this);
        ButterKnife.bind(this);
        // The top bar is set up before the listeners are wired; searchIcon, which is not bound in
        // this class, is registered only after initSearchIcon has run on the top bar.
        setupTopBar(context);
        // The user-icon view is reused as the eye-care toggle: it gets the love_eye drawable and
        // is passed to initEyecareIcon.
        fragmentHomeUserIcon.setImageDrawable(BitmapHelper.loadDrawable(context,R.drawable.love_eye));
        initEyecareIcon(fragmentHomeUserIcon);
        mAppBarLayout.addOnOffsetChangedListener(new SeeAppBarStateListener(this));
        searchButton.setOnClickListener(this);
        searchIcon.setOnClickListener(this);
        fragmentHomeUserIcon.setOnClickListener(this);
        // The context is cast to Activity, so a non-Activity context makes construction throw
        // ClassCastException.
        listHelper = new HomeFeedController((Activity) context,"watch", refreshLayout, recyclerview,loadParent,toTop);
        listHelper.setAppBarLayout(mAppBarLayout);
        listHelper.setContentStateListener(new HomeSeeCollapseListener(this));
    }

    private void setupTopBar(Context context) {
        // The collapsing layout's own title is turned off, and tvTitle shows the bold "看" heading
        // instead.
        collapsingTopbarLayout.setTitleEnabled(false);
        tvTitle.setText("看");
        CommonUtils.setBold(tvTitle);
        initSearchIcon(context,topbar);
    }

    @Override
    protected String getPageTitle() {
        return "看";
    }

    @Override
    protected void updateUserInfo(UserInfo info) {
        bindUserInfo(info);
    }

    @Override
    protected void applyTheme() {
        // Theming recolours only the title, the top bar and the collapsing layout through the
        // shared applyThemeColors.
        super.applyThemeColors(tvTitle,topbar,collapsingTopbarLayout);
    }

    private void bindUserInfo(UserInfo info) {

    }

    @Override
    public void onClick(View v) {
        // Clicks are dispatched by view id, and the search icon and the search button fall through
        // to the same case.
        switch (v.getId()){
            case R.id.topbar_right_search_icon://搜索
            case R.id.search_button://搜索
                v.getContext().startActivity(new Intent(v.getContext(), SearchActivity.class));
                break;

            case R.id.fragment_home_user_icon://眼保护
                onEyecareClick();
                break;
        }
    }
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (listHelper != null) {
            listHelper.pauseAdapters();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (listHelper != null) {
            listHelper.resumeAdapters();
        }
        super.onDetachedFromWindow();
    }

    public void toggleEyecare() {
        if (listHelper != null) {
            listHelper.pauseAdapters();
        }
    }

    public void pauseRefresh() {
        if (listHelper != null) {
            listHelper.resumeAdapters();
        }
    }

    @Override
    protected HomeActivity.TabType getTabType() {
        return HomeActivity.TabType.SEE;
    }
}
