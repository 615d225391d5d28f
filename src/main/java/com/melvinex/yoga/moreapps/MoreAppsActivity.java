/*
 * Shows a grid of other apps loaded from a remote XML list. onCreate shows the shared progress
 * dialog and starts the manager's download, and the manager reports back through mHandler. On
 * success the parsed list fills the grid, and tapping a cell opens the store page for that entry's
 * link. On a parse or internet error, a non-cancelable dialog appears whose OK finishes the
 * activity. onDestroy cancels any download or parse still running.
 */
package com.melvinex.yoga.moreapps;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.actionbarsherlock.app.SherlockActivity;
import com.melvinex.yoga.R;
import com.melvinex.yoga.io.HttpTask;
import com.melvinex.yoga.util.Utility;

import java.util.ArrayList;

public class MoreAppsActivity extends SherlockActivity {
	
	private MoreAppsManager mMoreAppsManager;
	private GridView mGridView;

	private ArrayList<App> mApps;
	private MoreAppsGridAdapter mMoreAppsGridAdapter;

	/**
	 * Created with the activity on the main thread, so the manager's messages, including those
	 * sent from its background parser, are handled here on the UI thread. Messages that arrive
	 * once the activity is finishing are dropped, so no dialog is shown over a closing window.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (!isFinishing()) {
				switch (msg.what) {
				case MoreAppsManager.DOWNLOAD_PARSE_SUCCESS_MSG:
					Utility.hideProgressDialog();
					// The list is read only after the success message, which is sent once the
					// parser has stored its result.
					mApps = mMoreAppsManager.getData();
					displayMoreApps();
					break;
					
				case MoreAppsManager.PARSING_ERROR_MSG:
					Utility.hideProgressDialog();
					Utility.displayMsgDialog(MoreAppsActivity.this,
							getString(R.string.msg_title),
							getString(R.string.msg_no_coupons),
							getDialogOkClickListener());
					break;
					
				case HttpTask.INTERNET_ERROR_MSG:
					Utility.hideProgressDialog();
					Utility.displayMsgDialog(MoreAppsActivity.this,
							getString(R.string.msg_title),
							getString(R.string.msg_internet),
							getDialogOkClickListener());
					break;

				default:
					break;
				}
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_apps_layout);
		mGridView = (GridView) findViewById(R.id.more_apps_gridview);
		// Cancelling the progress dialog, for example with the back key, finishes the activity,
		// and onDestroy then stops the tasks.
		Utility.displayProgressDialog(this, Utility.finishActivityOnCancelDialog(this));
		mMoreAppsManager = new MoreAppsManager(this, mHandler);
		mMoreAppsManager.downloadMoreApps();
		setTitle(R.string.more_apps);
	}
	
	private DialogInterface.OnClickListener getDialogOkClickListener() {
		DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		};
		return clickListener;
	}
	
	private void displayMoreApps() {
		mMoreAppsGridAdapter = new MoreAppsGridAdapter(this, R.layout.more_apps_raw, mApps);
		mGridView.setAdapter(mMoreAppsGridAdapter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse("market://details?id=" + mMoreAppsGridAdapter.getItem(position).mLink)));
				
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The null check matters because onDestroy can run before onCreate has built the manager.
		if (mMoreAppsManager != null) {
			mMoreAppsManager.shutdown();
		}
	}
}
