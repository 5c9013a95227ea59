/*
 * Works out the screen scale rates, then requests the category list using the device id. On
 * success it opens DBTableSimpleActivity for the first category and finishes. DensityUtil reads
 * the rates stored in SDKConstants, so they must be set here before any later screen scales its
 * layout. On an error it shows the message and stays on this screen, with no retry.
 */
package com.norveren.tv.room;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.norveren.sdk.model.Category;
import com.norveren.sdk.model.Device;
import com.norveren.sdk.util.SDKConstants;
import com.norveren.tv.room.activity.DBTableSimpleActivity;
import com.norveren.tv.room.net.InfoAPICategory;
import com.norveren.tv.room.net.http.BasicResponse;
import com.norveren.tv.room.net.http.CustomHttpResponseHandler;
import com.norveren.tv.room.net.http.CustomRestClient;
import com.norveren.tv.room.util.HttpUtil;

/**
 * Loading screen: takes the screen size, loads the categories and opens the first one.
 */
public class AppLoadActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_load);

		DisplayMetrics dm = getResources().getDisplayMetrics();
		SDKConstants.SCREEN_WIDTH = dm.widthPixels;
		SDKConstants.SCREEN_HEIGHT = dm.heightPixels;
		// The float cast avoids integer division. With BASE_WIDTH 1920, a 1280-px-wide screen
		// gives 0.667 where integer division would give 0.
		SDKConstants.rateWidth = SDKConstants.SCREEN_WIDTH / (float) SDKConstants.BASE_WIDTH;
		SDKConstants.rateHeight = SDKConstants.SCREEN_HEIGHT / (float) SDKConstants.BASE_HEIGHT;

		queryCategory();
	}

	private void queryCategory() {
		InfoAPICategory request = new InfoAPICategory(new Device(this).getDeviceid());
		new CustomHttpResponseHandler(request, new BasicResponse.APIFinishCallback() {

			@Override
			public void OnRemoteApiFinish(BasicResponse response) {
				switch (response.status) {
					case SDKConstants.API_HTTP_SUCCESS_STATUS: {
						InfoAPICategory.InfoAPICategoryResponse newResponse = (InfoAPICategory.InfoAPICategoryResponse) response;
						// With an empty list, nothing is started but finish still runs, so the app
						// leaves this screen with no next activity.
						if (newResponse.mList.size() > 0) {
							Category category = newResponse.mList.get(0);
							Intent intent = new Intent(AppLoadActivity.this, DBTableSimpleActivity.class);
							// The category's cid travels as the extra "mrid".
							intent.putExtra("mrid", category.getCid());
							intent.putExtra("ctype", category.getCtype());
							startActivity(intent);
						}
						// Finishing means Back from the next screen does not return to the loading
						// screen.
						finish();
						break;
					}
					case SDKConstants.ERROR_SERVER_CONNECT_STATUS:
						HttpUtil.showHttpError(AppLoadActivity.this, SDKConstants.ERROR_SERVER_CONNECT_STATUS, "当前网络不稳定，请稍后重试。客服电话：400-0000-000", Toast.LENGTH_LONG);
						break;
					case SDKConstants.ERROR_HTTP_TIME_OUT_STATUS:
						HttpUtil.showHttpError(AppLoadActivity.this, SDKConstants.ERROR_HTTP_TIME_OUT_STATUS, "服务器连接超时", Toast.LENGTH_LONG);
						break;
					case SDKConstants.ERROR_HTTP_JSON_STATUS:
						HttpUtil.showHttpError(AppLoadActivity.this, SDKConstants.ERROR_HTTP_JSON_STATUS, "服务器数据解析错误", Toast.LENGTH_LONG);
						break;
					default:
						HttpUtil.showHttpError(AppLoadActivity.this, response.status, response.msg, Toast.LENGTH_LONG);
						break;
				}
			}
		});
		// The handler is built first because its constructor attaches itself to the request, which
		// needs a handler to pass the reply to.
		CustomRestClient.execute(request);
	}
}
