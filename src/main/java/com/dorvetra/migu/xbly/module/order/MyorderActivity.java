/*
 * Shows the user's purchased items. onCreate binds the views, lays the LoadingUI overlay over
 * contentRl and sets up a vlayout RecyclerView. Each onResume then requests the purchased list,
 * and MyorderCallback reports the outcome back through loadingUI, rvOrderList and showOrders. The
 * overlay's reload action calls loadOrders again through MyorderReloadListener.
 */
package com.dorvetra.migu.xbly.module.order;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.dorvetra.migu.R;
import com.dorvetra.migu.xbly.base.BaseNormalActivity;
import com.dorvetra.migu.xbly.home.ui.LoadingUI;
import com.dorvetra.migu.xbly.module.dynamic.DynamicAdapterFactory;
import com.dorvetra.migu.xbly.module.net.http.RxHttpUtils;
import com.dorvetra.migu.xbly.module.resource.ResourceListItemAdapter;
import com.dorvetra.migu.xbly.module.resource.bean.ResourceDetailBean;

import java.util.ArrayList;
import java.util.List;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MyorderActivity extends BaseNormalActivity {
    public static final String TAG = "MyorderActivity";
    @BindView(R.id.title_layout)
    QMUITopBarLayout titleLayout;
    @BindView(R.id.rv_order_list)
    RecyclerView rvOrderList;
    @BindView(R.id.content_rl)
    RelativeLayout contentRl;
    @BindView(R.id.main_layout)
    RelativeLayout mainLayout;
    @BindView(R.id.animation_view)
    LottieAnimationView animationView;

    protected LoadingUI loadingUI;
    DelegateAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myorder);
        findViewById(R.id.common_title).setVisibility(android.view.View.GONE); // the V2 orders screen's bar; the layout serves both
        // Binding must come before initView and initRecyclerView, which use titleLayout, contentRl
        // and rvOrderList.
        ButterKnife.bind(this);
        initView();
        initRecyclerView();
        initQMUITopBarLayout(titleLayout);
        titleLayout.setBackgroundAlpha(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is fetched on first display and fetched again whenever the screen returns to
        // the foreground.
        reloadData();
    }

    private void initRecyclerView() {
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
        layoutManager.setAutoMeasureEnabled(true);
        rvOrderList.setLayoutManager(layoutManager);
        // The view pool comes from DynamicAdapterFactory, so item views can be reused by other
        // lists that are given the same pool.
        rvOrderList.setRecycledViewPool(DynamicAdapterFactory.getRecycledViewPool());
        adapter = new DelegateAdapter(layoutManager, true);
        rvOrderList.setAdapter(adapter);
    }

    public void initView() {
        titleLayout.setTitle("我的订购");
        //初始化异常页管理器
        loadingUI = LoadingUI.create(this, contentRl, new MyorderReloadListener(this));
        // The overlay is brought to the front and sized to fill contentRl, so the loading, error
        // and empty states cover the list.
        loadingUI.bringToFront();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        loadingUI.setLayoutParams(layoutParams);
    }

    public void reloadData() {
        loadOrders();

    }

    public void loadOrders() {
        loadingUI.showLoading(null);
        RxHttpUtils.getInstance()
                .createApi(MyorderApi.class)
                .getPurchasedList()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyorderCallback(this));
    }

    /**
     * Replaces all sub-adapters with one ResourceListItemAdapter over the whole list. A null or
     * empty list leaves the previous adapters in place.
     */
    final void showOrders(List<ResourceDetailBean> orders) {
        if (orders != null && orders.size() > 0) {
            List<DelegateAdapter.Adapter> adapters = new ArrayList<>();
            adapters.add(new ResourceListItemAdapter(this, orders, 69002));
            adapter.setAdapters(adapters);
            adapter.notifyDataSetChanged();
        }
    }
}
