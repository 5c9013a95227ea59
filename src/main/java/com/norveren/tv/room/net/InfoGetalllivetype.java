/*
 * Requests the video types of one category and parses the reply into the category's name plus a
 * list of LiveType. The static parseLiveTypes reads each item of a data array into a LiveType and
 * is also used by InfoAPIVideorankinglist, so a change to the item keys affects both requests. As
 * in the other requests, the URL is fixed when the class loads.
 */
package com.norveren.tv.room.net;

import com.loopj.android.http.RequestParams;
import com.norveren.sdk.util.SDKConstants;
import com.norveren.tv.room.model.LiveType;
import com.norveren.tv.room.net.http.BasicResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InfoGetalllivetype extends BaseInfoAPI {

	private String deviceid;
	private String ctype;
	private String typeid;

	private static final String RELATIVE_URL = SDKConstants.TEAROOM_SERVER_URL
			+ "/getalllivetype.action";

	public InfoGetalllivetype(String deviceid, String ctype, String typeid) {
		this.deviceid = deviceid;
		this.ctype = ctype;
		this.typeid = typeid;
	}

	public RequestParams getRequestParams() {
		RequestParams ret = super.getRequestParams();
		ret.put("deviceid", deviceid);
		ret.put("ctype", ctype);
		ret.put("typeid", typeid);
		return ret;
	}

	@Override
	public InfoGetalllivetypeResponse parseResponse(JSONObject jobj)
			throws JSONException {
		return new InfoGetalllivetypeResponse(jobj);
	}

	@Override
	public String getUrl() {
		return RELATIVE_URL;
	}

	/**
	 * The video types of one category (typeid = its cid) and the category's name.
	 */
	public class InfoGetalllivetypeResponse extends BasicResponse {
		public List<LiveType> mList = null;
		public String typename = null;

		public InfoGetalllivetypeResponse(JSONObject jobj) throws JSONException {
			super(jobj);
			// typename is read first; if it or data is missing, the constructor throws
			// JSONException and no response object exists, so the handler reports a JSON error
			// instead.
			if (status == SDKConstants.API_HTTP_SUCCESS_STATUS) {
				typename = jobj.getString("typename");
				mList = parseLiveTypes(jobj.getJSONArray("data"));
			}
		}
	}

	/**
	 * The video types of a reply's data array, in reply order; the ranking reply shares this form.
	 */
	static List<LiveType> parseLiveTypes(JSONArray jArray) throws JSONException {
		// A new list on each call. With a zero-length array the loop never runs and the empty list
		// is returned. Any item missing one of the five keys throws JSONException and discards the
		// items already read.
		List<LiveType> list = new ArrayList<LiveType>();
		for (int i = 0; i < jArray.length(); i++) {
			JSONObject dataObj = jArray.getJSONObject(i);
			LiveType liveType = new LiveType();
			liveType.setGtypeid(dataObj.getString("gtypeid"));
			liveType.setCtype(dataObj.getString("ctype"));
			liveType.setGtname(dataObj.getString("gtname"));
			liveType.setBgimage(dataObj.getString("bgimage"));
			liveType.setVideoid(dataObj.getString("videoid"));
			list.add(liveType);
		}
		return list;
	}

}
