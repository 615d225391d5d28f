/*
 * Drives AdMob banner and interstitial ads through static state shared by all callers. initAdd1
 * adds and loads a banner; initInterstitialAd creates the interstitial, loads it at once and
 * starts a 90-second Counter whose finish loads another. displayInterstitialAd shows a loaded ad
 * once and restarts the counter, so later loads follow 90 seconds after init and after each
 * display. cleanUp resets all state, after which nothing is shown until initInterstitialAd runs
 * again.
 */
package com.melvinex.yoga.io;

import android.app.Activity;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class AdManager {
	
	// Please use the Ad Unit Id you received from AdMob.
	private static final String INTERSTITIAL_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000"; 
	
	private static InterstitialAd sInterstitialAd;
	private static boolean sIsInterstitialAdDisplayed;
	private static Counter sTimer;
	/**
	 * Read at each banner setup and at each interstitial load; cleanUp resets it to false.
	 */
	public static boolean sNoAds = false;

	static public void initAdd1(Activity activity, ViewGroup adContainer) {
		AdView adView  = new AdView(activity);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId("ca-app-pub-0000000000000000/1111111111");

		adContainer.addView(adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		
		// The banner is still created and loaded; only its container is hidden.
		if(sNoAds) {
			adContainer.setVisibility(View.GONE);
		}
	}
	
	public static void initInterstitialAd(Activity activity) {
		sIsInterstitialAdDisplayed = false;
		sInterstitialAd = new InterstitialAd(activity);
	    sInterstitialAd.setAdUnitId(INTERSTITIAL_AD_UNIT_ID);
	    // Reload the interstitial ad every 90 seconds
	    sTimer = new Counter(90*1000, 1000);
	    sTimer.start();
	    
	    sInterstitialAd.setAdListener(new AdListener() {
	        @Override
	        public void onAdLoaded() {
	        	// A freshly loaded ad clears the shown flag, so it may be shown once.
	        	sIsInterstitialAdDisplayed = false;
	        }

	        @Override
	        public void onAdFailedToLoad(int errorCode) {
	          String errorMessage = String.format("onAdFailedToLoad (%s)", getErrorReason(errorCode));
	        }
	      });
	    loadInterstitialAd();
	}
	
	private static void loadInterstitialAd() {
		if(!sNoAds) {
	    	AdRequest adRequest = new AdRequest.Builder().build();
	    	sInterstitialAd.loadAd(adRequest);
		}
	}
	
	/**
	 * Codes other than the four listed give an empty string.
	 */
	private static String getErrorReason(int errorCode) {
	    String errorReason = "";
	    switch(errorCode) {
	      case AdRequest.ERROR_CODE_INTERNAL_ERROR:
	        errorReason = "Internal error";
	        break;
	      case AdRequest.ERROR_CODE_INVALID_REQUEST:
	        errorReason = "Invalid request";
	        break;
	      case AdRequest.ERROR_CODE_NETWORK_ERROR:
	        errorReason = "Network Error";
	        break;
	      case AdRequest.ERROR_CODE_NO_FILL:
	        errorReason = "No fill";
	        break;
	    }
	    return errorReason;
	  }
	
	public static void displayInterstitialAd() {
		// Shows only an ad that has not been shown since it loaded, on an instance that exists and
		// has finished loading.
		if(!sIsInterstitialAdDisplayed && sInterstitialAd != null && sInterstitialAd.isLoaded()) {
			sInterstitialAd.show();
			sIsInterstitialAdDisplayed = true;
			sTimer.start();
		}
	}
	
	public static void cleanUp() {
		sIsInterstitialAdDisplayed = false;
		sInterstitialAd = null;
		if(sTimer != null) {
			sTimer.cancel();
		}
		sTimer = null;
		sNoAds = false;
	}
	
	public static class Counter extends CountDownTimer {

		public Counter(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			cancel();
			loadInterstitialAd();
			System.out.println("Timer Completed.");
		}

		@Override
		public void onTick(long millisUntilFinished) {
			System.out.println("Timer  : " + millisUntilFinished / 1000);
		}
	}
}
