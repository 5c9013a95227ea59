// Stand-in for the Repacker advert SDK (not on Maven Central): shows no advert and reports the
// advert finished on the main thread.
package com.norveren.repack.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class Repacker {

	private static final Repacker INSTANCE = new Repacker();

	public static Repacker getInstance(Context context) {
		return INSTANCE;
	}

	public void requestAdvert(final AdvertListener listener, String code, String extra, String tip) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onAdvertFinish();
			}
		});
	}

	public interface AdvertListener {
		void onAdvertPause();

		void onAdvertFinish();
	}
}
