/*
 * Re-runs the fragment's search when the loading UI's retry action fires, for example after
 * SearchResultCallback.onError has shown an error there.
 */
package com.dorvetra.migu.xbly.module.search;

import com.dorvetra.migu.xbly.home.ui.LoadingUI;

class ReloadListener implements LoadingUI.ReloadListener {
    final SearchPageFragment owner;

    ReloadListener(SearchPageFragment fragment) {
        owner = fragment;
    }

    @Override
    public void reload() {
        owner.requestSearch();
    }
}
