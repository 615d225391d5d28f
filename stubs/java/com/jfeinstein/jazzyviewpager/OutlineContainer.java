/*
 * Stand-in for JazzyViewPager's OutlineContainer, which no registry here serves: a plain
 * FrameLayout that may wrap a page.
 */
package com.jfeinstein.jazzyviewpager;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Draws no outline, unlike the library's OutlineContainer.
 */
public class OutlineContainer extends FrameLayout {

	public OutlineContainer(Context context) {
		super(context);
	}
}
