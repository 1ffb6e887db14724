/*
 * Fills NewestActivity's list, pull-to-refresh frame and list container from the layout. bind
 * looks up each required view by id, casts it into the matching field and reports the quoted field
 * name if the id is missing. unbind clears all three fields.
 */
package com.bribeno.module.newest.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.dorvetra.migu.R;

public class NewestActivity$$ViewBinder<T extends NewestActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.new_resource_listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.new_resource_listview, "field 'listview'");
    view = finder.findRequiredView(source, R.id.new_resource_swiperefreshlayout, "field 'swiperefreshlayout'");
    target.swiperefreshlayout = finder.castView(view, R.id.new_resource_swiperefreshlayout, "field 'swiperefreshlayout'");
    view = finder.findRequiredView(source, R.id.new_resource_listview_rl, "field 'listviewRl'");
    target.listviewRl = finder.castView(view, R.id.new_resource_listview_rl, "field 'listviewRl'");
  }

  @Override
  public void unbind(T target) {
    target.listview = null;
    target.swiperefreshlayout = null;
    target.listviewRl = null;
  }
}
