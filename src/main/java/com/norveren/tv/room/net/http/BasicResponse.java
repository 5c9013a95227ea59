package com.norveren.tv.room.net.http;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The status and message every reply of the server carries; status 0 is success.
 */
public class BasicResponse {

	public int status;

	public String msg;

	/**
	 * Both keys are required. A reply without one throws, and the handler reports the JSON-error
	 * status.
	 */
	public BasicResponse(JSONObject jobj) throws JSONException {
		status = jobj.getInt("status");
		msg = jobj.getString("msg");
	}

	/**
	 * Used for results made on the client, such as the handler's error statuses.
	 */
	public BasicResponse(int status, String msg) {
		this.status = status;
		this.msg = msg;
	}

	public interface APIFinishCallback {
		void OnRemoteApiFinish(BasicResponse response);
	}
}
