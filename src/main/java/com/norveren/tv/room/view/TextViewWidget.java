package com.norveren.tv.room.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * One-line label that scrolls a text too long for it (marquee) while it is selected or focused; the
 * tiles select it while they have focus.
 */
public class TextViewWidget extends TextView
{
	public TextViewWidget(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// Marquee scrolling only runs on a single line.
		setSingleLine();
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
		// -1 repeats the marquee without end.
		setMarqueeRepeatLimit(-1);
	}
}
