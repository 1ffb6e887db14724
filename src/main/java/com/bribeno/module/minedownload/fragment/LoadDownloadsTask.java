package com.bribeno.module.minedownload.fragment;

import com.dorvetra.park.helper.DatabaseHelper;

/**
 * Reads a tab's finished downloads from the local store: books on "全部" and "互动绘本", audios of
 * the tab's type on the others ("全部" takes every type).
 */
class LoadDownloadsTask implements Runnable {
    private final DownloadPageFragment fragment;
    private final int pageIndex;
    private final DatabaseHelper dbHelper;

    LoadDownloadsTask(DownloadPageFragment fragment, int pageIndex, DatabaseHelper dbHelper) {
        this.fragment = fragment;
        this.pageIndex = pageIndex;
        this.dbHelper = dbHelper;
    }

    @Override
    public void run() {
        // Index 0 or below reads books and audios, 1 only books, and 2 or above only audios of
        // that index.
        if (pageIndex <= 1)
            fragment.addShelfBeans(dbHelper);
        if (pageIndex != 1)
            fragment.addAudioBeans(dbHelper, pageIndex);
        // The handler is told in every case, even when nothing was found.
        fragment.messageHandler.sendEmptyMessage(DownloadPageFragment.DownloadPageHandler.MSG_DATA_LOADED);
    }
}
