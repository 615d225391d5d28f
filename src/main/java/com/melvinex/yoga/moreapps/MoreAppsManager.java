/*
 * Fetches the app list and parses it off the UI thread, reporting to the caller's Handler.
 * downloadMoreApps starts an HttpTask for the URL in the more_apps_url string. Its listener starts
 * a ParserTask on the response stream, which stores the parsed list in mApps for getData. A parse
 * failure sends PARSING_ERROR_MSG with the exception message as obj, and a clean parse sends
 * DOWNLOAD_PARSE_SUCCESS_MSG. Both tasks are held only weakly, and shutdown cancels whichever is
 * still reachable.
 */
package com.melvinex.yoga.moreapps;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.melvinex.yoga.R;
import com.melvinex.yoga.io.HttpTask;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParserException;

public class MoreAppsManager {

	private WeakReference<HttpTask> mHttpTask;
	private WeakReference<ParserTask> mParserTask;

	private ArrayList<App> mApps;
	/**
	 * Message codes the activity's Handler switches on beside HttpTask's codes, so all of them
	 * must stay distinct.
	 */
	public static final int PARSING_ERROR_MSG = 112;
	public static final int DOWNLOAD_PARSE_SUCCESS_MSG = 113;

	private Context mContext;
	private Handler mHandler;

	public MoreAppsManager(Context context, Handler handler) {
		mContext = context;
		mHandler = handler;
	}

	public void downloadMoreApps() {
		HttpTask.HttpRequest httpRequest = new HttpTask.HttpRequest();
		httpRequest.requestType = HttpTask.HttpRequest.GET_METHOD;
		httpRequest.url = mContext.getString(R.string.more_apps_url);
		HttpTask httpTask = new HttpTask(getDownloadListener(), mHandler);
		mHttpTask = new WeakReference<HttpTask>(httpTask);
		httpTask.execute(httpRequest);
	}

	private HttpTask.DownloadListener getDownloadListener() {
		HttpTask.DownloadListener listener = new HttpTask.DownloadListener() {
			@Override
			public void onDownload(HttpTask.HttpResponse response) {
				Log.d("data",""+ response);
				// A null response or stream starts no parse, and this class sends no message for
				// it.
				if (response != null && response.inputStream != null) {
					mParserTask = new WeakReference<ParserTask>(new ParserTask());
					mParserTask.get().execute(response.inputStream);
				}
			}

		};
		return listener;
	}

	public ArrayList<App> getData() {
		return mApps;
	}
	
	/**
	 * cancel(true) may interrupt the worker thread; for a cancelled ParserTask, AsyncTask calls
	 * onCancelled instead of onPostExecute, so no success message follows.
	 */
	public void shutdown() {
		if (mHttpTask != null && mHttpTask.get() != null) {
			mHttpTask.get().cancel(true);
		}
		
		if (mParserTask != null && mParserTask.get() != null) {
			mParserTask.get().cancel(true);
		}
	}
	
	/**
	 * Runs on the parser's worker thread; the Handler delivers the message on the thread it
	 * belongs to.
	 */
	private void handleErrors(Exception e) {
		Message message = new Message();
		message.what = PARSING_ERROR_MSG;
		message.obj = e.getMessage();
		mHandler.sendMessage(message);
	}

	class ParserTask extends AsyncTask<InputStream, Void, String> {

		@Override
		protected String doInBackground(InputStream... params) {
			// Null means success; an exception message marks a failure, so onPostExecute skips the
			// success message.
			String result = null;
			MoreAppsParser appsParser = new MoreAppsParser();
			try {
				mApps = appsParser.getApps(params[0]);
			} catch (XmlPullParserException e) {
				e.printStackTrace();
				handleErrors(e);
				result = e.getMessage();
			} catch (IOException e) {
				e.printStackTrace();
				handleErrors(e);
				result = e.getMessage();
			} finally {
				// Closing the response stream releases its connection.
				try {
					params[0].close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result == null && !isCancelled()) {
				mHandler.sendEmptyMessage(DOWNLOAD_PARSE_SUCCESS_MSG);
			}
		}
	}

}
