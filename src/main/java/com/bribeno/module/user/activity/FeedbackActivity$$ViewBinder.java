/*
 * Fills the twelve view fields of a FeedbackActivity from its layout, then clears them again. bind
 * looks up each view by resource id and casts it to the field's type. unbind sets the same fields
 * back to null.
 */
package com.bribeno.module.user.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.dorvetra.migu.R;

public class FeedbackActivity$$ViewBinder<T extends FeedbackActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Each pair of calls is a lookup and then a cast. findRequiredView fails with the quoted field
    // description when the id is missing from the source, so a layout without any of these ids
    // stops binding at that view. castView then converts the found View to the declared type of
    // the target field.
    View view;
    view = finder.findRequiredView(source, R.id.main_title_back, "field 'titleBack'");
    target.titleBack = finder.castView(view, R.id.main_title_back, "field 'titleBack'");
    view = finder.findRequiredView(source, R.id.tickling_button, "field 'ticklingButton'");
    target.ticklingButton = finder.castView(view, R.id.tickling_button, "field 'ticklingButton'");
    view = finder.findRequiredView(source, R.id.feedback_tip_tv, "field 'qunText'");
    target.qunText = finder.castView(view, R.id.feedback_tip_tv, "field 'qunText'");
    view = finder.findRequiredView(source, R.id.feedback_tip_add_qun, "field 'qunButton'");
    target.qunButton = finder.castView(view, R.id.feedback_tip_add_qun, "field 'qunButton'");
    view = finder.findRequiredView(source, R.id.feedback_tip_rl, "field 'qunRl'");
    target.qunRl = finder.castView(view, R.id.feedback_tip_rl, "field 'qunRl'");
    view = finder.findRequiredView(source, R.id.feedback_edit, "field 'feedbackEdit'");
    target.feedbackEdit = finder.castView(view, R.id.feedback_edit, "field 'feedbackEdit'");
    view = finder.findRequiredView(source, R.id.feedback_edit_rl, "field 'feedbackEditRl'");
    target.feedbackEditRl = finder.castView(view, R.id.feedback_edit_rl, "field 'feedbackEditRl'");
    view = finder.findRequiredView(source, R.id.feedback_num, "field 'contactEdit'");
    target.contactEdit = finder.castView(view, R.id.feedback_num, "field 'contactEdit'");
    view = finder.findRequiredView(source, R.id.feedback_num_rl, "field 'contactRl'");
    target.contactRl = finder.castView(view, R.id.feedback_num_rl, "field 'contactRl'");
    view = finder.findRequiredView(source, R.id.feedback_tip, "field 'contactTip'");
    target.contactTip = finder.castView(view, R.id.feedback_tip, "field 'contactTip'");
    view = finder.findRequiredView(source, R.id.feedback_edit_title, "field 'feedbackEditTitle'");
    target.feedbackEditTitle = finder.castView(view, R.id.feedback_edit_title, "field 'feedbackEditTitle'");
    view = finder.findRequiredView(source, R.id.feedback_num_title, "field 'feedbackNumTitle'");
    target.feedbackNumTitle = finder.castView(view, R.id.feedback_num_title, "field 'feedbackNumTitle'");
  }

  /**
   * Nulls every field that bind assigned, so the activity no longer holds references to its views
   * after unbinding. A field added to bind needs a matching line here.
   */
  @Override
  public void unbind(T target) {
    target.titleBack = null;
    target.ticklingButton = null;
    target.qunText = null;
    target.qunButton = null;
    target.qunRl = null;
    target.feedbackEdit = null;
    target.feedbackEditRl = null;
    target.contactEdit = null;
    target.contactRl = null;
    target.contactTip = null;
    target.feedbackEditTitle = null;
    target.feedbackNumTitle = null;
  }
}
