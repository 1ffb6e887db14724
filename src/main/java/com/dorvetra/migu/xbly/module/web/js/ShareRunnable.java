/*
 * Runnable that shares a ShareBean's title, description, image and url through ShareHelper.share2
 * from the JS function's activity; the share happens on whatever thread runs it.
 */
package com.dorvetra.migu.xbly.module.web.js;

import com.dorvetra.migu.xbly.module.web.bean.ShareBean;
import com.dorvetra.migu.xbly.utils.ShareHelper;

 class ShareRunnable implements Runnable {

    final BaseJsFunction function;
    final ShareBean bean;

     ShareRunnable(BaseJsFunction function, ShareBean bean) {
        this.function = function;
        this.bean = bean;
    }

    @Override
    public void run() {
        ShareHelper.getInstance().share2(function.activity, bean.getTitle(), bean.getDescription(), bean.getPic(), bean.getUrl());
    }
}
