/*
 * Checks the main screen's menu. The first start shows option 0. A choice replaces the content,
 * hides the menu and moves the highlight. The choice is kept in the preferences for the next start
 * and in saved state across recreation. Option 6 opens the more-apps screen and leaves the content
 * unchanged.
 */
package com.melvinex.yoga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.melvinex.yoga.fragments.AasanaImageActivity;
import com.melvinex.yoga.fragments.AasanaListFragment;
import com.melvinex.yoga.fragments.LeftToRightSlideFragment;
import com.melvinex.yoga.fragments.SuryanamaskarFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class YogaActivityTest {

	private static Fragment content(YogaActivity main) {
		return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	private static int rowColor(ListView list, int row) {
		// The row background must be a ColorDrawable; its color is compared as an ARGB int.
		return ((ColorDrawable) list.getChildAt(row).getBackground()).getColor();
	}

	private static void assertHighlighted(YogaActivity main, int selected) throws InterruptedException {
		ListView list = Host.menu(main);
		int orange = main.getResources().getColor(R.color.orange);
		for (int row = 0; row < list.getChildCount(); row++) {
			// Exactly one row is orange; every other row is opaque white, 0xFFFFFFFF.
			assertEquals("row " + row, row == selected ? orange : 0xFFFFFFFF, rowColor(list, row));
		}
	}

	@Test
	public void choosingAnOptionShowsItsScreenAndKeepsIt() throws Exception {
		ActivityController<YogaActivity> controller = Robolectric.buildActivity(YogaActivity.class).setup();
		YogaActivity main = controller.get();
		// With no kept option, position 0, the Sun Salutation screen, is shown.
		assertTrue(content(main) instanceof SuryanamaskarFragment);
		assertEquals("Sun Salutation", main.getTitle());
		// The replayed choice went through switchContent, which hid the menu.
		assertEquals(View.GONE, main.findViewById(R.id.menu_frame).getVisibility());
		assertHighlighted(main, 0);

		Host.choose(main, 5);
		Host.idleUntil("the Pranayams list", () -> content(main) instanceof AasanaListFragment);
		// The option's pose type reaches the list fragment as its POSE argument.
		assertEquals("pranayams", content(main).getArguments().getString(AasanaListFragment.POSE));
		assertEquals("Pranayams", main.getTitle());
		assertEquals(View.GONE, main.findViewById(R.id.menu_frame).getVisibility());
		// The list screen adds one banner to its adview_layout.
		assertEquals(1, ((android.view.ViewGroup) content(main).getView().findViewById(R.id.adview_layout)).getChildCount());
		assertHighlighted(main, 5);

		// The menu writes its choice to the preferences when the screen goes to the background.
		controller.pause().saveInstanceState(new Bundle()).stop().destroy();
		// A default of -1 tells a missing value apart from a kept 0.
		assertEquals(5, main.getSharedPreferences(LeftToRightSlideFragment.PREFERENCES_FILE, Context.MODE_PRIVATE)
				.getInt(LeftToRightSlideFragment.SELECTED_POSITION, -1));
		// A new activity, not a restored one, so onCreate replays position 5 read from the
		// preferences.
		YogaActivity next = Robolectric.buildActivity(YogaActivity.class).setup().get();
		Host.idleUntil("the kept option", () -> content(next) instanceof AasanaListFragment);
		assertEquals("Pranayams", next.getTitle());
		assertHighlighted(next, 5);
	}

	@Test
	public void keptOptionSurvivesRecreation() throws Exception {
		ActivityController<YogaActivity> controller = Robolectric.buildActivity(YogaActivity.class).setup();
		Host.choose(controller.get(), 2);
		// recreate passes saved state, so YogaActivity skips the replay and the fragment manager
		// brings back the list for option 2.
		controller.recreate();
		YogaActivity main = controller.get();
		Host.idleUntil("the restored list", () -> content(main) instanceof AasanaListFragment);
		assertEquals("sitting", content(main).getArguments().getString(AasanaListFragment.POSE));
		assertHighlighted(main, 2);
	}

	@Test
	public void sunSalutationImageOpensTheFullScreenImage() throws Exception {
		YogaActivity main = Robolectric.buildActivity(YogaActivity.class).setup().get();
		ImageView image = (ImageView) main.findViewById(R.id.suryanamaskar_imageview);
		// The image shows the same drawable that a click then sends to the full-screen screen as
		// IMAGE_ID.
		assertEquals(R.drawable.suryanamaskar, shadowOf(image.getDrawable()).getCreatedFromResId());
		image.performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(AasanaImageActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(R.drawable.suryanamaskar, intent.getIntExtra(AasanaImageActivity.IMAGE_ID, 0));
	}

	@Test
	public void moreAppsOpensItsScreenAndKeepsTheChoice() throws Exception {
		YogaActivity main = Robolectric.buildActivity(YogaActivity.class).setup().get();
		// Option 6 starts MoreAppsActivity instead of replacing the content fragment.
		Host.choose(main, 6);
		assertEquals("com.melvinex.yoga.moreapps.MoreAppsActivity",
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertTrue(content(main) instanceof SuryanamaskarFragment);
		// The highlight stays on row 0 after the more-apps option is chosen.
		assertHighlighted(main, 0);
	}
}
