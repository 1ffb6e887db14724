/*
 * Wraps a BaseWebView that shows a module's entry page. The module is loaded from local storage
 * when present and otherwise fetched from the server. startModule records the name and params.
 * initModule then either loads the local copy and asks for metadata at its version, or shows a
 * progress dialog and asks at version 0. The view receives both metadata and download results as
 * the ModuleCallback: a missing or newer module is downloaded, but only a first install is shown
 * at once. Errors are logged and close the dialog.
 */
package com.bribeno.dino;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.dorvetra.migu.R;
import com.bribeno.dino.remote.ModuleCallback;
import com.bribeno.dino.remote.ModuleDownloader;
import com.bribeno.dino.remote.ModuleMeta;
import com.bribeno.webview.BaseWebView;

public class DinoWebView extends FrameLayout implements ModuleCallback {

    BaseWebView webView;
    DinoModuleLoader moduleLoader;
    String moduleName;
    String params;
    DinoModule localModule;
    ProgressDialog progressDialog;

    public DinoWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.dino_webview, this);
        webView = (BaseWebView) findViewById(R.id.webview);

        // local modules are loaded from file:// urls
        if (Build.VERSION.SDK_INT < 19) {
            webView.webView.x5WebView.getSettings().setAllowUniversalAccessFromFileURLs(true);
            webView.webView.x5WebView.getSettings().setAllowFileAccessFromFileURLs(true);
        } else {
            webView.webView.systemWebView.getSettings().setAllowUniversalAccessFromFileURLs(true);
            webView.webView.systemWebView.getSettings().setAllowFileAccessFromFileURLs(true);
        }

        moduleLoader = new DinoModuleLoader(getContext());
    }

    public BaseWebView getWebView() {
        return webView;
    }

    private void showLoading() {
        // Any earlier dialog is dismissed first so only one is on screen.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = ProgressDialog.show(getContext(), "正在加载", "请稍后");
    }

    private void dismissLoading() {
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    private void initModule() {
        if (moduleName == null) {
            Log.w("Dino WebView", "can't init module, module name is null");
            return;
        }

        Log.d("Dino WebView", String.format("start init module: %s", moduleName));
        localModule = moduleLoader.loadLocalModule(moduleName);
        if (localModule == null) {
            Log.d("Dino WebView", "no local module, try fetch from server");
            showLoading();
            // Passing version 0 requests the module as if none were installed. The loading dialog
            // stays up until metadata, download or an error callback closes it.
            moduleLoader.fetchModuleMeta(moduleName, 0, this);
        } else {
            loadLocalFile();
            checkForUpdate();
        }
    }

    private void loadLocalFile() {
        String url = localModule.getEntryUrl();
        if (params != null) {
            url += "?" + params;
        }
        if (url.startsWith("assets://")) {
            url = url.replace("assets://", "file:///android_asset/");
        }
        Log.d("Dino WebView", String.format("load local file: %s", url));
        webView.webView.loadUrl(url);
    }

    private void checkForUpdate() {
        // The check runs against the local version, so only a strictly newer server version leads
        // to a download.
        if (localModule != null)
            moduleLoader.fetchModuleMeta(moduleName, localModule.getVersion(), this);
    }

    public void startModule(String moduleName, @Nullable String params) {
        this.moduleName = moduleName;
        this.params = params;
        initModule();
    }

    @Override
    public void onMetaReceived(ModuleMeta metaInfo) {
        // localModule is null only when nothing was found locally, so any metadata starts a
        // download.
        if (localModule == null) {
            ModuleDownloader.download(metaInfo, this);
        } else {
            // Example: with version 2 installed, a server version of 3 downloads, while 2 or lower
            // keeps the current page.
            if (metaInfo.version > localModule.getVersion()) {
                Log.d("DinoWebView", "has new version,start download");
                ModuleDownloader.download(metaInfo, this);
            } else {
                Log.d("DinoWebView", "already newest version");
                dismissLoading();
            }
        }

    }

    @Override
    public void onMetaError(Throwable e) {
        Log.w("DinoWebView", "fetch meta error", e);
        dismissLoading();
    }

    @Override
    public void onModuleReady(DinoModule module) {
        // An update downloaded while a page is showing is not loaded now. Only a first install
        // replaces the empty view.
        if (localModule == null) {
            localModule = module;
            loadLocalFile();
        }
        dismissLoading();
    }

    @Override
    public void onDownloadError(Throwable e) {
        Log.w("DinoWebView", "download error", e);
        dismissLoading();
    }
}
