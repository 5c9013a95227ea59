package com.norveren.sdk.util;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Loads images into views through Universal Image Loader.
 */
public class ImageLoaderUtil {

	/**
	 * Created eagerly and holds no state.
	 */
	private static final ImageLoaderUtil INSTANCE = new ImageLoaderUtil();

	public static ImageLoaderUtil getInstance() {
		return INSTANCE;
	}

	/**
	 * Shows url in imageView. ImageLoader is set up on first use with the application context;
	 * without options the two cache flags make them.
	 */
	public void downLoadImage(Context context, ImageView imageView, String url, boolean cacheInMemory,
			boolean cacheOnDisk, DisplayImageOptions options, ImageLoadingListener listener) {
		ImageLoader loader = ImageLoader.getInstance();
		// displayImage needs an initialised ImageLoader. The application context keeps the
		// configuration from holding an activity.
		if (!loader.isInited()) {
			loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
		// When options are given, the two cache flags are ignored.
		if (options == null) {
			options = new DisplayImageOptions.Builder().cacheInMemory(cacheInMemory).cacheOnDisk(cacheOnDisk).build();
		}
		loader.displayImage(url, imageView, options, listener);
	}
}
