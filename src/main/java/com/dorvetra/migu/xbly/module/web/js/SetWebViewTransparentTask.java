/*
 * Runnable that calls setWebViewTransparent on the function's activity; the cast throws
 * ClassCastException unless that activity is a BaseWebActivity.
 */
package com.dorvetra.migu.xbly.module.web.js;

import com.dorvetra.migu.xbly.module.web.activity.BaseWebActivity;

class SetWebViewTransparentTask implements Runnable{
    final BaseJsFunction function;

    SetWebViewTransparentTask(BaseJsFunction function) {
        this.function = function;
    }

    @Override
    public void run(){
        ((BaseWebActivity)function.activity).setWebViewTransparent();
    }
}
