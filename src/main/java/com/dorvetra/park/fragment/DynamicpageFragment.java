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
import com.dorvetra.park.adapter.ItemAdapter;
import com.dorvetra.park.common.ui.XbResBlockTitleUI;
import com.dorvetra.park.ui.LoadingUI;
import com.dorvetra.service.download.DownloadRequestInterface;
import com.dorvetra.util.Logger;
import com.dorvetra.dorvetra.bean.IndexBean;
import com.dorvetra.dorvetra.download.DorveTraDownloadStarter;
import com.bribeno.base.api.client.ApiClient;
import com.bribeno.common.CacheUtil;
import com.bribeno.utils.ParamHolder;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class DynamicpageFragment extends BaseFragment implements View.OnClickListener, Loadable, DownloadRequestInterface {

    protected XbResBlockTitleUI.TitleActionListener titleListener = new BlockTitleActionListener(this);

    private LoadingUI loadingUI;
    private LoadingUI.RetryListener loadingListener = new LoadingRetryListener(this);

    @Override
    public void reload() {
        requestIndex(0);
    }

    public void stopRefresh() {
        ptrLayout.g();
    }

    private DorveTraDownloadStarter.DownloadListener2 downloadListener = new ResourceDownloadListener(this);

    public static long loadCounter = 0;

    private ListView listView;
    private ItemAdapter adapter;
    ArrayList<Object> items;
    RelativeLayout loadingLayout;
    public Context appContext;
    private ParamHolder<String> paramHolder;
    String pageId = "";
    public void showLoading(Loadable loadable) {
        loadingUI.showLoading(null);
    }
    public void hideLoading(Loadable loadable) {
        loadingUI.hideLoading();
    }
    public void showError(Loadable loadable, String errorMsg) {
        loadingUI.showError(errorMsg);
    }
    PtrFrameLayout ptrLayout;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Activity activity = getActivity();
        Bundle args = getArguments();
        if(args != null){
            paramHolder = (ParamHolder) args.getSerializable("");
            pageId = ""+paramHolder.getParams().get("");

        }

        appContext = activity.getApplicationContext();
        items = new ArrayList<>();
        adapter = new ItemAdapter(getActivity(), titleListener);
        RelativeLayout rel = (RelativeLayout) LayoutInflater.from(appContext).inflate(R.layout.main_fragment_new, null);

        ptrLayout = (PtrFrameLayout) rel.findViewById(R.id.ptr);
        listView = (ListView) rel.findViewById(R.id.listview);
        loadingLayout = (RelativeLayout) rel.findViewById(R.id.rl_loading);
        final PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(activity);
        header.setPadding(0, in.srain.cube.views.ptr.b.b_2.a(15.0F),0,0);
        ptrLayout.b(true);
        ptrLayout.setHeaderView(header);
        ptrLayout.a(header);
        ptrLayout.setPtrHandler(new PullRefreshHandler(this));

        listView.setBackgroundColor(0xffebebeb);
        listView.setSelector(R.drawable.transparent);
        listView.setCacheColorHint(0);
        listView.setDividerHeight(0);
        listView.setVerticalScrollBarEnabled(false);
        listView.setAdapter(adapter);
        listView.setVisibility(View.GONE);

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


    private void showProgress(String message, boolean indeterminate) {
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

    boolean loading = false;

    MainHandler handler = new MainHandler(this);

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
                case MSG_LOAD_DONE:{
                    f.ptrLayout.setVisibility(View.VISIBLE);
                    f.ptrLayout.f();
                    f.listView.setVisibility(View.VISIBLE);
                    f.hideLoading(f);
                    f.adapter.setData(f.items);
                    f.adapter.notifyDataSetChanged();
                    if (msg.obj != null && msg.obj instanceof String) {
                        Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                case MSG_REQUEST_FAILED:{
                    f.ptrLayout.f();
                    if(!f.items.isEmpty()){
                        f.listView.setVisibility(View.VISIBLE);
                        f.hideLoading(f);
                        ToastUtil.show(activity, ""+(msg.obj == null ? "" : ""+ msg.obj));
                    }else {
                        f.listView.setVisibility(View.GONE);
                        f.showError(f, ""+(msg.obj == null ? "" : ""+ msg.obj));
                    }
                    break;
                }
                case MSG_REQUEST_EMPTY:{
                    if(!f.items.isEmpty()){
                        f.adapter.setData(f.items);
                        f.adapter.notifyDataSetChanged();
                        f.listView.setVisibility(View.VISIBLE);
                        f.hideLoading(f);
                        ToastUtil.show(activity, "");
                    }else {
                        f.listView.setVisibility(View.GONE);
                        f.showError(f, "");
                    }
                    break;
                }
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
                case MSG_REFRESH_FAILED:{
                    f.ptrLayout.f();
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

    private void requestIndex(int FLAG){
        loading = true;
        handler.sendEmptyMessage(MainHandler.MSG_SHOW_LOADING);
        ptrLayout.setVisibility(View.GONE);
        ApiClient.getInstance().create(ServiceApi.class)
                .loadIndex(paramHolder.getParams())
                .d(c.i.c_2.e())
                .g(c.i.c_2.e())
                .a(c.a.b.a_2.a())
                .b(new IndexLoadSubscriber(this));

        ManagerInterface.threadPool.execute(new IndexLoadTask(this, FLAG));

    }
    final void refreshFromNetwork(){
        loading = true;
        ApiClient.getInstance().create(ServiceApi.class)
                .loadIndex(paramHolder.getParams())
                .d(c.i.c_2.e())
                .g(c.i.c_2.e())
                .a(c.a.b.a_2.a())
                .b(new IndexRefreshSubscriber(this));

        ManagerInterface.threadPool.execute(new IndexRefreshTask(this));
    }

    @Override
    public void onDestroyView() {
        AppServices.getInstance().getResManager().removeViewDownloadListener(adapter);
        super.onDestroyView();
    }

    @Override
    public String getPageName() {
        return pageId+"";
    }
}
