/*
 * A subclass adds a weak reference to mAsyncTasks for each task it starts. One call to clear()
 * then stops them all and leaves the list empty for the next tasks.
 */
package com.melvinex.yoga.io;

import android.os.AsyncTask;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Parent of the managers that run AsyncTasks. The tasks are held through weak references, so this
 * list does not keep a finished task alive; clear() cancels the ones that are still reachable.
 */
public class BaseManager {

	protected ArrayList<WeakReference<AsyncTask<?, ?, ?>>> mAsyncTasks = new ArrayList<WeakReference<AsyncTask<?, ?, ?>>>();

	/**
	 * Cancels every task that is still reachable and forgets them all.
	 */
	public void clear() {
		for (WeakReference<AsyncTask<?, ?, ?>> reference : mAsyncTasks) {
			AsyncTask<?, ?, ?> task = reference.get();
			if (task != null) {
				// Passing true lets cancel interrupt the thread of a task that is already running.
				task.cancel(true);
			}
		}
		mAsyncTasks.clear();
	}
}
