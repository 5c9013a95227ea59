/*
 * Reports one viewing session of a room to the server: the device, the room, how long it was
 * watched, and when it started and ended, tagged with ctype and logtype. The reply carries nothing
 * beyond status and message, so parseResponse returns a plain BasicResponse.
 */
package com.norveren.tv.room.net;

import com.loopj.android.http.RequestParams;
import com.norveren.sdk.util.SDKConstants;
import com.norveren.tv.room.net.http.BasicResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class InfoVideodurationlog extends BaseInfoAPI {

	private String deviceid;
	private String roomid;
	private long duration;
	private String ctype;
	private long starttime;
	private long endtime;
	private String logtype;

	/**
	 * Resolved at class load from the server address set at that time.
	 */
	private static final String RELATIVE_URL = SDKConstants.TEAROOM_SERVER_URL
			+ "/videodurationlog.action";

	/**
	 * duration is the watch time in seconds, starttime and endtime in epoch milliseconds.
	 */
	public InfoVideodurationlog(String deviceid, String roomid, long duration, String ctype,
			long starttime, long endtime, String logtype) {
		this.deviceid = deviceid;
		this.roomid = roomid;
		this.duration = duration;
		this.ctype = ctype;
		this.starttime = starttime;
		this.endtime = endtime;
		this.logtype = logtype;
	}

	public RequestParams getRequestParams() {
		RequestParams ret = super.getRequestParams();
		ret.put("deviceid", deviceid);
		ret.put("roomid", roomid);
		// The long values are sent as decimal text; a duration of 90 becomes "90".
		ret.put("duration", String.valueOf(duration));
		ret.put("ctype", ctype);
		ret.put("starttime", String.valueOf(starttime));
		ret.put("endtime", String.valueOf(endtime));
		ret.put("logtype", logtype);
		return ret;
	}

	@Override
	public BasicResponse parseResponse(JSONObject jobj) throws JSONException {
		return new BasicResponse(jobj);
	}

	@Override
	public String getUrl() {
		return RELATIVE_URL;
	}

}
