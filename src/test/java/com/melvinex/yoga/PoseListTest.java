/*
 * Opens pose lists from the main screen's menu. It checks their rows, that a second visit needs no
 * server, and the two error messages. Each test gets a fresh main screen, with AasanaManager shut
 * down and no progress dialog left over.
 */
package com.melvinex.yoga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.melvinex.yoga.io.AasanaManager;
import com.melvinex.yoga.util.Utility;

import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PoseListTest {

	/**
	 * Built anew before each test, after the resets, so the manager starts empty.
	 */
	private YogaActivity mMain;

	@Before
	public void startMainScreen() {
		AasanaManager.getInstance().shutdown();
		Utility.hideProgressDialog();
		mMain = Robolectric.buildActivity(YogaActivity.class).setup().get();
	}

	@After
	public void stopServer() throws Exception {
		Host.serveContent(null);
	}

	/**
	 * The list fragment is put in place after the menu choice, so its grid may not exist at first.
	 */
	private GridView showList(int option) throws InterruptedException {
		Host.choose(mMain, option);
		Host.idleUntil("the list screen", () -> mMain.findViewById(R.id.aasana_gridview) != null);
		return (GridView) mMain.findViewById(R.id.aasana_gridview);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void optionShowsItsPosesAndASecondVisitComesFromTheCache() throws Exception {
		Host.serveContent("stubs/content");
		// Option 1 lists two poses in the stub content, and row 1 is Tree Pose.
		GridView grid = showList(1);
		Host.idleUntil("two poses", () -> grid.getChildCount() == 2);
		View row = grid.getChildAt(1);
		assertEquals("Tree Pose", text(row, R.id.aasana_list_title_textview));
		assertEquals("A balance on one leg", text(row, R.id.aasana_list_caption_textview));
		assertEquals("Balance on one leg with the other foot pressed into the inner thigh.",
				text(row, R.id.aasana_list_desc_textview));
		Host.waitForImage(row.findViewById(R.id.aasana_list_imageview));
		long threads = Host.imageThreads();

		// With the server gone, the second visit can only come from what the first load kept.
		Host.serveContent(null);
		GridView again = showList(1);
		Host.idleUntil("the cached poses", () -> again.getChildCount() == 2);
		assertEquals("Mountain Pose", text(again.getChildAt(0), R.id.aasana_list_title_textview));
		assertEquals("a new list shares the app's image queue", threads, Host.imageThreads());
		// The latest alert dialog is still the progress dialog, so no message dialog came after
		// it.
		ProgressDialog progress = (ProgressDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertFalse("no message dialog, the progress dialog hidden", progress.isShowing());
	}

	@Test
	public void serverErrorsShowTheirMessages() throws Exception {
		// The load fails because no server is running; unlike the detail screen, the main screen
		// stays open.
		showList(2);
		assertEquals(mMain.getString(R.string.msg_internet), Host.answerDialog());
		assertFalse(mMain.isFinishing());

		// An empty folder answers but has no document for option 3, which gives msg_no_coupons.
		Host.serveContent(Files.createTempDirectory("empty").toString());
		showList(3);
		assertEquals(mMain.getString(R.string.msg_no_coupons), Host.answerDialog());
	}
}
