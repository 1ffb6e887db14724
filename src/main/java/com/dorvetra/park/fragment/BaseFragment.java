/*
 * Base fragment that reports page start and end to the MobclickAgent and TCAgent analytics agents
 * from onResume and onPause. It keeps a reference to the attach context and carries the hidden
 * state across recreation by saving isHidden() in onSaveInstanceState and reapplying it in
 * onCreate. The page name comes from getPageName, which defaults to getTongjiPageName; a null name
 * turns reporting off.
 */
package com.dorvetra.park.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;
import com.dorvetra.common.PageNameProvider;

public abstract class BaseFragment extends Fragment implements PageNameProvider{

    /** 统计用的页面名（旧名称，子类可重写其一） */
    public String getTongjiPageName() {
        // Returning null here makes onResume and onPause skip both analytics calls, unless a
        // subclass overrides one of the two name methods.
        return null;
    }

    @Override
    public String getPageName() {
        return getTongjiPageName();
    }

    public Context context;
    private static final String KEY_FRAGMENT_HIDE = "fragmentHide";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //处理Fragment复用问题
        if(savedInstanceState != null) {
            // A missing key reads as false, so the fragment is shown; the hide or show runs in its
            // own transaction on the fragment manager.
            boolean hide = savedInstanceState.getBoolean(KEY_FRAGMENT_HIDE);

            FragmentManager fm = getFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();

            if(hide) {
                ft.hide(this);
            } else {
                ft.show(this);
            }

            ft.commit();

        }
    }
    //统计页面
    @Override
    public void onResume() {
        super.onResume();
        String pageName = getPageName();
        if(pageName != null) {
            MobclickAgent.onPageStart(pageName);
            TCAgent.onPageStart(getContext(), getPageName());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        String pageName = getPageName();
        if(null != pageName) {
            MobclickAgent.onPageEnd(pageName);
            TCAgent.onPageEnd(getContext(),getPageName());
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        setContext(context);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Below API 23 the context is set from here; from API 23 on, onAttach(Context) sets it
        // instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            setContext(activity);
        }
    }

    protected void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(KEY_FRAGMENT_HIDE, isHidden());
    }
}
