/*
 * Checks the main screen's home panel, its sliding menu, the five screens the menu opens and the
 * logo that leads home. It works on TPVotingUIActivity through its views, its support fragment
 * manager and the custom view of its action bar. Most tests get the screen from mainScreen(). The
 * recreation test builds the screen itself after countTasks() so that it can recreate, pause, stop
 * and restart it through the controller. Menu items are opened by index with openMenuItem, and the
 * fragment it returns is checked against the expected class and tag.
 */
package activity;

import static server.Running.countTasks;
import static server.Running.openMenuItem;
import static server.Running.settle;
import static server.Running.mainScreen;
import static server.Running.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import fragment.EventHourFragment;
import fragment.confirmpartecipation.ConfirmTheParticipationFragment;
import fragment.nominationvalues.DiscoverNominationValuesFragment;
import fragment.ratetestimonials.RateTestimonialsFragment;
import fragment.schedule.ScheduleFragment;
import fragment.whereandwhen.WhereAndWhenFragment;

import it.zennovan.tpvoting.R;

import model.EmployeeItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import utils.SharedPreferencesHelper;

/** The home (panel, menu buttons) and the menu (header, five screens, logo, Back). */
@RunWith(RobolectricTestRunner.class)
public class HomeAndMenuTest {

	/**
	 * Title views live in the action bar's custom view, so they are looked up there rather than in
	 * the activity's content.
	 */
	private static View bar(TPVotingUIActivity a, int id) {
		return a.getSupportActionBar().getCustomView().findViewById(id);
	}

	@Test
	public void homeShowsAfterTheDayPanelAndItsMenuButtonOpensTheMenu() {
		TPVotingUIActivity a = mainScreen();
		assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof EventHourFragment);
		// the event (17 July 2015) is over: only the "after the day" panel shows
		assertEquals(View.VISIBLE, a.findViewById(R.id.next_day).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.its_day).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.event_hour).getVisibility());
		assertEquals(View.VISIBLE, bar(a, R.id.TextViewTitleImage).getVisibility());
		assertFalse(a.getSlidingMenu().isMenuShowing());

		// The home panel's own button opens the menu; the next two steps show that the bar button
		// and the home item each toggle it, the first closing it and the second opening it again.
		a.findViewById(R.id.imageViewButtonMenuNextDay).performClick();
		assertTrue(a.getSlidingMenu().isMenuShowing());
		assertTrue(a.findViewById(R.id.menu_frame).isShown());
		// the action bar's menu button and the home item close it again, and open it
		bar(a, R.id.imageButton).performClick();
		assertFalse(a.getSlidingMenu().isMenuShowing());
		a.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		assertTrue(a.getSlidingMenu().isMenuShowing());
	}

	@Test
	public void eachMenuItemOpensItsScreenWithItsTitleAndBackRestoresTheImageTitle() {
		// A profile stored under userProfileData before the screen is built is what the menu
		// header must show, with name and surname joined by a space and the mobile number on its
		// own line.
		EmployeeItem user = new EmployeeItem();
		user.setName("Mario");
		user.setSurname("Rossi");
		user.setMobileNumber("3331234567");
		SharedPreferencesHelper.setSerializePreference(RuntimeEnvironment.getApplication(), "userProfileData", user);
		TPVotingUIActivity a = mainScreen();
		assertEquals("Mario Rossi", ((TextView) a.findViewById(R.id.textViewNameSurname)).getText().toString());
		assertEquals("3331234567", ((TextView) a.findViewById(R.id.textViewTelephoneNumber)).getText().toString());

		Class<?>[] screens = { WhereAndWhenFragment.class, ScheduleFragment.class, ConfirmTheParticipationFragment.class,
				DiscoverNominationValuesFragment.class, RateTestimonialsFragment.class };
		String[] titles = { "Dove e Quando", "Programma", "Conferma la partecipazione", "Scopri i Valorosi finalisti",
				"Vota i tuoi Valorosi" };
		TextView titleText = (TextView) bar(a, R.id.TextViewTitle);
		// For each index i, menu item i must show screens[i], tagged with its simple class name,
		// and switch the bar from the image title to the text title titles[i]; Back must then
		// bring back the fragment tagged HomeFragment with the image title, so every round starts
		// from the same home state.
		for (int i = 0; i < screens.length; i++) {
			Fragment shown = openMenuItem(a, i);
			assertTrue(titles[i], screens[i].isInstance(shown));
			assertEquals(screens[i].getSimpleName(), shown.getTag());
			assertEquals(titles[i], titleText.getText().toString());
			assertEquals(View.VISIBLE, titleText.getVisibility());
			assertEquals(View.GONE, bar(a, R.id.TextViewTitleImage).getVisibility());
			assertFalse("the menu closes", a.getSlidingMenu().isMenuShowing());

			a.onBackPressed();
			settle();
			assertEquals("HomeFragment", a.getSupportFragmentManager().findFragmentById(R.id.content_frame).getTag());
			assertEquals(View.GONE, titleText.getVisibility());
			assertEquals(View.VISIBLE, bar(a, R.id.TextViewTitleImage).getVisibility());
		}
	}

	@Test
	public void aRecreatedScreenKeepsItsFragmentsAndTheMenuButtonMovesTheMenuInFront() {
		countTasks();
		ActivityController<TPVotingUIActivity> first = Robolectric.buildActivity(TPVotingUIActivity.class).setup();
		settle();
		openMenuItem(first.get(), 1);
		first.recreate();
		settle();
		TPVotingUIActivity a = first.get();
		assertTrue(shown(a) instanceof ScheduleFragment);
		// After recreation the fragment manager must hold exactly one EventHourFragment, so the
		// restored home fragment is not joined by a freshly added one.
		int homes = 0;
		for (Fragment f : a.getSupportFragmentManager().getFragments())
			if (f instanceof EventHourFragment)
				homes++;
		assertEquals(1, homes);

		// a second such screen opens and finishes: the menu button of the first, in front again, moves its own menu
		a.onBackPressed();
		settle();
		// Order matters: the first screen is stopped before the second is built, runs through to
		// destroy, and only then is the first restarted and resumed, so the second is destroyed
		// while the first is in the background.
		first.pause().stop();
		Robolectric.buildActivity(TPVotingUIActivity.class).setup().pause().stop().destroy();
		first.restart().resume();
		settle();
		a.findViewById(R.id.imageViewButtonMenuNextDay).performClick();
		assertTrue(a.getSlidingMenu().isMenuShowing());
	}

	@Test
	public void theLogoGoesHomeFromAnyScreen() {
		TPVotingUIActivity a = mainScreen();
		openMenuItem(a, 1);
		openMenuItem(a, 0);
		// The menu is opened just before the logo click, so the later check that it is closed
		// shows the click also closes the menu.
		a.getSlidingMenu().showMenu();
		a.findViewById(R.id.imageLayoutLogoHome).performClick();
		settle();
		Fragment home = a.getSupportFragmentManager().findFragmentById(R.id.content_frame);
		assertTrue(home instanceof EventHourFragment);
		assertEquals("HomeFragment", home.getTag());
		// Two screens were opened one after the other, yet no back stack entry may remain, so
		// going home clears the stack instead of pushing another entry.
		assertEquals(0, a.getSupportFragmentManager().getBackStackEntryCount());
		assertFalse(a.getSlidingMenu().isMenuShowing());
		assertEquals(View.VISIBLE, bar(a, R.id.TextViewTitleImage).getVisibility());
		assertEquals(View.GONE, bar(a, R.id.TextViewTitle).getVisibility());
	}
}
