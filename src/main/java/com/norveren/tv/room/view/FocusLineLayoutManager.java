/*
 * Replaces the default result when focus search runs off the laid-out items: the focused view's
 * tag is read as its adapter position, and focus moves to the item two positions further down or
 * up.
 */
package com.norveren.tv.room.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

public class FocusLineLayoutManager extends LinearLayoutManager
{
	public FocusLineLayoutManager(Context context)
	{
		super(context);
	}
	
	@Override
	public View onFocusSearchFailed(View focused, int direction,RecyclerView.Recycler recycler, RecyclerView.State state)
	{
		View view = null;
		View nextFocus = super.onFocusSearchFailed(focused, direction, recycler, state);
		
		// With no tag, or when the parent search finds nothing, null is returned and no view is
		// offered.
		if(focused.getTag() != null)
		{
			int position = Integer.parseInt(focused.getTag()+""); // 获得锁死的游戏列表的焦点职位
			
			if(nextFocus != null)
			{
				try
				{
					if (direction == View.FOCUS_DOWN) {
						Log.e("ceshi", "FOCUS_DOWNFOCUS_DOWN####################");
						// For example, tag "5" with FOCUS_DOWN looks up position 7; left and right
						// keep the tag's own position. findViewByPosition gives null when that
						// position is not laid out.
						position += 2;
					}
					if (direction == View.FOCUS_UP) {
						position -= 2;
						Log.e("ceshi", "FOCUS_UP####################");
					}
				}catch (Exception e) {
					
				}
				view = findViewByPosition(position);
			}
		}
		
		return view;
	}
}
