/*
 * Writes splash.png and main.png into the target folder and prints their absolute paths. Each step
 * waits through Host.idleUntil, so a screen that is not ready within ten seconds ends the run with
 * an AssertionError.
 */
package com.melvinex.yoga;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start under Robolectric, its host here: brings up the content server stand-in on
 * stubs/content, launches the manifest's launcher activity, lets the splash's delay pass and saves
 * the screen, taps Continue and saves the main screen.
 * Not a test; run it with {@code mvn -q test -Dtest=AppStart}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		Host.serveContent("stubs/content");
		Activity splash = Host.launch();
		// Continue stays disabled until the splash content shows, so finding the item is not
		// enough.
		Host.idleUntil("the Continue item", () -> Host.withText(splash, "Continue>>") != null
				&& Host.withText(splash, "Continue>>").isEnabled());
		System.out.println("Splash screen: " + Host.savePng(splash, "splash.png"));
		Host.withText(splash, "Continue>>").performClick();
		Activity main = Host.next(splash);
		// A zero width means no layout pass has run yet, and savePng cannot make a bitmap of zero
		// size.
		Host.idleUntil("the main screen", () -> main.getWindow().getDecorView().getWidth() > 0);
		System.out.println("Main screen: " + Host.savePng(main, "main.png"));
	}
}
