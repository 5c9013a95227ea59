package com.norveren.tv.room.activity;

import android.app.ProgressDialog;
import android.support.v4.app.FragmentActivity;

/**
 * Screen with one progress dialog shown while a request runs.
 */
public class BaseActivity extends FragmentActivity {

	private ProgressDialog mProgressDialog;

	public void showProgressDialog() {
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setMessage("加载中…");
		}
		mProgressDialog.show();
	}

	public void dismissProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}
}
