/*
 * Shows a list of ResourceListBean items in a RecyclerView, followed by one extra footer row that
 * starts a load-more request when tapped. getItemCount and getItemViewType reserve the last
 * position for the footer. Every other position becomes its own view type, so onCreateViewHolder
 * can look up the bean by that type and build a row through BaseListitemUI. setData replaces the
 * list and addData appends to it, and both refresh the whole view. Callers reach the single footer
 * holder through getFooterViewHolder to switch it between loading and text.
 */
package com.bribeno.base.adapter;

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

import java.util.ArrayList;
import java.util.List;

public class BaseRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected List<ResourceListBean> resourceList;
    private Activity activity;
    public static final int VIEW_TYPE_FOOTER = 100001;
    public static final int VIEW_TYPE_EXTRA = 100002;
    /**
     * Built on the first footer request and then handed out again for every later one.
     */
    private FooterViewHolder footerViewHolder;
    /**
     * Multiplier for the footer's padding and text size; it is also passed to each BaseListitemUI.
     */
    float scale;
    LoadMoreListener loadMoreListener;
    public BaseRecyclerViewAdapter(Activity activity, float scale,LoadMoreListener loadMoreListener) {
        this.activity = activity;
        this.scale=scale;
        this.loadMoreListener=loadMoreListener;
        resourceList = new ArrayList<ResourceListBean>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder=null;
        if (viewType==VIEW_TYPE_FOOTER){
            if (footerViewHolder == null) {
                View view = activity.getLayoutInflater().inflate(R.layout.adapter_load_more, null);
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                footerViewHolder = new FooterViewHolder(view);
            }
            viewHolder = footerViewHolder;
        } else {
            // the view type of an item is its position in the list
            ResourceListBean bean = resourceList.get(viewType);
            BaseListitemUI baseListitemUI = new BaseListitemUI(activity,scale, resourceList.get(viewType),null);
            baseListitemUI.setViewType(BaseListitemUI.TYPE_EMPTY);
            viewHolder = (BaseListitemUI.ViewHolder) baseListitemUI.createView().getTag();
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Skips the footer, whose position equals the list size: for three items that is position
        // 3, so only positions 0 to 2 get bound.
        if (position != getItemCount() - 1) {
            ResourceListBean bean = resourceList.get(position);
            BaseListitemUI.ViewHolder viewHolder=(BaseListitemUI.ViewHolder) holder;
            viewHolder.bindData(activity,bean);
        }
    }

    public void setData(List<ResourceListBean> data) {
        if (data != null) {
            // Keeps the caller's list itself, so addData later appends into that same list object.
            this.resourceList = data;
        } else {
            resourceList=new ArrayList<ResourceListBean>();
        }

        notifyDataSetChanged();
    }
    public void addData(List<ResourceListBean> list) {
        if (list!=null){
            resourceList.addAll(list);
            notifyDataSetChanged();
        }
    }
    public Object getItem(int position) {
        // Returns null for any index outside 0 to size minus one, including the footer's position.
        if (position < resourceList.size() && position >= 0) {
            return resourceList.get(position);
        }

        return null;
    }
    @Override
    public int getItemCount() {
        // The extra one is the footer row, so an empty list still shows one row.
        return  resourceList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == getItemCount() - 1) {
            return VIEW_TYPE_FOOTER;
        } else {
            return position;
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.load_more_progress_bar)
        ProgressBar loadMoreProgressBar;
        @Bind(R.id.load_more_text)
        TextView loadMoreText;
        public FooterViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // With a scale of 1.5, padding is 30 pixels on each side and the text size below is 45
            // pixels; the int cast drops any fraction.
            int padding = (int) (20 * scale);
            view.setPadding(padding, padding, padding, padding);
            loadMoreText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * scale);
            loadMoreText.setText("");
            // Calls whichever listener the adapter holds at the moment of the tap, so a later
            // setLoadMoreListener takes effect here too.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadMoreListener.onLoadMore();
                }
            });
        }

        public void showLoading() {
            loadMoreProgressBar.setVisibility(View.VISIBLE);
            loadMoreText.setVisibility(View.GONE);
        }

        public void showText(String str) {
            loadMoreProgressBar.setVisibility(View.GONE);
            loadMoreText.setVisibility(View.VISIBLE);
            // Null becomes an empty string so setText always receives a String.
            if (str == null || str.equals("")) {
                str = "";
            }
            loadMoreText.setText(str);
        }
    }
    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }
    public FooterViewHolder getFooterViewHolder() {
        return footerViewHolder;
    }
    public interface LoadMoreListener {
        public void onLoadMore();
    }
}
