/*
 * Connects AccountManagerActivity's view fields to the views of an inflated layout and later
 * disconnects them. bind looks up each of nineteen ids in source through the ButterKnife Finder
 * and stores the cast view on the target, and unbind nulls the same nineteen fields.
 * ButterKnife.bind in the activity drives bind, so the fields named here must match the activity's
 * @Bind annotations one for one.
 */
package com.bribeno.module.user.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.dorvetra.migu.R;

public class AccountManagerActivity$$ViewBinder<T extends com.bribeno.module.user.activity.AccountManagerActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required. findRequiredView fails with an error naming the quoted field when
   * the id is absent from source, so binding stops at that point and the later fields stay unset.
   * castView converts the view to the field's declared type, taken from the assignment target, and
   * fails with the same field name if the view is of another class.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text, "field 'text'");
    target.text = finder.castView(view, R.id.text, "field 'text'");
    view = finder.findRequiredView(source, R.id.bind_phone_edit, "field 'phoneEdit'");
    target.phoneEdit = finder.castView(view, R.id.bind_phone_edit, "field 'phoneEdit'");
    view = finder.findRequiredView(source, R.id.bind_phone_button, "field 'phoneButton'");
    target.phoneButton = finder.castView(view, R.id.bind_phone_button, "field 'phoneButton'");
    view = finder.findRequiredView(source, R.id.bind_phone_layout2, "field 'phoneLayout2'");
    target.phoneLayout2 = finder.castView(view, R.id.bind_phone_layout2, "field 'phoneLayout2'");
    view = finder.findRequiredView(source, R.id.bind_phone_layout, "field 'phoneLayout'");
    target.phoneLayout = finder.castView(view, R.id.bind_phone_layout, "field 'phoneLayout'");
    view = finder.findRequiredView(source, R.id.text2, "field 'text2'");
    target.text2 = finder.castView(view, R.id.text2, "field 'text2'");
    view = finder.findRequiredView(source, R.id.wx_icon, "field 'wxIcon'");
    target.wxIcon = finder.castView(view, R.id.wx_icon, "field 'wxIcon'");
    view = finder.findRequiredView(source, R.id.wx_text, "field 'wxText'");
    target.wxText = finder.castView(view, R.id.wx_text, "field 'wxText'");
    view = finder.findRequiredView(source, R.id.wx_button, "field 'wxButton'");
    target.wxButton = finder.castView(view, R.id.wx_button, "field 'wxButton'");
    view = finder.findRequiredView(source, R.id.wx_layout, "field 'wxLayout'");
    target.wxLayout = finder.castView(view, R.id.wx_layout, "field 'wxLayout'");
    view = finder.findRequiredView(source, R.id.wb_icon, "field 'wbIcon'");
    target.wbIcon = finder.castView(view, R.id.wb_icon, "field 'wbIcon'");
    view = finder.findRequiredView(source, R.id.wb_text, "field 'wbText'");
    target.wbText = finder.castView(view, R.id.wb_text, "field 'wbText'");
    view = finder.findRequiredView(source, R.id.wb_button, "field 'wbButton'");
    target.wbButton = finder.castView(view, R.id.wb_button, "field 'wbButton'");
    view = finder.findRequiredView(source, R.id.wb_layout, "field 'wbLayout'");
    target.wbLayout = finder.castView(view, R.id.wb_layout, "field 'wbLayout'");
    view = finder.findRequiredView(source, R.id.qq_icon, "field 'qqIcon'");
    target.qqIcon = finder.castView(view, R.id.qq_icon, "field 'qqIcon'");
    view = finder.findRequiredView(source, R.id.qq_text, "field 'qqText'");
    target.qqText = finder.castView(view, R.id.qq_text, "field 'qqText'");
    view = finder.findRequiredView(source, R.id.qq_button, "field 'qqButton'");
    target.qqButton = finder.castView(view, R.id.qq_button, "field 'qqButton'");
    view = finder.findRequiredView(source, R.id.qq_layout, "field 'qqLayout'");
    target.qqLayout = finder.castView(view, R.id.qq_layout, "field 'qqLayout'");
    view = finder.findRequiredView(source, R.id.account_button, "field 'accountButton'");
    target.accountButton = finder.castView(view, R.id.account_button, "field 'accountButton'");
  }

  /**
   * Clears exactly the fields bind set, in the same order, so the target no longer holds the
   * views. Reading any of them after this gives null until bind runs again.
   */
  @Override public void unbind(T target) {
    target.text = null;
    target.phoneEdit = null;
    target.phoneButton = null;
    target.phoneLayout2 = null;
    target.phoneLayout = null;
    target.text2 = null;
    target.wxIcon = null;
    target.wxText = null;
    target.wxButton = null;
    target.wxLayout = null;
    target.wbIcon = null;
    target.wbText = null;
    target.wbButton = null;
    target.wbLayout = null;
    target.qqIcon = null;
    target.qqText = null;
    target.qqButton = null;
    target.qqLayout = null;
    target.accountButton = null;
  }
}
