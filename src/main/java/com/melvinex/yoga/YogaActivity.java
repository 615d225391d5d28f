/*
 * Builds the main screen and treats the menu frame's visibility as the menu's open state. onCreate
 * readies the action bar and the interstitial ad. On a fresh start it then replays the menu's kept
 * option, which leads to switchContent. switchContent and the home button are the only code here
 * that change the menu's visibility, and onDestroy releases the ad state that onCreate set up.
 */
package com.melvinex.yoga;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.melvinex.yoga.fragments.LeftToRightSlideFragment;
import com.melvinex.yoga.io.AdManager;

/**
 * Main screen: the sliding menu ({@link LeftToRightSlideFragment}) over a content area. The action
 * bar's home button opens and closes the menu.
 */
public class YogaActivity extends SherlockFragmentActivity {

	/**
	 * Set in onCreate before anything reads it; switchContent and onOptionsItemSelected assume it
	 * is non-null.
	 */
	private View mMenuView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yoga_layout);
		mMenuView = findViewById(R.id.menu_frame);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		AdManager.initInterstitialAd(this);
		// A restored activity gets its content back from the fragment manager. Otherwise the menu
		// shows the option it has kept, through its own mapping of options to screens.
		if (savedInstanceState == null) {
			LeftToRightSlideFragment menu = (LeftToRightSlideFragment) getSupportFragmentManager()
					.findFragmentById(R.id.menu_fragment);
			int position = menu.getSavedPosition();
			// Null views, with the position passed as both position and id, replay a tap on the
			// kept row; for example, position 5 opens the Pranayams list.
			menu.onItemClick(null, null, position, position);
		}
	}

	/**
	 * Shows the fragment as the content and closes the menu.
	 */
	public void switchContent(Fragment fragment) {
		getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
		// Hides the menu at once, without waiting for the fragment commit, which runs later on the
		// main looper.
		mMenuView.setVisibility(View.GONE);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			mMenuView.setVisibility(mMenuView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AdManager.cleanUp();
	}
}
