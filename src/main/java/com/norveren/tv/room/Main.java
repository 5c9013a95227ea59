package com.norveren.tv.room;

import com.norveren.sdk.model.UserAccount;

/**
 * App-wide state: the signed-in account, null while no one is signed in.
 */
public class Main {

	/**
	 * Static, so it lasts as long as the process. Readers must check for null.
	 */
	public static UserAccount userAccount;
}
