/*
 * Feeds a ViewPager one center-cropped ImageView per index tag entry, shows each entry's image
 * through Universal Image Loader, and passes the entry's link to MoreLinkHelper when the image is
 * tapped. onDataChange rebuilds a row of fixed-size dots, one per entry, and shows or hides the
 * surrounding container; onPageSelected moves the selected dot as pages change. The title view is
 * never written here; its visibility is read only to decide whether the container shows. With
 * infinite looping on, getPosition folds pager indices back into the list using the size field
 * that onDataChange keeps.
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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorvetra.common.AppServices;
import com.dorvetra.migu.R;
import com.dorvetra.dorvetra.bean.IndexBean;
import com.bribeno.utils.MoreLinkHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * AutoViewPagerAdapterindex
 * 
 * 海报下方有图片轮播点，滑动、播放海报的时候，第几个点（海报位置）也随着变化
 */
public class AutoViewPagerAdapterindex extends RecyclingPagerAdapter implements ViewPager.OnPageChangeListener {

    /**
     * Private copy of the entries, filled from the constructor or from setData.
     */
    private List<IndexBean.ResultEntity.TagIListEntity> itemList;
    private Context          context;
    private boolean          isInfiniteLoop;
    /**
     * Cached entry count read by getPosition; it is refreshed only by onDataChange.
     */
    private int              size;
    private LinearLayout     pointLayout;
    private RelativeLayout   expandLayout;
    private TextView         titleView;
    /**
     * The activity is kept for the scale lookup and as the context passed to the link router on a
     * click.
     */
    Activity                 mActivity;
    float                    scale;
    
    /**
     * constructor
     */
    public AutoViewPagerAdapterindex(Activity context, List<IndexBean.ResultEntity.TagIListEntity> itemList,
            RelativeLayout expandLayout, LinearLayout pointLayout, TextView titleView) {
        this.context = context.getApplicationContext();
        this.mActivity=context;
        scale = AppServices.getScale(mActivity);
        this.itemList = new ArrayList<IndexBean.ResultEntity.TagIListEntity>();
        if (itemList != null) {
            this.itemList.addAll(itemList);
        }
        this.expandLayout = expandLayout;
        this.pointLayout = pointLayout;
        this.titleView = titleView;
        isInfiniteLoop = false;
        // Must run after the layout fields are set, since it builds the dots and reads the title
        // and container.
        onDataChange();
    }

    /**
     * Looping reports Integer.MAX_VALUE pages, and getPosition maps them back to entries.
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
        // With 5 entries, page 12 gives 12 % 5 = 2. An empty list with looping on yields 0, which
        // getView's bounds check turns into a null entry.
        return isInfiniteLoop  ? (size == 0 ? 0 : position % size) : position;
    }

    @Override
    public View getView(int position, View view, ViewGroup container) {
        ViewHolder holder;
        IndexBean.ResultEntity.TagIListEntity info = null;
        // An out-of-range index leaves info null instead of throwing.
        if (getPosition(position) < itemList.size()) {
            info = itemList.get(getPosition(position));
        }
        if (view == null) {
            holder = new ViewHolder();
            view = holder.imageView = new ImageView(context);
            holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.imageView.setBackgroundColor(Color.LTGRAY);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
            // The listener is created once per new view and reads the entry from the tag at click
            // time, so recycled views route to the entry bound last.
            holder.imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Object tag = v.getTag();
                    if (tag instanceof ViewHolder) {
                        IndexBean.ResultEntity.TagIListEntity idoInfo = ((ViewHolder) tag).info;
                        if (idoInfo != null) {
                            Map<String, String> params = new HashMap<String, String>();
                            params.put("orid", idoInfo.getOrid());
                            // The link is routed with the activity rather than the application
                            // context held in context.
                            MoreLinkHelper.getInstance().dealUrlRoute(mActivity,idoInfo.getLink());
                        }
                    }
                }
            });
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Rebinding keeps the recycled view's click target in step with its page.
        holder.info = info;
        holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // The instanceof test is false for null, so when there is no entry no image load starts
        // and a recycled view's image is left as it was.
        if (info instanceof IndexBean.ResultEntity.TagIListEntity) {
			ImageLoader.getInstance().displayImage(info == null ? "" : info.getImg(), holder.imageView);
		}
        return view;
    }

    static class ViewHolder {

        ImageView imageView;
        IndexBean.ResultEntity.TagIListEntity info;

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
    public AutoViewPagerAdapterindex setInfiniteLoop(boolean isInfiniteLoop) {
        // Only sets the flag; no notifyDataSetChanged is issued. Returns this so calls can be
        // chained.
        this.isInfiniteLoop = isInfiniteLoop;
        return this;
    }

    /**
     * update data
     * 
     * @param data
     */
    public void setData(List<IndexBean.ResultEntity.TagIListEntity> data) {
        // The list is cleared in place; a null argument leaves the pager with no entries.
        itemList.clear();
        if (data != null) {
            itemList.addAll(data);
        }
        // Called before notifyDataSetChanged so that size and dots already match the new entries
        // when the pager rebinds.
        onDataChange();
        notifyDataSetChanged();
    }

    private void onDataChange() {
        size = itemList.size();
        if (pointLayout != null) {
            pointLayout.removeAllViews();
            if (size > 1) {
                pointLayout.setVisibility(View.VISIBLE);
                // With scale 2.0, each dot is 30 by 30 pixels with a 15-pixel right margin.
                int padding = (int) (scale*15);
                for (int i = 0; i < size; i++) {
                    LinearLayout.LayoutParams paramtemp = new LinearLayout.LayoutParams((int) (scale*15),(int) (scale*15));
                    paramtemp.setMargins(0, 0, padding / 2, 0);
                    ImageView point = new ImageView(context);
                    point.setBackgroundResource(R.drawable.migu_main_point_selector);
                    // Only dot 0 starts selected, matching the first page.
                    point.setSelected(i == 0);
                    pointLayout.addView(point, paramtemp);
                }
            } else {
                // With one entry or none the row is GONE, which lets the check below hide the
                // container when the title is not visible either.
                pointLayout.setVisibility(View.GONE);
            }
        }

        if (expandLayout != null) {
            // The container is hidden only when the title is absent or not visible and the dot row
            // is absent or GONE; otherwise it is shown.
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
        // The index is reduced modulo the entry count even without looping: 4 entries and page 9
        // give 1. With no entries the index is left unchanged.
        if (itemList.size() > 0) {
            position = position % itemList.size();
        }
        // Skips the update when there are fewer dots than the index, as with a single entry, whose
        // row holds no dots.
        if (pointLayout != null && pointLayout.getChildCount() > position) {
            for (int i = 0; i < pointLayout.getChildCount(); i++) {
                if (i == position) {
                    pointLayout.getChildAt(i).setSelected(true);
                } else {
                    pointLayout.getChildAt(i).setSelected(false);
                }
            }
        }
    }

    /**
     * 是否有多张图需要轮播
     */
    public boolean isMultiData() {
        // True for two or more entries, the same threshold at which dots are built.
        return itemList.size() > 1;
    }
}
