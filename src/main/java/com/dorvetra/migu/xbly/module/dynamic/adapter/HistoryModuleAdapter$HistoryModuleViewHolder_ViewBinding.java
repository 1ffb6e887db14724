/*
 * Fills the seven view fields of a HistoryModuleViewHolder by id from its item view and clears
 * them in unbind. Each lookup goes through findRequiredViewAsType or findRequiredView, and these
 * fail and name the quoted field when a view is absent or, for the typed lookups, of another type.
 * After unbind has set the fields and the target to null, another call throws
 * IllegalStateException.
 */
package com.dorvetra.migu.xbly.module.dynamic.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.dorvetra.migu.R;

public class HistoryModuleAdapter$HistoryModuleViewHolder_ViewBinding<T extends HistoryModuleAdapter.HistoryModuleViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public HistoryModuleAdapter$HistoryModuleViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The lookups run in this order, so the first missing view is the one reported in the
    // exception.
    target.dynamicTitleText = Utils.findRequiredViewAsType(source, R.id.dynamic_title_text, "field 'dynamicTitleText'", TextView.class);
    target.dynamicTitleSubText = Utils.findRequiredViewAsType(source, R.id.dynamic_title_sub_text, "field 'dynamicTitleSubText'", TextView.class);
    target.titleBottomView = Utils.findRequiredViewAsType(source, R.id.title_bottom_view, "field 'titleBottomView'", QMUIRoundButton.class);
    // titleBottomView2 and dynamicTitleLink are declared as plain Views and are looked up without
    // a type check.
    target.titleBottomView2 = Utils.findRequiredView(source, R.id.title_bottom_view2, "field 'titleBottomView2'");
    target.dynamicTitleLink = Utils.findRequiredView(source, R.id.dynamic_title_link, "field 'dynamicTitleLink'");
    target.noHistory = Utils.findRequiredViewAsType(source, R.id.no_history, "field 'noHistory'", TextView.class);
    target.historyContent = Utils.findRequiredViewAsType(source, R.id.history_content, "field 'historyContent'", LinearLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.dynamicTitleText = null;
    target.dynamicTitleSubText = null;
    target.titleBottomView = null;
    target.titleBottomView2 = null;
    target.dynamicTitleLink = null;
    target.noHistory = null;
    target.historyContent = null;

    this.target = null;
  }
}
