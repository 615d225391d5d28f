/*
 * Follows a pose from the list to its detail screen and on to its full-screen image, using the
 * stub content, and then checks the detail screen's two error messages. Each test starts with
 * AasanaManager shut down and no progress dialog.
 */
package com.melvinex.yoga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvinex.yoga.fragments.AasanaImageActivity;
import com.melvinex.yoga.io.AasanaManager;
import com.melvinex.yoga.util.Utility;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PoseDetailTest {

	@Before
	public void fresh() {
		// AasanaManager is a singleton, so whatever an earlier test left in it is cleared first.
		AasanaManager.getInstance().shutdown();
		Utility.hideProgressDialog();
	}

	@After
	public void stopServer() throws Exception {
		Host.serveContent(null);
	}

	@Test
	public void poseOpensItsDetailAndItsImageFullScreen() throws Exception {
		Host.serveContent("stubs/content");
		YogaActivity main = Robolectric.buildActivity(YogaActivity.class).setup().get();
		// Option 4 lists two poses in the stub content.
		Host.choose(main, 4);
		Host.idleUntil("the poses", () -> main.findViewById(R.id.aasana_gridview) != null
				&& ((GridView) main.findViewById(R.id.aasana_gridview)).getChildCount() == 2);
		GridView grid = (GridView) main.findViewById(R.id.aasana_gridview);
		// Counted before the detail opens; the same count at the end means neither later screen
		// built its own request queue.
		long threads = Host.imageThreads();
		grid.performItemClick(grid.getChildAt(0), 0, 0);

		Activity detail = Host.next(main);
		TextView title = (TextView) detail.findViewById(R.id.detail_title_textview);
		Host.idleUntil("the detail", () -> title.getText().length() > 0);
		assertEquals("Cobra Pose (Bhujangasana)", title.getText().toString());
		// Each tab's title, paired with the start of its page text in the stub content.
		String[][] tabs = {{"Description", "A backbend that strengthens the spine."},
				{"How To Do", "Lie on the stomach with the hands under the shoulders."},
				{"Benefits", "Strengthens the spine, opens the chest and tones the abdomen."},
				{"Avoid If", "Back injury, hernia or pregnancy."}};
		ViewPager pager = (ViewPager) detail.findViewById(R.id.jazzy_pager);
		for (int page = 0; page < tabs.length; page++) {
			assertNotNull(tabs[page][0], Host.withText(detail, tabs[page][0]));
			// Passing false jumps to the page without scrolling, so no animation has to run.
			pager.setCurrentItem(page, false);
			String start = tabs[page][1];
			Host.idleUntil(tabs[page][0], () -> Host.find(pager, v -> v instanceof TextView
					&& ((TextView) v).getText().toString().startsWith(start)) != null);
		}
		// On the last page, index 3, the pager keeps only pages 3 and 2; pages 0 and 1 have been
		// removed.
		assertEquals("pages out of reach are removed", 2, pager.getChildCount());

		ImageView image = (ImageView) detail.findViewById(R.id.aasan_imageview);
		Host.waitForImage(image);
		image.performClick();
		Activity full = Host.next(detail);
		// The image's URL reaches the full-screen screen as IMAGE_PATH.
		assertEquals("http://localhost:18089/images/stomach.png",
				full.getIntent().getStringExtra(AasanaImageActivity.IMAGE_PATH));
		Host.waitForImage((ImageView) full.findViewById(R.id.aasan_imageview));
		assertEquals("the detail and image screens share the app's image queue", threads, Host.imageThreads());
	}

	@Test
	public void errorsShowTheirMessageAndOkClosesTheScreen() throws Exception {
		// With no server yet, loading fails with msg_internet, and OK closes the screen.
		Activity detail = Host.openDetail("standing", "Tadasana");
		assertEquals(detail.getString(R.string.msg_internet), Host.answerDialog());
		assertTrue(detail.isFinishing());

		Host.serveContent("stubs/content");
		// The server runs but has no document for this identifier, which gives msg_no_coupons.
		detail = Host.openDetail("standing", "Unknown");
		assertEquals(detail.getString(R.string.msg_no_coupons), Host.answerDialog());
		assertTrue(detail.isFinishing());
	}
}
