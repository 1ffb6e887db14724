/*
 * Connects the views of the registration screen's layout to the view fields of a RegisterActivity.
 * bind looks up each view by its resource id in the given source, casts it to the field's declared
 * type and stores it. unbind clears the same fields afterwards. The binder writes the fields
 * directly, so it lives in the activity's package and relies on those fields not being private.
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
 * The bound T lets the same binder fill a subclass of RegisterActivity, since only fields declared
 * on RegisterActivity are touched.
 */
public class RegisterActivity$$ViewBinder<T extends RegisterActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Runs when ButterKnife.bind is called, which RegisterActivity.onCreate does right after
     * setContentView, so the layout must already be set or every lookup fails. The order of the
     * pairs does not change the result, because each lookup is independent of the others.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws an exception naming the quoted field when the id is absent from
        // the source, so a layout lacking any of these views stops binding rather than leaving
        // that field null.
        view = finder.findRequiredView(source, R.id.main_title_back, "field 'titleBack'");
        // castView converts the found view to the field's type; a view of the wrong class, such as
        // a TextView where an ImageView is declared, also fails with the quoted field in the
        // message.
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
        // The third-party group binds its container, its caption and three icons; RegisterActivity
        // attaches click listeners to the three icons only.
        view = finder.findRequiredView(source, R.id.thirdlogin_layout, "field 'thirdloginLayout'");
        target.thirdloginLayout = finder.castView(view, R.id.thirdlogin_layout, "field 'thirdloginLayout'");
        view = finder.findRequiredView(source, R.id.thirdlogin_text, "field 'thirdloginText'");
        target.thirdloginText = finder.castView(view, R.id.thirdlogin_text, "field 'thirdloginText'");
        view = finder.findRequiredView(source, R.id.thirdlogin_weixin, "field 'thirdloginWeixin'");
        target.thirdloginWeixin = finder.castView(view, R.id.thirdlogin_weixin, "field 'thirdloginWeixin'");
        view = finder.findRequiredView(source, R.id.thirdlogin_weibo, "field 'thirdloginWeibo'");
        target.thirdloginWeibo = finder.castView(view, R.id.thirdlogin_weibo, "field 'thirdloginWeibo'");
        view = finder.findRequiredView(source, R.id.thirdlogin_qq, "field 'thirdloginQq'");
        target.thirdloginQq = finder.castView(view, R.id.thirdlogin_qq, "field 'thirdloginQq'");
    }

    /**
     * Clears each field that bind filled, so the activity holds no view references after
     * unbinding, and any code that reads these fields afterwards gets null.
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
        target.thirdloginText = null;
        target.thirdloginWeixin = null;
        target.thirdloginWeibo = null;
        target.thirdloginQq = null;
    }
}
