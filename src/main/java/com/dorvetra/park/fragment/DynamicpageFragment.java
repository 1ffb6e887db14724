/*
 * Shows one content page as a list of blocks inside a pull-to-refresh frame. onCreateView reads
 * the page id and query map from the arguments and builds the views. onActivityCreated then either
 * shows an unexpired cached IndexBean and fetches fresh data a second later, or loads from the
 * network behind the loading view. Network answers arrive on the main thread in
 * IndexLoadSubscriber, which fills the shared items list, saves the cache under the page name and
 * posts a code to MainHandler, where the list, loading and error views are switched. Pull-down and
 * the delayed refresh use the refresh variant, which leaves the list in place and reports by
 * toast.
 */
package com.dorvetra.park.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dorvetra.api.service.ServiceApi;
import com.dorvetra.common.ManagerInterface;
import com.dorvetra.common.AppServices;
import com.dorvetra.migu.R;
import com.dorvetra.migu.util.ToastUtil;
import com.dorvetra.park.adapter.TJAdapterindex;
import com.dorvetra.park.common.ui.XbResBlockTitleUI;
import com.dorvetra.park.ui.LoadingUI;
import com.dorvetra.service.download.DownloadRequestInterface;
import com.dorvetra.util.Logger;
import com.dorvetra.dorvetra.bean.IndexBean;
import com.dorvetra.dorvetra.helper.NormalPurchase;
import com.dorvetra.common.XbResourceType;
import com.bribeno.base.api.client.ApiClient;
import com.bribeno.common.CacheUtil;
import com.bribeno.utils.ParamHolder;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.util.PtrLocalDisplay;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class DynamicpageFragment extends BaseFragment implements View.OnClickListener, LoadableView, DownloadRequestInterface {

    protected XbResBlockTitleUI.Callback titleListener = new BlockTitleListener(this);

    private LoadingUI loadingUI;
    private LoadingUI.Callback loadingListener = new LoadingRetryListener(this);

    @Override
    public void refresh() {
        // A full reload with no extra delay: the loading view replaces the list until an answer
        // comes.
        requestIndex(0);
    }

    public void stopRefresh() {
        // Ends the pull header; the refresh subscriber calls this directly on a successful answer.
        ptrLayout.refreshComplete();
    }

    private NormalPurchase.IDorvetraPurchase downloadListener = new ResourceDownloadListener(this);

    /**
     * Static, so one count is shared by every instance; it goes up each time an IndexLoadTask
     * finishes its wait without interruption.
     */
    public static long loadCounter = 0;

    private ListView listView;
    private TJAdapterindex adapter;
    /**
     * Shared between the cache path, the subscribers that fill it and MainHandler, which hands it
     * to the adapter. Each fill clears it first, so new data replaces rather than appends.
     */
    ArrayList<Object> items;
    RelativeLayout loadingLayout;
    public Context appContext;
    private ParamHolder<String> paramHolder;
    /**
     * Used as both cache key and page name. It is built by string concatenation, so a null
     * "pageType" value yields the text "null", not an empty id.
     */
    String pageId = "";
    /**
     * The LoadableView argument is ignored; these three methods forward to loadingUI, which is
     * assigned in onCreateView.
     */
    public void showLoading(LoadableView loadable) {
        loadingUI.showLoading(null);
    }
    public void hideLoading(LoadableView loadable) {
        loadingUI.hideLoading();
    }
    public void showError(LoadableView loadable, String errorMsg) {
        loadingUI.showError(errorMsg);
    }
    PtrFrameLayout ptrLayout;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Activity activity = getActivity();
        Bundle args = getArguments();
        if(args != null){
            // The map in this holder is also the query passed to loadIndex in both request paths.
            paramHolder = (ParamHolder) args.getSerializable("com.bribeno.utils.INTENT_SERIALIZABLE_MAP");
            pageId = ""+paramHolder.getMap().get("pageType");

        }

        appContext = activity.getApplicationContext();
        items = new ArrayList<>();
        adapter = new TJAdapterindex(getActivity(), titleListener);
        RelativeLayout rel = (RelativeLayout) LayoutInflater.from(appContext).inflate(R.layout.main_fragment_new, null);

        ptrLayout = (PtrFrameLayout) rel.findViewById(R.id.ptr);
        listView = (ListView) rel.findViewById(R.id.listview);
        loadingLayout = (RelativeLayout) rel.findViewById(R.id.rl_loading);
        final PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(activity);
        header.setPadding(0, PtrLocalDisplay.dp2px(15.0F),0,0);
        // A sideways swipe does not begin a pull refresh.
        ptrLayout.disableWhenHorizontalMove(true);
        ptrLayout.setHeaderView(header);
        ptrLayout.addPtrUIHandler(header);
        ptrLayout.setPtrHandler(new PullRefreshHandler(this));

        listView.setBackgroundColor(0xffebebeb);
        listView.setSelector(R.drawable.transparent);
        listView.setCacheColorHint(0);
        listView.setDividerHeight(0);
        listView.setVerticalScrollBarEnabled(false);
        listView.setAdapter(adapter);
        // Stays hidden until MainHandler has a result or cached data to show.
        listView.setVisibility(View.GONE);

        // The adapter registers for download updates here and is removed in onDestroyView. The two
        // calls must stay paired so the resource manager does not keep an adapter whose view is
        // gone.
        AppServices.getInstance().getResManager().addViewDownloadListener(adapter);

        loadingUI = LoadingUI.create(activity, loadingLayout, AppServices.getUiScale(activity), loadingListener);

        return rel;
    }

    @Override

    public void onResume() {
        super.onResume();


    }

    @Override
    public void requestDownload(String url, String dir, String key, int DOWNLOADMODE) {
        AppServices.getInstance().getResManager()
                .requestDownload(url, dir, key, DOWNLOADMODE);
    }




    @Override
    public void onClick(View v) {

    }


    /**
     * Reuses one dialog per fragment and makes it not cancelable. The second argument only sets
     * indeterminate, and show is skipped if the dialog is already up.
     */
    void showProgress(String message, boolean indeterminate) {
        if(progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
        }
        progressDialog.setMessage(message);
        progressDialog.setIndeterminate(indeterminate);
        progressDialog.setCancelable(false);
        if(progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    private ProgressDialog progressDialog = null;

    final void dismissProgress() {
        if(progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Set true when a request starts and false once a subscriber reports back.
     */
    boolean loading = false;

    /**
     * A Handler built without a looper argument binds to the looper of the thread that constructs
     * the fragment, which is where handleMessage runs.
     */
    MainHandler handler = new MainHandler(this);

    /**
     * Holds the fragment weakly so queued messages do not keep it alive. Messages are dropped once
     * the fragment is gone or no longer has an activity.
     */
    static class MainHandler extends Handler {
        protected static final int MSG_SHOW_LOADING = 0;
        protected static final int MSG_LOAD_DONE = 1;
        protected static final int MSG_REQUEST_FAILED = 2;
        protected static final int MSG_REQUEST_EMPTY = 3;
        protected static final int MSG_ADAPTER_UPDATE = 4;
        protected static final int MSG_TOAST_WITH_DATA = 5;
        protected static final int MSG_TOAST_MESSAGE = 6;
        protected static final int MSG_REFRESH_FAILED = 7;
        protected static final int MSG_DELAYED_REFRESH = 8;
        private WeakReference<DynamicpageFragment> fragmentRef;
        MainHandler(DynamicpageFragment f) {
            fragmentRef = new WeakReference<>(f);
        }

        @Override
        public void handleMessage(Message msg) {
            final DynamicpageFragment f = fragmentRef.get();
            if(f == null) {
                super.handleMessage(msg);
                return;
            }
            FragmentActivity activity = f.getActivity();
            if(activity == null) {
                super.handleMessage(msg);
                return;
            }
            switch(msg.what){
                case MSG_SHOW_LOADING:{
                    f.showLoading(f);
                    f.listView.setVisibility(View.GONE);
                    break;
                }
                // Used for cached data: the list is shown at once, and a network refresh is posted
                // on the pull frame to run 1000 ms later.
                case MSG_DELAYED_REFRESH:{
                    f.listView.setVisibility(View.VISIBLE);
                    f.hideLoading(f);
                    f.adapter.setData(f.items);
                    f.adapter.notifyDataSetChanged();
                    f.ptrLayout.postDelayed(new DelayedRefreshTask(this, f), 1000);
                    if (msg.obj != null && msg.obj instanceof String) {
                        Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                // Full-load success: the frame hidden by requestIndex is shown again and the new
                // items reach the adapter.
                case MSG_LOAD_DONE:{
                    f.ptrLayout.setVisibility(View.VISIBLE);
                    f.ptrLayout.refreshComplete();
                    f.listView.setVisibility(View.VISIBLE);
                    f.hideLoading(f);
                    f.adapter.setData(f.items);
                    f.adapter.notifyDataSetChanged();
                    if (msg.obj != null && msg.obj instanceof String) {
                        Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                // With items already shown, the list stays and the message is toasted; with none,
                // the error view shows it. A null obj becomes an empty string, so onError with
                // message "timeout" shows "timeout", while a bad result code shows an empty
                // message.
                case MSG_REQUEST_FAILED:{
                    f.ptrLayout.refreshComplete();
                    if(!f.items.isEmpty()){
                        f.ptrLayout.setVisibility(View.VISIBLE);
                        f.listView.setVisibility(View.VISIBLE);
                        f.hideLoading(f);
                        ToastUtil.show(activity, ""+(msg.obj == null ? "" : ""+ msg.obj));
                    }else {
                        f.listView.setVisibility(View.GONE);
                        f.showError(f, ""+(msg.obj == null ? "" : ""+ msg.obj));
                    }
                    break;
                }
                // An empty answer keeps any previous items on screen; otherwise the error view
                // appears.
                case MSG_REQUEST_EMPTY:{
                    if(!f.items.isEmpty()){
                        f.adapter.setData(f.items);
                        f.adapter.notifyDataSetChanged();
                        f.ptrLayout.setVisibility(View.VISIBLE);
                        f.listView.setVisibility(View.VISIBLE);
                        f.hideLoading(f);
                        ToastUtil.show(activity, "");
                    }else {
                        f.listView.setVisibility(View.GONE);
                        f.showError(f, "");
                    }
                    break;
                }
                // Posted after a successful pull refresh with no obj, so no toast shows; the
                // subscriber has already refilled items.
                case MSG_TOAST_WITH_DATA:{
                    f.adapter.setData(f.items);
                    if(msg.obj != null && msg.obj instanceof String) {
                        Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                case MSG_TOAST_MESSAGE:{
                    if(msg.obj != null && msg.obj instanceof String) {
                        Toast.makeText(activity, ""+(msg.obj == null ? "" : ""+ msg.obj), Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(activity, "", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                // Every failure in refresh mode ends here: only the pull header stops, and the
                // list and its items stay.
                case MSG_REFRESH_FAILED:{
                    f.ptrLayout.refreshComplete();
                    Toast.makeText(activity, "", Toast.LENGTH_SHORT).show();
                    break;
                }
            }
            super.handleMessage(msg);
        }
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // 缓存失效时从网络加载，否则先显示缓存
        if(CacheUtil.isExpired(context.getApplicationContext(), ""+pageId)){
            Logger.debug("");
            // The 150 only delays the parallel IndexLoadTask; the network call in requestIndex
            // starts at once.
            requestIndex(150);
        }else {
            Logger.debug("");
            IndexBean cache = (IndexBean) CacheUtil.read(context.getApplicationContext(), ""+pageId);
            if (cache != null){

                items.clear();
                items.addAll(cache.getResult());
                handler.obtainMessage(MainHandler.MSG_DELAYED_REFRESH, null).sendToTarget();
            }else{
                Logger.info("");
                requestIndex(150);
            }

        }
    }

    /**
     * MSG_SHOW_LOADING is queued and runs later, while the frame is hidden at once. The frame
     * becomes visible again on MSG_LOAD_DONE, or on a failed or empty answer when items are
     * already on screen. The request runs on the io scheduler and its result is observed on the
     * main thread. FLAG only sets the sleep of the IndexLoadTask started next.
     */
    private void requestIndex(int FLAG){
        loading = true;
        handler.sendEmptyMessage(MainHandler.MSG_SHOW_LOADING);
        ptrLayout.setVisibility(View.GONE);
        ApiClient.getInstance().create(ServiceApi.class)
                .loadIndex(paramHolder.getMap())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new IndexLoadSubscriber(this));

        ManagerInterface.threadPool.execute(new IndexLoadTask(this, FLAG));

    }
    /**
     * Unlike requestIndex, this shows no loading view and leaves the frame visible; the refresh
     * subscriber turns every failure into MSG_REFRESH_FAILED.
     */
    final void refreshFromNetwork(){
        loading = true;
        ApiClient.getInstance().create(ServiceApi.class)
                .loadIndex(paramHolder.getMap())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new IndexRefreshSubscriber(this));

        ManagerInterface.threadPool.execute(new IndexRefreshTask(this));
    }

    @Override
    public void onDestroyView() {
        AppServices.getInstance().getResManager().removeViewDownloadListener(adapter);
        super.onDestroyView();
    }

    @Override
    public String getPageName() {
        // This is both the analytics name and the cache key, so changing it also changes where the
        // page cache is stored.
        return pageId+"";
    }

    /**
     * Purchase callbacks that route progress dialogs to this fragment; onPaySucceed does nothing.
     */
    static class ResourceDownloadListener implements NormalPurchase.IDorvetraPurchase {
        private final DynamicpageFragment fragment;

        ResourceDownloadListener(DynamicpageFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onPaySucceed() {
        }

        @Override
        public void onInsufficient() {
            XbResourceType.startXingbiAct(fragment.getActivity());
            Toast.makeText(fragment.getActivity(), "您的金币不足~", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void showProgressDialog(String message, boolean cancelable) {
            fragment.showProgress(message, cancelable);
        }

        @Override
        public void dismissProgressDialog() {
            fragment.dismissProgress();
        }
    }

    /** Pull down: the page is fetched again while the list stays. */
    static class PullRefreshHandler extends PtrDefaultHandler {
        private final DynamicpageFragment fragment;

        PullRefreshHandler(DynamicpageFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            fragment.refreshFromNetwork();
        }
    }

    /** Waits the given delay on the pool thread and counts the load. */
    static class IndexLoadTask implements Runnable {
        private final int delay;

        IndexLoadTask(DynamicpageFragment fragment, int delay) {
            this.delay = delay;
        }

        @Override
        public void run() {
            try {
                Thread.sleep(delay);
            } catch (InterruptedException e) {
                // An interrupted wait returns without counting the load.
                return;
            }
            loadCounter++;
        }
    }

    /**
     * The same wait and count with no delay, started by refreshFromNetwork.
     */
    static class IndexRefreshTask extends IndexLoadTask {
        IndexRefreshTask(DynamicpageFragment fragment) {
            super(fragment, 0);
        }
    }

    /** The page answer: its blocks replace the list and are kept in the cache under the page id. */
    static class IndexLoadSubscriber extends Subscriber<IndexBean> {
        private final DynamicpageFragment fragment;
        private final boolean refresh;

        IndexLoadSubscriber(DynamicpageFragment fragment) {
            this(fragment, false);
        }

        IndexLoadSubscriber(DynamicpageFragment fragment, boolean refresh) {
            this.fragment = fragment;
            this.refresh = refresh;
        }

        /**
         * Clears loading and posts the code. In refresh mode every code except MSG_LOAD_DONE is
         * swapped for MSG_REFRESH_FAILED, so an empty answer during a refresh posts 7, while a
         * full load posts 3 unchanged.
         */
        private void send(int what, Object obj) {
            fragment.loading = false;
            fragment.handler.obtainMessage(refresh && what != MainHandler.MSG_LOAD_DONE ? MainHandler.MSG_REFRESH_FAILED : what, obj).sendToTarget();
        }

        @Override
        public void onCompleted() {
            fragment.loading = false;
        }

        @Override
        public void onError(Throwable e) {
            // getMessage can be null; MainHandler then shows an empty string.
            send(MainHandler.MSG_REQUEST_FAILED, e.getMessage());
        }

        @Override
        public void onNext(IndexBean bean) {
            // A null bean or any non-zero result code counts as a failure with no message.
            if (bean == null || bean.getResultCode() != 0) {
                send(MainHandler.MSG_REQUEST_FAILED, null);
            } else if (bean.getResult() == null || bean.getResult().isEmpty()) {
                send(MainHandler.MSG_REQUEST_EMPTY, null);
            } else {
                fragment.items.clear();
                fragment.items.addAll(bean.getResult());
                // Saved under getPageName, the key onActivityCreated reads; the save is skipped if
                // appContext was never set.
                if (fragment.appContext != null) {
                    CacheUtil.save(fragment.appContext, fragment.getPageName(), bean);
                }
                if (refresh) {
                    // observeOn puts this on the main thread, so the header is stopped directly
                    // instead of through the handler.
                    fragment.stopRefresh();
                    fragment.loading = false;
                    fragment.handler.sendEmptyMessage(MainHandler.MSG_TOAST_WITH_DATA);
                } else {
                    send(MainHandler.MSG_LOAD_DONE, null);
                }
            }
        }
    }

    static class IndexRefreshSubscriber extends IndexLoadSubscriber {
        IndexRefreshSubscriber(DynamicpageFragment fragment) {
            super(fragment, true);
        }
    }

    /** Some time after the cached page shows, it is fetched fresh. */
    static class DelayedRefreshTask implements Runnable {
        private final DynamicpageFragment fragment;

        DelayedRefreshTask(Handler handler, DynamicpageFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            fragment.refreshFromNetwork();
        }
    }
}
