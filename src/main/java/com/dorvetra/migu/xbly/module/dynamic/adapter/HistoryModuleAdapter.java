/*
 * Vlayout delegate adapter for a single card titled as a reading history. The constructor keeps
 * the first data entry and the position of the content bean. Each bind hands the holder to a
 * HistoryModuleLoader on the background executor. The holder's showHistory posts a list of
 * ResourceDetailBean to its root view, where a HistoryModuleBinder applies it. The title and the
 * bold style are set once, when the holder is created.
 */
package com.dorvetra.migu.xbly.module.dynamic.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.dorvetra.migu.R;
import com.dorvetra.migu.xbly.base.AppExecutors;
import com.dorvetra.migu.xbly.module.dynamic.bean.DynamicBean;
import com.dorvetra.migu.xbly.module.resource.bean.ResourceDetailBean;
import com.dorvetra.migu.xbly.utils.CommonUtils;

import java.util.List;

public class HistoryModuleAdapter extends DelegateAdapter.Adapter {
    /**
     * Copied from the content bean, and it stays 0 when the bean is null or its data list is
     * empty.
     */
    int position = 0;
    Context context;

    /**
     * Only the first entry of the bean's data is kept, and it stays null when no data was given.
     */
    DynamicBean.ContentBean.DataBean dataBean;

    public HistoryModuleAdapter(Context context, DynamicBean.ContentBean bean) {
        this.context = context;
        if (bean != null && bean.getData().size() > 0) {
            dataBean = bean.getData().get(0);
            position = bean.getPosition();
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Each call creates a new LinearLayoutHelper, so the card is laid out as a plain linear
        // row.
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
        return linearLayoutHelper;
    }

    public HistoryModuleViewHolder createHolder(ViewGroup parent, int viewType) {
        return new HistoryModuleViewHolder(LayoutInflater.from(context).inflate(R.layout.dynamic_history, parent, false));
    }

    /**
     * No view is touched here, and binding only starts the load, so the card keeps its previous
     * content until a list is posted back.
     */
    public void bindHolder(HistoryModuleViewHolder holder, int position) {

        // 后台线程读取阅读记录
        AppExecutors.getInstance().backgroundExecutor().execute(new HistoryModuleLoader(this, holder));

    }

    @Override
    public int getItemCount() {
        // The module always takes exactly one row.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 7;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((HistoryModuleViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    class HistoryModuleViewHolder extends RecyclerView.ViewHolder {
        /**
         * Gives code that receives only the holder access to the enclosing adapter.
         */
        final HistoryModuleAdapter historyModuleAdapter = HistoryModuleAdapter.this;
        /**
         * Ids of the three history item views.
         */
        int[] historyItemIds = {R.id.history_item_1, R.id.history_item_2, R.id.history_item_3};
        @BindView(R.id.dynamic_title_text)
        TextView dynamicTitleText;
        @BindView(R.id.dynamic_title_sub_text)
        TextView dynamicTitleSubText;
        @BindView(R.id.title_bottom_view)
        QMUIRoundButton titleBottomView;
        @BindView(R.id.title_bottom_view2)
        View titleBottomView2;

        @BindView(R.id.history_content)
        LinearLayout historyContent;
        @BindView(R.id.dynamic_title_link)
        View dynamicTitleLink;
        View rootView;
        @BindView(R.id.no_history)
        TextView noHistory;

        public HistoryModuleViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            ButterKnife.bind(this, itemView);
            CommonUtils.setBold(dynamicTitleText);
            // The title text is fixed, and titleBottomView is shown once here rather than on each
            // bind.
            dynamicTitleText.setText("阅读记录");
            titleBottomView.setVisibility(View.VISIBLE);
        }

        public void showHistory(final List<ResourceDetailBean> resourceDetailBeen) {
            // View.post queues HistoryModuleBinder on the view's message queue, which is the UI
            // thread for an attached view, so a list loaded in the background can be shown there.
            rootView.post(new HistoryModuleBinder(this,resourceDetailBeen));
        }
    }
}
