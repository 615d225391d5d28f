/*
 * Covers the launcher's splash screen. The content and the Continue item are held back until
 * loaded, Continue opens the main screen, and five logo taps turn ads off where four do not.
 */
package com.melvinex.yoga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.melvinex.yoga.io.AdManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	@Before
	public void resetAds() {
		// AdManager's state is static, so each test starts after cleanUp.
		AdManager.cleanUp();
	}

	private static void waitForContent(Activity splash) throws InterruptedException {
		Host.idleUntil("the splash content", () -> splash.findViewById(R.id.splash_scrollview).getVisibility() == View.VISIBLE);
	}

	@Test
	public void launcherShowsSplashThenContinueOpensMainScreen() throws Exception {
		Activity splash = Host.launch();
		assertTrue(splash instanceof SplashActivity);
		// Before the content shows, the scroll view is invisible and Continue is disabled.
		assertEquals(View.INVISIBLE, splash.findViewById(R.id.splash_scrollview).getVisibility());
		assertFalse(Host.withText(splash, "Continue>>").isEnabled());

		waitForContent(splash);
		ViewGroup banner = (ViewGroup) splash.findViewById(R.id.adview_layout);
		assertEquals(1, banner.getChildCount());
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertTrue(Host.withText(splash, "Continue>>").isEnabled());

		Host.withText(splash, "Continue>>").performClick();
		assertTrue(Host.next(splash) instanceof YogaActivity);
		// Continue also finishes the splash screen.
		assertTrue(splash.isFinishing());
	}

	private static Activity tapLogo(int taps) throws Exception {
		Activity splash = Host.launch();
		// The logo is found as the first child of the scroll view's parent, so this depends on the
		// order of the layout.
		View logo = ((ViewGroup) splash.findViewById(R.id.splash_scrollview).getParent()).getChildAt(0);
		// All the taps happen before the content shows.
		for (int i = 0; i < taps; i++) {
			logo.performClick();
		}
		waitForContent(splash);
		return splash;
	}

	@Test
	public void fiveTapsHideTheBannerAndLoadNoInterstitial() throws Exception {
		Activity splash = tapLogo(5);
		assertTrue(AdManager.sNoAds);
		assertEquals(View.GONE, splash.findViewById(R.id.adview_layout).getVisibility());

		// Once ads are off, initializing and displaying the interstitial log nothing, even when
		// called directly.
		AdManager.initInterstitialAd(splash);
		AdManager.displayInterstitialAd();
		assertTrue(Host.interstitialsShown().isEmpty());
	}

	@Test
	public void fourTapsKeepTheAds() throws Exception {
		Activity splash = tapLogo(4);
		assertFalse(AdManager.sNoAds);
		assertEquals(View.VISIBLE, splash.findViewById(R.id.adview_layout).getVisibility());
	}
}
