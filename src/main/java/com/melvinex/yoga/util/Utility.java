/*
 * Static helpers shared by the app's screens for dialogs, stream reading, connectivity, the soft
 * keyboard and display metrics. One progress dialog and one Volley request queue are kept in
 * static fields and reused across activities. The progress helpers build a new dialog only when
 * none is showing, and hideProgressDialog dismisses whichever one is current. The message, alert
 * and two-button helpers all build non-cancelable AlertDialogs, so only their buttons close them.
 */
package com.melvinex.yoga.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.melvinex.yoga.R;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;

public class Utility {
	
	/**
	 * Holds the last progress dialog built, along with the Context it was built on. It is not
	 * cleared on dismiss, so later calls test isShowing instead of null.
	 */
	private static ProgressDialog sProgressDialog;
	
	private static RequestQueue sRequestQueue;
	
	private static final String TAG = Utility.class.getSimpleName();
	
	/**
	 * Gives a cancel listener that finishes the activity, so backing out of a progress dialog also
	 * closes the screen.
	 */
	public static DialogInterface.OnCancelListener finishActivityOnCancelDialog(
			final Activity activity) {
		DialogInterface.OnCancelListener listener = new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				activity.finish();
			}
		};
		return listener;
	}

	/**
	 * The app's one Volley request queue, built on the application context at the first call, so
	 * its dispatcher threads are started once and shared by every screen.
	 */
	public static RequestQueue getRequestQueue(Context context) {
		if (sRequestQueue == null) {
			sRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
		}
		return sRequestQueue;
	}

	/**
	 * Reads name as a path under the app's assets folder. The stream is closed by
	 * try-with-resources, and any failure, such as a missing file, returns null.
	 */
	public static BitmapDrawable getBitmapFromResource(Activity activity,String name){
		BitmapDrawable bitmapDrawable;
		try (InputStream stream = activity.getAssets().open(name)) {
			 bitmapDrawable = new BitmapDrawable(BitmapFactory.decodeStream(stream));
		} catch (Exception e) {
			e.printStackTrace();
			bitmapDrawable = null;
		}
		return bitmapDrawable;
	}
	
	public static void displayProgressDialog(Context context,
			DialogInterface.OnCancelListener cancelListener) {

		// When a dialog is already showing, nothing changes: the earlier dialog and its cancel
		// listener stay, and the new listener is ignored.
		if (sProgressDialog == null || !sProgressDialog.isShowing()) {
			sProgressDialog = new ProgressDialog(context);
			sProgressDialog.setMessage(context.getString(R.string.msg_loading));
			sProgressDialog.setIcon(R.drawable.ic_launcher);
			// Outside touches don't cancel the dialog, but the back key still does, which fires
			// cancelListener.
			sProgressDialog.setCanceledOnTouchOutside(false);
			sProgressDialog.setOnCancelListener(cancelListener);
			try {
				sProgressDialog.show();
			} catch (WindowManager.BadTokenException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Builds the same dialog with a listener that finishes the given activity on cancel; the outer
	 * check skips building that listener while a dialog is showing.
	 */
	public static void displayProgressDialog(final FragmentActivity context) {

		if (sProgressDialog == null || !sProgressDialog.isShowing()) {
			DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface arg0) {
					context.finish();
				}
			};
			displayProgressDialog(context, cancelListener);
		}
	}
	
	/**
	 * Does nothing when no dialog is showing, and swallows any error from dismiss, for example
	 * when the dialog's window is already gone.
	 */
	public static void hideProgressDialog() {
		if (sProgressDialog != null && sProgressDialog.isShowing()) {
			try {
				sProgressDialog.dismiss();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * The OK button runs clickListener and then closes the dialog; with setCancelable(false), the
	 * back key leaves it open.
	 */
	public static void displayMsgDialog(Context context, String title,
			String msg, DialogInterface.OnClickListener clickListener) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
		alertDialog.setMessage(msg);
		alertDialog.setIcon(R.drawable.ic_launcher);
		alertDialog.setTitle(title);
		alertDialog.setCancelable(false);
		alertDialog.setPositiveButton(android.R.string.ok, clickListener);
		alertDialog.create().show();
	}
	
	
	/**
	 * Reads until end of stream in 4 KB chunks, then decodes all the bytes at once using the default
	 * charset. Returns null on a read error and leaves the stream open.
	 */
	public static String getStringFrom(InputStream inputStream) {
		try {
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			byte [] b = new byte[1024 * 4];
			while (true) {
					int n = inputStream.read(b);
					if (n == -1) {
						break;
					}
					buffer.write(b, 0, n);
			}
			return buffer.toString();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Null input returns an empty string. Otherwise it decodes as UTF-8 in 1024-char chunks and
	 * closes the stream in the finally block even when a read throws; that IOException then
	 * reaches the caller.
	 */
	public static String convertStreamToString(InputStream is) throws IOException {
	        if (is != null) {
	            Writer writer = new StringWriter();

	            char[] buffer = new char[1024];
	            try {
	                Reader reader = new BufferedReader(
	                        new InputStreamReader(is, "UTF-8"));
	                int n;
	                while ((n = reader.read(buffer)) != -1) {
	                    writer.write(buffer, 0, n);
	                }
	            } finally {
	                is.close();
	            }
	            return writer.toString();
	        } else {
	            return "";
	        }
	    }
	
	/**
	 * Resolves the ids only when ctx is non-null, so a null ctx shows nothing.
	 */
	public static void displayAlert(Context ctx, int titleId, int msgId, int positiveBtnId, DialogInterface.OnClickListener positiveBtnListener) {
		if (ctx != null) {
			displayAlert(ctx, ctx.getString(titleId), ctx.getString(msgId), positiveBtnId, positiveBtnListener);
		}
	}

	/**
	 * Shows nothing if ctx, title or msg is null; a BadTokenException from a window that is gone
	 * is logged and dropped.
	 */
	public static void displayAlert(Context ctx, String title, String msg, int positiveBtnId, DialogInterface.OnClickListener positiveBtnListener) {
		if (ctx != null && title != null && msg != null) {
			try {
				new AlertDialog.Builder(ctx)
						.setTitle(title)
						.setMessage(msg)
						.setCancelable(false)
						.setPositiveButton(positiveBtnId, positiveBtnListener)
						.create()
						.show();
			} catch (WindowManager.BadTokenException e) {
				e.printStackTrace();
			}

		}
	}
	
	/**
	 * Same finishing action as finishActivityOnCancelDialog, but as a button click listener.
	 */
	public static DialogInterface.OnClickListener getAppFinishListener(final Activity activity){
		DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				activity.finish();
			}
		};
		return clickListener;
	}
	
	/**
	 * Resolves both string ids from ctx, then delegates to the String overload.
	 */
	public static void displayTwoButtonsDialog(Context ctx, int titleId, int msgId, int positiveBtnId, 
			DialogInterface.OnClickListener positiveBtnListener, int negativebtnId, DialogInterface.OnClickListener negativeBtnListener) {
		displayTwoButtonsDialog(ctx, ctx.getString(titleId), 
				ctx.getString(msgId), positiveBtnId, 
				positiveBtnListener, negativebtnId, 
				negativeBtnListener);
	}
	
	
	/**
	 * This will show alert with two buttons
	 * 
	 * @param ctx
	 * @param title
	 * @param msg
	 * @param positiveBtnId
	 * @param positiveBtnListener
	 * @param negativebtnId
	 * @param negativeBtnListener
	 */

	public static void displayTwoButtonsDialog(Context ctx, String title, String msg, int positiveBtnId, 
			DialogInterface.OnClickListener positiveBtnListener, int negativebtnId, DialogInterface.OnClickListener negativeBtnListener) {
		try {
			new AlertDialog.Builder(ctx)
					.setMessage(msg)
					.setTitle(title)
					.setPositiveButton(positiveBtnId, positiveBtnListener)
					.setNegativeButton(negativebtnId, negativeBtnListener)
					.setCancelable(false).create().show();
		} catch (WindowManager.BadTokenException e) {
			// ignore
		}
	}
	
	
	/**
	 * Returns false when the service is unavailable or there is no active network. Otherwise it
	 * reports whether that network is connected, which does not prove a server is reachable.
	 */
	public static boolean isOnline(Context context) {
		ConnectivityManager connMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connMgr != null) {
				NetworkInfo netInfo = connMgr.getActiveNetworkInfo();
				if (netInfo != null) {
					return netInfo.isConnected();
				}
		}
		return false;
	}
	
	/**
	 * getCurrentFocus is null when no view has focus; the resulting NullPointerException is
	 * caught, so the call then does nothing.
	 */
	public static void hideKeyboard(Activity context) {
		try {
			InputMethodManager keyBoardHandle = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			keyBoardHandle.hideSoftInputFromWindow(context.getCurrentFocus()
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (NullPointerException e) {
			// ignore
		}

	}
	
	public static void showKeyBoard(Context context, EditText editText) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// This call toggles, so if the keyboard is already showing it may be hidden instead.
		imm.toggleSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
		editText.requestFocus();
	}
	
	/**
	 * Returns the full metrics of the default display, so callers can read density as well as
	 * pixel sizes.
	 */
	public static DisplayMetrics getDeviceDensity(Activity activity){
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics;
	}
}
