package com.norveren.tv.room.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One day of a competition: date is the day's start in epoch milliseconds (as text), dateStr its title.
 */
public class MatchModel {

	/**
	 * Text, so it needs Long.parseLong before it can be used as a time.
	 */
	private String date;
	private String dateStr;
	/**
	 * Starts empty, and getDatas returns the list itself.
	 */
	private List<MatchEntity> datas = new ArrayList<MatchEntity>();

	public String getDate() { return date; }
	public void setDate(String date) { this.date = date; }
	public String getDateStr() { return dateStr; }
	public void setDateStr(String dateStr) { this.dateStr = dateStr; }
	public List<MatchEntity> getDatas() { return datas; }
}
