/*
 * Base PagerAdapter for a banner that scrolls without end. getCount reports Integer.MAX_VALUE
 * whenever there are items, and instantiateItem folds each pager position back onto the real list
 * with a modulo before it inflates the subclass layout and calls bindView. Subclasses supply
 * getLayoutId and bindView, and they fill views through findView and the set helpers, which all
 * act on the view inflated most recently. setItems copies the list and, once a BannerView is
 * attached, tells it the new size so it can make the pager infinite.
 */
package com.dorvetra.migu.xbly.module.dynamic.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.IdRes;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvetra.migu.xbly.module.dynamic.ui.BannerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BannerBaseAdapter<T> extends PagerAdapter {
    private List<T> items = new ArrayList<T>();
    private Context context;
    long updateTime;
    OnBannerEventListener<T> listener;

    public BannerBaseAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // Integer.MAX_VALUE lets the pager scroll with no end for any non-empty list, and an empty
        // or null list reports zero pages.
        return items == null||items.size() == 0? 0 : Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public interface OnBannerEventListener<T>{
        void onItemClick(int position, T item);
        void onTouchDown();
        void onTouchUp();
    }

    public T getItem(int position){
        // A position at or past the list size falls back to the first item instead of wrapping.
        return position>=items.size()?items.get(0):items.get(position);
    }

    private View currentView;

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The page is stored in currentView so that findView and the set helpers called from
        // bindView work on this page.
        currentView = LayoutInflater.from(context).inflate(getLayoutId(),null);
        currentView.setClickable(true);
        // For example, with 3 items, pager position 7 becomes 7 % 3 = 1, and the touch listener
        // also receives this folded index.
        if (items != null&&items.size()!=0) {
            position = position % items.size();//无限轮播：映射到真实下标
        }
        if (items != null) {
            bindView(currentView, getItem(position));
        }
        currentView.setOnTouchListener(new BannerTouchListener(this,position));
        container.addView(currentView);
        return currentView;
    }

    protected abstract int getLayoutId();

    protected abstract void bindView(View convertView,T item);

    public void setItems(List<T> items) {
        if (items != null) {
            // The list is copied, so later changes to the caller's list do not reach the adapter,
            // and a null argument keeps the current items.
            this.items = new ArrayList<>(items);
            notifyDataSetChanged();
            if(bannerView!=null){
                // With a banner attached, the banner gets the new count and the adapter notifies a
                // second time.
                bannerView.makeItInfinite(items.size());
                notifyDataSetChanged();
            }
        }
    }

    protected  <K extends View> K findView(@IdRes int id){
        return currentView.findViewById(id);
    }

    protected BannerBaseAdapter setText3(int id,String text){
        ((TextView)findView(id)).setText(text);
        return this;
    }

    protected BannerBaseAdapter setImageRes(int id,int res){
        ((ImageView)findView(id)).setImageResource(res);
        return this;
    }

    protected BannerBaseAdapter setImageBitmap2(int id, Bitmap bitmap){
        ((ImageView)findView(id)).setImageBitmap(bitmap);
        return this;
    }

    protected View getCurrentView() {
        return currentView;
    }

    public void setListener(OnBannerEventListener<T> listener) {
        this.listener = listener;
    }

    public int getDataSize(){
        return items == null? 0 : items.size();
    }

    private BannerView bannerView;

    public void setBannerView(BannerView bannerView) {
        this.bannerView = bannerView;
    }
}
