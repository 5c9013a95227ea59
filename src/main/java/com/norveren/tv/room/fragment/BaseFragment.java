package com.norveren.tv.room.fragment;

import android.support.v4.app.Fragment;

/**
 * Subclasses decide when a page is due. This class never calls lazyLoad itself.
 */
public abstract class BaseFragment extends Fragment {

	/**
	 * Loads the page's data when the page is due to show.
	 */
	protected abstract void lazyLoad();
}
