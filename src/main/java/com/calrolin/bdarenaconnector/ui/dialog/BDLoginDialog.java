/*
 * Inflates a form with email and password fields from the host app's layout and prefills the email
 * from the arguments. When the login button is tapped it returns both texts to the listener.
 * Cancel closes the dialog without calling the listener.
 */
package com.calrolin.bdarenaconnector.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;

/**
 * Asks for email and password; the email can come filled in (e.g. after a failed login).
 */
public class BDLoginDialog extends DialogFragment
{
	public interface BDLoginDialogListener
	{
		void onSubmitClick(String email, String password);
	}

	private BDLoginDialogListener listener;

	public static BDLoginDialog newInstance(BDLoginDialogListener listener)
	{
		// Without an email the argument is null, so the email field starts empty.
		return newInstance(listener, null);
	}

	public static BDLoginDialog newInstance(BDLoginDialogListener listener, String email)
	{
		BDLoginDialog dialog = new BDLoginDialog();
		dialog.listener = listener;
		Bundle args = new Bundle();
		args.putString("email", email);
		dialog.setArguments(args);
		return dialog;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		String pkg = getActivity().getPackageName();
		// The view is inflated with no parent, since the AlertDialog hosts it through setView.
		View view = getActivity().getLayoutInflater().inflate(getResources().getIdentifier("bdarenaconnector_login_dialog_layout", "layout", pkg), null);
		final EditText emailEditText = (EditText) view.findViewById(getResources().getIdentifier("bdarenaconnector_email_edit_text", "id", pkg));
		final EditText passwordEditText = (EditText) view.findViewById(getResources().getIdentifier("passwordEditText", "id", pkg));
		emailEditText.setText(getArguments().getString("email"));

		return new AlertDialog.Builder(getActivity())
				.setTitle(getResources().getIdentifier("login", "string", pkg))
				.setView(view)
				.setPositiveButton(getResources().getIdentifier("login", "string", pkg), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// Both texts are read when the button is tapped and passed as typed,
						// untrimmed; the dialog then closes.
						listener.onSubmitClick(emailEditText.getText().toString(), passwordEditText.getText().toString());
					}
				})
				.setNegativeButton(getResources().getIdentifier("bdarenaconnector_cancel", "string", pkg), null)
				.create();
	}
}
