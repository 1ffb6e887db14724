/*
 * Shows the remaining countdown seconds on the code view, posted on the UI thread by each timer
 * tick.
 */
package com.dorvetra.migu.xbly.module.user.fragment;

class TickRunnable
    implements Runnable
{

    final SmsCountDownTimer timer;
    final long millisUntilFinished;

    TickRunnable(SmsCountDownTimer smscountdowntimer, long l)
    {
        super();
        timer = smscountdowntimer;
        millisUntilFinished = l;
    }

    @Override
    public void run()
    {
        // Integer division truncates, so 59999 ms left displays as 59s and 999 ms as 0s.
        timer.fragment.tvSmsCode.setText((new StringBuilder(String.valueOf(millisUntilFinished / 1000L))).append("s").toString());
    }
}
