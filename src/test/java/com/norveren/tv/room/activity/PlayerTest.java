/*
 * Covers the detail list and the player activity end to end. DBDetailActivity shows a type's
 * videos in a popup list and starts DBActivity for the picked video. DBActivity waits out the
 * advert when TEA_ADVERT_FLAG is 0, plays the stream, maps D-pad keys to seeking and pausing, and
 * on a second back press saves a resume point, writes a history row and sends a watch-time log.
 * Tests share TeaSDK.localDB and the server data, so any test that needs a resume point for 2202
 * seeds it itself, and the watch-time test reads the count before acting. Time mostly moves
 * through the main looper with idleFor, except where real seconds are measured.
 */
package com.norveren.tv.room.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.norveren.sdk.TeaSDK;
import com.norveren.sdk.model.Video;
import com.norveren.sdk.util.SDKConstants;
import com.norveren.tv.room.R;
import com.norveren.tv.room.TestEnv;
import com.norveren.tv.room.video.IjkVideoView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

	@Before
	public void setUp() {
		TestEnv.server();
		TestEnv.app();
	}

	@Test
	public void detailListsTypeVideosAndPickOpensPlayer() {
		// roomid 2102 tells the detail list which of type 21's videos is current.
		Intent it = new Intent(RuntimeEnvironment.getApplication(), DBDetailActivity.class)
				.putExtra("mrid", "21").putExtra("ctype", "DBT").putExtra("roomid", "2102");
		ActivityController<DBDetailActivity> c = Robolectric.buildActivity(DBDetailActivity.class, it).setup();
		ListView lv = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.lv_channel);
		TestEnv.waitFor(() -> lv.getChildCount() == 2);
		// Once both rows exist, a further second of looper time lets the list move its selection
		// to the current video, row 1.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(1, lv.getSelectedItemPosition());
		View row = lv.getChildAt(0);
		assertEquals("天梯上分", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
		assertEquals("老王", ((TextView) row.findViewById(R.id.tv_zhubo)).getText().toString());
		assertEquals(View.INVISIBLE, row.findViewById(R.id.iv_arrow).getVisibility());
		assertEquals(View.VISIBLE, lv.getChildAt(1).findViewById(R.id.iv_arrow).getVisibility());

		// Picking row 1 passes the video id on as mrid and the type as savectype and savegtypeid,
		// which the player later writes into history.
		lv.performItemClick(lv.getChildAt(1), 1, 1);
		Intent next = shadowOf(c.get()).getNextStartedActivity();
		assertEquals(DBActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("2102", next.getStringExtra("mrid"));
		assertEquals("DBT", next.getStringExtra("savectype"));
		assertEquals("21", next.getStringExtra("savegtypeid"));
		c.destroy();
	}

	/** Plays after the advert, keys drive the bar, leaving stores the resume point, history and log. */
	@Test
	public void playsAndLeavesWithResumePointHistoryAndLog() throws Exception {
		// With the flag at 0 the advert runs first, so the URI stays null after the spinner hides
		// until one more second has passed.
		SDKConstants.TEA_ADVERT_FLAG = 0;
		long watch = type21().getLong("watch");
		ActivityController<DBActivity> c = player("2101");
		VideoView video = c.get().findViewById(R.id.video);
		ShadowVideoView sv = shadowOf(video);
		View spinner = c.get().findViewById(R.id.progressbar);
		TestEnv.waitFor(() -> spinner.getVisibility() == View.INVISIBLE);
		assertNull(sv.getVideoURIString());
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(sv.getVideoURIString().endsWith("/media/2101.m3u8"));

		// The 60000 ms duration becomes the seek bar's maximum once onPrepared runs.
		sv.setDuration(60000);
		sv.getOnPreparedListener().onPrepared(new MediaPlayer());
		assertEquals(ShadowVideoView.START, sv.getCurrentVideoState());
		SeekBar seek = c.get().findViewById(R.id.seekbar);
		assertEquals(60000, seek.getMax());
		// A TV starts out of touch mode; Robolectric's unattached views read the phone default, so the
		// seek bar's focus request in onCreate is made again here.
		seek.requestFocus();
		// One right press moves playback from 0 by a 3000 ms step and reveals the seek bar layout.
		key(c.get(), KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals(View.VISIBLE, c.get().findViewById(R.id.seekBarLayout).getVisibility());
		assertEquals(3000, video.getCurrentPosition());
		// The center key toggles between pause and start.
		key(c.get(), KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(ShadowVideoView.PAUSE, sv.getCurrentVideoState());
		key(c.get(), KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(ShadowVideoView.START, sv.getCurrentVideoState());

		// The first back press only shows a toast; the second press finishes the activity.
		c.get().onBackPressed();
		assertEquals("再点一次退出视频播放", ShadowToast.getTextOfLatestToast());
		assertFalse(c.get().isFinishing());
		// This is a real sleep, not looper time, so that at least one whole second has elapsed for
		// the log to record.
		Thread.sleep(1000); // the log counts whole seconds of real time
		c.get().onBackPressed();
		assertTrue(c.get().isFinishing());
		c.pause().stop().destroy();
		// Leaving stores the 3000 ms position as the resume point for 2101.
		assertEquals(3000, TeaSDK.localDB.getVideoById("2101").getDuration());
		Cursor h = TeaSDK.localDB.getReadableDatabase().rawQuery(
				"SELECT savectype, savegtypeid FROM history WHERE roomid = ?", new String[] { "2101" });
		assertTrue(h.moveToFirst());
		// Joining both columns checks savectype DBT and savegtypeid 21 in a single assertion.
		assertEquals("DBT21", h.getString(0) + h.getString(1));
		h.close();
		// The log is sent asynchronously, so the test waits until type 21's watch count rises
		// above the value read at the start.
		TestEnv.waitFor(() -> type21().optLong("watch") > watch);

		// With the flag at 1 the advert is skipped; on prepare the player seeks to the saved 3000
		// ms and shows the resume toast.
		SDKConstants.TEA_ADVERT_FLAG = 1;
		c = player("2101");
		VideoView replay = c.get().findViewById(R.id.video);
		ShadowVideoView again = shadowOf(replay);
		TestEnv.waitFor(() -> again.getVideoURIString() != null);
		again.getOnPreparedListener().onPrepared(new MediaPlayer());
		assertEquals(3000, replay.getCurrentPosition());
		assertEquals("继续您之前的观看进度播放", ShadowToast.getTextOfLatestToast());
		c.pause().stop().destroy();
	}

	/** A system player error (100, 0) hands the same URL to IJK, which resumes; the end drops the point. */
	@Test
	public void systemErrorFallsBackToIjkAndCompletionDeletesResumePoint() {
		SDKConstants.TEA_ADVERT_FLAG = 1;
		// Seeds a 4000 ms resume point so that the IJK player has a position to resume from after
		// the switch.
		TeaSDK.localDB.saveVideo(new Video("2202", 4000));
		ActivityController<DBActivity> c = player("2202");
		VideoView video = c.get().findViewById(R.id.video);
		ShadowVideoView sv = shadowOf(video);
		TestEnv.waitFor(() -> sv.getVideoURIString() != null);
		// Registers a 10000 ms duration for the same URL so the shadow media player used behind
		// the IJK view can prepare it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(sv.getVideoURIString()),
				new ShadowMediaPlayer.MediaInfo(10000, 0));
		// Error what=100 on the system player hides the VideoView and shows the IJK view on the
		// same URL.
		sv.getOnErrorListener().onError(new MediaPlayer(), 100, 0);
		IjkVideoView ijk = c.get().findViewById(R.id.ijkvideo);
		assertEquals(View.GONE, video.getVisibility());
		assertEquals(View.VISIBLE, ijk.getVisibility());

		shadowOf(getMainLooper()).idle();
		assertEquals(10000, ((SeekBar) c.get().findViewById(R.id.seekbar)).getMax());
		assertEquals(4000, ijk.getCurrentPosition());
		// Seven seconds of looper time carry playback from 4000 ms past the 10000 ms end;
		// completion finishes the activity, and afterwards no resume point remains for 2202.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(7));
		assertTrue(c.get().isFinishing());
		c.pause().stop().destroy();
		assertNull(TeaSDK.localDB.getVideoById("2202"));
	}

	/** Resuming adds no second ticker, a long pause is no stall, and leaving stops the ticker. */
	@Test
	public void oneTickerThatLongPausesDoNotReloadAndDestroyStops() {
		SDKConstants.TEA_ADVERT_FLAG = 1;
		TeaSDK.localDB.saveVideo(new Video("2202", 4000));
		ActivityController<DBActivity> c = player("2202");
		ShadowVideoView sv = shadowOf((VideoView) c.get().findViewById(R.id.video));
		TestEnv.waitFor(() -> sv.getVideoURIString() != null);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(sv.getVideoURIString()),
				new ShadowMediaPlayer.MediaInfo(60000, 0));
		sv.getOnErrorListener().onError(new MediaPlayer(), 100, 0);
		// A one-element array lets the anonymous watcher increment a count that the test can read.
		int[] ticks = { 0 };
		((TextView) c.get().findViewById(R.id.currenttime)).addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				ticks[0]++;
			}
		});
		// The first second absorbs start-up updates; three more seconds then produce exactly three
		// text changes, which shows one ticker running at a one-second period.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
		ticks[0] = 0;
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(3, ticks[0]);

		c.get().videoPause();
		// A twelve-second pause must not be taken for a stall once playback resumes.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(12));
		// Resume just as a tick falls due, before the position has moved on.
		ShadowSystemClock.advanceBy(shadowOf(getMainLooper()).getNextScheduledTaskTime()
				.minusMillis(SystemClock.uptimeMillis()));
		int toasts = ShadowToast.shownToastCount();
		c.get().videoStart();
		shadowOf(getMainLooper()).idle();
		// An unchanged toast count shows that resuming exactly as a tick fell due, with the
		// position not yet moved, raised no stall message.
		assertEquals(toasts, ShadowToast.shownToastCount());
		// Playing on after a seek back is progress too, not a stall.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(12));
		SeekBar seek = c.get().findViewById(R.id.seekbar);
		seek.setProgress(0);
		// fromUser is true, so the change is handled as a user seek back to 0.
		c.get().onProgressChanged(seek, 0, true);
		// Eleven seconds of playing on after the seek must not count as a stall either.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(11));
		assertEquals(toasts, ShadowToast.shownToastCount());

		c.pause().stop().destroy();
		int left = ticks[0];
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
		// After destroy, three more seconds add no text changes, so the ticker has stopped.
		assertEquals(left, ticks[0]);
	}

	private static ActivityController<DBActivity> player(String roomid) {
		Intent it = new Intent(RuntimeEnvironment.getApplication(), DBActivity.class).putExtra("mrid", roomid)
				.putExtra("ctype", "DBT").putExtra("savectype", "DBT").putExtra("savegtypeid", roomid.substring(0, 2));
		return Robolectric.buildActivity(DBActivity.class, it).setup();
	}

	private static void key(Activity a, int code) {
		// Sends both ACTION_DOWN and ACTION_UP, as a physical key press does, so handlers on
		// either phase fire.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
	}

	private static JSONObject type21() {
		// Returns the first type of the third category, whose watch count the 2101 log raises; the
		// opt calls give null on a missing level, which would fail at the next call.
		return TestEnv.server().data.optJSONArray("categories").optJSONObject(2).optJSONArray("types")
				.optJSONObject(0);
	}
}
