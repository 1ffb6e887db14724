/*
 * Tracks whether the fragment's visibility hint is set and calls loadData when it turns on, so
 * subclasses load data only when shown.
 */
package com.bribeno.module.minedownload.fragment;

import android.support.v4.app.Fragment;

public abstract class LazyFragment extends Fragment{

    protected boolean visible;  //  是否可见(即屏幕正中央是不是我自己)

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reads the hint back after super stores it; onFragmentInvisible does nothing unless a
        // subclass overrides it.
        if (getUserVisibleHint()) {
            visible = true;
            onFragmentVisible();
        } else {
            visible = false;
            onFragmentInvisible();
        }
    }

    //可见时执行加载数据
    protected void onFragmentVisible() {
        loadData();
    }

    //懒加载数据操作
    protected abstract void loadData();

    //不可见时执行
    protected void onFragmentInvisible() {}

}
