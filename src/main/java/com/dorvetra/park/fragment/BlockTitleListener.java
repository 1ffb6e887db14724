package com.dorvetra.park.fragment;

import com.dorvetra.park.common.ui.XbResBlockTitleUI;

/** A block's "more" link is routed by TitleMore; the home tabs have no "all" list of their own. */
class BlockTitleListener implements XbResBlockTitleUI.Callback {

    BlockTitleListener(LoadableView page) {
    }

    /**
     * Left empty, so a show-all tap does nothing on these tabs.
     */
    @Override
    public void showAll(String actionUrl) {
    }
}
