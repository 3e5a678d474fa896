/*
 * Checks the home screen's news text against the local TPVotingServer and the cached
 * configurations in the preferences. With the server up, the served message appears and is stored
 * as a serialized Configurations. With no server, a value cached beforehand is what the screen
 * shows and what the cache keeps. The last test finds countdown threads by their stack frames and
 * checks that replacing the home screen ends the one it started.
 */
package fragment;

import static org.junit.Assert.assertEquals;
import static server.Running.mainScreen;
import static server.Running.settle;
import static server.Running.waitFor;

import activity.TPVotingUIActivity;

import android.widget.TextView;

import it.zennovan.tpvoting.R;

import java.util.Arrays;
import java.util.Set;
import java.util.stream.Collectors;

import model.Configurations;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.TPVotingServer;
import utils.SharedPreferencesHelper;

/** The home message: HOME_MESSAGE from getConfigurationValueFromKey, cached in the preferences. */
@RunWith(RobolectricTestRunner.class)
public class HomeMessageTest {

	private static final String HOME_MESSAGE = "Benvenuti alla convention! Ci vediamo il 17 luglio a Roma.";

	private static String news() {
		return ((TextView) mainScreen().findViewById(R.id.textViewNews)).getText().toString();
	}

	private static Configurations cached() {
		return SharedPreferencesHelper.getSerializePreference(RuntimeEnvironment.getApplication(), "configurations", null);
	}

	@Test
	public void homeMessageFromTheServerIsShownAndCached() throws Exception {
		// The server must be up before news() builds the main screen.
		TPVotingServer.start(server.Running.PORT);
		try {
			assertEquals(HOME_MESSAGE, news());
		} finally {
			TPVotingServer.stop();
		}
		// Read after the server stops, so the value can only come from the preferences.
		assertEquals(HOME_MESSAGE, cached().getValue());
	}

	@Test
	public void withTheServerDownTheCachedMessageStays() {
		Configurations yesterday = new Configurations();
		yesterday.setValue("Messaggio di ieri");
		// No server is started here, so the screen can only show what this cached object holds.
		SharedPreferencesHelper.setSerializePreference(RuntimeEnvironment.getApplication(), "configurations", yesterday);
		assertEquals("Messaggio di ieri", news());
		assertEquals("Messaggio di ieri", cached().getValue());
	}

	/** The threads that turn a clock's seconds hand. */
	private static Set<Thread> clocks() {
		// A thread counts as a clock when any frame of its current stack is in
		// EventHourFragment$CountDownRunner; the result is a snapshot taken at call time.
		return Thread.getAllStackTraces().entrySet().stream()
				.filter(t -> Arrays.stream(t.getValue()).anyMatch(f -> f.getClassName().endsWith("EventHourFragment$CountDownRunner")))
				.map(t -> t.getKey()).collect(Collectors.toSet());
	}

	@Test
	public void theClockOfAReplacedHomeStops() {
		// Threads already running are recorded first, so only the clock started by this screen is
		// tracked.
		Set<Thread> earlier = clocks();
		TPVotingUIActivity a = mainScreen();
		// Waits for a thread that is not in the earlier snapshot to appear.
		waitFor(() -> !earlier.containsAll(clocks()));
		Thread clock = clocks().stream().filter(t -> !earlier.contains(t)).findFirst().get();
		// Tapping the logo replaces the home screen; after settling, the test waits for the
		// tracked thread to end.
		a.findViewById(R.id.imageLayoutLogoHome).performClick();
		settle();
		waitFor(() -> !clock.isAlive());
	}
}
