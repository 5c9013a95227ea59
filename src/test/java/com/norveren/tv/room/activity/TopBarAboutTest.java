/*
 * Checks the about screen's storage and phone lines, the top bar's navigation, and StorageUtil's
 * size formatting. Storage is faked by registering ShadowStatFs block counts per directory and
 * setting the external state through ShadowEnvironment, so the shown totals follow only from those
 * registrations. The navigation test chains screens by building each activity from the intent its
 * predecessor started. Sizes are printed with two decimals in the largest unit that fits.
 */
package com.norveren.tv.room.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.norveren.sdk.util.StorageUtil;
import com.norveren.tv.room.R;
import com.norveren.tv.room.TestEnv;
import com.norveren.tv.room.view.TopBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class TopBarAboutTest {

	@Before
	public void setUp() {
		TestEnv.app();
	}

	@Test
	public void aboutShowsStorageAndPhoneAndGoesBack() {
		// 4096-byte blocks: 1 GB internal (512 MB free) plus 2 GB external (1 GB free).
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 262144, 0, 131072);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 524288, 0, 262144);
		ActivityController<AboutActivity> about = Robolectric.buildActivity(AboutActivity.class).setup();
		AboutActivity a = about.get();
		assertEquals("关于", text(a.findViewById(R.id.title)));
		// Internal and external space are added together while external storage is mounted and not
		// emulated.
		assertEquals("内部存储： 共3.00GB 剩余1.50GB", text(a.findViewById(R.id.one)));
		assertEquals("客服电话： 4000-123-789", text(a.findViewById(R.id.two)));
		a.findViewById(R.id.cancel_layout).performClick();
		assertTrue(a.isFinishing());
		about.destroy();
		// External storage emulated on the internal volume is the same space, counted once.
		ShadowEnvironment.setIsExternalStorageEmulated(true);
		about = Robolectric.buildActivity(AboutActivity.class).setup();
		// Only the internal 1 GB and 512 MB remain, and the free amount drops to MB because it is
		// below 1 GB.
		assertEquals("内部存储： 共1.00GB 剩余512.00MB", text(about.get().findViewById(R.id.one)));
		about.destroy();
	}

	@Test
	public void topBarOpensSearchAndPhone() {
		ActivityController<AboutActivity> about = Robolectric.buildActivity(AboutActivity.class).setup();
		((TopBar) about.get().findViewById(R.id.topBar)).mSearchLayout.performClick();
		Intent intent = shadowOf(about.get()).getNextStartedActivity();
		assertEquals(SeachActivity.class.getName(), intent.getComponent().getClassName());
		ActivityController<SeachActivity> search = Robolectric.buildActivity(SeachActivity.class, intent).setup();
		((TopBar) search.get().findViewById(R.id.topBar)).mPhoneLayout.performClick();
		intent = shadowOf(search.get()).getNextStartedActivity();
		assertEquals(PhoneActivity.class.getName(), intent.getComponent().getClassName());
		ActivityController<PhoneActivity> phone = Robolectric.buildActivity(PhoneActivity.class, intent).setup();
		// The phone screen shows the same line as the about screen.
		assertEquals("客服电话： 4000-123-789", text(phone.get().findViewById(R.id.phone_line)));
		phone.destroy();
		search.destroy();
		about.destroy();
	}

	@Test
	public void sizeTextPicksTheUnitAndUnmountedExternalCountsNothing() {
		// 1023 stays in bytes; 1536/1024 gives 1.50KB, 5<<20 gives 5.00MB and 5<<29 gives 2.50GB.
		assertEquals("1023B", StorageUtil.FormetFileSize(1023));
		assertEquals("1.50KB", StorageUtil.FormetFileSize(1536));
		assertEquals("5.00MB", StorageUtil.FormetFileSize(5L << 20));
		assertEquals("2.50GB", StorageUtil.FormetFileSize(5L << 29));
		// With external storage removed, both external totals are 0.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		assertEquals(0, StorageUtil.getTotalExternalMemorySize());
		assertEquals(0, StorageUtil.getAvailableExternalMemorySize());
	}

	/**
	 * Takes Object so that findViewById results of any declared type can be passed without a cast.
	 */
	private static String text(Object view) {
		return ((TextView) view).getText().toString();
	}
}
