/*
 * Requests the ranking list of video types for a category and returns it as LiveType objects. Its
 * parameters match InfoGetalllivetype's, and the parsing is done by
 * InfoGetalllivetype.parseLiveTypes, so both replies must keep the same item shape.
 */
package com.norveren.tv.room.net;

import com.loopj.android.http.RequestParams;
import com.norveren.sdk.util.SDKConstants;
import com.norveren.tv.room.model.LiveType;
import com.norveren.tv.room.net.http.BasicResponse;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InfoAPIVideorankinglist extends BaseInfoAPI {

	private String deviceid;
	private String ctype;
	private String typeid;

	/**
	 * Read once at class load, so the server address must already be set before this class is
	 * first used.
	 */
	private static final String RELATIVE_URL = SDKConstants.TEAROOM_SERVER_URL
			+ "/videorankinglist.action";

	public InfoAPIVideorankinglist(String deviceid, String ctype, String typeid) {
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
	public InfoAPIVideorankinglistResponse parseResponse(JSONObject jobj)
			throws JSONException {
		return new InfoAPIVideorankinglistResponse(jobj);
	}

	@Override
	public String getUrl() {
		return RELATIVE_URL;
	}

	/**
	 * Every video type, most watched first; typeid is the ranking category's cid.
	 */
	public class InfoAPIVideorankinglistResponse extends BasicResponse {
		public List<LiveType> mList = null;

		public InfoAPIVideorankinglistResponse(JSONObject jobj) throws JSONException {
			super(jobj);
			// mList stays null unless the status is success; an empty data array gives an empty
			// list, not null.
			if (status == SDKConstants.API_HTTP_SUCCESS_STATUS) {
				mList = InfoGetalllivetype.parseLiveTypes(jobj.getJSONArray("data"));
			}
		}
	}

}
