package com.melvinex.yoga;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * What the device does for the app under Robolectric: starting activities, running the main
 * looper while the app's background threads work, and reading the screen.
 */
final class Host {

	private Host() {
	}

	/**
	 * Runs the main looper, a frame at a time so that views are laid out, until the condition
	 * holds; fails after ten seconds of real time, which the app's background threads use.
	 */
	static void idleUntil(String what, BooleanSupplier condition) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > deadline) {
				throw new AssertionError("timed out waiting for " + what);
			}
			Thread.sleep(20);
		}
	}

	/** Starts the activity that the intent names, through its whole start-up. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T start(Intent intent) throws ClassNotFoundException {
		Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Starts the manifest's launcher activity, as the device's launcher does. */
	static <T extends Activity> T launch() throws ClassNotFoundException {
		String app = RuntimeEnvironment.getApplication().getPackageName();
		return start(RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(app));
	}

	/** Starts the activity that the given one asked for last. */
	static <T extends Activity> T next(Activity from) throws ClassNotFoundException {
		return start(shadowOf(from).getNextStartedActivity());
	}

	/** The first view in the tree, depth first, that matches. */
	static View find(View view, Predicate<View> match) {
		if (match.test(view)) {
			return view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = find(group.getChildAt(i), match);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The view that shows this text, such as an action bar item. */
	static View withText(Activity activity, String text) {
		return find(activity.getWindow().getDecorView(),
				v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
	}

	/** What the interstitial stand-in has logged for each show(). */
	static List<ShadowLog.LogItem> interstitialsShown() {
		return ShadowLog.getLogsForTag("InterstitialAd");
	}

	/** Draws the activity's window into a PNG file. */
	static File savePng(Activity activity, String name) throws Exception {
		View decor = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File file = new File("target", name).getAbsoluteFile();
		try (OutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}
}
