/*
 * Lists option titles in rows and paints the row at the selected position orange and every other
 * row white. The selection starts at 0, and setHighlighted changes it and calls
 * notifyDataSetChanged so the visible rows are redrawn.
 */
package com.melvinex.yoga.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.melvinex.yoga.R;

public class LeftToRightAdapter extends ArrayAdapter<String>{

	private LayoutInflater mInflater;
	
	private int mSelection = 0;
	
	public LeftToRightAdapter(Activity context, int resource, String[] objects) {
		super(context, resource, objects);
		mInflater = context.getLayoutInflater();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = mInflater.inflate(R.layout.right_to_left_raw, null);
		}
		TextView textView = (TextView)view.findViewById(R.id.rl_sliding_list_title_textview);
		textView.setText(getItem(position));
		// Both branches set a background because a recycled row may still be orange from an
		// earlier position.
		if (mSelection == position) {
			view.setBackgroundResource(R.color.orange);
		}else{
			view.setBackgroundResource(android.R.color.white);
		}
		return view;
	}
	
	public void setHighlighted(int highlighted){
		this.mSelection = highlighted;
		notifyDataSetChanged();
	}
}
