package com.norveren.sdk.model;

/**
 * A room's resume point: duration holds the playback position in ms.
 */
public class Video {

	private String roomid;

	/**
	 * An int of milliseconds holds positions up to 2147483647 ms, about 24.8 days.
	 */
	private int duration;

	public Video(String roomid, int duration) {
		this.roomid = roomid;
		this.duration = duration;
	}

	public String getRoomid() {
		return roomid;
	}

	public int getDuration() {
		return duration;
	}
}
