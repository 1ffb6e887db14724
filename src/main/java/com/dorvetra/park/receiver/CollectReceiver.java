/*
 * Turns collect and cancel-collect broadcasts into CollectListener calls, passing the "orid"
 * string extra and the "resType" int extra. The owner creates it with a listener, calls register
 * on a context, and later calls unregister on that same context.
 */
package com.dorvetra.park.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class CollectReceiver extends BroadcastReceiver {

    /**
     * orid arrives as null when the broadcast lacks it, and resType as -1.
     */
    public interface CollectListener {
        public void onCollect(String orid, int resType);
        public void onCancelCollect(String orid, int resType);
    }

    private CollectListener listener;

    public CollectReceiver(CollectListener listener){
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action is ignored; the filter built in register admits only these two.
        if ("com.dorvetra.park.commom.Actions.ACTION_COLLECT".equals(intent.getAction())){
            listener.onCollect(intent.getStringExtra("orid"), intent.getIntExtra("resType", -1));
        }else if ("com.dorvetra.park.commom.Actions.ACTION_COLLECT_CANCEL".equals(intent.getAction())){
            listener.onCancelCollect(intent.getStringExtra("orid"), intent.getIntExtra("resType", -1));
        }
    }

    /**
     * Calling unregister without this earlier register makes Android throw
     * IllegalArgumentException.
     */
    public void register(Context context){
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.dorvetra.park.commom.Actions.ACTION_COLLECT");
        filter.addAction("com.dorvetra.park.commom.Actions.ACTION_COLLECT_CANCEL");
        context.registerReceiver(this, filter);
    }

    public void unregister(Context context){
        context.unregisterReceiver(this);
    }
}
