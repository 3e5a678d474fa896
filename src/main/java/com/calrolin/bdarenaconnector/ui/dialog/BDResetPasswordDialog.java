/*
 * Asks for one email in a dialog built from the host app's layout and hands the text to the
 * listener when the reset button is tapped; Cancel closes it without a call. The title and the
 * confirm button use the same string.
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
 * Asks for the email whose password is to be reset.
 */
public class BDResetPasswordDialog extends DialogFragment
{
	public interface BDResetPasswordDialogListener
	{
		void onResetClick(String email);
	}

	private BDResetPasswordDialogListener listener;

	public static BDResetPasswordDialog newInstance(BDResetPasswordDialogListener listener)
	{
		BDResetPasswordDialog dialog = new BDResetPasswordDialog();
		dialog.listener = listener;
		return dialog;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		String pkg = getActivity().getPackageName();
		View view = getActivity().getLayoutInflater().inflate(getResources().getIdentifier("bdarenaconnector_reset_password_dialog_layout", "layout", pkg), null);
		// The field uses the same id name as the email field of the login and registration forms.
		final EditText emailEditText = (EditText) view.findViewById(getResources().getIdentifier("bdarenaconnector_email_edit_text", "id", pkg));

		return new AlertDialog.Builder(getActivity())
				.setTitle(getResources().getIdentifier("bdarenaconnector_reset_password", "string", pkg))
				.setView(view)
				.setPositiveButton(getResources().getIdentifier("bdarenaconnector_reset_password", "string", pkg), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// The email is read when the button is tapped and passed untrimmed, empty
						// included; the dialog closes after the call.
						listener.onResetClick(emailEditText.getText().toString());
					}
				})
				.setNegativeButton(getResources().getIdentifier("bdarenaconnector_cancel", "string", pkg), null)
				.create();
	}
}
