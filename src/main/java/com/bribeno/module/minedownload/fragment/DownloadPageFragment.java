/*
 * Shows one page of downloaded audio and shelf items in a RecyclerView, with a loading overlay and
 * an empty-state view. newInstance stores the page index in the arguments. onCreateView reads it,
 * binds the views through ViewHolder, builds the loading UI and the adapter, then calls loadData,
 * which the visibility hint from LazyFragment can also trigger. The first load posts
 * MSG_SHOW_LOADING and hands a LoadDownloadsTask to ManagerInterface.threadPool, while
 * addAudioBeans and addShelfBeans turn database rows into DownloadBean entries in the shared
 * downloadBeans list. View changes from loading go through DownloadPageHandler, which attaches the
 * adapter and switches between list, empty view and loading state.
 */
package com.bribeno.module.minedownload.fragment;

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

import com.dorvetra.audio.bean.AudioBean;
import com.dorvetra.common.ManagerInterface;
import com.dorvetra.common.AppServices;
import com.dorvetra.migu.R;
import com.dorvetra.park.helper.DatabaseHelper;
import com.dorvetra.park.ui.LoadingUI;
import com.dorvetra.dorvetra.bean.DorveTraShelfBean;
import com.bribeno.base.bean.ResourceDetailBean;
import com.bribeno.module.minedownload.adapter.DownloadAdapter;
import com.bribeno.module.minedownload.ui.DownloadListitemUI;
import com.bribeno.webview.download.downloadbean.DownloadBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class DownloadPageFragment extends LazyFragment implements DownloadAdapter.OnItemClickListener {

    /**
     * Bundle key under which newInstance stores the page index that onCreateView reads back.
     */
    public static final String ARG_PAGE = "FRAG_PAGE";

    private int pageIndex;

    /**
     * Set at the end of onCreateView, and loadData does nothing until it is true, because
     * setUserVisibleHint can arrive before the views exist.
     */
    private boolean viewCreated; // 视图是否已创建
    /**
     * Read in onCreate so it is ready before onCreateView and the delete-choice methods multiply
     * design sizes by it.
     */
    private float screenScale;

    ViewHolder viewHolder;
    DownloadAdapter adapter;
    protected LoadingUI loadingUi;
    private RecyclerView recyclerView;
    private ArrayList<DorveTraShelfBean> shelfBeans;
    private ArrayList<AudioBean> audioBeans;
    /**
     * Rows for the list. addAudioBeans and addShelfBeans append to it, the shown code never clears
     * it, and MSG_DATA_LOADED hands it to the adapter.
     */
    private List<DownloadBean> downloadBeans = new ArrayList<>();

    /**
     * True until loadData starts the first database load; after that, loadData only re-shows the
     * list.
     */
    private Boolean firstLoad = true;
    protected boolean hasLoaded = false;
    private boolean ready = false;
    private Context context;


    /**
     * Built with the no-argument Handler constructor, so it delivers messages on the looper of the
     * thread that creates the fragment, and it holds the fragment only weakly.
     */
    final DownloadPageHandler messageHandler = new DownloadPageHandler(this);

    public DownloadAdapter getAdapter() {
        return this.adapter;
    }

    /**
     * The page index goes into the arguments rather than a field so it is still there when the
     * system recreates the fragment from its arguments.
     */
    public static DownloadPageFragment newInstance(int pageIndex) {
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, pageIndex);
        DownloadPageFragment downloadPageFragment = new DownloadPageFragment();
        downloadPageFragment.setArguments(args);
        return downloadPageFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        screenScale = AppServices.getScale(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        pageIndex = getArguments().getInt(ARG_PAGE);
        View view = inflater.inflate(R.layout.download_fragment_page, null);
        viewHolder = new ViewHolder(view);
        view.setTag(viewHolder);
        // The logo's layout params are changed in place; with screenScale 0.5 the height becomes
        // (int) 311.5 = 311 and the width 346.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) viewHolder.mIvLogo.getLayoutParams();
        layoutParams.height = (int) (623 * screenScale);
        layoutParams.width = (int) (692 * screenScale);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        initRecyclerView();
        // Must exist before loadData runs below, because the MSG_SHOW_LOADING and MSG_DATA_LOADED
        // cases call loadingUi.
        loadingUi = LoadingUI.create(getActivity(), viewHolder.loadingLayout, AppServices.getLoadingOption(getActivity()),
                new LoadingRetryListener(this));
        loadingUi.bringToFront();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        loadingUi.setLayoutParams(params);
        viewCreated = true;
        // Created before loadData because MSG_DATA_LOADED passes the list to this adapter and
        // attaches it; itemListener is already set by its field initializer.
        adapter = new DownloadAdapter(getActivity(), screenScale, itemListener);
        loadData();
        return view;
    }

    @Override
    public void onItemClick(View view, int position) {
    }

    @Override
    public void loadData() {
        // Loads only once the view exists and LazyFragment has marked the page visible, so
        // whichever of onCreateView or setUserVisibleHint(true) comes second triggers the load.
        if (viewCreated && visible) {
            if (firstLoad) {
                loadPageData(pageIndex);
                firstLoad = false;

            } else {
                // On later visits the data is not reloaded; MSG_DATA_LOADED is resent only when
                // the RecyclerView does not already hold this adapter.
                if (viewHolder.mRvRecycler.getAdapter() != adapter) {
                    messageHandler.sendEmptyMessage(DownloadPageHandler.MSG_DATA_LOADED);
                }
                viewHolder.mRvRecycler.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getActivity();
    }

    private void loadPageData(final int pageIndex) {
        DatabaseHelper dbHelper = AppServices.getInstance().getDatabaseHelper();
        // Sent before the task is queued, so it sits ahead of anything the task later sends to the
        // same handler and the list is hidden first.
        messageHandler.sendEmptyMessage(DownloadPageHandler.MSG_SHOW_LOADING);
        ManagerInterface.threadPool.execute(new LoadDownloadsTask(this, pageIndex, dbHelper));
    }

    void addAudioBeans(DatabaseHelper dbHelper, final int pageIndex) {
        // Turns each downloaded audio row for this page into a DownloadBean with an empty
        // ResourceDetailBean and appends it, storing the duration as decimal text; a null result
        // adds nothing.
        audioBeans = dbHelper.listDownloadedAudios(pageIndex);
        if (audioBeans != null) {
            for (AudioBean bean : audioBeans) {
                DownloadBean downloadBean = new DownloadBean(new ResourceDetailBean());
                downloadBean.setTitle(bean.getName());
                downloadBean.setThumb(bean.getNewThumb());
                downloadBean.setBrief(bean.getBrief());
                downloadBean.setResType(bean.getNewtype());
                downloadBean.setAuthorTitle(bean.getAuthorTitle());
                downloadBean.setAuthorName(bean.getAuthorName());
                downloadBean.setDuration(String.valueOf(bean.getDurationTime()));
                downloadBean.setModifyTime(bean.getModifyTime());
                downloadBean.setClickNum(bean.getClickNum());
                downloadBean.setOrid(bean.getOrid());
                downloadBeans.add(downloadBean);
            }
        }
    }

    void addShelfBeans(DatabaseHelper dbHelper) {
        // Same conversion for downloaded shelf books, which this query does not filter by page;
        // the thumbnail comes from getThumb rather than getNewThumb.
        shelfBeans = dbHelper.listDownloadedShelfBooks();
        if (shelfBeans != null) {
            for (DorveTraShelfBean bean : shelfBeans) {
                DownloadBean downloadBean = new DownloadBean(new ResourceDetailBean());
                downloadBean.setTitle(bean.getName());
                downloadBean.setThumb(bean.getThumb());
                downloadBean.setBrief(bean.getBrief());
                downloadBean.setResType(bean.getNewtype());
                downloadBean.setAuthorTitle(bean.getAuthorTitle());
                downloadBean.setAuthorName(bean.getAuthorName());
                downloadBean.setDuration(String.valueOf(bean.getDurationTime()));
                downloadBean.setModifyTime(bean.getModifyTime());
                downloadBean.setClickNum(bean.getClickNum());
                downloadBean.setOrid(bean.getOrid());
                downloadBeans.add(downloadBean);
            }
        }
    }

    public void onPageState(final boolean isSelected, final boolean isUiReady) {
    }


    protected void initRecyclerView() {
        // showDeleteChoices and hideDeleteChoices only act when the layout manager is a
        // LinearLayoutManager, which is set here.
        viewHolder.mRvRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        viewHolder.mRvRecycler.addOnScrollListener(new DownloadScrollListener(this));
    }

    //处理checkbox显示隐藏
    public void showDeleteChoices() {
        // Puts each visible row, up to the first child without a tag, into selection mode: it
        // shows the choice box unchecked, clears the adapter's selection and widens the row to
        // 1180 * screenScale (590 at scale 0.5).
        RecyclerView.LayoutManager layoutManager = viewHolder.mRvRecycler.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
            int lastItem = manager.findLastVisibleItemPosition();
            int firstItem = manager.findFirstVisibleItemPosition();
            // child views are indexed from the first visible item
            for (int i = 0; i < lastItem - Math.max(firstItem, 0) + 1; i++) {
                // With first 3 and last 7 the loop reads children 0 to 4; with an empty list both
                // positions are -1 and the count is -1 - 0 + 1 = 0.
                View convertView = viewHolder.mRvRecycler.getChildAt(i);
                DownloadListitemUI.ViewHolder dataType = (DownloadListitemUI.ViewHolder) convertView.getTag();
                // A child without a DownloadListitemUI.ViewHolder tag ends the pass and leaves
                // later rows unchanged.
                if (dataType == null) {
                    break;
                }
                dataType.mIvDelChoose.setVisibility(View.VISIBLE);
                dataType.mIvDelChoose.setSelected(false);
                dataType.checked = false;
                adapter.clearSelection();
                ViewGroup.LayoutParams layoutParams1 = dataType.mRlList.getLayoutParams();
                layoutParams1.width = (int) (1180 * screenScale);

            }
        }
    }

    public void hideDeleteChoices() {
        // Reverses showDeleteChoices for the same visible rows: it hides and unchecks the choice
        // box, clears the adapter's selection and narrows the row to 1080 * screenScale (540 at
        // scale 0.5).
        RecyclerView.LayoutManager layoutManager = viewHolder.mRvRecycler.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
            int lastItem = manager.findLastVisibleItemPosition();
            int firstItem = manager.findFirstVisibleItemPosition();
            // child views are indexed from the first visible item
            for (int i = 0; i < lastItem - Math.max(firstItem, 0) + 1; i++) {
                View convertView = viewHolder.mRvRecycler.getChildAt(i);
                DownloadListitemUI.ViewHolder dataType = (DownloadListitemUI.ViewHolder) convertView.getTag();
                if (dataType == null) {
                    break;
                }
                dataType.mIvDelChoose.setVisibility(View.GONE);
                ViewGroup.LayoutParams layoutParams1 = dataType.mRlList.getLayoutParams();
                dataType.checked = false;
                adapter.clearSelection();
                dataType.mIvDelChoose.setSelected(false);
                layoutParams1.width = (int) (1080 * screenScale);
            }

        }
    }

    /**
     * 新建handler静态类
     */
    static class DownloadPageHandler extends Handler {
        /**
         * Message codes; 4 and 7 have no case of their own and reach only the default branch.
         */
        protected static final int MSG_SHOW_LOADING = 1;
        protected static final int MSG_NETWORK_ERROR = 2;
        protected static final int MSG_DATA_LOADED = 3;
        protected static final int MSG_RESERVED_4 = 4;
        protected static final int MSG_CLEAR_ADAPTER = 5;
        protected static final int MSG_ADAPTER_ERROR = 6;
        protected static final int MSG_RESERVED_7 = 7;
        /**
         * A weak reference, so a pending message cannot keep the fragment alive; once the fragment
         * has been collected, handleMessage ignores the message.
         */
        private WeakReference<DownloadPageFragment> fragmentRef;

        public DownloadPageHandler(DownloadPageFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            DownloadPageFragment fragment = fragmentRef.get();
            if (fragment == null) {
                super.handleMessage(msg);
                return;
            }

            switch (msg.what) {
                case MSG_SHOW_LOADING:
                    fragment.loadingUi.showLoading(null);
                    fragment.viewHolder.mRvRecycler.setVisibility(View.GONE);
                    break;
                case MSG_NETWORK_ERROR:
                    fragment.loadingUi.showError("网路异常，请稍后重试...");
                    break;
                case MSG_DATA_LOADED:
                    // Attaches the adapter with the current downloadBeans on every delivery, then
                    // shows either the empty view or the list, depending on whether the list has
                    // any entries.
                    fragment.loadingUi.hideLoading();
                    fragment.adapter.setDownloadList(fragment.downloadBeans);
                    fragment.viewHolder.mRvRecycler.setAdapter(fragment.adapter);
                    if (fragment.downloadBeans.isEmpty()){
                        fragment.loadingUi.hideLoading();
                        fragment.viewHolder.mRlNodata.setVisibility(View.VISIBLE);
                        fragment.viewHolder.mRvRecycler.setVisibility(View.GONE);
                        return;
                    } else{
                        fragment.loadingUi.hideLoading();
                        fragment.viewHolder.mRvRecycler.setVisibility(View.VISIBLE);
                        fragment.viewHolder.mRlNodata.setVisibility(View.GONE);
                    }
                    break;
                case MSG_CLEAR_ADAPTER:
                    // Footer-level states: code 5 shows a loading footer and code 6 puts the error
                    // text in the footer, leaving the page's loading overlay untouched.
                    fragment.adapter.getFooterViewHolder().showLoading();
                    break;
                case MSG_ADAPTER_ERROR:
                    fragment.adapter.getFooterViewHolder().setFooterText("网路异常，请稍后重试...");
                    break;
                default:
                    break;
            }

            super.handleMessage(msg);
        }
    }

    /**
     * The generated ButterKnife binder fills these fields when the constructor calls bind, so the
     * inflated layout must contain all four ids.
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
            ButterKnife.bind(this, view);
        }

        public void setAdapter(DownloadAdapter adapter) {
            mRvRecycler.setAdapter(adapter);
        }

    }

    /**
     * Field initializers run at construction even though this one is declared last, so the
     * listener exists before onCreateView passes it to the adapter.
     */
    private DownloadAdapter.AdapterCallback itemListener = new DownloadItemActionListener(this);

}
