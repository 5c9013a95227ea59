/*
 * Connects the async HTTP client to the API classes. It receives either a JSON object or a
 * failure, asks the API to parse a success, and hands a BasicResponse to the callback from each of
 * its three result methods.
 */
package com.norveren.tv.room.net.http;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.norveren.sdk.util.SDKConstants;
import com.norveren.tv.room.net.BaseInfoAPI;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.SocketTimeoutException;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.conn.ConnectTimeoutException;

/**
 * Registers itself on the API and turns its reply into the API's response: a JSON reply is parsed
 * by the API, a parse error gives status 91, a time-out 93 and any other failure 90.
 */
public class CustomHttpResponseHandler extends JsonHttpResponseHandler {

	private BaseInfoAPI api;

	private BasicResponse.APIFinishCallback callback;

	public CustomHttpResponseHandler(BaseInfoAPI api, BasicResponse.APIFinishCallback callback) {
		this.api = api;
		this.callback = callback;
		// The handler registers itself with the API here, so it must be created before
		// CustomRestClient.execute, which reads api.getHandler().
		api.setHandler(this);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		BasicResponse ret;
		// A reply that is JSON but lacks a key the API's parser needs is caught here and reported
		// like an unparsable reply, not thrown into the HTTP client.
		try {
			ret = api.parseResponse(response);
		} catch (JSONException e) {
			ret = failure(e);
		}
		callback.OnRemoteApiFinish(ret);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		// errorResponse and the status code are not read; only the throwable's type chooses the
		// status.
		callback.OnRemoteApiFinish(failure(throwable));
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		callback.OnRemoteApiFinish(failure(throwable));
	}

	private BasicResponse failure(Throwable throwable) {
		// A throwable that is neither kind below, or is null (instanceof is false for null), falls
		// through to the connection error.
		if (throwable instanceof JSONException) {
			return new BasicResponse(SDKConstants.ERROR_HTTP_JSON_STATUS, SDKConstants.ERROR_HTTP_JSON_MSG);
		}
		// Both a read time-out and a connect time-out give the same time-out status.
		if (throwable instanceof SocketTimeoutException || throwable instanceof ConnectTimeoutException) {
			return new BasicResponse(SDKConstants.ERROR_HTTP_TIME_OUT_STATUS, SDKConstants.ERROR_HTTP_TIME_OUT_MSG);
		}
		return new BasicResponse(SDKConstants.ERROR_SERVER_CONNECT_STATUS, SDKConstants.ERROR_SERVER_CONNECT_MSG);
	}
}
