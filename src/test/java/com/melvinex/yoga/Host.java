/*
 * Static helpers shared by the test classes. start turns an intent into a fully started activity,
 * and launch and next build that intent; openDetail builds its intent and starts the detail screen
 * through Robolectric. idleUntil is the one wait, used by menu, answerDialog and waitForImage.
 * find walks the view tree for withText. serveContent owns the single content server, which stays
 * in a static field across tests until serveContent(null) stops it.
 */
package com.melvinex.yoga;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import com.android.volley.NetworkDispatcher;
import com.melvinex.yoga.dto.Aasan;
import com.melvinex.yoga.fragments.AasanaDetailActivity;
import com.melvinex.yoga.fragments.LeftToRightSlideFragment;
import com.sun.net.httpserver.HttpServer;

import contentserver.ContentServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * What the device does for the app under Robolectric: starting activities, running the main
 * looper while the app's background threads work, and reading the screen.
 */
final class Host {

	/**
	 * No instances; every member is static.
	 */
	private Host() {
	}

	/**
	 * Runs the main looper, a frame at a time so that views are laid out, until the condition
	 * holds; fails after ten seconds of real time, which the app's background threads use.
	 */
	static void idleUntil(String what, BooleanSupplier condition) throws InterruptedException {
		// A wall-clock deadline 10000 ms after the call.
		long deadline = System.currentTimeMillis() + 10000;
		while (true) {
			// Advances the looper's clock by 20 ms, running the tasks and frames that fall due.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (condition.getAsBoolean()) {
				return;
			}
			// The condition is checked before the deadline, so a step that makes it true just
			// after ten seconds still returns.
			if (System.currentTimeMillis() > deadline) {
				throw new AssertionError("timed out waiting for " + what);
			}
			// Gives real time to background threads; each round advances the looper 20 ms and
			// sleeps about 20 ms, so ten seconds is at most about 500 rounds.
			Thread.sleep(20);
		}
	}

	/** Starts the activity that the intent names, through its whole start-up. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T start(Intent intent) throws ClassNotFoundException {
		// The intent must name a component; the unchecked cast trusts that the named class is an
		// Activity of type T.
		Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Starts the manifest's launcher activity, as the device's launcher does. */
	static <T extends Activity> T launch() throws ClassNotFoundException {
		String app = RuntimeEnvironment.getApplication().getPackageName();
		// The same intent a device launcher uses: the package's MAIN/LAUNCHER activity.
		return start(RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(app));
	}

	/** Starts the activity that the given one asked for last. */
	static <T extends Activity> T next(Activity from) throws ClassNotFoundException {
		// getNextStartedActivity removes the intent it returns, so each call takes the next intent
		// the activity started.
		return start(shadowOf(from).getNextStartedActivity());
	}

	/** Opens the detail screen of a pose, as a tap in its list does. */
	static AasanaDetailActivity openDetail(String poseType, String identifier) {
		// Only the pose type and the identifier are set.
		Aasan aasan = new Aasan();
		aasan.poseType = poseType;
		aasan.identifier = identifier;
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AasanaDetailActivity.class)
				.putExtra(AasanaDetailActivity.SELECTED_AASAN, aasan);
		return Robolectric.buildActivity(AasanaDetailActivity.class, intent).setup().get();
	}

	/** Opens the menu with the home button, if closed, and returns its list once laid out. */
	static ListView menu(YogaActivity main) throws InterruptedException {
		// Clicking home toggles the menu, so it is clicked only when the menu is not yet showing;
		// a second click would close it.
		if (main.findViewById(R.id.menu_frame).getVisibility() != View.VISIBLE) {
			shadowOf(main).clickMenuItem(android.R.id.home);
		}
		assertEquals(View.VISIBLE, main.findViewById(R.id.menu_frame).getVisibility());
		ListView list = (ListView) main.findViewById(R.id.rl_sliding_listview);
		// Until every row exists, getChildAt(position) can return null, so the wait is for the
		// full OPTIONS count.
		idleUntil("the menu rows", () -> list.getChildCount() == LeftToRightSlideFragment.OPTIONS.length);
		return list;
	}

	/** Chooses the option at this position from the menu. */
	static void choose(YogaActivity main, int position) throws InterruptedException {
		ListView list = menu(main);
		// The position doubles as the row id, as in YogaActivity's replay of the kept option.
		list.performItemClick(list.getChildAt(position), position, position);
	}

	/** The first view in the tree, depth first, that matches. */
	static View find(View view, Predicate<View> match) {
		// Pre-order: a group that matches is returned before its children are looked at, and null
		// means nothing matched.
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
		// contentEquals compares the characters, so styled text with the same characters also
		// matches.
		return find(activity.getWindow().getDecorView(),
				v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
	}

	private static HttpServer sContentServer;

	/**
	 * Serves the folder, or nothing when it is null, at the port that the app's URL strings name.
	 */
	static void serveContent(String folder) throws IOException {
		// Stopping with no delay frees the port before a new server binds it.
		if (sContentServer != null) {
			sContentServer.stop(0);
			sContentServer = null;
		}
		if (folder != null) {
			int port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.more_apps_url)).getPort();
			sContentServer = ContentServer.start(port, new File(folder));
		}
	}

	/** Waits for the app's latest message dialog, presses its OK and returns its message. */
	static String answerDialog() throws InterruptedException {
		// ProgressDialog is an AlertDialog, so without this check a progress dialog that is still
		// latest would be taken for the message.
		idleUntil("a message dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs what the OK click posted, such as finishing the screen, before the caller checks.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(dialog).getMessage().toString();
	}

	/** Waits until the image view shows a bitmap. */
	static void waitForImage(ImageView image) throws InterruptedException {
		// Any other drawable, such as a placeholder, does not count until a BitmapDrawable holding
		// a bitmap is set.
		idleUntil("an image", () -> image.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) image.getDrawable()).getBitmap() != null);
	}

	/** The running Volley network threads, four for each request queue that the app has built. */
	static long imageThreads() {
		// Comparing this count before and after a screen opens tells whether a new request queue
		// was built.
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
	}

	/** What the interstitial stand-in has logged for each show(). */
	static List<ShadowLog.LogItem> interstitialsShown() {
		return ShadowLog.getLogsForTag("InterstitialAd");
	}

	/** Draws the activity's window into a PNG file. */
	static File savePng(Activity activity, String name) throws Exception {
		View decor = activity.getWindow().getDecorView();
		// createBitmap rejects a zero width or height, so the window must already have been laid
		// out.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		// Resolved against the working directory; the target folder must already exist.
		File file = new File("target", name).getAbsoluteFile();
		try (OutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}
}
