/*
 * Timer job that, when it fires, passes itself to an OpenUrlRunnable on the activity's UI thread,
 * because TimerTask.run executes on the timer's background thread.
 */
package com.dorvetra.migu.xbly.module.web.js;

import java.util.TimerTask;

 class DelayedOpenUrlTask extends TimerTask {
    final BaseJsFunction function;
    final String url;

     DelayedOpenUrlTask(BaseJsFunction function, String url) {
        this.function = function;
        this.url = url;
    }

    @Override
    public void run() {
        function.activity.runOnUiThread(new OpenUrlRunnable(this));
    }
}
