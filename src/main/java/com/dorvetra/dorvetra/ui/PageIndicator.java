package com.dorvetra.dorvetra.ui;

import android.support.v4.view.ViewPager;

/**
 * Indicator bound to a ViewPager. It also receives that pager's page-change callbacks.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener{
	/**
	 * 
	 * @param view 绑定的ViewPager
	 */
    public void setViewPager(ViewPager view);
    /**
     * 
     * @param view 绑定的ViewPager
     * @param initialPosition ViewPager的起始页面位置
     */
    public void setViewPager(ViewPager view, int initialPosition);
    /**
     * 跳转到指定页面
     * @param item 页面位置
     */
    public void setCurrentItem(int item);
    /**
     * 设置页面改变时的回调接口.
     * @param listener
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
    /**
     * 隐藏指示器
     */
    void hide();

}
