/*
 * Opens the history page when the attached view is tapped, by sending a fixed in-app history route
 * to MoreLinkHelper; the binder passed in is kept but never read.
 */
package com.dorvetra.migu.xbly.module.dynamic.adapter;

import android.view.View;

import com.dorvetra.migu.xbly.utils.MoreLinkHelper;

class HistoryClickListener implements View.OnClickListener {

    final HistoryModuleBinder holder;

    HistoryClickListener(HistoryModuleBinder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        //打开历史页面
        MoreLinkHelper.getInstance().dealUrlRoute(view.getContext(), "xbmg://history");
    }

}
