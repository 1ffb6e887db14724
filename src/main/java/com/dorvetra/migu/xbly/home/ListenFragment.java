package com.dorvetra.migu.xbly.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvetra.migu.xbly.base.BaseFragment;
import com.dorvetra.migu.xbly.module.skin.SkinConfig;
import com.dorvetra.migu.xbly.module.user.UserManager;

/**
 * 首页 听 栏目的fragment
 */
public class ListenFragment extends BaseFragment {
    HomeListenController listenController;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // context comes from onAttach, which runs before onCreateView.
        listenController = new HomeListenController(context);
        listenController.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Both observers are tied to the fragment, not its view, and are removed when it is
        // destroyed.
        UserManager.getInstance().getUserLiveData().observe(this, new ListenFragmentUserObserver(this));
        SkinConfig.getInstance().getSkinLoading().observe(this, new ListenFragmentIconObserver(this));
        return listenController;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // listenController exists here, since onCreateView has already run.
        super.onActivityCreated(savedInstanceState);
        // The feed shows its cached page first, then loads from the server.
        listenController.listController.loadCache(getActivity());
    }
}
