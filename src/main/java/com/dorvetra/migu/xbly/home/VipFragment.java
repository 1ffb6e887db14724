package com.dorvetra.migu.xbly.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvetra.migu.xbly.base.BaseFragment;
import com.dorvetra.migu.xbly.module.user.UserManager;

/**
 * 首页 VIP 栏目的fragment
 */
public class VipFragment extends BaseFragment {
    HomeVipController vipController;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // context comes from onAttach, which runs before onCreateView.
        vipController = new HomeVipController(context);
        vipController.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The observer is tied to the fragment, not its view, and is removed when it is destroyed.
        UserManager.getInstance().getUserLiveData().observe(this, new VipFragmentUserObserver(this));
        return vipController;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // vipController exists here, since onCreateView has already run.
        super.onActivityCreated(savedInstanceState);
        // The feed shows its cached page first, then loads from the server.
        vipController.feedController.loadCache(getActivity());
    }
}
