/*
 * Supplies one avatar image to a vlayout DelegateAdapter and pins it to the top-right corner of
 * the screen. The layout helper places the item, the holder wraps a bare ImageView, and binding
 * sizes the view and loads the current URL through Universal Image Loader. setIconUrl changes the
 * shared URL and then triggers a rebind.
 */
package com.dorvetra.migu.xbly.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.FixLayoutHelper;
import com.dorvetra.migu.R;
import com.dorvetra.migu.xbly.utils.CommonUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class UserIconAdapter extends DelegateAdapter.Adapter {
    private Context context;
    /**
     * Starts as an empty string, and only setIconUrl replaces it, and only with a URL that
     * CommonUtils.isValid accepts.
     */
    private String iconUrl = "";

    public UserIconAdapter(Context context) {
        this.context = context;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Rounds the dimension to whole pixels, so 52.5 px gives (int) 53.0 = 53. The same margin
        // is used as both offsets from the top-right corner.
        int margin = (int) (context.getResources().getDimension(R.dimen.dp_20) + 0.5f);
        return new FixLayoutHelper(FixLayoutHelper.TOP_RIGHT, margin, margin);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createIconHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindIcon((IconViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // Always exactly one item, the icon.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns a constant view type for the single item.
        return 107;
    }

    public IconViewHolder createIconHolder(ViewGroup parent, int viewType) {
        return new IconViewHolder(new ImageView(context));
    }

    public void bindIcon(IconViewHolder holder, int position) {
        // On every bind the item is given wrap-content VirtualLayoutManager params, which is the
        // params type vlayout works with.
        holder.itemView.setLayoutParams(new VirtualLayoutManager.LayoutParams(new VirtualLayoutManager.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)));
        // Uses the same rounding as the margin. Because icon is the item view itself, these writes
        // replace the wrap-content width and height set just above, which makes the view a square
        // of this size.
        int size = (int) (context.getResources().getDimension(R.dimen.dp_50) + 0.5f);
        holder.icon.getLayoutParams().height = size;
        holder.icon.getLayoutParams().width = size;
        ImageLoader.getInstance().displayImage(iconUrl, holder.icon);
    }

    public void setIconUrl(String url) {
        // An invalid URL is ignored and nothing refreshes. A valid URL redraws the adapter's
        // single item.
        if (CommonUtils.isValid(url)) {
            iconUrl = url;
            notifyDataSetChanged();
        }
    }

    class IconViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        public IconViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView;
            icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
    }
}
