/*
 * Receives string messages from the login repository's single live event; the onValue body is
 * empty, so no message changes the screen.
 */
package com.dorvetra.migu.xbly.module.user.fragment;

import com.dorvetra.migu.xbly.module.user.StringSingleLiveEvent;

class LoginMessageHandler
    implements StringSingleLiveEvent.StringValueListener
{

    final LoginFragment fragment;

    LoginMessageHandler(LoginFragment loginfragment)
    {
        super();
        fragment = loginfragment;
    }

    @Override
    public void onValue(String s)
    {
    }
}
