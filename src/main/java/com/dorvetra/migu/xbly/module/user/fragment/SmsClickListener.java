/*
 * Forwards a click on the SMS code view to the view model to send a verification code; the
 * resulting status then drives the countdown through SmsTimerObserver.
 */
package com.dorvetra.migu.xbly.module.user.fragment;

import android.view.View;

import com.dorvetra.migu.xbly.module.user.ViewModle.LoginViewModel;

class SmsClickListener
implements android.view.View.OnClickListener
{

    final LoginFragment fragment;
    final LoginViewModel viewModel;

    SmsClickListener(LoginFragment loginfragment, LoginViewModel loginviewmodel)
    {
        super();
        fragment = loginfragment;
        viewModel = loginviewmodel;
    }

    @Override
    public void onClick(View view)
    {
        // The fragment is not touched here; disabling the view happens later in startSmsCountdown.
        viewModel.sendVerifyCode();
    }
}
