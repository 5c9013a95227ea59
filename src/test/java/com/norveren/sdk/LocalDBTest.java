/*
 * Checks LocalDB on a Robolectric application. Resume points (Video) are stored one per id, with
 * the latest save winning and deletion limited to its own id, and a history row keeps every field
 * it was given. A LocalDB is opened before each test and closed after it.
 */
package com.norveren.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.norveren.sdk.model.HistoryVideo;
import com.norveren.sdk.model.Video;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocalDBTest {

	private LocalDB db;

	@Before
	public void open() {
		db = new LocalDB(RuntimeEnvironment.getApplication());
	}

	@After
	public void close() {
		db.close();
	}

	@Test
	public void resumePointIsReadBackReplacedAndDeleted() {
		// r1 starts out absent, so the later reads show what the saves wrote.
		assertNull(db.getVideoById("r1"));
		db.saveVideo(new Video("r1", 1000));
		// The second save of r1 must replace 1000 with 2500, not add a row. r2 shows that deleting
		// r1 leaves other ids alone.
		db.saveVideo(new Video("r1", 2500));
		db.saveVideo(new Video("r2", 7));
		assertEquals(2500, db.getVideoById("r1").getDuration());
		db.deleteVideoById("r1");
		assertNull(db.getVideoById("r1"));
		assertEquals(7, db.getVideoById("r2").getDuration());
	}

	@Test
	public void historyKeepsTheWatchedRoom() {
		db.saveHistoryVideo(new HistoryVideo("r1", "炉石房间", "http://h/bg.png", 123L, "DB", "g1"));
		// Raw SQL reads the stored columns directly, checking names and values apart from
		// LocalDB's own readers.
		Cursor c = db.getReadableDatabase().rawQuery(
				"SELECT roomname, bgimage, time, savectype, savegtypeid FROM history WHERE roomid = ?",
				new String[] { "r1" });
		assertTrue(c.moveToFirst());
		// The five columns joined with '|' are compared in one assertion; the time 123L comes back
		// as 123 through getLong.
		assertEquals("炉石房间|http://h/bg.png|123|DB|g1", c.getString(0) + "|" + c.getString(1) + "|"
				+ c.getLong(2) + "|" + c.getString(3) + "|" + c.getString(4));
		c.close();
	}
}
