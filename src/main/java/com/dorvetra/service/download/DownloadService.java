/*
 * Runs a bound Android service that takes download requests from one client over a Messenger, runs
 * each download on a single-thread pool chosen by task type, and reports progress and state back
 * to that client. RequestHandler turns message codes 0 to 3 into list, add, delete and pause/start
 * calls. The anonymous listener receives callbacks from each DownloadTask, updates the TaskItem
 * kept in the TasksQueue, and forwards messages with codes 0 and 2 to 6 to clientMessenger.
 * taskMap holds only tasks that have been submitted and have not yet stopped, finished or failed.
 * When no client is bound and the last active task ends, the pools shut down, the queue is saved
 * and the service stops itself.
 */
package com.dorvetra.service.download;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.widget.Toast;

import com.dorvetra.audio.download.AudioDownloader;
import com.dorvetra.audio.bean.AudioBean;
import com.dorvetra.common.AppConfig;
import com.dorvetra.common.AppServices;
import com.dorvetra.migu.xbly.home.XbApplication;
import com.dorvetra.park.helper.DatabaseHelper;
import com.dorvetra.dorvetra.bean.DorveTraBean;
import com.dorvetra.dorvetra.download.OrfDownloader;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * When AUTO_CLEAR_DONETASK is true, a task that reaches DONE is also removed from the queue, not
 * just from taskMap.
 */
public class DownloadService extends Service implements DownloadControlInterface {public static final boolean AUTO_CLEAR_DONETASK=true;
	/**
	 * Holds the service only through a WeakReference so that queued messages do not keep it alive;
	 * messages that arrive after it has been collected are ignored.
	 */
	private static final int THREADPOLL_CONSIZE =1;static class RequestHandler extends Handler {
		private WeakReference<DownloadService> ref;
	
		RequestHandler(DownloadService service) {
			ref=new WeakReference<DownloadService>(service);
		}
	
		@Override
		public void handleMessage(Message msg) {
			DownloadService service=ref.get();
			if (service!=null) {
				switch (msg.what) {
				case 0: // client registers its messenger and gets the task list
					service.clientMessenger=msg.replyTo;
					try {
					// The reply uses code 0 with the task collection as obj, the same form that
					// onList sends.
					service.clientMessenger.send(Message.obtain(null,0, 0, 0, service.getTasks()));
					} catch (RemoteException e) { }
					break;
				case 1: // add task
					service.add((TaskItem)msg.obj);
					break;
				case 2: // delete task
					service.delete((String)msg.obj);
					break;
				case 3: // pause or start task
					// Only arg1 equal to PAUSED pauses the task; any other value starts it.
					if (msg.arg1==TaskItem.TASK_STATE_PAUSED) {
						service.pause((String)msg.obj);
					} else {
						service.start((String)msg.obj);
					}
					break;
				default:
					super.handleMessage(msg);
				}
			}	
		}
	}
	
	/**
	 * Ids of running tasks that were asked to delete; their cleanup waits until the task reports
	 * its next state.
	 */
	List<String> deleteList;
	private ViewDownloadListener downloadListener=new ViewDownloadListener() {
	
		@Override
		public void onState(String taskId, int state) {
			// A deleted running task reports its stop as a state change, and this turns that
			// report into the actual deletion.
			if (inDeleteList(taskId)) {
				onDelete(taskId);
				return;
			}
			TaskItem task=queue.findTaskItem(taskId);
			if (task!=null) {
				task.setState(state);
				if (state==TaskItem.TASK_STATE_DONE) {
					if (AUTO_CLEAR_DONETASK) {
						queue.delete(taskId);
					} 
				}
				// DONE, PAUSED and ERROR end a run, so the task leaves taskMap, and taskMap.size()
				// then counts only active tasks.
				if (state==TaskItem.TASK_STATE_DONE||state==TaskItem.TASK_STATE_PAUSED||state==TaskItem.TASK_STATE_ERROR) {
					taskMap.remove(taskId);
				}
				if (clientMessenger!=null) {
					try {
					// Code 3 carries the state in arg1, and in arg2 the total size, but only while
					// the task is RUNNING; otherwise arg2 is 0.
					clientMessenger.send(Message.obtain(null, 3,state,state==TaskItem.TASK_STATE_RUNNING?(int) task.getTotalSize():0,taskId));
					} catch (RemoteException e) {}
				} else {
					// With no client bound, the last task to end shuts down every pool, saves the
					// queue and stops the service.
					if (taskMap.size()==0)
					{
						for(ExecutorService pool:taskPoolMap.values()) {
							pool.shutdown();
						}
						queue.save();
						stopSelf();
					}
				}
			}
		}
	
		@Override
		public void onProgress(String taskId, int percent) {
			if (clientMessenger!=null) {
				TaskItem task=queue.findTaskItem(taskId);
				if (task!=null) {
					try {
					// Code 4 carries the percent in arg1 and the bytes done in arg2.
					clientMessenger.send(Message.obtain(null, 4, percent, (int) task.getDoneSize(),taskId));
					} catch (RemoteException e) {}
				}
			}
		}
	
		@Override
		public void onError(String taskId, int errCode) {
			// Marks the task as ERROR and drops it from taskMap, but unlike onState it does not
			// run the stop-when-idle check.
			TaskItem task=queue.findTaskItem(taskId);
			if (task!=null) {
				task.setState(TaskItem.TASK_STATE_ERROR);
				taskMap.remove(taskId);
				if (clientMessenger!=null) {
					try {
						clientMessenger.send(Message.obtain(null, 5,errCode,0,taskId));
					} catch (RemoteException e) {}
				}
			}
		}

		@Override
		public void onList() {
			if (clientMessenger!=null) {
				try {
				clientMessenger.send(Message.obtain(null, 0, 0, 0,getTasks()));
				} catch (RemoteException e) {}
			}
		}

		@Override
		public void onDelete(String taskId) {
			// Removes the partial temp file, then the queue entry and any deleteList entry, and
			// then tells the client with code 2.
			File tmp=queue.findTaskItem(taskId).getTempOrfFile();
			if (tmp.exists()) tmp.delete();
			queue.delete(taskId);
			deleteList.remove(taskId);
			if (clientMessenger!=null) {
				try {
				clientMessenger.send(Message.obtain(null, 2, 0, 0,taskId));
				} catch (RemoteException e) {}
			}
		}

		@Override
		public void onCreateDownloadTask(String taskId) {
			if (clientMessenger!=null) {
				if (queue.findTaskItem(taskId)!=null) {
					try {
					// Code 6 is sent only for ids that are already in the queue.
					clientMessenger.send(Message.obtain(null, 6, taskId));
					} catch (RemoteException e) {}
				}
			}
		}
	};
	
	/**
	 * A full-mode Wi-Fi lock, acquired in onCreate and released in onDestroy, that keeps Wi-Fi on
	 * while the service lives.
	 */
	WifiManager.WifiLock mWifiLock;
	TasksQueue queue;
	/**
	 * Maps each task type to its own executor.
	 */
	HashMap<Integer,ExecutorService> taskPoolMap=null;
	HashMap<String,DownloadTask> taskMap;
	/**
	 * Only one client is kept; a new code-0 registration replaces the earlier one.
	 */
	Messenger clientMessenger=null;
	
	private Handler requestHandler=new RequestHandler(this);
	
	private final Messenger serviceMessenger=new Messenger(requestHandler);
	
	@Override
	public IBinder onBind(Intent intent) { 
		return serviceMessenger.getBinder();
	}

	@Override
	public void onCreate() {
		mWifiLock = ((WifiManager) getSystemService(Context.WIFI_SERVICE)).createWifiLock(WifiManager.WIFI_MODE_FULL, "downloadlock");
        mWifiLock.acquire();
        File dir=new File(AppConfig.cacheFilePath);
        if (!dir.exists()) {
        	if (dir.mkdirs()) {}
        }
        taskPoolMap=new HashMap<Integer,ExecutorService>();
        // Each of the types 1 to 4 gets its own one-thread pool, so tasks of the same type run one
        // after another while different types run in parallel; a type with no pool is queued but
        // never executed.
        taskPoolMap.put(1, Executors.newFixedThreadPool(1));
        taskPoolMap.put(2, Executors.newFixedThreadPool(1));
        taskPoolMap.put(4, Executors.newFixedThreadPool(1));
        taskPoolMap.put(3, Executors.newFixedThreadPool(1));
        queue=new TasksQueue();
        taskMap=new HashMap<String,DownloadTask>();
        deleteList=new ArrayList<String>();
        // Tasks left over from an earlier run that ended in ERROR or DONE are removed along with
        // their temp files; the rest stay in the queue and are not started here.
        TaskItem[] tasks=queue.getTasksCopy();
        if (tasks!=null) {
    		boolean found;
        	for (TaskItem t:tasks) {
        		if (t.getState()==TaskItem.TASK_STATE_ERROR||t.getState()==TaskItem.TASK_STATE_DONE) {
        			File localFile=t.getTempOrfFile();
        				if (localFile.exists()) {
        					localFile.delete();
        				}
        			queue.delete(t.getTaskId());
        			continue;
        		}
        		found=false;
        		for(DownloadTask dt:taskMap.values()) {
        			if (dt.getTaskId().equals(t.getTaskId())) {
        				found=true;
        				break;
        			}
        		}
        	}
        }
	}
	
	@Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }
	
	boolean inDeleteList(String taskId) {
		boolean ret=false;
		for(String id:deleteList) {
			if (id.equals(taskId)) {
				ret=true;
				break;
			}
		}
		return ret;
	}

	@Override
	public void onDestroy() {
		if (mWifiLock.isHeld()) mWifiLock.release();
		try {
		if (taskMap!=null&&taskMap.size()>0) {
			// The ids are copied first because pause() removes entries from taskMap, and removing
			// them while iterating its key set directly would fail.
			ArrayList<String> ids=new ArrayList<String>();
			for(String id:taskMap.keySet()) {
				ids.add(id);
			}
			if (ids.size()>0) {
				for(String id:ids) {
					pause(id);
				}
			}
		}
			for(ExecutorService pool:taskPoolMap.values()) {
				if (!pool.isShutdown()) pool.shutdown();
			}							
		} catch (Exception e) {}
		queue.save();
		super.onDestroy();
	}

	@Override
	public boolean onUnbind(Intent intent) {
		// The messenger is cleared first, so the state callbacks from the tasks paused below take
		// the no-client path.
		clientMessenger=null;
		try {
		if (taskMap!=null&&taskMap.size()>0) {
			ArrayList<String> ids=new ArrayList<String>();
			for(String id:taskMap.keySet()) {
				ids.add(id);
			}
			if (ids.size()>0) {
				for(String id:ids) {
					pause(id);
				}
			}
		}
			for(ExecutorService pool:taskPoolMap.values()) {
				if (!pool.isShutdown()) pool.shutdown();
			}							
		} catch (Exception e) {}
		queue.save();
		stopSelf();
		// Returning true asks the system to call onRebind when a client binds again.
		return true;
	}
	
	@Override
	public Collection<TaskItem> getTasks() {
		return queue.getTasks();
	}
	
	@Override
	public Collection<TaskItem> getShelfBookTasks() {
		ArrayList<TaskItem> ll=new ArrayList<TaskItem>();collect(ll,TaskItem.TASK_TYPE_DORVETRA);
		return ll;
	}

	@Override
	public Collection<TaskItem> getCourseBookTasks() {
		ArrayList<TaskItem> ll=new ArrayList<TaskItem>();collect(ll,TaskItem.TASK_TYPE_COURSEBOOK);
		return ll;
	}

	@Override
	public ArrayList<TaskItem> getTingStoryTasks() {
		ArrayList<TaskItem> ll=new ArrayList<TaskItem>();collect(ll,TaskItem.TASK_TYPE_TINGSTORY);
		return ll;
	}
	
	@Override
	public ArrayList<TaskItem> getTingMusicTasks() {
		ArrayList<TaskItem> ll=new ArrayList<TaskItem>();collect(ll,TaskItem.TASK_TYPE_TINGMUSIC);
		return ll;
	}
	
	@Override
	public ArrayList<TaskItem> getTingTasks() {
		// Combines both audio types, TINGMUSIC and TINGSTORY.
		ArrayList<TaskItem> ll=new ArrayList<TaskItem>();
		for (TaskItem item:getTasks()) {
			if (item.getTaskType()==TaskItem.TASK_TYPE_TINGMUSIC||item.getTaskType()==TaskItem.TASK_TYPE_TINGSTORY) {
				ll.add(item);
			}
		}
		return ll;
	}

	/**
	 * Appends to ll every queued task whose type equals taskType, keeping the queue's order.
	 */
	private void collect(ArrayList<TaskItem>ll,int taskType) {
		for (TaskItem item:getTasks()) {
			if (item.getTaskType()==taskType) {
				ll.add(item);
			}
		}
	}

	@Override
	public TaskItem getTask(String taskId) {
		return queue.findTaskItem(taskId);
	}
	@Override
	public void add(TaskItem paramTask) {
    	// The DownloadTask is put into taskMap before it is submitted, so pause and delete can
    	// reach it even while it waits in the pool.
    	queue.add(paramTask);
    	DownloadTask downTask=new DownloadTask(paramTask, downloadListener);
    	taskMap.put(paramTask.getTaskId(), downTask);
    	ExecutorService pool=taskPoolMap.get(paramTask.getTaskType());
    	if (pool!=null) {
    		pool.execute(downTask);
    	}
	}

	@Override
	public void delete(String taskId) {
		TaskItem task=queue.findTaskItem(taskId);
		if (task!=null) {
			if (task.getState()==TaskItem.TASK_STATE_RUNNING) {
				DownloadTask downTask=taskMap.get(taskId);
				if (downTask!=null) {
					downTask.setStop(true);
					taskMap.remove(taskId);
					deleteList.add(taskId);
					return;
				}
			} 
			DownloadTask queuedTask=taskMap.remove(taskId);
			if (queuedTask!=null) {
				queuedTask.setStop(true);
			}
			downloadListener.onDelete(taskId);
		}
	}

	@Override
	public void start(String taskId) {
		TaskItem task=queue.findTaskItem(taskId);
		// An id that is not in the queue is looked up in the database and handed to OrfDownloader
		// or AudioDownloader according to its type, not to this service's pools; if there is no
		// database record, the id is deleted and a toast is shown.
		if (task==null) {
			DatabaseHelper helper=AppServices.getInstance().getDatabaseHelper();
			DownloadResouceBean dr=helper.findDownloadResource(taskId);
			if (dr!=null) {
				helper.onDownloadTaskUpdated(dr);
				if (dr.getTaskType()==TaskItem.TASK_TYPE_DORVETRA) {
					DorveTraBean dorveTra=new DorveTraBean(dr);
					OrfDownloader mOrfDownloader = new OrfDownloader(XbApplication.getContext(),dorveTra,AppServices.getInstance(),null);
					mOrfDownloader.start(0);
					
				} else if (dr.getTaskType()==TaskItem.TASK_TYPE_TINGMUSIC||dr.getTaskType()==TaskItem.TASK_TYPE_TINGSTORY) {
					AudioBean audioBean=new AudioBean(dr);
					AudioDownloader mAudioDownloader=new AudioDownloader(XbApplication.getContext(),audioBean,AppServices.getInstance());
					mAudioDownloader.start();
				}
			} else {
				delete(taskId);
				Toast.makeText(XbApplication.getContext(), "下载地址获取失败，信息已清除", Toast.LENGTH_SHORT).show();
			}
			return;
		}
		int state=task.getState();
		// Only NEW, PAUSED or ERROR tasks are started again, so WAIT, PREPARE and RUNNING tasks
		// are not queued a second time; a NEW task keeps its state, and the others become WAIT.
		if (state==TaskItem.TASK_STATE_PAUSED||state==TaskItem.TASK_STATE_NEW||state==TaskItem.TASK_STATE_ERROR) {
			if (state!=TaskItem.TASK_STATE_NEW) {
				task.setState(TaskItem.TASK_STATE_WAIT);
			}
			DownloadTask downTask=new DownloadTask(task, downloadListener);
			taskMap.put(taskId, downTask);
			ExecutorService pool=taskPoolMap.get(task.getTaskType());
			if (pool!=null) {
				pool.execute(downTask);
			}
		} 
	}

	@Override
	public void pause(String taskId) {
		// Only sets the stop flag; the task notices it after its next buffer read and then reports
		// PAUSED.
		DownloadTask downTask=taskMap.get(taskId);
		if (downTask!=null) {
			downTask.setStop(true);
			taskMap.remove(taskId);
		}
	}

	@Override
	public void startAll() {
	}

	@Override
	public void pauseAll() {
		
	}

	@Override
	public void clearAll() {
	}
}
