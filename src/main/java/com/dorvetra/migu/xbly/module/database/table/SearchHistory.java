package com.dorvetra.migu.xbly.module.database.table;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

/**
 * 搜索历史表
 */
@Entity(tableName = "search_history")
public class SearchHistory {
    private long date;
    @NonNull
    @PrimaryKey
    private String key;

    /**
     * date is stamped at construction. key is the primary key, so there is at most one row per
     * search text.
     */
    public SearchHistory(@NonNull String key) {
        this.key = key;
        this.date = System.currentTimeMillis();
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getKey() {
        return key;
    }
}
