/*
 * Shows the poses of one category in a grid. onActivityCreated reads the category from the POSE
 * argument, sets the activity title from SELECTED_OPTION, shows a progress dialog and asks the
 * shared AasanaManager to download that category, which reports back through mHandler. On success
 * the grid turns black and gets a new AasanaGridAdapter over the manager's list for the category.
 * On failure a message dialog appears and the grid stays empty. Tapping a cell stamps the category
 * onto the Aasan as poseType and opens AasanaDetailActivity with it.
 */
package com.melvinex.yoga.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.melvinex.yoga.R;
import com.melvinex.yoga.adapters.AasanaGridAdapter;
import com.melvinex.yoga.dto.Aasan;
import com.melvinex.yoga.io.AasanaManager;
import com.melvinex.yoga.io.AdManager;
import com.melvinex.yoga.io.HttpTask;
import com.melvinex.yoga.util.Utility;

import java.util.ArrayList;

public class AasanaListFragment extends Fragment{

	public static String POSE = "pose";

	private AasanaManager mAasanaManager;
	private AasanaGridAdapter mAasanaGridAdapter;
	private String mPose;
	GridView mGridView;
	
	private Handler mHandler = new Handler() {
		
		private void displayAasanas(){
			ArrayList<Aasan> aasans = mAasanaManager.getAasanaList(mPose);
			// If the manager has no list for mPose, the grid keeps whatever adapter it had before.
			if (aasans != null) {
				mAasanaGridAdapter = new AasanaGridAdapter(getActivity(), R.layout.aasana_grid_item, aasans);
				mGridView.setAdapter(mAasanaGridAdapter);
			}
		}
		
		@Override
		public void handleMessage(Message msg) {
			// Messages are dropped once the fragment is being removed or is detached, or its
			// activity is gone or finishing, because the dialogs and getString need a live,
			// attached host.
			if (!isRemoving() && !isDetached() && getActivity() != null && !getActivity().isFinishing()) {
				switch (msg.what) {
				case HttpTask.INTERNET_ERROR_MSG:
					Utility.hideProgressDialog();
					Utility.displayMsgDialog(getActivity(), getString(R.string.msg_title),
							getString(R.string.msg_internet),getDialogOkClickListener());
					break;
				case AasanaManager.PARSING_ERROR_MSG:
					Utility.hideProgressDialog();
					Utility.displayMsgDialog(getActivity(), getString(R.string.msg_title),
							getString(R.string.msg_no_coupons),getDialogOkClickListener());
					break;	
				case AasanaManager.DOWNLOAD_PARSE_SUCCESS_MSG:
					Utility.hideProgressDialog();
					mGridView.setBackgroundResource(android.R.color.black);
					displayAasanas();
					break;
				}				
			}
		};
	};

	/**
	 * The OK listener does nothing, so after an error the dialog simply closes and this fragment
	 * stays in place.
	 */
	private DialogInterface.OnClickListener getDialogOkClickListener(){
		DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		};
		return clickListener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.aasana_grid_layout, null);
		mGridView = (GridView)view.findViewById(R.id.aasana_gridview);
		// White until the data arrives; the success message switches it to black.
		mGridView.setBackgroundResource(android.R.color.white);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// mAasanaGridAdapter is set only after a successful download, and before that the
				// grid has no items to click.
				Aasan aasan = mAasanaGridAdapter.getItem(position);
				// The list item carries no category of its own, and the detail screen builds its
				// download path from poseType and identifier.
				aasan.poseType =  mPose;
				Intent intent = new Intent(getActivity(), AasanaDetailActivity.class);
				intent.putExtra(AasanaDetailActivity.SELECTED_AASAN, aasan);
				startActivity(intent);
				
			}
		});
		AdManager.initAdd1(getActivity(), (ViewGroup)view.findViewById(R.id.adview_layout));
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Needs arguments holding POSE. The SELECTED_OPTION value is the option title shown as the
		// activity title.
		mPose = getArguments().getString(POSE);
		// Arguments must be set before the fragment is attached; LeftToRightSlideFragment supplies
		// both keys.
		getActivity().setTitle(getArguments().getString(LeftToRightSlideFragment.SELECTED_OPTION));
        mAasanaManager = AasanaManager.getInstance();
        Utility.displayProgressDialog(getActivity());
        mAasanaManager.downloadAasanas(getActivity(), mHandler, mPose);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(POSE, mPose);
	}
}
