/*
 * Fills a history module's holder from a list of records. With records, each item slot shows a
 * fixed-size cover, a corner tag, the title and its own click listener, and the title link is
 * shown. With no records, the content is hidden and a watch or listen message appears instead. It
 * touches views, so it must run on the thread that owns them.
 */
package com.dorvetra.migu.xbly.module.dynamic.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorvetra.migu.R;
import com.dorvetra.migu.xbly.module.dynamic.DynamicViewUtils;
import com.dorvetra.migu.xbly.module.resource.ResourceType;
import com.dorvetra.migu.xbly.module.resource.bean.ResourceDetailBean;

import java.util.List;

class HistoryModuleBinder implements Runnable {
    final HistoryModuleAdapter.HistoryModuleViewHolder holder;
    final List list;
    HistoryModuleBinder(HistoryModuleAdapter.HistoryModuleViewHolder moduleViewHolder, List list){
        this.holder = moduleViewHolder;
        this.list = list;
    }
    @Override
    public void run() {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10.4 becomes 10 and 10.6
        // becomes 11.
        int margin = (int) (holder.historyModuleAdapter.context.getResources().getDimension(R.dimen.dp_10) + 0.5f);
        int size = (int) (holder.historyModuleAdapter.context.getResources().getDimension(R.dimen.dp_100) + 0.5f);

        if (list != null && list.size() != 0) {
            holder.historyContent.setVisibility(View.VISIBLE);
            holder.noHistory.setVisibility(View.GONE);
            holder.dynamicTitleLink.setVisibility(View.VISIBLE);
            holder.dynamicTitleLink.setOnClickListener(new HistoryClickListener(this));
            // The loop runs over every slot, not over the list. A slot past the list's end makes
            // list.get throw, and the catch hides that slot, so two records in three slots leave
            // the third slot hidden.
            for (int j = 0; j < holder.historyItemIds.length; j++) {
                LinearLayout historyItemLayout = (LinearLayout) holder.historyContent.findViewById(holder.historyItemIds[j]);
                // Made visible first so that a slot hidden by an earlier run comes back when data
                // returns.
                historyItemLayout.setVisibility(View.VISIBLE);
                //无法获取值的话直接把这条数据给隐藏掉
                try {
                    //取出记录
                    ResourceDetailBean resourceDetailBean = (ResourceDetailBean) list.get(j);

                    RelativeLayout relativeLayout = (RelativeLayout) historyItemLayout.findViewById(R.id.icon_rl);
                    // Every cover box gets the same square size, with the margin below it.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);
                    layoutParams.bottomMargin = margin;
                    relativeLayout.setLayoutParams(layoutParams);

                    ImageView coverIcon = (ImageView) historyItemLayout.findViewById(R.id.dynamic_icon);
                    ImageView iconCorner = (ImageView) historyItemLayout.findViewById(R.id.icon_corner);

                    // The corner tag depends on the record's getWay value.
                    DynamicViewUtils.bindTagIcon(resourceDetailBean.getGetWay(), iconCorner);

                    // Audio covers get a placeholder for loading, for an empty address and for
                    // failure. Other types use the loader's default options.
                    if (ResourceType.isAudio(resourceDetailBean.getResType())) {
                        DisplayImageOptions options = new DisplayImageOptions.Builder()
                                .showImageOnLoading(R.drawable.erge_normal) //设置图片在下载期间显示的图片
                                .showImageForEmptyUri(R.drawable.erge_normal)//设置图片Uri为空或是错误的时候显示的图片
                                .showImageOnFail(R.drawable.erge_normal)  //设置图片加载/解码过程中错误时候显示的图片
                                .cacheInMemory(true)//设置下载的图片是否缓存在内存中
                                .cacheOnDisk(true)//设置下载的图片是否缓存在SD卡中
                                .considerExifParams(true)  //是否考虑JPEG图像EXIF参数（旋转，翻转）
                                .build();

                        ImageLoader.getInstance().displayImage(resourceDetailBean.getCover(), coverIcon, options);
                    } else {
                        ImageLoader.getInstance().displayImage(resourceDetailBean.getCover(), coverIcon);
                    }

                    TextView textDetail = (TextView) historyItemLayout.findViewById(R.id.dynamic_text);

                    textDetail.setText(resourceDetailBean.getTitle());
                    // The slot index is passed with the record so the click knows which row was
                    // hit.
                    historyItemLayout.setOnClickListener(new HistoryItemClickListener(this, resourceDetailBean, j));
                } catch (Exception e) {
                    //隐藏不显示
                    historyItemLayout.setVisibility(View.GONE);
                }
            }

        } else {
            // Null and empty lists both land here; the content and the title link are hidden.
            holder.historyContent.setVisibility(View.GONE);
            holder.noHistory.setVisibility(View.VISIBLE);
            holder.dynamicTitleLink.setVisibility(View.GONE);

            // A null dataBean falls back to the listening message.
            if (holder.historyModuleAdapter.dataBean != null && holder.historyModuleAdapter.dataBean.isWatch()) {
                holder.noHistory.setText(holder.historyModuleAdapter.context.getString(R.string.history_module_watch));
            } else {
                holder.noHistory.setText(holder.historyModuleAdapter.context.getString(R.string.history_module_listen));
            }
        }
    }
}
