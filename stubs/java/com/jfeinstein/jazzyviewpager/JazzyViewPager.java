/*
 * Stand-in for JazzyViewPager, which no registry here serves: a ViewPager that keeps each page's
 * object by position, so that the adapter can find a page's view again. Only the Standard
 * transition, a plain slide, is offered.
 */
package com.jfeinstein.jazzyviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;

public class JazzyViewPager extends ViewPager {

	public enum TransitionEffect {
		Standard
	}

	private final HashMap<Integer, Object> mObjs = new HashMap<Integer, Object>();

	/**
	 * The library's constructor reads the transition style and the fade and outline settings from
	 * attrs; this one only passes attrs on to ViewPager.
	 */
	public JazzyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Standard, the only effect, is the ViewPager's own slide, so there is nothing to set up.
	 */
	public void setTransitionEffect(TransitionEffect effect) {
	}

	public void setObjectForPosition(Object obj, int position) {
		mObjs.put(position, obj);
	}

	/**
	 * The child view that the adapter matches to the object kept for this position, or null.
	 */
	public View findViewFromObject(int position) {
		Object obj = mObjs.get(position);
		if (obj == null || getAdapter() == null) {
			return null;
		}
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (getAdapter().isViewFromObject(child, obj)) {
				return child;
			}
		}
		return null;
	}
}
