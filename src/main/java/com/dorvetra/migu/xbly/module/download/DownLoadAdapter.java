/*
 * Shows a list of download beans as one row of a vlayout DelegateAdapter. The row's view holder
 * fills a FluidLayout with one DownLoadView per bean and reuses child views across binds. The
 * adapter keeps the bound FluidLayout so setDeleteMode can toggle delete icons on existing
 * children directly; when nothing has been bound yet, it requests a rebind instead. Item clicks
 * reach the ItemClickListener given to the constructor through each DownLoadView.
 */
package com.dorvetra.migu.xbly.module.download;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.dorvetra.migu.R;
import com.dorvetra.migu.xbly.module.database.table.DownLoadBean;
import com.dorvetra.migu.xbly.module.search.ui.FluidLayout;

import java.util.ArrayList;
import java.util.List;

public class DownLoadAdapter extends DelegateAdapter.Adapter {
    private Context context;
    private ItemClickListener listener;
    /**
     * The adapter's own copy of the beans; the constructor copies into it, so later changes to the
     * caller's list are not seen here.
     */
    private ArrayList<DownLoadBean> items = new ArrayList<>();
    /**
     * Set on each bind to the holder's FluidLayout and read by setDeleteMode; null until the first
     * bind.
     */
    FluidLayout fluidLayout;
    private boolean deleteMode;


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((DownLoadViewHolder) holder, position);
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * A null list leaves the adapter with no items, which binds as an empty FluidLayout.
     */
    DownLoadAdapter(Context context, List<DownLoadBean> items, ItemClickListener listener) {
        this.context = context;
        if (items != null) {
            this.items.clear();
            this.items.addAll(items);
        }
        this.listener = listener;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Adding 0.5 before the int cast rounds the pixel value to nearest, e.g. 12.6 becomes 13
        // rather than 12.
        int h_margin = (int) (context.getResources().getDimension(R.dimen.dp_5) + 0.5f);
        int top_margin = (int) (context.getResources().getDimension(R.dimen.dp_20) + 0.5f);
        LinearLayoutHelper layoutHelper = new LinearLayoutHelper();
        layoutHelper.setMargin(top_margin, h_margin, 0, 0);
        return layoutHelper;
    }
    @Override
    public int getItemCount() {
        // All beans live inside one FluidLayout, so the adapter reports a single row.
        return 1;
    }

    @NonNull
    public DownLoadViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        return new DownLoadViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.search_hotkey_item, parent, false));
    }

    public void bindHolder(@NonNull DownLoadViewHolder holder, int position) {
        holder.bindItems(items);
        fluidLayout = holder.fluidLayout;
    }

    class DownLoadViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.fluid_layout)
        FluidLayout fluidLayout;

        DownLoadViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        // Reuses existing child views where possible, trims extras and appends missing ones
        public void bindItems(List<DownLoadBean> items) {
            int childCount = fluidLayout.getChildCount();

            int i = 0;
            int size = items.size();
            // Drops surplus children from the end first, e.g. 5 children and 3 beans removes the
            // views at indexes 3 and 4, so the loop below only reuses or appends.
            if (size < childCount) {
                fluidLayout.removeViews(size, childCount - size);
                childCount = fluidLayout.getChildCount();
            }

            while (i < size) {
                if (i < childCount) {
                    View oldChild = fluidLayout.getChildAt(i);

                    if (oldChild instanceof DownLoadView) {
                        ((DownLoadView) oldChild).setData(items.get(i));
                        ((DownLoadView) oldChild).setDelete(deleteMode);
                    } else {
                        // A foreign child at index i is replaced in place by a new DownLoadView,
                        // so childCount and the index alignment with items stay unchanged.
                        fluidLayout.removeView(oldChild);
                        DownLoadView newChild = new DownLoadView(fluidLayout.getContext(), items.get(i), deleteMode, listener);
                        FluidLayout.LayoutParams layoutParams = new FluidLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams.rightMargin = (int) (context.getResources().getDimension(R.dimen.dp_8) + 0.5f);
                        fluidLayout.addView(newChild, i, layoutParams);
                    }
                } else {
                    // Past the existing children, e.g. 2 children and 4 beans, indexes 2 and 3 get
                    // new views appended at the end.
                    DownLoadView newChild = new DownLoadView(fluidLayout.getContext(), items.get(i), deleteMode, listener);
                    FluidLayout.LayoutParams layoutParams = new FluidLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.rightMargin = (int) (context.getResources().getDimension(R.dimen.dp_8) + 0.5f);
                    fluidLayout.addView(newChild, layoutParams);
                }
                i++;
            }
        }
    }

    public void setDeleteMode(boolean mode) {
        deleteMode = mode;
        // When a row is already bound, the children are updated in place; otherwise
        // notifyItemChanged makes the next bind pass the new mode to each DownLoadView.
        if (fluidLayout != null) {
            setChildrenDelete(fluidLayout, deleteMode);
        } else {
            notifyItemChanged(0);
        }
    }

    public void setChildrenDelete(FluidLayout fluidLayout, boolean isDelete) {
        if (fluidLayout == null) {
            return;
        }
        int childCount = fluidLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = fluidLayout.getChildAt(i);
            if (child instanceof DownLoadView) {
                ((DownLoadView) child).setDelete(isDelete);
            }
        }
    }

    public interface ItemClickListener {
        void onItemClick(View v, DownLoadBean data);
    }
}
