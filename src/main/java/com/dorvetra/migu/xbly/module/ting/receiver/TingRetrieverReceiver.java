package com.dorvetra.migu.xbly.module.ting.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.dorvetra.migu.xbly.module.ting.a.PlayerActions.PlayerBroadcasts;

/**
 * Tells its listener when TingRetriever selects another track.
 */
public class TingRetrieverReceiver extends BroadcastReceiver {

    public interface TingRetrieverListener {
        void onCdItemChanged();
    }

    private final TingRetrieverListener listener;

    public TingRetrieverReceiver(TingRetrieverListener listener) {
        this.listener = listener;
    }

    public TingRetrieverListener getListener() {
        return listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // No action check is needed, since the filter holds only the item change action.
        listener.onCdItemChanged();
    }

    public void register(Context context) {
        // TingRetriever sends this action limited to the app's own package.
        context.registerReceiver(this, new IntentFilter(PlayerBroadcasts.CD_ITEM_CHANGE_ACTION));
    }

    public void unregister(Context context) {
        context.unregisterReceiver(this);
    }
}
