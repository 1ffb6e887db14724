/*
 * A started-only service. onCreate does its work on a new thread: it clears the user, device and
 * session ids in AppConfig. It then either fills a JSON of device fields from DeviceInfo and
 * caches it as report data, or restores DeviceInfo from that cached JSON. After that it sets state
 * 0, calls ReportScheduler and starts screen-state monitoring. The service returns START_STICKY,
 * and onDestroy starts it again.
 */
package com.zendarel.uem.comm;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.PowerManager;

import com.zendarel.uem.device.DeviceInfo;
import com.zendarel.uem.task.DeviceInfoTask;
import com.zendarel.uem.util.AppConfig;
import com.zendarel.uem.util.AppLog;
import com.zendarel.uem.util.ReportScheduler;
import com.zendarel.uem.util.ScreenStateHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class AgentService extends Service {
    
    static final String TAG = AgentService.class.getSimpleName();
    
    /**
     * Assigned on the worker thread started in onCreate, so it stays null until that thread runs.
     */
    AppConfig appConfig = null;
    
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only reached through startService.
        return null;
    }
    
    @Override
    public void onCreate() {
        super.onCreate();
        new Thread(new Runnable() {
            
            public void run() {
                try {
                    appConfig = AppConfig.getInstance(AgentService.this);
                    AppLog.debug(TAG, " start service ");
                    
                    // Cleared on every creation, including the restart from onDestroy, so ids from
                    // a previous run are not carried over.
                    appConfig.setUserId("");
                    appConfig.setDeviceId("");
                    appConfig.setSessionId("");
                    appConfig.setSessionKey("");
                    
                    // An empty string means nothing is cached. Any exception in this block is
                    // caught by the outer catch, which skips all the remaining setup.
                    String deviceInfo = AppConfig.getReportData();
                    
                    if (deviceInfo.equals("")) // 缓存没有该设备基本数据，需要获取新数据
                    {
                        new DeviceInfoTask(AgentService.this).execute();
                        DeviceInfo di = DeviceInfo.getInstance();
                        
                        JSONObject object = new JSONObject();
                        
                        try {
                            
                            // Each short key maps to one DeviceInfo getter. The else branch reads
                            // back exactly these keys, so a key renamed here must be renamed there
                            // too.
                            object.put("SN", di.getSn());
                            object.put("DI", di.getDi());
                            object.put("MAC", di.getMac());
                            object.put("DB", di.getDb());
                            object.put("DM", di.getDm());
                            object.put("SV", di.getSv());
                            object.put("AVC", di.getAvc());
                            object.put("APN", di.getApn());
                            object.put("AN", di.getAn());
                            object.put("AK", di.getAk());
                            object.put("AC", di.getAc());
                            object.put("SDKV", di.getSdkVersion());
                            object.put("APIL", di.getApil());
                            object.put("MO", di.getMo());
                            
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        
                        appConfig.setReportData(object.toString());
                    }
                    else
                    // 从缓存中取出设备基本数据
                    {
                        String reportData = appConfig.getReportData();
                        try {
                            JSONObject object = new JSONObject(reportData);
                            DeviceInfo di = DeviceInfo.getInstance();
                            // getString throws on a missing key, and the catch stops restoring at
                            // that point. For example, a cache without "MAC" leaves SN and DI
                            // restored but MAC and every later field untouched.
                            di.setSn(object.getString("SN"));
                            di.setDi(object.getString("DI"));
                            di.setMac(object.getString("MAC"));
                            di.setDb(object.getString("DB"));
                            di.setDm(object.getString("DM"));
                            di.setSv(object.getString("SV"));
                            di.setAvc(object.getString("AVC"));
                            di.setApn(object.getString("APN"));
                            di.setAn(object.getString("AN"));
                            di.setAk(object.getString("AK"));
                            di.setAc(object.getString("AC"));
                            di.setSdkVersion(object.getString("SDKV"));
                            di.setApil(object.getString("APIL"));
                            di.setMo(object.getString("MO"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        
                    }

                    appConfig.setState(0);
                    // schedule is followed at once by cancel; onDestroy calls the same pair in the
                    // same order.
                    ReportScheduler.schedule(AgentService.this);
                    ReportScheduler.cancel();

                    // register and startMonitor are both called on the same ScreenStateHandler
                    // singleton, register first.
                    ScreenStateHandler.getInstance().register(AgentService.this);
                    ScreenStateHandler screenStateHandler = ScreenStateHandler.getInstance();
                    screenStateHandler.startMonitor(AgentService.this);
                    
                    PowerManager pm = (PowerManager) AgentService.this.getSystemService(Context.POWER_SERVICE);
                    // When the screen is already on at start, onScreenOn is invoked directly here.
                    if (pm.isScreenOn()) {
                        ScreenStateHandler.getInstance().onScreenOn(AgentService.this);
                    }
                    
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
        
    }
    
    /**
     * intent, flags and startId are not used. Every start request, including the one from
     * AgentEngine, just returns START_STICKY.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        
        // START_STICKY 表示service进程在运行时
        // 被kill之后,在一段时间后会自动重新运行
        return Service.START_STICKY;
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        
        ScreenStateHandler.getInstance().register(this);
        
        ReportScheduler.schedule(this);
        ReportScheduler.cancel();
        
        // Starting the service from its own onDestroy creates a new instance. That instance runs
        // onCreate again, which clears the ids and reloads the cached report data.
        Intent intent = new Intent(AgentService.this, AgentService.class);
        this.startService(intent);
    }
}
