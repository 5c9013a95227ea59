package com.norveren.sdk.model;

/**
 * A signed-in user, as the top bar shows it.
 */
public class UserAccount {

	private String userhead;

	/**
	 * Text, not a boolean. This class has no setters.
	 */
	private String isthirdlogin;

	public String getUserhead() {
		return userhead;
	}

	public String getIsthirdlogin() {
		return isthirdlogin;
	}
}
