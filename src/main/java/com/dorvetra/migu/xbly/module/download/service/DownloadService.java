/*
 * Background service that carries out downloads. onStartCommand handles the client's ADD, START,
 * PAUSE and DELETE Intents, keeps one DownloadWorker per task id and runs workers on the shared
 * AppExecutors pool. Tasks persist in a DownloadTaskStore. On creation the service loads them,
 * deletes the files and records of those in state 5 or 6, and prepares workers for the rest
 * without running them. Service methods and all workers report through one NotificationListener. A
 * Wi-Fi lock is held from onCreate to onDestroy, and updateNotification and stopIfIdle set
 * foreground status from the count of tasks not in states 4, 5 or 6.
 */
package com.dorvetra.migu.xbly.module.download.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;

import com.dorvetra.migu.R;
import com.dorvetra.migu.xbly.base.AppExecutors;
import com.dorvetra.migu.xbly.config.AppConfig;
import com.dorvetra.migu.xbly.home.XbApplication;
import com.dorvetra.migu.xbly.module.download.DownLoadActivity;
import com.dorvetra.migu.xbly.utils.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadService extends Service implements DownloadController {

    private final static String TAG = "XBLOG_DownloadService";
    /**
     * The single listener passed to every worker and also called directly by addTask, removeTask,
     * startTask and pauseTask.
     */
    private DownLoadListener listener = new NotificationListener(this);

    /**
     * 唯一委任的工作者
     * <p>
     * 工作者在他自己的线程内工作，不应该阻塞本线程，所有的工作者共享一个唯一的下载监听器
     */
    HashMap<String, DownloadWorker> workers;

    /**
     * 管理任务模型，负责持久化等
     */
    DownloadTaskStore taskStore;
    /**
     * Ids of tasks removed while in state 3, checked by isCancelled. Nothing in this class ever
     * clears it.
     */
    List<String> cancelledIds;

    //通知相关
    NotificationManager notificationManager;
    /**
     * The same id is used for notify and startForeground, so each update replaces one notification
     * instead of adding another.
     */
    int notificationId = 0x25b5;

    //wifi锁
    WifiManager.WifiLock wifiLock;

    @Override
    public void onCreate() {
        // Creating the service also registers the client receiver, so broadcasts sent from here on
        // reach DownloadClient.onReceive.
        LogUtils.d(TAG,"downloadService  onCreate");
        //注册广播接收者
        XbApplication.getDownloadClient().register(XbApplication.getInstance());

        //加WiFi锁
        WifiManager mWifiManager = (WifiManager) getApplicationContext().
                getSystemService(Context.WIFI_SERVICE);
        // The lock is built from a second lookup of the same system service. acquire keeps Wi-Fi
        // active until onDestroy releases it.
        if(mWifiManager!= null){
            wifiLock = ((WifiManager) getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE))
                    .createWifiLock(WifiManager.WIFI_MODE_FULL, "downloadlock");
            wifiLock.acquire();
        }

        //如果主目录不存在，则创建
        File dir = new File(AppConfig.DOWNLOAD_DIR);
        if(!dir.exists())
            dir.mkdirs();

        taskStore = new DownloadTaskStore();

        workers = new HashMap<>();
        cancelledIds = new ArrayList<>();

        notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);

        // Android 8.0 及以上需创建通知渠道
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String id = "download";
            String name = "download";

            // Low importance and a null sound keep the channel silent. The id "download" must
            // match the channel used by the builder in updateNotification.
            NotificationChannel channel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_LOW);
            channel.setSound(null,null);
            notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }

        //加载所有任务
        DownloadTask[] tasks = taskStore.loadAll();
        // loadAll may return null, in which case no workers are prepared.
        if (tasks != null) {
            for(DownloadTask task: tasks){
                int state = task.getState();
                // Tasks in 5 or 6 lose their files and record. Every other task gets a worker in
                // the map that is never submitted to the executor, though pauseTask or removeTask
                // can still cancel it.
                if (state == 6 || state == 5) {
                    //状态为6或5的任务：删除文件及记录
                    deleteFiles(task);
                    taskStore.deleteTask(task.getId());
                } else {
                    DownloadWorker worker = new DownloadWorker(task, listener);
                    workers.put(task.getId(), worker);
                }

            }
        }

        //线程池已关闭时重新创建
        if (AppExecutors.executor.isShutdown()) {
            // onDestroy and onUnbind shut the shared pool down, so a later creation of the service
            // replaces it with a new two-thread pool.
            AppExecutors.executor = Executors.newFixedThreadPool(2);
        }
    }

    /**
     * 删除任务关联的文件
     */
    void deleteFiles(DownloadTask task) {
        // Each stored path is resolved through DownloadPathUtil. Missing files are skipped, and
        // delete results are not checked.
        for(String p : task.getFilePaths()) {
            File file = new File(DownloadPathUtil.getFilePath(p));
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * 是否该任务已删除
     */
    boolean isCancelled(String taskId) {
        for(String id : cancelledIds) {
            if (id.equals(taskId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 处理客户端发来的请求
     */
    @Override
    public int onStartCommand(Intent intent, int flag, int startId) {
        // A null Intent, which a sticky service can receive when the system restarts it, throws
        // here and ends in stopForeground, as does any other exception from the handlers.
        // START_STICKY asks the system to restart the service after it is killed.
        try {
            String action = intent.getAction();
            if (action != null) {
                switch (action) {
                    case "com.dorvetra.migu.downloadservice.action.ADD"://添加下载
                        DownloadTask taskItem = (DownloadTask) intent.getSerializableExtra("taskItem");
                        addTask(taskItem);
                        break;
                    case "com.dorvetra.migu.downloadservice.action.START"://手动下载
                        String id = intent.getStringExtra("taskId");
                        startTask(id);
                        break;
                    case "com.dorvetra.migu.downloadservice.action.PAUSE"://手动停止下载
                        pauseTask(intent.getStringExtra("taskId"));
                        break;
                    case "com.dorvetra.migu.downloadservice.action.DELETE"://删除下载
                        removeTask(intent.getStringExtra("taskId"));
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e){
            stopForeground(true);
        }
        return START_STICKY;
    }

    /**
     * 添加下载任务
     */
    @Override
    public void addTask(DownloadTask item) {
        // Order: store the task, report state 1, map and submit a new worker, then save. With a
        // null executor the worker is mapped but never runs.
        taskStore.addTask(item);
        listener.onStateChanged(item.getId(),1);
        DownloadWorker worker = new DownloadWorker(item, listener);
        workers.put(item.getId(), worker);
        ExecutorService executor = AppExecutors.executor;
        if (executor != null) {
            // 添加到 AppExecutors 的 executor 中执行
            executor.execute(worker);
        }
        taskStore.save();
    }

    /**
     * 删除任务
     */
    @Override
    public void removeTask(String id) {
        DownloadTask task = taskStore.getTask(id);
        if (task == null) {
            return;
        }
        // Only a task in state 3 has its worker cancelled, removed and its id recorded. Other
        // states keep their mapped worker. onDeleted is reported in every case, and the store
        // record is not removed here.
        if (task.getState() == 3){
            DownloadWorker worker = workers.get(id);
            if (worker != null) {
                worker.cancel();
                workers.remove(id);
                cancelledIds.add(id);
            }
        }

        listener.onDeleted(id);
    }

    /**
     * 启动任务
     */
    @Override
    public void startTask(String id) {
        DownloadTask task = taskStore.getTask(id);
        if (task == null) {
            return;
        }
        // Only states 4, 0 and 6 can start. The listener first reports 2, and then a non-zero
        // state is set to 1 on the task object. Example: a paused task in 4 is reported as 2 and
        // set to 1, while a task in 0 is reported as 2 and keeps 0 here. The new worker replaces
        // any earlier one for the id.
        if (task.getState()==4
                ||task.getState()==0||task.getState()==6){
            listener.onStateChanged(id,2);
            if(task.getState()!=0)
                task.setState(1);
            DownloadWorker worker = new DownloadWorker(task,listener);
            workers.put(id,worker);
            ExecutorService executor = AppExecutors.executor;
            if (executor != null)
                executor.execute(worker);
        }
    }

    /**
     * 暂停任务
     */
    @Override
    public void pauseTask(String id) {
        // Cancels and forgets the worker if there is one. State 4 is reported even for an id with
        // no worker.
        DownloadWorker worker = workers.get(id);
        if (worker != null) {
            worker.cancel();
            workers.remove(id);
        }
        if (listener !=  null) {
            listener.onStateChanged(id, 4);
        }
    }

    /**
     * A task counts as running unless it is in 6, 5 or 4. Example: tasks in 4 and 5 give running
     * false, so the store is saved and foreground status is dropped.
     */
    final void stopIfIdle() {
        boolean running = false;
        for (DownloadTask item : getTasks()) {
            if (item.getState() != 6 && item.getState() != 5&&item.getState()!=4) {
                running = true;
                break;
            }
        }

        if (!running) {
            taskStore.save();
            stopForeground(true);
        }
    }

    /**
     * 更新通知
     */
    final void updateNotification() {
        // Same rule as stopIfIdle. Example: tasks in states 1, 3 and 4 give work = 2 and the text
        // "2个任务正在进行中".
        int work = 0;
        for (DownloadTask item : getTasks()) {
            if (item.getState() != 6 && item.getState() != 5&&item.getState()!=4) {
                work++;
            }
        }

        // With no active work the foreground is dropped and no notification is built.
        if (work == 0) {
            taskStore.save();
            stopForeground(true);
            return;
        }

        // 构造notification
        Intent completionIntent = new Intent(this.getApplicationContext(), DownLoadActivity.class);
        completionIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_UPDATE_CURRENT reuses one PendingIntent for this request code on every update.
        final PendingIntent pending = PendingIntent.getActivity(this.getApplicationContext(), 1871,
                completionIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = new NotificationCompat.Builder(this.getApplicationContext(), "download")
                .setContentTitle(this.getString(R.string.app_name))
                .setContentText(String.format("%d个任务正在进行中", work))
                .setSmallIcon(R.mipmap.ic_launcher).setContentIntent(pending)
                .setOngoing(true).setSound(null).build();
        // Assignment replaces the flags the builder set, such as the ongoing flag, with
        // FLAG_FOREGROUND_SERVICE alone.
        notification.flags = Notification.FLAG_FOREGROUND_SERVICE;

        // 显示下载中的任务数量
        notificationManager.notify(notificationId, notification);

        // Promotes the service with the same notification id just posted, so only one notification
        // is shown.
        startForeground(notificationId,notification);
    }

    /**
     * 获取当前的所有任务
     */
    public Collection<DownloadTask> getTasks() {
        // Reads from the store on each call, so counts always reflect the stored task states.
        return taskStore.getAllTasks();
    }

    @Override
    public void onServiceReady() {

    }

    @Override
    public void onTasksChanged() {

    }


    @Override
    public void onTasksRefreshed() {

    }


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding returns no interface. Clients reach the service only through startService
        // Intents, and it answers through broadcasts.
        return null;
    }

    @Override
    public void onDestroy(){
        LogUtils.d(TAG,"onDestroy");
        //断开WiFi锁
        if(wifiLock != null && wifiLock.isHeld()){
            wifiLock.release();
        }

        //暂停所有任务
        try {
            if(workers!=null&&workers.size()>0) {
                // Keys are copied first because pauseTask removes entries from workers, which
                // would break iteration over keySet directly.
                ArrayList<String> keys = new ArrayList<>();
                for (String key : workers.keySet()) {
                    keys.add(key);
                }

                if(keys.size()>0){
                    for(String key:keys){
                        pauseTask(key);
                    }
                }
            }
            //关闭线程
            ExecutorService executor = AppExecutors.executor;
            // Shuts down the app-wide shared pool. onCreate builds a new one the next time the
            // service is created.
            executor.shutdownNow();
            if(!executor.isShutdown())
                executor.shutdown();

            // cancelAll removes every notification posted through this manager, not only the
            // download one.
            notificationManager.cancelAll();
            //解除广播
            XbApplication.getDownloadClient().unregister(XbApplication.getInstance());
        }catch (Exception e){

        }
        //保存任务
        taskStore.save();
        super.onDestroy();
    }

    @Override
    public boolean onUnbind(Intent intent){
        // Pauses every worker and shuts the pool down as onDestroy does, but leaves the
        // notifications and receiver alone. It then saves the store and stops the service.
        try {
            //暂停所有任务
            if(workers!=null&&workers.size()>0) {
                ArrayList<String> keys = new ArrayList<>();
                for (String key : workers.keySet()) {
                    keys.add(key);
                }

                if(keys.size()>0){
                    for(String key:keys){
                        pauseTask(key);
                    }
                }
            }
            //关闭线程
            ExecutorService executor = AppExecutors.executor;
            executor.shutdownNow();
            if(!executor.isShutdown())
                executor.shutdown();
        }catch (Exception e){

        }
        //保存任务
        taskStore.save();
        stopSelf();
        return true;
    }
}
