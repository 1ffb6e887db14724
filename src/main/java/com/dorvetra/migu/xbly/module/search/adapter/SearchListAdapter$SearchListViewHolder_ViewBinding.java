/*
 * Binds and releases the views of one search result row in the ButterKnife pattern: the
 * constructor looks up each view by its layout ID in the inflated row and stores it in the
 * holder's fields, and unbind sets those fields back to null so the holder no longer holds the
 * views. The constructor must run first; unbind may then run once, and a second call throws.
 */
package com.dorvetra.migu.xbly.module.search.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.dorvetra.migu.R;
import com.dorvetra.migu.xbly.module.dynamic.ui.SelectableRoundedImageView;

/**
 * Sits in the holder's package so it can write the holder's package-private view fields directly.
 */
public class SearchListAdapter$SearchListViewHolder_ViewBinding<T extends SearchListAdapter.SearchListViewHolder> implements Unbinder {
  /**
   * Holder that receives the views; null once unbind has run, which is how a repeated unbind is
   * detected.
   */
  protected T target;

  @UiThread
  public SearchListAdapter$SearchListViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the given field, when an ID is absent from the row or
    // its view has another type. A layout that lacks any of these IDs therefore fails as soon as
    // the holder is created, rather than as a null later.
    target.itemImg = Utils.findRequiredViewAsType(source, R.id.item_img, "field 'itemImg'", SelectableRoundedImageView.class);
    target.seriesIcon = Utils.findRequiredViewAsType(source, R.id.series_icon, "field 'seriesIcon'", QMUIRoundButton.class);
    target.itemTitle = Utils.findRequiredViewAsType(source, R.id.item_title, "field 'itemTitle'", TextView.class);
    target.itemBrief = Utils.findRequiredViewAsType(source, R.id.item_brief, "field 'itemBrief'", TextView.class);
    target.sumNum = Utils.findRequiredViewAsType(source, R.id.sum_num, "field 'sumNum'", TextView.class);
    target.clickNum = Utils.findRequiredViewAsType(source, R.id.click_num, "field 'clickNum'", TextView.class);
    target.contentTitle1 = Utils.findRequiredViewAsType(source, R.id.content_title_1, "field 'contentTitle1'", TextView.class);
    target.contentClickNum1 = Utils.findRequiredViewAsType(source, R.id.content_click_num_1, "field 'contentClickNum1'", TextView.class);
    target.contentRl1 = Utils.findRequiredViewAsType(source, R.id.content_rl_1, "field 'contentRl1'", RelativeLayout.class);
    target.contentTitle2 = Utils.findRequiredViewAsType(source, R.id.content_title_2, "field 'contentTitle2'", TextView.class);
    target.contentClickNum2 = Utils.findRequiredViewAsType(source, R.id.content_click_num_2, "field 'contentClickNum2'", TextView.class);
    target.contentRl2 = Utils.findRequiredViewAsType(source, R.id.content_rl_2, "field 'contentRl2'", RelativeLayout.class);
    target.contentTitle3 = Utils.findRequiredViewAsType(source, R.id.content_title_3, "field 'contentTitle3'", TextView.class);
    target.contentClickNum3 = Utils.findRequiredViewAsType(source, R.id.content_click_num_3, "field 'contentClickNum3'", TextView.class);
    target.contentRl3 = Utils.findRequiredViewAsType(source, R.id.content_rl_3, "field 'contentRl3'", RelativeLayout.class);
    target.seriesContentLl = Utils.findRequiredViewAsType(source, R.id.series_content_ll, "field 'seriesContentLl'", LinearLayout.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.mainLayout, "field 'mainLayout'", LinearLayout.class);
    target.iconCorner = Utils.findRequiredViewAsType(source, R.id.icon_corner, "field 'iconCorner'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means the bindings were already released; the exception makes a second unbind
    // fail instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each field drops the holder's references to the row's views; every field bound above
    // is cleared here.
    target.itemImg = null;
    target.seriesIcon = null;
    target.itemTitle = null;
    target.itemBrief = null;
    target.sumNum = null;
    target.clickNum = null;
    target.contentTitle1 = null;
    target.contentClickNum1 = null;
    target.contentRl1 = null;
    target.contentTitle2 = null;
    target.contentClickNum2 = null;
    target.contentRl2 = null;
    target.contentTitle3 = null;
    target.contentClickNum3 = null;
    target.contentRl3 = null;
    target.seriesContentLl = null;
    target.mainLayout = null;
    target.iconCorner = null;

    // Cleared last so the guard above catches any later call.
    this.target = null;
  }
}
