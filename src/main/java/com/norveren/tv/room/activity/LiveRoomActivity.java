/*
 * Plays one room's stream in a VideoView. queryLiveRoom fetches the detail for the current roomid
 * and sets its hlsurl as the video URI. The prepared listener then hides the spinner and starts
 * playback. The menu, OK or Enter key opens a LiveDialogView of the rooms of that room's type,
 * which needs typeid from the fetched detail. When a room is picked, freshChannel swaps roomid and
 * queries again, so the same VideoView plays the new stream. roomid and mLiveRoomDetail are the
 * state shared by these steps.
 */
package com.norveren.tv.room.activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.VideoView;

import com.norveren.sdk.model.Device;
import com.norveren.sdk.util.DensityUtil;
import com.norveren.sdk.util.SDKConstants;
import com.norveren.tv.room.R;
import com.norveren.tv.room.model.LiveRoomDetail;
import com.norveren.tv.room.net.InfoAPIGetliveroomdetailbyroomid;
import com.norveren.tv.room.net.http.BasicResponse;
import com.norveren.tv.room.net.http.CustomHttpResponseHandler;
import com.norveren.tv.room.net.http.CustomRestClient;
import com.norveren.tv.room.util.HttpUtil;

/**
 * 直播间: plays the room's live stream (extras mrid = room id, ctype). The menu or OK key lists
 * the rooms of its type; picking one plays that room here.
 */
public class LiveRoomActivity extends BaseActivity implements LiveDialogView.ILiveChannel {

	private RelativeLayout mLayout;
	private VideoView mVideo;
	private ProgressBar mProgressBar;
	private LiveRoomDetail mLiveRoomDetail;
	private LiveDialogView mLiveDialogView;
	private String roomid;
	private String ctype;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_live_room);
		roomid = getIntent().getStringExtra("mrid");
		ctype = getIntent().getStringExtra("ctype");
		mLayout = (RelativeLayout) findViewById(R.id.live_room_layout);
		mVideo = (VideoView) findViewById(R.id.video);
		// setView ignores its third argument, which is still null here. It returns the progress
		// bar found by id, with its size and margins scaled.
		mProgressBar = (ProgressBar) DensityUtil.setView(this, R.id.progressbar, mProgressBar);
		// The listener is attached before the first query, so the prepare callback always finds
		// it.
		mVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				mProgressBar.setVisibility(View.INVISIBLE);
				mVideo.start();
			}
		});
		queryLiveRoom();
	}

	/**
	 * Fetches the current room's detail and plays its hlsurl; the spinner shows until the stream
	 * is prepared.
	 */
	private void queryLiveRoom() {
		// The spinner shows again on every query, including a channel switch, until onPrepared
		// hides it.
		mProgressBar.setVisibility(View.VISIBLE);
		InfoAPIGetliveroomdetailbyroomid request = new InfoAPIGetliveroomdetailbyroomid(
				new Device(this).getDeviceid(), roomid, ctype);
		new CustomHttpResponseHandler(request, new BasicResponse.APIFinishCallback() {
			@Override
			public void OnRemoteApiFinish(BasicResponse response) {
				switch (response.status) {
					case SDKConstants.API_HTTP_SUCCESS_STATUS:
						// The detail is replaced on each success, so the dialog's typeid follows
						// the room now playing.
						mLiveRoomDetail = ((InfoAPIGetliveroomdetailbyroomid.InfoAPIGetliveroomdetailbyroomidResponse) response).liveRoomDetail;
						// Setting the URI starts preparation. Playback begins only in onPrepared.
						mVideo.setVideoURI(Uri.parse(mLiveRoomDetail.getHlsurl()));
						break;
					// On any error the spinner stays visible and mLiveRoomDetail keeps its last
					// value. Before the first success that value is null, so the keys open no
					// list.
					case SDKConstants.ERROR_SERVER_CONNECT_STATUS:
						HttpUtil.showHttpError(LiveRoomActivity.this, SDKConstants.ERROR_SERVER_CONNECT_STATUS, SDKConstants.ERROR_SERVER_CONNECT_MSG, Toast.LENGTH_LONG);
						break;
					case SDKConstants.ERROR_HTTP_JSON_STATUS:
						HttpUtil.showHttpError(LiveRoomActivity.this, SDKConstants.ERROR_HTTP_JSON_STATUS, SDKConstants.ERROR_HTTP_JSON_MSG, Toast.LENGTH_LONG);
						break;
					case SDKConstants.ERROR_HTTP_TIME_OUT_STATUS:
						HttpUtil.showHttpError(LiveRoomActivity.this, SDKConstants.ERROR_HTTP_TIME_OUT_STATUS, SDKConstants.ERROR_HTTP_TIME_OUT_MSG, Toast.LENGTH_LONG);
						break;
					default:
						HttpUtil.showHttpError(LiveRoomActivity.this, response.status, response.msg, Toast.LENGTH_LONG);
						break;
				}
			}
		});
		CustomRestClient.execute(request);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Without a loaded detail there is no typeid to list rooms by, so the key falls through to
		// the default handling.
		if ((keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_DPAD_CENTER
				|| keyCode == KeyEvent.KEYCODE_ENTER) && mLiveRoomDetail != null) {
			// Each press builds a new dialog, and the field keeps only the latest one.
			mLiveDialogView = new LiveDialogView(this, 0, roomid, ctype, mLiveRoomDetail.getTypeid());
			mLiveDialogView.showAtLocation(mLayout, Gravity.LEFT | Gravity.TOP, 0, 0);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void freshChannel(String roomid) {
		// The dialog that called back is the latest one opened, so dismissing the field closes it
		// before the reload.
		mLiveDialogView.dismiss();
		this.roomid = roomid;
		queryLiveRoom();
	}
}
