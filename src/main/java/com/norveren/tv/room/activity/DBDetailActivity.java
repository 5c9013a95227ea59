package com.norveren.tv.room.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.PopupWindow;

import com.norveren.sdk.util.DensityUtil;
import com.norveren.tv.room.R;

/**
 * A video type's videos: the list of the type's rooms pops up over this screen once its window is
 * attached, with the room passed as "roomid" selected. Picking a video opens the player; closing
 * the list leaves the screen.
 */
public class DBDetailActivity extends BaseActivity implements LiveDialogView.ILiveChannel {

	private String mrid;

	private String ctype;

	private LiveDialogView mLiveDialogView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dianbo_detail);
		mrid = getIntent().getStringExtra("mrid");
		ctype = getIntent().getStringExtra("ctype");
		// Only the top bar's margins are scaled, not its size.
		DensityUtil.setLocalPxMargin(findViewById(R.id.topBar));
	}

	@Override
	public void onAttachedToWindow() {
		// A PopupWindow needs the window token, which exists only once the window is attached, so
		// the list is shown here and not in onCreate.
		super.onAttachedToWindow();
		mLiveDialogView = new LiveDialogView(this, 0, getIntent().getStringExtra("roomid"), ctype, mrid);
		mLiveDialogView.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				finish();
			}
		});
		mLiveDialogView.showAtLocation(getWindow().getDecorView(), Gravity.LEFT, 0, 0);
	}

	@Override
	protected void onDestroy() {
		mLiveDialogView.dismiss();
		super.onDestroy();
	}

	@Override
	public void freshChannel(String roomid) {
		// The picked room goes on as mrid. This screen's mrid and ctype go on as savegtypeid and
		// savectype.
		Intent intent = new Intent(this, DBActivity.class);
		intent.putExtra("mrid", roomid);
		intent.putExtra("ctype", ctype);
		intent.putExtra("savectype", ctype);
		intent.putExtra("savegtypeid", mrid);
		startActivity(intent);
		// Takes effect only right after startActivity.
		overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
	}
}
