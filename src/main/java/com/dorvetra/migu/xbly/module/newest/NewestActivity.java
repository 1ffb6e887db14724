package com.dorvetra.migu.xbly.module.newest;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.dorvetra.migu.R;
import com.dorvetra.migu.xbly.base.BaseNormalActivity;
import com.dorvetra.migu.xbly.module.net.bean.ResponseListBean;
import com.dorvetra.migu.xbly.module.net.http.AbsAPICallback;
import com.dorvetra.migu.xbly.module.net.http.RxHttpUtils;
import com.dorvetra.migu.xbly.module.resource.bean.ResourceDetailBean;
import com.dorvetra.migu.xbly.module.ting.activity.MiguTingPlayAct;
import com.dorvetra.migu.xbly.utils.ToastUtils;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Newly updated resources; audio items play directly.
 */
public class NewestActivity extends BaseNormalActivity implements NewestAdapter.OnItemClickListener {
    NewestAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newest);
        QMUITopBarLayout topBar = (QMUITopBarLayout) findViewById(R.id.topbar);
        initQMUITopBarLayout(topBar);
        topBar.setTitle("最新更新");
        RecyclerView list = (RecyclerView) findViewById(R.id.newest_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new NewestAdapter(this, this);
        list.setAdapter(adapter);
        RxHttpUtils.getInstance().createApi(ResourceUpdateApi.class)
                .fetchUpdateList("0", "20")
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AbsAPICallback() {
                    @Override
                    public void onNext(Object o) {
                        adapter.addItems(((ResponseListBean<ResourceDetailBean>) o).getResult());
                    }

                    @Override
                    protected void onError(String message) {
                        ToastUtils.showToast(NewestActivity.this, message);
                    }
                });
    }

    @Override
    public void onItemClick(String id) {
        MiguTingPlayAct.playDetail(id, "AUDIO", this);
    }
}
