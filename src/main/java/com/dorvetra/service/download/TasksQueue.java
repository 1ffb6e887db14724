/*
 * Holds download tasks keyed by task id in insertion order and persists the whole map by Java
 * serialization to a file at AppConfig.cacheFilePath plus ".queue". The constructor reads that
 * file back, and falls back to an empty map when the file is absent or unreadable. save writes a
 * snapshot in which every task is PAUSED, then puts each live state back, matching states to tasks
 * by their position in iteration.
 */
package com.dorvetra.service.download;

import com.dorvetra.common.AppConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;

public class TasksQueue 
{
	private static final String QUEUE_PERSISTENCE = ".queue";
	
	private LinkedHashMap<String, TaskItem> tasks;
	
	public TasksQueue()
	{
		// load leaves tasks null when the file is absent or a read exception is caught before the
		// assignment, which is why the empty-map fallback follows.
		load();
		if(tasks == null)
			tasks = new LinkedHashMap<String, TaskItem>();
	}
	
	@SuppressWarnings("unchecked")
	private void load()
	{
		try
		{
			File queueFile = new File(AppConfig.cacheFilePath + QUEUE_PERSISTENCE); 
			if(queueFile.exists())
			{
				ObjectInputStream objectInputStream = new ObjectInputStream(new FileInputStream(queueFile));
				// The unchecked cast expects the map type that save writes; a file holding another
				// type throws ClassCastException, which none of the catches below handle.
				tasks = (LinkedHashMap<String, TaskItem>) objectInputStream.readObject();
				objectInputStream.close();
				
				// Every restored task is forced to PAUSED, so after a restart none is RUNNING,
				// the state getRunningTasks collects.
				for(TaskItem item : tasks.values())
				{
					item.setState(TaskItem.TASK_STATE_PAUSED);
				}
			}
		}
		catch (StreamCorruptedException e)
		{
			e.printStackTrace();
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		catch (ClassNotFoundException e)
		{
			e.printStackTrace();
		} 
	}

	public synchronized void save()
	{
		File queueFile = new File(AppConfig.cacheFilePath + QUEUE_PERSISTENCE); 
		List<Integer> liveStates = new ArrayList<Integer>();
		try
		{
			if(queueFile.exists())
				queueFile.delete();
			queueFile.createNewFile();
			
			if(tasks != null)
				for(TaskItem item : tasks.values())
				{
					// The live states are kept here and put back on the live items after
					// the write.
					liveStates.add(item.getState());
					item.setState(TaskItem.TASK_STATE_PAUSED);
				}
			
			FileOutputStream fileOutputStream = new FileOutputStream(queueFile);
			ObjectOutputStream objectOutputStream = new ObjectOutputStream(fileOutputStream);
			objectOutputStream.writeObject(tasks);
			objectOutputStream.close();
			fileOutputStream.close();
		}
		catch (IOException e) 
		{
			e.printStackTrace();
		}
		finally
		{
			// States are restored by position: the first saved state goes to the first task and so
			// on. This works because a LinkedHashMap iterates in the same insertion order both
			// times. The size check stops early if an exception cut the collecting loop short.
			int i = 0;
			if(tasks != null)
				for(TaskItem item : tasks.values())
					if(i < liveStates.size())
						item.setState(liveStates.get(i++));
		}
		
	}
	
	@SuppressWarnings("unchecked")
	public TaskItem findTaskItem(String taskId)
	{
		return tasks.get(taskId);
	}
	
	public boolean add(TaskItem task)
	{
		boolean result = false;
		// Null tasks and ids already present are rejected with false, so an existing entry is
		// never replaced.
		if(task != null && findTaskItem(task.getTaskId()) == null)
		{
			tasks.put(task.getTaskId(), task);
			result = true;
		}
		return result;
	}
	
	public boolean delete(String  taskId)
	{
		return tasks.remove(taskId) != null;
	}
	
	public Collection<TaskItem> getTasks()
	{
		// Returns the map's live view, so later adds and deletes show through it.
		return tasks.values();
	}
	
	public TaskItem[] getTasksCopy() 
	{
		// An empty queue yields null rather than an empty array.
		TaskItem[] items = null;
		if(tasks != null && tasks.size()>0)
			items = tasks.values().toArray(new TaskItem[tasks.size()]);
		return items;
	}
	
	public List<TaskItem> getRunningTasks() 
	{
		ArrayList<TaskItem> runningTasks = new ArrayList<TaskItem>();
		for(TaskItem item : tasks.values())
			if(item.getState() == TaskItem.TASK_STATE_RUNNING)
				runningTasks.add(item);
		
		return runningTasks;
	}
}
