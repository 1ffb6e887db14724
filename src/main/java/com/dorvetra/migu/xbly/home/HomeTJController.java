/*
 * Drives the recommendation tab: a RecyclerView laid out by vlayout, with one DelegateAdapter
 * holding the feed adapters plus at most one tip adapter group. refresh() shows a cached page for
 * the current page number when the cache has not expired, then always asks HomeApi for page 1 on
 * an io thread and hands the result to HomeTJLoadCallback on the main thread. flattenResult turns
 * each TJBean group into a title bean followed by its models, and DynamicAdapterFactory turns that
 * list into adapters. refreshAdapters keeps the login or baby-profile tip at the head of the list,
 * at index 1 when the feed has a TOP group. Refresh, load-more, scroll and click handling live in
 * HomeTJ* listener classes that are handed this controller.
 */
package com.dorvetra.migu.xbly.home;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dorvetra.migu.R;
import com.dorvetra.migu.xbly.HomeActivity;
import com.dorvetra.migu.xbly.bitmap.BitmapHelper;
import com.dorvetra.migu.xbly.home.api.HomeApi;
import com.dorvetra.migu.xbly.home.ui.LoadingUI;
import com.dorvetra.migu.xbly.module.database.table.UserInfo;
import com.dorvetra.migu.xbly.module.dynamic.DynamicAdapterFactory;
import com.dorvetra.migu.xbly.module.dynamic.adapter.BigImageNormalAdapter;
import com.dorvetra.migu.xbly.module.dynamic.bean.TJBean;
import com.dorvetra.migu.xbly.module.dynamic.bean.TitleAdapterBean;
import com.dorvetra.migu.xbly.module.net.http.RxHttpUtils;
import com.dorvetra.migu.xbly.module.user.UserManager;
import com.dorvetra.migu.xbly.utils.ActivityUtils;
import com.dorvetra.migu.xbly.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public class HomeTJController extends HomeController {
    /**
     * These views are filled by ButterKnife.bind in the constructor and stay null until then.
     */
    @BindView(R.id.tj_recyclerview) RecyclerView recyclerView;
    @BindView(R.id.refreshLayout) SmartRefreshLayout refreshLayout;
    @BindView(R.id.load_parent) RelativeLayout loadParent;
    @BindView(R.id.view) View view;
    @BindView(R.id.user) ImageView userView;
    @BindView(R.id.to_top) ImageView toTop;

    DelegateAdapter delegateAdapter;
    /**
     * Its size decides whether fetchData shows the loading overlay, and it is the base that
     * assignBigImagePositions numbers from.
     */
    List<DelegateAdapter.Adapter> contentAdapters = new ArrayList<>();
    /**
     * This list is removed from delegateAdapter before each rebuild, so it must always be the
     * exact list that was last added.
     */
    List<DelegateAdapter.Adapter> tipAdapters = new ArrayList<>();
    /**
     * page and loadFinished go back to 1 and false on every fetch that is not a reload; hasTop is
     * set by flattenResult and read when tips are placed.
     */
    int pageSize = 7; int page = 1; boolean hasTop = false; boolean loadFinished=false;
    Activity activity; LoadingUI loadingUI; boolean refreshing;

    /**
     * The cache key includes the page, e.g. page 1 reads "HomeTj1"; a cache hit fills the list at
     * once, but the network fetch still runs afterwards.
     */
    public void refresh() {
        if(!ActivityUtils.isCacheExpired(activity, "HomeTj" + page)){
            TJBean tjBean = (TJBean) ActivityUtils.readCache(activity, "HomeTj" + page);
            if (tjBean != null) {
                contentAdapters = DynamicAdapterFactory.createBigImageAdapters(getContext(), flattenResult(tjBean));
                delegateAdapter.addAdapters(contentAdapters);
                delegateAdapter.notifyDataSetChanged();
                // Passing null makes refreshAdapters fall back to the user held in UserManager's
                // live data.
                refreshAdapters(null);
            }
        }
        fetchData(false, false);
    }

    @Override protected HomeActivity.TabType getTabType() { return HomeActivity.TabType.TJ; }
    @Override protected String getPageTitle() { return "推荐";}
    @Override protected void updateUserInfo(UserInfo userInfo) { refreshAdapters(userInfo); }
    @Override protected void applyTheme() {
    }

    /**
     * The context is cast to Activity, so it must be one; the layout is inflated into this view
     * before binding, and binding must come before anything touches the fields.
     */
    public HomeTJController(Context context) {
        super(context);
        activity = (Activity)context;
        LayoutInflater.from(context).inflate(R.layout.fragment_tj, this);
        ButterKnife.bind(this);

        setupRecyclerView(context);

        userView.setImageDrawable(BitmapHelper.loadDrawable(context, R.drawable.love_eye));
        initEyecareIcon(userView);
        userView.setOnClickListener(new HomeTJRetryClickListener(this));

        toTop.setOnClickListener(new HomeTJScrollToTopListener(this));

        refreshLayout.setEnableOverScrollBounce(false);
        refreshLayout.setEnableLoadmoreWhenContentNotFull(true);
        refreshLayout.setEnableAutoLoadmore(true);
        refreshLayout.setEnableScrollContentWhenLoaded(true);
        refreshLayout.setEnableHeaderTranslationContent(true);
        refreshLayout.setDisableContentWhenRefresh(true);
        refreshLayout.setOnRefreshLoadmoreListener(new HomeTJRefreshLoadListener(this));
        refreshLayout.setScrollBoundaryDecider(new HomeTJRefreshChecker(this));

        loadingUI = LoadingUI.create(activity, loadParent, new HomeTJReloadListener(this));

        recyclerView.addOnScrollListener(new HomeTJScrollListener(this));
    }

    /**
     * The RecycledViewPool is shared through DynamicAdapterFactory, so views can be reused across
     * lists built by that factory.
     */
    private void setupRecyclerView(Context context) {
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setRecycledViewPool(DynamicAdapterFactory.getRecycledViewPool());

        delegateAdapter = new DelegateAdapter(layoutManager, true);
        recyclerView.setAdapter(delegateAdapter);
    }

    /**
     * If no user is given or found, or if delegateAdapter does not exist yet, nothing changes;
     * otherwise the old tips are removed, rebuilt, and reinserted.
     */
    final void refreshAdapters(UserInfo userInfo) {
        if(userInfo == null) userInfo = UserManager.getInstance().getUserLiveData().getValue();
        if(userInfo == null || null == delegateAdapter) return;
        delegateAdapter.removeAdapters(tipAdapters);
        buildTipAdapters(userInfo);
        if (tipAdapters.size() > 0) {
            // With a "TOP" section the tip goes right below its title
            if (hasTop) delegateAdapter.addAdapters(1, tipAdapters);
            else delegateAdapter.addAdapters(0, tipAdapters);
        }
        delegateAdapter.notifyDataSetChanged();
    }

    /**
     * Yields at most one tip: a login prompt when logged out, a baby-info prompt when logged in
     * with isUserInfoPoint false, otherwise an empty list, so no tip is inserted.
     */
    private List<DelegateAdapter.Adapter> buildTipAdapters(UserInfo userInfo) {
        tipAdapters.clear();
        if (!UserManager.getInstance().isLoggedIn()) {
            setTipItem("账号未登录","登录账号,进行更多个性化设置","xbmg://login");
        } else if (!userInfo.isUserInfoPoint()) {
            setTipItem("设置宝宝信息","为您的宝宝精准推荐绘本和故事","xbmg://profile");
        }
        return tipAdapters;
    }

    private void setTipItem(String name,String brief,String ref) {
        ArrayList<Object> dataList = new ArrayList<>();
        // Without a TOP group the tip brings its own "推荐" title (type 8003) at index 0; with one,
        // it sits under the feed's own title.
        if (!hasTop) dataList.add(new TitleAdapterBean(8003, "推荐"));
        TJBean.ResultBean.ModelBean modelBean = new TJBean.ResultBean.ModelBean();
        modelBean.setStyle("client"); modelBean.setSubtitle("系统"); modelBean.setName(name);
        modelBean.setBrief(brief); modelBean.setLinkType("link"); modelBean.setLinkValue(ref);
        dataList.add(modelBean);
        // This assigns the factory's new list, so tipAdapters no longer points to the list that
        // was cleared above.
        tipAdapters = DynamicAdapterFactory.createBigImageAdapters(getContext(), dataList);
    }

    /**
     * Mutates the bean: a "TOP" time becomes "推荐" and sets hasTop. Example: groups [TOP: a, b] and
     * [T2: c] flatten to [title 推荐, a, b, title T2, c]. Groups whose time CommonUtils.isValid
     * rejects add no title, and null models are skipped.
     */
    ArrayList<Object> flattenResult(TJBean tjBean) {
        ArrayList<Object> dataList = new ArrayList<>();
        for (int i = 0; i < tjBean.getResult().size(); i++) {
            TJBean.ResultBean resultBean = tjBean.getResult().get(i);
            if (CommonUtils.isValid(resultBean.getTime())) {
                if (resultBean.getTime().equals("TOP")) {
                    resultBean.setTime("推荐");
                    hasTop = true;
                }
                dataList.add(new TitleAdapterBean(8003, resultBean.getTime()));
            }
            if (resultBean.getModel() != null) {
                for (int j = 0; j < resultBean.getModel().size(); j++) {
                    if (resultBean.getModel().get(j) != null) dataList.add(resultBean.getModel().get(j));
                }
            }
        }
        return dataList;
    }

    /**
     * The overlay only shows a loader while no feed adapters exist, so a refresh over existing
     * content stays invisible. A reload keeps the current page number, and anything else restarts
     * at page 1.
     */
    void fetchData(boolean isRefresh, boolean isReload) {
        if(contentAdapters!=null && contentAdapters.size()>0) {
            loadParent.setVisibility(View.GONE);
        } else {
            loadParent.setVisibility(View.VISIBLE);
            loadingUI.showLoading("");
        }

        if(!isReload) { page=1; loadFinished=false; }
        RxHttpUtils.getInstance().createApi(HomeApi.class)
                .getHome(String.valueOf(page), String.valueOf(pageSize)).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HomeTJLoadCallback(this, isRefresh, isReload));
    }

    /**
     * Numbers only BigImageNormalAdapter instances, counting up from contentAdapters.size() + 1.
     * Example: 4 existing adapters and new [big, title, big] gives 5 and 6.
     */
    void assignBigImagePositions(List<DelegateAdapter.Adapter> adapters) {
        int pos = contentAdapters.size() + 1;
        for (DelegateAdapter.Adapter adapter : adapters) {
            if (adapter instanceof BigImageNormalAdapter) {
                ((BigImageNormalAdapter) adapter).setModelPosition(pos);
                pos += 1;
            }
        }
    }

    /**
     * At the bottom means it cannot scroll down, or the last fully visible position is the final
     * item (index 19 of 20 items); any exception from the cast or lookup counts as not at the
     * bottom.
     */
    public boolean isAtBottom() {
        if (!recyclerView.canScrollVertically(1)) return true;
        try { if (1 + ((VirtualLayoutManager)recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition() == delegateAdapter.getItemCount()) return true;}
        catch (Exception ignored){}
        return false;
    }
}
