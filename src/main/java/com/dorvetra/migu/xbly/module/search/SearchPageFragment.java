/*
 * Shows search results for a keyword, either across all resource types or limited to one type, and
 * loads further pages when the user pulls up at the bottom. createView reads the type and keyword
 * from the host activity's intent, binds the views and wires the results controller, refresh
 * layout and loading UI. It then runs the first search if a keyword was given. requestSearch and
 * loadMore build a query map from the shared searchCondition, send it through SearchApi on an IO
 * thread and receive the reply on the main thread in separate callbacks. buildItems and
 * toAdapterBean turn a SearchBean reply into a flat list of title and result items.
 */
package com.dorvetra.migu.xbly.module.search;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dorvetra.migu.R;
import com.dorvetra.migu.xbly.base.BaseFragment;
import com.dorvetra.migu.xbly.home.ui.LoadingUI;
import com.dorvetra.migu.xbly.module.dynamic.bean.TitleAdapterBean;
import com.dorvetra.migu.xbly.module.net.http.RxHttpUtils;
import com.dorvetra.migu.xbly.module.resource.ResourceType;
import com.dorvetra.migu.xbly.module.search.api.SearchApi;
import com.dorvetra.migu.xbly.module.search.bean.SearchAdapterBean;
import com.dorvetra.migu.xbly.module.search.bean.SearchBean;
import com.dorvetra.migu.xbly.module.search.bean.SearchConditionBean;
import com.dorvetra.migu.xbly.module.search.bean.SearchHitBean;
import com.dorvetra.migu.xbly.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SearchPageFragment extends BaseFragment {

    public static final String TAG = "DorveTra_SearchFragment";
    /**
     * Shared query state that search and applyInitialSearch reset and that both request methods
     * read for keyword, offset and size.
     */
    public SearchConditionBean searchCondition = new SearchConditionBean();
    LoadingUI loadingUI;
    @BindView(R.id.search_recycler)
    RecyclerView searchRecycler;
    SearchResultsController adapter;
    private String resType;
    private String searchKey;

    @BindView(R.id.img_nodata)
    ImageView imgNodata;
    @BindView(R.id.load_message)
    TextView loadMessage;
    @BindView(R.id.button)
    TextView button;
    @BindView(R.id.search_load_rl)
    RelativeLayout searchLoadRl;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.mainLayout)
    RelativeLayout mainLayout;

    @Override
    protected View createView() {
        Intent intent = getActivity().getIntent();
        // Both extras are optional; a missing extra leaves its field null.
        if(intent.hasExtra("SearchSecActivity.INTENT_TYPE")){
            resType = intent.getStringExtra("SearchSecActivity.INTENT_TYPE");
        }
        if(intent.hasExtra("SearchSecActivity.INTENT_KEY")){
            searchKey = intent.getStringExtra("SearchSecActivity.INTENT_KEY");
        }
        // hasResType ends up true only when no valid type was passed. True means an all-type
        // search with a title row for each group; false means a search limited to resType.
        if(CommonUtils.isValid(resType)){
            hasResType=false;
        }else{
            hasResType=true;
        }
        // The layout is inflated without a parent. Views must be bound here, before the
        // controller, listeners and loading UI below use them.
        RelativeLayout view = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.search_fragment, null);
        ButterKnife.bind(this, view);

        adapter = new SearchResultsController(context, searchRecycler,
                new SearchTitleClickListener(this), new FeedbackBottomClickListener(this));

        button.setOnClickListener(new FeedbackViewClickListener(this));

        // Setup refresh listener which triggers new data loading
        refreshLayout.setEnableRefresh(false);
        // Pull-down refresh is turned off, so only pulling up triggers LoadMoreListener. It can
        // fire even when the results do not fill the screen.
        refreshLayout.setEnableLoadmoreWhenContentNotFull(true);
        refreshLayout.setEnableScrollContentWhenLoaded(true);
        refreshLayout.setEnableHeaderTranslationContent(true);
        refreshLayout.setDisableContentWhenRefresh(true);
        refreshLayout.setOnLoadmoreListener(new LoadMoreListener(this));
        refreshLayout.setScrollBoundaryDecider(new SearchScrollBoundary(this));

        // This must come after binding, because it is given mainLayout. It must also exist before
        // applyInitialSearch, since requestSearch calls showLoading on it.
        loadingUI = LoadingUI.create(getActivity(), mainLayout, new ReloadListener(this));

        applyInitialSearch();

        return view;
    }

    /**
     * Returns true when the list cannot scroll further down, or when the last fully visible
     * position is the adapter's last item. For example, with 10 items a last visible position of 9
     * gives 9 + 1 == 10. Any exception in the second check, such as a cast failure for another
     * layout manager, counts as not at the bottom.
     */
    public boolean isAtBottom() {
        if (!searchRecycler.canScrollVertically(1)) {
            return true;
        }
        try {
            VirtualLayoutManager layoutManager = (VirtualLayoutManager) searchRecycler.getLayoutManager();
            if (layoutManager.findLastCompletelyVisibleItemPosition() + 1 == adapter.adapter.getItemCount()) {
                return true;
            }
        } catch (Exception ignored) {

        }
        return false;
    }

    /**
     * 执行第一次搜索
     */
    private void applyInitialSearch() {
        // Starts from a fresh condition. Without a valid keyword from the intent, no request is
        // sent and the screen waits for search().
        searchCondition.reset();
        //给搜索类型赋值
        if (CommonUtils.isValid(resType)){
            searchCondition.setResType(resType);
        }
        if (CommonUtils.isValid(searchKey)){
            searchCondition.setSearchKey(searchKey);
            requestSearch();
        }

    }

    /**
     * 执行搜索
     */
    public void search(String keyword) {
        // Always sends a request, whatever keyword is given. The shared condition is reset first
        // and the type from the intent is applied again.
        searchCondition.reset();
        //给搜索类型赋值
        if (CommonUtils.isValid(resType)){
            searchCondition.setResType(resType);
        }
        searchCondition.setSearchKey(keyword);
        //根据关键字搜索
        requestSearch();
    }

    // 请求网络搜索数据
    boolean hasResType=false;
    /**
     * loading is cleared at the start of each fresh search. hasResType is fixed once, in
     * createView.
     */
    boolean loading=false;
    /**
     * In all-type mode the page size is forced to 3 and no resType is sent; otherwise resType is
     * added and the condition's limit is kept. The loading view is shown while both the result
     * list and the no-data area are hidden.
     */
    final void requestSearch() {
        Map<String,String> map=new HashMap<>();
        loading=false;
        map.put("keyword",searchCondition.getSearchKey());
        map.put("skip", String.valueOf(searchCondition.getOffset()));
        //判断有没有选择搜索的资源类型
        if (hasResType){
            searchCondition.setLimit(3);
        }else{
            map.put("resType",resType);
        }
        map.put("size", String.valueOf(searchCondition.getLimit()));
        loadingUI.showLoading("");
        refreshLayout.setVisibility(View.GONE);
        searchLoadRl.setVisibility(View.GONE);
        // The network call runs on the IO scheduler, and the callback runs on the main thread,
        // where it can update views.
        RxHttpUtils.getInstance()
                .createApi(SearchApi.class)
                .searchResources(map)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SearchResultCallback(this));
    }
    //请求网络搜索更多数据
    final void loadMore() {
        // Sends the condition's current offset as skip, so any code that moves the offset forward
        // must do so before this call. It leaves the list visible and sends the reply to
        // SearchMoreCallback.
        Map<String,String> map=new HashMap<>();
        map.put("keyword",searchCondition.getSearchKey());
        map.put("skip", String.valueOf(searchCondition.getOffset()));
        map.put("size", String.valueOf(searchCondition.getLimit()));
        // Unlike requestSearch, this does not force the limit to 3 in all-type mode; it sends
        // whatever limit the condition holds.
        if (!hasResType){
            map.put("resType",resType);
        }
        RxHttpUtils.getInstance()
                .createApi(SearchApi.class)
                .searchResources(map)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SearchMoreCallback(this));
    }

    //接口数据转化为对应的list
    List<Object> buildItems(SearchBean bean) {
        // A null reply gives an empty list. In all-type mode each non-empty group is added in the
        // fixed order BOOK, VIDEO, AUDIO, P_CLASS, and a TitleAdapterBean naming the group comes
        // before it. In single-type mode only the group matching resType is added, with no title.
        // For example, an all-type reply with 2 video hits and 1 audio hit gives title(VIDEO),
        // hit, hit, title(AUDIO), hit.
        List<Object> contents;
        if (bean == null) {
            contents = new ArrayList<>();
        } else {
            contents = new ArrayList<>();
            if(hasResType||ResourceType.isDorveTra(resType)){
                if (bean.getBOOK() != null && bean.getBOOK().getHits()!=null && bean.getBOOK().getHits().size() > 0) {
                    if (hasResType){
                        TitleAdapterBean titleAdapterBean = new TitleAdapterBean(8004);
                        titleAdapterBean.setResType("BOOK");
                        contents.add(titleAdapterBean);
                    }
                    for (SearchHitBean hit : bean.getBOOK().getHits()) {
                        contents.add(toAdapterBean(hit, true));
                    }
                }
            }
            if(hasResType||ResourceType.isVideo(resType)){
                if (bean.getVIDEO() != null && bean.getVIDEO().getHits()!=null && bean.getVIDEO().getHits().size() > 0) {
                    if (hasResType){
                        TitleAdapterBean titleAdapterBean = new TitleAdapterBean(8004);
                        titleAdapterBean.setResType("VIDEO");
                        contents.add(titleAdapterBean);
                    }
                    for (SearchHitBean hit : bean.getVIDEO().getHits()) {
                        contents.add(toAdapterBean(hit, true));
                    }
                }
            }
            if(hasResType||ResourceType.isAudio(resType)){
                if (bean.getAUDIO() != null && bean.getAUDIO().getHits()!=null && bean.getAUDIO().getHits().size() > 0) {
                    if (hasResType){
                        TitleAdapterBean titleAdapterBean = new TitleAdapterBean(8004);
                        titleAdapterBean.setResType("AUDIO");
                        contents.add(titleAdapterBean);
                    }
                    for (SearchHitBean hit : bean.getAUDIO().getHits()) {
                        contents.add(toAdapterBean(hit, true));
                    }
                }
            }
            if(hasResType||ResourceType.isParentClass(resType)){
                if (bean.getP_CLASS() != null && bean.getP_CLASS().getHits()!=null && bean.getP_CLASS().getHits().size() > 0){
                    if (hasResType){
                        TitleAdapterBean titleAdapterBean = new TitleAdapterBean(8004);
                        titleAdapterBean.setResType("P_CLASS");
                        contents.add(titleAdapterBean);
                    }
                    for (SearchHitBean hit : bean.getP_CLASS().getHits()) {
                        contents.add(toAdapterBean(hit, true));
                    }
                }

            }
        }
        return contents;
    }

    /**
     * Copies the series flag and source of one hit. For a series hit at the top level (doInner
     * true), its nested hits are converted too, with doInner false so nesting stops after one
     * level. If any step of the nested path fails, the exception is logged and setContent is
     * skipped.
     */
    private SearchAdapterBean toAdapterBean(SearchHitBean hit, boolean doInner) {
        SearchAdapterBean result = new SearchAdapterBean();
        result.setSeries(hit.isSeries());
        result.setSource(hit.get_source());
        if (doInner && hit.isSeries()) {
            try {
                List<SearchAdapterBean> inner = new ArrayList<>();
                for (SearchHitBean item : hit.getInnerHits().getResources().getHits().getHits()) {
                    inner.add(toAdapterBean(item, false));
                }
                result.setContent(inner);
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
        }
        return result;
    }
}
