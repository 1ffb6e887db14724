/*
 * Countdown for the SMS code button. Each tick and the finish are posted to the UI thread as
 * TickRunnable and FinishRunnable, which update the fragment's tvSmsCode.
 */
package com.dorvetra.migu.xbly.module.user.fragment;

import android.os.CountDownTimer;

class SmsCountDownTimer extends CountDownTimer
{

    final LoginFragment fragment;

    SmsCountDownTimer(LoginFragment loginfragment, long millisInFuture, long countDownInterval)
    {
        super(millisInFuture, countDownInterval);
        fragment = loginfragment;
    }

    @Override
    public void onTick(long millisUntilFinished)
    {
        // getActivity is null once the fragment is detached; the tick is then dropped rather than
        // posted.
        if(fragment.getActivity() != null)
            fragment.getActivity().runOnUiThread(new TickRunnable(this, millisUntilFinished));
    }

    @Override
    public void onFinish()
    {
        // The flag is cleared even when detached, so smsCounting stays accurate when no UI update
        // happens.
        fragment.smsCounting = false;
        if(fragment.getActivity() != null)
            fragment.getActivity().runOnUiThread(new FinishRunnable(this));
    }
}
