/*
 * Turns recommend and cancel-recommend broadcasts into RecommendListener calls with the "orid"
 * string extra and the "resType" int extra. It receives only after register, and unregister must
 * be called on the same context used to register.
 */
package com.dorvetra.park.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class RecommendReceiver extends BroadcastReceiver {

    /**
     * A missing orid reaches the listener as null, and a missing resType as -1.
     */
    public interface RecommendListener {
        public void onRecommend(String orid, int resType);
        public void onRecommendCancel(String orid, int resType);
    }

    private RecommendListener listener;

    public RecommendReceiver(RecommendListener listener){
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions fall through without a call; register's filter lets only these two in.
        if ("com.dorvetra.park.commom.Actions.ACTION_RECOMMEND".equals(intent.getAction())){
            listener.onRecommend(intent.getStringExtra("orid"), intent.getIntExtra("resType", -1));
        }else if ("com.dorvetra.park.commom.Actions.ACTION_RECOMMEND_CANCEL".equals(intent.getAction())){
            listener.onRecommendCancel(intent.getStringExtra("orid"), intent.getIntExtra("resType", -1));
        }

    }

    /**
     * Pair with unregister; unregistering a receiver that was never registered makes Android throw
     * IllegalArgumentException.
     */
    public void register(Context context){
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.dorvetra.park.commom.Actions.ACTION_RECOMMEND");
        filter.addAction("com.dorvetra.park.commom.Actions.ACTION_RECOMMEND_CANCEL");
        context.registerReceiver(this, filter);
    }

    public void unregister(Context context){
        context.unregisterReceiver(this);
    }
}
