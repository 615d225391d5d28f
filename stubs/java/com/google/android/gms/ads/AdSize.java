/*
 * Stand-in for Google Mobile Ads' AdSize, which no registry here serves: only the banner size that
 * the app asks for.
 */
package com.google.android.gms.ads;

public final class AdSize {

	public static final AdSize BANNER = new AdSize(320, 50);

	final int mWidth;
	final int mHeight;

	/**
	 * Private here; the library's AdSize constructor is public.
	 */
	private AdSize(int width, int height) {
		mWidth = width;
		mHeight = height;
	}
}
