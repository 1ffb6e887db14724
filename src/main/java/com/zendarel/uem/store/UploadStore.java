package com.zendarel.uem.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.zendarel.uem.bean.InstallInfo;

import java.util.ArrayList;
import java.util.List;

/** The records waiting for upload, one line each. */
public class UploadStore {
    private static UploadStore instance;
    private final SharedPreferences prefs;

    /**
     * Keeps only the application context, so the store does not hold on to the caller.
     */
    private UploadStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("uem_upload", Context.MODE_PRIVATE);
    }

    public static synchronized UploadStore getInstance(Context context) {
        if (instance == null) instance = new UploadStore(context);
        return instance;
    }

    public synchronized void add(InstallInfo info) {
        String all = prefs.getString("records", "");
        // Records are joined with "\n", and the first one has no leading separator.
        prefs.edit().putString("records", all.isEmpty() ? info.toString() : all + "\n" + info).apply();
    }

    public synchronized int count() {
        return takeAll(false).size();
    }

    /** The stored records; with clear, the store is emptied. */
    public synchronized List<String> takeAll(boolean clear) {
        String all = prefs.getString("records", "");
        List<String> out = new ArrayList<>();
        // Empty lines are dropped, so an empty store yields no records.
        for (String line : all.split("\n")) if (!line.isEmpty()) out.add(line);
        // The remove happens under the same lock as the read, so an add through this instance
        // can't fall between them.
        if (clear) prefs.edit().remove("records").apply();
        return out;
    }
}
