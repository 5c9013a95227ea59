package com.norveren.tv.room;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;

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
					case 0: {
						InfoAPICategory.InfoAPICategoryResponse newResponse = (InfoAPICategory.InfoAPICategoryResponse) response;
						if (newResponse.mList.size() > 0) {
							Category category = newResponse.mList.get(0);
							Intent intent = new Intent(AppLoadActivity.this, DBTableSimpleActivity.class);
							intent.putExtra("mrid", category.getCid());
							intent.putExtra("ctype", category.getCtype());
							startActivity(intent);
						}
						finish();
						break;
					}
					case 90:
						HttpUtil.showHttpError(AppLoadActivity.this, 90, "当前网络不稳定，请稍后重试。客服电话：400-0000-000", 1);
						break;
					case 93:
						HttpUtil.showHttpError(AppLoadActivity.this, 93, "服务器连接超时", 1);
						break;
					case 91:
						HttpUtil.showHttpError(AppLoadActivity.this, 91, "服务器数据解析错误", 1);
						break;
					default:
						HttpUtil.showHttpError(AppLoadActivity.this, response.status, response.msg, 1);
						break;
				}
			}
		});
		CustomRestClient.execute(request);
	}
}
