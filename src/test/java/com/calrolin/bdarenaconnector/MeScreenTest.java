/*
 * Exercises the console's me screen for a signed-out player and for a new registration, using the
 * connector set up by the test base. A registered player is logged out first, so the log-in/out
 * button offers the login, forgot-password and register paths. Each dialog is filled through
 * submit, and its alert is compared with a resource string or a literal message. The register form
 * refuses an email already in use, then accepts a new one and shows the player signed in.
 */
package com.calrolin.bdarenaconnector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.calrolin.bdarenaconnector.modules.me.BDMeFragment;
import com.calrolin.bdarenaconnector.modules.me.BDProfileRegistrationFragment;
import com.calrolin.bdarenaconnector.utils.BDUtils;

import org.junit.Test;

public class MeScreenTest extends SdkTestBase {

	@Test
	public void loginWithWrongThenRightPasswordLogoutAndResetPassword() {
		registeredPlayer("ann@mail.it", "Ann", "secret", 1990);
		// Logging out and draining the main looper lets the connector finish before the console
		// opens, so the console starts signed out.
		connector.logout();
		idle();
		openConsole();
		assertEquals("Login", text("log_in_out_button"));

		click("log_in_out_button");
		choose("Login");
		submit("bdarenaconnector_email_edit_text", "ann@mail.it", "passwordEditText", "wrong");
		assertEquals(string("error_description_no_player_found_with_given_credentials"), alertMessage());
		// Dismissing the error alert brings back the login dialog with the email still filled in,
		// so only the password needs retyping.
		pressAlertButton();
		EditText email = (EditText) alert().findViewById(res("bdarenaconnector_email_edit_text", "id"));
		assertEquals("ann@mail.it", email.getText().toString());
		submit("passwordEditText", "secret");
		assertEquals("Ann", text("nameTextView"));
		// The info line is the current year minus the birth year, followed by the gender;
		// registeredPlayer always registers as male.
		assertEquals((BDUtils.getYear() - 1990) + " years old, Male", text("infoTextView"));
		assertEquals("Logout", text("log_in_out_button"));
		assertEquals("Edit profile", text("register_button"));

		click("log_in_out_button");
		// Logging out empties the name field rather than keeping the last nickname.
		assertEquals("", text("nameTextView"));
		assertEquals("Login", text("log_in_out_button"));

		click("log_in_out_button");
		choose(string("bdarenaconnector_forgot_password"));
		submit("bdarenaconnector_email_edit_text", "ann@mail.it");
		assertEquals(string("alert_forgot_pass_success"), alertMessage());
		click("log_in_out_button");
		choose(string("bdarenaconnector_forgot_password"));
		submit("bdarenaconnector_email_edit_text", "bob@mail.it");
		// An unknown email gets a message built from that email rather than a resource string.
		assertEquals("No player registered with the email bob@mail.it", alertMessage());
	}

	@Test
	public void registerFormRegistersThePlayerButRefusesAnEmailInUse() {
		registeredPlayer("ann@mail.it", "Ann", "secret", 1990);
		connector.logout();
		idle();
		openConsole();
		click("register_button");
		assertTrue(screen() instanceof BDProfileRegistrationFragment);

		type("bdarenaconnector_email_edit_text", "ann@mail.it");
		type("nicknameEditText", "Bob");
		type("passwordEditText", "pw");
		type("retypePasswordEditText", "pw");
		// The first save reuses the existing email and is refused, but the form stays filled, so
		// only the email has to change before the next save.
		click("saveButton");
		assertEquals(string("error_description_email_already_in_use"), alertMessage());

		type("bdarenaconnector_email_edit_text", "bob@mail.it");
		click("saveButton");
		assertTrue(screen() instanceof BDMeFragment);
		assertEquals("Bob", text("nameTextView"));
		assertEquals("Logout", text("log_in_out_button"));
		assertTrue(connector.isLocalPlayerRegistered());
	}
}
