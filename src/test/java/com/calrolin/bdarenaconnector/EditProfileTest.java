/*
 * Drives the console's edit-profile screen as a registered, signed-in player, for whom the
 * register button leads to BDMeEditProfileFragment. The photo goes through a real gallery intent
 * whose result carries a PNG written to the cache directory. Nickname, password, age and gender
 * are then changed. Password changes ask for the old password in a dialog, and an empty or wrong
 * old password keeps the screen open with its alert. A final logout and login with the new
 * password checks that the change reached the connector.
 */
package com.calrolin.bdarenaconnector;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.calrolin.bdarenaconnector.modules.me.BDMeEditProfileFragment;
import com.calrolin.bdarenaconnector.modules.me.BDMeFragment;
import com.calrolin.bdarenaconnector.utils.BDUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

public class EditProfileTest extends SdkTestBase {

	@Test
	public void editScreenSavesPhotoNicknamePasswordAgeAndGender() throws Exception {
		registeredPlayer("ann@mail.it", "Ann", "secret", 1990);
		openConsole();
		click("register_button");
		assertTrue(screen() instanceof BDMeEditProfileFragment);

		// photo: picked from the gallery, shown, sent on save
		click("photoContainer");
		// The click must start an activity for result, and the shadow returns that same intent so
		// the answer can be delivered to the request that is waiting for it.
		Intent pick = shadowOf(console).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		File picture = new File(app.getCacheDir(), "picked.png");
		FileOutputStream out = new FileOutputStream(picture);
		Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// Answers the pick with RESULT_OK and the file's URI, so the fragment reads exactly the
		// bytes written above.
		shadowOf(console).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		byte[] picked = Files.readAllBytes(picture.toPath());
		// The fragment keeps the bytes it last stored, and they must equal the file byte for byte.
		assertArrayEquals(picked, ((BDMeEditProfileFragment) screen()).getLastBytesSaved());

		type("nicknameEditText", "Annie");
		click("changePasswordButton");
		type("passwordEditText", "new1");
		type("retypePasswordEditText", "new2");
		click("saveButton");
		// A retype that does not match stops the save with this alert before any old-password
		// dialog appears.
		assertEquals(string("password_match"), alertMessage());
		type("retypePasswordEditText", "new1");
		click("saveButton");
		// With matching passwords the save opens a dialog for the old password, and submitting it
		// empty is refused with its own message.
		submit("passwordEditText", "");
		assertEquals(string("error_description_old_password_missing"), alertMessage());
		click("saveButton");
		submit("passwordEditText", "wrong");
		assertEquals(string("error_description_old_password_wrong"), alertMessage());

		click("ageButton");
		choose(string("age_range_35_54"));
		// Choosing a range opens a second list of years, and its first item gives an age of 35,
		// the lower end of that range.
		choose(shadowOf(alert()).getItems()[0].toString());
		assertEquals("Age: 35", text("ageButton"));
		click("ageButton");
		choose(string("age_range_15_34"));
		// Items are years of birth: the current year minus 20 shows as an age of 20.
		choose(String.valueOf(BDUtils.getYear() - 20));
		assertEquals("Age: 20", text("ageButton"));
		click("genderButton");
		choose("Female");
		assertEquals("Female", text("genderButton"));

		click("saveButton");
		// The right old password lets the save through, and the app returns to the me screen,
		// which shows the new nickname and the "age, gender" line.
		submit("passwordEditText", "secret");
		assertTrue(screen() instanceof BDMeFragment);
		assertEquals("Annie", text("nameTextView"));
		assertEquals("20 years old, Female", text("infoTextView"));
		String thumb = connector.getLocalPlayerData().getAvatarImageThumb();
		// The avatar thumb is a file URI whose content must equal the picked PNG.
		assertArrayEquals(picked, Files.readAllBytes(Paths.get(new URI(thumb))));

		// the new password is the one that logs in now
		connector.logout();
		// The old password would now fail, so this login succeeding and showing the new nickname
		// proves both changes were stored.
		connector.loginWithEmail("ann@mail.it", "new1");
		idle();
		assertEquals("Annie", connector.getLocalPlayerData().getNickname());
	}

	@Test
	public void cancelLeavesTheProfileAsItWas() {
		registeredPlayer("ann@mail.it", "Ann", "secret", 1990);
		openConsole();
		click("register_button");
		type("nicknameEditText", "Annie");
		// Cancelling drops the typed nickname, and the me screen still shows the registered one.
		click("annullaButton");
		assertTrue(screen() instanceof BDMeFragment);
		assertEquals("Ann", text("nameTextView"));
	}
}
