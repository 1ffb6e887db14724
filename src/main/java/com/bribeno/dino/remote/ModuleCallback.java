package com.bribeno.dino.remote;

import com.bribeno.dino.DinoModule;

/**
 * Answers of a module lookup and download; ModuleDownloader posts its answers on the main looper.
 */
public interface ModuleCallback {
    void onMetaReceived(ModuleMeta metaInfo);

    void onMetaError(Throwable e);

    void onModuleReady(DinoModule module);

    void onDownloadError(Throwable e);
}
