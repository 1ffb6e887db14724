/*
 * Fills the four view fields of a CollectPageFragment.ViewHolder from a root view by id, and
 * clears them again on unbind.
 */
package com.bribeno.module.minecollect.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.dorvetra.migu.R;

public class CollectPageFragment$ViewHolder$$ViewBinder<T extends CollectPageFragment.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Each required lookup fails with the quoted field name if the layout lacks that id. castView
    // then casts the found view to the field's declared type.
    View view;
    view = finder.findRequiredView(source, R.id.rv_recycler, "field 'mRvRecycler'");
    target.mRvRecycler = finder.castView(view, R.id.rv_recycler, "field 'mRvRecycler'");
    view = finder.findRequiredView(source, R.id.base_list_listview_rl, "field 'loadingLayout'");
    target.loadingLayout = finder.castView(view, R.id.base_list_listview_rl, "field 'loadingLayout'");
    view = finder.findRequiredView(source, R.id.rl_no_data, "field 'mRlNodata'");
    target.mRlNodata = finder.castView(view, R.id.rl_no_data, "field 'mRlNodata'");
    view = finder.findRequiredView(source, R.id.iv_logo, "field 'mIvLogo'");
    target.mIvLogo = finder.castView(view, R.id.iv_logo, "field 'mIvLogo'");
  }

  @Override
  public void unbind(T target) {
    // Nulling every field means the holder no longer refers to any of the bound views.
    target.mRvRecycler = null;
    target.loadingLayout = null;
    target.mRlNodata = null;
    target.mIvLogo = null;
  }
}
