/*
 * Forwards a click on the WeChat icon to the view model's loginWithWechat; progress is then
 * reported through LoginProgressObserver.
 */
package com.dorvetra.migu.xbly.module.user.fragment;

import android.view.View;

import com.dorvetra.migu.xbly.module.user.ViewModle.LoginViewModel;

class WechatClickListener
    implements android.view.View.OnClickListener
{

    final LoginFragment fragment;
    final LoginViewModel viewModel;

    WechatClickListener(LoginFragment loginfragment, LoginViewModel loginviewmodel)
    {
        super();
        fragment = loginfragment;
        viewModel = loginviewmodel;
    }

    @Override
    public void onClick(View view)
    {
        viewModel.loginWithWechat();
    }
}
