/*
 * Both startScroll overloads pass mDuration to the base Scroller, so neither the caller's duration
 * nor the default one has any effect.
 */
package com.norveren.tv.room.view;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * Scroller whose scrolls all take mDuration ms, whatever length the caller asks for.
 */
public class FixedSpeedScroller extends Scroller {

	/**
	 * 0 until setmDuration is called, and that 0 is what both overloads then pass on.
	 */
	private int mDuration;

	public FixedSpeedScroller(Context context, Interpolator interpolator) {
		super(context, interpolator);
	}

	public void setmDuration(int duration) {
		mDuration = duration;
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy) {
		super.startScroll(startX, startY, dx, dy, mDuration);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		super.startScroll(startX, startY, dx, dy, mDuration);
	}
}
