/*
 * Feeds a RecyclerView one row per ResourceListBean, plus a single load-more footer at the end.
 * getItemViewType returns the row's position for data rows and VIEW_TYPE_FOOTER for the last slot.
 * onCreateViewHolder then uses that type as a list index to build a BaseListitemUI row, while the
 * footer holder is created once and reused. setData must run before the RecyclerView asks for the
 * count, because getItemCount reads dataList.size().
 */
package com.bribeno.module.order.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dorvetra.migu.R;
import com.bribeno.base.bean.ResourceListBean;
import com.bribeno.base.ui.BaseListitemUI;

import java.util.List;

public class OrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int VIEW_TYPE_FOOTER = 100001;
    public static final int VIEW_TYPE_ITEM = 100002;
    private List<ResourceListBean> dataList;
    private Activity activity;
    OnLoadMoreListener loadMoreListener;
    private FooterViewHolder footerViewHolder;
    /**
     * Size factor that is multiplied into the footer's padding and text size, and passed to each
     * row UI.
     */
    float scale;

    public OrderAdapter(Activity activity, float scale, OnLoadMoreListener loadMoreListener) {
        this.scale = scale;
        this.activity = activity;
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * Empties the previous list object in place, then keeps the new list by reference, so later
     * appendData calls grow the caller's list.
     */
    public void setData(List<ResourceListBean> dataList) {
        if (this.dataList != null) {
            this.dataList.clear();
        }
        this.dataList = dataList;
        this.notifyDataSetChanged();
    }

    public void appendData(List<ResourceListBean> dataList) {
        // Before any setData call there is no list, and appended data is dropped.
        if (this.dataList != null) {
            this.dataList.addAll(dataList);
            this.notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_FOOTER) {
            // Only one footer holder is ever made. Later footer requests return the same instance,
            // which getFooterViewHolder also exposes.
            if (footerViewHolder == null) {
                View view = activity.getLayoutInflater().inflate(R.layout.adapter_load_more, null);
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                footerViewHolder = new FooterViewHolder(view);
            }
            return footerViewHolder;
        } else {
            // 非页脚项的类型就是其位置，据此取对应数据
            BaseListitemUI listItemUI = new BaseListitemUI(activity, scale, dataList.get(viewType), null);
            listItemUI.setViewType(BaseListitemUI.TYPE_EMPTY);
            View view = listItemUI.createView();
            return (BaseListitemUI.ViewHolder) view.getTag();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer slot is skipped. With 3 items the count is 4, and position 3 is left unbound.
        if (position != getItemCount() - 1) {
            ((BaseListitemUI.ViewHolder) holder).bindData(activity, dataList.get(position));
        }
    }

    public Object getItem(int position) {
        // Returns null for the footer position and for any index outside the list.
        if (position < dataList.size() && position >= 0) {
            return dataList.get(position);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return dataList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // With 5 items the count is 6. Positions 0 to 4 return themselves as types, and position 5
        // returns VIEW_TYPE_FOOTER.
        if (position == getItemCount() - 1) {
            return VIEW_TYPE_FOOTER;
        }
        return position;
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.load_more_progress_bar)
        ProgressBar loadMoreProgressBar;
        @Bind(R.id.load_more_text)
        TextView loadMoreText;

        public FooterViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Padding and text size are in pixels, scaled from 20 and 30. With scale 1.5 that
            // gives 30 px padding and 45 px text.
            int pad = (int) (20 * scale);
            itemView.setPadding(pad, pad, pad, pad);
            loadMoreText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * scale);
            itemView.setOnClickListener(new FooterClickListener(this, OrderAdapter.this));
        }

        public void showLoading() {
            loadMoreProgressBar.setVisibility(View.VISIBLE);
            loadMoreText.setVisibility(View.GONE);
        }

        public void showText(String text) {
            loadMoreProgressBar.setVisibility(View.GONE);
            loadMoreText.setVisibility(View.VISIBLE);
            // A null or empty message falls back to the app slogan string.
            if (text == null || text.equals("")) {
                text = activity.getString(R.string.app_slogan);
            }
            loadMoreText.setText(text);
        }
    }

    public void setLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    public FooterViewHolder getFooterViewHolder() {
        return footerViewHolder;
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
