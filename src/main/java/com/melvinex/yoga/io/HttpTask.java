/*
 * Performs the request on a background thread with DefaultHttpClient, always as a GET on
 * request.url; requestType is not read here. The response content stream is passed on open, so the
 * listener owns closing it, and the HTTP status is neither examined nor stored. Each caught
 * exception leaves the result null, so the listener is skipped and only the handler hears of the
 * failure.
 */
package com.melvinex.yoga.io;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.UnknownHostException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Runs one GET on a background thread and hands the response stream to a listener on the main
 * thread. Failures go to the handler as INTERNET_ERROR_MSG.
 */
public class HttpTask extends AsyncTask<HttpTask.HttpRequest, Void, HttpTask.HttpResponse> {
	/**
	 * Distinct from the manager codes 112 and 113, so one handler can tell network failures from
	 * parse results.
	 */
	public static final int INTERNET_ERROR_MSG = 111;
	
	/**
	 * Called with the response once the download has finished.
	 */
	public interface DownloadListener {
		void onDownload(HttpResponse response);
	}

	private DownloadListener mDownloadListener;
	private Handler mHandler;

	/**
	 * @param downloadListener
	 *            : DownloadListener to be implemented from where we are
	 *            calling.
	 * @param handler
	 *            : receives error messages.
	 */
	public HttpTask(DownloadListener downloadListener, Handler handler) {
		mDownloadListener = downloadListener;
		mHandler = handler;
	}

	@Override
	protected HttpResponse doInBackground(HttpRequest... params) {
		HttpResponse response = null;
		try {
			// Only the first request is used; any further ones are ignored.
			HttpRequest request = params[0];
			DefaultHttpClient httpClient = new DefaultHttpClient();
			URI url = new URI(request.url);
			HttpGet httpget = new HttpGet(url);
			org.apache.http.HttpResponse res = httpClient.execute(httpget);
			response = new HttpResponse();
			response.tag = request.tag;
			response.inputStream = res.getEntity().getContent();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			handleErrors(e);
		} catch (UnknownHostException e) {
			e.printStackTrace();
			handleErrors(e);
		} catch (ConnectException e) {
			e.printStackTrace();
			handleErrors(e);
		} catch (IOException e) {
			e.printStackTrace();
			handleErrors(e);
		} catch (URISyntaxException e) {
			e.printStackTrace();
			handleErrors(e);
		}
		
		return response;
	}
	
	@Override
	protected void onPostExecute(HttpResponse result) {
		super.onPostExecute(result);
		if(result != null && !isCancelled()) {
			mDownloadListener.onDownload(result);
		}
	}
	
	/**
	 * Runs on the background thread; the Handler delivers the message on its own thread, and obj
	 * holds the exception message, which may be null.
	 */
	private void handleErrors(Exception e) {
		Message message = new Message();
		message.what = INTERNET_ERROR_MSG;
		message.obj = e.getMessage();
		mHandler.sendMessage(message);
	}
	
	public static class HttpRequest {
		public static final int GET_METHOD = 1;
		public static final int POST_METHOD = 2;
		public int requestType;
		public String url;
		public String tag;
	}
	
	public static class HttpResponse {
		public InputStream inputStream;
		public int status;
		public String tag;
	}
}
