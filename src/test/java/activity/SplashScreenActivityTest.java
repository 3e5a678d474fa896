/*
 * Tests the splash screen's start-up while the rule from Running.server() wraps each test. The
 * serial set on the shadow TelephonyManager decides the server's answer, and the answer decides
 * what is stored under userProfileData and which toast appears. Most tests end by checking that
 * the splash started TPVotingUIActivity and is finishing. Each test calls settle() or advances the
 * main looper before it checks.
 */
package activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.Running.settle;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.sun.net.httpserver.HttpServer;

import java.time.Duration;

import model.EmployeeItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.Running;
import server.TPVotingServer;
import utils.SharedPreferencesHelper;

/** The start: the profile from getCustomerData by the SIM serial, then the main screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

	@Rule
	public ExternalResource server = Running.server();

	private final Application app = RuntimeEnvironment.getApplication();

	private SplashScreenActivity start(String simSerial) {
		return splash(simSerial).get();
	}

	/**
	 * Permission and serial are set on the application before setup, so they are ready when the
	 * splash is created; the controller is returned so a test can recreate or destroy the splash.
	 */
	private ActivityController<SplashScreenActivity> splash(String simSerial) {
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimSerialNumber(simSerial);
		return Robolectric.buildActivity(SplashScreenActivity.class).setup();
	}

	/**
	 * getNextStartedActivity removes the intent it returns, so each call consumes one start and a
	 * second call would not see the same one.
	 */
	private static void assertOpensMain(SplashScreenActivity splash) {
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(TPVotingUIActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void serialWithFIsSentStrippedAndTheProfileIsStored() {
		// the data file knows 8939010000012345678: only the stripped serial finds Marco
		SplashScreenActivity splash = start("8939010000f012345678f");
		settle();
		EmployeeItem user = SharedPreferencesHelper.getSerializePreferenceUser(app, "userProfileData", null);
		assertEquals(1, user.getIdCustomer());
		assertEquals("Rossi", user.getSurname());
		assertEquals("Sistemi Informativi", user.getArea());
		// The photo arrives as a hex string, and only its leading characters are compared.
		assertTrue(user.getPhotoProfile().startsWith("89504E47"));
		assertOpensMain(splash);
	}

	@Test
	public void unknownSerialShowsTheServersRefusalAndStillOpensMain() {
		SplashScreenActivity splash = start("1111222233334444");
		settle();
		assertEquals("Utente non riconosciuto: SIM 1111222233334444 non registrata", ShadowToast.getTextOfLatestToast());
		assertNull(SharedPreferencesHelper.getSerializePreferenceUser(app, "userProfileData", null));
		assertOpensMain(splash);
	}

	@Test
	public void storedProfileSkipsTheCallAndOpensMainAfterThreeSeconds() {
		EmployeeItem stored = new EmployeeItem();
		stored.setName("Gianni");
		SharedPreferencesHelper.setSerializePreference(app, "userProfileData", stored);
		SplashScreenActivity splash = start("8939010000012345678");
		settle();
		// With a profile already stored, nothing starts right after settle(); only when the main
		// looper moves three seconds ahead does the main screen open.
		assertNull(shadowOf(splash).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertOpensMain(splash);
		// a call would have stored Marco
		assertEquals("Gianni", SharedPreferencesHelper.getSerializePreferenceUser(app, "userProfileData", null).getName());
	}

	@Test
	public void aRecreatedSplashOpensMainOnceAndALeftOneNever() {
		SharedPreferencesHelper.setSerializePreference(app, "userProfileData", new EmployeeItem());
		// recreated (as when portrait is forced): one start, from the new splash
		splash("8939010000012345678").recreate();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// Two reads from the application's shadow: the first must find a start and the second
		// none, so the original splash and the recreated one together open the main screen exactly
		// once.
		assertNotNull(shadowOf(app).getNextStartedActivity());
		assertNull(shadowOf(app).getNextStartedActivity());

		// Back during the three seconds: the user has left, nothing opens
		ActivityController<SplashScreenActivity> left = splash("8939010000012345678");
		left.get().onBackPressed();
		// The left splash goes through pause, stop and destroy before the looper moves ahead, so
		// any start still waiting would come after the splash is gone, and none may come.
		left.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void successWithoutAProfileStoresNothingAndStillOpensMain() throws Exception {
		// The shared server is stopped so a local one can take Running.PORT and answer every
		// request with a success whose response array is empty.
		TPVotingServer.stop();
		HttpServer local = Running.serve(Running.PORT,
				request -> "{\"error\":false,\"errorCode\":\"0\",\"errorDescription\":\"Nessun profilo\",\"response\":[]}");
		try {
			SplashScreenActivity splash = start("8939010000012345678");
			settle();
			assertEquals("Nessun profilo", ShadowToast.getTextOfLatestToast());
			assertNull(SharedPreferencesHelper.getSerializePreferenceUser(app, "userProfileData", null));
			assertOpensMain(splash);
		} finally {
			// stop(0) closes the local server at once, in the finally block so the port is freed
			// even when an assertion fails.
			local.stop(0);
		}
	}
}
