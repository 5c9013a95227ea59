/*
 * Exercises the category grid activity under Robolectric. Each test builds the activity through
 * open, from an intent carrying mrid and ctype extras and an optional data URI, then checks the
 * tile names, the title, the corner badges and the intents that a tile click starts. setUp brings
 * up the test server and app environment before any activity exists, so the activity's request
 * gets a reply. tiles blocks until that reply has filled the RecyclerView, so every grid assertion
 * runs after it. open keeps the controller so that tearDown can destroy the activity before
 * TestEnv.cleanup runs.
 */
package com.norveren.tv.room.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norveren.sdk.util.SDKConstants;
import com.norveren.tv.room.AppLoadActivity;
import com.norveren.tv.room.R;
import com.norveren.tv.room.TestEnv;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DBTableSimpleActivityTest {

	/**
	 * Assigned only by open; tearDown dereferences it, so each test here calls open before it
	 * ends.
	 */
	private ActivityController<DBTableSimpleActivity> controller;

	@Before
	public void setUp() {
		TestEnv.server();
		TestEnv.app();
	}

	@After
	public void tearDown() {
		controller.destroy();
		TestEnv.cleanup();
	}

	/**
	 * setup runs the full create, start and resume sequence; a null data argument leaves the
	 * intent with no URI, so the activity reads the extras alone.
	 */
	private DBTableSimpleActivity open(String mrid, String ctype, Uri data) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DBTableSimpleActivity.class)
				.putExtra("mrid", mrid).putExtra("ctype", ctype).setData(data);
		controller = Robolectric.buildActivity(DBTableSimpleActivity.class, intent).setup();
		return controller.get();
	}

	/** Waits for the reply to fill the grid; returns the tile names in grid order. */
	private static List<String> tiles(DBTableSimpleActivity activity) {
		// Only the RecyclerView's attached children are read, so the list holds the tiles actually
		// laid out, in on-screen order, rather than the adapter's item count.
		final RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recyclerView);
		TestEnv.waitFor(() -> grid.getChildCount() > 0);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < grid.getChildCount(); i++) {
			// Each tile's R.id.name view gives the type name that the assertions compare against
			// the expected order.
			names.add(((TextView) grid.getChildAt(i).findViewById(R.id.name)).getText().toString());
		}
		return names;
	}

	private static String title(DBTableSimpleActivity activity) {
		return ((TextView) activity.findViewById(R.id.title)).getText().toString();
	}

	@Test
	public void categoryShowsItsTypesAndATileOpensTheirDetail() {
		// Category 1 with ctype DBT lists that category's types, and the title comes from the same
		// reply.
		DBTableSimpleActivity activity = open("1", "DBT", null);
		assertEquals(Arrays.asList("英雄联盟", "王者荣耀", "守望先锋", "绝地求生"), tiles(activity));
		assertEquals("竞技游戏", title(activity));
		RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recyclerView);
		// The first three tiles carry ranked badges and every later one the plain corner; each
		// drawable is matched by the resource id it was created from, not by pixels.
		int[] corners = {R.drawable.top_1, R.drawable.top_2, R.drawable.top_3, R.drawable.livetype_corner};
		for (int i = 0; i < corners.length; i++) {
			ImageView corner = (ImageView) grid.getChildAt(i).findViewById(R.id.left_top_image);
			assertEquals(corners[i], shadowOf(corner.getDrawable()).getCreatedFromResId());
		}

		// 守望先锋 is bound to one video, so its tile passes that room on.
		((ViewGroup) grid.getChildAt(2)).getChildAt(0).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(DBDetailActivity.class.getName(), next.getComponent().getClassName());
		// The tile's own type id travels on as mrid, and roomid is added only for a type bound to
		// a single video; the first tile below shows that roomid is absent otherwise.
		assertEquals("13", next.getStringExtra("mrid"));
		assertEquals("DBT", next.getStringExtra("ctype"));
		assertEquals("1301", next.getStringExtra("roomid"));

		((ViewGroup) grid.getChildAt(0)).getChildAt(0).performClick();
		next = shadowOf(activity).getNextStartedActivity();
		assertEquals("11", next.getStringExtra("mrid"));
		assertNull(next.getStringExtra("roomid"));
	}

	@Test
	public void rankingIsTitledAndOrderedMostWatchedFirst() throws Exception {
		// Other tests may log watch time, so the expected order is read from the stand-in's data now.
		List<JSONObject> types = new ArrayList<JSONObject>();
		// Flattens the types of every category into one list so that the ranking can be predicted
		// across categories.
		JSONArray categories = TestEnv.server().data.getJSONArray("categories");
		for (int i = 0; i < categories.length(); i++) {
			JSONArray list = categories.getJSONObject(i).getJSONArray("types");
			for (int j = 0; j < list.length(); j++) {
				types.add(list.getJSONObject(j));
			}
		}
		// Negating watch turns comparingLong's ascending order into most-watched first; optLong
		// yields 0 when watch is absent, and the stable sort keeps equal counts in category order.
		types.sort(Comparator.comparingLong((JSONObject t) -> -t.optLong("watch")));
		List<String> expected = new ArrayList<String>();
		for (JSONObject t : types) {
			expected.add(t.getString("gtname"));
		}

		// mrid 3 with ctype PHB requests the ranking view instead of a category list.
		DBTableSimpleActivity activity = open("3", "PHB", null);
		assertEquals(expected, tiles(activity));
		assertEquals("排行榜", title(activity));
	}

	@Test
	public void uriIdWinsOverTheExtrasAndListsThatCategory() {
		// Without the URI rule, "PHB" would ask for a ranking of category 1, which the server refuses.
		DBTableSimpleActivity activity = open("1", "PHB", Uri.parse("tvroom://list?id=2"));
		assertEquals(4, tiles(activity).size());
		assertEquals("休闲游戏", title(activity));
	}

	@Test
	public void unsetScreenConstantsRestartTheLoader() {
		// A zero screen width makes the activity hand over to the loader and finish itself before
		// it builds its grid.
		SDKConstants.SCREEN_WIDTH = 0;
		DBTableSimpleActivity activity = open("1", "DBT", null);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(AppLoadActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}
}
