/*
 * Records whether the user-visible hint is set and calls loadData each time it turns on.
 * Subclasses must check for themselves whether their view is ready.
 */
package com.bribeno.module.minecollect.fragment;

import android.support.v4.app.Fragment;

public abstract class LazyFragment extends Fragment {

    protected boolean visibleToUser;


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (getUserVisibleHint()) {
            this.visibleToUser = true;
            onVisible();
        } else {
            this.visibleToUser = false;
            onInvisible();
        }
    }

    protected void onVisible() {
        loadData();
    }

    protected void onInvisible() {

    }

    protected abstract void loadData();

}
