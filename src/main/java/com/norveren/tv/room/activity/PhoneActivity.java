/*
 * Shows the customer service phone line under the top bar, with the bar's phone area, both option
 * layouts and its title hidden. setView finds the line and scales its size and margins. The text
 * size uses the smaller of the two screen rates. Finally the top bar's own margins are scaled to
 * the screen.
 */
package com.norveren.tv.room.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norveren.sdk.util.DensityUtil;
import com.norveren.sdk.util.SDKConstants;
import com.norveren.tv.room.R;
import com.norveren.tv.room.view.TopBar;

/**
 * 客服电话页面: the top bar and the customer service phone line.
 */
public class PhoneActivity extends Activity {

    private TextView mPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone);
        mPhone = (TextView) DensityUtil.setView(this, R.id.phone_line, mPhone);
        DensityUtil.setTextSize(mPhone, SDKConstants.TEXT_SIZE_48);
        mPhone.setText("客服电话： 4000-123-789");

        TopBar topBar = (TopBar) findViewById(R.id.topBar);
        // The views are hidden with INVISIBLE rather than GONE, so they keep their space and the
        // bar's layout does not shift.
        topBar.mPhoneLayout.setVisibility(View.INVISIBLE);
        topBar.mOneLayout.setVisibility(View.INVISIBLE);
        topBar.mTwoLayout.setVisibility(View.INVISIBLE);
        topBar.mTitle.setVisibility(View.INVISIBLE);
        DensityUtil.setLocalPxMargin(topBar);
    }
}
