/*
 * Starts AasanaImageActivity through its whole start-up, with and without the IMAGE_ID extra.
 * Given a drawable id, it shows that drawable, adds one banner to adview_layout and stays open.
 * Given an empty intent, it is already finishing when start-up ends.
 */
package com.melvinex.yoga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melvinex.yoga.fragments.AasanaImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AasanaImageActivityTest {

	private static Activity open(Intent intent) {
		return Robolectric.buildActivity(AasanaImageActivity.class, intent).setup().get();
	}

	@Test
	public void showsTheDrawableItIsGivenWithABanner() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AasanaImageActivity.class)
				.putExtra(AasanaImageActivity.IMAGE_ID, R.drawable.suryanamaskar);
		Activity activity = open(intent);
		ImageView image = (ImageView) activity.findViewById(R.id.aasan_imageview);
		// The drawable may be set after start-up, so the main looper runs until it appears.
		Host.idleUntil("the image", () -> image.getDrawable() != null);
		// The shadow records the resource the drawable was made from, and that is compared with
		// the id sent in the intent.
		assertEquals(R.drawable.suryanamaskar, shadowOf(image.getDrawable()).getCreatedFromResId());
		assertEquals(1, ((ViewGroup) activity.findViewById(R.id.adview_layout)).getChildCount());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void closesAtOnceWithoutAnImage() {
		assertTrue(open(new Intent()).isFinishing());
	}
}
