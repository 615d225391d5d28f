/*
 * Stand-in for Google Mobile Ads' InterstitialAd, which no registry here serves and whose ad server
 * can't be reached: loadAd reports a loaded ad to the listener at once, and show() records the
 * showing in the log under the tag "InterstitialAd" instead of opening a full-screen ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {

	private String mAdUnitId;
	private AdListener mAdListener;
	private boolean mLoaded;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		mAdUnitId = adUnitId;
	}

	public void setAdListener(AdListener adListener) {
		mAdListener = adListener;
	}

	public void loadAd(AdRequest adRequest) {
		mLoaded = true;
		if (mAdListener != null) {
			// Called inside loadAd here; the library calls onAdLoaded later, once the ad arrives.
			mAdListener.onAdLoaded();
		}
	}

	public boolean isLoaded() {
		return mLoaded;
	}

	public void show() {
		Log.i("InterstitialAd", "shown " + mAdUnitId);
	}
}
