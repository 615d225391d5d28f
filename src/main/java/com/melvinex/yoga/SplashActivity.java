/*
 * Shows a splash layout and, after a two-second wait on a background thread, reveals the scroll
 * view, loads a banner ad and enables a "Continue>>" action that opens YogaActivity and closes
 * this screen. The background thread only sleeps and then messages mHandler, which does the view
 * work on the main thread where the handler was created. The menu item starts disabled, so the
 * user cannot move on before that message is handled.
 */
package com.melvinex.yoga;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.melvinex.yoga.io.AdManager;

public class SplashActivity extends SherlockFragmentActivity{

	private int mShowAdCounter = 0;

	/**
	 * Any message triggers the reveal, because msg.what is never checked, including the 111 sent
	 * by the background thread.
	 */
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// If the user left during the two-second wait, no views or ads are touched.
			if (!isFinishing()) {
				findViewById(R.id.splash_scrollview).setVisibility(View.VISIBLE);
				AdManager.initAdd1(SplashActivity.this, (ViewGroup)findViewById(R.id.adview_layout));
				if (mMenuItem != null) {
					mMenuItem.setEnabled(true);
				}
			}
		}
	};
	
	private MenuItem mMenuItem;

	/**
	 * Counts the taps; after five taps ads are turned off.
	 */
	public void hideAds(View v) {
		// The count lives in this activity instance, so it starts again at 0 each time the splash
		// screen is created.
		mShowAdCounter++;
		if (mShowAdCounter >= 5) {
			AdManager.sNoAds = true;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_layout);
		Thread thread = new Thread(){

			@Override
			public void run() {
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				mHandler.sendEmptyMessage(111);
				super.run();
			}
			
		};
		thread.start();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		mMenuItem = menu.add("Continue>>");
		// The item is looked up again by id 0, the id the item added above with only a title
		// receives.
		mMenuItem = menu.findItem(0);
		mMenuItem.setEnabled(false);
		mMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		mMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				Intent intent = new Intent(SplashActivity.this, YogaActivity.class);
				startActivity(intent);
				finish();
				return true;
			}
		});
		return true;
	}
}
