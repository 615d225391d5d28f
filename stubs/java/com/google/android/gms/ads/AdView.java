/*
 * Stand-in for Google Mobile Ads' banner AdView, which no registry here serves and whose ad server
 * can't be reached: once loaded it shows a plain grey placeholder of the banner's size.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A TextView in this stub; the library's AdView is a ViewGroup that holds the loaded ad.
 */
public class AdView extends TextView {

	private AdSize mAdSize;

	public AdView(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		setBackgroundColor(Color.DKGRAY);
		setTextColor(Color.WHITE);
	}

	public void setAdSize(AdSize adSize) {
		mAdSize = adSize;
	}

	/** No ad server is asked, so the unit id is not needed. */
	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest adRequest) {
		float density = getResources().getDisplayMetrics().density;
		setMinimumWidth((int) (mAdSize.mWidth * density));
		setMinimumHeight((int) (mAdSize.mHeight * density));
		setText("Ad");
	}
}
