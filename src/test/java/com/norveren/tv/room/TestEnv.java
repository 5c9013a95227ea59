package com.norveren.tv.room;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norveren.sdk.util.SDKConstants;
import com.norveren.stubs.ApiServer;

import java.util.function.BooleanSupplier;

/**
 * Shared test set-up: the API stand-in, the screen constants and a real-time wait for replies.
 */
public final class TestEnv {

	/**
	 * Starts the API stand-in once and points the app at it; call before any InfoAPI class loads.
	 */
	public static ApiServer server() {
		ApiServer server = ApiServer.get();
		// InfoAPI URLs are fixed when their classes load, hence the ordering rule above.
		SDKConstants.TEAROOM_SERVER_URL = server.url();
		return server;
	}

	/**
	 * The screen constants as AppLoadActivity sets them on the 1920x1080 test display.
	 */
	public static void app() {
		SDKConstants.SCREEN_WIDTH = SDKConstants.BASE_WIDTH;
		SDKConstants.SCREEN_HEIGHT = SDKConstants.BASE_HEIGHT;
		SDKConstants.rateWidth = 1f;
		SDKConstants.rateHeight = 1f;
	}

	/**
	 * Runs the main looper until cond holds; replies arrive on other threads in real time.
	 */
	public static void waitFor(BooleanSupplier cond) {
		// Fails after 10 s instead of hanging the run.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Idling runs the main-thread callbacks that deliver HTTP replies.
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting");
			}
			try {
				// A 20 ms pause, so at most about 500 polls.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	public static void cleanup() {
		// Destroyed so the next test can initialise the loader again.
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().destroy();
		}
	}
}
