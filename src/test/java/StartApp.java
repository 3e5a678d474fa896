/*
 * Drives the app from its launcher entry to the main screen under Robolectric with native
 * graphics, against a TPVotingServer started on port 8086 and stopped in the finally block
 * whatever the outcome. The phone-state permission and a SIM serial are set on the application
 * before the splash is built, so they are in place when it is set up. The test then polls the
 * splash for the activity it starts and builds that activity from the same intent. Finally it
 * walks the view tree to print every visible non-empty text and draws the decor view into a PNG
 * file.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static server.Running.countTasks;
import static server.Running.settle;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import activity.SplashScreenActivity;
import activity.TPVotingUIActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.TPVotingServer;

/**
 * The app's start: with the server stand-in on port 8086, launches the launcher activity on a phone
 * whose SIM the server knows, follows it to the main screen, prints the texts shown and writes
 * screenshots/main_screen.png under the build folder. Run with {@code mvn -B test -Dtest=StartApp}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

	@Test
	public void start() throws Exception {
		countTasks();
		TPVotingServer.start(8086);
		try {
			Application app = RuntimeEnvironment.getApplication();
			shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
			shadowOf(app.getSystemService(TelephonyManager.class)).setSimSerialNumber("8939010000012345678");

			Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
			// The manifest's launcher entry must resolve to the splash screen, so the run starts
			// from the same activity the home screen would open.
			assertEquals(SplashScreenActivity.class.getName(), launch.getComponent().getClassName());
			Activity splash = Robolectric.buildActivity(SplashScreenActivity.class, launch).setup().get();
			Intent next = null;
			// Polls at most 200 times, calling settle() before each check and stopping at the
			// first started intent; if none ever appears, the assertNotNull below fails instead of
			// the loop running on.
			for (int i = 0; i < 200 && next == null; i++) {
				settle();
				next = shadowOf(splash).getNextStartedActivity();
			}
			assertNotNull("the splash screen opens the main screen", next);
			assertEquals(TPVotingUIActivity.class.getName(), next.getComponent().getClassName());

			TPVotingUIActivity main = Robolectric.buildActivity(TPVotingUIActivity.class, next).setup().get();
			settle();
			View root = main.getWindow().getDecorView().getRootView();
			System.out.println("Main screen shows:");
			printTexts(root);
			// The bitmap takes the decor view's laid-out size, which follows from the screen
			// qualifiers in @Config, so the picture covers the whole window.
			Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(shot));
			// The buildDir system property chooses the output root; without it the file lands in
			// target/screenshots relative to the working directory, and mkdirs creates the folder
			// when missing.
			File dir = new File(System.getProperty("buildDir", "target"), "screenshots");
			dir.mkdirs();
			File png = new File(dir, "main_screen.png");
			try (FileOutputStream out = new FileOutputStream(png)) {
				shot.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("Screenshot: " + png.getAbsolutePath());
		} finally {
			TPVotingServer.stop();
		}
	}

	private static void printTexts(View v) {
		// Returning early skips the whole subtree of a hidden view, since isShown() is also false
		// for children of a hidden parent.
		if (!v.isShown()) return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println("  " + ((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) printTexts(((ViewGroup) v).getChildAt(i));
		}
	}
}
