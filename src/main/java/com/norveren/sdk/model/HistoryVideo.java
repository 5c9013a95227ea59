package com.norveren.sdk.model;

/**
 * A watched room for the history: when it was watched and the category/type it was opened from.
 */
public class HistoryVideo {

	private String roomid;
	private String roomname;
	private String bgimage;
	/**
	 * time is a long and goes into history's INTEGER column unchanged.
	 */
	private long time;
	private String savectype;
	private String savegtypeid;

	/**
	 * All fields are set once here and there are no setters, so a new visit needs a new object.
	 */
	public HistoryVideo(String roomid, String roomname, String bgimage, long time,
			String savectype, String savegtypeid) {
		this.roomid = roomid;
		this.roomname = roomname;
		this.bgimage = bgimage;
		this.time = time;
		this.savectype = savectype;
		this.savegtypeid = savegtypeid;
	}

	public String getRoomid() { return roomid; }
	public String getRoomname() { return roomname; }
	public String getBgimage() { return bgimage; }
	public long getTime() { return time; }
	public String getSavectype() { return savectype; }
	public String getSavegtypeid() { return savegtypeid; }
}
