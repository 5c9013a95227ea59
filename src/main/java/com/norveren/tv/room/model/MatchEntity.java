/*
 * Plain holder of one match in a day's schedule (MatchModel). The two teams come as paired fields,
 * name and icon for side 1 and side 2. Every field is text as given, including startTime and
 * score. Fields stay null until their setters run.
 */
package com.norveren.tv.room.model;

/**
 * One match. stage "0" to "3": upcoming, live (roomid), finished, recording (videoTypeId).
 */
public class MatchEntity {

	private String image;
	private String liveUrl;
	private String name;
	private String startTime;
	private String teamName1;
	private String teamName2;
	private String teamIcon1;
	private String teamIcon2;
	/**
	 * stage is a String, so compare it with equals, such as "1".equals(stage). Using == compares
	 * references, and a null stage fails any equals call made on it.
	 */
	private String stage;
	private String videoTypeId;
	private String score;
	/**
	 * roomid and videoTypeId are read independently; which one is filled depends on stage, and the
	 * other may be null.
	 */
	private String roomid;

	public void setImage(String image) { this.image = image; }
	public void setLiveUrl(String liveUrl) { this.liveUrl = liveUrl; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getStartTime() { return startTime; }
	public void setStartTime(String startTime) { this.startTime = startTime; }
	public String getTeamName1() { return teamName1; }
	public void setTeamName1(String teamName1) { this.teamName1 = teamName1; }
	public String getTeamName2() { return teamName2; }
	public void setTeamName2(String teamName2) { this.teamName2 = teamName2; }
	public String getTeamIcon1() { return teamIcon1; }
	public void setTeamIcon1(String teamIcon1) { this.teamIcon1 = teamIcon1; }
	public String getTeamIcon2() { return teamIcon2; }
	public void setTeamIcon2(String teamIcon2) { this.teamIcon2 = teamIcon2; }
	public String getStage() { return stage; }
	public void setStage(String stage) { this.stage = stage; }
	public String getVideoTypeId() { return videoTypeId; }
	public void setVideoTypeId(String videoTypeId) { this.videoTypeId = videoTypeId; }
	public String getScore() { return score; }
	public void setScore(String score) { this.score = score; }
	public String getRoomid() { return roomid; }
	public void setRoomid(String roomid) { this.roomid = roomid; }
}
