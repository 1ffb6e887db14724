/*
 * Shows the user's collected resources in a pull-to-refresh list. Each load asks the server for
 * the collect list, optionally filtered by a resource type taken from the hosting activity's
 * intent. CollectResultCallback then groups the reply and hands it to the adapter. The listeners,
 * the refresh checker and the callbacks each hold this fragment and read its package-private
 * fields directly. Cancelling starts from the adapter's selection: the ids go to the server, and
 * on success CancelCollectCallback removes them from the list and the local database.
 */
package com.dorvetra.migu.xbly.module.collect.fragment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dorvetra.migu.R;
import com.dorvetra.migu.xbly.base.BaseFragment;
import com.dorvetra.migu.xbly.home.ui.LoadingUI;
import com.dorvetra.migu.xbly.module.collect.CollectAdapter;
import com.dorvetra.migu.xbly.module.collect.api.CollectApi;
import com.dorvetra.migu.xbly.module.collect.bean.CancleBean;
import com.dorvetra.migu.xbly.module.collect.bean.CollectResultBean;
import com.dorvetra.migu.xbly.module.dynamic.bean.TitleAdapterBean;
import com.dorvetra.migu.xbly.module.net.http.RxHttpUtils;
import com.dorvetra.migu.xbly.module.resource.bean.ResourceDetailBean;
import com.dorvetra.migu.xbly.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CollectFragment extends BaseFragment {
    CollectAdapter adapter;
    View emptyView;
    @BindView(R.id.img_nodata)
    ImageView imgNodata;
    @BindView(R.id.load_message)
    TextView loadMessage;
    @BindView(R.id.button)
    TextView button;
    @BindView(R.id.search_load_rl)
    RelativeLayout searchLoadRl;
    @BindView(R.id.mainLayout)
    RelativeLayout mainLayout;
    @BindView(R.id.search_recycler)
    RecyclerView searchRecycler;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    LoadingUI loadingUI;
    /**
     * The first resume loads with the full-screen loading overlay; later resumes reload quietly.
     */
    boolean firstLoad = true;
    private String searchType;
    private boolean showTitle = false;
    /**
     * Set by setRefreshing, which also toggles the adapter's edit mode; while it is true,
     * CollectRefreshChecker blocks pull-to-refresh.
     */
    boolean refreshing = false;

    @Override
    protected View createContentView() {
        Intent intent = getActivity().getIntent();
        // When the intent carries a type, loadData restricts the request to that resource type and
        // turns section titles off.
        if (intent.hasExtra("SearchSecActivity.INTENT_TYPE"))
            searchType = intent.getStringExtra("SearchSecActivity.INTENT_TYPE");

        View v = LayoutInflater.from(getActivity()).inflate(R.layout.search_fragment, null);
        ButterKnife.bind(this, v);
        adapter = new CollectAdapter(context, searchRecycler, new CollectTitleClickListener(this), 69001);
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new CollectRefreshListener(this));
        refreshLayout.setScrollBoundaryDecider(new CollectRefreshChecker(this));
        loadingUI = LoadingUI.create(getActivity(), mainLayout, new CollectReloadListener(this));
        searchLoadRl.setVisibility(View.GONE);
        return v;
    }

    @Override
    public void onResume() {
        if (firstLoad) {
            firstLoad = false;
            // false shows the loading overlay; true skips it, and the callback then treats the
            // reply like a finished pull-to-refresh.
            loadData(false);
        } else {
            loadData(true);
        }
        super.onResume();
    }

    public void loadData(boolean isLoadMore) {
        Map<String, String> info = new HashMap<>();
        // showTitle is recomputed on every load and read later by buildListItems when the reply
        // arrives.
        if (CommonUtils.isValid(searchType)) {
            info.put("resType", String.valueOf(searchType));
            showTitle = false;
        } else {
            showTitle = true;
        }

        if (!isLoadMore) {
            loadingUI.showLoading("");
            refreshLayout.setVisibility(View.VISIBLE);
        }

        RxHttpUtils
                .getInstance().createApi(CollectApi.class)
                .getCollectList(info)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CollectResultCallback(this, isLoadMore));
    }

    public void setEmptyView(View view) {
        emptyView = view;
    }

    /**
     * Returns an empty list for a null result. Otherwise it returns the result itself, preceded by
     * a title item carrying its type only when titles are enabled and the caller asks for one. For
     * example, with no type filter and needDynamicTitle true, it gives two items: the title, then
     * the result.
     */
    List<Object> buildListItems(CollectResultBean result, boolean needDynamicTitle) {
        List<Object> arrayList = null;
        if (result == null) {
            arrayList = new ArrayList<Object>();
        } else {
            arrayList = new ArrayList<Object>();

            if (showTitle && needDynamicTitle) {
                TitleAdapterBean title = new TitleAdapterBean(8002);
                title.setResType(result.getResType());
                arrayList.add(title);
            }
            arrayList.add(result);
        }

        return arrayList;
    }

    public void setRefreshing(boolean refreshing) {
        adapter.setEditMode(refreshing);
        this.refreshing = refreshing;
    }

    public void cancelCollect() {
        HashMap<String, ResourceDetailBean> selectList = adapter.getSelectedMap();
        // Nothing selected means no request is sent.
        if(selectList==null || selectList.isEmpty())return;

        final ArrayList<CancleBean>  arrayList = new ArrayList<>();
        final ArrayList<String>  collectedList = new ArrayList<>();

        Map<String, String> info = new HashMap<>();
       // Each selected entry becomes one CancleBean for the request and one id for the later local
       // database update.
       Iterator<Map.Entry<String, ResourceDetailBean>> entries = selectList.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry<String, ResourceDetailBean> entry = entries.next();
            String resId = entry.getKey();
            ResourceDetailBean value = entry.getValue();

            CancleBean cancleBean = new CancleBean();
            cancleBean.setResId(resId);
            cancleBean.setResType(value.getResType());
            cancleBean.setSeriesFlag(value.isSeriesFlag());
            arrayList.add(cancleBean);

            collectedList.add(resId);
        }



        // The whole selection is sent as a single JSON array under the collectJson key.
        String listString = new Gson().toJson(arrayList);
        info.put("collectJson", listString);

        RxHttpUtils
                .getInstance().
                createApi(CollectApi.class).cancelCollect(info)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CancelCollectCallback(this,collectedList));
    }
}
