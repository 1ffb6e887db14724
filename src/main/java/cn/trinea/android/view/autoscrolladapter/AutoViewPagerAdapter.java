/*
 * Feeds a ViewPager one full-size ImageView per resource, loads each item's image into it, and
 * opens the resource when the image is tapped. Alongside the pages it keeps a row of dots, one per
 * item, and a title text. onDataChange rebuilds both whenever the list is set, and onPageSelected
 * moves the selected dot and the title as pages change. With infinite looping on, the pager sees
 * Integer.MAX_VALUE pages, and getPosition folds each page index back into the list using the size
 * field that onDataChange refreshes.
 */
package cn.trinea.android.view.autoscrolladapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jakewharton.salvage.RecyclingPagerAdapter;
import com.dorvetra.bean.XBResourceInfo;
import com.dorvetra.bean.XbResource;
import com.dorvetra.common.AppServices;
import com.dorvetra.common.ImageLoader2;
import com.dorvetra.common.XbResourceType;
import com.dorvetra.migu.R;
import com.dorvetra.migu.xbly.home.XbApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * AutoViewPagerAdapter
 * 
 * 海报列表下方有图片轮播点、海报标题随播放而变化
 * 滑动、播放海报的时候，海报对应的标题和第几个点（海报位置）也随着变化
 */
public class AutoViewPagerAdapter extends RecyclingPagerAdapter implements ViewPager.OnPageChangeListener {

    /**
     * Private copy of the items, so later changes to a caller's list do not reach the pager until
     * setData.
     */
    private List<XbResource> itemList;
    private Context          context;
    private boolean          isInfiniteLoop;
    /**
     * Cached item count read by getPosition; it is refreshed only in onDataChange, so every change
     * to itemList must go through that method.
     */
    private int              size;
    private LinearLayout     pointLayout;
    private RelativeLayout   expandLayout;
    private TextView         titleView;
    private Activity         mActivity;
    /**
     * Factor from AppServices.getScale that is multiplied into the dot spacing.
     */
    float                    scale;
    
    /**
     * constructor
     */
    public AutoViewPagerAdapter(Activity context, List<XBResourceInfo> itemList,
            RelativeLayout expandLayout, LinearLayout pointLayout, TextView titleView) {
        // Views are built with the application context, while the activity is kept separately for
        // the scale lookup.
        this.context = context.getApplicationContext();
        this.mActivity=context;
        scale = AppServices.getScale(mActivity);
        this.itemList = new ArrayList<XbResource>();
        if (itemList != null) {
            this.itemList.addAll(itemList);
        }
        this.expandLayout = expandLayout;
        this.pointLayout = pointLayout;
        this.titleView = titleView;
        isInfiniteLoop = false;
        // Runs last because it reads the dot row, title and container assigned just above.
        onDataChange();
    }

    /**
     * With looping on, the pager is told there are Integer.MAX_VALUE pages so it can keep
     * scrolling forward; getPosition maps each page back to a real item.
     */
    @Override
    public int getCount() {
        // Infinite loop
        return isInfiniteLoop ? Integer.MAX_VALUE : itemList.size();
    }

    /**
     * get really position
     */
    private int getPosition(int position) {
        // Folds a pager index into the list: with 4 items, page 10 becomes 10 % 4 = 2. An empty
        // list with looping on yields 0, which the bounds check in getView then rejects. Without
        // looping the index is used as is.
        return isInfiniteLoop  ? (size == 0 ? 0 : position % size) : position;
    }

    @Override
    public View getView(int position, View view, ViewGroup container) {
        ViewHolder holder;
        XbResource info = null;
        // An index past the list leaves info null, so the page gets an empty URL instead of
        // throwing.
        if (getPosition(position) < itemList.size()) {
            info = itemList.get(getPosition(position));
        }
        // A null view means the recycler has nothing to reuse; otherwise the holder stored in the
        // view's tag is taken back.
        if (view == null) {
            holder = new ViewHolder();
            view = holder.imageView = new ImageView(context);
            holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            holder.imageView.setBackgroundColor(Color.LTGRAY);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
            // The listener is attached once per created view and reads the holder from the tag at
            // click time, so after recycling it acts on whichever item was bound last.
            holder.imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Object tag = v.getTag();
                    if (tag instanceof ViewHolder) {
                        XbResource idoInfo = ((ViewHolder) tag).info;
                        if (idoInfo != null) {
                            Map<String, String> params = new HashMap<String, String>();
                            params.put("orid", idoInfo.getOrid());
                            XbResourceType.startResourceActivity(XbApplication.getContext(), idoInfo);
                        }
                    }
                }
            });
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Rebinding the item here keeps the shared click listener pointing at the current page.
        holder.info = info;
        holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Items of the XBResourceInfo subtype load their image URL, and other resources load their
        // thumbnail URL.
        if (info instanceof XBResourceInfo) {
        	ImageLoader2.loadImage(info == null ? "" : ((XBResourceInfo) info).getImgUrl(false), holder.imageView, -1, true,
                    false,0);
		}else {
			ImageLoader2.loadImage(info == null ? "" : info.getThumbUrl(false), holder.imageView, -1, true,
                    false,0);
		}
        return view;
    }

    /**
     * Stored as the image view's tag so that a recycled view carries both its image view and its
     * current item.
     */
    static class ViewHolder {

        ImageView imageView;
        XbResource info;

        private ViewHolder() {
        }
    }

    /**
     * @return the isInfiniteLoop
     */
    public boolean isInfiniteLoop() {
        return isInfiniteLoop;
    }

    /**
     * @param isInfiniteLoop
     *            the isInfiniteLoop to set
     */
    public AutoViewPagerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
        // Only the flag changes; notifyDataSetChanged is not called here. Returns this so calls
        // can be chained.
        this.isInfiniteLoop = isInfiniteLoop;
        return this;
    }

    /**
     * update data
     * 
     * @param data
     */
    public void setData(ArrayList<XbResource> data) {
        // The list is refilled in place, so the field keeps the same list object; a null argument
        // leaves it empty.
        itemList.clear();
        if (data != null) {
            itemList.addAll(data);
        }
        // Runs before notifyDataSetChanged so that size, dots and title already match the new list
        // when the pager rebinds its pages.
        onDataChange();
        notifyDataSetChanged();
    }

    private void onDataChange() {
        size = itemList.size();
        if (pointLayout != null) {
            // The dots are rebuilt from scratch so their count always equals the item count. With
            // one item or none, the row is set INVISIBLE, which keeps its space.
            pointLayout.removeAllViews();
            if (size > 1) {
                pointLayout.setVisibility(View.VISIBLE);
                // With scale 2.0, padding is 30, so each dot gets a 15-pixel right margin.
                int padding = (int) (15*scale);
                for (int i = 0; i < size; i++) {
                    LinearLayout.LayoutParams paramtemp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    paramtemp.setMargins(0, 0, padding / 2, 0);
                    ImageView point = new ImageView(context);
                    point.setBackgroundResource(R.drawable.migu_main_point_selector);
                    // Only the first dot starts selected, matching page 0; onPageSelected moves
                    // the selection afterwards.
                    point.setSelected(i == 0);
                    pointLayout.addView(point, paramtemp);
                }
            } else {
                pointLayout.setVisibility(View.INVISIBLE);
            }
        }

        // The title shows the first item's name, or is hidden when that name is null or empty.
        // With no items, the title keeps whatever state it had.
        if (size > 0 && titleView != null) {
            if (itemList.get(0).getName() != null && !"".equals(itemList.get(0).getName())) {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(itemList.get(0).getName());
            } else {
                titleView.setVisibility(View.INVISIBLE);
            }
        }
        if (expandLayout != null) {
            // The container is hidden only when the title is absent or not visible and the dot row
            // is absent or GONE. This method sets the dots only to VISIBLE or INVISIBLE, so a
            // non-null dot row leaves the container shown.
            if ((titleView == null || titleView.getVisibility() != View.VISIBLE)
                    && (pointLayout == null || pointLayout.getVisibility() == View.GONE)) {
                expandLayout.setVisibility(View.GONE);
            } else {
                expandLayout.setVisibility(View.VISIBLE);
                if (titleView != null && titleView.getVisibility() == View.VISIBLE
                        && pointLayout != null && pointLayout.getVisibility() != View.VISIBLE) {
                }
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The index is reduced modulo the item count whether or not looping is on: 3 items and
        // page 7 give 1. With no items the index is left unchanged.
        if (itemList.size() > 0) {
            position = position % itemList.size();
        }
        // The child-count check skips the update when the dot row holds fewer dots than the index,
        // for example after it was cleared for a single item.
        if (pointLayout != null && pointLayout.getChildCount() > position) {
            for (int i = 0; i < pointLayout.getChildCount(); i++) {
                if (i == position) {
                    pointLayout.getChildAt(i).setSelected(true);
                } else {
                    pointLayout.getChildAt(i).setSelected(false);
                }
            }
        }
        // Only a visible title is updated, so a title hidden because the first name was empty
        // stays hidden even when later items have names.
        if (titleView != null && titleView.getVisibility() == View.VISIBLE) {
            if (position < itemList.size()) {
                titleView.setText(itemList.get(position).getName());
            }
        }
    }

    /**
     * 是否有多张图需要轮播
     */
    public boolean isMultiData() {
        // True for two or more items, the same threshold at which the dot row is filled.
        return itemList.size() > 1;
    }
}
