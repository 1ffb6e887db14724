/*
 * Wires the login screen's views into the activity's fields and clears them again, using
 * ButterKnife's finder. bind looks up nineteen views by resource id in the given source and casts
 * each one to the type of the matching field on the target. unbind sets the same nineteen fields
 * back to null. The field descriptions passed to the finder only appear in the error raised when a
 * view is missing or has the wrong type.
 */
package com.bribeno.module.user.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorvetra.migu.R;

/**
 * The type parameter accepts LoginActivity or a subclass, so the same binder serves both. It
 * writes the fields directly, which requires them to be visible to this package rather than
 * private.
 */
public class LoginActivity$$ViewBinder<T extends com.bribeno.module.user.activity.LoginActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The source is the root to search, which is the activity itself when ButterKnife.bind(this) is
   * used. The same local view variable is reused for every lookup.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, with a message naming the field 'titleBack', if the layout has no
    // view with this id. Every view here is therefore mandatory in login_activity_layout.
    view = finder.findRequiredView(source, R.id.main_title_back, "field 'titleBack'");
    // castView converts the found view to the field's declared type, here ImageView. It fails with
    // the same field description if the view is of another class.
    target.titleBack = finder.castView(view, R.id.main_title_back, "field 'titleBack'");

    view = finder.findRequiredView(source, R.id.login_phone_edit, "field 'phoneEdit'");
    target.phoneEdit = finder.castView(view, R.id.login_phone_edit, "field 'phoneEdit'");

    view = finder.findRequiredView(source, R.id.login_phone_layout, "field 'phoneLayout'");
    target.phoneLayout = finder.castView(view, R.id.login_phone_layout, "field 'phoneLayout'");

    view = finder.findRequiredView(source, R.id.login_verification_layout, "field 'verificationLayout'");
    target.verificationLayout = finder.castView(view, R.id.login_verification_layout, "field 'verificationLayout'");

    view = finder.findRequiredView(source, R.id.login_pwd_edit, "field 'pwdEdit'");
    target.pwdEdit = finder.castView(view, R.id.login_pwd_edit, "field 'pwdEdit'");

    view = finder.findRequiredView(source, R.id.login_pwd_layout, "field 'pwdLayout'");
    target.pwdLayout = finder.castView(view, R.id.login_pwd_layout, "field 'pwdLayout'");

    view = finder.findRequiredView(source, R.id.login_button, "field 'loginButton'");
    target.loginButton = finder.castView(view, R.id.login_button, "field 'loginButton'");

    view = finder.findRequiredView(source, R.id.can_not_bind, "field 'canNotBind'");
    target.canNotBind = finder.castView(view, R.id.can_not_bind, "field 'canNotBind'");

    view = finder.findRequiredView(source, R.id.bind_account, "field 'bindAccount'");
    target.bindAccount = finder.castView(view, R.id.bind_account, "field 'bindAccount'");

    view = finder.findRequiredView(source, R.id.bind_layout, "field 'bindLayout'");
    target.bindLayout = finder.castView(view, R.id.bind_layout, "field 'bindLayout'");

    view = finder.findRequiredView(source, R.id.forget_pwd, "field 'forgetPwd'");
    target.forgetPwd = finder.castView(view, R.id.forget_pwd, "field 'forgetPwd'");

    view = finder.findRequiredView(source, R.id.thirdlogin_layout, "field 'thirdloginLayout'");
    target.thirdloginLayout = finder.castView(view, R.id.thirdlogin_layout, "field 'thirdloginLayout'");

    view = finder.findRequiredView(source, R.id.image_phone, "field 'imagePhone'");
    target.imagePhone = finder.castView(view, R.id.image_phone, "field 'imagePhone'");

    view = finder.findRequiredView(source, R.id.image_pwd, "field 'imagePwd'");
    target.imagePwd = finder.castView(view, R.id.image_pwd, "field 'imagePwd'");

    view = finder.findRequiredView(source, R.id.thirdlogin_text, "field 'thirdloginText'");
    target.thirdloginText = finder.castView(view, R.id.thirdlogin_text, "field 'thirdloginText'");

    view = finder.findRequiredView(source, R.id.thirdlogin_weixin, "field 'thirdloginWeixin'");
    target.thirdloginWeixin = finder.castView(view, R.id.thirdlogin_weixin, "field 'thirdloginWeixin'");

    view = finder.findRequiredView(source, R.id.thirdlogin_weibo, "field 'thirdloginWeibo'");
    target.thirdloginWeibo = finder.castView(view, R.id.thirdlogin_weibo, "field 'thirdloginWeibo'");

    view = finder.findRequiredView(source, R.id.thirdlogin_qq, "field 'thirdloginQq'");
    target.thirdloginQq = finder.castView(view, R.id.thirdlogin_qq, "field 'thirdloginQq'");

    // The field is named loginll, and the description string uses the same spelling so that error
    // messages match the field.
    view = finder.findRequiredView(source, R.id.login_ll, "field 'loginll'");
    target.loginll = finder.castView(view, R.id.login_ll, "field 'loginll'");
  }

  /**
   * Clears every field that bind set, in the same order, so the activity no longer holds
   * references to the views.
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
    target.thirdloginText = null;
    target.thirdloginWeixin = null;
    target.thirdloginWeibo = null;
    target.thirdloginQq = null;
    target.loginll = null;
  }
}
