/*
 * Reacts to the login status that follows a submit. LOADING shows the shared login dialog; SUCCESS
 * hides the keyboard, dismisses the dialog and finishes the activity; ERROR dismisses the dialog
 * and leaves the screen open.
 */
package com.dorvetra.migu.xbly.module.user.fragment;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

import com.dorvetra.migu.xbly.module.net.NetStatus;

class LoginStatusObserver
    implements Observer
{

    final LoginFragment fragment;

    LoginStatusObserver(LoginFragment loginfragment)
    {
        super();
        fragment = loginfragment;
    }

    @Override
    public void onChanged(@Nullable Object obj)
    {
        handleLoginStatus((NetStatus)obj);
    }

    /**
     * Any status other than these three is ignored, and dismiss expects an earlier LOADING to have
     * created the dialog.
     */
    public void handleLoginStatus(@Nullable NetStatus netstatus)
    {
        if(netstatus.equals(NetStatus.LOADING))
            fragment.showLoginDialog();
        else
        if(netstatus.equals(NetStatus.SUCCESS))
        {
            fragment.hideKeyboard();
            fragment.loginDialog.dismiss();
            fragment.getActivity().finish();
        } else
        if(netstatus.equals(NetStatus.ERROR))
            fragment.loginDialog.dismiss();
    }
}
