/*
 * Listen tab: inflates the coordinator layout into this frame, binds its views, and wires the top
 * bar, the eye-care icon and the search entry points. The feed is handed to a HomeFeedController
 * built over the bound refresh layout, list, loading container and back-to-top button; that
 * controller also receives the app bar and a collapse listener. Clicks on either search view open
 * SearchActivity, and clicks on the icon toggle eye care through the base class. Window attach and
 * detach, and page show and hide, are passed on to the feed controller's adapters.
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

public class HomeListenController extends HomeController implements View.OnClickListener {
    /**
     * Created last in the constructor, after every view it receives has been bound.
     */
    public final HomeFeedController listController;

    @BindView(R.id.topbar)
    QMUITopBar topbar;
    @BindView(R.id.collapsing_topbar_layout)
    QMUICollapsingTopBarLayout collapsingTopbarLayout;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.fragment_home_user_icon)
    ImageView fragmentHomeUserIcon;
    @BindView(R.id.fragment_home_search_rl)
    RelativeLayout fragmentHomeSearchRl;
    @BindView(R.id.coordinator_content_rl)
    RelativeLayout coordinatorContentRl;
    @BindView(R.id.appBarLayout)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.search_button)
    QMUIRoundButton searchButton;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.load_parent)
    RelativeLayout loadParent;
    @BindView(R.id.to_top)
    ImageView toTop;

    public HomeListenController(Context context) {
        super(context);
        // Inflation must come before ButterKnife.bind, which looks the annotated ids up among the
        // inflated children and throws if any is missing.
        LayoutInflater.from(context).inflate(R.layout.fragment_coordinator, this);
        ButterKnife.bind(this);
        // Must run before the click listeners below, because initSearchIcon inside it creates
        // searchIcon.
        setupTopBar(context);
        // Gives the icon a starting image before initEyecareIcon runs; on low-memory devices that
        // method changes it only when the stored preference is on.
        fragmentHomeUserIcon.setImageDrawable(BitmapHelper.loadDrawable(context,R.drawable.love_eye));
        initEyecareIcon(fragmentHomeUserIcon);
        mAppBarLayout.addOnOffsetChangedListener(new ListenStateListener(this));
        searchButton.setOnClickListener(this);
        searchIcon.setOnClickListener(this);
        fragmentHomeUserIcon.setOnClickListener(this);
        // The cast requires an Activity context; any other Context throws ClassCastException here.
        listController = new HomeFeedController((Activity) context,"listen",refreshLayout,recyclerview,loadParent,toTop);
        listController.setAppBarLayout(mAppBarLayout);
        listController.setContentStateListener(new HomeListenCollapseListener(this));
    }

    private void setupTopBar(Context context) {
        collapsingTopbarLayout.setTitleEnabled(false);
        tvTitle.setText("听");
        CommonUtils.setBold(tvTitle);
        initSearchIcon(context,topbar);
    }

    @Override
    protected String getPageTitle(){
        return "听";
    }
    @Override
    protected void updateUserInfo(UserInfo info) {
        refreshUser(info);
    }
    private void refreshUser(UserInfo info) {
    }

    @Override
    protected void applyTheme() {
        super.applyThemeColors(tvTitle,topbar,collapsingTopbarLayout);
    }

    @Override
    public void onClick(View v) {
        // Both the top-bar icon, registered as topbar_right_search_icon by initSearchIcon, and the
        // round search button open search.
        switch (v.getId()) {
            case R.id.topbar_right_search_icon:
            case R.id.search_button:
                v.getContext().startActivity(new Intent(v.getContext(), SearchActivity.class));
                break;
            case R.id.fragment_home_user_icon:
                onEyecareClick();
                break;
        }
    }

    /**
     * Attaching calls pauseAdapters and detaching calls resumeAdapters, the same pairing as
     * onPageShow and onPageHide below.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (listController != null) {
            listController.pauseAdapters();
        }
    }
    @Override
    protected void onDetachedFromWindow() {
        if (listController != null) {
            listController.resumeAdapters();
        }
        // The adapters are handled before the superclass detach runs.
        super.onDetachedFromWindow();
    }

    public void onPageShow() {
        if (listController!=null){
            listController.pauseAdapters();
        }
    }

    public void onPageHide() {
        if (listController!=null){
            listController.resumeAdapters();
        }
    }

    @Override
    protected HomeActivity.TabType getTabType() {
        return HomeActivity.TabType.LISTEN;
    }
}
