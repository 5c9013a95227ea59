package com.norveren.sdk.util;

import android.view.View;

/**
 * Small helpers for views and text.
 */
public class SDKHelper {

	/** A view id unique in the app. */
	public static int generateViewId() {
		// View.generateViewId exists from API 17.
		return View.generateViewId();
	}

	public static boolean isNotBlank(String s) {
		// null, "" and whitespace-only text such as "  " all count as blank.
		return s != null && s.trim().length() > 0;
	}
}
