package fragment;

import static org.junit.Assert.assertEquals;
import static server.Running.mainScreen;

import android.widget.TextView;

import it.zennovan.tpvoting.R;

import model.Configurations;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.TPVotingServer;
import utils.SharedPreferencesHelper;

/** A2 home message: HOME_MESSAGE from getConfigurationValueFromKey, cached in the preferences. */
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
		TPVotingServer.start(server.Running.PORT);
		try {
			assertEquals(HOME_MESSAGE, news());
		} finally {
			TPVotingServer.stop();
		}
		assertEquals(HOME_MESSAGE, cached().getValue());
	}

	@Test
	public void withTheServerDownTheCachedMessageStays() {
		Configurations yesterday = new Configurations();
		yesterday.setValue("Messaggio di ieri");
		SharedPreferencesHelper.setSerializePreference(RuntimeEnvironment.getApplication(), "configurations", yesterday);
		assertEquals("Messaggio di ieri", news());
		assertEquals("Messaggio di ieri", cached().getValue());
	}
}
