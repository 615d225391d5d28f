/*
 * Runs under Robolectric: starts one download with AasanDetailManager on a main-looper Handler,
 * then checks that shutdown cancels that task and empties mAsyncTasks.
 */
package com.melvinex.yoga.io;

import static org.junit.Assert.assertTrue;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BaseManagerTest {

	@Test
	public void clearCancelsTheRunningTasksAndForgetsThem() {
		AasanDetailManager manager = new AasanDetailManager();
		manager.downloadAasan(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper()), "standing/tadasana");
		// The task is taken out before shutdown, since afterwards mAsyncTasks is expected to be
		// empty and would no longer hold it.
		AsyncTask<?, ?, ?> task = manager.mAsyncTasks.get(0).get();

		manager.shutdown();

		assertTrue(task.isCancelled());
		assertTrue(manager.mAsyncTasks.isEmpty());
	}
}
