package com.norveren.tv.room.net;

import com.loopj.android.http.RequestParams;
import com.norveren.tv.room.net.http.BasicResponse;
import com.norveren.tv.room.net.http.CustomHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One call of the server's API: its URL, its form parameters and how its JSON reply is read. The
 * handler that sends the reply on is registered by CustomHttpResponseHandler.
 */
public abstract class BaseInfoAPI {

	/**
	 * Null until setHandler runs. Each request object holds one handler.
	 */
	private CustomHttpResponseHandler handler;

	/**
	 * Parameters every call sends; subclasses add their own.
	 */
	public RequestParams getRequestParams() {
		// A new object on every call, so a subclass can add to super's result without touching
		// other requests.
		return new RequestParams();
	}

	public abstract String getUrl();

	/**
	 * A JSONException thrown here is left to the caller.
	 */
	public abstract BasicResponse parseResponse(JSONObject jobj) throws JSONException;

	public CustomHttpResponseHandler getHandler() {
		return handler;
	}

	public void setHandler(CustomHttpResponseHandler handler) {
		this.handler = handler;
	}
}
