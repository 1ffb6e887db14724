/*
 * Builds a white vertical block: a horizontally scrolling row of icon items, one per tag entry,
 * followed by a fixed blank strip. setData reconciles the row's existing children with the new tag
 * list instead of rebuilding it. Children at shared positions are updated in place, surplus ones
 * are removed and missing ones are created and appended. The row container only ever receives
 * BlockscrollItemUI_Iconindex children, which the casts in setData rely on.
 */
package com.dorvetra.park.common.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.Space;

import com.dorvetra.dorvetra.bean.IndexBean;
import com.dorvetra.dorvetra.ui.BlockscrollItemUI_Iconindex;

import java.util.List;

/**
 * @Description 滚动组件ui
 */
public class MiguBlockScrollLineUIindex extends LinearLayout implements IndexBlockView {
    private Activity activity;
    private HorizontalScrollView scrollView;
    private LinearLayout container;
    private float density;

    private IndexBean.ResultEntity data;
    public MiguBlockScrollLineUIindex(Activity activity, float density) {
        super(activity.getApplicationContext());
        this.activity = activity;
        this.density = density;
        setBackgroundColor(Color.WHITE);
        setOrientation(LinearLayout.VERTICAL);

        Context context = activity.getApplicationContext();
        scrollView = new HorizontalScrollView(context);
        scrollView.setHorizontalScrollBarEnabled(false);
        addView(scrollView);

        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Right padding of 40 units times density, for example 120 px at density 3, leaves room
        // after the last item when the row is scrolled to the end.
        container.setPadding(0, 0, (int) (40 * density), 0);
        scrollView.addView(container);

        // 底部留白
        Space space = new Space(activity);
        space.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (40 * density)));
        addView(space);
    }

    @Override
    public int getViewType() {
        if (data != null) {
        }
        // Always reports -1, whatever data holds.
        return -1;
    }

    @Override
    public void setData(IndexBean.ResultEntity data) {
        setData(data, false);
    }

    @Override
    public void setData(IndexBean.ResultEntity data, boolean forceRefresh) {
        // The block is kept on the view, but the reconciliation below works from the current
        // children, not from the previous data.
        this.data = data;

        int oldSize = container.getChildCount();
        List<IndexBean.ResultEntity.TagIListEntity> TagIList = data.getTagIList();
        int newSize = TagIList.size();

        // In the shrinking or equal case the loop runs from the end, so removing a surplus child
        // at i never shifts indexes still to be visited. For example, 5 old and 3 new children
        // removes positions 4 and 3, then updates 2, 1 and 0.
        if (oldSize >= newSize) {
            for (int i = oldSize - 1; i >= 0; i--) {
                if (i < newSize)// 保留前面的
                {
                    IndexBean.ResultEntity.TagIListEntity taniEmbersook = TagIList.get(i);
                    BlockscrollItemUI_Iconindex itemView = (BlockscrollItemUI_Iconindex) container.getChildAt(i);
                    // Reuse requires the item to report resource type 0, the only type this block
                    // passes when setting data. Any other type is swapped for a new item at the
                    // same index.
                    if (itemView.getResType() == 0) {
                        // 满足类型的直接设置数据
                        (itemView).setData(data, taniEmbersook, 0, forceRefresh);
                    } else {
                        // 类型已经变化，清除老的重新设置
                        container.removeViewAt(i);
                        itemView = new BlockscrollItemUI_Iconindex(activity, density);
                        if (itemView != null) {
                            itemView.setData(data, TagIList.get(i), 0,  forceRefresh);

                            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                            // The margin comes from Dimens.getIndexItemMargin with type 0 and a
                            // flag that is true only for index 0, scaled by density. This lets the
                            // first item be spaced differently from the rest.
                            params.leftMargin = (int) (Dimens.getIndexItemMargin(0, i == 0) * density);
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
            // In the growing case, positions below oldSize are updated or replaced as above and
            // the rest are appended in order. For example, 2 old and 4 new children updates 0 and
            // 1, then appends 2 and 3.
            for (int i = 0; i < newSize; i++) {
                IndexBean.ResultEntity.TagIListEntity taniEmbersook = TagIList.get(i);
                if (i < oldSize) {
                    BlockscrollItemUI_Iconindex itemView = (BlockscrollItemUI_Iconindex) container.getChildAt(i);
                    if (itemView.getResType() == 0) {
                        // 满足类型的直接设置数据
                        (itemView).setData(data, TagIList.get(i), 0, forceRefresh);
                    } else {
                        // 类型已经变化，清除老的重新设置
                        container.removeViewAt(i);
                        itemView = new BlockscrollItemUI_Iconindex(activity, density);
                        if (itemView != null) {
                            itemView.setData(data, TagIList.get(i), 0, forceRefresh);

                            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                            params.leftMargin = (int) (Dimens.getIndexItemMargin(0, i == 0) * density);
                            itemView.setLayoutParams(params);

                            container.addView((View) itemView, i);
                        }
                    }
                } else {
                    BlockscrollItemUI_Iconindex itemView = new BlockscrollItemUI_Iconindex(activity, density);
                    if (itemView != null) {
                        itemView.setData(data, taniEmbersook, 0, forceRefresh);

                        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                        params.leftMargin = (int) (Dimens.getIndexItemMargin(0, i == 0) * density);
                        itemView.setLayoutParams(params);

                        container.addView((View) itemView);
                    }
                }
            }
        }
    }
}
