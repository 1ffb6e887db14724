/*
 * Maps the send-code status onto the countdown. LOADING starts it as soon as the request begins,
 * SUCCESS leaves it running, and ERROR stops it, which also restores the code view.
 */
package com.dorvetra.migu.xbly.module.user.fragment;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

import com.dorvetra.migu.xbly.module.net.NetStatus;

class SmsTimerObserver
implements Observer
{

    final LoginFragment fragment;

    SmsTimerObserver(LoginFragment loginfragment)
    {
        super();
        fragment = loginfragment;
    }

    @Override
    public void onChanged(@Nullable Object obj)
    {
        handleSmsStatus((NetStatus)obj);
    }

    public void handleSmsStatus(@Nullable NetStatus netstatus)
    {
        // A null status or any status other than these three leaves the countdown unchanged.
        if(netstatus.equals(NetStatus.LOADING))
            fragment.startSmsCountdown();
        else if(netstatus.equals(NetStatus.SUCCESS))
        {
        } else
        if(netstatus.equals(NetStatus.ERROR))
            fragment.stopSmsCountdown();
    }
}
