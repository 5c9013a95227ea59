/*
 * Drives the search activity through its on-screen keyboard. Key presses build the query shown in
 * seach_content, and each query's reply fills two lists: category rows with counts in
 * recyclerView2 and type names in recyclerView. Picking a type starts the detail activity. setUp
 * waits until the keyboard grid is populated, and awaitRow waits for the loading dialog to close
 * and a given category row to appear, so assertions after a key press follow one of these waits.
 * find walks the view tree depth-first for a TextView whose text matches exactly.
 */
package com.norveren.tv.room.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norveren.tv.room.R;
import com.norveren.tv.room.TestEnv;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SeachActivityTest {

	private ActivityController<SeachActivity> controller;
	private SeachActivity a;

	@Before
	public void setUp() {
		TestEnv.server();
		TestEnv.app();
		controller = Robolectric.buildActivity(SeachActivity.class).setup();
		a = controller.get();
		// Keys are added to the grid after creation, so the test waits for the first one before
		// using keys().
		TestEnv.waitFor(() -> keys().getChildCount() > 0);
	}

	@After
	public void tearDown() {
		controller.destroy();
	}

	@Test
	public void lettersFindTypesAndOpenTheDetail() {
		// The letter keyboard has 26 keys.
		assertEquals(26, keys().getChildCount());
		// Five keys a row. (M takes focus only where detached views are not in touch mode, as on a TV;
		// Robolectric's framework resources say touch mode.)
		View first = keys().getChildAt(0);
		// Key 4 shares row 0's top and key 5 has column 0's left edge, so each row holds five
		// keys.
		assertEquals(first.getTop(), keys().getChildAt(4).getTop());
		assertEquals(first.getLeft(), keys().getChildAt(5).getLeft());
		press("L");
		awaitRow("全部(1)");
		press("S");
		awaitRow("全部(1)");
		// Letters append in order, so pressing L then S gives the query "LS".
		assertEquals("LS", text(a.findViewById(R.id.seach_content)));
		assertNotNull(find(list(R.id.recyclerView2), "休闲游戏(1)"));
		find(list(R.id.recyclerView), "炉石传说").performClick();
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(DBDetailActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("21", intent.getStringExtra("mrid"));
		assertEquals("DBT", intent.getStringExtra("ctype"));
	}

	@Test
	public void deleteRequeriesAndCategoryFocusSwapsTheTypes() {
		// Two quick letters: only the reply of the last query fills the lists.
		press("S");
		press("W");
		awaitRow("全部(1)");
		// Waiting a further 500 ms of real time lets any late reply for "S" arrive; two category
		// rows must then still show the results for "SW".
		long settle = System.currentTimeMillis() + 500;
		TestEnv.waitFor(() -> System.currentTimeMillis() > settle);
		assertEquals(2, ((ViewGroup) list(R.id.recyclerView2)).getChildCount());
		// Delete drops the last letter and sends the query again.
		click(R.id.delete_parent);
		awaitRow("全部(2)");
		assertEquals("S", text(a.findViewById(R.id.seach_content)));
		assertNotNull(find(list(R.id.recyclerView), "三国杀"));
		TextView middle = find(list(R.id.recyclerView), "守望先锋");
		middle.requestFocus();
		// Pressing right from a type moves focus to the first category row.
		middle.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
		assertTrue(find(list(R.id.recyclerView2), "全部(2)").isFocused());
		// Focusing a category replaces the type list with that category's types, so 守望先锋 leaves
		// and 三国杀 stays.
		find(list(R.id.recyclerView2), "休闲游戏(1)").requestFocus();
		TestEnv.waitFor(() -> find(list(R.id.recyclerView), "守望先锋") == null);
		assertNotNull(find(list(R.id.recyclerView), "三国杀"));
		// Clean empties the query.
		click(R.id.clean_parent);
		assertEquals("", text(a.findViewById(R.id.seach_content)));
	}

	@Test
	public void digitKeysAndNoMatch() {
		press("S");
		awaitRow("全部(2)");
		// swith switches to the ten digit keys, and its label then names the other key set.
		click(R.id.swith_parent);
		assertEquals(10, keys().getChildCount());
		assertEquals("ABC", text(a.findViewById(R.id.swith)));
		press("9");
		// A query with no match shows the empty message and hides the default area.
		TestEnv.waitFor(() -> "暂无相关内容".equals(text(a.findViewById(R.id.titleThree))));
		assertEquals(View.INVISIBLE, a.findViewById(R.id.defaule_parent).getVisibility());
		// The earlier results are cleared, not left on screen.
		assertEquals(0, ((ViewGroup) list(R.id.recyclerView)).getChildCount());
		assertEquals(0, ((ViewGroup) list(R.id.recyclerView2)).getChildCount());
		click(R.id.swith_parent);
		assertEquals(26, keys().getChildCount());
		assertEquals("123", text(a.findViewById(R.id.swith)));
	}

	private ViewGroup keys() {
		return (ViewGroup) a.findViewById(R.id.gridLayout);
	}

	private View list(int id) {
		return a.findViewById(id);
	}

	private void press(String key) {
		((View) find(keys(), key).getParent()).performClick();
	}

	private void click(int id) {
		a.findViewById(id).performClick();
	}

	private void awaitRow(String row) {
		TestEnv.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()
				&& find(list(R.id.recyclerView2), row) != null);
	}

	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	private static TextView find(View v, String text) {
		// Matches on exact text, so a row such as "全部(2)" is distinct from "全部(1)".
		if (v instanceof TextView && text.equals(text(v))) {
			return (TextView) v;
		}
		// The loop condition also checks that v is a ViewGroup, so a leaf view that does not match
		// returns null without a cast.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			TextView found = find(((ViewGroup) v).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
