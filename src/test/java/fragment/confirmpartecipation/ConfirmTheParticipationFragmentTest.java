/*
 * Tests the participation confirmation screen, opened as menu item 2, against the server rule from
 * Running. confirm() types a note, presses confirm, settles and returns the text of the dialog
 * that is shown, so each test only sets up the stored profile and compares the server's answer. A
 * third test holds the background request across an activity recreation and then lets it finish.
 * It checks that the recreated fragment still has a view.
 */
package fragment.confirmpartecipation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static server.Running.dialogText;
import static server.Running.idle;
import static server.Running.mainScreen;
import static server.Running.openMenuItem;
import static server.Running.settle;

import activity.TPVotingUIActivity;

import android.view.View;
import android.widget.EditText;

import it.zennovan.tpvoting.R;

import java.util.ArrayList;
import java.util.List;

import model.EmployeeItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import server.Running;
import utils.SharedPreferencesHelper;

/** The confirmation: the note folded to ASCII posted with sendConfirm, the server's description in a dialog. */
@RunWith(RobolectricTestRunner.class)
public class ConfirmTheParticipationFragmentTest {

	/**
	 * Starts the server before each test and stops it afterwards.
	 */
	@Rule
	public ExternalResource server = Running.server();

	private static String confirm(String note) {
		View screen = openMenuItem(mainScreen(), 2).getView();
		((EditText) screen.findViewById(R.id.relative_content_note)).setText(note);
		screen.findViewById(R.id.buttonConfirm).performClick();
		settle();
		return dialogText();
	}

	@Test
	public void noteWithAccentsIsSentFoldedAndTheServersAnswerShown() {
		EmployeeItem user = new EmployeeItem();
		user.setIdCustomer(1);
		// The profile stored under userProfileData supplies customer id 1 for the request.
		SharedPreferencesHelper.setSerializePreference(RuntimeEnvironment.getApplication(), "userProfileData", user);
		// Worked example: "Sarò lì … però" comes back as "Saro li … pero", each accented vowel
		// replaced by its plain letter.
		assertEquals("Grazie Marco, la tua partecipazione è confermata!\nNota: Saro li con mio figlio, pero in ritardo",
				confirm("Sarò lì con mio figlio, però in ritardo"));
	}

	@Test
	public void withoutAStoredProfileMinusOneIsSentAndRefused() {
		// No profile is stored in this test, and the note is empty.
		assertEquals("Utente non riconosciuto: conferma non registrata", confirm(""));
	}

	@Test
	public void rotatedBeforeTheServerAnswers() {
		ActivityController<TPVotingUIActivity> c = Robolectric.buildActivity(TPVotingUIActivity.class).setup();
		View screen = openMenuItem(c.get(), 2).getView();
		List<Runnable> slowServer = new ArrayList<>();
		// Queues the AsyncTask background work instead of running it, so the request is still
		// pending when the activity is recreated.
		ShadowPausedAsyncTask.overrideExecutor(slowServer::add);
		screen.findViewById(R.id.buttonConfirm).performClick();
		c.recreate();
		// The held work runs only after recreation, and idle then delivers its result on the main
		// looper.
		slowServer.forEach(Runnable::run);
		idle();
		// The fragment is found by tag on the new activity, and a non-null view shows it survived
		// the late answer.
		assertNotNull(c.get().getSupportFragmentManager().findFragmentByTag("ConfirmTheParticipationFragment").getView());
	}
}
