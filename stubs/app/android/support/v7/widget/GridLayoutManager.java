package android.support.v7.widget;

// Stands in for the support library's GridLayoutManager (android.support.v7.widget, recyclerview-v7), not on
// Maven Central: spanCount columns, or rows once setOrientation(HORIZONTAL).

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {

	public GridLayoutManager(Context context, int spanCount) {
		super(context);
		mSpanCount = spanCount;
	}
}
