/*
 * Builds a plain list dialog from the strings stored in its arguments. When a row is tapped, it
 * passes the tag the dialog was shown under and that string to the listener set in newInstance.
 */
package com.calrolin.bdarenaconnector.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import java.util.ArrayList;

/**
 * Shows a list of texts; the chosen one goes to the listener with the dialog's tag.
 */
public class BDListDialog extends DialogFragment
{
	public interface BDListDialogListener
	{
		void onItemSelected(String tag, String item);
	}

	private BDListDialogListener listener;

	public static BDListDialog newInstance(BDListDialogListener listener, ArrayList<String> list)
	{
		BDListDialog dialog = new BDListDialog();
		dialog.listener = listener;
		Bundle args = new Bundle();
		args.putStringArrayList("list", list);
		dialog.setArguments(args);
		return dialog;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		final ArrayList<String> list = getArguments().getStringArrayList("list");

		return new AlertDialog.Builder(getActivity())
				.setItems(list.toArray(new String[list.size()]), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// which is the tapped row's index in the list's order, e.g. row 2 gives
						// list.get(2); the tag lets one listener serve several dialogs.
						listener.onItemSelected(getTag(), list.get(which));
					}
				})
				.create();
	}
}
