/*
 * Exercises the live room activity, opened with a room id as mrid and ctype LR. The video URI is
 * set once the room reply arrives, and the spinner hides when the player reports it is prepared.
 * The center key pops up a channel list holding the rooms of the current room's type, and a pick
 * dismisses the popup and points the video at the chosen room. An unknown id surfaces the server's
 * message as a toast instead. tearDown destroys the controller stored by open.
 */
package com.norveren.tv.room.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.VideoView;

import com.norveren.tv.room.R;
import com.norveren.tv.room.TestEnv;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class LiveRoomActivityTest {

	private ActivityController<LiveRoomActivity> controller;

	@Before
	public void setUp() {
		TestEnv.server();
		TestEnv.app();
	}

	@After
	public void tearDown() {
		controller.destroy();
	}

	private LiveRoomActivity open(String roomid) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveRoomActivity.class)
				.putExtra("mrid", roomid).putExtra("ctype", "LR");
		controller = Robolectric.buildActivity(LiveRoomActivity.class, intent).setup();
		return controller.get();
	}

	@Test
	public void playsRoomAndSwitchesToPickedRoom() {
		LiveRoomActivity a = open("1102");
		final ShadowVideoView video = shadowOf((VideoView) a.findViewById(R.id.video));
		// The URI is set only after the asynchronous room reply arrives, so the test polls for it
		// instead of reading it at once.
		TestEnv.waitFor(() -> video.getVideoURIString() != null);
		assertTrue(video.getVideoURIString().endsWith("/media/1102.m3u8"));
		View progress = a.findViewById(R.id.progressbar);
		assertEquals(View.VISIBLE, progress.getVisibility());
		// A null player is passed because only the listener's effect on the spinner and the
		// playback state is checked here.
		video.getOnPreparedListener().onPrepared(null);
		assertEquals(View.INVISIBLE, progress.getVisibility());
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

		// OK lists the rooms of the room's type (英雄联盟: 1101-1103) with the current one marked
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		final ListView list = (ListView) popup.getContentView().findViewById(R.id.lv_channel);
		TestEnv.waitFor(() -> list.getAdapter() != null);
		// Three rooms are listed; row 1 is the current room 1102, so only that row shows the
		// arrow.
		assertEquals(3, list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("打野教学", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
		assertEquals(View.VISIBLE, row.findViewById(R.id.iv_arrow).getVisibility());
		assertFalse(list.getAdapter().getView(0, null, list).findViewById(R.id.iv_arrow).getVisibility() == View.VISIBLE);

		// Picking position 0, room 1101, closes the popup at once, while the new URI arrives
		// asynchronously and has to be awaited.
		list.performItemClick(null, 0, 0);
		assertFalse(popup.isShowing());
		TestEnv.waitFor(() -> video.getVideoURIString().endsWith("/media/1101.m3u8"));
	}

	@Test
	public void unknownRoomShowsServerMessage() {
		open("9999");
		TestEnv.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		// The toast shows the server's message followed by its status code in parentheses.
		assertEquals("房间不存在 (1)", ShadowToast.getTextOfLatestToast());
	}
}
