/*
 * Exposes a singleton entry point that configures AppConfig and then starts AgentService. start
 * records the app key and the UEM_CHANNEL meta-data channel. It falls back to the package name
 * when no app name is set, then calls startService on a new thread.
 */
package com.zendarel.uem.comm;

import android.content.Context;
import android.content.Intent;

import com.zendarel.uem.util.AppConfig;
import com.zendarel.uem.util.AppLog;
import com.zendarel.uem.util.MetaDataReader;

public class AgentEngine {
    
    static final String TAG = AgentEngine.class.getSimpleName();
    
    private AgentEngine() {
    }
    
    private static AgentEngine instance = null;
    
    public synchronized static AgentEngine getInstance() {
        if (null == instance) {
            instance = new AgentEngine();
        }
        return instance;
        
    }
    
    public void start(final Context context, final String appkey) {
        
        // Called first so AppConfig receives the context before the static setters below run.
        AppConfig.getInstance(context);
        
        AppConfig.setAppKey(appkey);
        
        String channel = MetaDataReader.readMetaData(context, "UEM_CHANNEL");
        // Missing or empty meta-data stores "" rather than null, so later readers of the channel
        // always see a string.
        if (null != channel && !channel.isEmpty()) {
            AppConfig.setChannel(channel);
        }
        else {
            AppConfig.setChannel("");
        }
        
        String appName = AppConfig.getAppName();
        // The package name is used only when no app name has been configured yet.
        if (null == appName || appName.isEmpty()) {
            AppConfig.setAppName(context.getPackageName());
        }
        
        new Thread(new Runnable() {
            
            public void run() {
                // Any exception from startService is printed and swallowed, so start returns
                // normally even if the service did not start.
                try {
                    AppLog.debug(TAG, "-----------stop service------------");
                    Intent intent = new Intent(context, AgentService.class);
                    
                    context.startService(intent);
                    
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
        
    }
}
