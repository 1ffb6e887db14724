/*
 * Declares what the shared manager provides to screens: the book reader, display helpers for an
 * activity, and a fixed three-thread executor.
 */
package com.dorvetra.common;

import android.app.Activity;

import com.dorvetra.reader.BookReader;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public interface ManagerInterface {
	public static ExecutorService threadPool = Executors.newFixedThreadPool(3);
	public BookReader getReader();
	public DisplayHelper getDisplayHelper(Activity act);
	public DisplayHelper getDisplayHelper(Activity act, int orientation, int book_s);
}
