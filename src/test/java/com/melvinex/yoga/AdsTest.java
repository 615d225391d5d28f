package com.melvinex.yoga;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.melvinex.yoga.dto.Aasan;
import com.melvinex.yoga.fragments.AasanaDetailActivity;
import com.melvinex.yoga.io.AdManager;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

	private static void openDetail() {
		Aasan aasan = new Aasan();
		aasan.poseType = "standing";
		aasan.identifier = "tadasana";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AasanaDetailActivity.class)
				.putExtra(AasanaDetailActivity.SELECTED_AASAN, aasan);
		Robolectric.buildActivity(AasanaDetailActivity.class, intent).setup();
	}

	@Before
	public void resetAds() {
		AdManager.cleanUp();
	}

	@Test
	public void interstitialShowsOncePerLoadFromMainScreenStartToItsEnd() {
		openDetail();
		assertEquals("nothing set up before the main screen", 0, Host.interstitialsShown().size());

		ActivityController<YogaActivity> main = Robolectric.buildActivity(YogaActivity.class).setup();
		openDetail();
		openDetail();
		assertEquals(1, Host.interstitialsShown().size());

		ShadowLooper.idleMainLooper(91, TimeUnit.SECONDS);
		openDetail();
		assertEquals("reloaded by the 90 s counter", 2, Host.interstitialsShown().size());

		main.destroy();
		openDetail();
		assertEquals(2, Host.interstitialsShown().size());
	}
}
