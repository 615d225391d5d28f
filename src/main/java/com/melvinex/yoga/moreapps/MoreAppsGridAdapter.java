/*
 * Binds App entries to grid cells, each showing the entry's name and loading its image URL through
 * Volley into a NetworkImageView. Cells are recycled: a ViewHolder stored as the view's tag keeps
 * the two child views, so findViewById runs only when a cell is first inflated. The item clicked
 * is read back through getItem by the activity.
 */
package com.melvinex.yoga.moreapps;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.melvinex.yoga.R;
import com.melvinex.yoga.util.BitmapCache;
import com.melvinex.yoga.util.Utility;

import java.util.List;

public class MoreAppsGridAdapter extends ArrayAdapter<App> {

	private ImageLoader imageLoader;
	private LayoutInflater mInflater;

	public MoreAppsGridAdapter(Activity context, int textViewResourceId,
			List<App> objects) {
		super(context, textViewResourceId, objects);
		mInflater = context.getLayoutInflater();
		// Each adapter builds its own ImageLoader on the app's one Volley request queue, with
		// bitmaps kept in the BitmapCache instance.
		imageLoader = new ImageLoader(Utility.getRequestQueue(context),
				BitmapCache.getInstance(15));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		View v = convertView;
		if (v == null) {
			v = mInflater.inflate(R.layout.more_apps_raw, null);
			holder = new ViewHolder();
			holder.imageView = (NetworkImageView) v.findViewById(R.id.more_apps_imageview);
			holder.mTitleTextView = (TextView) v.findViewById(R.id.more_apps_textview);
			v.setTag(holder);
		} else {
			// A recycled view already carries its holder in the tag, set when it was first
			// inflated.
			holder = (ViewHolder) v.getTag();
		}
		App app = getItem(position);
		holder.mTitleTextView.setText(app.mName);
		// A recycled cell gets the new row's URL here, so NetworkImageView replaces the image the
		// cell showed for an earlier row.
		holder.imageView.setImageUrl(app.mImageUrl, imageLoader);
		return v;
	}

	class ViewHolder {
		NetworkImageView imageView;
		TextView mTitleTextView;
	}

}
