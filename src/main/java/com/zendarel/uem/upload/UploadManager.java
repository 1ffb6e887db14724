package com.zendarel.uem.upload;

import android.content.Context;

import com.zendarel.uem.store.UploadStore;
import com.zendarel.uem.util.AppLog;

/**
 * Sends the stored records. No UEM report server is configured for this app, so the records go
 * to the agent's log and leave the store.
 */
public class UploadManager {
    private static boolean uploading;

    public static synchronized void init() {
        // Clears the flag so a later upload is not skipped.
        uploading = false;
    }

    public static synchronized void upload(Context context) {
        if (uploading) return;
        uploading = true;
        // The store is emptied before the records are logged.
        for (String record : UploadStore.getInstance(context).takeAll(true)) AppLog.log("UploadManager", record);
        uploading = false;
    }
}
