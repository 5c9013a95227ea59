package com.norveren.tv.room.net.http;

import com.loopj.android.http.AsyncHttpClient;
import com.norveren.tv.room.net.BaseInfoAPI;

/**
 * Sends every API call as a POST of its parameters, through one client.
 */
public class CustomRestClient {

	/**
	 * One client is shared by every call.
	 */
	private static final AsyncHttpClient client = new AsyncHttpClient();

	public static void execute(BaseInfoAPI api) {
		// The api's handler must already be set by constructing a CustomHttpResponseHandler.
		client.post(api.getUrl(), api.getRequestParams(), api.getHandler());
	}
}
