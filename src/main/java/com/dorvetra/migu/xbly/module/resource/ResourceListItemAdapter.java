/*
 * Shows a list of resource beans as rows in a vlayout linear section. Rows work in one of two
 * modes chosen by setShowCollect. In normal mode a tap opens the resource: audio items in a
 * collect-type list start the player with the whole list, and other items follow the bean's link.
 * In collect mode a tap toggles the row's checkmark and adds or removes the bean in selectIds,
 * keyed by its id. delete() then drops the selected beans from mData, and setData redraws each
 * row's checkmark from selectIds.
 */
package com.dorvetra.migu.xbly.module.resource;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorvetra.migu.R;
import com.dorvetra.migu.xbly.module.dynamic.DynamicViewUtils;
import com.dorvetra.migu.xbly.module.dynamic.ui.SelectableRoundedImageView;
import com.dorvetra.migu.xbly.module.resource.bean.ResourceDetailBean;
import com.dorvetra.migu.xbly.module.resource.bean.ResourceSeriesBean;
import com.dorvetra.migu.xbly.module.ting.activity.MiguTingPlayAct;
import com.dorvetra.migu.xbly.utils.CommonUtils;
import com.dorvetra.migu.xbly.utils.MoreLinkHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ResourceListItemAdapter extends DelegateAdapter.Adapter<ResourceListItemAdapter.ResourceListItemViewHolder> {

    public static final int LIST_TYPE_COLLECT = 69001;
    public static final int LIST_TYPE_NORMAL = 69002;

    /**
     * Private copy of the caller's list, so later changes to that list do not reach the adapter.
     */
    ArrayList<ResourceDetailBean> mData;

    boolean showCollect = false;

    /**
     * Keyed by bean id, so two beans sharing an id keep only the one added last.
     */
    HashMap<String, ResourceDetailBean> selectIds = new HashMap<>();

    Context context;

    int listType = LIST_TYPE_NORMAL;

    /**
     * A null list gives an empty adapter rather than an error.
     */
    public ResourceListItemAdapter(Context context, List<ResourceDetailBean> data) {
        mData = new ArrayList<>();
        this.context = context;
        if (data != null)
            mData.addAll(data);
    }

    public ResourceListItemAdapter(Context context, List<ResourceDetailBean> data, int listType) {
        mData = new ArrayList<>();
        this.context = context;
        if (data != null)
            mData.addAll(data);

        this.listType = listType;
    }

    public HashMap<String, ResourceDetailBean> getSelectIds() {
        return selectIds;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() { // 返回LayoutHelper
        // Adding 0.5 before truncating rounds to the nearest pixel, e.g. 27.5 px becomes 28.
        int hm = (int) (context.getResources().getDimension(R.dimen.dp_10) + 0.5f);
        int vm = (int) (context.getResources().getDimension(R.dimen.dp_20) + 0.5f);

        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
        // setMargin takes left, top, right, bottom, so the 20dp value goes to the sides and the
        // 10dp value to top and bottom.
        linearLayoutHelper.setMargin(vm, hm, vm, hm);
        linearLayoutHelper.setDividerHeight(vm);

        return linearLayoutHelper;
    }

    @Override
    public ResourceListItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_resource_item, parent, false);
        return new ResourceListItemViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final ResourceListItemViewHolder holder, final int position) {
        // Passing the mode lets setData show or hide the checkmark and read its state from
        // selectIds, so the state survives view recycling.
        holder.setData(mData.get(position), showCollect);
        // The listener is set again on every bind, so it always uses the position and bean of this
        // bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (showCollect) {
                    if (holder.collectView.isSelected()) {
                        holder.collectView.setSelected(false);
                        // The visible checkmark and the map are changed together, so selectIds
                        // always matches what the user sees.
                        if (selectIds.containsKey(mData.get(position).getId())) {
                            selectIds.remove(mData.get(position).getId());
                        }
                    } else {
                        holder.collectView.setSelected(true);
                        selectIds.put(mData.get(position).getId(), mData.get(position));
                    }
                } else {
                    // An audio item in a collect list starts the player with a series built from
                    // every item in the list. Playback starts at the tapped position, so the user
                    // can move on to the other items.
                    if (listType == LIST_TYPE_COLLECT && ResourceType.isAudio(mData.get(position).getResType())) {
                        ResourceSeriesBean data = new ResourceSeriesBean("VIDEO", "f2bad3d750e04cfc9907284c5d381d38", "专辑");
                        data.addItems(mData);
                        MiguTingPlayAct.play(data, position, context,false, true);
                    } else {
                        // Every other tap hands the bean's link to the shared route handler.
                        MoreLinkHelper.getInstance().dealUrlRoute(context, mData.get(position).getLink());
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Every row uses one layout, so all rows report the same view type.
     */
    @Override
    public int getItemViewType(int position) {
        return 104;
    }

    /**
     * Switching mode always clears the selection and redraws every row, so no checkmark from an
     * earlier session remains.
     */
    public void setShowCollect(boolean showCollect) {
        this.showCollect = showCollect;
        selectIds.clear();
        notifyDataSetChanged();
    }

    /**
     * Beans are removed through mData.remove, which matches by the bean's equals. The selection is
     * cleared afterwards, so callers must read getSelectIds before calling this.
     */
    public void delete() {
        for (ResourceDetailBean obj : selectIds.values()) {
            mData.remove(obj);
        }
        selectIds.clear();
    }

    /**
     * Holds one row's views, which ButterKnife fills by id. It reads the adapter's context and
     * selectIds directly.
     */
    class ResourceListItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_img)
        SelectableRoundedImageView itemImg;
        @BindView(R.id.item_title)
        TextView itemTitle;
        @BindView(R.id.item_brief)
        TextView itemBrief;
        @BindView(R.id.collect_view)
        View collectView;
        @BindView(R.id.icon_corner)
        ImageView icon;
        public ResourceListItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Making the title bold once here is enough, because the same holder is reused for
            // many beans.
            CommonUtils.setBold(itemTitle);
        }

        /**
         * Sets the checkmark, corner icon, cover, text and cover size for one bean.
         */
        public void setData(ResourceDetailBean bean, boolean showCollect) {
            if (showCollect) {
                collectView.setVisibility(View.VISIBLE);
                // When in collect mode, the checkmark is selected only if this bean's id is in
                // selectIds.
                if (selectIds.containsKey(bean.getId())) {
                    collectView.setSelected(true);
                } else {
                    collectView.setSelected(false);
                }
            } else {
                collectView.setVisibility(View.GONE);
            }

            // dp_100, dp_120 and dp_160 are converted to whole pixels with the same rounding used
            // in onCreateLayoutHelper.
            int width = (int) (context.getResources().getDimension(R.dimen.dp_100) + 0.5f);
            int seriesWidth = (int) (context.getResources().getDimension(R.dimen.dp_120) + 0.5f);
            int seriesHeight = (int) (context.getResources().getDimension(R.dimen.dp_160) + 0.5f);

            DynamicViewUtils.bindTagIcon(bean.getGetWay(),icon);

            // Audio covers show a placeholder while loading, when the cover is empty and when
            // loading fails, and are cached in memory and on disk. Other types use the loader's
            // default options.
            if (ResourceType.isAudio(bean.getResType())) {
                ImageLoader.getInstance().displayImage(bean.getCover(), itemImg, new DisplayImageOptions.Builder().
                        showImageOnLoading(R.drawable.erge_normal).
                        showImageForEmptyUri(R.drawable.erge_normal).
                        showImageOnFail(R.drawable.erge_normal).
                        cacheInMemory(true).
                        cacheOnDisk(true).
                        considerExifParams(true).
                        build());
            } else {
                ImageLoader.getInstance().displayImage(bean.getCover(), itemImg);
            }
            itemTitle.setText(bean.getTitle());
            itemBrief.setText(bean.getBrief());
            // The switch matches only the exact uppercase constants, unlike isAudio above, which
            // upper-cases the type first.
            switch (bean.getResType()) {
                case ResourceType.TYPE_AUDIO: {
                    // Audio covers are a 100dp square, with up to two lines of brief.
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)itemImg.getLayoutParams();
                    layoutParams.width = width;
                    layoutParams.height = width;
                    itemBrief.setMaxLines(2);
                    break;
                }
                case ResourceType.TYPE_DORVETRA: {
                    // Series books get a cover 160dp wide and 120dp high with three lines of
                    // brief. Single books get the 100dp square with two lines.
                    if (bean.isSeriesFlag()) {
                        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)itemImg.getLayoutParams();
                        layoutParams.width = seriesHeight;
                        layoutParams.height = seriesWidth;
                        itemBrief.setMaxLines(3);
                    } else {
                        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)itemImg.getLayoutParams();
                        layoutParams.width = width;
                        layoutParams.height = width;
                        itemBrief.setMaxLines(2);
                    }
                    break;
                }
                // Every other type uses the 160dp by 120dp cover with three lines of brief.
                default: {
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)itemImg.getLayoutParams();
                    layoutParams.width = seriesHeight;
                    layoutParams.height = seriesWidth;
                    itemBrief.setMaxLines(3);
                    break;
                }
            }
        }
    }
}
