/*
 * Shows one tab of search results. Loading starts only once the view exists and the tab is
 * visible. The first time both hold, lazyLoad writes the tab's resource type and offset 0 into the
 * static SearchActivity.searchCondition and calls search, which posts a loading message, sends the
 * condition as a query map to SearchService on the io scheduler, and passes the response to
 * SearchObserver on the main thread. loadNextPage sets the offset from the adapter's item count,
 * and loadMore sends the same query to LoadMoreObserver with footer messages instead. All loading,
 * error and footer changes go through FragmentHandler, which holds the fragment weakly.
 */
package com.bribeno.module.search.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dorvetra.common.AppServices;
import com.dorvetra.migu.R;
import com.dorvetra.park.ui.LoadingUI;
import com.bribeno.base.api.client.ApiClient;
import com.bribeno.base.bean.ResourceListBean;
import com.bribeno.module.search.api.SearchService;
import com.bribeno.module.search.activity.SearchActivity;
import com.bribeno.module.search.adapter.SearchResultAdapter;
import com.bribeno.module.search.bean.SearchConditonBean;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * One page of search results. It searches its own tab's type with the shared
 * SearchActivity.searchCondition the first time it is both created and visible.
 */
public class SearchPageFragment extends LazyFragment implements SearchResultAdapter.ItemClickListener {

    public static final String ARG_PAGE = "FRAG_PAGE";
    float density;
    private Context context;
    private int pageIndex ;
    private RecyclerView recyclerView;
    /**
     * True until lazyLoad issues the first search. After that, becoming visible again only
     * re-shows the list.
     */
    private Boolean firstLoad = true ;
    ViewHolder viewHolder;
    SearchResultAdapter adapter ;
    /**
     * Set at the end of onCreateView. Once loadingUI and viewHolder exist, lazyLoad and search can
     * touch them.
     */
    boolean viewCreated;
    boolean dataLoaded = false;
    protected LoadingUI loadingUI;
    List<ResourceListBean> resultList;

    /**
     * The no-argument Handler constructor binds to the looper of the thread that constructs the
     * fragment, so messages are handled on that thread after the current work returns, not
     * synchronously.
     */
    final FragmentHandler handler = new FragmentHandler(this);

    /**
     * Stores the page index in the arguments Bundle so it survives when the system recreates the
     * fragment.
     */
    public static SearchPageFragment newInstance(int page) {
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, page);

        SearchPageFragment fragment = new SearchPageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        density = AppServices.getDensity(getActivity());
        Bundle args = getArguments();
        // This assumes the fragment was built through newInstance. Otherwise getArguments returns
        // null and this line throws.
        pageIndex = args.getInt(ARG_PAGE);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,  ViewGroup container, Bundle savedState) {
        View root = inflater.inflate(R.layout.search_fragment_page, null);
        viewHolder = new ViewHolder(root);
        root.setTag(viewHolder);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) viewHolder.mIvLogo.getLayoutParams();
        // The logo size scales by screen density. For example, at density 2.0 it becomes 1246 by
        // 1384 pixels, cast down to int.
        layoutParams.height = (int) (623 * density);
        layoutParams.width = (int) (692 * density);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        setupRecyclerView();
        // LoadingUI draws inside loadingLayout and reports retries to LoadingRetryListener, which
        // holds this fragment.
        loadingUI = LoadingUI.create(getActivity(), viewHolder.loadingLayout, AppServices.getDisplayScale(getActivity()), new LoadingRetryListener(this));
        loadingUI.bringToFront();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        loadingUI.setLayoutParams(params);
        viewCreated = true;
        // Covers the case where the visible hint came before the view existed. Whichever of the
        // two happens second starts the first search.
        lazyLoad();
        return root;
    }

    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    public void lazyLoad() {
        // Needs both a created view and user visibility. Either missing makes the call a no-op, so
        // it is safe to call from both entry points.
        if( viewCreated && userVisible) {
            if (firstLoad) {
                // The page becomes visible before the pager reports it selected, so it sets its
                // own tab's type on the shared condition before searching.
                SearchActivity.searchCondition.setResType(((SearchActivity) getActivity()).getResType(pageIndex));
                // The shared condition may still hold another tab's paging offset, so a fresh
                // search starts at the first record.
                SearchActivity.searchCondition.setOffset(0);
                search(SearchActivity.searchCondition);
                firstLoad = false;
            }else {
                viewHolder.mRvRecycler.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedState) {
        super.onActivityCreated(savedState);
        context = getActivity();
    }

    public void search(SearchConditonBean searchConditon ) {
        // search can run before the view exists. Then loadingUI is still null, so the loading
        // message is skipped.
        if (viewCreated) {
            handler.obtainMessage(FragmentHandler.MSG_SHOW_LOADING, null).sendToTarget();
        }
        Map<String, String> map = new HashMap<>();
        map.put("resType", String.valueOf(searchConditon.getResType()));
        map.put("searchKey", searchConditon.getSearchKey());
        map.put("offset", String.valueOf(searchConditon.getOffset()));
        map.put("limit", String.valueOf(searchConditon.getLimit()));
        // orid is sent only when it is non-null and non-empty. Its empty default and reset()'s
        // null both leave the key out of the request.
        if(!(null == searchConditon.getOrid() || "".equals(searchConditon.getOrid()))) {
            map.put("orid", searchConditon.getOrid());
        }
        // The request and its unsubscribe run on the io scheduler. The result comes back on the
        // main thread, so SearchObserver can update views directly.
        ApiClient.getInstance().create(SearchService.class)
                .search(map)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SearchObserver(this));
    }

    public void loadMore(SearchConditonBean searchConditon) {
        // Marks a page request in flight. The handler then switches the adapter's footer to its
        // loading state.
        loading = true;
        handler.obtainMessage(FragmentHandler.MSG_LOAD_MORE_START, null).sendToTarget();
        Map<String, String> map = new HashMap<>();
        if(!(null == searchConditon.getOrid() || "".equals(searchConditon.getOrid()))) {
            map.put("orid", searchConditon.getOrid());
        }
        map.put("resType", String.valueOf(searchConditon.getResType()));
        map.put("searchKey", searchConditon.getSearchKey());
        map.put("offset", String.valueOf(searchConditon.getOffset()));
        map.put("limit", String.valueOf(searchConditon.getLimit()));
        ApiClient.getInstance().create(SearchService.class)
                .search(map)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadMoreObserver(this));
    }

    protected boolean loading = false;
    SearchResultAdapter.FooterListener itemListener = new FooterClickListener(this);
    public void loadNextPage(boolean reload, boolean clear) {
        // The next offset is the adapter's item count minus one. For example, 11 items give offset
        // 10 for the next page, with limit unchanged.
        SearchActivity.searchCondition.setOffset(adapter.getItemCount()-1);
        loadMore(SearchActivity.searchCondition);
    }

    protected void setupRecyclerView() {
        viewHolder.mRvRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        // Scroll events reach PageScrollListener, which holds this fragment. It is added each time
        // the view is created.
        viewHolder.mRvRecycler.addOnScrollListener(new PageScrollListener(this));
    }

    static class ViewHolder{
        @Bind(R.id.rv_recycler)
        RecyclerView mRvRecycler;
        @Bind(R.id.base_list_listview_rl)
        RelativeLayout loadingLayout;
        @Bind(R.id.rl_no_data)
        RelativeLayout mRlNodata;
        @Bind(R.id.iv_logo)
        ImageView mIvLogo ;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        public void setAdapter(SearchResultAdapter adapter) {
            mRvRecycler.setAdapter(adapter);
        }
    }

    /**
     * Turns message codes into view changes for the weakly held fragment. Codes 4 and 7 hit the
     * default branch and change nothing.
     */
    static class FragmentHandler extends Handler {
        protected final static int MSG_SHOW_LOADING = 1;
        protected final static int MSG_SHOW_ERROR = 2;
        protected final static int MSG_HIDE_LOADING = 3;
        protected final static int MSG_EXTRA_4 = 4;
        protected final static int MSG_LOAD_MORE_START =5;
        protected final static int MSG_LOAD_MORE_ERROR = 6;
        protected final static int MSG_EXTRA_7 = 7;
        private WeakReference<SearchPageFragment> fragmentRef;

        public FragmentHandler(SearchPageFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            // If the fragment has been garbage-collected, the message is dropped without touching
            // any views.
            SearchPageFragment fragment = fragmentRef.get();
            if (fragment == null) {
                super.handleMessage(msg);
                return;
            }
            switch (msg.what) {
                case MSG_SHOW_LOADING:
                    // While loading shows, the list is hidden. MSG_HIDE_LOADING makes it visible
                    // again.
                    fragment.loadingUI.showLoading(null);
                    fragment.viewHolder.mRvRecycler.setVisibility(View.GONE);
                    break;
                case MSG_SHOW_ERROR:
                    fragment.loadingUI.showError("网路异常，请稍后重试...");
                    break;
                case MSG_HIDE_LOADING:
                    fragment.loadingUI.hideLoading();
                    fragment.viewHolder.mRvRecycler.setVisibility(View.VISIBLE);
                    break;
                case MSG_LOAD_MORE_START:
                    // Uses the adapter's footer holder, so it needs adapter to be set before a
                    // load-more message arrives.
                    fragment.adapter.getFooterHolder().showLoading();
                    break;
                case MSG_LOAD_MORE_ERROR:
                    fragment.adapter.getFooterHolder().showText("网路异常，请稍后重试...");
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }
}
