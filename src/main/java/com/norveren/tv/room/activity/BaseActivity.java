package com.norveren.tv.room.activity;

import android.app.ProgressDialog;
import android.support.v4.app.FragmentActivity;
import android.view.WindowManager;

/**
 * Screen with one progress dialog shown while a request runs.
 */
public class BaseActivity extends FragmentActivity {

	private ProgressDialog mProgressDialog;

	public void showProgressDialog() {
		// Built once and reused, so repeated calls show the same dialog.
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setMessage("加载中…");
		}
		mProgressDialog.show();
	}

	public void dismissProgressDialog() {
		// With no dialog, or a hidden one, this does nothing.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	/**
	 * Full-screen window for the TV layout, set before any content. The screen constants are left to
	 * AppLoadActivity.
	 */
	protected void initScreen() {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
}
