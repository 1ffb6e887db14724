/*
 * Connects the view fields of BindAccountActivity to views in its layout and later drops them.
 * bind looks up each resource id in source through the ButterKnife Finder, casts the found view to
 * the type of the field and stores it on target. unbind sets the same fourteen fields back to
 * null. The activity must call bind before it touches any of these fields, and after unbind every
 * one of them is null.
 */
package com.bribeno.module.user.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorvetra.migu.R;

public class BindAccountActivity$$ViewBinder<T extends BindAccountActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required. findRequiredView throws, quoting the field description string, when
   * source has no view with that id, and castView throws when the view has the wrong type. A
   * layout that lacks any one of these ids therefore stops binding partway, with the earlier
   * fields already assigned.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup and only carries a view from its find to the matching
    // cast.
    View view;
    view = finder.findRequiredView(source, R.id.main_title_back, "field 'titleBack'");
    target.titleBack = (ImageView) finder.castView(view, R.id.main_title_back, "field 'titleBack'");
    view = finder.findRequiredView(source, R.id.login_phone_edit, "field 'phoneEdit'");
    target.phoneEdit = (EditText) finder.castView(view, R.id.login_phone_edit, "field 'phoneEdit'");
    view = finder.findRequiredView(source, R.id.login_phone_layout, "field 'phoneLayout'");
    target.phoneLayout = (RelativeLayout) finder.castView(view, R.id.login_phone_layout, "field 'phoneLayout'");
    view = finder.findRequiredView(source, R.id.login_verification_layout, "field 'verificationLayout'");
    target.verificationLayout = (RelativeLayout) finder.castView(view, R.id.login_verification_layout, "field 'verificationLayout'");
    view = finder.findRequiredView(source, R.id.login_pwd_edit, "field 'pwdEdit'");
    target.pwdEdit = (EditText) finder.castView(view, R.id.login_pwd_edit, "field 'pwdEdit'");
    view = finder.findRequiredView(source, R.id.login_pwd_layout, "field 'pwdLayout'");
    target.pwdLayout = (RelativeLayout) finder.castView(view, R.id.login_pwd_layout, "field 'pwdLayout'");
    view = finder.findRequiredView(source, R.id.login_button, "field 'loginButton'");
    target.loginButton = (TextView) finder.castView(view, R.id.login_button, "field 'loginButton'");
    view = finder.findRequiredView(source, R.id.can_not_bind, "field 'canNotBind'");
    target.canNotBind = (TextView) finder.castView(view, R.id.can_not_bind, "field 'canNotBind'");
    view = finder.findRequiredView(source, R.id.bind_account, "field 'bindAccount'");
    target.bindAccount = (TextView) finder.castView(view, R.id.bind_account, "field 'bindAccount'");
    view = finder.findRequiredView(source, R.id.bind_layout, "field 'bindLayout'");
    target.bindLayout = (RelativeLayout) finder.castView(view, R.id.bind_layout, "field 'bindLayout'");
    view = finder.findRequiredView(source, R.id.forget_pwd, "field 'forgetPwd'");
    target.forgetPwd = (TextView) finder.castView(view, R.id.forget_pwd, "field 'forgetPwd'");
    view = finder.findRequiredView(source, R.id.thirdlogin_layout, "field 'thirdloginLayout'");
    target.thirdloginLayout = (RelativeLayout) finder.castView(view, R.id.thirdlogin_layout, "field 'thirdloginLayout'");
    view = finder.findRequiredView(source, R.id.image_phone, "field 'imagePhone'");
    target.imagePhone = (ImageView) finder.castView(view, R.id.image_phone, "field 'imagePhone'");
    view = finder.findRequiredView(source, R.id.image_pwd, "field 'imagePwd'");
    target.imagePwd = (ImageView) finder.castView(view, R.id.image_pwd, "field 'imagePwd'");
  }

  /**
   * Clears exactly the fields that bind assigns, so the target no longer holds references to those
   * views. Listeners that the activity attached to the views are left as they are.
   */
  @Override public void unbind(T target) {
    target.titleBack = null;
    target.phoneEdit = null;
    target.phoneLayout = null;
    target.verificationLayout = null;
    target.pwdEdit = null;
    target.pwdLayout = null;
    target.loginButton = null;
    target.canNotBind = null;
    target.bindAccount = null;
    target.bindLayout = null;
    target.forgetPwd = null;
    target.thirdloginLayout = null;
    target.imagePhone = null;
    target.imagePwd = null;
  }
}
