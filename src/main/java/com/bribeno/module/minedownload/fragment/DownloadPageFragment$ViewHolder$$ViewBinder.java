/*
 * Fills the four view fields of a DownloadPageFragment.ViewHolder from a layout and clears them
 * again. bind looks up each id and casts the view to the field's type, and unbind nulls the same
 * fields so the holder stops referencing the views.
 */
package com.bribeno.module.minedownload.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.dorvetra.migu.R;

public class DownloadPageFragment$ViewHolder$$ViewBinder<T extends DownloadPageFragment.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a layout that lacks one of these ids fails here, and the quoted
    // string names the field in that failure's message.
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
    target.mRvRecycler = null;
    target.loadingLayout = null;
    target.mRlNodata = null;
    target.mIvLogo = null;
  }
}
