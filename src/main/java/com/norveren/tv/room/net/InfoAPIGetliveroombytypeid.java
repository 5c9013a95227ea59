/*
 * Asks the server for the live rooms of one type and turns the reply into LiveRoom objects.
 * getRequestParams adds deviceid, typeid and ctype to the base parameters, getUrl gives the fixed
 * action address, and parseResponse hands the reply's JSON to the nested response class, which
 * builds the list.
 */
package com.norveren.tv.room.net;

import com.loopj.android.http.RequestParams;
import com.norveren.sdk.model.LiveRoom;
import com.norveren.sdk.util.SDKConstants;
import com.norveren.tv.room.net.http.BasicResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InfoAPIGetliveroombytypeid extends BaseInfoAPI {

	private String deviceid;
	private String typeid;
	private String ctype;

	/**
	 * Built once when the class loads from the value SDKConstants.TEAROOM_SERVER_URL has at that
	 * moment, so changing that field later does not move this request.
	 */
	private static final String RELATIVE_URL = SDKConstants.TEAROOM_SERVER_URL
			+ "/getliveroombytypeid.action";

	public InfoAPIGetliveroombytypeid(String deviceid, String typeid, String ctype) {
		this.deviceid = deviceid;
		this.typeid = typeid;
		this.ctype = ctype;
	}

	public RequestParams getRequestParams() {
		RequestParams ret = super.getRequestParams();
		ret.put("deviceid", deviceid);
		ret.put("typeid", typeid);
		ret.put("ctype", ctype);
		return ret;
	}

	@Override
	public InfoAPIGetliveroombytypeidResponse parseResponse(JSONObject jobj)
			throws JSONException {
		return new InfoAPIGetliveroombytypeidResponse(jobj);
	}

	@Override
	public String getUrl() {
		return RELATIVE_URL;
	}

	public class InfoAPIGetliveroombytypeidResponse extends BasicResponse {
		public List<LiveRoom> mList = null;

		public InfoAPIGetliveroombytypeidResponse(JSONObject jobj) throws JSONException {
			super(jobj);
			// Only a success status fills mList; any other status leaves it null, so callers check
			// status first. A missing key makes getString throw JSONException, which the handler
			// reports as a JSON error.
			if (status == SDKConstants.API_HTTP_SUCCESS_STATUS) {
				mList = new ArrayList<LiveRoom>();
				JSONArray jArray = jobj.getJSONArray("data");
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject dataObj = jArray.getJSONObject(i);
					LiveRoom room = new LiveRoom();
					room.setRoomid(dataObj.getString("roomid"));
					room.setRoomname(dataObj.getString("roomname"));
					room.setNickname(dataObj.getString("nickname"));
					mList.add(room);
				}
			}
		}
	}

}
