/*
 * Shows ProgressDialogFragment on a bare FragmentActivity and checks that the resulting
 * ProgressDialog also carries the app name as its title. The test then confirms that a back press
 * changes nothing.
 */
package common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import it.zennovan.tpvoting.R;

/** show(fm, stringId) shows a progress dialog with that message that the user cannot cancel. */
@RunWith(RobolectricTestRunner.class)
public class ProgressDialogFragmentTest {

	@Test
	public void showsTheMessageAndCannotBeCancelled() {
		FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		ProgressDialogFragment f = new ProgressDialogFragment();
		f.show(a.getSupportFragmentManager(), R.string.waiting);
		// The fragment transaction behind show runs through the main looper; idling creates the
		// dialog before it is looked up.
		shadowOf(Looper.getMainLooper()).idle();

		ProgressDialog d = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		assertEquals(a.getString(R.string.waiting), shadowOf(d).getMessage().toString());
		assertEquals(a.getString(R.string.app_name), shadowOf(d).getTitle().toString());
		assertFalse(shadowOf(d).isCancelable());
		// A non-cancelable dialog ignores back, so both the dialog and its fragment must remain.
		d.onBackPressed();
		assertTrue(d.isShowing());
		assertTrue(f.isAdded());
	}
}
