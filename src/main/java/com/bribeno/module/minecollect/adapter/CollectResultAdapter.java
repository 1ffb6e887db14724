/*
 * Lists collected resources in a RecyclerView, with one footer row after the items for load-more
 * state. Each content row uses its own position as its view type, so onCreateViewHolder builds
 * that row from items.get(viewType) through BaseListitemUI. All rows share selectedMap, which maps
 * a resource id to its type string. cancelCollections sends that selection as one JSON list to
 * CancelCollectApi on the io scheduler and hands the result to CancelCollectCallback on the main
 * thread. setItems must run before the list is laid out, because getItemCount reads items.size().
 */
package com.bribeno.module.minecollect.adapter;

import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;


import com.google.gson.Gson;
import com.dorvetra.migu.R;
import com.bribeno.base.api.client.ApiClient;
import com.bribeno.base.bean.ResourceListBean;
import com.bribeno.base.ui.BaseListitemUI;
import com.bribeno.module.minecollect.api.CancelCollectApi;
import com.bribeno.module.minecollect.bean.CancleBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Activity context;
    List<ResourceListBean> items;
    float scale;
    HashMap<String, String> selectedMap;
    LoadMoreListener loadMoreListener;
    /**
     * Footer type, kept apart from content types, which are plain positions.
     */
    public static final int VIEW_TYPE_FOOTER = 100001;
    public static final int VIEW_TYPE_CONTENT = 100002;
    private FooterViewHolder footerViewHolder;
    private ItemClickListener itemClickListener;

    public CollectResultAdapter(Activity context, float scale, LoadMoreListener stateChangedListener) {
        this.scale = scale;
        this.context = context;
        this.loadMoreListener = stateChangedListener;
        selectedMap = new HashMap<>();
    }

    /**
     * The old list is cleared in place before being replaced, so any other holder of that list
     * object sees it empty.
     */
    public void setItems(List<ResourceListBean> items) {
        if (this.items != null) this.items.clear();
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Ignored until setItems has supplied a list; afterwards it adds into the very list passed to
     * setItems.
     */
    public void appendItems(List<ResourceListBean> items) {
        if (this.items != null) {
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    public void setOnItemClickListener(ItemClickListener listener){
        itemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == VIEW_TYPE_FOOTER) {
            // The footer holder is inflated once and the same instance is returned for every later
            // footer request.
            if (footerViewHolder == null) {
                View view = context.getLayoutInflater().inflate(R.layout.adapter_load_more, null);
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                footerViewHolder = new FooterViewHolder(view);
                // An empty message hides both spinner and text, so the footer starts blank.
                getFooterViewHolder().showMessage("");
            }
            viewHolder = footerViewHolder;
        } else {
            // viewType equals the position, e.g. position 3 gives type 3 and this row is built
            // from items.get(3).
            BaseListitemUI listItem = new BaseListitemUI(context, scale, items.get(viewType), selectedMap);
            listItem.setViewType(BaseListitemUI.TYPE_NORMAL);
            // The holder is the one BaseListitemUI stores as the created view's tag.
            viewHolder = (BaseListitemUI.ViewHolder) listItem.createView().getTag();
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The last position is the footer, which has no data; content rows are rebound with their
        // position's item.
        if (position != getItemCount() - 1) {
            ((BaseListitemUI.ViewHolder) holder).bindData(context, items.get(position));
        }
    }

    public Object getItem(int position) {
        // Returns null for the footer position, which equals items.size(), and for negative
        // positions.
        return position < items.size() && position >= 0 ? items.get(position) : null;
    }

    @Override
    public int getItemCount() {
        // One extra slot for the footer, so an empty list still reports a count of 1.
        return items.size() + 1;
    }

    // 内容项以位置作为类型，onCreateViewHolder 据此取对应数据
    @Override
    public int getItemViewType(int position) {
        if (position == getItemCount() - 1) {
            return VIEW_TYPE_FOOTER;
        }
        return position;
    }

    public void setLoadMoreListener(LoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    public FooterViewHolder getFooterViewHolder() {
        return footerViewHolder;
    }

    //取消收藏
    public void cancelCollections() {
        // Nothing is sent when no item is selected.
        if (selectedMap == null || selectedMap.isEmpty()) return;
        List<CancleBean> cancleBeanList = new ArrayList<>();
        Map<String, String> params = new HashMap();
        for (Map.Entry<String, String> entry : selectedMap.entrySet()) {
            String orid = entry.getKey();
            String type = entry.getValue();
            CancleBean cancleBean = new CancleBean();
            cancleBean.setOrid(orid);
            // The type string must be a decimal number; any other text makes parseInt throw
            // NumberFormatException before the request is built.
            cancleBean.setResType(Integer.parseInt(type));
            cancleBeanList.add(cancleBean);
        }
        Gson gson = new Gson();
        String json = gson.toJson(cancleBeanList);
        // The whole selection travels as one form value named collectJson, e.g. a JSON array with
        // one object per selected resource.
        params.put("collectJson", json);
        // The request and its unsubscription run on the io scheduler, while the result is observed
        // on the main thread so the callback may update views.
        ApiClient.getInstance().create(CancelCollectApi.class)
                .cancelCollect(params)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CancelCollectCallback(this));
    }

    public interface LoadMoreListener {
        void onLoadStart();

        void onLoadEnd();
    }

    /**
     * An inner class, so it reads the adapter's scale and context when sizing the footer and
     * loading the slogan string.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.load_more_progress_bar)
        ProgressBar loadMoreProgressBar;
        @Bind(R.id.load_more_text)
        TextView loadMoreText;

        public FooterViewHolder(final View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            int padding = (int) (20 * scale);
            itemView.setPadding(padding, padding, padding, padding);
            loadMoreText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (30 * scale));
            // Footer clicks go to a listener that receives both this holder and the adapter.
            itemView.setOnClickListener(new FooterClickListener(this, CollectResultAdapter.this));
        }

        public void showLoading() {
            loadMoreProgressBar.setVisibility(View.VISIBLE);
            loadMoreText.setVisibility(View.GONE);
        }

        public void showMessage(String message) {
            loadMoreProgressBar.setVisibility(View.GONE);
            loadMoreText.setVisibility(View.VISIBLE);
            // A null or empty message hides the text; the slogan is set but stays invisible until
            // a later non-empty message shows the text again.
            if (message == null || message.equals("")) {
                message = CollectResultAdapter.this.context.getString(R.string.app_slogan);
                loadMoreText.setVisibility(View.GONE);
            }
            loadMoreText.setText(message);
        }
    }

    public interface ItemClickListener{
        void onItemClick(View view,int position);
    }
}
