/*
 * Binds each Aasan in the list to a grid cell that shows its title, caption, description and a
 * network-loaded image. Cells are recycled: a new cell is inflated only when convertView is null,
 * and its child views are cached in a ViewHolder stored as the view's tag, so reuse skips the
 * findViewById lookups. Images go through a Volley ImageLoader built on the shared request queue
 * and a BitmapCache.
 */
package com.melvinex.yoga.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.melvinex.yoga.R;
import com.melvinex.yoga.dto.Aasan;
import com.melvinex.yoga.util.BitmapCache;
import com.melvinex.yoga.util.Utility;

import java.util.List;

public class AasanaGridAdapter extends ArrayAdapter<Aasan>{

	private LayoutInflater mInflater;
	
	private ImageLoader imageLoader;
	
    /**
     * Each adapter instance builds its own ImageLoader on the app's one Volley request queue.
     */
    public AasanaGridAdapter(Activity context, int textViewResourceId, List<Aasan> objects) {
		// Because getView is overridden, grid cells always come from aasana_grid_item, whatever
		// resource id is passed here.
		super(context, textViewResourceId, objects);
		this.mInflater = context.getLayoutInflater();
		// Retrieves an image specified by the URL, displays it in the UI.
		imageLoader = new ImageLoader(Utility.getRequestQueue(context), BitmapCache.getInstance(15));
	}
    
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder holder;
		if (view == null) {
			view = mInflater.inflate(R.layout.aasana_grid_item, null);
			holder = new ViewHolder();
			holder.imageView = (NetworkImageView) view.findViewById(R.id.aasana_list_imageview);
			holder.titleTextView = (TextView) view.findViewById(R.id.aasana_list_title_textview);
			holder.captionTextView = (TextView) view.findViewById(R.id.aasana_list_caption_textview);
			holder.descTextView = (TextView) view.findViewById(R.id.aasana_list_desc_textview);
			view.setTag(holder);
		}else{
			// Every view inflated above gets a holder tag, so a recycled view always carries one.
			holder = (ViewHolder)view.getTag();
		}
		Aasan aasan = getItem(position);
		// All four views are rebound on every call, since a recycled cell still shows the values
		// of the item it held before.
		holder.titleTextView.setText(aasan.title);
		holder.captionTextView.setText(aasan.caption);
		holder.descTextView.setText(aasan.description);
		// On a reused NetworkImageView, a new URL replaces the earlier request, so the cell does
		// not keep the previous item's image.
		holder.imageView.setImageUrl(aasan.imageUrl, imageLoader);
		return view;
	}
	
	class ViewHolder {
		NetworkImageView imageView;
		TextView titleTextView;
		TextView captionTextView;
		TextView descTextView;
	}
	
}
