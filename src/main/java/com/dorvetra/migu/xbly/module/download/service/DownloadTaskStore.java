package com.dorvetra.migu.xbly.module.download.service;

import com.dorvetra.migu.xbly.config.AppConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Collection;
import java.util.LinkedHashMap;

/**
 * Keeps the download tasks, shared by service and client, and saves them to a file in the
 * download folder.
 */
public class DownloadTaskStore {
	/**
	 * Static so that every instance, whether in the service or the client, shares one map.
	 * Insertion order is kept for listing.
	 */
	private static final LinkedHashMap<String, DownloadTask> tasks = new LinkedHashMap<>();
	private static boolean loaded;

	public DownloadTaskStore() {
		synchronized (tasks) {
			// Marked loaded before reading, so a failed read is not retried. The store then starts
			// empty, and the next save overwrites the file.
			if (!loaded) {
				loaded = true;
				File file = storeFile();
				if (file.exists()) {
					try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
						for (DownloadTask task : (DownloadTask[]) in.readObject()) {
							tasks.put(task.getId(), task);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	private static File storeFile() {
		return new File(AppConfig.DOWNLOAD_DIR, "tasks.dat");
	}

	public DownloadTask getTask(String id) {
		synchronized (tasks) {
			return tasks.get(id);
		}
	}

	public void addTask(DownloadTask task) {
		synchronized (tasks) {
			tasks.put(task.getId(), task);
		}
	}

	public void deleteTask(String id) {
		synchronized (tasks) {
			tasks.remove(id);
		}
	}

	public DownloadTask[] loadAll() {
		synchronized (tasks) {
			return tasks.values().toArray(new DownloadTask[0]);
		}
	}

	/**
	 * A live view of the map, not a copy; loadAll gives a snapshot.
	 */
	public Collection<DownloadTask> getAllTasks() {
		synchronized (tasks) {
			return tasks.values();
		}
	}

	/**
	 * Rewrites the whole set each time, replacing the previous file.
	 */
	public void save() {
		synchronized (tasks) {
			File file = storeFile();
			file.getParentFile().mkdirs();
			try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
				out.writeObject(loadAll());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
