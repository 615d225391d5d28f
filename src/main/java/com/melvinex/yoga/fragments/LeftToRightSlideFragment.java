/*
 * Shows the app's seven menu options in a list. A tap builds the content for that option and hands
 * it to YogaActivity.switchContent, except the last option, which opens MoreAppsActivity. Sun
 * Salutation gets a SuryanamaskarFragment; each pose category gets an AasanaListFragment whose
 * POSE argument names the category; and each content fragment gets the option title in
 * SELECTED_OPTION. The chosen position is kept in mSelected, highlighted through
 * LeftToRightAdapter, saved in the instance bundle and the preferences, and restored from the
 * bundle, or else from the preferences, when the fragment is created.
 */
package com.melvinex.yoga.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.melvinex.yoga.R;
import com.melvinex.yoga.YogaActivity;
import com.melvinex.yoga.adapters.LeftToRightAdapter;
import com.melvinex.yoga.moreapps.MoreAppsActivity;

/**
 * <h2>Sliding Menu</h2>
 * <p>Shows the list of options of the app and switches the content of {@link YogaActivity}
 * to the selected option. The selected position is kept in the preferences.</p>
 **/
public class LeftToRightSlideFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener{

	/**
	 * Order matters: onItemClick maps content by index, and More Apps must stay last because it is
	 * detected as OPTIONS.length - 1.
	 */
	public static final String[] OPTIONS = new String[]{"Sun Salutation", "Standing Poses", "Sitting Poses", 
		"Lying on Back Poses", "Lying on Stomach Poses", "Pranayams", "More Apps"};
	
	public static final String PREFERENCES_FILE = "yoga_sutra";
	public static final String SELECTED_POSITION = "selected_position";
	public static final String SELECTED_OPTION = "selected";

    private Button mRateButton;
	
	private ListView mListView;
	
	private LeftToRightAdapter mAdapter;

	private int mSelected = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A saved bundle wins over the preferences and is written back to them; with neither,
		// getSavedPosition gives 0, the first option.
		if (savedInstanceState != null) {
			mSelected = savedInstanceState.getInt(SELECTED_POSITION);
			saveSelectedPosition(mSelected);
		}else{
			mSelected = getSavedPosition();
		}
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.right_to_left_layout, null);
		initViews(view);
		return view;
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// mAdapter is null until onCreateView has run.
		if (mAdapter != null) {
			mAdapter.setHighlighted(mSelected);
		}
		saveSelectedPosition(mSelected);
	}
	
	@Override
	public void onClick(View v) {
	}

	private void initViews(View view){
		mListView = (ListView)view.findViewById(R.id.rl_sliding_listview);
		mAdapter = new LeftToRightAdapter(getActivity(), R.layout.right_to_left_raw, OPTIONS);
		mAdapter.setHighlighted(mSelected);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
	}

	/**
	 * Shows the given fragment as the main content of {@link YogaActivity}.
	 */
	private void switchFragment(Fragment fragment) {
        // Returns quietly when detached or when hosted by any activity other than YogaActivity.
        if (getActivity() == null)
            return;

        if (getActivity() instanceof YogaActivity) {
            YogaActivity yogaActivity = (YogaActivity) getActivity();
            yogaActivity.switchContent(fragment);
        }
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		if (position == OPTIONS.length - 1) { //"More Apps"
			// More Apps leaves mSelected and the highlight unchanged.
			startActivity(new Intent(getActivity(), MoreAppsActivity.class));
		}else{
			Fragment newContent = null;
			Bundle bundle = new Bundle();
			bundle.putString(SELECTED_OPTION, OPTIONS[position]);
			// Example: tapping position 2 builds an AasanaListFragment with SELECTED_OPTION
			// "Sitting Poses" and POSE "sitting".
			if (position == 0) { //"Sun Salutation"
				newContent = new SuryanamaskarFragment();
			}else{
				newContent = new AasanaListFragment();
				switch (position) {
				case 1: //"Standing Poses"
					bundle.putString(AasanaListFragment.POSE, "standing");
					break;
				case 2: //"Sitting Poses"
					bundle.putString(AasanaListFragment.POSE, "sitting");
					break;
				case 3: //"Lying on Back Poses"
					bundle.putString(AasanaListFragment.POSE, "back");
					break;
				case 4: //"Lying on Stomach Poses"
					bundle.putString(AasanaListFragment.POSE, "stomach");
					break;
				case 5: //"Pranayams"
					bundle.putString(AasanaListFragment.POSE, "pranayams");
					break;
				}
			}
			//remember and highlight the selected option
			mSelected = position;
			// The click only moves the highlight and mSelected; the preferences are written later
			// by onSaveInstanceState or onConfigurationChanged.
			mAdapter.setHighlighted(position);
			newContent.setArguments(bundle);
			if (newContent != null){
				switchFragment(newContent);
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(SELECTED_POSITION, mSelected);
		saveSelectedPosition(mSelected);
	}
	
	private void saveSelectedPosition(int selected){
		// commit() writes the value to storage before returning; getActivity() must be non-null
		// here.
		getActivity().getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE).edit().putInt(SELECTED_POSITION, selected).commit();
	}
	
	public int getSavedPosition(){
		// Gives 0 when no position has been stored yet.
		return getActivity().getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE).getInt(SELECTED_POSITION, 0);
	}
}
