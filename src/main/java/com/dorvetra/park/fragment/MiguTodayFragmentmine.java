/*
 * Shows the home list of index blocks, filled at once from a cached IndexBean when the cache is
 * fresh and otherwise from a network request. loadPage does a full load behind a loading screen,
 * while reloadData is used by pull-down and runs 2 s after cached data shows; it fetches over the
 * current list. Both hand results to LoadObserver, which posts message codes to MessageHandler,
 * and only that handler changes the views. The shared requesting flag allows one request at a
 * time, and items is the list the adapter is given whenever data is bound.
 */
package com.dorvetra.park.fragment;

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

import com.dorvetra.migu.R;
import com.dorvetra.mine.HomeActivity;
import com.dorvetra.park.common.ui.XbResBlockTitleUI;
import com.dorvetra.park.ui.LoadingUI;
import com.dorvetra.service.download.DownloadRequestInterface;
import com.dorvetra.dorvetra.bean.IndexBean;
import com.dorvetra.dorvetra.helper.NormalPurchase;
import com.dorvetra.api.service.ServiceApi;
import com.dorvetra.common.ManagerInterface;
import com.dorvetra.common.AppServices;
import com.dorvetra.common.CommonConfig;
import com.dorvetra.common.XbResourceType;
import com.dorvetra.util.Logger;
import com.dorvetra.migu.util.ToastUtil;
import com.dorvetra.park.adapter.TJAdapterindex;
import com.dorvetra.park.common.DirectoryConstants;
import com.bribeno.base.api.client.ApiClient;
import com.bribeno.common.CacheUtil;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.util.PtrLocalDisplay;
import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;
import rx.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 首页
 */
public class MiguTodayFragmentmine extends BaseFragment implements View.OnClickListener,LoadableView, DownloadRequestInterface
{
    /**
     * Static, so it is shared by every instance; each LoadRunnable adds one after its sleep ends,
     * and an interrupted sleep adds nothing.
     */
    public 	static long loadCounter = 0;

    public Context fragmentContext;

    /**
     * Pull-to-refresh container; loadPage hides it for a full load, and a success, or a failure
     * while old blocks exist, shows it again.
     */
    PtrFrameLayout ptrLayout;
    /**
     * Host view that LoadingUI draws its spinner and error message into.
     */
    RelativeLayout loadingLayout;

    private ListView listView;
    private TJAdapterindex adapter;

    /**
     * Blocks currently shown; filled from the cache in onActivityCreated or by
     * LoadObserver.onNext, then handed to the adapter by MessageHandler.
     */
    ArrayList<Object> items;

    private LoadingUI loadingUI;

    /**
     * Given to the adapter when it is built in onCreateView.
     */
    protected XbResBlockTitleUI.Callback blockListener = new BlockTitleListener(this);
    /**
     * Given to LoadingUI.create as its callback.
     */
    private LoadingUI.Callback loadingListener = new LoadingRetryListener(this);


    /**
     * Purchase callbacks that open the coin screen and route progress dialogs to showProgress and
     * dismissProgress.
     */
    private NormalPurchase.IDorvetraPurchase downloadListener = new DownloadListenerImpl(this);


    /** 进度框 */
    private ProgressDialog progressDialog = null;

    /**
     * True while a request is in flight; loadPage and reloadData return at once while it is set,
     * so a pull-down during a full load starts nothing. LoadObserver clears it on every outcome.
     */
    boolean requesting = false;

    /**
     * Every view change after a load goes through this handler's message codes.
     */
    MessageHandler handler = new MessageHandler(this);

    /**
     * Full reload with a zero delay value: unlike pull-down it shows the loading screen and hides
     * the list.
     */
    @Override
    public void refresh()
    {
        loadPage(0);  //重新加载首页
    }

    /**
     * Stops the pull-down header; a successful reload calls this.
     */
    public void onRefreshComplete()
    {
        ptrLayout.refreshComplete();
    }


    /**
     * items and adapter are rebuilt here, so each new view starts empty and stays hidden until
     * onActivityCreated or a load binds data.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {

        FragmentActivity ac = getActivity();

        items = new ArrayList<Object>();
        adapter = new TJAdapterindex(getActivity(), blockListener);


        // Inflated with no parent, so the root's XML layout params are not applied by the
        // inflater.
        RelativeLayout pageView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.main_fragment_new, null);

        ptrLayout = (PtrFrameLayout)pageView.findViewById(R.id.ptr);
        listView = (ListView)pageView.findViewById(R.id.listview);
        loadingLayout = (RelativeLayout)pageView.findViewById(R.id.rl_loading);


        final PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(ac);
        header.setPadding(0, PtrLocalDisplay.dp2px(15f), 0, 0);
        // Keeps sideways swipes from starting a pull-down.
        ptrLayout.disableWhenHorizontalMove(true);
        ptrLayout.setHeaderView(header);
        // The header is both the view and a UI handler, so it receives pull progress to draw its
        // state.
        ptrLayout.addPtrUIHandler(header);
        // Pull-down calls reloadData, which keeps the list visible while fetching.
        ptrLayout.setPtrHandler(new RefreshHandler(this));

        listView.setBackgroundColor(0xFFebebeb);
        listView.setSelector(R.drawable.transparent);
        listView.setCacheColorHint(0);
        listView.setDividerHeight(0);
        listView.setVerticalScrollBarEnabled(false);


        listView.setAdapter(adapter);
        // 数据加载完成前列表不可见
        listView.setVisibility(View.GONE);

        // Added here and removed in onDestroyView, so the adapter gets download updates only while
        // its views exist.
        AppServices.getInstance().getDownloadManager().addViewDownloadListener(adapter);


        loadingUI = LoadingUI.create(ac, loadingLayout, AppServices.getLoadingScale(ac), loadingListener);

        return pageView;
    }

    /**
     * The view argument is ignored in this method and the two after it; all act on this fragment's
     * loadingUI.
     */
    public void showLoading(LoadableView view)
    {

        loadingUI.showLoading(null);

    }

    public void hideLoading(LoadableView view)
    {

        loadingUI.hideLoading();

    }

    /**
     * Shows the message as an error state in the loading area, in place of the list.
     */
    public void showLoadingMessage(LoadableView view, String message)
    {

        loadingUI.showError(message);

    }


    @Override
    public void onResume()
    {
        super.onResume();
    }

    /**
     * Hands the request straight to the shared download manager.
     */
    @Override
    public void requestDownload(String orid, String url, String path, int resType) {
        AppServices.getInstance().getDownloadManager().requestDownload(orid, url, path, resType);

    }

    /**
     * One dialog is created lazily and reused; the second argument sets whether progress is
     * indeterminate, and the user cannot cancel it. show() only runs when it is hidden, so
     * repeated calls just update the text.
     */
    void showProgress(String message, boolean infoty){
        if (progressDialog == null) progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(message);
        progressDialog.setIndeterminate(infoty);
        progressDialog.setCancelable(false);
        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    /**
     * Does nothing if no dialog was ever created or it is already hidden.
     */
    final void dismissProgress(){
        if (progressDialog == null) return;
        if (progressDialog.isShowing()) progressDialog.dismiss();
    }


    /**
     * Picks the first data source: a fresh cache is bound at once through MSG_SHOW_DATA, while an
     * expired cache or a null read falls back to loadPage(150).
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (CacheUtil.isExpired(context.getApplicationContext(), "")) {
            Logger.d("");
            loadPage(150);
        } else {
            Logger.d("");
            IndexBean bean = (IndexBean) CacheUtil
                    .read(context.getApplicationContext(), "");
            if (bean != null) {
                // items is filled before the message is sent so the handler binds the cached
                // blocks.
                items.clear();
                items.addAll(bean.getResult());
                handler.obtainMessage(MessageHandler.MSG_SHOW_DATA, null).sendToTarget();
            } else {
                Logger.w("");
                loadPage(150);
            }
        }

    }

    /**
     * Full load: after the activity and requesting checks, MSG_START shows the spinner and hides
     * the list, and the pull container stays hidden until a result arrives.
     */
    private void loadPage(int reqDelay) {
        HomeActivity activity = (HomeActivity)getActivity();
        if(activity == null || requesting) return;
        requesting = true;
        handler.sendEmptyMessage(MessageHandler.MSG_START);
        ptrLayout.setVisibility(View.GONE);

        // CommonConfig.type 1 picks the token variant; the string argument is the current time in
        // milliseconds, or 1 when DirectoryConstants.useFixedTime is set. The call runs on the io
        // scheduler and LoadObserver receives the result on the main thread.
        final ServiceApi api = ApiClient.getInstance().create(ServiceApi.class);
        (CommonConfig.type == 1 ? api.getIndexWithToken("",
				String.valueOf(DirectoryConstants.useFixedTime ? 1
						: System.currentTimeMillis())) : api.getIndex(String
				.valueOf(DirectoryConstants.useFixedTime ? 1 : System
						.currentTimeMillis()))).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new LoadObserver(this));

        // Runs on the pool alongside the request; it only sleeps reqDelay ms and then increments
        // loadCounter.
        ManagerInterface.threadPool.execute(new LoadRunnable(this, reqDelay));
    }
    /**
     * Quiet reload: there is no MSG_START, so the current list stays on screen, and ReloadObserver
     * turns any failure into a short toast.
     */
    final void reloadData() {
        HomeActivity activity = (HomeActivity)getActivity();
        if(activity == null || requesting) return;
        requesting = true;

        final ServiceApi api = ApiClient.getInstance().create(ServiceApi.class);
        (CommonConfig.type == 1 ? api.getIndexWithToken("",
				String.valueOf(DirectoryConstants.useFixedTime ? 1
						: System.currentTimeMillis())) : api.getIndex(String
				.valueOf(DirectoryConstants.useFixedTime ? 1 : System
						.currentTimeMillis()))).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new ReloadObserver(this));

        ManagerInterface.threadPool.execute(new ReloadRunnable(this));
    }

    /**
     * Applies load results to the views on the handler's thread, keyed by the MSG_ codes below.
     */
    static class MessageHandler extends Handler {
        protected static final int MSG_START = 0x0;
        protected static final int MSG_LOAD_SUCCESS = 0x1;
        protected static final int MSG_LOAD_FAILURE = 0x2;
        protected static final int MSG_LOAD_EMPTY = 0x3;
        protected static final int MSG_PLACEHOLDER = 0x4;
        protected static final int MSG_UPDATE_LIST = 0x5;
        protected static final int MSG_TOAST = 0x6;
        protected static final int MSG_ERROR_TOAST = 0x7;
        protected static final int MSG_SHOW_DATA = 0x8;

        /**
         * Weak, so that queued messages do not keep a destroyed fragment alive.
         */
        private WeakReference<MiguTodayFragmentmine> fragmentRef;

        MessageHandler(MiguTodayFragmentmine fragment) {
            fragmentRef = new WeakReference<MiguTodayFragmentmine>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            // A message is dropped once the fragment is collected or no longer attached to an
            // activity.
            MiguTodayFragmentmine fragment = fragmentRef.get();
            if(fragment == null) {
                super.handleMessage(msg);
                return;
            }
            HomeActivity activity = (HomeActivity)fragment.getActivity();
            if(activity == null){
                super.handleMessage(msg);
                return;
            }
            switch (msg.what) {
                case MSG_START:
                    fragment.showLoading(fragment);
                    fragment.listView.setVisibility(View.GONE);

                    break;
                // First load succeeded: both containers are revealed, any pull header is stopped
                // and items is bound; a String obj is also shown as a toast.
                case MSG_LOAD_SUCCESS:
                    fragment.ptrLayout.setVisibility(View.VISIBLE);
                    fragment.ptrLayout.refreshComplete();
                    fragment.listView.setVisibility(View.VISIBLE);
                    fragment.hideLoading(fragment);
                    fragment.adapter.setData(fragment.items);
                    fragment.adapter.notifyDataSetChanged();

                    if(msg.obj != null && msg.obj instanceof String) {
                        Toast.makeText(activity, (String)msg.obj, Toast.LENGTH_SHORT).show();
                    }
                    break;
                // With old blocks still on screen a failure is only a toast; with none, the list
                // stays hidden and the text, built from obj (the exception message or null), goes
                // to the loading area.
                case MSG_LOAD_FAILURE:
                    fragment.ptrLayout.refreshComplete();

                    if(!fragment.items.isEmpty()){
                        fragment.ptrLayout.setVisibility(View.VISIBLE);
                        fragment.listView.setVisibility(View.VISIBLE);
                        fragment.hideLoading(fragment);

                        ToastUtil.show(activity, "" + ((msg.obj == null ? "" : "" + msg.obj)));
                    }else {
                        fragment.listView.setVisibility(View.GONE);
                        fragment.showLoadingMessage(fragment, "" + ((msg.obj == null ? "" : "" + msg.obj)) + "");
                    }
                    break;
                // Same split as a failure, but when items is not empty it is bound again first.
                case MSG_LOAD_EMPTY:
                    fragment.ptrLayout.refreshComplete();

                    if(!fragment.items.isEmpty()){
                        fragment.adapter.setData(fragment.items);
                        fragment.adapter.notifyDataSetChanged();

                        fragment.ptrLayout.setVisibility(View.VISIBLE);
                        fragment.listView.setVisibility(View.VISIBLE);
                        fragment.hideLoading(fragment);

                        ToastUtil.show(activity, "");
                    }else {
                        fragment.listView.setVisibility(View.GONE);
                        fragment.showLoadingMessage(fragment, "");
                    }
                    break;
                // A reload succeeded; LoadObserver has already replaced items and stopped the
                // header.
                case MSG_UPDATE_LIST:
                    fragment.adapter.setData(fragment.items);
                    if(msg.obj != null && msg.obj instanceof String) Toast.makeText(activity, (String)msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                // A null or non-String obj gets a fixed text; otherwise the string is shown.
                case MSG_TOAST:
                    if(msg.obj == null || !(msg.obj instanceof String)) Toast.makeText(activity, "", Toast.LENGTH_SHORT).show();
                    else Toast.makeText(activity, "" + ((msg.obj == null ? "" : "" + msg.obj)), Toast.LENGTH_SHORT).show();
                    break;
                // Every reload outcome other than success arrives here through LoadObserver.send.
                case MSG_ERROR_TOAST:
                    fragment.ptrLayout.refreshComplete();
                    Toast.makeText(activity, "", Toast.LENGTH_SHORT).show();
                    break;
                // Cached page shown: the list is bound and made visible, and 2000 ms later
                // ShowDataRunnable calls reloadData to replace it with fresh data.
                case MSG_SHOW_DATA:
                    fragment.listView.setVisibility(View.VISIBLE);
                    fragment.hideLoading(fragment);
                    fragment.adapter.setData(fragment.items);
                    fragment.adapter.notifyDataSetChanged();
                    fragment.ptrLayout.postDelayed(new ShowDataRunnable(this, fragment), 2000L);

                    if (msg.obj != null && msg.obj instanceof String) {
                        Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        };
    };

    /**
     * Removes the adapter listener added in onCreateView before the view goes away.
     */
    @Override
    public void onDestroyView()
    {
        AppServices.getInstance().getDownloadManager().removeViewDownloadListener(adapter);
        super.onDestroyView();
    }

    @Override
    public String getPageName()
    {
        // Also the cache key when LoadObserver saves a page.
        return "";
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Holds a strong fragment reference for as long as the listener lives.
     */
    static class DownloadListenerImpl implements NormalPurchase.IDorvetraPurchase {
        private final MiguTodayFragmentmine fragment;

        DownloadListenerImpl(MiguTodayFragmentmine fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onPaySucceed() {
        }

        /**
         * Not enough coins: opens the coin screen through XbResourceType, then shows a toast.
         */
        @Override
        public void onInsufficient() {
            XbResourceType.startXingbiAct(fragment.getActivity());
            Toast.makeText(fragment.getActivity(), "您的金币不足~", Toast.LENGTH_SHORT).show();
        }

        /**
         * The second flag becomes the dialog's indeterminate setting in showProgress.
         */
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
    static class RefreshHandler extends PtrDefaultHandler {
        private final MiguTodayFragmentmine fragment;

        RefreshHandler(MiguTodayFragmentmine fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            fragment.reloadData();
        }
    }

    /** Waits the given delay on the pool thread and counts the load. */
    static class LoadRunnable implements Runnable {
        /**
         * Milliseconds to sleep; the fragment argument is not kept.
         */
        private final int delay;

        LoadRunnable(MiguTodayFragmentmine fragment, int delay) {
            this.delay = delay;
        }

        @Override
        public void run() {
            // An interrupt ends the run before the counter is touched.
            try {
                Thread.sleep(delay);
            } catch (InterruptedException e) {
                return;
            }
            loadCounter++;
        }
    }

    /**
     * Zero delay, used by reloadData.
     */
    static class ReloadRunnable extends LoadRunnable {
        ReloadRunnable(MiguTodayFragmentmine fragment) {
            super(fragment, 0);
        }
    }

    /** The page answer: its blocks replace the list and are kept in the cache. */
    static class LoadObserver extends Subscriber<IndexBean> {
        private final MiguTodayFragmentmine fragment;
        /**
         * True for ReloadObserver; it changes how send maps codes and how a success is shown.
         */
        private final boolean reload;

        LoadObserver(MiguTodayFragmentmine fragment) {
            this(fragment, false);
        }

        LoadObserver(MiguTodayFragmentmine fragment, boolean reload) {
            this.fragment = fragment;
            this.reload = reload;
        }

        /**
         * Clears requesting, then posts the code; on a reload, any code other than
         * MSG_LOAD_SUCCESS becomes MSG_ERROR_TOAST. For example, a reload onError posts
         * MSG_ERROR_TOAST rather than MSG_LOAD_FAILURE, so the list on screen is kept.
         */
        private void send(int what, Object obj) {
            fragment.requesting = false;
            fragment.handler.obtainMessage(reload && what != MessageHandler.MSG_LOAD_SUCCESS ? MessageHandler.MSG_ERROR_TOAST : what, obj).sendToTarget();
        }

        /**
         * RxJava ends a stream with either this or onError, so send covers the error path and this
         * covers a normal end.
         */
        @Override
        public void onCompleted() {
            fragment.requesting = false;
        }

        @Override
        public void onError(Throwable e) {
            send(MessageHandler.MSG_LOAD_FAILURE, e.getMessage());
        }

        @Override
        public void onNext(IndexBean bean) {
            // A null bean or a non-zero result code is a failure with no message; a zero code with
            // a null or empty result counts as empty.
            if (bean == null || bean.getResultCode() != 0) {
                send(MessageHandler.MSG_LOAD_FAILURE, null);
            } else if (bean.getResult() == null || bean.getResult().isEmpty()) {
                send(MessageHandler.MSG_LOAD_EMPTY, null);
            } else {
                // Refilled in place so the adapter and the handler keep working on the same list
                // object.
                fragment.items.clear();
                fragment.items.addAll(bean.getResult());
                // The page is cached only while a context is available.
                if (fragment.context != null) {
                    CacheUtil.save(fragment.context.getApplicationContext(), fragment.getPageName(), bean);
                }
                // A reload success stops the header and clears requesting here because send is not
                // used; MSG_UPDATE_LIST rebinds without changing visibility.
                if (reload) {
                    fragment.onRefreshComplete();
                    fragment.requesting = false;
                    fragment.handler.sendEmptyMessage(MessageHandler.MSG_UPDATE_LIST);
                } else {
                    send(MessageHandler.MSG_LOAD_SUCCESS, null);
                }
            }
        }
    }

    /**
     * The reload=true variant that reloadData subscribes.
     */
    static class ReloadObserver extends LoadObserver {
        ReloadObserver(MiguTodayFragmentmine fragment) {
            super(fragment, true);
        }
    }

    /** Some time after the cached page shows, it is fetched fresh. */
    static class ShowDataRunnable implements Runnable {
        private final MiguTodayFragmentmine fragment;

        /**
         * The handler argument is not kept.
         */
        ShowDataRunnable(Handler handler, MiguTodayFragmentmine fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            // Still guarded by requesting, so nothing starts if a load is already running.
            fragment.reloadData();
        }
    }
}
