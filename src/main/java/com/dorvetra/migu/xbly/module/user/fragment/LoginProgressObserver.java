/*
 * Drives the login dialog from the WeChat login status. LOADING shows it; SUCCESS hides the
 * keyboard, dismisses it and finishes the activity; ERROR only dismisses it.
 */
package com.dorvetra.migu.xbly.module.user.fragment;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

import com.dorvetra.migu.xbly.module.net.NetStatus;

class LoginProgressObserver
implements Observer
{

    final LoginFragment fragment;

    LoginProgressObserver(LoginFragment loginfragment)
    {
        super();
        fragment = loginfragment;
    }

    @Override
    public void onChanged(@Nullable Object obj)
    {
        handleProgressStatus((NetStatus)obj);
    }

    /**
     * The dismiss calls need loginDialog to exist, which it does only after a LOADING has gone
     * through showLoginDialog.
     */
    public void handleProgressStatus(@Nullable NetStatus netstatus)
    {
        if(netstatus.equals(NetStatus.LOADING))
            fragment.showLoginDialog();
        else
        if(netstatus.equals(NetStatus.SUCCESS))
        {
            fragment.hideKeyboard();
            fragment.loginDialog.dismiss();
            // Finishing the host activity closes the login screen as a whole after a successful
            // login.
            fragment.getActivity().finish();
        } else
        if(netstatus.equals(NetStatus.ERROR))
            fragment.loginDialog.dismiss();
    }
}
