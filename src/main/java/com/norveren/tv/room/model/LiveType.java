package com.norveren.tv.room.model;

/**
 * A video type (a game) as getalllivetype and videorankinglist list it. videoid is the one video the
 * type is bound to, empty when it has several.
 */
public class LiveType {

	/**
	 * Filled through setters only, and no field has a default, so unset fields are null.
	 */
	private String gtypeid;
	private String ctype;
	private String gtname;
	private String bgimage;
	/**
	 * Compare videoid's content, not just null, to tell a single-video type from one with several.
	 */
	private String videoid;

	public String getGtypeid() { return gtypeid; }
	public void setGtypeid(String gtypeid) { this.gtypeid = gtypeid; }
	public String getCtype() { return ctype; }
	public void setCtype(String ctype) { this.ctype = ctype; }
	public String getGtname() { return gtname; }
	public void setGtname(String gtname) { this.gtname = gtname; }
	public String getBgimage() { return bgimage; }
	public void setBgimage(String bgimage) { this.bgimage = bgimage; }
	public String getVideoid() { return videoid; }
	public void setVideoid(String videoid) { this.videoid = videoid; }
}
