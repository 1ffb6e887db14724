/*
 * Lays out a block's resources as one horizontally scrolling row, using a factory callback to
 * create an item view for each resource type. setData reconciles existing children with the new
 * resource list. A child whose reported type matches is updated in place, and a mismatched one is
 * replaced by a factory-made view at the same index. Surplus children are removed and missing ones
 * appended. When the block's base type changes, all children are dropped first so nothing of the
 * old kind is reused.
 */
package com.dorvetra.park.common.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.dorvetra.bean.XbResource;
import com.dorvetra.common.XbResourceType;
import com.dorvetra.park.bean.XbResourceBlock;

import java.util.ArrayList;

// 横着滚动的组件
public class XbResBlockScrollLineUI extends HorizontalScrollView implements ResourceBlockView {
    private Activity activity;
    private LinearLayout container;
    private IXbResBlockLineUICallback viewFactory;
    private float density;

    private XbResourceBlock block;
    public XbResBlockScrollLineUI(Activity activity, float density, IXbResBlockLineUICallback listener){
        super(activity.getApplicationContext());
        this.activity = activity;
        this.density = density;
        this.viewFactory = listener;

        Context context = activity.getApplicationContext();

        // A HorizontalScrollView hosts only one direct child, so all items go into this inner row.
        // The row wraps its content so it can extend past the screen width and scroll.
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        // Right padding uses the margin for type -1 in the leading position, scaled by density,
        // giving space after the last item.
        container.setPadding(0, 0, (int)(Dimens.getResItemMargin(-1, true) * density), 0);
        addView(container);
    }

    @Override
    public int getViewType() {
        // Reports the current block's resource type, or -1 before any data is set.
        return this.block != null ? this.block.getResType() : -1;

    }

    @Override
    public void setData(XbResourceBlock data) {
        setData(data, false);
    }

    @Override
    public void setData(final XbResourceBlock data, boolean forceRefresh) {
        // 级别不同时清空原有子视图
        if(this.block != null && XbResourceType.getBaseType(this.block.getResType()) != XbResourceType.getBaseType(data.getResType()))
        {
            // On the first call block is null, so nothing is cleared. After a clear, oldSize below
            // is 0 and every resource goes to the append branch.
            container.removeAllViews();
        }

        this.block = data;

        int oldSize = container.getChildCount();
        ArrayList<XbResource> resources =  data.getContents();
        int newSize = resources.size();

        if(oldSize >= newSize)
        {
            // The loop walks backwards so removing surplus children at the end does not shift
            // indexes still to visit. For example, 4 old and 2 new children removes 3 and 2, then
            // checks 1 and 0.
            for(int i = oldSize - 1; i >= 0; i --)
            {
                if(i < newSize)// 保留前面的
                {
                    XbResource obj = resources.get(i);
                    // Every child must implement IXbResUI for this cast to succeed,
                    // and placeholders do.
                    IXbResUI itemView = (IXbResUI)container.getChildAt(i);
                    if(itemView.getResType() == obj.getResType()){
                        // 满足类型的直接设置数据
                        itemView.setData(resources.get(i), data.getResType(), forceRefresh);
                    }else{
                        // 类型已经变化，清除老的重新设置
                        container.removeViewAt(i);
                        // If the factory has no view for this type, the slot stays removed and the
                        // row ends up shorter than the resource list.
                        itemView = viewFactory.getXbResUI(obj.getResType());
                        if(itemView != null){
                            itemView.setData(resources.get(i), data.getResType(), forceRefresh);

                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            // Index 0 uses the leading-position margin for its type and the others
                            // use the regular one, both scaled by density.
                            params.leftMargin = (int)(Dimens.getResItemMargin(obj.getResType(), i == 0) * density);
                            ((View)itemView).setLayoutParams(params);

                            container.addView((View)itemView, i);
                        }
                    }
                }
                else // 将多余的抛弃
                {
                    container.removeViewAt(i);
                }
            }
        }
        else
        {
            // In the growing case, indexes below oldSize are updated or replaced and the rest are
            // appended in order.
            for(int i = 0; i < newSize; i ++)
            {
                XbResource obj = resources.get(i);
                if(i < oldSize)
                {
                    IXbResUI itemView = (IXbResUI)container.getChildAt(i);
                    if(itemView.getResType() == obj.getResType()){
                        // 满足类型的直接设置数据
                        itemView.setData(resources.get(i), data.getResType(), forceRefresh);
                    }else{
                        // 类型已经变化，清除老的重新设置
                        container.removeViewAt(i);
                        itemView = viewFactory.getXbResUI(obj.getResType());
                        if(itemView != null){
                            itemView.setData(resources.get(i), data.getResType(), forceRefresh);

                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            params.leftMargin = (int)(Dimens.getResItemMargin(obj.getResType(), i == 0) * density);
                            ((View)itemView).setLayoutParams(params);

                            container.addView((View)itemView, i);
                        }
                        else
                        {
                            // When the factory returns null, a blank type -1 view takes the slot,
                            // keeping later children at the same index as their resources. A later
                            // update with a real type replaces it.
                            container.addView((View)new ScrollLinePlaceholderView(getContext()), i);
                        }
                    }
                }
                else
                {
                    // Appended items come straight from the factory, and a null result adds no
                    // child at this index.
                    IXbResUI itemView = viewFactory.getXbResUI(obj.getResType());
                    if(itemView != null){
                        itemView.setData(resources.get(i), data.getResType(), forceRefresh);

                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        params.leftMargin = (int)(Dimens.getResItemMargin(obj.getResType(), i == 0) * density);
                        ((View)itemView).setLayoutParams(params);

                        container.addView((View)itemView);
                    }
                }
            }
        }
    }

    /**
     * A blank view that reports type -1 and ignores data, filling a slot the factory could not
     * fill.
     */
    private class ScrollLinePlaceholderView extends View implements IXbResUI {

        public ScrollLinePlaceholderView(Context context) {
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
