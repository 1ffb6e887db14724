/*
 * Runnable that calls setFullScreen on the function's activity; the cast throws ClassCastException
 * unless that activity is a BaseFullScreenWebActivity.
 */
package com.dorvetra.migu.xbly.module.web.js;

import com.dorvetra.migu.xbly.module.web.activity.BaseFullScreenWebActivity;

class FullScreenTask implements Runnable{
    final BaseJsFunction function;

    FullScreenTask(BaseJsFunction function) {
        this.function = function;
    }

    @Override
    public void run(){
        ((BaseFullScreenWebActivity)function.activity).setFullScreen();
    }
}
