/*
 * Plain holder for a listed room's id, name and nickname. Each field stays null until its setter
 * runs.
 */
package com.norveren.sdk.model;

/**
 * One room of a video type as getliveroombytypeid lists it.
 */
public class LiveRoom {

	private String roomid;
	private String roomname;
	private String nickname;

	public String getRoomid() { return roomid; }
	public void setRoomid(String roomid) { this.roomid = roomid; }
	public String getRoomname() { return roomname; }
	public void setRoomname(String roomname) { this.roomname = roomname; }
	public String getNickname() { return nickname; }
	public void setNickname(String nickname) { this.nickname = nickname; }
}
