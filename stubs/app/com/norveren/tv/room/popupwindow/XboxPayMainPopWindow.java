/*
 * Stand-in for the billing window of the payment service (not part of this build): a tip saying
 * payment is not available here, so the account stays unpaid; its button closes it.
 */
package com.norveren.tv.room.popupwindow;

import android.content.Context;
import android.view.View;

public class XboxPayMainPopWindow extends XboxTipPopUpWindow
{
	public XboxPayMainPopWindow(Context context, View parent)
	{
		super(context);
		initData("钱包", "此版本不提供支付服务，当前未支付。", "确定");
		initOnClickLinster(v -> dismiss());
	}
}
