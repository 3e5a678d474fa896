package fragment.confirmpartecipation;

import static org.junit.Assert.assertEquals;
import static server.Running.dialogText;
import static server.Running.mainScreen;
import static server.Running.openMenuItem;
import static server.Running.settle;

import android.view.View;
import android.widget.EditText;

import it.zennovan.tpvoting.R;

import model.EmployeeItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Running;
import utils.SharedPreferencesHelper;

/** A7 confirm: the note folded to ASCII posted with sendConfirm, the server's description in a dialog. */
@RunWith(RobolectricTestRunner.class)
public class ConfirmTheParticipationFragmentTest {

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
		SharedPreferencesHelper.setSerializePreference(RuntimeEnvironment.getApplication(), "userProfileData", user);
		assertEquals("Grazie Marco, la tua partecipazione è confermata!\nNota: Saro li con mio figlio, pero in ritardo",
				confirm("Sarò lì con mio figlio, però in ritardo"));
	}

	@Test
	public void withoutAStoredProfileMinusOneIsSentAndRefused() {
		assertEquals("Utente non riconosciuto: conferma non registrata", confirm(""));
	}
}
