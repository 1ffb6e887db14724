/*
 * Reacts to a change of the current item from the retriever by sending message 1 to the activity's
 * infoHandler and refreshing the play-list popup when one has been created.
 */
package com.dorvetra.migu.xbly.module.ting.activity;

import android.os.Message;

import com.dorvetra.migu.xbly.module.ting.receiver.TingRetrieverReceiver;

class RetrieverListener implements TingRetrieverReceiver.TingRetrieverListener {

    final MiguTingPlayAct activity;


    RetrieverListener(MiguTingPlayAct activity) {
        this.activity = activity;
    }

    @Override
    public void onCdItemChanged() {
        Message.obtain(activity.infoHandler, 1).sendToTarget();
        if (activity.listPopup != null)
            activity.listPopup.refresh();
    }
}
