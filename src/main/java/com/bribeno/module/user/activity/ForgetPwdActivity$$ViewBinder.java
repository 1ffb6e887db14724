/*
 * Wires the fifteen view fields of ForgetPwdActivity to views in its content. bind looks up each
 * id in the source, casts the found view to the field's declared type and stores it on the target,
 * and unbind clears the same fifteen fields. ButterKnife.bind on the activity runs this binder, so
 * the content view must already be set when bind is called. unbind drops every view reference the
 * activity holds.
 */
package com.bribeno.module.user.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorvetra.migu.R;

/**
 * The type parameter accepts ForgetPwdActivity or any subclass of it, so the same field
 * assignments serve both.
 */
public class ForgetPwdActivity$$ViewBinder<T extends ForgetPwdActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. findRequiredView throws when an id is absent from the
    // source instead of returning null, and the quoted field description is the text used in that
    // failure, so each description should name the field it fills.
    View view;
    view = (View) finder.findRequiredView(source, R.id.main_title_back, "field 'titleBack'");
    // castView checks the found view against the field's type, here ImageView. A layout that puts
    // another widget class under this id fails at bind time rather than at first use.
    target.titleBack = (ImageView) finder.castView(view, R.id.main_title_back, "field 'titleBack'");
    view = (View) finder.findRequiredView(source, R.id.image_phone, "field 'imagePhone'");
    target.imagePhone = (ImageView) finder.castView(view, R.id.image_phone, "field 'imagePhone'");
    view = (View) finder.findRequiredView(source, R.id.login_phone_edit, "field 'phoneEdit'");
    target.phoneEdit = (EditText) finder.castView(view, R.id.login_phone_edit, "field 'phoneEdit'");
    view = (View) finder.findRequiredView(source, R.id.login_phone_layout, "field 'phoneLayout'");
    target.phoneLayout = (RelativeLayout) finder.castView(view, R.id.login_phone_layout, "field 'phoneLayout'");
    view = (View) finder.findRequiredView(source, R.id.image_verification, "field 'imageVerification'");
    target.imageVerification = (ImageView) finder.castView(view, R.id.image_verification, "field 'imageVerification'");
    view = (View) finder.findRequiredView(source, R.id.login_verification_edit, "field 'verificationEdit'");
    target.verificationEdit = (EditText) finder.castView(view, R.id.login_verification_edit, "field 'verificationEdit'");
    view = (View) finder.findRequiredView(source, R.id.login_verification_text, "field 'verificationText'");
    target.verificationText = (TextView) finder.castView(view, R.id.login_verification_text, "field 'verificationText'");
    view = (View) finder.findRequiredView(source, R.id.login_verification_layout, "field 'verificationLayout'");
    target.verificationLayout = (RelativeLayout) finder.castView(view, R.id.login_verification_layout, "field 'verificationLayout'");
    view = (View) finder.findRequiredView(source, R.id.image_pwd, "field 'imagePwd'");
    target.imagePwd = (ImageView) finder.castView(view, R.id.image_pwd, "field 'imagePwd'");
    view = (View) finder.findRequiredView(source, R.id.login_pwd_edit, "field 'pwdEdit'");
    target.pwdEdit = (EditText) finder.castView(view, R.id.login_pwd_edit, "field 'pwdEdit'");
    view = (View) finder.findRequiredView(source, R.id.login_pwd_layout, "field 'pwdLayout'");
    target.pwdLayout = (RelativeLayout) finder.castView(view, R.id.login_pwd_layout, "field 'pwdLayout'");
    view = (View) finder.findRequiredView(source, R.id.login_button, "field 'loginButton'");
    target.loginButton = (TextView) finder.castView(view, R.id.login_button, "field 'loginButton'");
    view = (View) finder.findRequiredView(source, R.id.bind_layout, "field 'bindLayout'");
    target.bindLayout = (RelativeLayout) finder.castView(view, R.id.bind_layout, "field 'bindLayout'");
    view = (View) finder.findRequiredView(source, R.id.forget_pwd, "field 'forgetPwd'");
    target.forgetPwd = (TextView) finder.castView(view, R.id.forget_pwd, "field 'forgetPwd'");
    view = (View) finder.findRequiredView(source, R.id.thirdlogin_layout, "field 'thirdloginLayout'");
    target.thirdloginLayout = (RelativeLayout) finder.castView(view, R.id.thirdlogin_layout, "field 'thirdloginLayout'");
  }

  @Override
  public void unbind(T target) {
    // Every field assigned in bind is reset here, so each new binding needs a matching null in
    // this method.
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
  }
}
