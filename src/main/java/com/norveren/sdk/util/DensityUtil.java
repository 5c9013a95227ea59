package com.norveren.sdk.util;

import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Scales views laid out in px for the 1920x1080 base to the real screen
 * (SDKConstants.rateWidth/rateHeight).
 */
public class DensityUtil {

	/** Finds the view by id, scales its size and margins and returns it (not the third argument). */
	public static View setView(Activity activity, int id, View view) {
		// Throws NullPointerException when id is not in the layout, because scale reads the view's
		// layout params.
		return scale(activity.findViewById(id));
	}

	/** As setView(Activity, ...), looking the view up under parent. */
	public static View setView(View parent, int id, View view) {
		return scale(parent.findViewById(id));
	}

	private static View scale(View view) {
		// Scales the stored values each time it runs. At rate 0.667 a 300 px width becomes 200,
		// and a second call makes it 133.
		setLocalPxSize(view);
		setLocalPxMargin(view);
		return view;
	}

	/**
	 * Example: 48 px on a 1280x720 screen (both rates 0.667) gives 32 px.
	 */
	public static void setTextSize(TextView view, int px) {
		// The smaller rate, so text keeps inside its box on screens that are not 16:9.
		view.setTextSize(TypedValue.COMPLEX_UNIT_PX, px * Math.min(SDKConstants.rateWidth, SDKConstants.rateHeight));
	}

	/** Scales the layout width/height given in px (match_parent/wrap_content stay). */
	public static void setLocalPxSize(View view) {
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		if (lp == null) {
			return;
		}
		// Truncated, not rounded: 400 px on a 1280-wide screen gives (int)(400 × 0.6667) = 266.
		if (lp.width > 0) {
			lp.width = (int) (lp.width * SDKConstants.rateWidth);
		}
		if (lp.height > 0) {
			lp.height = (int) (lp.height * SDKConstants.rateHeight);
		}
		view.setLayoutParams(lp);
	}

	public static void setLocalPxMargin(View view) {
		// Null params also fail the instanceof, so they return here too.
		if (!(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
			return;
		}
		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
		// Horizontal margins use the width rate and vertical margins the height rate.
		lp.leftMargin = (int) (lp.leftMargin * SDKConstants.rateWidth);
		lp.rightMargin = (int) (lp.rightMargin * SDKConstants.rateWidth);
		lp.topMargin = (int) (lp.topMargin * SDKConstants.rateHeight);
		lp.bottomMargin = (int) (lp.bottomMargin * SDKConstants.rateHeight);
		view.setLayoutParams(lp);
	}

	/** Scales the padding. */
	public static void setLocalPxPaddingMargin(View view) {
		// Reads the current padding, so each call scales it again.
		view.setPadding((int) (view.getPaddingLeft() * SDKConstants.rateWidth),
				(int) (view.getPaddingTop() * SDKConstants.rateHeight),
				(int) (view.getPaddingRight() * SDKConstants.rateWidth),
				(int) (view.getPaddingBottom() * SDKConstants.rateHeight));
	}
}
