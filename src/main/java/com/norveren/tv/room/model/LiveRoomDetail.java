package com.norveren.tv.room.model;

/**
 * One room (video) as getliveroomdetailbyroomid gives it: hlsurl is the stream to play, typeid the
 * video type it belongs to.
 */
public class LiveRoomDetail {

	private String roomid;
	private String roomname;
	private String bgimage;
	/**
	 * Passed straight to Uri.parse and VideoView in LiveRoomActivity.
	 */
	private String hlsurl;
	/**
	 * The room list is opened with this id when a key is pressed in LiveRoomActivity.
	 */
	private String typeid;

	public String getRoomid() { return roomid; }
	public void setRoomid(String roomid) { this.roomid = roomid; }
	public String getRoomname() { return roomname; }
	public void setRoomname(String roomname) { this.roomname = roomname; }
	public String getBgimage() { return bgimage; }
	public void setBgimage(String bgimage) { this.bgimage = bgimage; }
	public String getHlsurl() { return hlsurl; }
	public void setHlsurl(String hlsurl) { this.hlsurl = hlsurl; }
	public String getTypeid() { return typeid; }
	public void setTypeid(String typeid) { this.typeid = typeid; }
}
