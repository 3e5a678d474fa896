/*
 * Shows one password field in a dialog and hands its text to the listener when Save is tapped;
 * Cancel closes it without a call. It takes no arguments, so the listener set by newInstance is
 * its only input.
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
 * Asks for the current password before a password change.
 */
public class BDOldPasswordDialog extends DialogFragment
{
	public interface BDOldPasswordDialogListener
	{
		void onPasswordInsert(String password);
	}

	private BDOldPasswordDialogListener listener;

	public static BDOldPasswordDialog newInstance(BDOldPasswordDialogListener listener)
	{
		BDOldPasswordDialog dialog = new BDOldPasswordDialog();
		dialog.listener = listener;
		return dialog;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		String pkg = getActivity().getPackageName();
		// The layout and field are looked up by name in the host app; the field uses the same
		// passwordEditText id name as the login form.
		View view = getActivity().getLayoutInflater().inflate(getResources().getIdentifier("bdarenaconnector_old_password_dialog_layout", "layout", pkg), null);
		final EditText passwordEditText = (EditText) view.findViewById(getResources().getIdentifier("passwordEditText", "id", pkg));

		return new AlertDialog.Builder(getActivity())
				.setTitle(getResources().getIdentifier("bdarenaconnector_old_password", "string", pkg))
				.setView(view)
				.setPositiveButton(getResources().getIdentifier("bdarenaconnector_save", "string", pkg), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// The text is passed as typed, empty included; checking it against the
						// account is left to the listener.
						listener.onPasswordInsert(passwordEditText.getText().toString());
					}
				})
				.setNegativeButton(getResources().getIdentifier("bdarenaconnector_cancel", "string", pkg), null)
				.create();
	}
}
