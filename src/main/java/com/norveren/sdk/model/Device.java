package com.norveren.sdk.model;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.norveren.sdk.util.SDKConstants;

/**
 * The device as the API knows it.
 */
public class Device {

	private Context context;

	/**
	 * Only the context's content resolver is used.
	 */
	public Device(Context context) {
		this.context = context;
	}

	/**
	 * ANDROID_ID, or SDKConstants.DEFAULT_DEVICEID when the system has none.
	 */
	public String getDeviceid() {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// The fallback covers both null and an empty string.
		return TextUtils.isEmpty(id) ? SDKConstants.DEFAULT_DEVICEID : id;
	}
}
