/*
 * Lays out a block's resources one after another in this LinearLayout, whose orientation is left
 * at the default, using a factory callback for each resource type. It then appends a white and a
 * grey spacer strip. setData reconciles existing children with the resource list like the
 * scrolling row: it updates matching children, replaces mismatched ones, removes surplus and
 * appends missing ones. The spacers added on each call become extra children the next call must
 * get past. They are either removed as surplus, or rebuilt into item views when they sit at an
 * index that is still needed.
 */
package com.dorvetra.park.common.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dorvetra.bean.XbResource;
import com.dorvetra.common.AppServices;
import com.dorvetra.common.XbResourceType;
import com.dorvetra.migu.R;
import com.dorvetra.park.bean.XbResourceBlock;

import java.util.ArrayList;

// 单列的组件
public class XbResBlockSingleLineUI extends LinearLayout implements ResourceBlockView {
    private Activity activity;
    private IXbResBlockLineUICallback viewFactory;
    private float density;
    private XbResourceBlock block;
    /**
     * Holds the resource for the index being processed in the backwards loop. It is assigned
     * before the cast so the ClassCastException handler can rebuild that same index.
     */
    private XbResource resource;

    public XbResBlockSingleLineUI(Activity activity, float density, IXbResBlockLineUICallback listener){
        super(activity.getApplicationContext());
        this.activity = activity;
        this.density = density;
        this.viewFactory = listener;
    }

    @Override
    public int getViewType() {
        // Current block's resource type, or -1 before any data is set.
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
            // Dropping all children here also drops the spacers, so oldSize below is 0 and every
            // resource is appended fresh.
            this.removeAllViews();
        }

        this.block = data;

        int oldSize = this.getChildCount();
        ArrayList<XbResource> resources =  data.getContents();
        int newSize = resources.size();

        if(oldSize >= newSize)
        {
            // The loop walks backwards so removing at i keeps lower indexes stable. For example,
            // with 2 items plus 2 spacers (oldSize 4) and 3 new resources, index 3 (a spacer) is
            // removed as surplus. Index 2 (also a spacer) fails the cast and is rebuilt from
            // resource 2, then 1 and 0 are checked normally.
            for(int i = oldSize - 1; i >= 0; i --)
            {
                try {
                    if(i < newSize)
                    {
                        resource = resources.get(i);
                        IXbResUI itemView = (IXbResUI)getChildAt(i);
                        if(itemView.getResType() == resource.getResType()){
                            // 满足类型的直接设置数据
                            itemView.setData(resources.get(i), data.getResType(), forceRefresh);
                        }else{
                            // 类型已经变化，清除老的重新设置
                            removeViewAt(i);
                            // A null from the factory leaves this slot removed with nothing in its
                            // place.
                            itemView = viewFactory.getXbResUI(resource.getResType());
                            if(itemView != null){
                                itemView.setData(resources.get(i), data.getResType(), forceRefresh);

                                // Items wrap their content. leftMargin uses the leading-position
                                // margin for index 0 and the regular one otherwise, scaled by
                                // density.
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                                params.leftMargin = (int)(Dimens.getResItemMargin(resource.getResType(), i == 0) * density);
                                ((View)itemView).setLayoutParams(params);

                                addView((View)itemView, i);
                            }
                        }
                    }
                    else // 将多余的抛弃
                    {
                        removeViewAt(i);
                    }
                } catch (ClassCastException e) {
                    // 子视图不是条目视图时直接抛弃并重建
                    removeViewAt(i);
                    // The same rebuild as a type change, for the resource stored in the field just
                    // before the failed cast.
                    IXbResUI itemView = viewFactory.getXbResUI(resource.getResType());
                    if(itemView != null){
                        itemView.setData(resources.get(i), data.getResType(), forceRefresh);

                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                        params.leftMargin = (int)(Dimens.getResItemMargin(resource.getResType(), i == 0) * density);
                        ((View)itemView).setLayoutParams(params);

                        addView((View)itemView, i);
                    }
                }
            }
        }
        else
        {
            // Growing case example: with 2 items plus 2 spacers (oldSize 4) and 5 resources, 0 and
            // 1 are checked. 2 and 3 are spacers and are rebuilt through the instanceof check, and
            // 4 is appended.
            for(int i = 0; i < newSize; i ++)
            {
                XbResource obj = resources.get(i);
                if(i < oldSize)
                {
                    // In the growing branch a child below oldSize that is not an item view, such
                    // as a spacer, is rebuilt the same way as a type change.
                    View child = getChildAt(i);
                    IXbResUI itemView = child instanceof IXbResUI ? (IXbResUI)child : null;
                    if(itemView != null && itemView.getResType() == obj.getResType()){
                        // 满足类型的直接设置数据
                        itemView.setData(resources.get(i), data.getResType(), forceRefresh);
                    }else{
                        // 类型已经变化，清除老的重新设置
                        removeViewAt(i);
                        itemView = viewFactory.getXbResUI(obj.getResType());
                        if(itemView != null){
                            itemView.setData(resources.get(i), data.getResType(), forceRefresh);

                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                            params.leftMargin = (int)(Dimens.getResItemMargin(obj.getResType(), i == 0) * density);
                            ((View)itemView).setLayoutParams(params);

                            addView((View)itemView, i);
                        }
                        else
                        {
                            // A type -1 view keeps child indexes aligned with resource indexes
                            // when the factory has no view. A later update with a real type
                            // replaces it.
                            addView((View)new SinglePlaceholderView(getContext()), i);
                        }
                    }
                }
                else
                {
                    // Appended items come straight from the factory, and a null result adds
                    // nothing.
                    IXbResUI itemView = viewFactory.getXbResUI(obj.getResType());
                    if(itemView != null){
                        itemView.setData(resources.get(i), data.getResType(), forceRefresh);

                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                        params.leftMargin = (int)(Dimens.getResItemMargin(obj.getResType(), i == 0) * density);
                        ((View)itemView).setLayoutParams(params);

                        addView((View)itemView);
                    }
                }
            }
        }
        // Both spacers are MATCH_PARENT wide and Math.round(22 * scale) px tall, for example 33 px
        // at scale 1.5. They are added again after the items on every call.
        float scale = AppServices.getScale(activity);
        View view1 = new View(activity);
        view1.setId(R.id.xbresblankwhiteview);
        view1.setBackgroundColor(Color.WHITE);

        // 上面设置间隔----白色
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, Math.round(22 * scale));
        params1.addRule(RelativeLayout.BELOW, R.id.xbresblockturnui_gallery);
        view1.setLayoutParams(params1);
        addView(view1);

        // 设置底部间隔---灰色部分
        View view2 = new View(activity);
        // Opaque light grey in ARGB, added after the white strip.
        view2.setBackgroundColor(0xfff0f0f0);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, Math.round(scale * 22));
        params2.addRule(RelativeLayout.BELOW, R.id.xbresblankwhiteview);
        view2.setLayoutParams(params2);
        addView(view2);
    }

    /**
     * A blank view reporting type -1 and ignoring data, used to fill an index the factory could
     * not.
     */
    private class SinglePlaceholderView extends View implements IXbResUI {

        public SinglePlaceholderView(Context context) {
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
