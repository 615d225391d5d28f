/*
 * Volley's ImageLoader looks up a URL with getBitmap and stores each fetched bitmap with
 * putBitmap. Both go to the single static instance, so every loader built on it sees the bitmaps
 * the others fetched.
 */
package com.melvinex.yoga.util;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * One memory cache of bitmaps, keyed by request URL, shared by every Volley ImageLoader of the app.
 * The least recently used bitmap goes first once the cache holds its maximum number of bitmaps.
 */
public class BitmapCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

	private static BitmapCache sBitmapCache;

	private BitmapCache(int maxSize) {
		super(maxSize);
	}

	/**
	 * The first call sets the size, the number of bitmaps kept; later calls return the same cache.
	 */
	public static BitmapCache getInstance(int maxSize) {
		// Later sizes are ignored: after getInstance(20), getInstance(50) still returns the cache
		// of 20.
		if (sBitmapCache == null) {
			sBitmapCache = new BitmapCache(maxSize);
		}
		return sBitmapCache;
	}

	@Override
	public Bitmap getBitmap(String url) {
		return get(url);
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		put(url, bitmap);
	}
}
