package android.support.v7.widget;

// Stands in for the support library's RecyclerView (android.support.v7.widget, recyclerview-v7), which is
// not on Maven Central: a GridLayout that lays every item out in position order, keeps its holders across
// notifyDataSetChanged and scrolls a focused item into view.

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends GridLayout {

	private Adapter mAdapter;

	/** One holder per position, in position order; their item views are the children. */
	private final List<ViewHolder> mHolders = new ArrayList<ViewHolder>();

	public RecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Every item is laid out and kept, so the size hint, the cache size and the animator change nothing. */
	public void setHasFixedSize(boolean hasFixedSize) {
	}

	public void setItemViewCacheSize(int size) {
	}

	public void setItemAnimator(DefaultItemAnimator animator) {
	}

	/** Span count as columns, or as rows when the manager is horizontal. */
	public void setLayoutManager(LinearLayoutManager layout) {
		layout.mRecyclerView = this;
		if (layout.mHorizontal) {
			setOrientation(VERTICAL);
			setRowCount(layout.mSpanCount);
		} else {
			setOrientation(HORIZONTAL);
			setColumnCount(layout.mSpanCount);
		}
	}

	public void setAdapter(Adapter adapter) {
		removeAllViews();
		mHolders.clear();
		mAdapter = adapter;
		// A null adapter throws here, unlike the library, which accepts null and clears the list.
		adapter.mRecyclerView = this;
		mDirty = true;
		requestLayout();
	}

	private boolean mDirty;

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		if (mDirty) {
			mDirty = false;
			bindAll();
		}
		super.onMeasure(widthSpec, heightSpec);
	}

	/** Binds every position in order, creating holders only for new positions and removing the surplus. */
	@SuppressWarnings("unchecked")
	void bindAll() {
		int count = mAdapter.getItemCount();
		while (mHolders.size() > count) {
			removeView(mHolders.remove(mHolders.size() - 1).itemView);
		}
		for (int i = 0; i < count; i++) {
			if (i == mHolders.size()) {
				// The view type is always 0; the library passes getItemViewType(position), which
				// is 0 only by default.
				ViewHolder holder = mAdapter.onCreateViewHolder(this, 0);
				mHolders.add(holder);
				addView(holder.itemView);
			}
			mAdapter.onBindViewHolder(mHolders.get(i), i);
		}
	}

	/** The holder laid out at an adapter position, null when there is none. */
	public ViewHolder findViewHolderForAdapterPosition(int position) {
		return position >= 0 && position < mHolders.size() ? mHolders.get(position) : null;
	}

	/** The adapter position of an item view, -1 for any other view. */
	public int getChildPosition(View child) {
		return indexOfChild(child);
	}

	@Override
	public void requestChildFocus(View child, View focused) {
		super.requestChildFocus(child, focused);
		Rect r = new Rect();
		focused.getDrawingRect(r);
		offsetDescendantRectToMyCoords(focused, r);
		scrollBy(reach(r.left, r.right, getScrollX(), getWidth()), reach(r.top, r.bottom, getScrollY(), getHeight()));
	}

	/** How far to scroll so that [start, end) shows in [scroll, scroll + size), its start first. */
	private static int reach(int start, int end, int scroll, int size) {
		if (start < scroll) {
			return start - scroll;
		}
		return Math.max(0, Math.min(end - scroll - size, start - scroll));
	}

	public abstract static class Adapter<VH extends ViewHolder> {

		private RecyclerView mRecyclerView;

		public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

		public abstract void onBindViewHolder(VH holder, int position);

		public abstract int getItemCount();

		public long getItemId(int position) {
			return -1;
		}

		/** Holders are kept by position, which is what stable ids would give. */
		public void setHasStableIds(boolean hasStableIds) {
		}

		public void notifyDataSetChanged() {
			if (mRecyclerView != null) {
				mRecyclerView.mDirty = true;
				mRecyclerView.requestLayout();
			}
		}
	}

	public abstract static class ViewHolder {

		public final View itemView;

		public ViewHolder(View itemView) {
			this.itemView = itemView;
		}
	}

	public abstract static class ItemDecoration {

		public abstract void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state);
	}

	public static class State {
	}

	public static final class Recycler {
	}
}
