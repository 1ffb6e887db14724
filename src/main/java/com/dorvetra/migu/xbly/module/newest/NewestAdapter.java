package com.dorvetra.migu.xbly.module.newest;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorvetra.migu.R;
import com.dorvetra.migu.xbly.module.resource.bean.ResourceDetailBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The newly updated resources; a tap goes through NewestItemClickListener.
 */
public class NewestAdapter extends RecyclerView.Adapter<NewestAdapter.ViewHolder> {
    final Context context;
    final OnItemClickListener listener;
    private final List<ResourceDetailBean> items = new ArrayList<>();

    public NewestAdapter(Context context, OnItemClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void addItems(List<ResourceDetailBean> more) {
        // Appends rather than replaces, so each call adds to the rows already shown.
        items.addAll(more);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against parent with attachToRoot false, so the row gets the RecyclerView's
        // layout params and the RecyclerView adds it itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.list_resource_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ResourceDetailBean bean = items.get(position);
        holder.title.setText(bean.getTitle());
        holder.brief.setText(bean.getBrief());
        ImageLoader.getInstance().displayImage(bean.getCover(), holder.img);
        // A new listener on every bind, so a recycled row opens the bean it shows now, not the one
        // it first held.
        holder.itemView.setOnClickListener(new NewestItemClickListener(this, bean));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface OnItemClickListener {
        void onItemClick(String id);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView img;
        final TextView title;
        final TextView brief;

        ViewHolder(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.item_img);
            title = (TextView) itemView.findViewById(R.id.item_title);
            brief = (TextView) itemView.findViewById(R.id.item_brief);
            // The shared item layout has a collect button; it is hidden in this list.
            itemView.findViewById(R.id.collect_view).setVisibility(View.GONE);
        }
    }
}
