/*
 * Shows one pose image with a banner ad. The image comes either from a URL in IMAGE_PATH, loaded
 * through Volley, or from a drawable resource id in IMAGE_ID. IMAGE_PATH wins when both extras are
 * present, and with neither the screen closes at once.
 */
package com.melvinex.yoga.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.melvinex.yoga.R;
import com.melvinex.yoga.io.AdManager;
import com.melvinex.yoga.util.BitmapCache;
import com.melvinex.yoga.util.Utility;

public class AasanaImageActivity extends FragmentActivity{

	public static final String IMAGE_PATH = "image_path";
	public static final String IMAGE_ID = "image_id";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_detail_layout);
		NetworkImageView imageView = (NetworkImageView)findViewById(R.id.aasan_imageview);
		AdManager.initAdd1(this, (ViewGroup)findViewById(R.id.adview_layout));
		Intent intent = getIntent();
		if (intent.hasExtra(IMAGE_PATH)) {
			imageView.setImageUrl(intent.getStringExtra(IMAGE_PATH), new ImageLoader(Utility.getRequestQueue(this), BitmapCache.getInstance(15)));
		}else if(intent.hasExtra(IMAGE_ID)){
			// With no URL set, NetworkImageView shows this default image; suryanamaskar is used
			// only if the extra holds no int.
			imageView.setDefaultImageResId(intent.getIntExtra(IMAGE_ID, R.drawable.suryanamaskar));
		}else{
			// The layout is already set, but finish() closes the screen before it is shown.
			finish();
		}
	}
}
