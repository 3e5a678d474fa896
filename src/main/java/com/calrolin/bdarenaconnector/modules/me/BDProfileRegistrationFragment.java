/*
 * Builds the registration form from layouts and ids named in the host app and turns the console
 * bar's right button into Close. It registers an observer with BDArenaConnector for the life of
 * the view. Save checks that both passwords match, shows the shared progress dialog and sends the
 * registration. The observer's callbacks then dismiss the dialog and either go back to the me
 * screen or map the error code to a message. Cancel and Close both go back through the console's
 * onBackPressed.
 */
package com.calrolin.bdarenaconnector.modules.me;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.calrolin.bdarenaconnector.BDArenaConnector;
import com.calrolin.bdarenaconnector.BDArenaUISettings;
import com.calrolin.bdarenaconnector.core.BDArenaConnectorAdapter;
import com.calrolin.bdarenaconnector.data.BDArenaPlayerData;
import com.calrolin.bdarenaconnector.exception.BDArenaError;
import com.calrolin.bdarenaconnector.modules.BDArenaConsoleActivity;

/**
 * Registration form for the local player: email, nickname and the password twice. On success the
 * console goes back to the me screen; failures are shown in an alert.
 */
public class BDProfileRegistrationFragment extends Fragment implements View.OnClickListener {

	private EditText emailEditText,nicknameEditText,passwordEditText,retypePasswordEditText;
	private Button saveButton,annullaButton;
	/**
	 * One observer per fragment, created with it, so the same object is registered in onCreateView
	 * and removed in onDestroyView.
	 */
	private BDArenaConnectorAdapter observer=new Observer();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		String pkg=getActivity().getPackageName();
		View rootView=inflater.inflate(getResources().getIdentifier("bdarenaconnector_me_registration_layout", "layout", pkg), container, false);

		// Only the email field's id carries the bdarenaconnector_ prefix; the other fields are
		// looked up by their bare names.
		emailEditText=bindField(rootView, "bdarenaconnector_email_edit_text");
		nicknameEditText=bindField(rootView, "nicknameEditText");
		passwordEditText=bindField(rootView, "passwordEditText");
		retypePasswordEditText=bindField(rootView, "retypePasswordEditText");

		saveButton=(Button)rootView.findViewById(getResources().getIdentifier("saveButton", "id", pkg));
		saveButton.setTypeface(BDArenaUISettings.getNormalTypeface());
		// One onClick serves this fragment's buttons and the bar's right button: it tells Save
		// apart by identity and treats every other view as going back.
		saveButton.setOnClickListener(this);
		annullaButton=(Button)rootView.findViewById(getResources().getIdentifier("annullaButton", "id", pkg));
		annullaButton.setTypeface(BDArenaUISettings.getNormalTypeface());
		annullaButton.setOnClickListener(this);

		//AppBar
		((BDArenaConsoleActivity)getActivity()).getLeftBTN().setVisibility(View.GONE);
		((BDArenaConsoleActivity)getActivity()).getRightBTN().setVisibility(View.VISIBLE);
		((BDArenaConsoleActivity)getActivity()).getRightBTN().setText(getString(getResources().getIdentifier("close", "string", pkg)));
		((BDArenaConsoleActivity)getActivity()).getRightBTN().setOnClickListener(this);

		// Registered after the views exist, since the callbacks use the activity; paired with the
		// unregister in onDestroyView.
		BDArenaConnector.getInstance().registerEventsObserver(observer);
		return rootView;
	}

	/**
	 * Resolves the id from its name in the host package, then applies the bold typeface and the
	 * text field colour from BDArenaUISettings.
	 */
	private EditText bindField(View rootView, String name) {
		EditText field=(EditText)rootView.findViewById(getResources().getIdentifier(name, "id", getActivity().getPackageName()));
		field.setTypeface(BDArenaUISettings.getBoldTypeface());
		field.setTextColor(getResources().getColor(BDArenaUISettings.getTextFieldFontColorResource()));
		return field;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		BDArenaConnector.getInstance().unregisterEventsObserver(observer);
	}

	@Override
	public void onClick(View v) {
		if(v==saveButton)
		{
			// Only the equality of the two password texts is checked here; an empty pair matches
			// and is sent.
			if(!passwordEditText.getText().toString().equals(retypePasswordEditText.getText().toString()))
			{
				((BDArenaConsoleActivity)getActivity()).showAlertDialog(getString(getResources().getIdentifier("invalid_information", "string", getActivity().getPackageName())), getString(getResources().getIdentifier("password_match", "string", getActivity().getPackageName())));
			}
			else
			{
				// Birth year and gender are not asked here: 0 (none) and male, changed later in the
				// edit screen.
				BDArenaConsoleActivity.progressDialog.show();
				BDArenaConnector.getInstance().registerLocalPlayerProfileWithEmail(emailEditText.getText().toString(), nicknameEditText.getText().toString(), passwordEditText.getText().toString(), 0, true, null);
			}
		}
		else
		{
			// Cancel and the bar's Close reach this branch; the console replaces this screen with
			// a new me screen.
			getActivity().onBackPressed();
		}
	}

	private class Observer extends BDArenaConnectorAdapter
	{
		public void arenaConnectorRegisterSuccessForLocalPlayerWithData(BDArenaPlayerData localPlayerData)
		{
			BDArenaConsoleActivity.progressDialog.dismiss();
			// Going back replaces this screen with the me screen, just as Close does.
			getActivity().onBackPressed();
		}

		public void arenaConnectorRegisterFailedForLocalPlayerWithError(BDArenaError error)
		{
			BDArenaConsoleActivity.progressDialog.dismiss();
			String name;
			// Each code listed here gets its own string; any other code, e.g. 401 or 500, falls to
			// the internal error text.
			switch(error.getCode())
			{
			case 400:
				name="error_description_missing_parameters_in_request";
				break;
			case 402:
				name="error_description_player_already_registered";
				break;
			case 403:
				name="error_description_nickname_already_in_use";
				break;
			case 404:
				name="error_description_email_already_in_use";
				break;
			default:
				name="error_description_internal";
				break;
			}
			String pkg=getActivity().getPackageName();
			((BDArenaConsoleActivity)getActivity()).showAlertDialog(getString(getResources().getIdentifier("bdarenaconnector_alert_register_error_title", "string", pkg)), getString(getResources().getIdentifier(name, "string", pkg)));
		}
	}
}
