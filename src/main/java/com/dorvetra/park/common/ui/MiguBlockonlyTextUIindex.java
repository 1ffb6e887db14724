/*
 * Builds a white vertical list of text items, one BlockpicTextItemUIindex per tag entry, stacked
 * in an inner vertical container. setData follows the same update-in-place, remove-surplus and
 * append structure as the scrolling block. It first empties the container whenever a block was set
 * before. Since the container also starts empty, each call reaches the append branch with oldSize
 * 0 and builds every item fresh in list order.
 */
package com.dorvetra.park.common.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import com.dorvetra.bean.XbResource;
import com.dorvetra.common.AppServices;
import com.dorvetra.dorvetra.bean.IndexBean;
import com.dorvetra.dorvetra.ui.BlockpicTextItemUIindex;

import java.util.List;

/**
 * @Description 仅文字列表性组件ui
 */
public class MiguBlockonlyTextUIindex extends LinearLayout implements IndexBlockView {
    private Activity activity;
    private LinearLayout container;
    private IXbResBlockLineUICallbackIndex itemListener;
    private float scale;

    private IndexBean.ResultEntity data;
    public MiguBlockonlyTextUIindex(Activity activity, float scale, IXbResBlockLineUICallbackIndex itemListener) {
        super(activity.getApplicationContext());
        this.activity = activity;
        this.scale = scale;
        this.itemListener = itemListener;
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(Color.WHITE);

        // The inner container wraps its content and has no padding. Items are added only to it,
        // never to this layout directly.
        container = new LinearLayout(activity);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        container.setPadding(0, 0, 0, 0);
        addView(container);
        AppServices.getScale(activity);
    }

    @Override
    public int getViewType() {
        if (data != null) {
        }
        // Always returns -1, whatever data holds.
        return -1;
    }

    @Override
    public void setData(IndexBean.ResultEntity data) {
        setData(data, false);
    }

    @Override
    public void setData(IndexBean.ResultEntity data, boolean forceRefresh) {
        // 已有旧数据时先清空所有子视图
        if (this.data != null) {
            container.removeAllViews();
        }

        // This is stored after the check above, so the first call, with this.data still null,
        // skips the clearing step.
        this.data = data;

        int oldSize = container.getChildCount();
        List<IndexBean.ResultEntity.TagIListEntity> TagIList = data.getTagIList();
        int newSize = TagIList.size();

        // The shrinking case walks backwards so that removing surplus children at the end leaves
        // lower indexes unchanged.
        if (oldSize >= newSize) {
            for (int i = oldSize - 1; i >= 0; i--) {
                if (i < newSize)// 保留前面的
                {
                    IndexBean.ResultEntity.TagIListEntity taniEmbersook = TagIList.get(i);
                    BlockpicTextItemUIindex itemView = (BlockpicTextItemUIindex) container.getChildAt(i);
                    // Items reporting resource type 0 are reused by calling setData with
                    // orientation 0. Any other type is replaced by a new item at the same
                    // position.
                    if (itemView.getResType() == 0) {
                        // 满足类型的直接设置数据
                        itemView.setData(TagIList.get(i), 0, forceRefresh);
                    } else {
                        // 类型已经变化，清除老的重新设置
                        container.removeViewAt(i);
                        // Each new item receives the activity, the scale, the fixed value 10, its
                        // tag entry and the whole block in its constructor, then gets the same
                        // entry again through setData.
                        itemView = new BlockpicTextItemUIindex(activity, scale, 10, taniEmbersook, data);
                        if (itemView != null) {
                            itemView.setData(TagIList.get(i), 0,forceRefresh);
                            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                            itemView.setLayoutParams(params);
                            container.addView((View) itemView, i);
                        }
                    }
                } else // 将多余的抛弃
                {
                    container.removeViewAt(i);
                }
            }
        } else {
            // In the growing case, indexes below oldSize are updated or replaced and the rest are
            // appended in order, so child i shows tag entry i.
            for (int i = 0; i < newSize; i++) {
                IndexBean.ResultEntity.TagIListEntity taniEmbersook = TagIList.get(i);
                if (i < oldSize) {
                    BlockpicTextItemUIindex itemView = (BlockpicTextItemUIindex) container.getChildAt(i);
                    if (itemView.getResType() == 0) {
                        // 满足类型的直接设置数据
                        itemView.setData(TagIList.get(i), 0,forceRefresh);
                    } else {
                        // 类型已经变化，清除老的重新设置
                        container.removeViewAt(i);
                        itemView = new BlockpicTextItemUIindex(activity, scale, 10, taniEmbersook, data);
                        if (itemView != null) {
                            itemView.setData(TagIList.get(i), 0, forceRefresh);
                            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                            itemView.setLayoutParams(params);
                            container.addView((View) itemView, i);
                        }
                    }
                } else {
                    // New items take WRAP_CONTENT size with no left margin, so entries sit
                    // directly one under another.
                    BlockpicTextItemUIindex itemView = new BlockpicTextItemUIindex(activity, scale, 10, taniEmbersook, data);
                    if (itemView != null) {
                        itemView.setData(TagIList.get(i), 0,forceRefresh);
                        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                        itemView.setLayoutParams(params);
                        container.addView((View) itemView);
                    }
                }
            }
        }
    }

    /**
     * An empty view that reports resource type -1 and ignores any data passed to setData.
     */
    private class PlaceholderItemView extends View implements IXbResUI {

        public PlaceholderItemView(Context context) {
            super(context);
        }

        @Override
        public int getResType() {
            return -1;
        }

        @Override
        public void setData(XbResource resource, int orientation, boolean forceRefresh) {
            // do nothing
        }
    }
}
