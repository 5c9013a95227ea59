/*
 * Requests the category list from the querysystemtype endpoint and turns the reply into Category
 * objects. getRequestParams adds typeid "0" and the device id to the base parameters, getUrl
 * returns the endpoint, and parseResponse builds InfoAPICategoryResponse. On a success status, the
 * response also writes the lottery and advert flags into SDKConstants and replaces the categories
 * stored in TeaSDK.localDB.
 */
package com.norveren.tv.room.net;

import com.loopj.android.http.RequestParams;
import com.norveren.sdk.TeaSDK;
import com.norveren.sdk.model.Category;
import com.norveren.sdk.util.SDKConstants;
import com.norveren.tv.room.net.http.BasicResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InfoAPICategory extends BaseInfoAPI {

	private String deviceid;

	private static final String PARAMS_TYPEID = "typeid";

	private static final String RELATIVE_URL = SDKConstants.TEAROOM_SERVER_URL
			+ "/querysystemtype.action";

	public InfoAPICategory(String deviceid) {
		this.deviceid = deviceid;
	}

	/**
	 * Starts from the base class's parameters so the shared fields stay in the request.
	 */
	public RequestParams getRequestParams() {
		RequestParams ret = super.getRequestParams();
		ret.put(PARAMS_TYPEID, "0");
		ret.put("deviceid", deviceid);
		return ret;
	}

	@Override
	public InfoAPICategoryResponse parseResponse(JSONObject jobj)
			throws JSONException {
		return new InfoAPICategoryResponse(jobj);
	}

	@Override
	public String getUrl() {
		return RELATIVE_URL;
	}

	/**
	 * mList stays null unless the status equals API_HTTP_SUCCESS_STATUS.
	 */
	public class InfoAPICategoryResponse extends BasicResponse {
		public List<Category> mList = null;

		public InfoAPICategoryResponse(JSONObject jobj) throws JSONException {
			super(jobj);
			if (status == SDKConstants.API_HTTP_SUCCESS_STATUS) {
				mList = new ArrayList<Category>();
				JSONArray jArray = jobj.getJSONArray("data");
				// Set before the loop, so it changes even when a later item fails to parse.
				SDKConstants.ISOPENLOTTERY = jobj.getString("isopenlottery");
				// A missing key or a wrong type in any item throws JSONException and ends the
				// constructor.
				for (int i = 0; i < jArray.length(); i++) {
					Category category = new Category();
					JSONObject dataObj = jArray.getJSONObject(i);
					category.setCid(dataObj.getString("cid"));
					category.setCtype(dataObj.getString("ctype"));
					category.setName(dataObj.getString("name"));
					category.setTemplate(dataObj.getString("template"));
					category.setVieworder(dataObj.getInt("vieworder"));
					category.setActiontype(dataObj.getInt("actiontype"));
					category.setAction(dataObj.getString("action"));
					category.setModules(dataObj.getString("modules"));
					category.setLabels(dataObj.getString("labels"));
					category.setIsfocus(dataObj.getString("isfocus"));
					mList.add(category);
				}
				// Runs only after every item has parsed, so a bad reply leaves the stored
				// categories untouched; the delete followed by the save replaces the whole set.
				TeaSDK.localDB.deleteOldCategorys();
				TeaSDK.localDB.saveCategorys(mList);

				// Any value other than 0 leaves TEA_ADVERT_FLAG as it was.
				int isopen = jobj.getInt("isopenAD");
				if (isopen == 0) { // 广告关
					SDKConstants.TEA_ADVERT_FLAG = 1;
				}
			}
		}
	}

}
