/*
 * Resets the SMS code view on the UI thread when the countdown ends. It restores the view's fixed
 * label and makes it clickable again so another code can be requested.
 */
package com.dorvetra.migu.xbly.module.user.fragment;

class FinishRunnable
    implements Runnable
{

    final SmsCountDownTimer timer;

    FinishRunnable(SmsCountDownTimer smscountdowntimer)
    {
        super();
        timer = smscountdowntimer;
    }

    @Override
    public void run()
    {
        timer.fragment.tvSmsCode.setText("\u83B7\u53D6\u9A8C\u8BC1\u7801");
        timer.fragment.tvSmsCode.setClickable(true);
    }
}
