package com.bribeno.module.minedownload.fragment;

import android.support.v7.widget.RecyclerView;

/** The downloads come whole from the local store, so scrolling to the end loads nothing more. */
class DownloadScrollListener extends RecyclerView.OnScrollListener {
    /**
     * The fragment is not kept, and no scroll callback is overridden.
     */
    DownloadScrollListener(DownloadPageFragment fragment) {
    }
}
