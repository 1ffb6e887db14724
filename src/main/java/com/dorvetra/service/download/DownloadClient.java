/*
 * Keeps one shared client that mirrors the download tasks of DownloadService and sends it commands
 * as Messages, using the what codes from DownloadControlInterface. Commands go out through the
 * downloadService Messenger. Replies come back to DownloadStateHandler through clientMessenger,
 * which onServiceConnected hands to the service as the replyTo of a what-0 message. The handler
 * edits the shared tasks list and passes each change on to the list-count listener, the
 * state-change listener and every registered ViewDownloadListener. requestDownload is the
 * user-level entry: it checks the mirror, then adds a new task, restarts an old one, or only shows
 * a toast.
 */
package com.dorvetra.service.download;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.widget.Toast;

import com.dorvetra.migu.R;
import com.dorvetra.migu.util.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;

public class DownloadClient implements DownloadControlInterface {
	Context context;

	DownloadListListener listListener = null;
	DownStateChangeListener stateChangeListener = null;
	/**
	 * Field initializers run in textual order, so this handler must exist before clientMessenger
	 * wraps it on the next line; swapping them would hand the Messenger a null handler.
	 */
	private Handler downloadStateHandler = new DownloadStateHandler(this);
	/**
	 * Built once from the Context of the first getInstance call; later calls reuse it and ignore
	 * the context they pass.
	 */
	private static DownloadClient instance;
	final Messenger clientMessenger = new Messenger(downloadStateHandler);
	WifiManager.WifiLock mWifiLock;
	Messenger downloadService = null;
	boolean downloadServiceBound = false;
	/**
	 * Holds MSG_TASK_ADD messages created while downloadService is null; onServiceConnected sends
	 * and then clears them.
	 */
	ArrayList<Message> pendingMessages = new ArrayList<Message>(4);
	/**
	 * Local mirror of the service's tasks; MSG_TASK_LIST replaces its contents, and getTasks hands
	 * out this same list rather than a copy.
	 */
	ArrayList<TaskItem> tasks;
	ArrayList<ViewDownloadListener> viewDownloadListeners = new ArrayList<ViewDownloadListener>(
			4);

	private DownloadClient(Context context) {
		this.context = context;
		tasks = new ArrayList<TaskItem>(8);
	}

	public DownloadListListener getListListener() {
		return listListener;
	}

	public Context getContext() {
		return context;
	}

	public DownStateChangeListener getStateChangeListener() {
		return stateChangeListener;
	}

	/**
	 * Every call, not only the first, asks the system to bind again.
	 */
	public static DownloadClient getInstance(Context context) {
		if (instance == null) {
			instance = new DownloadClient(context);
		}
		// Binding is asynchronous, so downloadService stays null until onServiceConnected runs.
		// add() keeps its message until then; other sends before then throw NullPointerException.
		instance.bindService();

		return instance;
	}

	/**
	 * Returns null until getInstance has run once.
	 */
	public static DownloadClient getInstanceCanNull() {
		return instance;
	}

	public synchronized void bindService() {
		// bind
		Intent intent = new Intent(context, DownloadService.class);
		context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
	}

	/**
	 * Acts only while downloadServiceBound is true, which onServiceConnected sets; the flag is
	 * cleared before unbinding, and any exception is printed and swallowed.
	 */
	public synchronized void unbind() {
		try {
			if (downloadServiceBound) {
				// 取消下载服务的绑定
				 downloadServiceBound = false;
				 context.unbindService(serviceConnection);
				 context.stopService(new Intent(context,DownloadService.class));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Removing first keeps at most one equal entry, and a re-added listener moves to the end of
	 * the notification order.
	 */
	public synchronized void addViewDownloadListener(
			ViewDownloadListener listener) {
		viewDownloadListeners.remove(listener);
		viewDownloadListeners.add(listener);
	}

	public synchronized void removeViewDownloadListener(
			ViewDownloadListener listener) {
		viewDownloadListeners.remove(listener);
	}

	/**
	 * Returns the live list that the handler iterates, not a copy.
	 */
	public synchronized ArrayList<ViewDownloadListener> getViewDownloadListeners() {
		return viewDownloadListeners;
	}

	@Override
	public void add(TaskItem task) {
		if (tasks != null) {
			tasks.add(task);
			if (listListener != null) {
				listListener.updateDownloadListCount(tasks.size());
			}
			if (viewDownloadListeners.size() > 0) {
				for (ViewDownloadListener listener : viewDownloadListeners) {
					listener.onList();
				}
			}
		}
		try {
			Message msg = Message.obtain(null, MSG_TASK_ADD, 0, 0, task);
			if (downloadService == null) {
				// Not connected yet; the message is sent from onServiceConnected.
				pendingMessages.add(msg);
				return;
			}
			downloadService.send(msg);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void delete(String taskId) {
		Message msg = Message.obtain(null, MSG_TASK_DELETE, 0, 0);
		msg.obj = taskId;
		try {
			downloadService.send(msg);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void clearAll() {

	}

	@Override
	public void pauseAll() {
		if (tasks != null) {
			for (TaskItem taskItem : tasks) {
				try {
					// arg1 is the requested state, and TASK_STATE_PAUSED is the value pause() sends. One message
					// goes out per mirrored task, even for tasks that already finished.
					downloadService.send(Message.obtain(null, MSG_TASK_STATECHANGE, TaskItem.TASK_STATE_PAUSED, 0, taskItem.getTaskId()));
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}

	}

	@Override
	public void startAll() {
		if (tasks != null) {
			for (TaskItem taskItem : tasks) {
				try {
					// arg1 TASK_STATE_RUNNING matches start(); the handler also treats it as running and reads
					// arg2 as the total size.
					downloadService.send(Message.obtain(null, MSG_TASK_STATECHANGE, TaskItem.TASK_STATE_RUNNING, 0, taskItem.getTaskId()));
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}

	}

	@Override
	public void start(String taskId) {
		try {
			downloadService.send(Message.obtain(null, MSG_TASK_STATECHANGE,
					TaskItem.TASK_STATE_RUNNING, 0, taskId));
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void pause(String taskId) {
		try {
			downloadService.send(Message.obtain(null, MSG_TASK_STATECHANGE,
					TaskItem.TASK_STATE_PAUSED, 0, taskId));
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public TaskItem getTask(String taskId) {
		for (TaskItem i : tasks) {
			if (taskId.equals(i.getTaskId()))
				return i;
		}
		return null;
	}

	@Override
	public ArrayList<TaskItem> getTasks() {
		return tasks;
	}


	@Override
	public ArrayList<TaskItem> getShelfBookTasks() {
		ArrayList<TaskItem> list = new ArrayList<TaskItem>();
		for (TaskItem i : tasks) {
			if(i.getTaskType() == 1) list.add(i);
		}
		return list;
	}

	@Override
	public ArrayList<TaskItem> getCourseBookTasks() {
		ArrayList<TaskItem> list = new ArrayList<TaskItem>();
		for (TaskItem i : tasks) {
			if(i.getTaskType() == 2) list.add(i);
		}
		return list;
	}

	@Override
	public ArrayList<TaskItem> getTingStoryTasks() {
		ArrayList<TaskItem> list = new ArrayList<TaskItem>();
		for (TaskItem i : tasks) {
			if(i.getTaskType() == 3) list.add(i);
		}
		return list;
	}

	@Override
	public ArrayList<TaskItem> getTingMusicTasks() {
		ArrayList<TaskItem> list = new ArrayList<TaskItem>();
		for (TaskItem i : tasks) {
			if(i.getTaskType() == 4) list.add(i);
		}
		return list;
	}
	
	@Override
	public ArrayList<TaskItem> getTingTasks() {
		ArrayList<TaskItem> list = new ArrayList<TaskItem>();
		for (TaskItem i : tasks) {
			if(i.getTaskType() == 4 || i.getTaskType() == 3) list.add(i);
		}
		return list;
	}

	/**
	 * Returns 0 when tasks is null or empty; otherwise counts tasks whose mirrored state is
	 * RUNNING.
	 */
	private int getRunniingNum() {
		int result = 0;
		if (tasks != null && tasks.size() != 0) {
			for (TaskItem t : tasks) {
				if (t.getState() == TaskItem.TASK_STATE_RUNNING)
					result++;
			}
		}
		return result;
	}

	/**
	 * Pushes the current count at once so a new listener starts in sync; passing null detaches it
	 * without a callback.
	 */
	public void setListListener(DownloadListListener listener) {
		this.listListener = listener;
		if (listener != null) {
			listListener.updateDownloadListCount(tasks.size());
		}
	}

	public void setStateChangeListener(
			DownStateChangeListener stateChangeListener) {
		this.stateChangeListener = stateChangeListener;
	}

	/**
	 * Example: an existing task in TASK_STATE_ERROR is restarted through start; one in
	 * TASK_STATE_DONE with taskType 2 only shows the "finished" toast; an unknown id is added as a
	 * new TaskItem. Types 3 and 4 never show a toast.
	 */
	public void requestDownload(final String taskId, String taskName,
			final String url, int taskType) {
		String msgstr = null;
		// A null or empty id or url stops here with a toast, and nothing is sent to the service.
		if (taskId == null || "".equals(taskId) || url == null
				|| "".equals(url)) {
			ToastUtil.show(context, "url = null");
			return;
		}
		TaskItem task = getTask(taskId);
		if (task != null) {
			int state = task.getState();
			// States NEW to RUNNING mean the task is still active, so only a toast is shown. DONE
			// means finished. Any other state, such as ERROR, is restarted.
			if (state != TaskItem.TASK_STATE_NEW
					&& state != TaskItem.TASK_STATE_WAIT
					&& state != TaskItem.TASK_STATE_PREPARE
					&& state != TaskItem.TASK_STATE_RUNNING) {
				if (state == TaskItem.TASK_STATE_DONE) {
					if (taskType == 1)
						msgstr = "该『互动绘本』内容已下载完成";
					else if (taskType == 4)
						msgstr = null;
					else if (taskType == 3)
						msgstr = null;
					else if (taskType == 2)
						msgstr = "该课程内容已下载完成";
				} else {
					start(task.getTaskId());
				}
			} else {
				if (taskType == 1)
					msgstr = "该『互动绘本』内容正在下载";
				else if (taskType == 4)
					msgstr = null;
				else if (taskType == 3)
					msgstr = null;
				else if (taskType == 2)
					msgstr = "该课程内容正在下载";
			}
		} else {
			// taskName is passed through as given, even when it is null or empty.
			TaskItem taskItem = new TaskItem(taskId, taskName, url, taskType);
			add(taskItem);
			if (taskType == 1) {
				if (taskName != null && !taskName.equals("")) {
					msgstr = "开始下载《" + taskName + "》";
				} else {
					msgstr = "开始下载" + "";
				}
			} else if (taskType == 2)
				msgstr = "开始下载《" + taskName + "》";
			else if (taskType == 4)
				msgstr = null;
			else if (taskType == 3)
				msgstr = null;
		}
		// msgstr stays null for types 3 and 4 and for any type not handled above, so no toast is
		// shown.
		if (msgstr != null) {
			Toast.makeText(context, msgstr, Toast.LENGTH_SHORT).show();
		}
	}

	private ServiceConnection serviceConnection = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// With downloadService null again, add queues its messages, while the other commands
			// would fail on the null reference.
			downloadService = null;
			downloadServiceBound = false;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder binder) {
			downloadService = new Messenger(binder);
			downloadServiceBound = true;
			try {
				// Queued messages are sent in the order they were added, and the list is cleared
				// afterwards.
				for (Message pending : pendingMessages) {
					downloadService.send(pending);
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			pendingMessages.clear();
			// What 0 equals MSG_TASK_LIST; setting replyTo gives the service clientMessenger to
			// answer on.
			Message msg = Message.obtain(null, 0);
			msg.replyTo = clientMessenger;
			try {
				downloadService.send(msg);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * As a static nested class it holds no implicit reference to the client, only the
	 * WeakReference. It uses the Looper of the thread that first built the client.
	 */
	static class DownloadStateHandler extends Handler {

		private WeakReference<DownloadClient> client;

		DownloadStateHandler(DownloadClient client) {
			this.client = new WeakReference<DownloadClient>(client);
		}

		@Override
		public void handleMessage(android.os.Message msg) {
			DownloadClient client = this.client.get();
			DownStateChangeListener stateChangeListener = client
					.getStateChangeListener();
			ArrayList<ViewDownloadListener> viewDownloadListeners = client
					.getViewDownloadListeners();
			ArrayList<TaskItem> tasks = client.getTasks();
			Context context = client.getContext();
			DownloadListListener listListener = client.getListListener();
			switch (msg.what) {
			// Replaces the mirror wholesale; obj must be a collection of TaskItem. Unlike the
			// delete and done paths, the list-count listener is not told here.
			case MSG_TASK_LIST:
				tasks.clear();
				tasks.addAll((Collection<? extends TaskItem>) msg.obj);
				if (viewDownloadListeners.size() > 0) {
					for (ViewDownloadListener listener : viewDownloadListeners) {
						listener.onList();
					}
				}
				break;
			case MSG_TASK_DELETE:
				String taskId = (String) msg.obj;
				TaskItem task = client.getTask(taskId);
				if (task != null) {
					// The TASK_STATE_DELETE callback is skipped when the task was already finished
					// (TASK_STATE_DONE).
					if (task.getState() != TaskItem.TASK_STATE_DONE
							&& stateChangeListener != null) {
						stateChangeListener.onStateChanged(taskId,
								task.getTaskType(), TaskItem.TASK_STATE_DELETE);
					}
					// The local removal happens only here, after the service confirms the delete.
					tasks.remove(task);
					if (listListener != null) {
						listListener.updateDownloadListCount(tasks.size());
					}
					if (viewDownloadListeners.size() > 0) {
						for (ViewDownloadListener listener : viewDownloadListeners) {
							listener.onList();
						}
					}
					// Only types 1 and 2 get the delete toast.
					if (task.getTaskType() == 1
							|| task.getTaskType() == 2)
						Toast.makeText(context, R.string.download_delete,
								Toast.LENGTH_SHORT).show();

				}
				break;
			case MSG_TASK_STATECHANGE:
				taskId = (String) msg.obj;
				task = client.getTask(taskId);
				// arg1 carries the new state, the same slot start and pause use for the requested
				// state.
				int state = msg.arg1;
				if (task != null) {
					task.setState(state);
					// A finished task leaves the mirror; each view listener first gets onList,
					// then onState, and the state-change listener is told last.
					if (state == TaskItem.TASK_STATE_DONE) {
						tasks.remove(task);
						if (listListener != null) {
							listListener.updateDownloadListCount(tasks.size());
						}
						if (viewDownloadListeners.size() > 0) {
							for (ViewDownloadListener listener : viewDownloadListeners) {
								listener.onList();
								listener.onState(taskId, state);
							}
						}
						if (stateChangeListener != null) {
							stateChangeListener.onStateChanged(taskId,
									task.getTaskType(), state);
						}
					} else {
						if (state == TaskItem.TASK_STATE_RUNNING) {
							// Only RUNNING updates carry the total size, in arg2.
							task.setTotalSize(msg.arg2);
						}
						if (viewDownloadListeners.size() > 0) {
							for (ViewDownloadListener listener : viewDownloadListeners) {
								listener.onState(taskId, state);
							}
						}
						if (stateChangeListener != null) {
							stateChangeListener.onStateChanged(taskId,
									task.getTaskType(), state);
						}
					}
				}
				break;
			case MSG_TASK_PROGRESS:
				task = client.getTask((String) msg.obj);
				if (task != null) {
					// arg2 is stored as the done size, and arg1 is passed on to onProgress
					// unchanged.
					task.setDoneSize(msg.arg2);
					if (viewDownloadListeners.size() > 0) {
						for (ViewDownloadListener listener : viewDownloadListeners) {
							listener.onProgress((String) msg.obj, msg.arg1);
						}
					}
				}
				break;
			case MSG_TASK_ERROR:
				taskId = (String) msg.obj;
				task = client.getTask(taskId);
				int errorCode = msg.arg1;
				if (task != null) {
					// Any error marks the task with TASK_STATE_ERROR, which requestDownload later restarts.
					task.setState(TaskItem.TASK_STATE_ERROR);
					Toast toast = null;
					// Codes 2 and 5 share the network message, and codes 7 and 8 share one string;
					// any other code shows the unknown-error text.
					switch (errorCode) {
					case 2:
					case 5:
						toast = Toast
								.makeText(context, R.string.down_net_error,
										Toast.LENGTH_SHORT);
						break;
					case 1:
						toast = Toast.makeText(context, R.string.url_invalid,
								Toast.LENGTH_SHORT);
						break;
					case 3:
						toast = Toast.makeText(context, R.string.net_file_error,
								Toast.LENGTH_SHORT);
						break;
					case 4:
						toast = Toast.makeText(context,
								R.string.local_file_error, Toast.LENGTH_SHORT);
						break;
					case 6:
						toast = Toast.makeText(context, R.string.noSpace,
								Toast.LENGTH_SHORT);
						break;
					case 7:
						toast = Toast.makeText(context, R.string.sd_available,
								Toast.LENGTH_SHORT);
						break;
					case 8:
						toast = Toast.makeText(context, R.string.sd_available,
								Toast.LENGTH_SHORT);
						break;
					default:
						toast = Toast.makeText(context, R.string.unknown_error,
								Toast.LENGTH_SHORT);

						break;
					}
					toast.show();
					if (viewDownloadListeners.size() > 0) {
						for (ViewDownloadListener listener : viewDownloadListeners) {
							listener.onError(taskId, errorCode);
						}
					}
					if (stateChangeListener != null) {
						stateChangeListener.onStateChanged(taskId,
								task.getTaskType(), 6);
					}
				}
				break;
			// Only forwards obj as a String id to the view listeners; the mirror is not touched.
			case MSG_TASK_CREATE:
				if (viewDownloadListeners.size() > 0) {
					for (ViewDownloadListener listener : viewDownloadListeners) {
						listener.onCreateDownloadTask((String) msg.obj);
					}
				}
				break;
			}
		};
	};

}
