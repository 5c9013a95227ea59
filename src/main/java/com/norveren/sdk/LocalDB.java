/*
 * Keeps three SQLite tables in one database file: categories written in bulk, one resume position
 * per room in video, and one visit per room in history. Category rows have no key, so saving a
 * list twice without deleteOldCategorys first leaves duplicate rows. Video and history rows are
 * keyed by roomid and written with CONFLICT_REPLACE, so each save replaces that room's earlier
 * row. SQLiteOpenHelper opens the database lazily on the first get*Database call and runs onCreate
 * only when the file is new.
 */
package com.norveren.sdk;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.norveren.sdk.model.Category;
import com.norveren.sdk.model.HistoryVideo;
import com.norveren.sdk.model.Video;

import java.util.List;

/**
 * The app's local database: the categories, one resume point per room and the watch history.
 */
public class LocalDB extends SQLiteOpenHelper {

	private static final String DB_NAME = "tearoom.db";
	/**
	 * onCreate runs only for a new file, so a schema change here reaches an existing install only
	 * through a version change, which calls onUpgrade instead.
	 */
	private static final int DB_VERSION = 1;

	public LocalDB(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// No primary key: the same cid may appear in several rows.
		db.execSQL("CREATE TABLE category (cid TEXT, ctype TEXT, name TEXT, template TEXT, vieworder INTEGER,"
				+ " actiontype INTEGER, action TEXT, modules TEXT, labels TEXT, isfocus TEXT)");
		// The roomid key is what makes CONFLICT_REPLACE in saveVideo overwrite per room instead of
		// adding rows.
		db.execSQL("CREATE TABLE video (roomid TEXT PRIMARY KEY, duration INTEGER)");
		db.execSQL("CREATE TABLE history (roomid TEXT PRIMARY KEY, roomname TEXT, bgimage TEXT, time INTEGER,"
				+ " savectype TEXT, savegtypeid TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void deleteOldCategorys() {
		getWritableDatabase().delete("category", null, null);
	}

	public void saveCategorys(List<Category> list) {
		SQLiteDatabase db = getWritableDatabase();
		// Inside one transaction, an exception thrown in the loop, such as from a null element,
		// skips setTransactionSuccessful, so endTransaction rolls back every row of this call.
		db.beginTransaction();
		try {
			for (Category c : list) {
				ContentValues v = new ContentValues();
				v.put("cid", c.getCid());
				v.put("ctype", c.getCtype());
				v.put("name", c.getName());
				v.put("template", c.getTemplate());
				v.put("vieworder", c.getVieworder());
				v.put("actiontype", c.getActiontype());
				v.put("action", c.getAction());
				v.put("modules", c.getModules());
				v.put("labels", c.getLabels());
				v.put("isfocus", c.getIsfocus());
				db.insert("category", null, v);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/** The saved resume point of the room, or null when there is none. */
	public Video getVideoById(String roomid) {
		// Only duration is selected; the roomid in the result comes from the argument.
		Cursor c = getReadableDatabase().query("video", new String[] { "duration" }, "roomid = ?",
				new String[] { roomid }, null, null, null);
		try {
			// With no matching row, moveToFirst returns false and the result is null. For a stored
			// row (r1, 5000), it returns Video(r1, 5000). Column 0 is duration because it is the
			// only column asked for.
			return c.moveToFirst() ? new Video(roomid, c.getInt(0)) : null;
		} finally {
			// Closed in finally, so the cursor is released even if reading the row throws.
			c.close();
		}
	}

	public void deleteVideoById(String roomid) {
		getWritableDatabase().delete("video", "roomid = ?", new String[] { roomid });
	}

	/** Replaces the room's earlier resume point. */
	public void saveVideo(Video video) {
		ContentValues v = new ContentValues();
		v.put("roomid", video.getRoomid());
		v.put("duration", video.getDuration());
		// REPLACE deletes any row with the same roomid and then inserts this one.
		getWritableDatabase().insertWithOnConflict("video", null, v, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/** One history row per room: the latest visit replaces the earlier. */
	public void saveHistoryVideo(HistoryVideo history) {
		ContentValues v = new ContentValues();
		v.put("roomid", history.getRoomid());
		v.put("roomname", history.getRoomname());
		v.put("bgimage", history.getBgimage());
		v.put("time", history.getTime());
		v.put("savectype", history.getSavectype());
		v.put("savegtypeid", history.getSavegtypeid());
		// The new time overwrites the old, so the history keeps each room's latest visit only.
		getWritableDatabase().insertWithOnConflict("history", null, v, SQLiteDatabase.CONFLICT_REPLACE);
	}
}
