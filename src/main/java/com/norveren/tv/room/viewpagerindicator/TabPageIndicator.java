package com.norveren.tv.room.viewpagerindicator;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norveren.sdk.util.DensityUtil;
import com.norveren.sdk.util.SDKConstants;
import com.norveren.sdk.util.SDKHelper;

/**
 * A scrolling row of tabs, one per page of a ViewPager, titled by the adapter's page titles. A
 * tab that is clicked or gains focus selects its page.
 */
public class TabPageIndicator extends HorizontalScrollView {

	private LinearLayout mTabLayout;
	private ViewPager mViewPager;

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		mTabLayout = new LinearLayout(context);
		addView(mTabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/**
	 * Builds the tabs from the pager's adapter, which must be set first, and selects
	 * initialPosition.
	 */
	public void setViewPager(ViewPager viewPager, int initialPosition) {
		// The adapter's count is read only here, so a changed page count needs another
		// setViewPager call.
		mViewPager = viewPager;
		// Clears the old tabs, so calling this again rebuilds instead of appending.
		mTabLayout.removeAllViews();
		PagerAdapter adapter = viewPager.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			TabView tabView = new TabView(getContext(), i);
			tabView.setText(adapter.getPageTitle(i));
			mTabLayout.addView(tabView, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		// initialPosition must be an existing tab; otherwise getTabView returns null and
		// requestFocus throws.
		setCurrentItem(initialPosition);
	}

	/**
	 * Shows the page and marks and focuses its tab; focus scrolls the tab into view.
	 */
	public void setCurrentItem(int item) {
		mViewPager.setCurrentItem(item);
		for (int i = 0; i < mTabLayout.getChildCount(); i++) {
			mTabLayout.getChildAt(i).setSelected(i == item);
		}
		// Focus runs the tab's onFocusChange, which calls this again. That inner requestFocus
		// finds the tab already focused, so the loop stops after one round.
		getTabView(item).requestFocus();
	}

	/**
	 * Null for an index outside the tabs.
	 */
	public TabView getTabView(int index) {
		return (TabView) mTabLayout.getChildAt(index);
	}

	public class TabView extends TextView implements View.OnClickListener, View.OnFocusChangeListener {

		private int mIndex;

		public TabView(Context context, int index) {
			super(context);
			mIndex = index;
			setId(SDKHelper.generateViewId());
			setFocusable(true);
			setGravity(Gravity.CENTER);
			// The unselected grey that CompetionActivityTest checks as GREY.
			setTextColor(Color.parseColor("#666666"));
			DensityUtil.setTextSize(this, SDKConstants.TEXT_SIZE_36);
			// Padding scales with rateWidth, and the cast drops the fraction: rateWidth 0.5 gives
			// 20 px, 0.667 gives 26.
			int padding = (int) (40 * SDKConstants.rateWidth);
			setPadding(padding, 0, padding, 0);
			setOnClickListener(this);
			setOnFocusChangeListener(this);
		}

		@Override
		public void onClick(View v) {
			setCurrentItem(mIndex);
		}

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// Only gaining focus selects; losing it leaves the selection.
			if (hasFocus) {
				setCurrentItem(mIndex);
			}
		}
	}
}
