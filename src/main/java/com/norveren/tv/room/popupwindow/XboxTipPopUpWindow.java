/*
 * Shows a focusable pop-up with a title, a message and one button, sized to its content. The
 * constructor inflates the layout and scales the text sizes. Callers fill in the texts with
 * initData and attach the button's action with initOnClickLinster before showing the window.
 */
package com.norveren.tv.room.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norveren.sdk.util.DensityUtil;
import com.norveren.sdk.util.SDKConstants;
import com.norveren.tv.room.R;

/**
 * 提示窗口: a title, a message and one button.
 */
public class XboxTipPopUpWindow extends PopupWindow
{
	private TextView mTitle;
	
	private TextView mMessage;
	
	private Button mButton;
	
	public XboxTipPopUpWindow(Context context)
	{
		super(context);
		View view = LayoutInflater.from(context).inflate(R.layout.popup_xbox_tip, null);
		// Each view is looked up by id in the inflated layout and cast, so popup_xbox_tip must
		// hold a TextView or Button under each id.
		mTitle = (TextView) DensityUtil.setView(view, R.id.tip_title, mTitle);
		mMessage = (TextView) DensityUtil.setView(view, R.id.tip_message, mMessage);
		mButton = (Button) DensityUtil.setView(view, R.id.tip_button, mButton);
		DensityUtil.setTextSize(mTitle, SDKConstants.TEXT_SIZE_48);
		DensityUtil.setTextSize(mMessage, SDKConstants.TEXT_SIZE_36);
		DensityUtil.setTextSize(mButton, SDKConstants.TEXT_SIZE_36);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable so the window takes key focus and the button can be reached with keys.
		setFocusable(true);
		// A fully transparent ColorDrawable, so only the layout's own background shows.
		setBackgroundDrawable(new ColorDrawable(0));
	}
	
	public void initData(String title, String message, String buttonText)
	{
		mTitle.setText(title);
		mMessage.setText(message);
		mButton.setText(buttonText);
	}
	
	/**
	 * Replaces any earlier listener. The window does not dismiss itself on click, so the listener
	 * must call dismiss if the tip should close.
	 */
	public void initOnClickLinster(View.OnClickListener listener)
	{
		mButton.setOnClickListener(listener);
	}
}
