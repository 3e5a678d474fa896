/*
 * Checks the where-and-when screen's map, its link into OpenBrowserActivity and the coloured rows
 * of the schedule, reaching each screen with openMenuItem. Map checks go through the opened
 * fragment's child fragment manager to its SupportMapFragment and GoogleMap. The browser screen is
 * built from the intent the link started, and its WebView's last loaded URL and its bar title are
 * compared.
 */
package activity;

import static server.Running.openMenuItem;
import static server.Running.mainScreen;
import static server.Running.settle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.webkit.WebView;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import it.zennovan.tpvoting.R;

/** Where and when (map marker, link to the in-app browser) and the schedule. */
@RunWith(RobolectricTestRunner.class)
public class VenueAndScheduleTest {

	@Test
	public void venueLinkOpensTheInAppBrowserOnTheVenuePage() {
		TPVotingUIActivity a = mainScreen();
		Fragment where = openMenuItem(a, 0);
		GoogleMap map = ((SupportMapFragment) where.getChildFragmentManager().findFragmentById(R.id.map)).getMap();
		assertEquals(1, map.getMarkers().size());
		Marker venue = map.getMarkers().get(0);
		// The 1e-9 tolerance requires the marker's coordinates as set, and the camera target must
		// sit on the marker.
		assertEquals(41.830479, venue.getPosition().latitude, 1e-9);
		assertEquals(12.458053, venue.getPosition().longitude, 1e-9);
		assertEquals(venue.getPosition().latitude, map.getCameraPosition().target.latitude, 1e-9);
		assertEquals(venue.getPosition().longitude, map.getCameraPosition().target.longitude, 1e-9);

		a.findViewById(R.id.textViewSubTextOne).performClick();
		Intent browser = shadowOf(a).getNextStartedActivity();
		assertEquals(OpenBrowserActivity.class.getName(), browser.getComponent().getClassName());
		OpenBrowserActivity b = Robolectric.buildActivity(OpenBrowserActivity.class, browser).setup().get();
		assertEquals("http://www.auditorium.it/", shadowOf((WebView) b.findViewById(R.id.webView)).getLastLoadedUrl());
		TextView title = (TextView) b.getSupportActionBar().getCustomView().findViewById(R.id.TextViewTitle);
		assertEquals("Auditorium del Massimo", title.getText().toString());
	}

	@Test
	public void venueRecreatedByARotationShowsOneMapWithItsMarker() {
		ActivityController<TPVotingUIActivity> c = Robolectric.buildActivity(TPVotingUIActivity.class).setup();
		openMenuItem(c.get(), 0);
		c.recreate();
		settle();
		Fragment where = c.get().getSupportFragmentManager().findFragmentByTag("WhereAndWhenFragment");
		// After recreate the map container must hold one child and the map one marker, so the
		// restored map does not sit beside a second one.
		assertEquals(1, ((ViewGroup) where.getView().findViewById(R.id.map)).getChildCount());
		GoogleMap map = ((SupportMapFragment) where.getChildFragmentManager().findFragmentById(R.id.map)).getMap();
		assertEquals(1, map.getMarkers().size());
	}

	@Test
	public void scheduleShowsSixRowsWithBlackPrefixAndRedText() {
		TPVotingUIActivity a = mainScreen();
		openMenuItem(a, 1);
		int[] rows = { R.id.description_two, R.id.description_three, R.id.description_four, R.id.description_five,
				R.id.description_six, R.id.description_seven };
		int[] texts = { R.string.schedule_hour_description_two, R.string.schedule_hour_description_three,
				R.string.schedule_hour_description_four, R.string.schedule_hour_description_five,
				R.string.schedule_hour_description_six, R.string.schedule_hour_description_seven };
		int red = a.getResources().getColor(R.color.pm_red);
		for (int i = 0; i < rows.length; i++) {
			Spanned text = (Spanned) ((TextView) a.findViewById(rows[i])).getText();
			// Each row reads as the four characters poin followed by its string resource, with one
			// black span on characters 0 to 3 and one pm_red span on the rest; a 20-character row,
			// for example, has black over [0,4) and red over [4,20).
			assertEquals("poin" + a.getString(texts[i]), text.toString());
			assertColour(text, 0, 4, Color.BLACK);
			assertColour(text, 4, text.length(), red);
		}
	}

	/**
	 * Takes the foreground spans that touch the range's first character, requires exactly one, and
	 * checks its colour and that it runs from start to end, so a span that is too long or too
	 * short fails.
	 */
	private static void assertColour(Spanned text, int start, int end, int colour) {
		ForegroundColorSpan[] spans = text.getSpans(start, start + 1, ForegroundColorSpan.class);
		assertEquals(1, spans.length);
		assertEquals(colour, spans[0].getForegroundColor());
		assertEquals(start, text.getSpanStart(spans[0]));
		assertEquals(end, text.getSpanEnd(spans[0]));
	}
}
