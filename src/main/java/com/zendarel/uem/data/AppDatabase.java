package com.zendarel.uem.data;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zendarel.uem.bean.AppRecord;

import java.util.ArrayList;
import java.util.List;

/** The installed packages, read from the package manager and kept as JSON. */
public class AppDatabase {
    public String loadPackageJson(Context context) {
        PackageManager pm = context.getPackageManager();
        List<AppRecord> records = new ArrayList<>();
        for (PackageInfo p : pm.getInstalledPackages(0)) {
            // A package without application info gets an empty label.
            String label = p.applicationInfo == null ? "" : String.valueOf(pm.getApplicationLabel(p.applicationInfo));
            // Version name and code are joined as text, so "1.2" with code 3 gives "1.23".
            records.add(new AppRecord(p.packageName, label, p.versionName + p.versionCode));
        }
        return new Gson().toJson(records);
    }

    /**
     * Null or empty JSON, or a null from Gson, gives an empty list rather than null.
     */
    public List<AppRecord> parseRecords(String json) {
        List<AppRecord> records = json == null || json.isEmpty() ? null
                : new Gson().<List<AppRecord>>fromJson(json, new TypeToken<List<AppRecord>>() {}.getType());
        return records == null ? new ArrayList<AppRecord>() : records;
    }
}
