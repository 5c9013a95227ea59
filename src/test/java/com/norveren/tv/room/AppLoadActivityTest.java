/*
 * Launches MainActivity and checks three paths of the startup network flow. A normal load stores
 * the categories and forwards to the first one. A stopped server shows status 90 in a toast. A
 * reply that is not JSON maps to status 91. Replies arrive on real threads, so each test waits
 * with TestEnv.waitFor.
 */
package com.norveren.tv.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;

import com.norveren.sdk.TeaSDK;
import com.norveren.sdk.util.SDKConstants;
import com.norveren.stubs.ApiServer;
import com.norveren.tv.room.activity.DBTableSimpleActivity;
import com.norveren.tv.room.lol.MainActivity;
import com.norveren.tv.room.net.BaseInfoAPI;
import com.norveren.tv.room.net.http.BasicResponse;
import com.norveren.tv.room.net.http.CustomHttpResponseHandler;
import com.norveren.tv.room.net.http.CustomRestClient;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppLoadActivityTest {

	private ApiServer server;

	@Before
	public void setUp() {
		// TestEnv.server points TEAROOM_SERVER_URL at the ApiServer before any InfoAPI class reads
		// it.
		server = TestEnv.server();
	}

	private ActivityController<MainActivity> launch() {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		// setup() takes the activity through create, start and resume, so its startup requests are
		// sent here.
		return Robolectric.buildActivity(MainActivity.class, intent).setup();
	}

	@Test
	public void launchStoresCategoriesAndOpensTheFirst() {
		// Zeroed so the assertion below shows the activity measured the screen itself.
		SDKConstants.SCREEN_WIDTH = 0;
		// A category row with cid 99 that the server does not send; it must be gone after loading.
		ContentValues stale = new ContentValues();
		stale.put("cid", "99");
		TeaSDK.localDB.getWritableDatabase().insert("category", null, stale);

		final ActivityController<MainActivity> loader = launch();
		final Intent[] next = new Intent[1];
		// Waits until the activity starts its next screen; the one-element array lets the lambda
		// hand the intent out.
		TestEnv.waitFor(() -> (next[0] = shadowOf(loader.get()).getNextStartedActivity()) != null);

		assertEquals(1920, SDKConstants.SCREEN_WIDTH);
		// On the 1920-wide test display the width rate comes out as exactly 1.
		assertEquals(1f, SDKConstants.rateWidth, 0.001f);
		assertEquals(DBTableSimpleActivity.class.getName(), next[0].getComponent().getClassName());
		assertEquals("1", next[0].getStringExtra("mrid"));
		assertEquals("DBT", next[0].getStringExtra("ctype"));
		assertTrue(loader.get().isFinishing());
		Cursor c = TeaSDK.localDB.getReadableDatabase().rawQuery("SELECT cid FROM category ORDER BY cid", null);
		StringBuilder cids = new StringBuilder();
		while (c.moveToNext()) {
			cids.append(c.getString(0));
		}
		c.close();
		// Only the server's cids 1, 2 and 3 remain, read in order and joined as "123"; the old 99
		// has been removed.
		assertEquals("123", cids.toString());
		loader.destroy();
	}

	@Test
	public void stoppedServerShowsTheConnectionError() {
		// With the server stopped the connection itself fails, which the handler maps to 90. The
		// finally block restarts the server for later tests.
		server.stop();
		try {
			ActivityController<MainActivity> loader = launch();
			TestEnv.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
			// HttpUtil puts the status in brackets after the message, so only the suffix is
			// checked.
			assertTrue(ShadowToast.getTextOfLatestToast().endsWith("(90)"));
			loader.destroy();
		} finally {
			server.start();
		}
	}

	@Test
	public void replyThatIsNotJsonGivesStatus91() {
		BaseInfoAPI playlist = new BaseInfoAPI() {
			@Override
			public String getUrl() {
				// Swaps the info path for a media playlist path, so the server answers with text
				// that is not a JSON object.
				return SDKConstants.TEAROOM_SERVER_URL.replace("mp2/info/", "media/1101.m3u8");
			}

			@Override
			public BasicResponse parseResponse(JSONObject jobj) throws JSONException {
				return new BasicResponse(jobj);
			}
		};
		final BasicResponse[] reply = new BasicResponse[1];
		// The handler registers itself on playlist in its constructor, so execute finds it without
		// it being stored here.
		new CustomHttpResponseHandler(playlist, response -> reply[0] = response);
		CustomRestClient.execute(playlist);
		TestEnv.waitFor(() -> reply[0] != null);
		// The unparsable reply must come back as the JSON error status through the callback, not
		// as an exception.
		assertEquals(SDKConstants.ERROR_HTTP_JSON_STATUS, reply[0].status);
	}
}
