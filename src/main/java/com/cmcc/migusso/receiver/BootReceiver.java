/*
 * Handles whatever broadcast it is registered for by logging the action. On first use it creates a
 * BootReceiverDao from the class named by SERVICE_UTIL, found through CmccInterface.getClass, and
 * then asks it to start a service with the received context.
 */
package com.cmcc.migusso.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.cmcc.security.CmccInterface;

public class BootReceiver extends BroadcastReceiver {
	private static final String SERVICE_UTIL = "com.cmcc.migusso.utils.ServiceUtils";
	private BootReceiverDao dao = null; 
	
    @Override
    public void onReceive(Context context, Intent intent) {
    	Log.d("CMCC_SSO", "SsoJar BootReceiver:intent.getAction=" +intent.getAction());

    	if(null == dao)
    	{
    		Class<?> c = CmccInterface.getClass(context, SERVICE_UTIL);
            try {
            	// A null class, a failed newInstance or a failed cast all land in the catch below,
            	// and the broadcast is then dropped.
            	dao = (BootReceiverDao)c.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
                return;
            } 
    	}
    	
        if(null != dao)
        {
        	dao.startService(context);
            Log.d("CMCC_SSO", "dao is not null");
        }
        else
        {
            Log.d("CMCC_SSO", "dao is null!");
        }
    }
}
