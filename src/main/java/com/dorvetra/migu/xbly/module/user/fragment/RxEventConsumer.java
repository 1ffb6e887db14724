/*
 * Turns RxBus events into WeChat code logins. The fragment subscribes it on the main thread.
 */
package com.dorvetra.migu.xbly.module.user.fragment;

import com.dorvetra.migu.xbly.module.rxbus.RxEven;
import com.dorvetra.migu.xbly.module.user.ViewModle.LoginViewModel;
import com.dorvetra.migu.xbly.utils.CommonUtils;

import rx.functions.Action1;

class RxEventConsumer
    implements Action1<RxEven>
{

    final LoginFragment fragment;
    final LoginViewModel viewModel;

    RxEventConsumer(LoginFragment loginfragment, LoginViewModel loginviewmodel)
    {
        super();
        fragment = loginfragment;
        viewModel = loginviewmodel;
    }

    @Override
    public void call(RxEven rxeven)
    {
        // Only an event whose code equals 540038 and whose message passes CommonUtils.isValid is
        // forwarded, with that message as the code.
        if(rxeven.getEven() == 540038 && CommonUtils.isValid(rxeven.getMessage()))
            viewModel.loginWithWechatCode(rxeven.getMessage());
    }
}
