package com.norveren.tv.room.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A competition's schedule: one MatchModel per day, in day order.
 */
public class MatchListModel {

	/**
	 * Starts empty and is never null. getDatas returns this list itself, so callers change it in
	 * place.
	 */
	private List<MatchModel> datas = new ArrayList<MatchModel>();

	public List<MatchModel> getDatas() { return datas; }
}
