/*
 * Fetches the details of one live room by roomid and maps the reply's data object onto a
 * LiveRoomDetail. The request carries deviceid, roomid and ctype on top of the base parameters,
 * and parseResponse passes the JSON to the nested response class.
 */
package com.norveren.tv.room.net;

import com.loopj.android.http.RequestParams;
import com.norveren.sdk.util.SDKConstants;
import com.norveren.tv.room.model.LiveRoomDetail;
import com.norveren.tv.room.net.http.BasicResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class InfoAPIGetliveroomdetailbyroomid extends BaseInfoAPI {

	private String deviceid;
	private String roomid;
	private String ctype;

	/**
	 * Fixed when the class loads, from the server address set at that time; later changes to
	 * TEAROOM_SERVER_URL do not reach it.
	 */
	private static final String RELATIVE_URL = SDKConstants.TEAROOM_SERVER_URL
			+ "/getliveroomdetailbyroomid.action";

	public InfoAPIGetliveroomdetailbyroomid(String deviceid, String roomid, String ctype) {
		this.deviceid = deviceid;
		this.roomid = roomid;
		this.ctype = ctype;
	}

	public RequestParams getRequestParams() {
		RequestParams ret = super.getRequestParams();
		ret.put("deviceid", deviceid);
		ret.put("roomid", roomid);
		ret.put("ctype", ctype);
		return ret;
	}

	@Override
	public InfoAPIGetliveroomdetailbyroomidResponse parseResponse(JSONObject jobj)
			throws JSONException {
		return new InfoAPIGetliveroomdetailbyroomidResponse(jobj);
	}

	@Override
	public String getUrl() {
		return RELATIVE_URL;
	}

	public class InfoAPIGetliveroomdetailbyroomidResponse extends BasicResponse {
		public LiveRoomDetail liveRoomDetail = null;

		public InfoAPIGetliveroomdetailbyroomidResponse(JSONObject jobj) throws JSONException {
			super(jobj);
			// On any other status liveRoomDetail stays null. On success, data must be an object
			// holding all five keys, or getJSONObject or getString throws JSONException and no
			// response is built.
			if (status == SDKConstants.API_HTTP_SUCCESS_STATUS) {
				JSONObject dataObj = jobj.getJSONObject("data");
				liveRoomDetail = new LiveRoomDetail();
				liveRoomDetail.setRoomid(dataObj.getString("roomid"));
				liveRoomDetail.setRoomname(dataObj.getString("roomname"));
				liveRoomDetail.setBgimage(dataObj.getString("bgimage"));
				liveRoomDetail.setHlsurl(dataObj.getString("hlsurl"));
				liveRoomDetail.setTypeid(dataObj.getString("typeid"));
			}
		}
	}

}
