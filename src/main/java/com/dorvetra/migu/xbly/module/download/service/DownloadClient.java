/*
 * Client-side half of the downloader. Requests to add, start, pause or delete a task go to the
 * download service as explicit Intents through startService. Results come back as local
 * broadcasts, and onReceive turns them into updates on the in-memory task list, calls to every
 * registered listener and calls to the optional callback. One shared instance holds the task list,
 * the listener list and the callback, so every screen using getInstance sees the same state. Tasks
 * are matched by id through findTask, so a broadcast for an id that is not in the list is ignored.
 */
package com.dorvetra.migu.xbly.module.download.service;

import rx.Observable;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.dorvetra.migu.R;
import com.dorvetra.migu.xbly.home.XbApplication;
import com.dorvetra.migu.xbly.utils.LogUtils;
import com.dorvetra.migu.xbly.utils.ToastUtils;


import java.util.ArrayList;
import java.util.List;

/**
 * 下载客户端，通过 Intent 和广播与下载服务交互
 */

public class DownloadClient extends BroadcastReceiver implements DownloadController {

	private final static String TAG = "XBLOG_DownloadClient";
	
    /**
     * Non-static inner class, so creating one needs a DownloadClient instance. Each constructor
     * only forwards to the matching Exception constructor.
     */
    public class DownloadException extends Exception {

		public DownloadException() {
			super();
		}

		public DownloadException(String detailMessage, Throwable throwable) {
			super(detailMessage, throwable);
		}

		public DownloadException(String detailMessage) {
			super(detailMessage);
		}

		public DownloadException(Throwable throwable) {
			super(throwable);
		}

		/**
		 * Exception's four-argument constructor exists only from API 24, which is why this one is
		 * marked with TargetApi.
		 */
		@TargetApi(Build.VERSION_CODES.N)
		protected DownloadException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
			super(message, cause, enableSuppression, writableStackTrace);
		}

	}

	//单例
	private static DownloadClient instance = null;

	/**
	 * The Context given on the first getInstance call, kept for the lifetime of the singleton.
	 */
	private Context context;

	//下载任务列表
	ArrayList<DownloadTask> tasks;

	/**
	 * Listeners are called in insertion order. addListener keeps each one at most once.
	 */
	ArrayList<DownLoadListener> listeners = new ArrayList<DownLoadListener>(10);

	/**
	 * May stay null. onReceive checks it before every call.
	 */
	DownloadCallback callback = null;

	private DownloadClient(Context context) {
		this.context = context;
		tasks = new ArrayList<>();
	}

	/**
	 * Lazy singleton. Only the Context passed on the first call is kept, and later arguments are
	 * ignored.
	 */
	public static DownloadClient getInstance(Context context) {
		if(instance == null) {
			instance = new DownloadClient(context);
		}
		return instance;
	}

	public Context getContext() {
		return context;
	}

	@Override
	public void onServiceReady() {
		
	}

	// 添加
	@Override
	public void addTask(DownloadTask item) {
		if(tasks!=null){
			tasks.add(item);
			
			// Listeners learn of the new item before the service has stored it, because the Intent
			// is sent only afterwards.
			if (listeners.size() > 0) {
				for (DownLoadListener l : listeners) {
					l.onListChanged();
				}
			}
		}
		
		// Setting the package makes the Intent explicit to this app. The service reads the item
		// back with getSerializableExtra under the same "taskItem" key.
		Intent intent = new Intent("com.dorvetra.migu.downloadservice.action.ADD");
		intent.setPackage(XbApplication.getInstance().getPackageName());
		intent.putExtra("taskItem",item);
		XbApplication.getInstance().startService(intent);

	}
	
	// 删除
	@Override
	public void removeTask(String id) {
		// Checks the persistent store, not the in-memory list. An id unknown to the store sends
		// nothing. The local list is only trimmed when the service's DELETE broadcast comes back.
		if (new DownloadTaskStore().getTask(id) == null) {
			return;
		}
		
		Intent intent = new Intent("com.dorvetra.migu.downloadservice.action.DELETE");
		intent.setPackage(XbApplication.getInstance().getPackageName());
		intent.putExtra("taskId",id);
		XbApplication.getInstance().startService(intent);
	}
		
	// 开始
	@Override
	public  void startTask(String id) {
		// No local check here. The service ignores an id it cannot find in its store.
		Intent intent = new Intent("com.dorvetra.migu.downloadservice.action.START");
		intent.setPackage(XbApplication.getInstance().getPackageName());
		intent.putExtra("taskId",id);
		XbApplication.getInstance().startService(intent);
	}
	
	// 暂停
	@Override
	public void pauseTask(String id) {
		// The service reports state 4 for this id even when no worker is running for it.
		Intent intent = new Intent("com.dorvetra.migu.downloadservice.action.PAUSE");
		intent.setPackage(XbApplication.getInstance().getPackageName());
		intent.putExtra("taskId",id);
		XbApplication.getInstance().startService(intent);
	}

	@Override
	public void onTasksChanged() {
		if(tasks==null){
			return;
		}
	}

    @Override
    public void onTasksRefreshed() {
    	if(tasks==null){
			return;
		}
	}

    //查找task
  	public DownloadTask findTask(String taskId){
  		// Linear scan by id. taskId must not be null because equals is called on it. Returns null
  		// when no task matches.
  		for(DownloadTask task:tasks){
  			if(taskId.equals(task.getId())){
  				return task;
  			}
  		}
  		
  		return null;
  	}
  	
	/**
	 * Returns the live list, so callers see the changes onReceive makes and can alter it
	 * themselves.
	 */
	public ArrayList<DownloadTask> getTasks() {
		return tasks;
	}
	
	public DownloadCallback getCallback() {
		return callback;
	}

	public void setCallback(DownloadCallback callback) {
		this.callback = callback;
	}
	
	/**
	 * 添加下载监听器
	 * @param l
	 */
	public synchronized void addListener(DownLoadListener l) {
		listeners.remove(l);
		listeners.add(l);
	}
	
	/**
	 * 删除下载监听器
	 * @param l
	 */
	public synchronized void removeListener(DownLoadListener l) {
		listeners.remove(l);
	}
	
	/**
	 * 获取下载监听列表
	 * @return
	 */
	public synchronized ArrayList<DownLoadListener> getListeners() {
		// Returns the list itself, not a copy.
		return listeners;
	}
	
	/**
	 * 参数有效时异步启动下载流程
	 */
	public boolean startDownload(String id,String name,List<String> fileNames,String urlType){
		// A null or empty id or file list gives false with nothing scheduled. Otherwise the source
		// and mapper run on an io thread and the subscriber runs on the main thread, so true only
		// means the work was queued.
		if (id==null||"".equals(id)||fileNames==null||fileNames.size()==0){
			return false;
		}

		Observable.fromCallable(new StartDownloadSource(this))
				.map(new StartDownloadMapper(this))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new StartDownloadSubscriber(this,id,urlType,fileNames,name));
		return true;
	}
	 
	@Override
	public void onReceive(Context context, Intent intent) {
		// Broadcasts without an action are ignored before any state is read.
		if(intent.getAction()==null){
			return;
		}
		// Local references to the same shared callback, listeners and tasks used by every case
		// below.
		DownloadCallback tmp = getCallback();
		ArrayList<DownLoadListener> listeners = getListeners();
		ArrayList<DownloadTask> tasks = getTasks();
		switch (intent.getAction()) {
			case "com.dorvetra.migu.downloadreceiver.action.COUNT": { // 完成数量改变
				String taskId = intent.getStringExtra("taskId");
				if (TextUtils.isEmpty(taskId)) {
					return;
				}
				DownloadTask task = findTask(taskId);
				if (task == null) {
					return;
				}
				
				// A missing "count" becomes 0 and a missing "total" becomes 1 in what listeners
				// receive.
				task.setDoneCount(intent.getIntExtra("count", 0));
				if(listeners.size()>0){
					for (DownLoadListener l : listeners) {
						l.onCountChanged(taskId,intent.getIntExtra("count", 0) ,intent.getIntExtra("total", 1));
					}
				}
			}
			break;
			case "com.dorvetra.migu.downloadreceiver.action.PROGRESS": { // 进度改变
	
				String taskId = intent.getStringExtra("taskId");
				if (TextUtils.isEmpty(taskId)) {
					return;
				}
				DownloadTask task = findTask(taskId);
				if (task == null) {
					return;
				}
				
				// Missing "doneSize" and "percent" extras both fall back to 1.
				task.setDoneSize(intent.getIntExtra("doneSize", 1));
				if(listeners.size()>0){
					for (DownLoadListener l : listeners) {
						l.onProgress(taskId,intent.getIntExtra("percent", 1));
					}
				}
			}
			break;
			case "com.dorvetra.migu.downloadreceiver.action.STATECHANGE": { // 状态改变
				String  taskId = intent.getStringExtra("taskId");
				if (TextUtils.isEmpty(taskId)) {
					return;
				}
	
				DownloadTask task = findTask(taskId);
				// A missing state extra defaults to 0. The task is looked up before the state is
				// applied, and an unknown id leaves nothing changed.
				int state = intent.getIntExtra("state", 0);
				if (task == null) {
					return;
				}
				task.setState(state);
                LogUtils.d(TAG,"taskItem = "+task.toString());
				// State 5 drops the task from the list. Each listener then gets onListChanged and
				// onStateChanged, and the callback is told once. Returning here skips the generic
				// notifications below.
				if (state == 5) {
					// 删除任务，更新列表
					tasks.remove(task);
					// 更新监听器，回调下一个方法
					if(listeners.size()>0){
						for (DownLoadListener l : listeners) {
							l.onListChanged();
							l.onStateChanged(taskId,state);
						}
					}
	                if(tmp!=null){
		            	tmp.onStateChanged(taskId,task.getType(),state);
		            }
					return;
				}
				
	            // State 3 stores the size from "total" (default 1). For state 4 the callback is
	            // called here and again below, so it receives state 4 twice.
	            if(state == 3){
	            	task.setTotalSize(intent.getIntExtra("total", 1));
	            }else if(state == 4){
	            	if(tmp!=null){
		            	tmp.onStateChanged(taskId,task.getType(),4);
		            }
	            }
	            
	            if(listeners.size()>0){
					for (DownLoadListener l : listeners) {
						l.onStateChanged(taskId,state);
					}
				}
	            if(tmp!=null){
	            tmp.onStateChanged(taskId,task.getType(),state);
	            }
				break;
			}
			case "com.dorvetra.migu.downloadreceiver.action.ERROR": { //出错
				String taskId = intent.getStringExtra("taskId");
				if (TextUtils.isEmpty(taskId)) {
					return;
				}
	
				DownloadTask task = findTask(taskId);
				int error = intent.getIntExtra("code", 0);
				if (task == null) {
					return;
				}
				// 6：出错状态
				task.setState(6);
				String errorMsg = null ;
				// Codes 2 and 5 share one message, and 7 and 8 share another. Any other code,
				// including a missing extra that defaults to 0, gets the unknown-error text.
				switch (error) {
					case 1:
						errorMsg =XbApplication.getInstance().getString(R.string.url_invalid);
						break;
					case 2:
					case 5:
						errorMsg =XbApplication.getInstance().getString(R.string.down_net_error);
						break;
					case 3:
						errorMsg =XbApplication.getInstance().getString(R.string.net_file_error);
						break;
					case 4:
						errorMsg =XbApplication.getInstance().getString(R.string.local_file_error);
						break;
					case 6:
						errorMsg =XbApplication.getInstance().getString(R.string.noSpace);
						break;
					case 7:
						errorMsg =XbApplication.getInstance().getString(R.string.sd_available);
						break;
					case 8:
						errorMsg =XbApplication.getInstance().getString(R.string.sd_available);
						break;
					default:
						errorMsg =XbApplication.getInstance().getString(R.string.unknown_error);
						break;
				}
			
				// 提示错误并通知监听器
				if (errorMsg != null) {
					ToastUtils.show(XbApplication.getInstance(), errorMsg);
				}
				if(listeners.size() > 0){
					for (DownLoadListener l : listeners) {
						l.onError(taskId,error);
					}
				}
				
                // The callback always receives state 6 here, whatever the error code was.
                if(tmp!=null){
	            	tmp.onStateChanged(taskId,task.getType(),6);
	            }
			
				return;
			}
			case "com.dorvetra.migu.downloadreceiver.action.DELETE": { // 删除任务
				String taskId = intent.getStringExtra("taskId");
				if (TextUtils.isEmpty(taskId)) {
					return;
				}
	
				DownloadTask task = findTask(taskId);
				if (task == null) {
					return;
				}
				
				// Unless the task already reached 5, the callback is told 7. Only this branch
				// reports that value.
				if(task.getState()!=5){
	            	if(tmp!=null){
						tmp.onStateChanged(taskId,task.getType(),7);
					}
				}
				// 删除任务，更新列表
				tasks.remove(task);
				// 更新监听器，回调下一个方法
				if(listeners.size() > 0){
					for (DownLoadListener l : listeners) {
						l.onListChanged();
					}
				}
				
				// Only tasks whose type is "BOOK" show a toast when deleted.
				if ("BOOK".equals(task.getType())) {
					ToastUtils.show(XbApplication.getInstance(), XbApplication.getInstance().getString(R.string.download_delete));
				}
			}
			break;
			case "com.dorvetra.migu.downloadreceiver.action.LIST": { // 获取下载列表
				//更新tasks
			    DownloadTaskStore store = new DownloadTaskStore();
			    
			    // The list is refilled in place, so references obtained earlier through getTasks
			    // see the new contents.
			    tasks.clear();
				tasks.addAll(store.getAllTasks());
				// 更新监听器，回调下一个方法
				if(listeners.size() > 0){
					for (DownLoadListener l : listeners) {
						l.onListChanged();
					}
				}
			}
			break;
			case "com.dorvetra.migu.downloadreceiver.action.CREATE": { // 创建任务
				// CREATE leaves the task list untouched and only passes the id to listeners.
				String taskId = intent.getStringExtra("taskId");
				if (TextUtils.isEmpty(taskId)) {
					return;
				}
				// 更新监听器，回调下一个方法
				if(listeners.size() > 0){
					for (DownLoadListener l : listeners) {
						l.onCreated(taskId);
					}
				}
	
			}
			break;
		}
	}

	/** * 注册广播 */
	public void register(Context ct){
		// These seven actions are exactly the cases onReceive handles. An action added there must
		// also be added here.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.dorvetra.migu.downloadreceiver.action.COUNT");
		filter.addAction("com.dorvetra.migu.downloadreceiver.action.CREATE");
		filter.addAction("com.dorvetra.migu.downloadreceiver.action.DELETE");
		filter.addAction("com.dorvetra.migu.downloadreceiver.action.ERROR");
		filter.addAction("com.dorvetra.migu.downloadreceiver.action.LIST");
		filter.addAction("com.dorvetra.migu.downloadreceiver.action.PROGRESS");
		filter.addAction("com.dorvetra.migu.downloadreceiver.action.STATECHANGE");
		// Registered with the in-process LocalBroadcastManager, which the service's
		// NotificationListener sends through, so no other app can reach it on any Android version.
		LocalBroadcastManager.getInstance(ct).registerReceiver(this, filter);
	}
	
	/** * 卸载广播 */
	public void unregister(Context ct){
		// Takes this receiver off the same LocalBroadcastManager; the service calls this from
		// onDestroy.
		LocalBroadcastManager.getInstance(ct).unregisterReceiver(this);
	}

}
