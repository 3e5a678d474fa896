/*
 * Lets the local player edit their profile photo, nickname, password, birth year and gender, then
 * sends the changes to the shared BDArenaConnector singleton. onCreateView builds the form from
 * values the fragment holds, falling back to the stored player data the first time. Button clicks
 * open list dialogs whose choices come back through onItemSelected, and a save with a new password
 * first asks for the old one through onPasswordInsert. The inner Observer receives the update
 * result, closes the progress dialog and either leaves the screen or shows a mapped error message.
 */
package com.calrolin.bdarenaconnector.modules.me;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrolin.bdarenaconnector.BDArenaConnector;
import com.calrolin.bdarenaconnector.BDArenaUISettings;
import com.calrolin.bdarenaconnector.core.BDArenaConnectorAdapter;
import com.calrolin.bdarenaconnector.data.BDArenaPlayerData;
import com.calrolin.bdarenaconnector.exception.BDArenaError;
import com.calrolin.bdarenaconnector.modules.BDArenaConsoleActivity;
import com.calrolin.bdarenaconnector.ui.BDCircleImageView;
import com.calrolin.bdarenaconnector.ui.animation.BDAnimationManager;
import com.calrolin.bdarenaconnector.ui.dialog.BDListDialog;
import com.calrolin.bdarenaconnector.ui.dialog.BDOldPasswordDialog;
import com.calrolin.bdarenaconnector.utils.BDUtils;

import java.util.ArrayList;

public class BDMeEditProfileFragment extends Fragment implements View.OnClickListener, BDListDialog.BDListDialogListener, BDOldPasswordDialog.BDOldPasswordDialogListener{

	private RelativeLayout photoContainer;
	private BDCircleImageView photoImage;
	/**
	 * Bytes of the photo picked for upload; null means the photo was not changed and an empty
	 * array selects the default image. It is passed unchanged to the profile update call.
	 */
	private byte [] lastBytesSaved=null;
	private Button ageButton,genderButton,changePasswordButton,saveButton,annullaButton;
	private EditText nicknameEditText,passwordEditText,retypePasswordEditText;

	/**
	 * Null until first read from the stored player data, so a recreated view keeps the user's
	 * unsaved choice instead of reloading it.
	 */
	private Boolean isMale=null;
	private BDArenaConnector connector=BDArenaConnector.getInstance();
	/**
	 * A single instance is registered with the connector and later unregistered, so the same
	 * object must be used for both calls.
	 */
	private BDArenaConnectorAdapter observer=new Observer();
	/**
	 * Set to false after the first registration so repeated onCreateView calls on this retained
	 * fragment do not register the observer again.
	 */
	private Boolean canRegisterObserver=true;
	/**
	 * True from the moment an update request is sent until the Observer gets a success or failure
	 * callback; used to show the progress dialog again when the view is rebuilt.
	 */
	private Boolean saveInProgress=false;
	/**
	 * Birth year chosen by the user; 0 means none chosen yet, and the shown age is the year from
	 * BDUtils.getYear() minus this value.
	 */
	private int dateOfBirth=0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Every layout, id, string and drawable is looked up by name in the host activity's
		// package rather than through generated R constants.
		int resID = getResources().getIdentifier("bdarenaconnector_me_editform_layout_2", "layout", getActivity().getPackageName());
		View rootView=inflater.inflate(resID, container, false);
		//Grafica
		BDArenaPlayerData info=BDArenaConnector.getInstance().getLocalPlayerData();
		//NameTextView
		try {
			// The two header labels are only styled; any exception here is swallowed, so the form
			// still builds if either view is absent.
			resID = getResources().getIdentifier("nameTextView", "id", getActivity().getPackageName());
			TextView nameTextView=(TextView)rootView.findViewById(resID);
			nameTextView.setTypeface(BDArenaUISettings.getBoldTypeface());
			nameTextView.setTextColor(getResources().getColor(BDArenaUISettings.getTextColorResource()));
			//InfoTextView
			resID = getResources().getIdentifier("infoTextView", "id", getActivity().getPackageName());
			final TextView infoTextView=(TextView)rootView.findViewById(resID);
			infoTextView.setTypeface(BDArenaUISettings.getBoldTypeface());
			infoTextView.setTextColor(getResources().getColor(BDArenaUISettings.getTextColorResource()));
		}catch(Exception e) {}
		//PhotoContainer
		resID = getResources().getIdentifier("photoContainer", "id", getActivity().getPackageName());
		photoContainer=(RelativeLayout)rootView.findViewById(resID);
		photoContainer.setOnClickListener(this);
		//PhotoImage
		resID = getResources().getIdentifier("photoImage", "id", getActivity().getPackageName());
		photoImage=(BDCircleImageView)rootView.findViewById(resID);
		photoImage.setCircleColor(getResources().getColor(BDArenaUISettings.getAvatarImageBorderColorResource()));
		photoImage.setRingSize(3);
		photoImage.enableChange();
        BDArenaPlayerData data=connector.getLocalPlayerData();
		// A null value means no new photo has been picked, so the stored thumbnail or the default
		// image is shown. An empty array shows the default image; otherwise the picked bytes are
		// decoded and shown.
		if(lastBytesSaved==null)
		{
			//SetImage or default
			if(connector.isLocalPlayerRegistered())
			{
				if(data.getAvatarImageThumb().length() > 0)
				{
					// The stored thumbnail is loaded from its URL at the photo_width by
					// photo_height dimensions, converted from dp to pixels for the current
					// activity.
					photoImage.setImageUrl(data.getAvatarImageThumb(),(int)BDUtils.convertDpToPixel(getResources().getDimension(getResources().getIdentifier("photo_width", "dimen", getActivity().getPackageName())), getActivity()),(int)BDUtils.convertDpToPixel(getResources().getDimension(getResources().getIdentifier("photo_height", "dimen", getActivity().getPackageName())), getActivity()));
				}
				else
				{
					resID = getResources().getIdentifier("bdarenaconnector_profile_image_default", "drawable", getActivity().getPackageName());
					photoImage.setDefaultImage(resID);
				}
			}else
			{
				resID = getResources().getIdentifier("bdarenaconnector_profile_image_default", "drawable", getActivity().getPackageName());
				photoImage.setDefaultImage(resID);
			}
		}
		else
		{
			//SetImage
			int w,h; 
			resID=getResources().getIdentifier("photo_width", "dimen", getActivity().getPackageName());
			w=(int)BDUtils.convertDpToPixel(getResources().getDimension(resID),getActivity());
			resID=getResources().getIdentifier("photo_height", "dimen", getActivity().getPackageName());
			h=(int)BDUtils.convertDpToPixel(getResources().getDimension(resID),getActivity());
			if(lastBytesSaved.length==0)
			{
				resID = getResources().getIdentifier("bdarenaconnector_profile_image_default", "drawable", getActivity().getPackageName());
				photoImage.setDefaultImage(resID);
			}
			else
			{
				// Decodes the picked bytes into a bitmap sized to the same converted photo
				// dimensions used for the stored thumbnail.
				photoImage.setImageFromPath(BitmapFactory.decodeByteArray(lastBytesSaved,0,lastBytesSaved.length),w,h);
			}
		}

		//NicknameEditText
		resID = getResources().getIdentifier("nicknameEditText", "id", getActivity().getPackageName());
		nicknameEditText=(EditText)rootView.findViewById(resID);
		nicknameEditText.setTypeface(BDArenaUISettings.getBoldTypeface());
		nicknameEditText.setTextColor(getResources().getColor(BDArenaUISettings.getTextFieldFontColorResource()));
		// The nickname is always refilled from stored data, so typed but unsaved text is not kept
		// across view recreation.
		nicknameEditText.setText(info.getNickname());

		//Password
		resID = getResources().getIdentifier("passwordEditText", "id", getActivity().getPackageName());
		passwordEditText=(EditText)rootView.findViewById(resID);
		passwordEditText.setTypeface(BDArenaUISettings.getBoldTypeface());
		passwordEditText.setTextColor(getResources().getColor(BDArenaUISettings.getTextFieldFontColorResource()));
		//RetypePassword
		resID = getResources().getIdentifier("retypePasswordEditText", "id", getActivity().getPackageName());
		retypePasswordEditText=(EditText)rootView.findViewById(resID);
		retypePasswordEditText.setTypeface(BDArenaUISettings.getBoldTypeface());
		retypePasswordEditText.setTextColor(getResources().getColor(BDArenaUISettings.getTextFieldFontColorResource()));

		//ChangePasswordButton
		resID = getResources().getIdentifier("changePasswordButton", "id", getActivity().getPackageName());
		changePasswordButton=(Button)rootView.findViewById(resID);
		// Clearing the transformation method shows the button text exactly as written rather than
		// transformed to capitals.
		changePasswordButton.setTransformationMethod(null);
		changePasswordButton.setTypeface(BDArenaUISettings.getBoldTypeface());
		changePasswordButton.setTextColor(getResources().getColor(BDArenaUISettings.getButtonTextColorResource()));

		//AgeButton
		resID = getResources().getIdentifier("ageButton", "id", getActivity().getPackageName());
		ageButton=(Button)rootView.findViewById(resID);
		ageButton.setTransformationMethod(null);
		ageButton.setTypeface(BDArenaUISettings.getBoldTypeface());
		ageButton.setTextColor(getResources().getColor(BDArenaUISettings.getButtonTextColorResource()));
		// On first creation the birth year and age come from stored data; afterwards the age is
		// recomputed from the retained year. Example: a dateOfBirth of Y-30 with getYear()
		// returning Y shows 30.
		if(dateOfBirth==0)
		{
			dateOfBirth=info.getDateOfBirth();
			resID = getResources().getIdentifier("age", "string", getActivity().getPackageName());
			ageButton.setText(getActivity().getString(resID)+": "+info.getAge());
		}else
		{
			int mAge=BDUtils.getYear()-dateOfBirth;
			resID = getResources().getIdentifier("age", "string", getActivity().getPackageName());
			ageButton.setText(getActivity().getString(resID)+": "+mAge);
		}
		//GenderButton
		resID = getResources().getIdentifier("genderButton", "id", getActivity().getPackageName());
		genderButton=(Button)rootView.findViewById(resID);
		genderButton.setTransformationMethod(null);
		genderButton.setTypeface(BDArenaUISettings.getBoldTypeface());
		genderButton.setTextColor(getResources().getColor(BDArenaUISettings.getButtonTextColorResource()));
		// The same first-time rule applies to gender; once set, the retained isMale chooses which
		// string resource labels the button.
		if(isMale==null)
		{
			isMale=info.isMale();
			if(info.isMale())
			{
				resID = getResources().getIdentifier("gender_male", "string", getActivity().getPackageName());
				genderButton.setText(getActivity().getString(resID));
			}
			else
			{
				resID = getResources().getIdentifier("gender_female", "string", getActivity().getPackageName());
				genderButton.setText(getActivity().getString(resID));
			}
		}else
		{
			if(isMale)
			{
				resID = getResources().getIdentifier("gender_male", "string", getActivity().getPackageName());
				genderButton.setText(resID);
			}
			else
			{
				resID = getResources().getIdentifier("gender_female", "string", getActivity().getPackageName());
				genderButton.setText(resID);
			}
		}

		//SaveButton
		resID = getResources().getIdentifier("saveButton", "id", getActivity().getPackageName());
		saveButton=(Button)rootView.findViewById(resID);
		//AnnullaButton
		resID = getResources().getIdentifier("annullaButton", "id", getActivity().getPackageName());
		annullaButton=(Button)rootView.findViewById(resID);

		//GraphicEffect
		//Nascosti
		Animation animation = new AlphaAnimation(1.0f, 0.0f); 
		animation.setDuration(0);
		animation.setFillAfter(true);
		nicknameEditText.startAnimation(animation);
		changePasswordButton.startAnimation(animation);
		genderButton.startAnimation(animation);
		ageButton.startAnimation(animation);
		//FadeIn
		Animation fadeIn = new AlphaAnimation(0, 1);  
		fadeIn.setDuration(750);  
		fadeIn.setFillAfter(true);  
		nicknameEditText.startAnimation(fadeIn);
		changePasswordButton.startAnimation(fadeIn);
		genderButton.startAnimation(fadeIn);
		ageButton.startAnimation(fadeIn);

		//AppBar
		((BDArenaConsoleActivity)getActivity()).getLeftBTN().setVisibility(View.GONE);
		((BDArenaConsoleActivity)getActivity()).getRightBTN().setVisibility(View.VISIBLE);
		// The right app bar button becomes a close button that behaves like the system back
		// action, and the left one is hidden.
		resID = getResources().getIdentifier("close", "string", getActivity().getPackageName());
		((BDArenaConsoleActivity)getActivity()).getRightBTN().setText(getResources().getString(resID));
		((BDArenaConsoleActivity)getActivity()).getRightBTN().setTypeface(BDArenaUISettings.getNormalTypeface());
		((BDArenaConsoleActivity)getActivity()).getRightBTN().setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				getActivity().onBackPressed();

			}});
		if(canRegisterObserver)
		{
			// Registration happens in onCreateView rather than onCreate, guarded by
			// canRegisterObserver; onDestroy performs the matching unregister.
			BDArenaConnector.getInstance().registerEventsObserver(observer);
			canRegisterObserver=false;
		}
		if(saveInProgress)
		{
			// A save sent before the view was rebuilt is still pending, so the shared progress
			// dialog is shown again.
			BDArenaConsoleActivity.progressDialog.show();
		}
		// Retaining the instance keeps lastBytesSaved, dateOfBirth, isMale and the flags alive
		// across configuration changes, which the null and zero checks above rely on.
		setRetainInstance(true);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState){
		super.onActivityCreated(savedInstanceState);
		// Listeners for the form buttons are attached here, after the view exists; the photo
		// container got its listener in onCreateView.
		changePasswordButton.setOnClickListener(this);
		ageButton.setOnClickListener(this);
		genderButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		annullaButton.setOnClickListener(this);
	}
	@Override
	public void onDestroy()
	{
		// Restores both app bar buttons to an invisible, empty state with no-op listeners so they
		// do nothing after this screen is gone, then drops the connector observer.
		super.onDestroy();
		((BDArenaConsoleActivity)getActivity()).getLeftBTN().setVisibility(View.INVISIBLE);
		((BDArenaConsoleActivity)getActivity()).getLeftBTN().setText("");
		((BDArenaConsoleActivity)getActivity()).getLeftBTN().setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {

			}});	
		((BDArenaConsoleActivity)getActivity()).getRightBTN().setVisibility(View.INVISIBLE);
		((BDArenaConsoleActivity)getActivity()).getRightBTN().setText("");
		((BDArenaConsoleActivity)getActivity()).getRightBTN().setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {

			}});		
		BDArenaConnector.getInstance().unregisterEventsObserver(observer);
	}
	@Override
	public void onClick(View v) {
		// Photo picking is handed to the hosting activity; this check is a separate if, so the
		// else-if chain below still runs for other views.
		if(v==photoContainer)
		{
			((BDArenaConsoleActivity)getActivity()).chooseImage();
		}
		if(v==changePasswordButton)
		{
			// Runs a 1000 ms alpha animation on the button with the flag false and on both
			// password fields with the flag true.
			BDAnimationManager.doAlphaAnimation(changePasswordButton, 1000, false);
			BDAnimationManager.doAlphaAnimation(passwordEditText, 1000, true);
			BDAnimationManager.doAlphaAnimation(retypePasswordEditText, 1000, true);
		}
		else if(v==genderButton)
		{
			// Offers the two gender strings; the answer returns through onItemSelected under the
			// tag DIALOG_GENDER.
			ArrayList<String> list=new ArrayList<String>();
			list.add(getString(getResources().getIdentifier("gender_male", "string", getActivity().getPackageName())));
			list.add(getString(getResources().getIdentifier("gender_female", "string", getActivity().getPackageName())));
			BDListDialog listDialog=BDListDialog.newInstance(this, list);
			listDialog.show(getChildFragmentManager(), "DIALOG_GENDER");
		}
		else if(v==ageButton)
		{
			// First step of a two-step age pick: an age range is chosen here, then onItemSelected
			// opens a second list of birth years for that range.
			ArrayList<String> list=new ArrayList<String>();
			list.add(getString(getResources().getIdentifier("age_range_15_", "string", getActivity().getPackageName())));
			list.add(getString(getResources().getIdentifier("age_range_15_34", "string", getActivity().getPackageName())));
			list.add(getString(getResources().getIdentifier("age_range_35_54", "string", getActivity().getPackageName())));
			list.add(getString(getResources().getIdentifier("age_range_55_", "string", getActivity().getPackageName())));
			BDListDialog listDialog=BDListDialog.newInstance(this, list);
			listDialog.show(getChildFragmentManager(), "DIALOG_AGE_RANGE");
		}

		else if(v==saveButton)
		{
			// Validation must pass before anything is sent; when it fails, validateField has
			// already shown the alert.
			if(validateField(nicknameEditText.getText().toString(), passwordEditText.getText().toString(), retypePasswordEditText.getText().toString()))
			{
				// A non-empty new password requires the old one, so the request is deferred to
				// onPasswordInsert; otherwise both password arguments are sent as null.
				if(passwordEditText.getText().toString().length() > 0){
					BDOldPasswordDialog dialog=BDOldPasswordDialog.newInstance(this);
					dialog.show(getChildFragmentManager(), "DIALOG_PASSWORD");
				}
				else
				{
					saveInProgress=true;
					BDArenaConsoleActivity.progressDialog.show();
					BDArenaConnector.getInstance().updateLocalPlayerProfileWithNickname(nicknameEditText.getText().toString(),null,null,dateOfBirth,isMale,lastBytesSaved);
				}
			}

		}
		else if(v==annullaButton)
		{
			getActivity().onBackPressed();
		}
	}

	@Override
	public void onItemSelected(String tag,String item) {
		// Dialog tags route the result; any gender item other than the female string sets isMale
		// to true.
		if(tag.equals("DIALOG_GENDER"))
		{
			if(item.equals(getString(getResources().getIdentifier("gender_female", "string", getActivity().getPackageName()))))
			{
				isMale=false;
			}
			else{
				isMale=true;
			}
			genderButton.setText(item);
		}
		else if(tag.equals("DIALOG_AGE_RANGE"))
		{

			ArrayList<String> list=new ArrayList<String>();
			// Each range yields birth years counting down from getYear(). With getYear() returning
			// Y: 15_ gives Y-6 to Y-14 (9 years), 15_34 gives Y-15 to Y-34 (20), 35_54 gives Y-35
			// to Y-54 (20), and 55_ gives Y-55 to Y-98 (44).
			if(item.equals(getString(getResources().getIdentifier("age_range_15_", "string", getActivity().getPackageName()))))
			{
				for(int i=BDUtils.getYear()-6;i>BDUtils.getYear()-15;i--)
				{
					list.add(""+i);
				}
			}
			else if(item.equals(getString(getResources().getIdentifier("age_range_15_34", "string", getActivity().getPackageName()))))
			{
				for(int i=BDUtils.getYear()-15;i>BDUtils.getYear()-34-1;i--)
				{
					list.add(""+i);
				}
			}
			else if(item.equals(getString(getResources().getIdentifier("age_range_35_54", "string", getActivity().getPackageName()))))
			{
				for(int i=BDUtils.getYear()-35;i>BDUtils.getYear()-54-1;i--)
				{
					list.add(""+i);
				}
			}
			else if(item.equals(getString(getResources().getIdentifier("age_range_55_", "string", getActivity().getPackageName()))))
			{
				for(int i=BDUtils.getYear()-55;i>BDUtils.getYear()-99;i--)
				{
					list.add(""+i);
				}
			}
			// If the item matched no range, the list stays empty and the year dialog still opens
			// with no entries.
			BDListDialog listDialog=BDListDialog.newInstance(this, list);
			listDialog.show(getChildFragmentManager(), "DIALOG_AGE");
		}
		else if(tag.equals("DIALOG_AGE"))
		{
			// The item is one of the year strings built above, so it parses as the birth year; the
			// age label is then recomputed from it.
			dateOfBirth=Integer.valueOf(item);
			int mAge=BDUtils.getYear()-dateOfBirth;
			ageButton.setText(getActivity().getString(getResources().getIdentifier("age", "string", getActivity().getPackageName()))+": "+mAge);
		}
	}
	//Controlla i fields
	public boolean  validateField(String nickname,String password,String retypePassword){
		// The password match is checked before the nickname, so the user sees only the first
		// problem. An empty password skips the match check, and an empty nickname fails with its
		// own alert.
		if(password.length() > 0)
		{
			if(!password.equals(retypePassword)){
				((BDArenaConsoleActivity)getActivity()).showAlertDialog(getActivity().getString(getResources().getIdentifier("invalid_information", "string", getActivity().getPackageName())), getActivity().getString(getResources().getIdentifier("password_match", "string", getActivity().getPackageName())));
				return false;
			}
		}
		if(nickname.length()<=0){
			((BDArenaConsoleActivity)getActivity()).showAlertDialog(getActivity().getString(getResources().getIdentifier("invalid_information", "string", getActivity().getPackageName())), getActivity().getString(getResources().getIdentifier("nickname_missing", "string", getActivity().getPackageName())));
			return false;
		}
		return true;
	}
	@Override
	public void onPasswordInsert(String password) {
		// Called by the old password dialog; sends the new password together with the entered old
		// password and the other retained field values.
		saveInProgress=true;
		BDArenaConsoleActivity.progressDialog.show();
		BDArenaConnector.getInstance().updateLocalPlayerProfileWithNickname(nicknameEditText.getText().toString(),passwordEditText.getText().toString(),password,dateOfBirth,isMale,lastBytesSaved);
	}	

	//Listener Aggiorna Account
	private class Observer extends BDArenaConnectorAdapter
	{
		/**
		 * Metodo richiamato quando l'aggiornamento dell'account è andato a buon fine.
		 * @param user BDArenaPlayerData contenente tutti i dati dell'utente.
		 */
		public void arenaConnectorUpdateProfileSuccessForLocalPlayerWithData(BDArenaPlayerData user)
		{
			// Clears the pending flag before leaving, so a rebuilt view will not show the progress
			// dialog again.
			saveInProgress=false;
			BDArenaConsoleActivity.progressDialog.dismiss();
			getActivity().onBackPressed();
		}
		/**
		 * Metodo richiamato quando l'aggiornamento dell'account è fallito.
		 * @param error BDArenaError contenente l'errore.
		 */
		public void arenaConnectorUpdateProfileFailedForLocalPlayerWithError(BDArenaError error)
		{
			// Clears the pending flag, hides the progress dialog and stays on the form so the user
			// can correct the input.
			saveInProgress=false;
			BDArenaConsoleActivity.progressDialog.dismiss();
			String errormessage;
			// Maps the error code to a string resource name. For example, 403 gives
			// error_description_nickname_already_in_use and 406 gives
			// error_description_old_password_wrong; any code not listed falls to
			// error_description_internal.
			switch(error.getCode())
			{
			case 400:
				errormessage=getString(getResources().getIdentifier("error_description_missing_parameters_in_request", "string", getActivity().getPackageName()));
				break;
			case 401:
				errormessage=getString(getResources().getIdentifier("error_description_player_not_found", "string", getActivity().getPackageName()));
				break;
			case 402:
				errormessage=getString(getResources().getIdentifier("error_description_player_already_registered", "string", getActivity().getPackageName()));
				break;
			case 403:
				errormessage=getString(getResources().getIdentifier("error_description_nickname_already_in_use", "string", getActivity().getPackageName()));
				break;
			case 404:
				errormessage=getString(getResources().getIdentifier("error_description_email_already_in_use", "string", getActivity().getPackageName()));
				break;
			case 405:
				errormessage=getString(getResources().getIdentifier("error_description_old_password_missing", "string", getActivity().getPackageName()));
				break;
			case 406:
				errormessage=getString(getResources().getIdentifier("error_description_old_password_wrong", "string", getActivity().getPackageName()));
				break;
			case 411:
				errormessage=getString(getResources().getIdentifier("error_description_player_not_registered_yet", "string", getActivity().getPackageName()));
				break;
			case -1009:
				errormessage=getString(getResources().getIdentifier("error_description_connection_error", "string", getActivity().getPackageName()));
				break;
			default:
				errormessage=getString(getResources().getIdentifier("error_description_internal", "string", getActivity().getPackageName()));
				break;
			}
			String title=getString(getResources().getIdentifier("alert_update_error_title", "string", getActivity().getPackageName()));
			((BDArenaConsoleActivity) getActivity()).showAlertDialog(title, errormessage);
		}
	}

	//Getters Setters
	public BDCircleImageView getPhotoImage() {
		// Exposes the photo view so the hosting activity can reach it directly.
		return photoImage;
	}
	public byte[] getLastBytesSaved() {
		return lastBytesSaved;
	}
	public void setLastBytesSaved(byte[] lastBytesSaved) {
		// An empty array switches the view to the default image at once. Null and non-empty arrays
		// are only stored, and non-empty bytes are drawn the next time onCreateView runs.
		if(lastBytesSaved!=null)
		{
			if(lastBytesSaved.length==0)
			{
				int resID = getResources().getIdentifier("bdarenaconnector_profile_image_default", "drawable", getActivity().getPackageName());
			    photoImage.setDefaultImage(resID);
			}
		}
		this.lastBytesSaved = lastBytesSaved;
	}
}
