/*
 * Inflates the suryanamaskar layout, sets the activity title from the first OPTIONS entry, and
 * opens AasanaImageActivity when the image view is tapped.
 */
package com.melvinex.yoga.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melvinex.yoga.R;

public class SuryanamaskarFragment extends Fragment implements View.OnClickListener{

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With a null parent, layout parameters declared on the root of the inflated layout are
		// not applied against the fragment's container.
		View view = inflater.inflate(R.layout.suryanamaskar_layout, null);
		view.findViewById(R.id.suryanamaskar_imageview).setOnClickListener(this);
		getActivity().setTitle(LeftToRightSlideFragment.OPTIONS[0]);
		return view;
	}

	@Override
	public void onClick(View v) {
		// The image viewer learns which drawable to show only through the IMAGE_ID extra.
		Intent i = new Intent(getActivity(), AasanaImageActivity.class);
		i.putExtra(AasanaImageActivity.IMAGE_ID, R.drawable.suryanamaskar);
		startActivity(i);
	}
}
