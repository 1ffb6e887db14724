package com.bribeno.webview.download;

import android.app.Activity;

import com.bribeno.base.bean.ResourceDetailBean;
import com.bribeno.webview.BaseWebView;
import com.dorvetra.common.AppServices;
import com.dorvetra.service.download.ViewDownloadListener;

/**
 * Downloads one resource of a detail page and reports its task's state and progress to the
 * page's download callback as callback('{"orid":..,"state":..,"progress":..}').
 */
public class WebDownloadHandler implements ViewDownloadListener {
    private final Activity activity;
    private final ResourceDetailBean detail;
    private final BaseWebView webView;
    private final String callback;

    public WebDownloadHandler(Activity activity, ResourceDetailBean detail, BaseWebView webView, String callback) {
        this.activity = activity;
        this.detail = detail;
        this.webView = webView;
        this.callback = callback;
    }

    public void start() {
        // detail must not be null here, although report accepts a null detail.
        AppServices.getInstance().requestDownload(detail.getOrid(), detail.getTitle(), detail.getUrl(), detail.getResType());
    }

    private void report(String taskId, int state, int progress) {
        // With no detail every task is reported; with one, only its orid is. taskId must not be
        // null.
        if (callback != null && (detail == null || taskId.equals(detail.getOrid()))) {
            // For example, ("a1", 2, 40) sends {"orid":"a1","state":2,"progress":40}, with taskId
            // inserted unescaped.
            webView.runJsFunction(callback, "{\"orid\":\"" + taskId + "\",\"state\":" + state + ",\"progress\":" + progress + "}");
        }
    }

    @Override
    public void onCreateDownloadTask(String taskId) {
        report(taskId, 0, 0);
    }

    @Override
    public void onList() {
    }

    @Override
    public void onState(String taskId, int state) {
        // Progress -1 means not known with a state change.
        report(taskId, state, -1);
    }

    @Override
    public void onProgress(String taskId, int progress) {
        // Progress always comes with state 2; an error reports state -1, and create or delete
        // report state 0 with progress 0.
        report(taskId, 2, progress);
    }

    @Override
    public void onError(String taskId, int error) {
        report(taskId, -1, -1);
    }

    @Override
    public void onDelete(String taskId) {
        report(taskId, 0, 0);
    }
}
