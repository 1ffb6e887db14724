/*
 * Shows a list of collection records from getCollectList in a RecyclerView and loads them lazily.
 * Data is fetched only once the view exists and the page is visible: loadData starts the first
 * request, and later pages go through loadNextPage and reloadPage. Every request reads its paging
 * values from the static MineCollectActivity.collectCondition, which all pages share. Network work
 * runs on the io scheduler and results come back on the main thread, while loading and error
 * states are posted through MessageHandler. The delete-choose methods toggle a check mark on each
 * attached row, and an RxBus subscription lives from onCreateView until onDestroy.
 */
package com.bribeno.module.minecollect.fragment;

import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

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

import rx.Subscription;

import com.dorvetra.common.AppServices;
import com.dorvetra.migu.R;
import com.dorvetra.park.ui.LoadingUI;
import com.bribeno.base.api.client.ApiClient;
import com.bribeno.base.bean.ResourceListBean;
import com.bribeno.base.ui.BaseListitemUI;
import com.bribeno.common.RxBus;
import com.bribeno.common.RxEven;
import com.bribeno.module.minecollect.activity.MineCollectActivity;
import com.bribeno.module.minecollect.adapter.CollectResultAdapter;
import com.bribeno.module.minecollect.api.CancelCollectApi;
import com.bribeno.module.minecollect.bean.CollectConditonBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectPageFragment extends LazyFragment {

    /**
     * Arguments key under which newInstance stores the page number that onCreateView reads back.
     */
    public static final String ARG_PAGE = "FRAG_PAGE";
    private int pageIndex;
    private RecyclerView recyclerView;
    private Context context;
    ViewHolder viewHolder;
    protected LoadingUI loadingUI;
    List<ResourceListBean> items = new ArrayList<>();
    /**
     * True until the first page request is sent. loadData then clears it, so later visibility
     * changes only reshow the list.
     */
    private Boolean firstLoad = true;
    boolean viewCreated;  //视图是否创建完成
    /**
     * Screen scale factor from AppServices, multiplied into the logo size and the check-mark
     * offset.
     */
    float scale;


    /**
     * Set to true when reloadPage starts a next-page request.
     */
    protected boolean loadingMore = false;
    boolean dataLoaded = false;

    /**
     * Uses the no-argument Handler constructor, so it posts to the looper of the thread that
     * constructs the fragment.
     */
    final MessageHandler handler = new MessageHandler(this);
    private Subscription subscription;
    CollectResultAdapter adapter;
    CollectResultAdapter.LoadMoreListener itemListener = new AdapterItemListener(this);

    public CollectResultAdapter getAdapter() {
        return adapter;
    }

    /**
     * Packs the page number into the arguments bundle, which survives fragment recreation, instead
     * of passing it to a constructor.
     */
    public static CollectPageFragment newInstance(int pageNo) {
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, pageNo);
        CollectPageFragment fragment = new CollectPageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read here so the value is ready before onCreateView sizes the logo.
        scale = AppServices.getScale(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Requires arguments set by newInstance, because getArguments is null for a fragment built
        // without them.
        pageIndex = getArguments().getInt(ARG_PAGE);
        View view = inflater.inflate(R.layout.download_fragment_page, null);
        viewHolder = new ViewHolder(view);
        view.setTag(viewHolder);

        // Sizes the empty-state logo from a 692 by 623 design size. With scale 0.5 the logo is 346
        // wide and 311 high, because the cast truncates 311.5.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) viewHolder.mIvLogo.getLayoutParams();
        lp.height = (int) (623 * scale);
        lp.width = (int) (692 * scale);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        initRecyclerView();

        // The loading view fills the loading layout and is brought above its siblings, so it
        // covers the list while a request runs.
        loadingUI = LoadingUI.create(
                getActivity(),
                viewHolder.loadingLayout,
                AppServices.getLoadingConfig(getActivity()),
                new LoadingCallback(this)
        );
        loadingUI.bringToFront();
        RelativeLayout.LayoutParams loadingUIParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        loadingUI.setLayoutParams(loadingUIParams);

        // Must be set before the loadData call below, which does nothing until the view exists.
        viewCreated = true;
        // The adapter exists from here on, so handler footer messages and loadNextPage can reach
        // it.
        adapter = new CollectResultAdapter(getActivity(), scale, null);
        loadData();

        //监听事件
        unsubscribe();
        // The unsubscribe call above drops any earlier bus subscription, so a recreated view keeps
        // only one listener. Events arrive on the main thread until onDestroy.
        subscription = RxBus.getInstance().toObservable(RxEven.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxEventSubscriber(this));

        return view;
    }

    @Override
    public void loadData() {
        // Called both from onCreateView and from LazyFragment when the page becomes visible, so
        // whichever of the two comes last triggers the first request.
        if (viewCreated && visibleToUser) {
            if (firstLoad) {
                requestFirstPage(MineCollectActivity.collectCondition);
                firstLoad = false;

            } else {
                // Later visits only reshow the list, which MSG_SHOW_LOADING hid during the first
                // request.
                viewHolder.mRvRecycler.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getActivity();

    }

    /**
     * 第一页加载
     */
    public void requestFirstPage(CollectConditonBean conditon) {
        // Before onCreateView runs, loadingUI and viewHolder are still null, so the loading
        // message is posted only once they are set.
        if (viewCreated) {
            handler.obtainMessage(MessageHandler.MSG_SHOW_LOADING, null).sendToTarget();
        }

        // Only resType, offset and limit are sent; orid and branch in the condition are not used
        // here. With a freshly reset condition the query is resType 0, offset 0, limit 10.
        Map<String, String> map = new HashMap<>();
        map.put("resType", String.valueOf(conditon.getResType()));
        map.put("offset", String.valueOf(conditon.getOffset()));
        map.put("limit", String.valueOf(conditon.getLimit()));
        // The request runs on the io scheduler, and FirstPageSubscriber receives the result on the
        // main thread.
        ApiClient.getInstance().create(CancelCollectApi.class).getCollectList(map)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FirstPageSubscriber(this));
    }


    /**
     * 加载下一页
     */
    public void loadNextPage(boolean showLoading, boolean start) {
        // Uses the adapter count less one as the next offset. For example, an adapter reporting 11
        // items asks for rows starting at offset 10.
        int itemCount = adapter.getItemCount() - 1;

        // Writes into the shared static condition, so any page that reads it later sees this
        // offset too.
        MineCollectActivity.collectCondition.setOffset(itemCount);
        reloadPage(MineCollectActivity.collectCondition);

    }


    public void reloadPage(CollectConditonBean condtion) {
        // Marked before the request goes out. MSG_CLEAR_ADAPTER then makes the adapter's footer
        // show its loading state.
        loadingMore = true;
        handler.obtainMessage(MessageHandler.MSG_CLEAR_ADAPTER, null).sendToTarget();
        Map<String, String> map = new HashMap<>();
        map.put("resType", String.valueOf(condtion.getResType()));
        map.put("offset", String.valueOf(condtion.getOffset()));
        map.put("limit", String.valueOf(condtion.getLimit()));
        // Sends the same query as requestFirstPage, but the result goes to NextPageSubscriber and
        // no full-screen loading view is shown.
        ApiClient.getInstance().create(CancelCollectApi.class).getCollectList(map)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NextPageSubscriber(this));
    }


    protected void initRecyclerView() {
        viewHolder.mRvRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        // The delete-choose methods work only with this LinearLayoutManager and do nothing for any
        // other layout manager.
        viewHolder.mRvRecycler.addOnScrollListener(new ListScrollListener(this));
    }

    /**
     * 多选状态，显示多选按钮的选中状态
     */
    public void showDeleteChoose() {
        RecyclerView.LayoutManager layoutManager = viewHolder.mRvRecycler.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            int last = linearLayoutManager.findLastVisibleItemPosition();
            int first = linearLayoutManager.findFirstVisibleItemPosition();

            // The bound is the last visible adapter position, but getChildAt counts attached
            // children from 0. Once i passes the last attached child, getChildAt returns null and
            // the method returns; a child without a holder tag also ends the loop.
            for (int i = 0; i < (last + 1); i++) {
                View child = viewHolder.mRvRecycler.getChildAt(i);
                if (child == null) return;
                BaseListitemUI.ViewHolder holder = ((BaseListitemUI.ViewHolder) child.getTag());
                if (holder == null) return;
                // Each row starts unselected when multi-select opens.
                holder.mIvDelChoose.setVisibility(View.VISIBLE);
                holder.mIvDelChoose.setSelected(false);
                holder.selected=false;
                // The list's width (1080 units of a 1080-wide design) plus the check mark's 100
                // units, so the row slides right by the mark; hideDeleteChoose restores the list's
                // width. 1080 units times this scale (a 768-wide design) would be wider than the
                // screen.
                holder.mRlList.getLayoutParams().width = viewHolder.mRvRecycler.getWidth() + (int) (100 * scale);
            }
        }
    }

    /**
     * 隐藏多选按钮
     */
    public void hideDeleteChoose() {
        RecyclerView.LayoutManager layoutManager = viewHolder.mRvRecycler.getLayoutManager();
        if(layoutManager instanceof LinearLayoutManager){
            LinearLayoutManager linearLayoutManager= (LinearLayoutManager) layoutManager;
            int last= linearLayoutManager.findLastVisibleItemPosition();
            int first=linearLayoutManager.findFirstVisibleItemPosition();
            // Walks the attached children as showDeleteChoose does and stops at the first missing
            // child or holder.
            for(int i=0;i<(last+1);i++){
                View child = viewHolder.mRvRecycler.getChildAt(i);
                if (child == null) return;
                BaseListitemUI.ViewHolder holder= ((BaseListitemUI.ViewHolder) child.getTag());
                if (holder==null)return;
                holder.mIvDelChoose.setVisibility(View.GONE);
                ViewGroup.LayoutParams rl_layout = holder.mRlList.getLayoutParams();
                holder.selected=false;
                holder.mIvDelChoose.setSelected(false);
                // Undoes the widening from showDeleteChoose so the row fits the list again.
                rl_layout.width=ViewGroup.LayoutParams.MATCH_PARENT;
            }
        }
    }

    public void unsubscribe() {
        // Calling this again after unsubscribing, or before any subscription exists, does nothing.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the bus subscription so events stop reaching this fragment once it is destroyed.
        unsubscribe();
    }

    /**
     * Applies loading and error states on the handler's thread, driven by messages that the
     * request methods post.
     */
    static class MessageHandler extends Handler {
        protected static final int MSG_SHOW_LOADING = 1;
        protected static final int MSG_SHOW_NET_ERROR = 2;
        protected static final int MSG_HIDE_LOADING = 3;
        /**
         * Codes 4 and 7 have no case in handleMessage and only reach the base handler.
         */
        protected static final int MSG_SPARE_4 = 4;
        protected static final int MSG_CLEAR_ADAPTER = 5;
        protected static final int MSG_ADAPTER_ERROR = 6;
        protected static final int MSG_SPARE_7 = 7;

        /**
         * A weak reference, so a queued message does not keep a destroyed fragment in memory. When
         * the reference is cleared, handleMessage skips the switch.
         */
        private WeakReference<CollectPageFragment> fragmentRef;

        public MessageHandler(CollectPageFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            // 弱引用处理
            CollectPageFragment fragment = fragmentRef.get();
            if (fragment == null) {
                super.handleMessage(msg);
                return;
            }

            switch (msg.what) {
                case MSG_SHOW_LOADING:
                    // Full-screen loading replaces the list until loadData's later branch makes it
                    // visible again.
                    fragment.loadingUI.showLoading(null);
                    fragment.viewHolder.mRvRecycler.setVisibility(View.GONE);
                    break;
                case MSG_HIDE_LOADING:
                    fragment.loadingUI.hideLoading();

                    break;
                case MSG_SHOW_NET_ERROR:
                    fragment.loadingUI.showError("网路异常，请稍后重试...");
                    break;
                case MSG_CLEAR_ADAPTER:
                    // Puts the adapter's footer into its loading state and leaves the adapter's
                    // rows as they are.
                    fragment.adapter.getFooterViewHolder().showLoading();
                    break;
                case MSG_ADAPTER_ERROR:
                    // Paging errors appear in the footer and leave the rows in place.
                    // MSG_SHOW_NET_ERROR instead uses the full-screen loading view.
                    fragment.adapter.getFooterViewHolder().showMessage("网路异常，请稍后重试...");
                    break;
                default:
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Holds the page's views after ButterKnife fills the annotated fields from the inflated
     * layout.
     */
    static class ViewHolder {

        @Bind(R.id.rv_recycler)
        RecyclerView mRvRecycler;
        @Bind(R.id.base_list_listview_rl)
        RelativeLayout loadingLayout;
        @Bind(R.id.rl_no_data)
        RelativeLayout mRlNodata;
        @Bind(R.id.iv_logo)
        ImageView mIvLogo;

        ViewHolder(View view) {
            // Binding fails with an exception if the layout lacks any of the four ids.
            ButterKnife.bind(this, view);
        }

        public void setAdapter(CollectResultAdapter adapter) {
            mRvRecycler.setAdapter(adapter);
        }
    }

}
