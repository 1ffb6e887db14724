/*
 * Shows the newest resources as a list grouped under date headers, fetched page by page from
 * NewestApi. loadData is the one entry point for the first load, reload from the error view,
 * pull-to-refresh, and load-more from a footer tap or from scrolling to the end. Its reply merges
 * results into items through mergeResult, advances the offset and sets, through setFooterLoading,
 * whether footer taps still load more. After setItems, the adapter holds this same items list, so
 * both share one list.
 */
package com.bribeno.module.newest.activity;

import rx.schedulers.Schedulers;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dorvetra.common.AppServices;
import com.dorvetra.migu.R;
import com.dorvetra.migu.util.ToastUtil;
import com.dorvetra.park.ui.LoadingUI;
import com.dorvetra.util.Logger;
import com.bribeno.base.activity.BaseNormalActivity;
import com.bribeno.base.api.client.ApiClient;
import com.bribeno.base.bean.ResponseListBean;
import com.bribeno.module.newest.adapter.NewestAdapter;
import com.bribeno.module.newest.api.NewestApi;
import com.bribeno.module.newest.bean.NewResultBean;
import com.bribeno.module.newest.bean.NewestBean;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.util.PtrLocalDisplay;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class NewestActivity extends BaseNormalActivity {

    @Bind(R.id.new_resource_listview)
    RecyclerView listview;
    @Bind(R.id.new_resource_swiperefreshlayout)
    PtrFrameLayout swiperefreshlayout;
    @Bind(R.id.new_resource_listview_rl)
    RelativeLayout listviewRl;
    /**
     * Scale factor from AppServices, given to the title bar and the adapter to size their views.
     */
    float density;
    /**
     * 初始编号
     */
    int page = 0;

    /**
     * Requested page size; a response with fewer than this many results disables
     * tap-to-load-more on the footer.
     */
    private final int pageSize = 10;
    /**
     * True only while a pull-to-refresh request runs, so its reply or error knows to close the
     * header.
     */
    boolean refreshing = false;
    /**
     * Set at the start of every request and cleared on completion or error; the scroll and footer
     * load-more paths do nothing while it is set.
     */
    boolean requesting = false;
    /**
     * Becomes true after a short or empty page; the adapter then has no load-more listener.
     */
    boolean footerLoading = false;//是否正在显示底部加载更多
    LoadingUI loadingUI;

    /**
     * Date-header rows, each followed by its resource rows, with later dates placed before earlier
     * ones by mergeResult.
     */
    ArrayList<NewestBean> items = new ArrayList<>();
    NewestAdapter adapter;
    /**
     * 加载更多点击回调
     */
    NewestAdapter.LoadMoreListener loadMoreListener = new NewestAdapter.LoadMoreListener() {
        @Override
        public void onLoadMore() {
            if (!requesting) {
                loadData(false, true);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_new_resource);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        density = AppServices.getScale(this);
        initView();
        // 加载首页数据
        loadData(false, false);
    }

    /**
     * 初始化界面
     */
    private void initView() {
        setupTitleBar(density,"最 新");

        // The overlay sits inside listviewRl, and its reload callback repeats the first load after
        // an error.
        loadingUI = LoadingUI.create(this, listviewRl, AppServices.getLoadingConfig(this), new LoadingUI.Callback() {
            @Override
            public void reload() {
                loadData(false, false);
            }
        });
        loadingUI.bringToFront();
        // The loading overlay covers the whole list area.
        RelativeLayout.LayoutParams ps = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        loadingUI.setLayoutParams(ps);
        // 初始化
        initList();
    }

    /**
     * 初始化列表数据
     */
    protected void initList() {
        adapter = new NewestAdapter(this, density, loadMoreListener);
        listview.setAdapter(adapter);
        listview.setLayoutManager(new LinearLayoutManager(this));
        listview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                //如果手指离开屏幕，停在滚动滚动状态。加载底部
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                    Logger.log("dev", "lastVisibleItemPosition = " + lastVisibleItemPosition);
                    // Fires once scrolling stops with the footer, at index getItemCount() - 1, as
                    // the last visible row; this path checks only requesting, not the adapter's
                    // listener.
                    if (lastVisibleItemPosition == adapter.getItemCount() - 1 && !requesting) {
                        loadData(false, true);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }
        });
        final PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(this);
        header.setPadding(0, PtrLocalDisplay.dp2px(15.0F), 0, 0);
        swiperefreshlayout.setHeaderView(header);
        swiperefreshlayout.addPtrUIHandler(header);
        swiperefreshlayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Pull-to-refresh passes noPtrView as true, so no overlay is shown and mergeResult
                // clears items before merging.
                loadData(true, false);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the list cannot scroll further up, that is,
                // when it is at the top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
    }

    /**
     * noPtrView marks pull-to-refresh and isLoadMore marks a next-page request; with both false
     * this is the first load or a reload, which shows the overlay and hides the list until a reply
     * comes.
     */
    private void loadData(final boolean noPtrView, final boolean isLoadMore) {
        // 点击底部加载更多时，不用处理界面
        requesting = true;
        if (isLoadMore) {
            // Both load-more triggers need the footer row to be laid out or tapped, so the footer
            // holder exists by the time this runs.
            adapter.getFooterHolder().showLoading(); // 开始显示加载更多
        } else {
            // Any request that is not load-more starts again from offset 0 and turns footer taps
            // back on.
            page = 0;
            refreshing = noPtrView;
            setFooterLoading(false);
            if (!noPtrView) {
                loadingUI.showLoading(null);
                listview.setVisibility(View.GONE);
            }
        }
        // The call runs on Schedulers.io(), and its callbacks run on the main thread, where they
        // change the fields and views.
        ApiClient.getInstance().create(NewestApi.class)
                .getNewestList(String.valueOf(page), String.valueOf(pageSize))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseListBean<NewResultBean>>() {
                    @Override
                    public void onCompleted() {
                        requesting = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.show(NewestActivity.this, e.getMessage() + "");
                        if (!isLoadMore) {
                            // refreshing is true only for pull-to-refresh, which completes the
                            // header instead of showing the error view.
                            if (refreshing) {
                                refreshing = false;
                                swiperefreshlayout.refreshComplete();
                            } else {
                                loadingUI.showError(null);
                            }
                        } else {
                            // A failed next page leaves items and page as they were, so the next
                            // load-more asks for the same offset again.
                            adapter.getFooterHolder().showMessage("网路异常，请稍后重试...");
                        }
                        requesting = false;
                    }

                    @Override
                    public void onNext(ResponseListBean<NewResultBean> result) {
                        if (refreshing) {
                            refreshing = false;
                            swiperefreshlayout.refreshComplete();
                        }
                        // A null result or one with fewer than pageSize entries is treated as the
                        // last page.
                        if (result == null || result.getResult() == null || result.getResult().size() < pageSize) {
                            // Example: with a page size of 10, a reply of 7 results removes the
                            // footer listener and a reply of 10 keeps it.
                            setFooterLoading(true);
                        } else {
                            setFooterLoading(false);
                        }
                        // mergeResult reads result.getResult() without a null check, so only a
                        // non-null result and list reach it.
                        if (result != null && result.getResult() != null) {
                            mergeResult(result, noPtrView, isLoadMore);
                            // The server reads start as an offset, so the next page starts after
                            // the resources received so far: 10 + 10 makes the third start 20.
                            page += result.getResult().size();
                        }
                        // This runs for every successful reply, even an empty one, so the list
                        // comes back into view and the overlay is hidden.
                        listview.setVisibility(View.VISIBLE);
                        loadingUI.hideLoading();
                    }
                });
    }

    /**
     * true means the last page has been reached: the adapter loses its listener, so footer taps
     * stop until a full page or a new first load sets it back.
     */
    private void setFooterLoading(boolean isLoading) {
        footerLoading = isLoading;
        if (footerLoading) {
            adapter.setLoadMoreListener(null);
        } else {
            adapter.setLoadMoreListener(loadMoreListener);
        }
    }

    /**
     * Adds each server result as a resource row under its yyyy-MM-dd header, creating the header
     * when needed, and skips a result whose non-empty orid matches a resource row met during the
     * scan. A new header goes before the first header with an earlier day, or else at the end.
     * Example: for [header day 3, A, B, header day 1, C], a day-3 result is inserted at index 3,
     * ending its group. A day-2 result reaches header day 1 at index 3, so its header goes to
     * index 3 and its row to index 4.
     */
    private synchronized void mergeResult(ResponseListBean<NewResultBean> result,
                                          boolean noPtrView, boolean isLoadMore) {
        //下拉刷新时，重置列表数据，不走刷新去加载数据
        if (noPtrView) {
            // Other first loads keep the existing rows and depend on the orid check to skip
            // results already shown.
            items.clear();
        }

        for (NewResultBean serverItem : result.getResult()) {


            int insertPosition, j;
            boolean hadInsert = false;
            // Both positions default to the end of the list: this is where a new group goes when
            // no earlier header exists, and where a row goes when its group is last.
            insertPosition = j = items.size();
            boolean timeFound = false;
            String formatDate = formatDate(serverItem.getModifyTime());
            for (int i = 0; i < items.size(); i++) {
                final NewestBean item = items.get(i);
                //查找时间区间
                if (!timeFound) {
                    // 38882: 日期分组项
                    if (item.getType() == 38882) {
                        if (item.getTime().equals(formatDate)) {
                            timeFound = true;
                        } else {
                            long savedDate = parseDate(item.getTime());
                            long currentDate = parseDate(formatDate);
                            // 如果新的时间区间更大
                            if (currentDate > savedDate) {
                                insertPosition = items.size();
                                // j is where the new header goes: just before this earlier-dated
                                // header.
                                j = i;
                                break;
                            }
                        }
                    }
                }
                //如果上面先找到新的区间时间，则直接到该区间，插入数据
                else {
                    // 38881: 资源项
                    if (item.getType() != 38881) {
                        // The first non-resource row after the matching header is the next header,
                        // which ends the group; the new row goes just before it.
                        insertPosition = i;
                        break;
                    }
                }

                // The orid check only covers rows scanned before the loop stops, and a result or
                // row with a null or empty orid never counts as a match.
                if (item.getType() == 38881
                        && serverItem.getOrid() != null
                        && !"".equals(serverItem.getOrid())
                        && item.getData().getOrid() != null
                        && !"".equals(item.getData().getOrid())
                        && serverItem.getOrid().equals(item.getData().getOrid())) {
                    hadInsert = true;
                    break;
                }
            }

            if (!hadInsert) {
                if (timeFound) {
                    NewestBean item = new NewestBean();
                    item.setType(38881);
                    item.setData(serverItem);
                    items.add(insertPosition, item);
                } else {
                    //插入新的一组时间
                    NewestBean dateBean = new NewestBean();
                    dateBean.setType(38882);
                    dateBean.setTime(formatDate);
                    items.add(j, dateBean);
                    NewestBean item = new NewestBean();
                    item.setType(38881);
                    item.setData(serverItem);
                    items.add(j+1, item);
                }
            }

        }

        // For load-more the adapter already holds this list, so notifying it is enough; other
        // loads pass the list in through setItems.
        if (isLoadMore) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.setItems(items);
        }
    }

    private String formatDate(long date) {
        // Formats epoch milliseconds as a day string in the default time zone; headers are matched
        // by this text.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String format = sdf.format(date);
        Log.i("dev", "title = " + format);
        return format;
    }

    private long parseDate(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date parse = sdf.parse(date);
            return parse.getTime();
        } catch (ParseException e) {
        }
        // A header date that cannot be parsed becomes 0, so it ranks as the epoch and sorts before
        // any later date.
        return 0l;
    }

    @Override
    public String getPageName() {
        return "最新列表界面";
    }
}
