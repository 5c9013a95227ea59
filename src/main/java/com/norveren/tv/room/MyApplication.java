package com.norveren.tv.room;

import android.app.Activity;
import android.app.Application;

import com.norveren.sdk.LocalDB;
import com.norveren.sdk.TeaSDK;

import java.util.ArrayList;
import java.util.List;

public class MyApplication extends Application {

	private static MyApplication instance;

	/**
	 * Only exit empties this list, so added activities stay referenced until then.
	 */
	private List<Activity> activities = new ArrayList<Activity>();

	public static MyApplication getInstance() {
		return instance;
	}

	/**
	 * The local database is opened here, so it exists whichever activity Android starts first.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		// getInstance returns null until this line has run.
		instance = this;
		TeaSDK.localDB = new LocalDB(this);
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	/**
	 * Finishes every activity added with addActivity.
	 */
	public void exit() {
		for (Activity activity : activities) {
			activity.finish();
		}
		activities.clear();
	}
}
