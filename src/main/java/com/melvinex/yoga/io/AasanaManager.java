/*
 * Keeps one shared instance that fetches asan lists per pose type and caches each parsed list in a
 * map keyed by the pose type as passed in. downloadAasanas either answers a cached type at once or
 * chains an HttpTask into a ParserTask, whose result is stored and then announced with
 * DOWNLOAD_PARSE_SUCCESS_MSG, so callers read it afterwards through getAasanaList. Parse failures
 * arrive as PARSING_ERROR_MSG and network failures as HttpTask's INTERNET_ERROR_MSG on the same
 * handler.
 */
package com.melvinex.yoga.io;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.melvinex.yoga.R;
import com.melvinex.yoga.dto.Aasan;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParserException;

public class AasanaManager extends BaseManager {
	/**
	 * These values match AasanDetailManager's codes, so a handler shared by both cannot tell the
	 * two sources apart by what alone.
	 */
	public static final int DOWNLOAD_PARSE_SUCCESS_MSG = 113;
	public static final int PARSING_ERROR_MSG = 112;
	
	private static AasanaManager sAasanaManager;
	private HashMap<String, ArrayList<Aasan>> mHashMap = null;

	public static AasanaManager getInstance() {
		// After clear() drops the reference, the next call builds a new instance with an empty
		// cache.
		if(sAasanaManager == null) {
			sAasanaManager = new AasanaManager();
		}
		return sAasanaManager;
	}
	
	private AasanaManager() {
		mHashMap = new HashMap<String, ArrayList<Aasan>>();
	}

	public void downloadAasanas(Context context, final Handler handler,
			String poseType) {
		// A cache hit posts success before returning and starts no task; a failed parse stores
		// nothing, so the same type is fetched again on the next call.
		if(mHashMap.containsKey(poseType)) {
			handler.sendEmptyMessage(DOWNLOAD_PARSE_SUCCESS_MSG);
		}
		else {
			HttpTask.HttpRequest request = new HttpTask.HttpRequest();
			request.requestType = HttpTask.HttpRequest.GET_METHOD;
			// The pose type is lower-cased for the URL, the same in every locale. For example,
			// "Standing" becomes "standing" followed by ".xml".
			request.url = context.getString(R.string.aasana_list_url,poseType.toLowerCase(Locale.ROOT))+".xml";
			// The tag carries the pose type through HttpResponse into ParserTask, where it becomes
			// the map key in its original case, for example "Standing" rather than "standing".
			request.tag = poseType;
			HttpTask httpTask = new HttpTask(getDownloadListener(handler), handler);
			httpTask.execute(request);
			mAsyncTasks.add(new WeakReference<AsyncTask<?, ?, ?>>(httpTask));
		}
	}

	private HttpTask.DownloadListener getDownloadListener(final Handler handler) {
		HttpTask.DownloadListener downloadListener = new HttpTask.DownloadListener() {
			@Override
			public void onDownload(HttpTask.HttpResponse result) {
				Log.d("data", result+"");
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

	class ParserTask extends AsyncTask<InputStream, Void, ArrayList<Aasan>> {
		private Handler mHandler;
		private String mPose;

		public ParserTask(Handler handler, String pose) {
			mHandler = handler;
			mPose = pose;
		}

		@Override
		protected ArrayList<Aasan> doInBackground(InputStream... params) {
			AasanasParser parser = new AasanasParser();
			ArrayList<Aasan> aasanList = null;
			try {
				aasanList = parser.getAasanasList(params[0]);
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
			return aasanList;
		}

		@Override
		protected void onPostExecute(ArrayList<Aasan> aasanList) {
			super.onPostExecute(aasanList);
			if (aasanList != null && !isCancelled()) {
				// Runs on the main thread; a later result for the same key replaces the earlier
				// list.
				mHashMap.put(mPose, aasanList);
				mHandler.sendEmptyMessage(DOWNLOAD_PARSE_SUCCESS_MSG);
			}
		}
	}
	
	public ArrayList<Aasan> getAasanaList(String pose) {
		if(mHashMap.containsKey(pose)) {
			return mHashMap.get(pose);
		}
		return null;
	}

	public void shutdown() {
		clear();
	}
	
	
	private void handleErrors(Handler handler, Exception e) {
		Message message = new Message();
		message.what = PARSING_ERROR_MSG;
		message.obj = e.getMessage();
		handler.sendMessage(message);
	}

	@Override
	public void clear() {
		super.clear();
		sAasanaManager = null;
	}
}
