/*
 * Native graphics mode makes the decor view actually render, so the window can be drawn into a
 * bitmap. After requestAuth the looper is drained so the welcome toast exists, and its text is
 * printed. The console is then set up and drained again. A depth-first walk prints every visible,
 * non-empty text, and the whole window is saved as a PNG under target.
 */
package com.calrolin.bdarenaconnector;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.calrolin.bdarenaconnector.modules.BDArenaConsoleActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The SDK's start: initialize the connector, sign the player in, open the console on the me
 * screen, print its texts and save a screenshot. Run with: mvn -B test -Dtest=StartSdk
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartSdk {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		BDArenaConnector connector = BDArenaConnector.initializeWithAppKey(context, "example-app-key", true);
		connector.requestAuth();
		shadowOf(Looper.getMainLooper()).idle();
		// getLatestToast returns null when no toast was shown, so this line needs requestAuth to
		// have posted the welcome toast.
		View toast = ShadowToast.getLatestToast().getView();
		System.out.println("toast: " + ((TextView) toast.findViewById(context.getResources().getIdentifier("welcomeTextView", "id", context.getPackageName()))).getText());

		BDArenaConsoleActivity console = Robolectric.buildActivity(BDArenaConsoleActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		View root = console.getWindow().getDecorView().getRootView();
		printTexts(root);
		// The bitmap takes the root's size after setup and idle, when the window has been laid
		// out.
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		File out = new File("target/sdk-console.png");
		// Creates the target directory in case it does not exist yet.
		out.getParentFile().mkdirs();
		FileOutputStream fos = new FileOutputStream(out);
		shot.compress(Bitmap.CompressFormat.PNG, 100, fos);
		fos.close();
		System.out.println("screenshot: " + out.getAbsolutePath());
	}

	private static void printTexts(View view) {
		// isShown needs the view and all its ancestors to be visible, so texts of hidden screens
		// are skipped.
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
			System.out.println("shows: " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			// Visits children in order, so output follows the view tree from top to bottom.
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
