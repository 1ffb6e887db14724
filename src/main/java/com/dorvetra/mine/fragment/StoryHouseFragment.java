/*
 * Shows a web module inside a fragment. onCreateView inflates the dino_template layout and passes
 * it to initWebView, which stretches the layout to fill its parent, finds the DinoWebView, exposes
 * a BaseJsFunction to page scripts and starts the "StoryHouse" module. The other lifecycle
 * overrides only call super, and onHidden does nothing.
 */
package com.dorvetra.mine.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dorvetra.migu.R;
import com.dorvetra.park.fragment.BaseFragment;
import com.dorvetra.park.fragment.LoadableView;
import com.bribeno.dino.DinoWebView;
import com.bribeno.webview.BaseJsFunction;

public class StoryHouseFragment extends BaseFragment implements LoadableView{
    DinoWebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, so its LinearLayout params come from
        // initWebView and not from the container.
        LinearLayout v = (LinearLayout) View.inflate(container.getContext(), R.layout.dino_template, null);
        initWebView(v);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void initWebView(LinearLayout v) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        v.setLayoutParams(params);
        webView = (DinoWebView)v.findViewById(R.id.dino);
        BaseJsFunction bf = new BaseJsFunction(getActivity(), webView.getWebView());
        // The object is registered before startModule, so it is already in place when the module's
        // page starts loading.
        webView.getWebView().addJsInterface(bf, "kx");
        webView.startModule("StoryHouse", null);
    }

    @Override
    public String getTitle() {
        return "主界面-故事屋";
    }

    @Override
    public void onHidden() {

    }
}
