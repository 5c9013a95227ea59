/*
 * Fetches a competition's schedule from the querycompetitions endpoint, sending the device id and
 * competition id, and parses the reply into a MatchListModel. The reply nests three levels: each
 * element of "data" has an "agendaList", and each agenda entry becomes one MatchModel with its
 * date strings. Each entry's "list" then becomes that model's MatchEntity items. Agendas from
 * every data element land in one flat list, in reply order.
 */
package com.norveren.tv.room.net;

import android.util.Log;

import com.loopj.android.http.RequestParams;
import com.norveren.sdk.util.SDKConstants;
import com.norveren.tv.room.model.MatchEntity;
import com.norveren.tv.room.model.MatchListModel;
import com.norveren.tv.room.model.MatchModel;
import com.norveren.tv.room.net.http.BasicResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InfoAPIQuerycompetitions extends BaseInfoAPI {

	private String deviceid;
	private String competitionid;

	private static final String RELATIVE_URL = SDKConstants.TEAROOM_SERVER_URL
			+ "/querycompetitions.action";

	public InfoAPIQuerycompetitions(String deviceid, String competitionid) {
		this.deviceid = deviceid;
		this.competitionid = competitionid;
		Log.d("TEA", "InfoAPIQuerycompetitions");
	}

	public RequestParams getRequestParams() {
		RequestParams ret = super.getRequestParams();
		ret.put("deviceid", deviceid);
		ret.put("competitionid", competitionid);
		return ret;
	}

	@Override
	public InfoAPIQuerycompetitionsResponse parseResponse(JSONObject jobj)
			throws JSONException {
		return new InfoAPIQuerycompetitionsResponse(jobj);
	}

	@Override
	public String getUrl() {
		return RELATIVE_URL;
	}

	/**
	 * matchListModel stays null unless the status equals API_HTTP_SUCCESS_STATUS.
	 */
	public class InfoAPIQuerycompetitionsResponse extends BasicResponse {
		public MatchListModel matchListModel;

		public InfoAPIQuerycompetitionsResponse(JSONObject jobj)
				throws JSONException {
			super(jobj);
			Log.d("TEA", "InfoAPIQuerycompetitionsResponse");
			if (status == SDKConstants.API_HTTP_SUCCESS_STATUS) {
				matchListModel = new MatchListModel();
				JSONArray jArray = jobj.getJSONArray("data");
				// A missing key at any level throws JSONException out of the constructor, so no
				// partly filled response is returned.
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject dataObj = jArray.getJSONObject(i);
					JSONArray agendaList = dataObj.getJSONArray("agendaList");
					for (int j = 0; j < agendaList.length(); j++) {
						JSONObject jsonObject = agendaList.getJSONObject(j);
						// For example, two data elements with 2 and 3 agenda entries give 5
						// MatchModels.
						MatchModel matchModel = new MatchModel();
						matchModel.setDate(jsonObject.getString("date"));
						matchModel.setDateStr(jsonObject.getString("dateStr"));
						JSONArray list = jsonObject.getJSONArray("list");
						for (int k = 0; k < list.length(); k++) {
							JSONObject object=list.getJSONObject(k);
							MatchEntity matchEntity=new MatchEntity();
							matchEntity.setImage(object.getString("image"));
							matchEntity.setLiveUrl(object.getString("liveUrl"));
							matchEntity.setName(object.getString("name"));
							matchEntity.setStartTime(object.getString("startTime"));
							matchEntity.setTeamName1(object.getString("teamName1"));
							matchEntity.setTeamName2(object.getString("teamName2"));
							matchEntity.setTeamIcon1(object.getString("teamIcon1"));
							matchEntity.setTeamIcon2(object.getString("teamIcon2"));
							// Stage, roomid and videoTypeId are kept as strings; the match grid
							// uses stage to choose the card label and the click action.
							matchEntity.setStage(object.getString("stage"));
							matchEntity.setVideoTypeId(object.getString("videoTypeId"));
							matchEntity.setScore(object.getString("score"));
							matchEntity.setRoomid(object.getString("roomid"));
							matchModel.getDatas().add(matchEntity);
						}
						matchListModel.getDatas().add(matchModel);
					}
				}
			}
		}
	}

}
