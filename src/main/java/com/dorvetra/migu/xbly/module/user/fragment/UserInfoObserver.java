/*
 * Observes the user info LiveData that LoginFragment registers. Each change posts a NoOpRunnable
 * to the background executor, and the received value itself is not read.
 */
package com.dorvetra.migu.xbly.module.user.fragment;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

import com.dorvetra.migu.xbly.base.AppExecutors;
import com.dorvetra.migu.xbly.module.database.table.UserInfo;

class UserInfoObserver implements Observer
{
    final LoginFragment fragment;

    UserInfoObserver(LoginFragment loginfragment)
    {
        super();
        fragment = loginfragment;
    }

    @Override
    public void onChanged(@Nullable Object obj)
    {
        handleUserInfo((UserInfo)obj);
    }

    public void handleUserInfo(@Nullable UserInfo userinfo)
    {
        AppExecutors.getInstance().backgroundExecutor().execute(new NoOpRunnable(this));
    }
}
