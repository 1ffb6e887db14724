/*
 * Turns the pager's visibility hint into onVisible and onInvisible callbacks, and records it in
 * userVisible. Every visible hint calls lazyLoad, so subclasses must check their own state to
 * avoid loading more than once.
 */
package com.bribeno.module.search.fragment;

import android.support.v4.app.Fragment;

/**
 * Fragment that loads its content when it becomes visible to the user.
 */
public abstract class LazyFragment extends Fragment{
    protected boolean userVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            userVisible = true;
            onVisible();
        }
        else{
            userVisible = false;
            onInvisible();
        }
    }

    protected void onVisible(){
        // Runs on each visible hint, not only the first.
        lazyLoad();
    }


    protected abstract void lazyLoad();

    protected void onInvisible(){}
}
