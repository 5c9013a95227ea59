/*
 * Holds one right-hand list row: it finds the number text, makes the row focusable, and styles the
 * text with a scaled size and a gray colour.
 */
package com.norveren.tv.room.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.norveren.sdk.util.DensityUtil;
import com.norveren.sdk.util.SDKConstants;
import com.norveren.tv.room.R;

public class MyViewHolderRight extends RecyclerView.ViewHolder
{
    public  TextView tv;

    public MyViewHolderRight(View view)
    {
        super(view);
        tv = (TextView) view.findViewById(R.id.id_num);
		// The row itself must take focus so that key navigation can land on it.
		view.setFocusable(true);
        // TEXT_SIZE_36 goes through DensityUtil, which scales it for the screen.
        DensityUtil.setTextSize(tv, SDKConstants.TEXT_SIZE_36);
		tv.setTextColor(view.getContext().getResources().getColor(R.color.text_gray_666666));
    }
}
