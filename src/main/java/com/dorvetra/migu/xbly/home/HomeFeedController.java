/*
 * Drives a feed screen built on a vlayout RecyclerView with pull-to-refresh and load-more. It
 * shows an unexpired cached response first, then fetches either the home feed or a native page,
 * whose JSON result becomes a list of dynamic adapters. Responses pass through HomeDataCallback or
 * NativePageCallback into onDataLoaded and then showData, which switches between the list and the
 * empty/error view, writes the cache off the main thread and picks the paging adapter. Helper
 * listeners in this package read its package-private fields directly.
 */
package com.dorvetra.migu.xbly.home;

import android.app.Activity;
import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dorvetra.migu.xbly.base.AppExecutors;
import com.dorvetra.migu.xbly.home.api.HomeApi;
import com.dorvetra.migu.xbly.home.ui.LoadingUI;
import com.dorvetra.migu.xbly.module.dynamic.DynamicAdapterFactory;
import com.dorvetra.migu.xbly.module.dynamic.adapter.BannerAdapter;
import com.dorvetra.migu.xbly.module.dynamic.adapter.bottomlist.BaseBottomListAdapter;
import com.dorvetra.migu.xbly.module.dynamic.bean.DynamicBean;
import com.dorvetra.migu.xbly.module.net.bean.ResponseBean;
import com.dorvetra.migu.xbly.module.net.http.RxHttpUtils;
import com.dorvetra.migu.xbly.utils.ActivityUtils;
import com.dorvetra.migu.xbly.utils.CommonUtils;
import com.dorvetra.migu.xbly.utils.ToastUtil;

import java.util.ArrayList;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public class HomeFeedController {

    /**
     * NativePageCallback calls this with the page name when a native page response carries a
     * non-empty one.
     */
    public interface TitleListener {
        void onTitleChanged(String newTitle);
    }

    /**
     * onEmpty fires when the empty, error or loading view replaces the list; onContentShown fires
     * when parsed content is displayed.
     */
    public interface ContentStateListener {
        void onEmpty();

        void onContentShown();
    }

    /**
     * Appended to "Home" to form the cache key, and also sent as the request argument to both
     * APIs.
     */
    String cacheKeySuffix;
    Activity activity;
    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    RelativeLayout emptyView;
    ImageView backToTopButton;
    /**
     * Created in setupRecyclerView. An adapter count of zero is what onLoadError, showData and
     * NativePageCallback treat as "nothing displayed yet".
     */
    DelegateAdapter delegateAdapter;
    /**
     * Assigned only when the last adapter built by showData is a BaseBottomListAdapter. While it
     * is null, RefreshLoadCheck blocks load-more and SmartRefreshListener closes the footer at
     * once.
     */
    BaseBottomListAdapter bottomListAdapter;
    LoadingUI loadingUI;
    TitleListener titleListener;
    ContentStateListener contentStateListener;

    public void setAppBarLayout(AppBarLayout appBarLayout) {
        this.appBarLayout = appBarLayout;
    }

    /**
     * Optional; BackToTopClickListener expands it only after it has been set.
     */
    AppBarLayout appBarLayout;

    private boolean nativePageMode = false; // 如果为true，则使用native page的api

    public void setContentStateListener(ContentStateListener listener) {
        this.contentStateListener = listener;
    }

    public void setTitleListener(TitleListener listener) {
        this.titleListener = listener;
    }

    public HomeFeedController(Activity activity, String cacheKeySuffix, SmartRefreshLayout refreshLayout, RecyclerView recyclerView, RelativeLayout emptyView, ImageView backToTopButton) {
        this(activity, cacheKeySuffix, refreshLayout, recyclerView, emptyView, backToTopButton, false);
    }

    /**
     * Order matters here. setupRecyclerView creates delegateAdapter and hides the list before the
     * listeners that read them are attached. loadingUI is created last, so nothing may call
     * refresh before this constructor returns, because refresh uses loadingUI while the list is
     * hidden.
     */
    public HomeFeedController(Activity activity, String cacheKeySuffix, SmartRefreshLayout refreshLayout, RecyclerView recyclerView, RelativeLayout emptyView, ImageView backToTopButton, boolean nativeMode) {
        this.activity = activity;
        this.cacheKeySuffix = cacheKeySuffix;
        this.refreshLayout = refreshLayout;
        this.recyclerView = recyclerView;
        this.emptyView = emptyView;
        this.nativePageMode = nativeMode;
        this.backToTopButton = backToTopButton;

        setupRecyclerView(activity);
        setupRefresh();

        // 回到顶部
        this.backToTopButton.setVisibility(View.GONE);
        this.backToTopButton.setOnClickListener(new BackToTopClickListener(this, recyclerView));
        recyclerView.addOnScrollListener(new FeedScrollListener(this, activity));

        loadingUI = LoadingUI.create(activity, emptyView, new LoadingReloadListener(this)); // 创建无网络布局
    }

    /**
     * Draws an unexpired cached response at once, then always starts a network refresh, whether or
     * not the cache was used.
     */
    public void loadCache(Activity activity) {
        if (!ActivityUtils.isCacheExpired(activity, "Home" + cacheKeySuffix)) {
            ResponseBean<String> cachedBean = (ResponseBean<String>) ActivityUtils.readObject(activity, "Home" + cacheKeySuffix);
            if (cachedBean != null) {
                // Passing false skips showData's cache-equality check, which would otherwise
                // compare the cache with itself and return without drawing anything.
                showData(cachedBean, false);
            }
        }
        refresh();
    }

    private void fetchHomeData() {
        // The request runs on the io scheduler and delivers on the main thread, so
        // HomeDataCallback may touch views directly.
        RxHttpUtils.getInstance().createApi(HomeApi.class)
                .getHomeBottom(cacheKeySuffix)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HomeDataCallback(this));
    }

    private void fetchNativePage() {
        RxHttpUtils.getInstance().createApi(HomeApi.class)
                .getNativePage(cacheKeySuffix)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NativePageCallback(this));
    }

    /**
     * finishRefresh runs first, so the pull-to-refresh header is released even if showData returns
     * early on an unchanged result.
     */
    void onDataLoaded(ResponseBean<String> bean) {
        refreshLayout.finishRefresh();
        showData(bean, true);
    }

    /**
     * The error view replaces the screen only when nothing has been rendered yet. With content
     * already on screen, the message is shown as a toast and the old list stays visible.
     */
    void onLoadError(String message) {
        refreshLayout.finishRefresh();
        if (delegateAdapter.getAdaptersCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            loadingUI.showError(message);
            if (contentStateListener != null) {
                contentStateListener.onEmpty();
            }
        } else {
            ToastUtil.showToast(activity, message);
        }
    }

    /**
     * The loading view is shown only while the list is hidden, as on first load or after an empty
     * or error state, so a pull-to-refresh over content keeps the list visible. nativePageMode
     * then chooses which API to call.
     */
    final void refresh() {
        if (recyclerView.getVisibility() == View.GONE) {
            emptyView.setVisibility(View.VISIBLE);
            loadingUI.showLoading("");
        }

        if (nativePageMode) {
            fetchNativePage();
        } else {
            fetchHomeData();
        }
    }

    /**
     * With checkCache true, a response whose result string equals the unexpired cached one returns
     * early, so an unchanged feed is neither rebuilt nor rewritten. Any exception during that
     * comparison, such as a null cached result, falls through to a full rebuild.
     */
    private void showData(ResponseBean<String> bean, boolean checkCache) {
        if (checkCache && !ActivityUtils.isCacheExpired(activity, "Home" + cacheKeySuffix)) {
            ResponseBean<String> cachedBean = (ResponseBean<String>) ActivityUtils.readObject(activity, "Home" + cacheKeySuffix);
            if (cachedBean != null) {
                try {
                    if (cachedBean.getResult().equals(bean.getResult())) {
                        return;
                    }
                } catch (Exception e) {
                }
            }
        }

        ArrayList<DynamicBean> list = new ArrayList<>();
        // A result that fails isValid, or parses to nothing, skips the rebuild. Adapters already
        // on screen stay; the empty state below appears only if there are none.
        if (CommonUtils.isValid(bean.getResult())) {
            list = parseDynamicList(bean.getResult());
        }
        if (list != null && list.size() > 0) {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            if (contentStateListener != null) {
                contentStateListener.onContentShown();
            }

            // All adapters are replaced at once, in the order given by the flattened list, and the
            // last one is inspected below for paging.
            delegateAdapter.setAdapters(DynamicAdapterFactory.createAdapters(activity, DynamicAdapterFactory.flattenContent(list)));
            delegateAdapter.notifyDataSetChanged();

            // 异步写缓存
            AppExecutors.getInstance().diskIO().execute(new CacheWriteTask(this, bean));

            // 找到底部列表Adapter

            if (delegateAdapter.getAdaptersCount() > 0) {
                // Only the last adapter is considered as the load-more source; it gets a listener
                // that closes the refresh footer when its loading ends.
                DelegateAdapter.Adapter<?> adapter = (DelegateAdapter.Adapter<?>) delegateAdapter.findAdapterByIndex(delegateAdapter.getAdaptersCount() - 1);

                if (adapter instanceof BaseBottomListAdapter) {
                    bottomListAdapter = (BaseBottomListAdapter) adapter;
                    bottomListAdapter.setListener(new BottomListRefreshListener(this));
                }
            } else {
                bottomListAdapter = null;
            }
        }

        // Also reached when a response produced no items and nothing was shown before. In that
        // case the loading view turns into the empty state.
        if (delegateAdapter.getAdaptersCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            loadingUI.showEmpty();
            if (contentStateListener != null) {
                contentStateListener.onEmpty();
            }
        }
    }

    /**
     * Parses the string as a JSON array and maps each element to a DynamicBean with Gson. Any
     * failure, such as "{}" not being an array, yields an empty list, so the result is never null.
     * A two-element array yields two beans.
     */
    private ArrayList<DynamicBean> parseDynamicList(String result) {
        ArrayList<DynamicBean> list;
        // 解析
        try {
            JsonArray resultJson = new JsonParser().parse(result).getAsJsonArray();
            Gson gson = new Gson();
            list = new ArrayList<>();
            for (JsonElement item : resultJson) {
                DynamicBean dynamic = gson.fromJson(item, DynamicBean.class);
                list.add(dynamic);
            }
        } catch (Exception e) {
            list = new ArrayList<>();
        }
        return list;
    }

    private void setupRefresh() {
        refreshLayout.setEnableOverScrollBounce(false);
        // Load-more may start even when the items do not fill the screen, but auto load-more is
        // off, so it starts only from a user pull.
        refreshLayout.setEnableLoadmoreWhenContentNotFull(true);
        refreshLayout.setEnableAutoLoadmore(false);
        refreshLayout.setEnableScrollContentWhenLoaded(false);
        refreshLayout.setEnableHeaderTranslationContent(true);
        // Content is not scrollable while refreshing. RefreshLoadCheck, set below, allows refresh
        // only when the list is visible and at its top.
        refreshLayout.setDisableContentWhenRefresh(true);
        refreshLayout.setOnRefreshLoadmoreListener(new SmartRefreshListener(this));
        refreshLayout.setScrollBoundaryDecider(new RefreshLoadCheck(this));
    }

    /**
     * The list starts hidden so that refresh shows the loading view until data arrives. The
     * RecycledViewPool is taken from DynamicAdapterFactory.
     */
    private void setupRecyclerView(Context ctx) {
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(ctx);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setVisibility(View.GONE);
        recyclerView.setRecycledViewPool(DynamicAdapterFactory.getRecycledViewPool());
        delegateAdapter = new DelegateAdapter(layoutManager, true);
        recyclerView.setAdapter(delegateAdapter);
    }

    /**
     * Returns true when the last completely visible position plus one equals the item count. For
     * example, with 20 items and index 19 fully shown, 19 + 1 = 20. With no completely visible
     * item and an empty adapter, -1 + 1 = 0 also matches. Any exception returns false.
     */
    public boolean isAtBottom() {
        try {
            VirtualLayoutManager layoutManager = (VirtualLayoutManager) recyclerView.getLayoutManager();
            int lastItemPosition = layoutManager.findLastCompletelyVisibleItemPosition() + 1;
            if (lastItemPosition == delegateAdapter.getItemCount()) {
                return true;
            }

        } catch (Exception e) {

        }
        return false;

    }

    /**
     * Returns at once when there is no adapter or it is empty. Exceptions from each lookup or
     * banner call are swallowed per iteration, so the loop always finishes.
     */
    public void pauseAdapters() {
        if (delegateAdapter == null || delegateAdapter.getAdaptersCount() <= 0) return;
        for (int i = 0; i < delegateAdapter.getAdaptersCount(); i++) {
            try {
                DelegateAdapter.Adapter adapter = delegateAdapter.findAdapterByPosition(i).second;

                if (adapter instanceof BannerAdapter) {
                    ((BannerAdapter) adapter).startAutoPlay();
                }
            } catch (Exception e) {
                // Ignore
            }
        }
    }

    /**
     * Uses the same guard and per-iteration exception handling as pauseAdapters, applied to each
     * BannerAdapter found.
     */
    public void resumeAdapters() {
        if (delegateAdapter == null || delegateAdapter.getAdaptersCount() <= 0) return;
        for (int i = 0; i < delegateAdapter.getAdaptersCount(); i++) {
            try {
                DelegateAdapter.Adapter adapter = delegateAdapter.findAdapterByPosition(i).second;

                if (adapter instanceof BannerAdapter) {
                    ((BannerAdapter) adapter).stopAutoPlay();
                }
            } catch (Exception e) {
                // Ignore
            }
        }
    }
}
