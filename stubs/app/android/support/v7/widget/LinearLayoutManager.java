package android.support.v7.widget;

// Stands in for the support library's LinearLayoutManager (android.support.v7.widget, recyclerview-v7), not
// on Maven Central: tells the RecyclerView stand-in to lay its items out in one column.

import android.content.Context;
import android.view.View;

public class LinearLayoutManager {

	public static final int HORIZONTAL = 0;

	RecyclerView mRecyclerView;

	int mSpanCount = 1;

	boolean mHorizontal;

	public LinearLayoutManager(Context context) {
	}

	public void setOrientation(int orientation) {
		mHorizontal = orientation == HORIZONTAL;
	}

	public View findViewByPosition(int position) {
		// Throws before setLayoutManager, where the library returns null.
		return mRecyclerView.getChildAt(position);
	}

	/** Every item is laid out, so there is nothing more to add for a search that found nothing. */
	public View onFocusSearchFailed(View focused, int direction, RecyclerView.Recycler recycler, RecyclerView.State state) {
		return null;
	}
}
