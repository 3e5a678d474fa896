/*
 * Exercises the connector facade with the fields and helpers inherited from SdkTestBase:
 * connector, app, res for looking up resource ids by name, idle and idleFor, and openConsole and
 * closeConsole. Each test calls the connector and lets queued work run with idle() or idleFor().
 * It then checks the toasts, started intents, views the connector returns or fills, registered
 * observers and static UI settings.
 */
package com.calrolin.bdarenaconnector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calrolin.bdarenaconnector.core.BDArenaConnectorAdapter;
import com.calrolin.bdarenaconnector.data.BDArenaPlayerData;
import com.calrolin.bdarenaconnector.modules.adv.BDArenaAdvActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class ConnectorTest extends SdkTestBase {

	/**
	 * The welcome text sits in the custom toast view's welcomeTextView, looked up by name through
	 * res, not in a plain toast message.
	 */
	private String toastText() {
		Toast toast = ShadowToast.getLatestToast();
		return ((TextView) toast.getView().findViewById(res("welcomeTextView", "id"))).getText().toString();
	}

	/**
	 * Reads the holder's first child as a TextView, which is how banners show up in these tests.
	 */
	private static String adText(ViewGroup holder) {
		return ((TextView) holder.getChildAt(0)).getText().toString();
	}

	@Test
	public void initializeLoadsFontsAndUiSettingsOncePerKey() {
		// UI settings are static, so they are cleared first to show that a new key sets them
		// again; the end of the test puts the base colour back for the tests that follow.
		BDArenaUISettings.setNormalTypeface(null);
		BDArenaUISettings.setBoldTypeface(null);
		BDArenaUISettings.setBaseColorResource(0);
		BDArenaConnector other = BDArenaConnector.initializeWithAppKey(app, "second-key", true);

		assertNotNull(BDArenaUISettings.getNormalTypeface());
		assertNotNull(BDArenaUISettings.getBoldTypeface());
		assertEquals(res("min", "color"), BDArenaUISettings.getBaseColorResource());
		assertEquals(res("bdarenaconnector_background_dark_gray", "drawable"), BDArenaUISettings.getBackgroundResource());
		assertEquals("second-key", other.getAppKey());
		assertTrue(other.isRunningInSandbox());
		assertSame(other, BDArenaConnector.getInstance());

		// a known key gives back its instance without setting up again
		BDArenaUISettings.setBaseColorResource(1);
		// The colour is set to 1 before the second call and still reads 1 after it, so the
		// known-key path leaves the settings untouched.
		assertSame(other, BDArenaConnector.initializeWithAppKey(app, "second-key", true));
		assertEquals(1, BDArenaUISettings.getBaseColorResource());
		BDArenaUISettings.setBaseColorResource(res("min", "color"));
	}

	@Test
	public void signInToastsWelcomeThenWelcomeBackButNotUnderTheConsoleOrOffline() {
		// The first sign-in shows the welcome text and the second the welcome-back text; the toast
		// count taken afterwards marks where the silent cases begin.
		connector.requestAuth();
		idle();
		assertEquals("Welcome, Player1", toastText());
		connector.requestAuth();
		idle();
		assertEquals("Welcome back, Player1", toastText());

		int shown = ShadowToast.shownToastCount();
		openConsole();
		connector.requestAuth();
		idle();
		closeConsole();
		// A null active network leaves the device offline for the last sign-in; neither that one
		// nor the one made under the open console may add a toast.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		connector.requestAuth();
		idle();
		assertEquals(shown, ShadowToast.shownToastCount());
	}

	@Test
	public void earnedAchievementToastHasTitleAndImageAtTheTop() {
		connector.onShowNotificationForEarnedAchievement("First vote");
		Toast toast = ShadowToast.getLatestToast();
		assertEquals("Achievement earned : First vote", toastText());
		assertNotNull(((ImageView) toast.getView().findViewById(res("imageView", "id"))).getDrawable());
		// The toast sits at the top and fills the width, the two gravity flags combined with
		// bitwise or.
		assertEquals(Gravity.TOP | Gravity.FILL_HORIZONTAL, toast.getGravity());
	}

	@Test
	public void fullscreenAdOpensTheAdScreenOnceWithItsUrl() {
		connector.advRequestSmartphoneFullscreenBanner();
		idle();
		assertTrue(adText(connector.advGetFullscreenSmartphoneBannerView()).startsWith("ADV smartphone"));
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(BDArenaAdvActivity.class.getName(), intent.getComponent().getClassName());
		String url = intent.getStringExtra("url");

		ActivityController<BDArenaAdvActivity> adv = Robolectric.buildActivity(BDArenaAdvActivity.class, intent).setup();
		WebView page = (WebView) adv.get().findViewById(res("bdarenaconnector_adv_web_view", "id"));
		assertEquals(url, shadowOf(page).getLastLoadedUrl());
		// While the ad screen is open, a tablet fullscreen request must not start a second one;
		// once the screen is closed and destroyed, isRunning reports false.
		connector.advRequestTabletFullscreenBanner();
		idle();
		assertNull(shadowOf(app).getNextStartedActivity());

		adv.get().findViewById(res("bdarenaconnector_adv_close_button", "id")).performClick();
		assertTrue(adv.get().isFinishing());
		adv.pause().stop().destroy();
		assertFalse(BDArenaAdvActivity.isRunning());
	}

	@Test
	public void facadeCallsReachThePlatformAndComeBackThroughObserversAndViews() {
		final List<String> events = new ArrayList<>();
		connector.registerEventsObserver(new BDArenaConnectorAdapter() {
			public void arenaConnectorAuthReceivedForLocalPlayerWithData(BDArenaPlayerData player, boolean alreadyMet, boolean isOffline) {
				events.add("auth " + player.getNickname());
			}

			public void arenaConnectorDataReceivedForPlayers(List<BDArenaPlayerData> players) {
				events.add("data " + players.size());
			}
		});
		assertFalse(connector.isLocalPlayerAuthenticated());
		connector.requestAuth();
		// Right after requestAuth two tasks are counted in progress; idle() brings the count to
		// zero, after which the player counts as authenticated but not registered.
		assertEquals(2, connector.getTaskInProgress());
		idle();
		assertEquals(0, connector.getTaskInProgress());
		assertTrue(connector.isLocalPlayerAuthenticated());
		assertFalse(connector.isLocalPlayerRegistered());
		assertNotNull(connector.getAccessToken());
		// Asking for the local player's auid together with 99 yields one player, and asking for 99
		// alone yields none, giving the observer the events data 1 and then data 0 after auth.
		connector.getDataForPlayersWithAuid(Arrays.asList(connector.getLocalPlayerData().getAuid(), 99));
		connector.getDataForPlayerWithAuid(99);
		idle();
		assertEquals(Arrays.asList("auth Player1", "data 1", "data 0"), events);

		connector.advRequestBannerWithFormat(2);
		String first = adText(connector.advGetBannerViewForAdFormat(2));
		connector.advEnableRotationForBannerFormat(2);
		connector.advBannerStartRotation();
		assertTrue(connector.advIsBannerRotationActive());
		// The clock moves 31000 ms between reading the first banner text and reading it again, and
		// the rotating format 2 banner must have changed by then.
		idleFor(31000);
		assertFalse(first.equals(adText(connector.advGetBannerViewForAdFormat(2))));
		connector.advBannerStopRotation();
		assertFalse(connector.advIsBannerRotationActive());

		LinearLayout holder = new LinearLayout(app);
		connector.advRequestBannerInViewWithFormat(holder, 3);
		assertTrue(adText(holder).startsWith("ADV 3"));
		RelativeLayout clip = new RelativeLayout(app);
		// The ad clip is requested, played and resized in that order; its first child must then
		// show the playing text and take the width of 300.
		connector.advRequestAdClipInView(app, clip);
		connector.advPlayAdClipInView(clip);
		connector.advResizeAdClipInView(clip, 300, 250);
		assertTrue(adText(clip).endsWith("(playing)"));
		assertEquals(300, clip.getChildAt(0).getLayoutParams().width);

		connector.setForceAutoretryIfAuthFails(true);
		assertTrue(connector.isForceAutoretryIfAuthFails());
		assertFalse(connector.isOffline());
		assertNotNull(connector.getAchievementsConnector());
	}
}
