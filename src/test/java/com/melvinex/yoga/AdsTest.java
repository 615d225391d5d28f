/*
 * Counts interstitial shows through the log that Host.interstitialsShown reads, while detail
 * screens open before, during and after the main screen's life.
 */
package com.melvinex.yoga;

import static org.junit.Assert.assertEquals;

import com.melvinex.yoga.io.AdManager;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

	@Before
	public void resetAds() {
		// AdManager's state is static and outlives a test, so it is reset first.
		AdManager.cleanUp();
	}

	@Test
	public void interstitialShowsOncePerLoadFromMainScreenStartToItsEnd() {
		Host.openDetail("standing", "tadasana");
		assertEquals("nothing set up before the main screen", 0, Host.interstitialsShown().size());

		ActivityController<YogaActivity> main = Robolectric.buildActivity(YogaActivity.class).setup();
		Host.openDetail("standing", "tadasana");
		// The second detail screen adds no show: there is one show per loaded ad.
		Host.openDetail("standing", "tadasana");
		assertEquals(1, Host.interstitialsShown().size());

		// 91 s of looper time passes the 90 s counter, after which an ad is loaded again.
		ShadowLooper.idleMainLooper(91, TimeUnit.SECONDS);
		Host.openDetail("standing", "tadasana");
		assertEquals("reloaded by the 90 s counter", 2, Host.interstitialsShown().size());

		main.destroy();
		// After destroy, AdManager.cleanUp has run, so nothing more is shown.
		Host.openDetail("standing", "tadasana");
		assertEquals(2, Host.interstitialsShown().size());
	}
}
