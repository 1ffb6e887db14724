/*
 * Feeds a RecyclerView with date-header and resource rows, followed by one trailing load-more
 * footer row. A data row's view type is its own position, so onCreateViewHolder can fetch that
 * row's entry and build its view through NewestItemUI. The footer uses one cached
 * FooterViewHolder. The footer passes taps to whichever LoadMoreListener is current, and the
 * activity changes the footer's look through getFooterHolder.
 */
package com.bribeno.module.newest.adapter;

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
import com.dorvetra.util.Logger;
import com.bribeno.module.newest.bean.NewestBean;
import com.bribeno.module.newest.ui.NewestItemUI;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:最新资源适配器
 */
public class NewestAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    protected List<NewestBean> items;
    float scale;
    /**
     * The footer reads this at tap time, so null turns tap-to-load-more off.
     */
    LoadMoreListener loadMoreListener;
    /**
     * Null until the first footer view is created, then reused for every later footer request.
     */
    private FooterViewHolder footerHolder;
    public static final int TYPE_FOOTER = 100001;
    public static final int TYPE_ITEM = 100002;

    public NewestAdapter(Activity activity, float scale, LoadMoreListener loadMoreListener) {
        this.activity = activity;
        this.scale = scale;
        this.loadMoreListener = loadMoreListener;
        items = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_FOOTER) {
            // Only one footer view is inflated, so the showLoading and showMessage calls the
            // activity makes through getFooterHolder reach this row.
            if (footerHolder == null) {
                View loadMoreView = activity.getLayoutInflater().inflate(R.layout.adapter_load_more, null);
                loadMoreView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                footerHolder = new FooterViewHolder(loadMoreView);
            }
            holder = footerHolder;
        } else {
            // Here viewType is the row's position (see getItemViewType), so it indexes items
            // directly.
            final NewestBean item = items.get(viewType);
            NewestItemUI view = new NewestItemUI(activity,scale,item);
            // The view from createView carries its ViewHolder as its tag.
            holder = (RecyclerView.ViewHolder) view.createView().getTag();
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The last position is the footer, whose holder needs no data binding.
        if (position != (getItemCount() - 1)) {
            final NewestBean data = items.get(position);
            Logger.log("dev","position = "+position+"  dataSize = "+items.size()+"  rebType = "+data.getType());
            NewestItemUI.ViewHolder3 normalHolder = (NewestItemUI.ViewHolder3) holder;
            if (position == 0){
                normalHolder.bindData(activity,data,true);
            }else{
                normalHolder.bindData(activity,data,false);
            }
        }
    }

    /**
     * 设置新的资源列表
     */
    public void setItems(List<NewestBean> items) {
        if (items != null) {
            // The list is kept by reference, so later changes the caller makes to it appear after
            // notifyDataSetChanged without calling setItems again.
            this.items = items;
        } else {
            this.items = new ArrayList<>();
        }
        notifyDataSetChanged();
    }

    /**
     * 在原有的列表上添加新的数据
     */
    public void addItems(List<NewestBean> newItems) {
        if (newItems != null) {
            this.items.addAll(newItems);
            notifyDataSetChanged();
        }
    }

    public Object getItem(int position) {
        if (position >= items.size() || position < 0) {
            return null;
        }
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        // One extra row for the footer, so an empty list still shows the footer at position 0.
        return items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 3 entries, positions 0 to 2 get types 0 to 2 and position 3 gets
        // TYPE_FOOTER.
        return position == getItemCount() - 1 ? TYPE_FOOTER : position;
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public FooterViewHolder getFooterHolder() {
        return footerHolder;
    }

    /**
     * 加载更多适配器描述
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.load_more_progress_bar)
        ProgressBar loadMoreProgressBar;
        @Bind(R.id.load_more_text)
        TextView loadMoreText;

        public FooterViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Sizes follow the adapter's scale: at a scale of 1.5, the padding is 30 px and the
            // text is 45 px.
            int padding = (int) (20 * scale);
            view.setPadding(padding, padding, padding, padding);
            loadMoreText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * scale);
            loadMoreText.setText("");

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The adapter's listener is read on each tap, so setLoadMoreListener(null)
                    // turns taps off without rebinding the footer.
                    if (loadMoreListener != null) {
                        loadMoreListener.onLoadMore();
                    }
                }
            });
        }

        public void showLoading() {
            loadMoreProgressBar.setVisibility(View.VISIBLE);
            loadMoreText.setVisibility(View.GONE);
        }

        public void showMessage(String loadMoreHint) {
            loadMoreProgressBar.setVisibility(View.GONE);
            loadMoreText.setVisibility(View.VISIBLE);
            if (loadMoreHint == null || loadMoreHint.equals("")) {
                loadMoreHint = "";
            }
            loadMoreText.setText(loadMoreHint);
        }
    }

    /**
     * 加载更多点击回调
     */
    public interface LoadMoreListener {
        void onLoadMore();
    }

}
