/*
 * Binds the 17 view fields of BindPayPhoneActivity to the views in its layout and clears them
 * again, using ButterKnife's ViewBinder contract. bind looks up each resource id in the source and
 * casts it to the field's type, then assigns it straight to the activity's package-private field,
 * which works because both classes share a package. unbind sets the same fields back to null so
 * the activity stops holding its views. Adding or removing a bound field means changing both
 * methods together.
 */
package com.bribeno.module.user.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.dorvetra.migu.R;

public class BindPayPhoneActivity$$ViewBinder<T extends BindPayPhoneActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws when the id is missing from the inflated layout, and castView throws
   * when the view's class does not match the field type. Each description string goes into that
   * exception's message, so a missing id fails right away during binding. The lookups run in field
   * order, and each one reuses the single local view variable.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.main_title_back, "field 'titleBack'");
    target.titleBack = finder.castView(view, R.id.main_title_back, "field 'titleBack'");
    view = finder.findRequiredView(source, R.id.image_phone, "field 'imagePhone'");
    target.imagePhone = finder.castView(view, R.id.image_phone, "field 'imagePhone'");
    view = finder.findRequiredView(source, R.id.login_phone_edit, "field 'phoneEdit'");
    target.phoneEdit = finder.castView(view, R.id.login_phone_edit, "field 'phoneEdit'");
    view = finder.findRequiredView(source, R.id.login_phone_layout, "field 'phoneLayout'");
    target.phoneLayout = finder.castView(view, R.id.login_phone_layout, "field 'phoneLayout'");
    view = finder.findRequiredView(source, R.id.image_verification, "field 'imageVerification'");
    target.imageVerification = finder.castView(view, R.id.image_verification, "field 'imageVerification'");
    view = finder.findRequiredView(source, R.id.login_verification_edit, "field 'verificationEdit'");
    target.verificationEdit = finder.castView(view, R.id.login_verification_edit, "field 'verificationEdit'");
    view = finder.findRequiredView(source, R.id.login_verification_text, "field 'verificationText'");
    target.verificationText = finder.castView(view, R.id.login_verification_text, "field 'verificationText'");
    view = finder.findRequiredView(source, R.id.login_verification_layout, "field 'verificationLayout'");
    target.verificationLayout = finder.castView(view, R.id.login_verification_layout, "field 'verificationLayout'");
    view = finder.findRequiredView(source, R.id.image_pwd, "field 'imagePwd'");
    target.imagePwd = finder.castView(view, R.id.image_pwd, "field 'imagePwd'");
    view = finder.findRequiredView(source, R.id.login_pwd_edit, "field 'pwdEdit'");
    target.pwdEdit = finder.castView(view, R.id.login_pwd_edit, "field 'pwdEdit'");
    view = finder.findRequiredView(source, R.id.login_pwd_layout, "field 'pwdLayout'");
    target.pwdLayout = finder.castView(view, R.id.login_pwd_layout, "field 'pwdLayout'");
    view = finder.findRequiredView(source, R.id.login_button, "field 'loginButton'");
    target.loginButton = finder.castView(view, R.id.login_button, "field 'loginButton'");
    view = finder.findRequiredView(source, R.id.bind_layout, "field 'bindLayout'");
    target.bindLayout = finder.castView(view, R.id.bind_layout, "field 'bindLayout'");
    view = finder.findRequiredView(source, R.id.forget_pwd, "field 'forgetPwd'");
    target.forgetPwd = finder.castView(view, R.id.forget_pwd, "field 'forgetPwd'");
    view = finder.findRequiredView(source, R.id.thirdlogin_layout, "field 'thirdloginLayout'");
    target.thirdloginLayout = finder.castView(view, R.id.thirdlogin_layout, "field 'thirdloginLayout'");
    view = finder.findRequiredView(source, R.id.can_not_bind, "field 'canNotBind'");
    target.canNotBind = finder.castView(view, R.id.can_not_bind, "field 'canNotBind'");
    view = finder.findRequiredView(source, R.id.bind_account, "field 'bindAccount'");
    target.bindAccount = finder.castView(view, R.id.bind_account, "field 'bindAccount'");
  }

  /**
   * Resets exactly the fields that bind assigned, so no bound view is left referenced after
   * unbinding. Nothing reads the source or the finder here.
   */
  @Override public void unbind(T target) {
    target.titleBack = null;
    target.imagePhone = null;
    target.phoneEdit = null;
    target.phoneLayout = null;
    target.imageVerification = null;
    target.verificationEdit = null;
    target.verificationText = null;
    target.verificationLayout = null;
    target.imagePwd = null;
    target.pwdEdit = null;
    target.pwdLayout = null;
    target.loginButton = null;
    target.bindLayout = null;
    target.forgetPwd = null;
    target.thirdloginLayout = null;
    target.canNotBind = null;
    target.bindAccount = null;
  }
}
