package com.norveren.sdk;

/**
 * SDK entry: holds the app's local database (created by MyApplication).
 */
public class TeaSDK {

	/**
	 * Null until MyApplication.onCreate assigns it.
	 */
	public static LocalDB localDB;
}
