/*
 * Stand-in for the sign-in window of the account service (not part of this build): a tip saying
 * sign-in is not available here; its button closes it.
 */
package com.norveren.tv.room.popupwindow;

import android.content.Context;
import android.view.View;

import com.norveren.tv.room.view.TopBar;

public class XboxLoginPopUpWindow extends XboxTipPopUpWindow
{
	public static View mParentView;
	
	public XboxLoginPopUpWindow(Context context, View parent, TopBar topBar)
	{
		super(context);
		initData("登录", "此版本不提供登录服务。", "确定");
		initOnClickLinster(v -> dismiss());
	}
}
