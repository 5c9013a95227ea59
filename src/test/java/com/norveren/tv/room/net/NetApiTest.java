/*
 * Calls the API classes against the test server through the app's CustomHttpResponseHandler and
 * CustomRestClient and checks the parsed responses. call pairs a handler with an api, executes it
 * and polls until the callback fires, so each test reads a typed response in sequence. The server
 * data is shared, so tests that change it restore it in finally blocks, and the ranking test
 * compares the order before and after its own log. tearDown closes TeaSDK.localDB after each test.
 */
package com.norveren.tv.room.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.DatabaseUtils;

import com.norveren.sdk.TeaSDK;
import com.norveren.sdk.util.SDKConstants;
import com.norveren.stubs.ApiServer;
import com.norveren.tv.room.TestEnv;
import com.norveren.tv.room.model.LiveType;
import com.norveren.tv.room.model.MatchModel;
import com.norveren.tv.room.model.SearchResult;
import com.norveren.tv.room.net.http.BasicResponse;
import com.norveren.tv.room.net.http.CustomHttpResponseHandler;
import com.norveren.tv.room.net.http.CustomRestClient;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.List;

/**
 * The API classes against the API stand-in, through the app's own handler and client.
 */
@RunWith(RobolectricTestRunner.class)
public class NetApiTest {

	private ApiServer server;

	@Before
	public void setUp() {
		server = TestEnv.server();
	}

	@After
	public void tearDown() {
		TeaSDK.localDB.close();
	}

	@SuppressWarnings("unchecked")
	private static <T extends BasicResponse> T call(BaseInfoAPI api) {
		// A one-element array lets the callback lambda hand its response back to this method.
		final BasicResponse[] ret = new BasicResponse[1];
		new CustomHttpResponseHandler(api, response -> ret[0] = response);
		CustomRestClient.execute(api);
		TestEnv.waitFor(() -> ret[0] != null);
		// The cast is unchecked: if the caller's target type does not match the api's response
		// class, the ClassCastException surfaces at the caller's assignment.
		return (T) ret[0];
	}

	private static List<LiveType> ranking() {
		// Requests the PHB ranking for id 3; status 0 means success.
		InfoAPIVideorankinglist.InfoAPIVideorankinglistResponse r = call(new InfoAPIVideorankinglist("d", "PHB", "3"));
		assertEquals(0, r.status);
		return r.mList;
	}

	@Test
	public void watchTimeLogMovesTypeToTopOfRanking() {
		List<LiveType> before = ranking();
		// The least-watched type is taken out so that it can be pushed to the top.
		LiveType last = before.remove(before.size() - 1);
		InfoAPIGetliveroombytypeid.InfoAPIGetliveroombytypeidResponse rooms =
				call(new InfoAPIGetliveroombytypeid("d", last.getGtypeid(), last.getCtype()));
		String roomid = rooms.mList.get(0).getRoomid();
		// Logs a very large duration on that type's first room so that its total exceeds every
		// other type's.
		BasicResponse log = call(new InfoVideodurationlog("d", roomid, 1000000, "DB", 0, 1000000000, "1"));
		assertEquals(0, log.status);

		List<LiveType> after = ranking();
		// The logged type now comes first, and all the others keep their earlier relative order.
		assertEquals(last.getGtypeid(), after.remove(0).getGtypeid());
		for (int i = 0; i < before.size(); i++) {
			assertEquals(before.get(i).getGtypeid(), after.get(i).getGtypeid());
		}
	}

	@Test
	public void searchGroupsMatchingTypesByCategory() {
		// "w" matches types in two categories; each group carries its name, a count as a string,
		// and children with a name and ctype.
		InfoAPISearchvideo.InfoAPISearchvideoResponse r = call(new InfoAPISearchvideo("d", "w"));
		assertEquals(0, r.status);
		assertEquals(2, r.mList.size());
		SearchResult first = r.mList.get(0);
		assertEquals("竞技游戏", first.getName());
		assertEquals("1", first.getSize());
		assertEquals("王者荣耀", first.getChildren().get(0).getName());
		assertEquals("DBT", first.getChildren().get(0).getCtype());
		assertEquals("我的世界", r.mList.get(1).getChildren().get(0).getName());

		// A query with no match still returns status 0, with an empty list rather than an error.
		r = call(new InfoAPISearchvideo("d", "无此游戏"));
		assertEquals(0, r.status);
		assertTrue(r.mList.isEmpty());
	}

	@Test
	public void competitionsAreGroupedByDayInOrder() {
		InfoAPIQuerycompetitions.InfoAPIQuerycompetitionsResponse r = call(new InfoAPIQuerycompetitions("d", "1"));
		assertEquals(0, r.status);
		List<MatchModel> days = r.matchListModel.getDatas();
		assertEquals(5, days.size());
		// Local midnight today is the expected date key of the middle group of the five.
		Calendar today = Calendar.getInstance();
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		today.set(Calendar.MILLISECOND, 0);
		assertEquals(String.valueOf(today.getTimeInMillis()), days.get(2).getDate());
		// Day keys must increase strictly, so no two groups share a day.
		for (int i = 1; i < days.size(); i++) {
			assertTrue(Long.parseLong(days.get(i - 1).getDate()) < Long.parseLong(days.get(i).getDate()));
		}
		assertEquals("3", days.get(0).getDatas().get(0).getStage());
		MatchModel current = days.get(2);
		assertEquals(3, current.getDatas().size());
		assertEquals("2", current.getDatas().get(0).getStage());
		assertEquals("1", current.getDatas().get(1).getStage());
		assertEquals("1101", current.getDatas().get(1).getRoomid());
		assertEquals("0", current.getDatas().get(2).getStage());

		// Unknown id 99 gives a nonzero status and no match model.
		r = call(new InfoAPIQuerycompetitions("d", "99"));
		assertNotEquals(0, r.status);
		assertNull(r.matchListModel);
	}

	@Test
	public void advertFlagIsSetOnlyWhenAdvertsAreOff() throws Exception {
		// With isopenAD at 0 on the server, the category call sets the flag to 1.
		SDKConstants.TEA_ADVERT_FLAG = 0;
		InfoAPICategory.InfoAPICategoryResponse r = call(new InfoAPICategory("d"));
		assertEquals(0, r.status);
		assertEquals("竞技游戏", r.mList.get(0).getName());
		assertEquals(1, SDKConstants.TEA_ADVERT_FLAG);

		SDKConstants.TEA_ADVERT_FLAG = 0;
		// With isopenAD at 1 the flag stays 0; finally restores the shared server data even when
		// the call fails.
		server.data.put("isopenAD", 1);
		try {
			assertEquals(0, call(new InfoAPICategory("d")).status);
		} finally {
			server.data.put("isopenAD", 0);
		}
		assertEquals(0, SDKConstants.TEA_ADVERT_FLAG);
	}

	@Test
	public void missingCategoryKeyGives91AndKeepsStoredCategories() throws Exception {
		assertEquals(0, call(new InfoAPICategory("d")).status);
		JSONObject category = server.data.getJSONArray("categories").getJSONObject(2);
		// Without the labels key in the third category, parsing fails and the SDK's JSON error
		// status and message are returned.
		Object labels = category.remove("labels");
		try {
			BasicResponse r = call(new InfoAPICategory("d"));
			assertEquals(SDKConstants.ERROR_HTTP_JSON_STATUS, r.status);
			assertEquals(SDKConstants.ERROR_HTTP_JSON_MSG, r.msg);
		} finally {
			category.put("labels", labels);
		}
		// The three categories saved by the first call are still in the table, so the failed parse
		// did not overwrite them.
		assertEquals(3, DatabaseUtils.queryNumEntries(TeaSDK.localDB.getReadableDatabase(), "category"));
	}
}
