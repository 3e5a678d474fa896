/*
 * Wraps a non-cancelable progress dialog in a fragment: show stores the message's string resource
 * id in the arguments, and onCreateDialog reads it back to build the dialog, so a recreated
 * fragment still finds its message.
 */
package common;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import it.zennovan.tpvoting.R;

public class ProgressDialogFragment extends DialogFragment {

	private static final String KEY_MSG = "KEY_MSG";
	
	private ProgressDialog pd;
		
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
    	pd = new ProgressDialog(getActivity());
		pd.setTitle(R.string.app_name);
		pd.setMessage(getString(getArguments().getInt(KEY_MSG)));
		
		// not cancelable dialog
		setCancelable(false);
		pd.setCancelable(false);
		pd.setCanceledOnTouchOutside(false);		
        return pd;
    }
	
	public void show(FragmentManager fm,int stringID) {
		Bundle args = new Bundle(1);
		args.putInt(KEY_MSG, stringID);
		setArguments(args);
		show(fm, ProgressDialogFragment.class.getSimpleName());
	}
	
	/**
	 * Works only after onCreateDialog has run, since pd is assigned there.
	 */
	public void updateMessage(String message) {
		pd.setMessage(message);
	}	
}
