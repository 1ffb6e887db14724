/*
 * Performs the URL open that openUrlByClient scheduled, routed by scheme. xbmg URLs go to the
 * in-app router, and http and https open in WebActivity with sharing off. Anything else goes to
 * the system as ACTION_VIEW. It ends by clearing the bridge's delayed gate so the next open can be
 * accepted.
 */
package com.dorvetra.migu.xbly.module.web.js;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.dorvetra.migu.xbly.module.web.activity.WebActivity;
import com.dorvetra.migu.xbly.utils.LogUtil;
import com.dorvetra.migu.xbly.utils.MoreLinkHelper;

class OpenUrlRunnable implements Runnable{
    final DelayedOpenUrlTask task;

    OpenUrlRunnable(DelayedOpenUrlTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        LogUtil.debug(BaseJsFunction.TAG, "open url: " + task.url);

        Uri uri = Uri.parse(task.url);

        String schema = uri.getScheme() == null ? null : uri.getScheme().toLowerCase();

        if ("xbmg".equals(schema)) {

            // 应用内路由格式的url
            MoreLinkHelper.getInstance().dealUrlRoute(task.function.activity, task.url);
        } else if ("http".equals(schema) || "https".equals(schema)) {
            // 其它网址使用APP内部浏览器打开
            Intent intent = new Intent(task.function.activity, WebActivity.class);
            intent.putExtra("WebActivity.INTENT_URL", task.url);
            intent.putExtra("INTENT_NEED_SHARE", false);
            task.function.activity.startActivity(intent);
        } else {
            // 其它格式交给系统处理
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                task.function.activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                LogUtil.debug(BaseJsFunction.TAG, "no activity to open url: " + task.url);
            }
        }

        // Until this runs, openUrlByClient rejects every new URL.
        task.function.delayed = 0;
    }
}
