package com.norveren.tv.room.util;

import android.content.Context;
import android.widget.Toast;

public class HttpUtil {

	/**
	 * Shows the message with its status code, e.g. "服务器连接超时 (93)"; duration is a Toast length.
	 */
	public static void showHttpError(Context context, int status, String msg, int duration) {
		// A null msg shows as "null (90)".
		Toast.makeText(context, msg + " (" + status + ")", duration).show();
	}
}
