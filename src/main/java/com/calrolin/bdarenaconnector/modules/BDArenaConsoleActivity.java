/*
 * Hosts the SDK's screens in one activity: a bar with two buttons over a fragment slot, all found
 * by name in the host app's resources. It starts with the me screen and keeps currentFragment as
 * the screen now shown; the screens report changes through setCurrentFragment. currentFragment
 * decides what Back does and where a picked image goes. The static progressDialog is built anew in
 * each onCreate, and the screens show and dismiss it around their requests. onResume and onPause
 * keep BDArenaConsoleController's visible flag in step with whether the console is in the
 * foreground.
 */
package com.calrolin.bdarenaconnector.modules;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.Button;

import com.calrolin.bdarenaconnector.BDArenaUISettings;
import com.calrolin.bdarenaconnector.modules.me.BDMeEditProfileFragment;
import com.calrolin.bdarenaconnector.modules.me.BDMeFragment;
import com.calrolin.bdarenaconnector.utils.BDUtils;

import java.io.IOException;

/**
 * The console: a bar with a left and a right button over "content_fragment", which starts with the
 * me screen. The screens it opens from there go back to the me screen on Back.
 */
public class BDArenaConsoleActivity extends FragmentActivity
{
	/**
	 * Request code that onActivityResult matches to tell the image picker's result from any other.
	 */
	private static final int CHOOSE_IMAGE = 1;

	/**
	 * Shown by the screens while a request runs, dismissed by their observers.
	 */
	public static ProgressDialog progressDialog;

	private Button leftBTN;
	private Button rightBTN;
	private Fragment currentFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Every layout, view, string and dimension is looked up by name with getIdentifier, so the
		// host app's resources supply them; a name that is not there gives 0.
		setContentView(getResources().getIdentifier("bdarenaconnector_console_layout", "layout", getPackageName()));

		findViewById(getResources().getIdentifier("bdarenaconnector_console_root", "id", getPackageName())).setBackgroundResource(BDArenaUISettings.getBackgroundResource());
		findViewById(getResources().getIdentifier("bdarenaconnector_console_bar", "id", getPackageName())).setBackgroundColor(getResources().getColor(BDArenaUISettings.getBaseColorResource()));

		leftBTN = (Button) findViewById(getResources().getIdentifier("bdarenaconnector_left_button", "id", getPackageName()));
		// Clearing the transformation method drops any the theme applies, such as all caps, so the
		// labels the screens set show as written.
		leftBTN.setTransformationMethod(null);
		rightBTN = (Button) findViewById(getResources().getIdentifier("bdarenaconnector_right_button", "id", getPackageName()));
		rightBTN.setTransformationMethod(null);

		// Made anew for every console instance, so the static field points at the dialog of the
		// latest one created.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(getResources().getIdentifier("bdarenaconnector_wait", "string", getPackageName())));
		progressDialog.setCancelable(false);

		int resID = getResources().getIdentifier("content_fragment", "id", getPackageName());
		// On a fresh start the me screen is added. After a recreation the fragment manager has
		// already restored the slot, so the fragment is only looked up; replacing it again would
		// drop the restored screen.
		if(savedInstanceState == null)
		{
			currentFragment = new BDMeFragment();
			getSupportFragmentManager().beginTransaction().replace(resID, currentFragment).commit();
		}
		else
		{
			currentFragment = getSupportFragmentManager().findFragmentById(resID);
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// The controller's flag is true between onResume and onPause, so other code can tell
		// whether the console is in the foreground.
		BDArenaConsoleController.setVisible(true);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		BDArenaConsoleController.setVisible(false);
	}

	/**
	 * From the screens opened by the me screen, Back returns to a new me screen; from the me
	 * screen it closes the console.
	 */
	@Override
	public void onBackPressed()
	{
		if(currentFragment instanceof BDMeFragment)
		{
			super.onBackPressed();
		}
		else
		{
			// A new me screen replaces the current one without a back stack entry, so a second
			// Back reaches super.onBackPressed and closes the console.
			currentFragment = new BDMeFragment();
			getSupportFragmentManager().beginTransaction().replace(getResources().getIdentifier("content_fragment", "id", getPackageName()), currentFragment).commit();
		}
	}

	public Button getLeftBTN()
	{
		return leftBTN;
	}

	public Button getRightBTN()
	{
		return rightBTN;
	}

	public void setCurrentFragment(Fragment fragment)
	{
		currentFragment = fragment;
	}

	/**
	 * Lets the user pick a picture; onActivityResult hands it to the edit screen.
	 */
	public void chooseImage()
	{
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		startActivityForResult(intent, CHOOSE_IMAGE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// The result is used only when the edit screen is still current; a cancelled pick, or a
		// pick while another screen is shown, is dropped.
		if(requestCode == CHOOSE_IMAGE && resultCode == RESULT_OK && currentFragment instanceof BDMeEditProfileFragment)
		{
			BDMeEditProfileFragment editFragment = (BDMeEditProfileFragment) currentFragment;
			try
			{
				byte[] bytes = BDUtils.readBytes(getContentResolver().openInputStream(data.getData()));
				Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
				// Target size for the photo: getDimension's value goes through convertDpToPixel,
				// e.g. 100 at densityDpi 320 becomes 100 * 320 / 160 = 200.
				int w = (int) BDUtils.convertDpToPixel(getResources().getDimension(getResources().getIdentifier("photo_width", "dimen", getPackageName())), this);
				int h = (int) BDUtils.convertDpToPixel(getResources().getDimension(getResources().getIdentifier("photo_height", "dimen", getPackageName())), this);
				// The edit screen keeps the raw picked bytes, while the view shows only the scaled
				// copy.
				editFragment.setLastBytesSaved(bytes);
				editFragment.getPhotoImage().setImageFromPath(bitmap, w, h);
			}
			catch(IOException e)
			{
				// A failed read leaves the current photo in place and shows the exception's
				// message under the update error title.
				showAlertDialog(getString(getResources().getIdentifier("alert_update_error_title", "string", getPackageName())), e.getMessage());
			}
		}
	}

	/**
	 * Shows a single-button alert whose Close button only dismisses it.
	 */
	public void showAlertDialog(String title, String message)
	{
		new AlertDialog.Builder(this)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(getString(getResources().getIdentifier("close", "string", getPackageName())), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				})
				.create()
				.show();
	}
}
