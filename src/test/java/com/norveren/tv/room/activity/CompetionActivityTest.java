/*
 * Opens CompetionActivity against the ApiServer's competition data and checks its day tabs, match
 * cards and click routing. open waits until the activity has loaded or closed itself, and cards
 * walks one day's fragment view to collect each card through its online label. The tests cover
 * several cases: today's selection and a live match, finished and upcoming matches, a recording on
 * a past day, and the fallbacks when every day is past or there are no matches at all.
 */
package com.norveren.tv.room.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norveren.tv.room.R;
import com.norveren.tv.room.TestEnv;
import com.norveren.tv.room.viewpagerindicator.TabPageIndicator;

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
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CompetionActivityTest {

	/**
	 * GREY is the colour TabView sets on every tab; LIT is the colour the tests expect on the
	 * selected tab.
	 */
	private static final int GREY = Color.parseColor("#666666");
	private static final int LIT = Color.parseColor("#f0f0f0");
	private ActivityController<CompetionActivity> controller;

	@Before
	public void setUp() {
		TestEnv.server();
		TestEnv.app();
	}

	@After
	public void tearDown() {
		// controller is set by open, so each test must call open before tearDown runs.
		controller.destroy();
		// Destroys the ImageLoader if one was set up, so the next test's activity starts without
		// it.
		TestEnv.cleanup();
	}

	private CompetionActivity open(String mrid) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompetionActivity.class).putExtra("mrid", mrid);
		controller = Robolectric.buildActivity(CompetionActivity.class, intent).setup();
		final CompetionActivity a = controller.get();
		// Waiting on bInit alone would time out for a competition that closes its page instead of
		// loading.
		TestEnv.waitFor(() -> a.bInit || a.isFinishing());
		return a;
	}

	/** The cards (their content_layout) of one day's page, in match order. */
	private static List<View> cards(CompetionActivity a, int page) {
		List<View> cards = new ArrayList<>();
		// FragmentPagerAdapter tags each page fragment "android:switcher:<pager id>:<position>",
		// which finds a day's page by its index.
		collect(a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + page).getView(), cards);
		return cards;
	}

	private static void collect(View v, List<View> out) {
		// A card is the parent of an online label. The walk is depth-first, so cards are collected
		// in layout order.
		if (v.getId() == R.id.online) {
			out.add((View) v.getParent());
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	private static String text(View card) {
		StringBuilder s = new StringBuilder();
		// Five fields, each followed by '|', in the order the expected strings below use.
		for (int id : new int[] {R.id.name, R.id.team1, R.id.team2, R.id.online, R.id.score}) {
			s.append(((TextView) card.findViewById(id)).getText()).append('|');
		}
		return s.toString();
	}

	@Test
	public void showsMatchDaysAndOpensLiveRoom() {
		CompetionActivity a = open("1");
		// competition 1 plays from two days ago to in two days: today's tab is selected and lit
		TabPageIndicator tabs = a.mTabIndicator;
		Calendar today = Calendar.getInstance();
		// Two earlier days put today at index 2. The label is the month and then the day, each
		// without leading zeros.
		assertEquals((today.get(Calendar.MONTH) + 1) + "月" + today.get(Calendar.DAY_OF_MONTH) + "日", tabs.getTabView(2).getText().toString());
		// Two days before, today and two after make indexes 0 to 4, so index 5 has no tab.
		assertNull(tabs.getTabView(5));
		assertEquals(2, ((ViewPager) a.findViewById(R.id.viewpager)).getCurrentItem());
		assertEquals(LIT, tabs.getTabView(2).getCurrentTextColor());
		assertEquals(GREY, tabs.getTabView(1).getCurrentTextColor());
		// setCurrentItem requests focus on the tab it selects.
		assertTrue(tabs.getTabView(2).isFocused());

		List<View> cards = cards(a, 2);
		// Today holds three matches: a finished one with its score, a live one, and an upcoming
		// one showing its start time.
		assertEquals(3, cards.size());
		assertEquals("城市联赛 八强赛|上海星辰|广州雷霆|比赛结束|1:2|", text(cards.get(0)));
		assertEquals("城市联赛 八强赛|北京猎鹰|成都熊猫|比赛进行中|VS|", text(cards.get(1)));
		assertEquals("城市联赛 八强赛|武汉火焰|杭州白鹭|20:00上线|VS|", text(cards.get(2)));
		// the team icons replace the 40 px placeholder with the server's 48 px images
		final ImageView icon = (ImageView) cards.get(1).findViewById(R.id.image2);
		// Image loading is asynchronous, so the test polls until the loaded bitmap is in place.
		TestEnv.waitFor(() -> ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth() == 48);

		// Only the live card opens a room; the intent carries its room id 1101 and type LR.
		cards.get(1).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(LiveRoomActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1101", next.getStringExtra("mrid"));
		assertEquals("LR", next.getStringExtra("ctype"));
	}

	@Test
	public void clicksFollowTheMatchStage() {
		CompetionActivity a = open("1");
		List<View> today = cards(a, 2);
		today.get(2).performClick();
		// Upcoming and finished live cards only show a toast, so no activity is started by either
		// click.
		assertEquals("比赛将于20:00开始，敬请期待", ShadowToast.getTextOfLatestToast());
		today.get(0).performClick();
		assertEquals("比赛已结束", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivity());

		// The click goes through TabView.onClick to setCurrentItem; idling the looper lets the
		// page switch and tab colours settle.
		a.mTabIndicator.getTabView(0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(LIT, a.mTabIndicator.getTabView(0).getCurrentTextColor());
		assertEquals(GREY, a.mTabIndicator.getTabView(2).getCurrentTextColor());
		// A match on a past day is a recording and opens DBDetailActivity with video id 11 instead
		// of a live room.
		View recording = cards(a, 0).get(0);
		assertEquals("城市联赛 小组赛|上海星辰|武汉火焰|比赛录像|0:2|", text(recording));
		recording.performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(DBDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("11", next.getStringExtra("mrid"));
		assertEquals("DBT", next.getStringExtra("ctype"));
	}

	@Test
	public void allPastSelectsLastDayAndEmptyClosesPage() throws Exception {
		// Edits the server's data in place: copies of the first match are placed two and one days
		// before the third-to-last day, hmm, on days -3 and -1, and a competition with no matches
		// is added.
		JSONArray competitions = TestEnv.server().data.getJSONArray("competitions");
		String match = competitions.getJSONObject(0).getJSONArray("matches").getJSONObject(0).toString();
		competitions.put(new JSONObject().put("id", "past").put("matches", new JSONArray()
				.put(new JSONObject(match).put("day", -3)).put(new JSONObject(match).put("day", -1))));
		competitions.put(new JSONObject().put("id", "empty").put("matches", new JSONArray()));
		try {
			CompetionActivity a = open("past");
			// With no day at or after today, the last of the two days, index 1, is selected.
			assertEquals(1, a.index);
			assertEquals(1, ((ViewPager) a.findViewById(R.id.viewpager)).getCurrentItem());
			assertEquals(LIT, a.mTabIndicator.getTabView(1).getCurrentTextColor());
			assertEquals(GREY, a.mTabIndicator.getTabView(0).getCurrentTextColor());
			// Destroyed here because the next open replaces controller, and tearDown destroys only
			// the last one.
			controller.destroy();

			// A competition with no matches closes its page instead of loading.
			assertTrue(open("empty").isFinishing());
		} finally {
			// Removes the two added competitions even when an assertion fails, since the server
			// data is shared with later tests.
			competitions.remove(competitions.length() - 1);
			competitions.remove(competitions.length() - 1);
		}
	}
}
