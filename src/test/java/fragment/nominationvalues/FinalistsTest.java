/*
 * Walks the nomination values screen, opened as menu item 3, against the server rule. openValue
 * asserts that there are six values, clicks one, and returns the finalists list of the screen that
 * replaces the values screen. From a value with finalists, a row click opens the employee detail,
 * whose banner, texts and images come from the server. A value with no finalists shows a dialog
 * whose OK button leads back. Two tests recreate the activity, once with the detail open and once
 * while the request is held, and check the restored fragments or the late answer.
 */
package fragment.nominationvalues;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.Running.dialogText;
import static server.Running.idle;
import static server.Running.mainScreen;
import static server.Running.openMenuItem;
import static server.Running.settle;
import static server.Running.shown;

import activity.TPVotingUIActivity;

import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import fragment.BannerFragment;

import it.zennovan.tpvoting.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import server.Running;

/** The finalists: six values, the finalists of one from getCustomersByVoteName, the detail of one. */
@RunWith(RobolectricTestRunner.class)
public class FinalistsTest {

	@Rule
	public ExternalResource server = Running.server();

	/**
	 * Row 0 is used for the value with two finalists and row 4 for the one with none.
	 */
	private static ListView openValue(TPVotingUIActivity a, int row) {
		ListView values = (ListView) openMenuItem(a, 3).getView().findViewById(R.id.listViewNomination);
		assertEquals(6, values.getCount());
		shadowOf(values).performItemClick(row);
		settle();
		// The finalists list is read from whatever screen is shown after settling.
		return (ListView) shown(a).getView().findViewById(R.id.listViewPerson);
	}

	private static String text(android.view.View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void valueListsItsFinalistsAndOpensTheDetailOfOne() {
		TPVotingUIActivity a = mainScreen();
		ListView finalists = openValue(a, 0);
		assertEquals(2, finalists.getCount());
		// A null convertView makes the adapter inflate a fresh row, so the texts can be read
		// without the list laying out its children.
		android.view.View row = finalists.getAdapter().getView(0, null, finalists);
		assertEquals("Giulia Bianchi", text(row, R.id.nomeCognome));
		assertEquals("Marketing", text(row, R.id.function));
		assertEquals("Luca Verdi", text(finalists.getAdapter().getView(1, null, finalists), R.id.nomeCognome));

		shadowOf(finalists).performItemClick(0);
		settle();
		EmployeerFragment detail = (EmployeerFragment) shown(a);
		BannerFragment banner = (BannerFragment) detail.getChildFragmentManager().findFragmentByTag("BannerFragment");
		// The detail's banner header carries the value's name.
		assertEquals("Eccellenza", banner.textOfHeader.getText().toString());
		assertEquals("Ha portato il nuovo marchio in tutta Italia in sei mesi.", text(detail.getView(), R.id.textViewDoconoDiLui));
		assertEquals("Giulia", text(detail.getView(), R.id.textViewNome));
		assertEquals("Bianchi", text(detail.getView(), R.id.textViewCognome));
		assertEquals("Marketing", text(detail.getView(), R.id.textViewFunzione));
		// The employee picture must be a decoded bitmap that is 24 pixels wide.
		assertEquals(24, ((BitmapDrawable) detail.imageOfEmployee.getDrawable()).getBitmap().getWidth());
		assertTrue(((ImageView) detail.getView().findViewById(R.id.imageViewEmoticon)).getDrawable() instanceof BitmapDrawable);
	}

	@Test
	public void valueWithNoFinalistsYetSaysSoAndOkGoesBack() {
		TPVotingUIActivity a = mainScreen();
		assertEquals(0, openValue(a, 4).getCount());
		assertEquals("A breve ti verranno svelati!", dialogText());
		// btn_yes is the dialog's own OK button, found inside the dialog rather than the activity.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
		settle();
		assertTrue(shown(a) instanceof DiscoverNominationValuesFragment);
	}

	private static String banner(Fragment screen) {
		// Reads the header text of the BannerFragment nested in the given screen.
		return ((BannerFragment) screen.getChildFragmentManager().findFragmentByTag("BannerFragment")).textOfHeader.getText().toString();
	}

	@Test
	public void listAndDetailComeBackWhenTheActivityIsRecreated() {
		ActivityController<TPVotingUIActivity> c = Robolectric.buildActivity(TPVotingUIActivity.class).setup();
		shadowOf(openValue(c.get(), 0)).performItemClick(0);
		settle();
		// recreate destroys the activity and rebuilds it from saved state; settling lets the
		// fragment manager restore its fragments.
		c.recreate();
		settle();
		FragmentManager fm = c.get().getSupportFragmentManager();
		// Both the list and the detail are found again by tag, each with its banner header
		// restored.
		assertEquals("Eccellenza", banner(fm.findFragmentByTag("EccellenzaFragment")));
		EmployeerFragment detail = (EmployeerFragment) fm.findFragmentByTag("EmployeerFragment");
		assertEquals("Eccellenza", banner(detail));
		assertEquals("Giulia", text(detail.getView(), R.id.textViewNome));
	}

	@Test
	public void rotatedBeforeTheServerAnswersTheNewListShowsTheAnswer() {
		ActivityController<TPVotingUIActivity> c = Robolectric.buildActivity(TPVotingUIActivity.class).setup();
		ListView values = (ListView) openMenuItem(c.get(), 3).getView().findViewById(R.id.listViewNomination);
		List<Runnable> slowServer = new ArrayList<>();
		// Holds the request for value 4, which has no finalists, so its answer arrives only after
		// recreation.
		ShadowPausedAsyncTask.overrideExecutor(slowServer::add);
		shadowOf(values).performItemClick(4);
		idle();
		c.recreate();
		slowServer.forEach(Runnable::run);
		idle();
		// The dialog still appears, so the late answer reaches the new screen instead of the
		// destroyed one.
		assertEquals("A breve ti verranno svelati!", dialogText());
	}
}
