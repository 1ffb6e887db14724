/*
 * Declares the commands and queries of a download client and the Message what codes (0 to 6) that
 * the client and the service use for list, add, delete, state change, progress, error and create.
 */
package com.dorvetra.service.download;

import java.util.Collection;

public interface DownloadControlInterface {
	public static final int MSG_TASK_LIST = 0;
	public static final int MSG_TASK_ADD = 1;
	public static final int MSG_TASK_DELETE = 2;
	public static final int MSG_TASK_STATECHANGE = 3;
	public static final int MSG_TASK_PROGRESS = 4;
	public static final int MSG_TASK_ERROR = 5;
	public static final int MSG_TASK_CREATE = 6;
	void add(TaskItem task);
	void delete(String taskId);
	void clearAll();
	void pauseAll();
	void startAll();
	void start(String taskId);
	void pause(String taskId);
	TaskItem getTask(String taskId);
	Collection<TaskItem> getTasks();
	Collection<TaskItem> getShelfBookTasks();
	Collection<TaskItem> getCourseBookTasks();
	Collection<TaskItem> getTingStoryTasks();
	Collection<TaskItem> getTingMusicTasks();
	Collection<TaskItem> getTingTasks();
}
