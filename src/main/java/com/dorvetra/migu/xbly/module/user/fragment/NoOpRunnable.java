/*
 * Runnable holding its UserInfoObserver; run has an empty body, so executing it does nothing.
 */
package com.dorvetra.migu.xbly.module.user.fragment;

class NoOpRunnable implements Runnable
{

    final UserInfoObserver observer;

    NoOpRunnable(UserInfoObserver userinfoobserver)
    {
        super();
        observer = userinfoobserver;
    }

    @Override
    public void run()
    {
    }
}
