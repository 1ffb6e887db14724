/*
 * Handles a tap on one history item, choosing playback or link routing by resource type. Audio
 * items go to HistoryAudioPlayRunnable, which reads this listener's fields.
 */
package com.dorvetra.migu.xbly.module.dynamic.adapter;

import android.view.View;

import com.dorvetra.migu.xbly.base.AppExecutors;
import com.dorvetra.migu.xbly.module.resource.ResourceType;
import com.dorvetra.migu.xbly.module.resource.bean.ResourceDetailBean;
import com.dorvetra.migu.xbly.utils.MoreLinkHelper;

class HistoryItemClickListener implements View.OnClickListener {

    final HistoryModuleBinder holder;
    final ResourceDetailBean resource;
    final int position;

    HistoryItemClickListener(HistoryModuleBinder holder, ResourceDetailBean resource, int position) {
        this.holder = holder;
        this.resource = resource;
        this.position = position;
    }

    @Override
    public void onClick(final View view) {
        if (ResourceType.isAudio(resource.getResType())) {
            // Runs on the IO executor because the runnable queries the history database.
            AppExecutors.getInstance().ioExecutor().execute(new HistoryAudioPlayRunnable(this));
        } else {
            // Every non-audio type routes the item's own link; position + 1 reports a 1-based
            // slot, e.g. the first item is logged as 1.
            MoreLinkHelper.getInstance().dealUrlRoute(view.getContext(), resource.getLink(), MoreLinkHelper.getClickPositionString(holder.holder.historyModuleAdapter.position, "History", position + 1));
        }
    }

}
