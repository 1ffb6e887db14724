/*
 * ButterKnife binder that fills the four view fields of SearchPageFragment.ViewHolder from an
 * inflated layout, and clears them on unbind. ViewHolder's constructor triggers bind through
 * ButterKnife.bind, so the fields are set as soon as the holder exists.
 */
package com.bribeno.module.search.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.dorvetra.migu.R;

public class SearchPageFragment$ViewHolder$$ViewBinder <T extends SearchPageFragment.ViewHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView throws if the id is not in the layout, and castView throws if the view
        // has a different type. The field-name string only labels that error.
        target.mRvRecycler = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.rv_recycler, "field 'mRvRecycler'"), R.id.rv_recycler, "field 'mRvRecycler'");
        target.loadingLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.base_list_listview_rl, "field 'loadingLayout'"), R.id.base_list_listview_rl, "field 'loadingLayout'");
        target.mRlNodata = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_no_data, "field 'mRlNodata'"), R.id.rl_no_data, "field 'mRlNodata'");
        target.mIvLogo = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_logo, "field 'mIvLogo'"), R.id.iv_logo, "field 'mIvLogo'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields drops the holder's references to the views, so later access gives a
        // NullPointerException instead of touching stale views.
        target.mRvRecycler = null;
        target.loadingLayout = null;
        target.mRlNodata = null;
        target.mIvLogo = null;
    }
}
