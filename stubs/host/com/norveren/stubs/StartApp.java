/*
 * Stand-in for the TV box that hosts the app: Robolectric plays the Android device. It starts the
 * API stand-in, points the app at it, launches MainActivity as the TV launcher does, follows the
 * loader to its next screen, prints that screen's activity and visible texts and writes a
 * screenshot to target/screens/start.png.
 * Run: mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
package com.norveren.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norveren.tv.room.TestEnv;
import com.norveren.tv.room.lol.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		TestEnv.server();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		final ActivityController<MainActivity> loader = Robolectric.buildActivity(MainActivity.class, launch).setup();
		final Intent[] next = new Intent[1];
		TestEnv.waitFor(() -> (next[0] = shadowOf(loader.get()).getNextStartedActivity()) != null);
		Class<? extends Activity> screenClass = Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class);
		final Activity screen = Robolectric.buildActivity(screenClass, next[0]).setup().get();
		final StringBuilder texts = new StringBuilder();
		TestEnv.waitFor(() -> {
			texts.setLength(0);
			collect(screen.getWindow().getDecorView(), texts);
			return texts.length() > 0 && !screen.isFinishing();
		});
		Thread.sleep(500);
		TestEnv.waitFor(() -> true);
		texts.setLength(0);
		collect(screen.getWindow().getDecorView(), texts);
		System.out.println("Screen: " + screenClass.getName());
		System.out.println("Texts:" + texts);

		View root = screen.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target/screens/start.png");
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screenshot: " + file.getAbsolutePath());
		TestEnv.cleanup();
	}

	private static void collect(View view, StringBuilder texts) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.append("\n  ").append(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
