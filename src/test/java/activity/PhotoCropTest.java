/*
 * Follows the profile photo from the avatar through the choice dialog, a picked or camera image
 * and the crop screen, back to the avatar and the stored profile. The gallery path uses the
 * dialog's negative button and an ACTION_PICK request. The camera path uses the positive button
 * and a JPEG written under external storage with a chosen EXIF orientation. Results are handed
 * back with ShadowActivity.receiveResult. The cropped bitmap passes between the screens through
 * TPVotingApp's getCroppedImage and setCroppedImage, and the checks read that shared holder.
 */
package activity;

import static server.Running.idle;
import static server.Running.settle;
import static server.Running.mainScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import model.EmployeeItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import it.zennovan.tpvoting.R;
import utils.SharedPreferencesHelper;
import utils.TPVotingApp;
import utils.Utils;

/** The photo: avatar -> gallery -> crop screen -> circular avatar, stored as photoProfile; rotate. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoCropTest {

	/**
	 * A single-colour picture, so any pixel of the crop or of the avatar's inner area must carry
	 * rgb(0,150,136).
	 */
	private static Bitmap picture(int w, int h) {
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.rgb(0, 150, 136));
		return b;
	}

	/**
	 * Builds the crop screen from the given intent and runs idle() once after setup before any
	 * button is pressed.
	 */
	private static CropImageActivity cropScreen(Intent intent) {
		CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, intent).setup().get();
		idle();
		return crop;
	}

	@Test
	public void galleryPictureIsCroppedShownRoundAndStoredInTheProfile() throws Exception {
		EmployeeItem user = new EmployeeItem();
		user.setName("Marco");
		SharedPreferencesHelper.setSerializePreference(RuntimeEnvironment.getApplication(), "userProfileData", user);
		TPVotingUIActivity a = mainScreen();
		// The picked picture is a 300 by 200 PNG in the cache directory, returned to the screen as
		// a file URI.
		File file = new File(a.getCacheDir(), "picture.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			picture(300, 200).compress(Bitmap.CompressFormat.PNG, 100, out);
		}

		a.findViewById(R.id.imageView).performClick();
		AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
		// In this flow the negative button stands for the gallery; the camera tests press the
		// positive one.
		choice.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		ShadowActivity shadow = shadowOf(a);
		Intent pick = shadow.getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Answering the pick request with the file's URI is what leads the screen to start the
		// crop activity, read on the next step as a second started-for-result intent.
		shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		idle();

		Intent toCrop = shadow.getNextStartedActivityForResult().intent;
		assertEquals(CropImageActivity.class.getName(), toCrop.getComponent().getClassName());
		CropImageActivity crop = cropScreen(toCrop);
		// Cropping must finish the crop screen with RESULT_OK and leave the result in TPVotingApp;
		// that result is then delivered to the main screen by hand, with null data.
		crop.findViewById(R.id.buttonCrop).performClick();
		assertTrue(crop.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
		Bitmap cropped = TPVotingApp.getInstance().getCroppedImage();
		assertNotNull(cropped);
		shadow.receiveResult(toCrop, Activity.RESULT_OK, null);
		settle();

		Bitmap avatar = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.imageView)).getDrawable()).getBitmap();
		// The avatar is a square whose side is the crop's shorter side: a 200 by 180 crop, for
		// example, gives a 180-pixel avatar whose centre (90,90) keeps the picture's colour, while
		// the corner (0,0) lies outside the circle and is fully transparent.
		int size = Math.min(cropped.getWidth(), cropped.getHeight());
		assertEquals(size, avatar.getWidth());
		assertEquals(Color.rgb(0, 150, 136), avatar.getPixel(size / 2, size / 2));
		assertEquals("outside the circle", 0, Color.alpha(avatar.getPixel(0, 0)));

		// The stored profile keeps the name saved earlier, so the photo is added to the existing
		// profile, and its photoProfile hex string decodes to a bitmap the size of the crop rather
		// than of the avatar.
		EmployeeItem stored = SharedPreferencesHelper.getSerializePreferenceUser(a, "userProfileData", null);
		assertEquals("Marco", stored.getName());
		Bitmap photo = Utils.getBytesFromHexString(stored.getPhotoProfile());
		assertEquals(cropped.getWidth(), photo.getWidth());
		assertEquals(cropped.getHeight(), photo.getHeight());
	}

	@Test
	public void rotateTurnsTheImageAQuarter() {
		// A crop screen built from an empty intent takes its image from TPVotingApp, so setting it
		// first is the only input this test gives.
		TPVotingApp.getInstance().setCroppedImage(picture(300, 200));
		CropImageActivity crop = cropScreen(new Intent());
		crop.findViewById(R.id.buttonRotate).performClick();
		// A quarter turn swaps the sides, so 300 by 200 becomes 200 by 300, and a crop made
		// afterwards must fit within those new bounds.
		assertEquals(200, crop.imageBitmap.getWidth());
		assertEquals(300, crop.imageBitmap.getHeight());
		crop.findViewById(R.id.buttonCrop).performClick();
		Bitmap cropped = TPVotingApp.getInstance().getCroppedImage();
		assertTrue(cropped.getWidth() <= 200 && cropped.getHeight() <= 300);
	}

	/** The camera's photo in the file the app names: white above, black below, with its EXIF orientation. */
	private static void cameraPhoto(int orientation) throws IOException {
		// The camera path reads this file; the pixels are saved as JPEG so that ExifInterface can
		// then write the orientation tag into it.
		File file = new File(Environment.getExternalStorageDirectory(), "tmp.png");
		file.getParentFile().mkdirs();
		Bitmap b = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.WHITE);
		// Rows 100 to 199 are black and rows 0 to 99 white, so the pixel at y=20 shows the top
		// half and y=180 the bottom half; a 180-degree turn swaps them.
		for (int y = 100; y < 200; y++)
			for (int x = 0; x < 300; x++)
				b.setPixel(x, y, Color.BLACK);
		try (FileOutputStream out = new FileOutputStream(file)) {
			b.compress(Bitmap.CompressFormat.JPEG, 100, out);
		}
		ExifInterface exif = new ExifInterface(file.getPath());
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
		exif.saveAttributes();
	}

	/** Avatar -> "from camera": the camera intent the menu started. */
	private static Intent openCamera(Activity a) {
		a.findViewById(R.id.imageView).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		return shadowOf(a).getNextStartedActivityForResult().intent;
	}

	@Test
	public void cameraPhotoReachesTheCropScreenWhenTheActivityWasRecreatedMeanwhile() throws Exception {
		ActivityController<TPVotingUIActivity> c = Robolectric.buildActivity(TPVotingUIActivity.class).setup();
		settle();
		cameraPhoto(ExifInterface.ORIENTATION_NORMAL);
		Intent camera = openCamera(c.get());
		// The activity is recreated between starting the camera and receiving its result, and the
		// new instance must still take the result and start the crop screen.
		c.recreate();
		settle();
		shadowOf(c.get()).receiveResult(camera, Activity.RESULT_OK, null);
		idle();
		assertEquals(CropImageActivity.class.getName(), shadowOf(c.get()).getNextStartedActivityForResult().intent.getComponent().getClassName());
		// With normal orientation the image is not turned, so (150,20) stays white; checking for a
		// red channel above 200 leaves room for JPEG loss.
		assertTrue("white on top", Color.red(TPVotingApp.getInstance().getCroppedImage().getPixel(150, 20)) > 200);
	}

	@Test
	public void cameraPhotoTakenUpsideDownIsTurnedForTheCropScreen() throws Exception {
		TPVotingUIActivity a = mainScreen();
		cameraPhoto(ExifInterface.ORIENTATION_ROTATE_180);
		shadowOf(a).receiveResult(openCamera(a), Activity.RESULT_OK, null);
		idle();
		assertEquals(CropImageActivity.class.getName(), shadowOf(a).getNextStartedActivityForResult().intent.getComponent().getClassName());
		Bitmap turned = TPVotingApp.getInstance().getCroppedImage();
		// A red channel below 50 at y=20 and above 200 at y=180 shows the black half is now on
		// top; the margins allow for JPEG compression.
		assertTrue("black on top", Color.red(turned.getPixel(150, 20)) < 50);
		assertTrue("white below", Color.red(turned.getPixel(150, 180)) > 200);
	}
}
