/*
 * Binds the seven view fields of FeedBackDialog by id and nulls them again on unbind. When no root
 * is given, it searches from the dialog window's decor view, so the dialog's content view must
 * already be set when it runs.
 */
package com.dorvetra.migu.xbly.module.xingbookplayer.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUIFloatLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.dorvetra.migu.R;

public class FeedBackDialog_ViewBinding implements Unbinder {
  private FeedBackDialog target;

  @UiThread
  public FeedBackDialog_ViewBinding(FeedBackDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedBackDialog_ViewBinding(FeedBackDialog target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not a QMUIRoundButton. The quoted text only
    // labels the field in that error.
    target.button = Utils.findRequiredViewAsType(source, R.id.feedback_button, "field 'button'", QMUIRoundButton.class);
    target.feedbackEdit = Utils.findRequiredViewAsType(source, R.id.feedback_edit, "field 'feedbackEdit'", EditText.class);
    // mainLayout and parent are bound with no type check, so they are plain View fields.
    target.mainLayout = Utils.findRequiredView(source, R.id.feedback_mainLayout, "field 'mainLayout'");
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.floadLayout = Utils.findRequiredViewAsType(source, R.id.fload_layout, "field 'floadLayout'", QMUIFloatLayout.class);
    target.briefTv = Utils.findRequiredViewAsType(source, R.id.brief_tv, "field 'briefTv'", TextView.class);
    target.parent = Utils.findRequiredView(source, R.id.parent, "field 'parent'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedBackDialog target = this.target;
    // A second unbind throws here instead of repeating the clearing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.button = null;
    target.feedbackEdit = null;
    target.mainLayout = null;
    target.titleTv = null;
    target.floadLayout = null;
    target.briefTv = null;
    target.parent = null;
  }
}
