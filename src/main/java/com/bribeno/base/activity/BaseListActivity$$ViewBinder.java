/*
 * Connects BaseListActivity's view fields to its layout. bind looks up each view id in source,
 * casts it to the field's type and stores it on the target. For clickable views it also installs a
 * listener that forwards to the target's single onClick handler. unbind clears the same fields so
 * the activity stops holding view references. bind has to run after the layout is inflated,
 * because every lookup here is required and none is optional.
 */
package com.bribeno.base.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorvetra.migu.R;

/**
 * Generic over T so the same binder serves BaseListActivity and its subclasses. It writes the
 * target's fields directly, so those fields cannot be private.
 */
public class BaseListActivity$$ViewBinder<T extends com.bribeno.base.activity.BaseListActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call fails with the quoted description when the id is absent from
   * source. A view removed from the layout therefore breaks binding here, rather than later as a
   * null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The same lookup feeds both the searchImg field and the click listener below, which is why
    // the description names a field and a method.
    view = finder.findRequiredView(source, R.id.base_list_search_img, "field 'searchImg' and method 'onClick'");
    target.searchImg = finder.castView(view, R.id.base_list_search_img, "field 'searchImg'");
    // DebouncingOnClickListener swallows a rapid repeat tap, so a double tap reaches onClick once.
    // Every clickable view in this binder shares target.onClick, which tells the views apart by
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.base_list_select_button, "field 'selectButton' and method 'onClick'");
    target.selectButton = finder.castView(view, R.id.base_list_select_button, "field 'selectButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.base_list_search_ll, "field 'searchLayout'");
    target.searchLayout = finder.castView(view, R.id.base_list_search_ll, "field 'searchLayout'");
    // view1 and view2 are declared as plain View, so they are stored without a castView step.
    view = finder.findRequiredView(source, R.id.base_list_view_1, "field 'view1'");
    target.view1 = view;
    view = finder.findRequiredView(source, R.id.base_list_change_tv, "field 'changeTv'");
    target.changeTv = finder.castView(view, R.id.base_list_change_tv, "field 'changeTv'");
    view = finder.findRequiredView(source, R.id.base_list_change_rl, "field 'changeLayout' and method 'onClick'");
    target.changeLayout = finder.castView(view, R.id.base_list_change_rl, "field 'changeLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.base_list_hot, "field 'hotTv' and method 'onClick'");
    target.hotTv = finder.castView(view, R.id.base_list_hot, "field 'hotTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.base_list_new, "field 'newTv' and method 'onClick'");
    target.newTv = finder.castView(view, R.id.base_list_new, "field 'newTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.base_list_view_2, "field 'view2'");
    target.view2 = view;
    view = finder.findRequiredView(source, R.id.base_list_listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.base_list_listview, "field 'listview'");
    view = finder.findRequiredView(source, R.id.base_list_webview, "field 'webView'");
    target.webView = finder.castView(view, R.id.base_list_webview, "field 'webView'");
    view = finder.findRequiredView(source, R.id.base_list_body, "field 'bodyLayout'");
    target.bodyLayout = finder.castView(view, R.id.base_list_body, "field 'bodyLayout'");
    // The three select_text_view ids are the entries of the type-filter popup. Their listeners are
    // attached here even though the popup shows them later.
    view = finder.findRequiredView(source, R.id.select_text_view_1, "field 'textAll' and method 'onClick'");
    target.textAll = finder.castView(view, R.id.select_text_view_1, "field 'textAll'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.select_text_view_2, "field 'textSeries' and method 'onClick'");
    target.textSeries = finder.castView(view, R.id.select_text_view_2, "field 'textSeries'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.select_text_view_3, "field 'textSingle' and method 'onClick'");
    target.textSingle = finder.castView(view, R.id.select_text_view_3, "field 'textSingle'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.base_list_change_ll, "field 'changeTextLayout'");
    target.changeTextLayout = finder.castView(view, R.id.base_list_change_ll, "field 'changeTextLayout'");
    // main_layout gets the shared click listener like the others, although onClick has no case for
    // its id, so taps on it change nothing.
    view = finder.findRequiredView(source, R.id.main_layout, "field 'mainLayout' and method 'onClick'");
    target.mainLayout = finder.castView(view, R.id.main_layout, "field 'mainLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.base_list_listview_rl, "field 'loadingLayout'");
    target.loadingLayout = finder.castView(view, R.id.base_list_listview_rl, "field 'loadingLayout'");
    view = finder.findRequiredView(source, R.id.base_list_swiperefreshlayout, "field 'mSwiperefreshlayout'");
    target.mSwiperefreshlayout = finder.castView(view, R.id.base_list_swiperefreshlayout, "field 'mSwiperefreshlayout'");
    // The title-bar back icon routes through onClick, which finishes the activity for this id.
    view = finder.findRequiredView(source, R.id.main_title_back, "field 'titleBack' and method 'onClick'");
    target.titleBack = finder.castView(view, R.id.main_title_back, "field 'titleBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.main_title_text, "field 'titleText'");
    target.titleText = finder.castView(view, R.id.main_title_text, "field 'titleText'");
    view = finder.findRequiredView(source, R.id.main_title_share, "field 'titleShare'");
    target.titleShare = finder.castView(view, R.id.main_title_share, "field 'titleShare'");
    view = finder.findRequiredView(source, R.id.main_title_like, "field 'titleLike'");
    target.titleLike = finder.castView(view, R.id.main_title_like, "field 'titleLike'");
  }

  /**
   * Clears every field that bind set, in the same order. The click listeners on the views are not
   * removed and still point at target.
   */
  @Override public void unbind(T target) {
    target.searchImg = null;
    target.selectButton = null;
    target.searchLayout = null;
    target.view1 = null;
    target.changeTv = null;
    target.changeLayout = null;
    target.hotTv = null;
    target.newTv = null;
    target.view2 = null;
    target.listview = null;
    target.webView = null;
    target.bodyLayout = null;
    target.textAll = null;
    target.textSeries = null;
    target.textSingle = null;
    target.changeTextLayout = null;
    target.mainLayout = null;
    target.loadingLayout = null;
    target.mSwiperefreshlayout = null;
    target.titleBack = null;
    target.titleText = null;
    target.titleShare = null;
    target.titleLike = null;
  }
}
