/*
 * A VideoView made only from code; it offers no XML-inflation constructor.
 */
package com.norveren.tv.room.view;

import android.content.Context;
import android.widget.VideoView;

public class LocalVideoView extends VideoView
{
	public LocalVideoView(Context context)
	{
		super(context);
	}
}
