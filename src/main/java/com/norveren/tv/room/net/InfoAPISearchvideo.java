/*
 * Sends a keyword search with the device id to the searchvideo endpoint and parses the matches
 * into two-level SearchResult trees. Each top-level result carries id, name, grade, ctype and size
 * plus a "children" array. Children get the same fields except size and have no children of their
 * own.
 */
package com.norveren.tv.room.net;

import android.util.Log;

import com.loopj.android.http.RequestParams;
import com.norveren.sdk.util.SDKConstants;
import com.norveren.tv.room.model.SearchResult;
import com.norveren.tv.room.net.http.BasicResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InfoAPISearchvideo extends BaseInfoAPI{
	
	/**
	 * getRequestParams reads these fields, so changing them before the request is built changes
	 * what is sent.
	 */
	public String deviceid;
	public String keyword;

	public InfoAPISearchvideo(String deviceid,String keyword) {
		super();
		this.deviceid = deviceid;
		this.keyword = keyword;
	}
	
	public RequestParams getRequestParams() {
		RequestParams ret = super.getRequestParams();
		ret.put("deviceid", deviceid);
		ret.put("keyword", keyword);
		return ret;
	}

	@Override
	public String getUrl() {
		return RELATIVE_URL;
	}

	@Override
	public InfoAPISearchvideoResponse parseResponse(JSONObject jobj)
			throws JSONException {
		return new InfoAPISearchvideoResponse(jobj);
	}

	/**
	 * Static, so it is set when the class initialises, before any getUrl call, even though it is
	 * declared below the methods.
	 */
	private static final String RELATIVE_URL = SDKConstants.TEAROOM_SERVER_URL
			+ "/searchvideo.action";
	public class InfoAPISearchvideoResponse extends BasicResponse {
		public List<SearchResult> mList = null;
		/**
		 * mList stays null unless the status equals API_HTTP_SUCCESS_STATUS; an empty "data" array
		 * gives an empty list.
		 */
		public InfoAPISearchvideoResponse(JSONObject jobj) throws JSONException {
			super(jobj);
			if (status == SDKConstants.API_HTTP_SUCCESS_STATUS) {
				Log.e("ceshi", "json="+ jobj);
				mList = new ArrayList<SearchResult>();
				JSONArray jArray = jobj.getJSONArray("data");
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject dataObj = jArray.getJSONObject(i);
					SearchResult r = new SearchResult();
					r.setId(dataObj.getString("id"));
					r.setName(dataObj.getString("name"));
					r.setGrade(dataObj.getString("grade"));
					r.setCtype(dataObj.getString("ctype"));
					r.setSize(dataObj.getString("size"));
					// Every result must have "children", even an empty one, or getJSONArray throws
					// JSONException.
					JSONArray cArray = dataObj.getJSONArray("children");
					List<SearchResult> children = new ArrayList<SearchResult>();
					for (int j = 0; j < cArray.length(); j++) {
						SearchResult child = new SearchResult();
						JSONObject cjson = cArray.getJSONObject(j);
						child.setId(cjson.getString("id"));
						child.setName(cjson.getString("name"));
						child.setGrade(cjson.getString("grade"));
						child.setCtype(cjson.getString("ctype"));
						Log.e("ceshi", "dataObj.getString=" +cjson.getString("name"));
						children.add(child);
					}
					// A result with no children still gets an empty list, not null.
					r.setChildren(children);
					mList.add(r);
				}
				Log.e("ceshi", "mList=" + mList.size());
			}
		}

	}
}
