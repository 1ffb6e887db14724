package com.dorvetra.migu.xbly.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

/**
 * Base of the app's fragments: the view comes from createView(), by default the content view;
 * the transition raises the fragment above its siblings while it runs.
 */
public abstract class BaseFragment extends Fragment {
    /**
     * Set in onAttach; null before the fragment is attached.
     */
    public Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflater is unused; the view comes from createView. With the defaults the result is
        // null, and the fragment has no view.
        return createView();
    }

    protected View createView() {
        return createContentView();
    }

    protected View createContentView() {
        return null;
    }

    protected boolean shouldUseTopBar() {
        return false;
    }

    protected void setupTopBar(QMUITopBarLayout topBar) {
        topBar.addLeftBackImageButton().setOnClickListener(new FragmentClickListener(this));
    }

    protected void onBackClick() {
        // Needs the fragment to be attached, as getActivity() is null otherwise.
        getActivity().onBackPressed();
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // 0 means no transition resource was given, so the default behaviour applies.
        if (nextAnim == 0) {
            return super.onCreateAnimation(transit, enter, nextAnim);
        }
        Animation animation = AnimationUtils.loadAnimation(getActivity(), nextAnim);
        animation.setAnimationListener(new FragmentAnimationListener(this));
        return animation;
    }
}
