/*
 * Home fragment whose whole view is a HomeTJController filling its container. onCreateView builds
 * and binds that view, then subscribes to user data and the skin-loading flag for the fragment's
 * lifecycle. onActivityCreated asks the controller to refresh once the view exists.
 */
package com.dorvetra.migu.xbly.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.dorvetra.migu.xbly.base.BaseFragment;
import com.dorvetra.migu.xbly.module.skin.SkinConfig;
import com.dorvetra.migu.xbly.module.user.UserManager;

/**
 * 首页的fragment
 */
public class HomeFragment extends BaseFragment {

    private static final String TAG = HomeFragment.class.getSimpleName();

    HomeTJController controller;
    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        controller  = new HomeTJController(context);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        controller.setLayoutParams(lp);
        ButterKnife.bind(this,controller);
        // Both observers are tied to this fragment, so LiveData stops delivering to them when its
        // lifecycle ends.
        UserManager.getInstance().getUserLiveData().observe(this, new UserInfoObserver(this));
        SkinConfig.getInstance().getSkinLoading().observe(this,new UserViewVisibilityObserver(this));
        return controller;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        controller.refresh();
    }
}
