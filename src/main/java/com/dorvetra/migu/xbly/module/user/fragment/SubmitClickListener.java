/*
 * Forwards a click on the submit button to the view model's submitLogin; the resulting login
 * status is handled by LoginStatusObserver.
 */
package com.dorvetra.migu.xbly.module.user.fragment;

import android.view.View;

import com.dorvetra.migu.xbly.module.user.ViewModle.LoginViewModel;

class SubmitClickListener
implements android.view.View.OnClickListener
{

    final LoginFragment fragment;
    final LoginViewModel viewModel;

    SubmitClickListener(LoginFragment loginfragment, LoginViewModel loginviewmodel)
    {
        super();
        fragment = loginfragment;
        viewModel = loginviewmodel;
    }

    @Override
    public void onClick(View view)
    {
        // Only the view model is used; the fragment reference is kept but not read here.
        viewModel.submitLogin();
    }
}
