/*
 * Shared Robolectric scaffolding for the connector tests: each test gets a freshly initialized
 * connector, may open the console activity, and drives its views and dialogs by resource name.
 * Names are turned into ids through getIdentifier, so tests pass layout id names as plain strings.
 * Every action that posts work (a click, a dialog button, a list choice) drains the main looper
 * afterwards, so the next assertion sees its result, and clicks also advance the clock. The
 * console controller is torn down after each test.
 */
package com.calrolin.bdarenaconnector;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calrolin.bdarenaconnector.modules.BDArenaConsoleActivity;

import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Each test gets a connector under a new app key (so a new platform) and closes the console it opened.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
	/**
	 * Incremented before use, so the first key ends in 1 and no two tests in one run share a key.
	 */
	private static int keys;
	protected Application app;
	protected BDArenaConnector connector;
	protected BDArenaConsoleActivity console;
	private ActivityController<BDArenaConsoleActivity> consoleController;

	@Before
	public void initializeConnector() {
		app = RuntimeEnvironment.getApplication();
		connector = BDArenaConnector.initializeWithAppKey(app, "app-key-" + (++keys), false);
	}

	@After
	public void closeConsole() {
		if (consoleController != null) {
			// Runs the lifecycle in pause, stop, destroy order; the field is reset so that a test
			// that never opens the console skips this step.
			consoleController.pause().stop().destroy();
			consoleController = null;
		}
	}

	static void idle() {
		// Runs every task that is already due on the main looper, without advancing its clock.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Also lets the screens' fade animations end. */
	static void idleFor(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	protected int res(String name, String type) {
		// getIdentifier returns 0 when no resource of that type has the name.
		return app.getResources().getIdentifier(name, type, app.getPackageName());
	}

	protected String string(String name) {
		return app.getString(res(name, "string"));
	}

	/** Signs the device's player in and registers it (birth year, male, no photo). */
	protected void registeredPlayer(String email, String nickname, String password, int dateOfBirth) {
		connector.requestAuth();
		connector.registerLocalPlayerProfileWithEmail(email, nickname, password, dateOfBirth, true, null);
		// Auth and registration finish through main-looper tasks, which idle runs before the test
		// goes on.
		idle();
	}

	protected BDArenaConsoleActivity openConsole() {
		// setup takes the activity through create, start and resume and makes it visible.
		consoleController = Robolectric.buildActivity(BDArenaConsoleActivity.class).setup();
		console = consoleController.get();
		idle();
		return console;
	}

	protected Fragment screen() {
		// The current screen is whatever fragment sits in the content_fragment container.
		return console.getSupportFragmentManager().findFragmentById(res("content_fragment", "id"));
	}

	@SuppressWarnings("unchecked")
	protected <T extends View> T view(String id) {
		// The cast is unchecked, so a wrong target type fails with ClassCastException at the
		// caller's assignment.
		return (T) console.findViewById(res(id, "id"));
	}

	protected String text(String id) {
		return ((TextView) view(id)).getText().toString();
	}

	protected void type(String id, String text) {
		((EditText) view(id)).setText(text);
	}

	protected void click(String id) {
		view(id).performClick();
		// One second of clock is enough for the fade animations to finish before the next lookup.
		idleFor(1000);
	}

	protected static AlertDialog alert() {
		// Returns the most recent alert of any kind, list or form, so callers must act right after
		// the action that opened it.
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	protected static String alertMessage() {
		return shadowOf(alert()).getMessage().toString();
	}

	protected static void pressAlertButton() {
		alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** Chooses an item of the latest list dialog by its text. */
	protected static void choose(String item) {
		ShadowAlertDialog list = shadowOf(alert());
		// Items are matched by exact string equality with their text.
		list.clickOnItem(Arrays.asList(list.getItems()).indexOf(item));
		idle();
	}

	/** Fills fields of the latest dialog (id, text, id, text...) and presses its positive button. */
	protected void submit(String... idsAndTexts) {
		// Arguments must come in id-text pairs; an odd count makes the last idsAndTexts[i + 1]
		// throw ArrayIndexOutOfBoundsException.
		for (int i = 0; i < idsAndTexts.length; i += 2) {
			((EditText) alert().findViewById(res(idsAndTexts[i], "id"))).setText(idsAndTexts[i + 1]);
		}
		pressAlertButton();
	}
}
