/*
 * Shows an about screen with a title, a back box and two text lines, the first giving the device's
 * total and free storage. onCreate binds each view through DensityUtil, applies the design text
 * sizes, trims the shared top bar and then writes the texts; clicks on the back box go to onClick,
 * which leaves the screen.
 */
package com.norveren.tv.room.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norveren.sdk.util.DensityUtil;
import com.norveren.sdk.util.SDKConstants;
import com.norveren.sdk.util.StorageUtil;
import com.norveren.tv.room.R;
import com.norveren.tv.room.view.TopBar;

/**
 * 关于页面
 */
public class AboutActivity extends Activity implements View.OnClickListener {

    private RelativeLayout mContentLayout;

    private RelativeLayout mMessageLayout;

    private TextView mOne;

    private TextView mTwo;

    private TextView mTitle;

    private RelativeLayout mCancelLayout;

    private TextView mCancel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // DensityUtil.setView receives each field while it is still null and returns the view that
        // the field then keeps; all seven must be bound before the setTextSize and setText calls
        // below use them.
        mContentLayout = (RelativeLayout) DensityUtil.setView(this, R.id.content_layout, mContentLayout);
        mMessageLayout = (RelativeLayout) DensityUtil.setView(this, R.id.message_layout, mMessageLayout);
        mOne = (TextView) DensityUtil.setView(this, R.id.one, mOne);
        mTwo = (TextView) DensityUtil.setView(this, R.id.two, mTwo);
        mTitle = (TextView) DensityUtil.setView(this, R.id.title, mTitle);
        mCancelLayout = (RelativeLayout) DensityUtil.setView(this, R.id.cancel_layout, mCancelLayout);
        mCancel = (TextView) DensityUtil.setView(this, R.id.cancel, mCancel);

        DensityUtil.setTextSize(mOne,SDKConstants.TEXT_SIZE_36);
        DensityUtil.setTextSize(mTwo, SDKConstants.TEXT_SIZE_36);
        DensityUtil.setTextSize(mTitle,SDKConstants.TEXT_SIZE_48);
        DensityUtil.setTextSize(mCancel,SDKConstants.TEXT_SIZE_24);

        initTopBar();
        mCancelLayout.setOnClickListener(this);

        mTitle.setText("关于");
        mCancel.setText("返回");
        mTwo.setText("客服电话： 4000-123-789");
        setStorage();
    }

    /**
     * INVISIBLE rather than GONE keeps the hidden parts' space, so the bar's remaining items stay
     * where the layout puts them; the margin is scaled before the bar is shown.
     */
    private void initTopBar(){
        TopBar topBar = (TopBar) findViewById(R.id.topBar);
        topBar.mPhoneLayout.setVisibility(View.INVISIBLE);
        topBar.mOneLayout.setVisibility(View.INVISIBLE);
        topBar.mTwoLayout.setVisibility(View.INVISIBLE);
        topBar.mTitle.setVisibility(View.INVISIBLE);
        DensityUtil.setLocalPxMargin(topBar);
        topBar.setVisibility(View.VISIBLE);
    }

    /**
     * Builds one line of text from the sum of external and internal storage. For example, 8 GB
     * external plus 16 GB internal shows 24 GB in total. External storage emulated on the internal
     * volume is the same space, so it is not added again.
     */
    private void setStorage() {
        String temp = "内部存储： ";
        // These debug logs query the sizes on their own and do not feed the text built below.
        Log.e("ceshi",
                "StorageUtil.getTotalExternalMemorySize()="
                        + StorageUtil.FormetFileSize(StorageUtil.getTotalExternalMemorySize()));
        Log.e("ceshi",
                "StorageUtil.getTotalInternalMemorySize()="
                        + StorageUtil.FormetFileSize(StorageUtil.getTotalInternalMemorySize()));
        // For the free figure, separate volumes with 2 GB free external and 5 GB free internal
        // show 7 GB; on a device with emulated storage the external term is 0, so only the
        // internal 5 GB is shown.
        boolean separate = !Environment.isExternalStorageEmulated();
        temp += ("共" + StorageUtil.FormetFileSize((separate ? StorageUtil.getTotalExternalMemorySize() : 0)
                + StorageUtil.getTotalInternalMemorySize()));
        temp += (" 剩余" + StorageUtil.FormetFileSize((separate ? StorageUtil.getAvailableExternalMemorySize() : 0)
                + StorageUtil.getAvailableInternalMemorySize()));

        mOne.setText(temp);
    }

    @Override
    public void onClick(View v) {
        // Only the back box registers this listener, so every click that reaches here acts as the
        // back key.
        onBackPressed();
    }
}
