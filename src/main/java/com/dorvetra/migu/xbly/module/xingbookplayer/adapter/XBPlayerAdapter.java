/*
 * Shows ResourceDetailBean entries as rows with a cover, a title and a corner icon, and marks the
 * row at the selected position with a playing indicator. Items come from a ResourceSeriesBean in
 * the constructor or later from setItems. Any change to the items or the selection rebinds every
 * row. Each bind gives the row's click handler this adapter and the holder.
 */
package com.dorvetra.migu.xbly.module.xingbookplayer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvetra.migu.R;
import com.dorvetra.migu.xbly.image.ImageDisplayUtils;
import com.dorvetra.migu.xbly.module.dynamic.CornerIconHelper;
import com.dorvetra.migu.xbly.module.dynamic.ui.SelectableRoundedImageView;
import com.dorvetra.migu.xbly.module.resource.bean.ResourceDetailBean;
import com.dorvetra.migu.xbly.module.resource.bean.ResourceSeriesBean;

import java.util.ArrayList;
import java.util.List;

public class XBPlayerAdapter extends RecyclerView.Adapter {

    /**
     * Starts empty, so getItemCount returns 0 until content arrives. The constructor and setItems
     * replace this reference; they do not copy the list.
     */
    private List<ResourceDetailBean> items = new ArrayList<>();
    OnItemSelectListener listener;
    /**
     * Defaults to 0, so the first row shows the playing indicator until setSelectedPosition
     * changes it.
     */
    private int selectedPosition = 0;
    private Context context;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((XBPlayerViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parentView, int itemType) {
        return createPlayerViewHolder(parentView, itemType);
    }

    public XBPlayerAdapter(Context context, ResourceSeriesBean resourceSeriesBean, OnItemSelectListener listener) {
        this.context = context;
        if (resourceSeriesBean != null) {
            // An empty series leaves the default empty list in place.
            if (resourceSeriesBean.getContent().size() > 0) {
                items = resourceSeriesBean.getContent();
            }
        }
        this.listener = listener;
    }

    public void setItems(List<ResourceDetailBean> items) {
        // Null or empty input is ignored, so this method cannot clear the list; the earlier rows
        // stay on screen.
        if(items == null || items.isEmpty())
            return;
        this.items = items;
        this.notifyDataSetChanged();
    }

    public XBPlayerViewHolder createPlayerViewHolder(ViewGroup parentView, int itemType) {
        return new XBPlayerViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_book_player_item, parentView, false));
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports the same type, so only one holder kind is ever built and the cast
        // in onBindViewHolder holds.
        return 112;
    }

    public void bindItem(XBPlayerViewHolder holder, final int pos) {
        ImageDisplayUtils.displayImage(items.get(pos).getCover(), holder.book);
        holder.tvTitle.setText(items.get(pos).getTitle());
        holder.itemView.setOnClickListener(new ItemClickListener(this, holder));
        CornerIconHelper.setCornerIcon(items.get(pos).getGetWay(), holder.iconCorner);
        // Both branches are needed because a recycled holder may still show the indicator from its
        // previous position.
        if (selectedPosition == pos) {
            holder.rlPlaying.setVisibility(View.VISIBLE);
        } else {
            holder.rlPlaying.setVisibility(View.GONE);
        }
    }

    public void setSelectedPosition(int position) {
        // An unchanged position skips the redraw. Otherwise every row is rebound, so both the old
        // and the new selected row update.
        if (position == selectedPosition)
            return;
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface OnItemSelectListener {
        void onItemSelected(int pos);
    }

    class XBPlayerViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.book)
        SelectableRoundedImageView book;
        @BindView(R.id.rl_playing)
        RelativeLayout rlPlaying;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.icon_corner)
        ImageView iconCorner;

        XBPlayerViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
