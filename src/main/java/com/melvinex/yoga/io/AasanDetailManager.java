package com.melvinex.yoga.io;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.melvinex.yoga.R;
import com.melvinex.yoga.dto.AasanDetail;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Downloads and parses the detail XML of one asan. The last successful result is kept for
 * getDetail(). Success and failure are both reported as messages to the caller's Handler.
 */
public class AasanDetailManager extends BaseManager {
	public static final int DOWNLOAD_PARSE_SUCCESS_MSG = 113;
	public static final int PARSING_ERROR_MSG = 112;
	private AasanDetail mAasanDetail = null;

	public AasanDetailManager() {
	}

	public void downloadAasan(Context context, final Handler handler,
			String pose) {
		HttpTask.HttpRequest request = new HttpTask.HttpRequest();
		request.requestType = HttpTask.HttpRequest.GET_METHOD;
		// The pose is lower-cased, the same in every locale, and filled into the URL template, then
		// ".xml" is appended. For example, "Tree" fills the template with "tree" and ends in
		// ".xml".
		request.url = context.getString(R.string.aasan_detail_url, pose.toLowerCase(Locale.ROOT))+".xml";
		// The tag travels with the response back into ParserTask.
		request.tag = pose;
		HttpTask httpTask = new HttpTask(getDownloadListener(handler), handler);
		httpTask.execute(request);
		// Held through a WeakReference, so this list does not keep a finished task alive.
		mAsyncTasks.add(new WeakReference<AsyncTask<?, ?, ?>>(httpTask));
	}

	private HttpTask.DownloadListener getDownloadListener(final Handler handler) {
		HttpTask.DownloadListener downloadListener = new HttpTask.DownloadListener() {
			@Override
			public void onDownload(HttpTask.HttpResponse result) {
				Log.d("data", result + "");
				// A response without a stream is dropped here and no message reaches the handler.
				if (result != null && result.inputStream != null) {
					ParserTask parserTask = new ParserTask(handler, result.tag);
					parserTask.execute(result.inputStream);
					mAsyncTasks
							.add(new WeakReference<AsyncTask<?, ?, ?>>(
									parserTask));
				}
			}
		};
		return downloadListener;
	}

	class ParserTask extends AsyncTask<InputStream, Void, AasanDetail> {
		private Handler mHandler;
		private String mPose;

		public ParserTask(Handler handler, String pose) {
			mHandler = handler;
			mPose = pose;
		}

		@Override
		protected AasanDetail doInBackground(InputStream... params) {
			AasanaDetailParser parser = new AasanaDetailParser();
			AasanDetail aasanDetail = null;
			try {
				// On a parse error, handleErrors posts PARSING_ERROR_MSG from this background
				// thread. Null is then returned, so no success message follows.
				aasanDetail = parser.getAasanaDetails(params[0]);
			} catch (XmlPullParserException e) {
				e.printStackTrace();
				handleErrors(mHandler, e);
			} catch (IOException e) {
				e.printStackTrace();
				handleErrors(mHandler, e);
			} finally {
				// Closing the response stream releases its connection.
				try {
					params[0].close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return aasanDetail;
		}

		@Override
		protected void onPostExecute(AasanDetail aasanDetail) {
			super.onPostExecute(aasanDetail);
			// A cancelled or failed task leaves the previous detail in place and sends nothing.
			if (aasanDetail != null && !isCancelled()) {
				// Only one detail is held, so any later successful download overwrites it whatever
				// the pose.
				mAasanDetail = aasanDetail;
				mHandler.sendEmptyMessage(DOWNLOAD_PARSE_SUCCESS_MSG);
			}
		}
	}

	public AasanDetail getDetail() {
		return mAasanDetail;
	}

	public void shutdown() {
		clear();
	}
	
	private void handleErrors(Handler handler, Exception e) {
		Message message = new Message();
		message.what = PARSING_ERROR_MSG;
		// obj carries the exception message, which may be null.
		message.obj = e.getMessage();
		handler.sendMessage(message);
	}

	@Override
	public void clear() {
		super.clear();
		mAasanDetail = null;
	}
}
