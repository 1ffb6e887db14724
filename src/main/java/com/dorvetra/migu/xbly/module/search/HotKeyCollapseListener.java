/*
 * Moves the hot-search title to the top of the header's adapter list when the hot key adapter
 * reports its action, then redraws the whole list.
 */
package com.dorvetra.migu.xbly.module.search;

import com.dorvetra.migu.xbly.module.search.adapter.HotKeyAdapter;

class HotKeyCollapseListener implements HotKeyAdapter.HotKeyCallback {
    final SearchHeaderController owner;

    HotKeyCollapseListener(SearchHeaderController controller) {
        owner = controller;
    }

    @Override
    public void onAction() {
        if (owner.hotTitleAdapter!=null){
            // Removing before re-adding keeps the title from appearing twice when the callback
            // fires more than once; index 0 places it above the hot key adapter.
            owner.delegateAdapter.removeAdapter(owner.hotTitleAdapter);
            owner.delegateAdapter.addAdapter(0,owner.hotTitleAdapter);
            // A full notify is used because every later adapter position shifts after the insert.
            owner.delegateAdapter.notifyDataSetChanged();
        }
    }
}
