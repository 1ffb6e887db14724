package com.dorvetra.migu.xbly.module.resource.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.dorvetra.migu.R;
import com.dorvetra.migu.xbly.base.BaseNormalActivity;
import com.dorvetra.migu.xbly.module.net.bean.ResponseBean;
import com.dorvetra.migu.xbly.module.net.http.AbsAPICallback;
import com.dorvetra.migu.xbly.module.net.http.RxHttpUtils;
import com.dorvetra.migu.xbly.module.resource.ResourceListItemAdapter;
import com.dorvetra.migu.xbly.module.resource.ResourceType;
import com.dorvetra.migu.xbly.module.resource.api.ResourceApi;
import com.dorvetra.migu.xbly.module.resource.bean.ResourceDetailBean;
import com.dorvetra.migu.xbly.module.resource.bean.ResourceSeriesBean;
import com.dorvetra.migu.xbly.module.user.UserManager;
import com.dorvetra.migu.xbly.utils.MoreLinkHelper;
import com.dorvetra.migu.xbly.utils.ToastUtils;

import java.util.Collections;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Detail of one resource or of a series (its items listed below), with collect and play.
 */
public class ResourceDetailActivity extends BaseNormalActivity implements View.OnClickListener {
    String orid;
    String type;
    boolean isSeries;
    ResourceDetailBean detail;
    boolean collected;
    TextView title, brief, collectButton, playButton;
    ImageView cover;
    DelegateAdapter adapter;

    public String getType() {
        return type;
    }

    public boolean getisSeries() {
        return isSeries;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orid = getIntent().getStringExtra(MoreLinkHelper.QUERY_ORID);
        type = getIntent().getStringExtra(MoreLinkHelper.INTENT_RESTYPE);
        isSeries = getIntent().getBooleanExtra(MoreLinkHelper.INTENT_IS_SERIES, false);
        setContentView(R.layout.activity_resource_detail);
        QMUITopBarLayout titleLayout = (QMUITopBarLayout) findViewById(R.id.title_layout);
        initQMUITopBarLayout(titleLayout);
        titleLayout.setTitle("详情");
        title = (TextView) findViewById(R.id.detail_title);
        brief = (TextView) findViewById(R.id.detail_brief);
        cover = (ImageView) findViewById(R.id.detail_cover);
        collectButton = (TextView) findViewById(R.id.detail_collect);
        playButton = (TextView) findViewById(R.id.detail_play);
        collectButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        RecyclerView list = (RecyclerView) findViewById(R.id.detail_list);
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
        list.setLayoutManager(layoutManager);
        adapter = new DelegateAdapter(layoutManager, true);
        list.setAdapter(adapter);
        ResourceApi api = RxHttpUtils.getInstance().createApi(ResourceApi.class);
        if (isSeries) {
            playButton.setVisibility(View.GONE);
            request(api.getSeriesList(orid));
        } else {
            boolean playable = ResourceType.isDorveTra(type) || ResourceType.isVideo(type) || ResourceType.isAudio(type);
            playButton.setVisibility(playable ? View.VISIBLE : View.GONE);
            request(api.getDetailByOridApi(orid));
        }
    }

    private void request(Observable<? extends ResponseBean<?>> call) {
        call.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AbsAPICallback<ResponseBean<?>>() {
                    @Override
                    public void onNext(ResponseBean<?> response) {
                        Object result = response.getResult();
                        if (result instanceof ResourceSeriesBean) showSeries((ResourceSeriesBean) result);
                        else showDetail((ResourceDetailBean) result);
                    }

                    @Override
                    protected void onError(String message) {
                        ToastUtils.showToast(ResourceDetailActivity.this, message);
                    }
                });
    }

    void showSeries(ResourceSeriesBean series) {
        title.setText(series.getName());
        brief.setText(series.getBrief());
        ImageLoader.getInstance().displayImage(series.getCover(), cover);
        setCollected(series.isCollectFlag());
        adapter.setAdapters(Collections.<DelegateAdapter.Adapter>singletonList(new ResourceListItemAdapter(this, series.getContent())));
        adapter.notifyDataSetChanged();
    }

    void showDetail(ResourceDetailBean bean) {
        detail = bean;
        title.setText(bean.getTitle());
        brief.setText(bean.getBrief());
        ImageLoader.getInstance().displayImage(bean.getCover(), cover);
        setCollected(bean.isCollectFlag());
    }

    void setCollected(boolean collected) {
        this.collected = collected;
        collectButton.setText(collected ? "已收藏" : "收藏");
    }

    @Override
    public void onClick(View v) {
        if (v == playButton && detail != null) {
            MoreLinkHelper.getInstance().dealUrlRoute(this, detail.getLink());
        } else if (v == collectButton) {
            if (!UserManager.getInstance().isLoggedIn()) {
                UserManager.openUserActivity(this);
                return;
            }
            ResourceApi api = RxHttpUtils.getInstance().createApi(ResourceApi.class);
            final boolean collect = !collected;
            (collect ? api.collect(orid, type, isSeries) : api.cancelCollect(orid, type, isSeries))
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new AbsAPICallback() {
                        @Override
                        public void onNext(Object o) {
                            setCollected(collect);
                        }

                        @Override
                        protected void onError(String message) {
                            ToastUtils.showToast(ResourceDetailActivity.this, message);
                        }
                    });
        }
    }
}
