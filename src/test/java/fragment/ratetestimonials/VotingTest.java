/*
 * Tests the vote screen, opened as menu item 4, with a stored profile for customer 1 in the
 * Sistemi Informativi area and the server rule running. Opening the active value lists its
 * employees. vote() presses a row's arrow and returns it, and its selected state tells whether the
 * vote was kept. The main test covers a same-area refusal by the app, an accepted vote, a repeated
 * vote refused by the server, and back navigation to the home fragment. Other tests cover a
 * non-active value's toast and activity recreation, with and without the server answering.
 */
package fragment.ratetestimonials;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static server.Running.dialogText;
import static server.Running.idle;
import static server.Running.mainScreen;
import static server.Running.openMenuItem;
import static server.Running.settle;
import static server.Running.shown;

import activity.TPVotingUIActivity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import fragment.EventHourFragment;

import it.zennovan.tpvoting.R;

import java.util.ArrayList;
import java.util.List;

import model.EmployeeItem;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import server.Running;
import server.TPVotingServer;
import utils.SharedPreferencesHelper;

/** The vote: the active value from getActiveVote, its employees, sendVote as voter and voted. */
@RunWith(RobolectricTestRunner.class)
public class VotingTest {

	@Rule
	public ExternalResource server = Running.server();

	/**
	 * Set by openVoteScreen before each test; the recreation tests build their own activity
	 * instead.
	 */
	private TPVotingUIActivity a;
	private ListView values;

	@Before
	public void openVoteScreen() {
		// the device's user: Marco Rossi, Sistemi Informativi
		EmployeeItem user = new EmployeeItem();
		user.setIdCustomer(1);
		user.setArea("Sistemi Informativi");
		SharedPreferencesHelper.setSerializePreference(RuntimeEnvironment.getApplication(), "userProfileData", user);
		a = mainScreen();
		values = (ListView) openMenuItem(a, 4).getView().findViewById(R.id.listViewNomination);
	}

	private static View row(ListView list, int position) {
		// getChildAt indexes on-screen children, so the first visible position is subtracted to
		// map an adapter position to its row; a row that is off screen gives null.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	private static View vote(ListView employees, int position) {
		// The arrow image is the vote button; its selected state reflects the outcome after
		// settling.
		View button = row(employees, position).findViewById(R.id.imageViewArrow);
		button.performClick();
		settle();
		return button;
	}

	@Test
	public void activeValueOpensItsEmployeesAndVotesFollowTheRules() {
		row(values, 0).performClick();
		settle();
		assertTrue(shown(a) instanceof EmployeerRateFragment);
		ListView employees = (ListView) shown(a).getView().findViewById(R.id.listViewNomination);
		// Row 1 shares the user's area and row 0 does not, which drives the two outcomes below.
		assertEquals(5, employees.getCount());
		assertEquals("Luca Verdi", ((TextView) row(employees, 1).findViewById(R.id.nomeCognome)).getText().toString());

		// same area: refused by the app, nothing sent (the next vote is still the first one)
		assertFalse(vote(employees, 1).isSelected());
		assertEquals("Non puoi votare un collega della stessa Funzione", dialogText());

		View giulia = vote(employees, 0);
		assertEquals("Grazie! Il tuo voto per Giulia Bianchi è stato registrato", dialogText());
		// An accepted vote leaves the arrow selected.
		assertTrue(giulia.isSelected());

		// a second vote in the same vote: refused by the server, the button cleared
		assertFalse(vote(employees, 0).isSelected());
		assertEquals("Hai già votato per Eccellenza: il voto non è stato registrato", dialogText());

		a.onBackPressed();
		settle();
		assertTrue(shown(a) instanceof EventHourFragment);
		// Back leads straight to the home fragment, and no entries remain on the back stack.
		assertEquals(0, a.getSupportFragmentManager().getBackStackEntryCount());
	}

	@Test
	public void valueThatIsNotActiveShowsItsToast() {
		// Row 1 is a value that is not active, so only a toast appears and the list stays shown.
		row(values, 1).performClick();
		settle();
		assertEquals("Al momento questa votazione non è attiva", ShadowToast.getTextOfLatestToast());
		assertTrue(shown(a) instanceof RateTestimonialsFragment);
	}

	@Test
	public void employeesComeBackWhenTheActivityIsRecreated() {
		ActivityController<TPVotingUIActivity> c = Robolectric.buildActivity(TPVotingUIActivity.class).setup();
		// Row 0 is the active value; its employees list must be rebuilt after recreation.
		row((ListView) openMenuItem(c.get(), 4).getView().findViewById(R.id.listViewNomination), 0).performClick();
		settle();
		c.recreate();
		settle();
		View employees = c.get().getSupportFragmentManager().findFragmentByTag("EmployeerRateFragment").getView();
		assertEquals(5, ((ListView) employees.findViewById(R.id.listViewNomination)).getCount());
	}

	@Test
	public void rotatedBeforeTheServerAnswersWithTheNetworkDown() {
		ActivityController<TPVotingUIActivity> c = Robolectric.buildActivity(TPVotingUIActivity.class).setup();
		ListView values = (ListView) openMenuItem(c.get(), 4).getView().findViewById(R.id.listViewNomination);
		List<Runnable> slowServer = new ArrayList<>();
		ShadowPausedAsyncTask.overrideExecutor(slowServer::add);
		row(values, 0).performClick();
		idle();
		// The server stops after the request is queued but before it runs, so the held request
		// fails and the new activity shows the no-active-votes toast.
		TPVotingServer.stop();
		c.recreate();
		slowServer.forEach(Runnable::run);
		idle();
		assertEquals("Al momento non ci sono votazioni attive", ShadowToast.getTextOfLatestToast());
	}
}
