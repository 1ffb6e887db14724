/*
 * Supplies one search-page row inflated from search_bottom, whose holder binds an image, a
 * message, a button and a container through Butter Knife. Clicks on the button go to a
 * SearchBottomClickListener that receives both the holder and this adapter, which keeps the
 * BottomCallback given at construction. The row is laid out at WRAP_CONTENT size with fixed outer
 * margins.
 */
package com.dorvetra.migu.xbly.module.search.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.dorvetra.migu.R;

public class SearchBottomAdapter extends DelegateAdapter.Adapter {
    Context context;
    BottomCallback callback;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    	bindHolder((SearchBottomViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public SearchBottomAdapter(Context context, BottomCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Both sizes are rounded to the nearest pixel by adding 0.5f before truncating; for
        // example 30.4px becomes 30 and 30.6px becomes 31.
        int p_5 = (int)(context.getResources().getDimension(R.dimen.dp_10) + 0.5f);
        int p_10 = (int)(context.getResources().getDimension(R.dimen.dp_20) + 0.5f);
        LinearLayoutHelper helper = new LinearLayoutHelper();
        // Left, top and right get the dp_20 value and the bottom gets the dp_10 value.
        helper.setMargin(p_10, p_10, p_10, p_5);
        return helper;
    }

    public SearchBottomViewHolder createHolder(ViewGroup parent, int viewType) {
        return new SearchBottomViewHolder(LayoutInflater.from(context).inflate(R.layout.search_bottom,
                parent, false));
    }

    public void bindHolder(SearchBottomViewHolder holder, int position) {
        // The outer LayoutParams copies the inner one; it is set again on each bind, so a recycled
        // view always ends up wrap-sized.
        VirtualLayoutManager.LayoutParams lp =  new VirtualLayoutManager.LayoutParams(new VirtualLayoutManager.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        holder.itemView.setLayoutParams(lp);
    }

    @Override
    public int getItemCount() { return 1; }

    /**
     * A fixed type distinct from the 102 and 103 used by the other adapters here, so RecyclerView
     * does not mix their recycled holders.
     */
    @Override
    public int getItemViewType(int i) { return 106; }

    class SearchBottomViewHolder extends RecyclerView.ViewHolder{
        final SearchBottomAdapter adapter = SearchBottomAdapter.this;
        @BindView(R.id.img_nodata) ImageView imgNodata;
        @BindView(R.id.load_message) TextView loadMessage;
        @BindView(R.id.button) TextView button;
        @BindView(R.id.title_bottom_view2) View titleBottomView2;
        @BindView(R.id.search_load_rl) LinearLayout searchLoadRl;

        public SearchBottomViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Must follow ButterKnife.bind, since button is null until the binding has run.
            button.setOnClickListener(new SearchBottomClickListener(this, SearchBottomAdapter.this));
        }
    }

    public interface BottomCallback{
        void onAction();
    }

}
