/*
 * Drives MoreAppsActivity against the content server that Host starts. It checks the stub's two
 * apps, the store intent that a tap sends, the shared image queue, and the three ways the screen
 * closes: no server, an empty folder and a cancelled progress dialog.
 */
package com.melvinex.yoga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvinex.yoga.moreapps.MoreAppsActivity;
import com.melvinex.yoga.util.Utility;

import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MoreAppsTest {

	@Before
	public void fresh() {
		// Clears any progress dialog an earlier test left, so answerDialog and getLatestDialog see
		// only this test's dialogs.
		Utility.hideProgressDialog();
	}

	@After
	public void stopServer() throws Exception {
		// Stops the server so the next test starts with none.
		Host.serveContent(null);
	}

	private static Activity open() {
		return Robolectric.buildActivity(MoreAppsActivity.class).setup().get();
	}

	@Test
	public void showsTheAppsAndATapOpensTheStore() throws Exception {
		Host.serveContent("stubs/content");
		YogaActivity main = Robolectric.buildActivity(YogaActivity.class).setup().get();
		// Menu option 6 starts this screen instead of showing a fragment.
		Host.choose(main, 6);
		Activity moreApps = Host.next(main);
		assertEquals(moreApps.getString(R.string.more_apps), moreApps.getTitle());
		GridView grid = (GridView) moreApps.findViewById(R.id.more_apps_gridview);
		Host.idleUntil("two apps", () -> grid.getChildCount() == 2);
		// The second of the stub's two apps.
		View cell = grid.getChildAt(1);
		assertEquals("Posture Coach", ((TextView) cell.findViewById(R.id.more_apps_textview)).getText().toString());
		Host.waitForImage((ImageView) cell.findViewById(R.id.more_apps_imageview));

		grid.performItemClick(cell, 1, 1);
		Intent store = shadowOf(moreApps).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		// The app's link becomes the id in a market details URI.
		assertEquals("market://details?id=org.example.posturecoach", store.getDataString());

		// Counted before a second screen opens; an equal count afterwards means the new grid built
		// no request queue of its own.
		long threads = Host.imageThreads();
		GridView again = (GridView) open().findViewById(R.id.more_apps_gridview);
		Host.idleUntil("the apps again", () -> again.getChildCount() == 2);
		assertEquals("a new grid shares the app's image queue", threads, Host.imageThreads());
	}

	@Test
	public void errorsAndCancellingCloseTheScreen() throws Exception {
		// With no server running, the load fails with msg_internet, and OK closes the screen.
		Activity moreApps = open();
		assertEquals(moreApps.getString(R.string.msg_internet), Host.answerDialog());
		assertTrue(moreApps.isFinishing());

		// An empty folder means the server answers but has no document, which gives
		// msg_no_coupons.
		Host.serveContent(Files.createTempDirectory("empty").toString());
		moreApps = open();
		assertEquals(moreApps.getString(R.string.msg_no_coupons), Host.answerDialog());
		assertTrue(moreApps.isFinishing());

		// Only create() runs, so the progress dialog is showing while the load is pending, and
		// cancelling it must close the screen.
		Activity cancelled = Robolectric.buildActivity(MoreAppsActivity.class).create().get();
		ShadowDialog.getLatestDialog().cancel();
		Host.idleUntil("the screen to close", cancelled::isFinishing);
	}
}
