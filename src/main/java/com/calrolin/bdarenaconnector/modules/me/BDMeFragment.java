/*
 * Shows the local player's profile screen inside BDArenaConsoleActivity: nickname, an age and
 * gender line, an avatar, and two buttons whose labels and actions depend on whether the connector
 * reports the local player as registered. Every layout, view, string and drawable is looked up by
 * name at runtime against the host package. A login, logout or password-reset request shows the
 * activity's shared progress dialog and goes to the connector. Its result comes back through an
 * Observer, which is registered in onActivityCreated and removed in onDestroyView; the Observer
 * refreshes the views, dismisses the progress dialog and reports errors in alerts. The
 * register/edit button fades the screen out and then swaps in the registration or edit-profile
 * fragment.
 */
package com.calrolin.bdarenaconnector.modules.me;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.TextView;

import com.calrolin.bdarenaconnector.BDArenaConnector;
import com.calrolin.bdarenaconnector.BDArenaUISettings;
import com.calrolin.bdarenaconnector.core.BDArenaConnectorAdapter;
import com.calrolin.bdarenaconnector.data.BDArenaPlayerData;
import com.calrolin.bdarenaconnector.exception.BDArenaError;
import com.calrolin.bdarenaconnector.modules.BDArenaConsoleActivity;
import com.calrolin.bdarenaconnector.ui.BDCircleImageView;
import com.calrolin.bdarenaconnector.ui.dialog.BDLoginDialog;
import com.calrolin.bdarenaconnector.ui.dialog.BDResetPasswordDialog;
import com.calrolin.bdarenaconnector.utils.BDUtils;

/**
 * Serves as the click listener for both of its buttons and as the listener for the login and
 * reset-password dialogs, so the submissions from those dialogs come back here as onSubmitClick
 * and onResetClick.
 */
public class BDMeFragment extends Fragment implements View.OnClickListener, BDLoginDialog.BDLoginDialogListener, BDResetPasswordDialog.BDResetPasswordDialogListener {
	
	private Button logInOutBTN;
	private Button registerBTN;
	private TextView nameTextView;
	private TextView infoTextView;
	private BDCircleImageView photoImage;
	
	/**
	 * Cached from the singleton when the fragment is built; other methods call
	 * BDArenaConnector.getInstance() directly, and both paths are used.
	 */
	private BDArenaConnector connector;
	
	/**
	 * Set to true just before the fade-out starts and cleared after the fragment replacement, so
	 * the replacement in onAnimationEnd runs only while it is true and any later end callback does
	 * nothing.
	 */
	private boolean animatingExit;
	
	/**
	 * Holds the email from the last login submission so a failed login can reopen the login dialog
	 * with it filled in; it is cleared on success and after that reopening.
	 */
	private String tmpEmail;
	
	/**
	 * Created on demand by getObserver so that the same instance is both registered and
	 * unregistered.
	 */
	private BDArenaConnectorAdapter observer;
	
	/**
	 * A public no-argument constructor is required because the fragment framework re-creates
	 * fragments by reflection.
	 */
	public BDMeFragment(){
		this.animatingExit = false;
		
		this.tmpEmail = null;
		
		this.connector = BDArenaConnector.getInstance();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// getIdentifier returns 0 for a name it cannot find, so each of these names must exist as
		// a resource in the host app's package or the inflate or lookup fails.
		int resID = this.getResources().getIdentifier("bdarenaconnector_me_layout", "layout", this.getActivity().getPackageName());
		View rootView = inflater.inflate(resID, container, false);
		
        //Get and configure the Image View
        resID = this.getResources().getIdentifier("photoImage", "id", this.getActivity().getPackageName());
        this.photoImage = (BDCircleImageView) rootView.findViewById(resID);
        // The border colour and the ring size come from the shared UI settings and are applied
        // before any image is set.
        this.photoImage.setCircleColor(this.getResources().getColor(BDArenaUISettings.getAvatarImageBorderColorResource()));
        this.photoImage.setRingSize(4);
        
        //Get and configure the Name Text View
        resID = this.getResources().getIdentifier("nameTextView", "id", this.getActivity().getPackageName());
        this.nameTextView = (TextView) rootView.findViewById(resID);
        this.nameTextView.setTypeface(BDArenaUISettings.getBoldTypeface());
        
        //Get and configure the Info Text View
        resID = this.getResources().getIdentifier("infoTextView", "id", this.getActivity().getPackageName());
        this.infoTextView = (TextView) rootView.findViewById(resID);
        this.infoTextView.setTypeface(BDArenaUISettings.getBoldTypeface());
        
        //Get and configure the Log In/Out Button
        resID = this.getResources().getIdentifier("log_in_out_button", "id", this.getActivity().getPackageName());
        this.logInOutBTN = (Button) rootView.findViewById(resID);
        // Clearing the transformation method shows the label text exactly as set, without the
        // default all-caps style that buttons may otherwise apply.
        this.logInOutBTN.setTransformationMethod(null);
        this.logInOutBTN.setTypeface(BDArenaUISettings.getNormalTypeface());
        this.logInOutBTN.setTextColor(this.getResources().getColor(BDArenaUISettings.getButtonTextColorResource()));
        this.logInOutBTN.setOnClickListener(this);
		
		// A value of -1 means no custom background has been configured. In that case the default
		// background is recoloured instead, which requires it to be a LayerDrawable whose first
		// layer is a GradientDrawable; any other drawable makes these casts throw.
		if(BDArenaUISettings.getLoginLogoutButtonResource() != -1){
			this.logInOutBTN.setBackgroundResource(BDArenaUISettings.getLoginLogoutButtonResource());
		}
		else{
			 LayerDrawable bgDrawable = (LayerDrawable) this.logInOutBTN.getBackground();
		     final GradientDrawable shape =  (GradientDrawable) bgDrawable.getDrawable(0);
		     shape.setColor(this.getResources().getColor(BDArenaUISettings.getButtonColorResource()));
		}
        
        //Get and configure the Register/Edit Button
        resID = this.getResources().getIdentifier("register_button", "id", this.getActivity().getPackageName());
        this.registerBTN = (Button) rootView.findViewById(resID);
        this.registerBTN.setTransformationMethod(null);
        this.registerBTN.setTypeface(BDArenaUISettings.getNormalTypeface());
        this.registerBTN.setTextColor(this.getResources().getColor(BDArenaUISettings.getButtonTextColorResource()));
        this.registerBTN.setOnClickListener(this);
		// Follows the same rule as the login/logout button: -1 keeps the default layered
		// background and only tints its first layer.
		if(BDArenaUISettings.getEditRegisterButtonResource() != -1){
			this.registerBTN.setBackgroundResource(BDArenaUISettings.getEditRegisterButtonResource());
		}
		else{
			 LayerDrawable bgDrawable = (LayerDrawable) this.registerBTN.getBackground();
		     final GradientDrawable shape =  (GradientDrawable) bgDrawable.getDrawable(0);
		     shape.setColor(this.getResources().getColor(BDArenaUISettings.getButtonColorResource()));
		}
		
        ((BDArenaConsoleActivity)this.getActivity()).getRightBTN().setVisibility(View.VISIBLE);
        ((BDArenaConsoleActivity)this.getActivity()).getRightBTN().setText(this.getResources().getString(this.getResources().getIdentifier("close", "string", this.getActivity().getPackageName())));
        ((BDArenaConsoleActivity)this.getActivity()).getRightBTN().setTypeface(BDArenaUISettings.getNormalTypeface());
        ((BDArenaConsoleActivity)this.getActivity()).getRightBTN().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				
				BDMeFragment.this.getActivity().finish();
				
			}
		});
		
		// Fills the views from the connector's cached player data before the observer exists, so
		// the screen is not blank while it waits for events.
		this.updateUserInfo();
		
		// Keeps the fragment instance across configuration changes. Its view is still rebuilt, so
		// onCreateView and onActivityCreated run again.
		this.setRetainInstance(true);
		
		return rootView;
		
	}
	
	@Override
	public void onDestroyView() {
	   
		super.onDestroyView();
		
		// Pairs with the registration in onActivityCreated so connector callbacks stop touching
		// views that have been destroyed.
		BDArenaConnector.getInstance().unregisterEventsObserver(observer);
		
    }
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		
		super.onActivityCreated(savedInstanceState);
		
		// getObserver reuses the instance it already created, so a retained fragment registers the
		// same observer again after its view is rebuilt.
		this.observer = this.getObserver();
		
		BDArenaConnector.getInstance().registerEventsObserver(observer);
		
		// Uses the same label rule as updateForLoggedStatus and updateForUnloggedStatus:
		// registered shows logout and edit profile, otherwise login and register.
		if(this.connector.isLocalPlayerRegistered()){
			this.logInOutBTN.setText(this.getString(this.getResources().getIdentifier("logout", "string", this.getActivity().getPackageName())));
			this.registerBTN.setText(this.getString(this.getResources().getIdentifier("edit_profile", "string", this.getActivity().getPackageName())));
		}
		else{
			this.logInOutBTN.setText(this.getString(this.getResources().getIdentifier("login", "string", this.getActivity().getPackageName())));
			this.registerBTN.setText(this.getString(this.getResources().getIdentifier("register", "string", this.getActivity().getPackageName())));
		}
		
	}

	@Override
	public void onClick(View v) {
		
		if(v == this.registerBTN){
			// One 750 ms fade-out is shared by all four views; fillAfter keeps them invisible
			// until the fragment is replaced.
			Animation fadeOut = new AlphaAnimation(1, 0);
			fadeOut.setDuration(750);
			fadeOut.setFillAfter(true);
			fadeOut.setAnimationListener(new Animation.AnimationListener() {
		        public void onAnimationEnd(Animation animation) {
		        	
		        	if(BDMeFragment.this.animatingExit){
		        		
		        		Fragment newContent = null;
		        		
		        		// The target fragment is chosen when the fade ends, based on the
		        		// registration state at that moment rather than at the time of the click.
		        		if(BDMeFragment.this.connector.isLocalPlayerRegistered()){
		        			newContent = new BDMeEditProfileFragment();
		        		}
		        		else{
		        			newContent = new BDProfileRegistrationFragment();
		        		}
		        		
		        		// content_fragment is the activity's container, and the activity is told
		        		// which fragment is now current so it can keep track of it.
		        		final int resID = BDMeFragment.this.getResources().getIdentifier("content_fragment", "id", BDMeFragment.this.getActivity().getPackageName());
				        
				        // Insert the fragment by replacing any existing fragment
				        final FragmentManager fragmentManager = BDMeFragment.this.getActivity().getSupportFragmentManager();
				        final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
				        fragmentTransaction.replace(resID, newContent).commit();
				        ((BDArenaConsoleActivity)BDMeFragment.this.getActivity()).setCurrentFragment(newContent);
		        		
		        		BDMeFragment.this.animatingExit = false;
		        		
		        	}
		        	
		        }

		        public void onAnimationRepeat(Animation animation) {
		        }

				@Override
				public void onAnimationStart(Animation animation) {
				}
		    });
			
			this.animatingExit = true;
			this.nameTextView.startAnimation(fadeOut);
			this.infoTextView.startAnimation(fadeOut);
			// Both buttons are disabled while the fade runs, so a second tap cannot start another
			// exit or a login request.
			this.registerBTN.setEnabled(false);
			this.registerBTN.startAnimation(fadeOut);
			this.logInOutBTN.setEnabled(false);
			this.logInOutBTN.startAnimation(fadeOut);
			
		}
		
		if(v == this.logInOutBTN){
			
			// A registered player is logged out straight away; arenaConnectorLogoutSuccess or
			// arenaConnectorLogoutFailedForLocalPlayerWithError then dismisses the progress
			// dialog.
			if(this.connector.isLocalPlayerRegistered()){
				BDArenaConsoleActivity.progressDialog.show();
				BDArenaConnector.getInstance().logout();
			}
			else{
			
				// The chooser lists the entries of the login_chooser_items array. Index 0 opens
				// the login dialog and any other index opens the reset-password dialog; both use
				// the child fragment manager, so this fragment owns them.
				int resID = this.getResources().getIdentifier("login_chooser_items", "array", this.getActivity().getPackageName());
				
				AlertDialog.Builder dialog = new AlertDialog.Builder(this.getActivity());
				dialog.setItems(resID, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
						dialog.dismiss();
						
						if(which == 0){
							BDLoginDialog.newInstance(BDMeFragment.this).show(BDMeFragment.this.getChildFragmentManager(), "DIALOG_LOGIN");
						}
						else{
							BDResetPasswordDialog.newInstance(BDMeFragment.this).show(BDMeFragment.this.getChildFragmentManager(), "DIALOG_RESET_PASS");
						}
						
					}
				});
				dialog.show();
				
			}
			
		}
		
	}
	
	/**
	 * Does nothing if the connector has no player data. An age of -1 blanks the info line;
	 * otherwise, for example, age 25 with isMale true gives "25 <years_old>, <gender_male>". A
	 * false isMale always produces the female string.
	 */
	private void updateUserInfo(){
		
		BDArenaPlayerData data = this.connector.getLocalPlayerData();
		
		if(data != null){
			
			this.nameTextView.setText(data.getNickname());
			
			if(data.getAge() == -1){
				this.infoTextView.setText("");
			}
			else{
				
				data.getGender();
				
				String gender = "";
				
				if(data.isMale()){
					gender = this.getString(this.getResources().getIdentifier("gender_male", "string", this.getActivity().getPackageName()));
				}
				else{
					gender = this.getString(this.getResources().getIdentifier("gender_female", "string", this.getActivity().getPackageName()));
				}
				
				this.infoTextView.setText(String.valueOf(data.getAge()) + " " + this.getString(this.getResources().getIdentifier("years_old", "string", this.getActivity().getPackageName())) + ", " + gender);
				
			}
			
			// The avatar URL is used only for a registered player with a non-empty thumbnail. The
			// requested size comes from the photo_width and photo_height dimensions passed through
			// BDUtils.convertDpToPixel; every other case gets the default drawable.
			if(this.connector.isLocalPlayerRegistered()){
				
				if(data.getAvatarImageThumb().length() > 0){
					
					this.photoImage.setImageUrl(data.getAvatarImageThumb(), 
									(int)BDUtils.convertDpToPixel(this.getResources().getDimension(this.getResources().getIdentifier("photo_width", "dimen", this.getActivity().getPackageName())), this.getActivity()), 
									(int)BDUtils.convertDpToPixel(this.getResources().getDimension(this.getResources().getIdentifier("photo_height", "dimen", this.getActivity().getPackageName())), this.getActivity()));
				}
				else{
					
					this.photoImage.setDefaultImage(this.getResources().getIdentifier("bdarenaconnector_profile_image_default", "drawable", this.getActivity().getPackageName()));
					
				}
				
			}
			else{
				
				this.photoImage.setDefaultImage(this.getResources().getIdentifier("bdarenaconnector_profile_image_default", "drawable", this.getActivity().getPackageName()));
				
			}
		
		}
		
	}
	
	/**
	 * Builds a simple alert whose only button, Close, just dismisses it; the Observer uses it to
	 * report logout and password-reset results.
	 */
	public void showAlertDialog(String title, String message){
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
		// set dialog message
		builder.setTitle(title);
		builder.setMessage(message)
				.setPositiveButton(this.getActivity().getString(this.getResources().getIdentifier("close", "string", this.getActivity().getPackageName())), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});

		// create alert dialog
		final AlertDialog alertDialog = builder.create();
		// show it
		alertDialog.show();
		
	}
	
	/**
	 * Creates the Observer lazily and returns the same instance on every later call.
	 */
	private BDArenaConnectorAdapter getObserver(){
		
		if(this.observer == null){
			this.observer = new Observer();
		}
		
		return this.observer;
		
	}
	
	/**
	 * Overrides only the connector events this screen reacts to. Its callbacks use getActivity and
	 * the views, so they rely on the fragment being attached, which the unregistration in
	 * onDestroyView helps to ensure.
	 */
	private class Observer extends BDArenaConnectorAdapter{
		
		/**
		 * Posts the work to a Handler bound to the calling thread's looper. It refreshes only the
		 * nickname and avatar, not the info line or the button labels.
		 */
		public void arenaConnectorAuthReceivedForLocalPlayerWithData(final BDArenaPlayerData localPlayerData, boolean alreadyMet, boolean isOffline){
			
			new Handler().post(new Runnable() {
				
				@Override
				public void run() {
					
					BDMeFragment.this.nameTextView.setText(localPlayerData.getNickname());
					
					if(localPlayerData.getAvatarImageThumb().length() > 0){
						
						BDMeFragment.this.photoImage.setImageUrl(localPlayerData.getAvatarImageThumb(), 
						(int)BDUtils.convertDpToPixel(BDMeFragment.this.getResources().getDimension(BDMeFragment.this.getResources().getIdentifier("photo_width", "dimen", BDMeFragment.this.getActivity().getPackageName())), BDMeFragment.this.getActivity()), 
						(int)BDUtils.convertDpToPixel(BDMeFragment.this.getResources().getDimension(BDMeFragment.this.getResources().getIdentifier("photo_height", "dimen", BDMeFragment.this.getActivity().getPackageName())), BDMeFragment.this.getActivity()));	
					}
					else{
						
						BDMeFragment.this.photoImage.setDefaultImage(BDMeFragment.this.getResources().getIdentifier("bdarenaconnector_profile_image_default", "drawable", BDMeFragment.this.getActivity().getPackageName()));
						
					}
					
				}
				
			});
			
		}
		
		/**
		 * Clears the saved email, refreshes every view and label through updateForLoggedStatus,
		 * and then dismisses the shared progress dialog.
		 */
		public void arenaConnectorLoginSuccessForLocalPlayerWithData(BDArenaPlayerData localPlayerData){
			
			BDMeFragment.this.tmpEmail = null;
			
			BDMeFragment.this.updateForLoggedStatus(localPlayerData);
			
			BDArenaConsoleActivity.progressDialog.dismiss();
			
		}
		
		public void arenaConnectorLoginFailedForLocalPlayerWithError(BDArenaError error){
			
			BDArenaConsoleActivity.progressDialog.dismiss();
			
			// Starts from the internal-error text, so any code not listed below, and code 407,
			// shows that message. For example, code 409 gives the no-player-found text and -1009
			// gives the connection-error text.
			String alertMessage = BDMeFragment.this.getString(BDMeFragment.this.getResources().getIdentifier("error_description_internal", "string", BDMeFragment.this.getActivity().getPackageName()));
			
			switch(error.getCode()){
				
				case 400:
					alertMessage = BDMeFragment.this.getString(BDMeFragment.this.getResources().getIdentifier("error_description_missing_parameters_in_request", "string", BDMeFragment.this.getActivity().getPackageName()));
					break;
				
				case 409:
					
					alertMessage = BDMeFragment.this.getString(BDMeFragment.this.getResources().getIdentifier("error_description_no_player_found_with_given_credentials", "string", BDMeFragment.this.getActivity().getPackageName()));
					
					break;
				
				case 407:
					alertMessage = BDMeFragment.this.getString(BDMeFragment.this.getResources().getIdentifier("error_description_internal", "string", BDMeFragment.this.getActivity().getPackageName()));
					break;
				
				case 410:
					alertMessage = BDMeFragment.this.getString(BDMeFragment.this.getResources().getIdentifier("error_description_unable_to_bind_device_with_given_auid", "string", BDMeFragment.this.getActivity().getPackageName()));
					break;
					
				case 411:
					alertMessage = BDMeFragment.this.getString(BDMeFragment.this.getResources().getIdentifier("error_description_player_not_registered_yet", "string", BDMeFragment.this.getActivity().getPackageName()));
					break;
					
				case -1009:
					alertMessage = BDMeFragment.this.getString(BDMeFragment.this.getResources().getIdentifier("error_description_connection_error", "string", BDMeFragment.this.getActivity().getPackageName()));
					break;
				
			}
			
			String alertTitle = BDMeFragment.this.getString(BDMeFragment.this.getResources().getIdentifier("alert_login_error_title", "string", BDMeFragment.this.getActivity().getPackageName()));
			
			AlertDialog.Builder builder = new AlertDialog.Builder(BDMeFragment.this.getActivity());
			// set dialog message
			builder.setTitle(alertTitle);
			builder.setMessage(alertMessage)
					.setPositiveButton(BDMeFragment.this.getResources().getIdentifier("close", "string", BDMeFragment.this.getActivity().getPackageName()), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							
							BDLoginDialog.newInstance(BDMeFragment.this, BDMeFragment.this.tmpEmail).show(BDMeFragment.this.getChildFragmentManager(), "DIALOG_LOGIN");
							BDMeFragment.this.tmpEmail = null;
							dialog.dismiss();
						}
					});

			// create alert dialog
			final AlertDialog alertDialog = builder.create();
			// show it
			alertDialog.show();
			
		}
		
		/**
		 * Resets the labels, name, info line and avatar to the logged-out state, then dismisses
		 * the progress dialog.
		 */
		public void arenaConnectorLogoutSuccess(){
			
			BDMeFragment.this.updateForUnloggedStatus();
			
			BDArenaConsoleActivity.progressDialog.dismiss();
			
		}
		
		public void arenaConnectorLogoutFailedForLocalPlayerWithError(BDArenaError error){
			
			BDArenaConsoleActivity.progressDialog.dismiss();
			
			String alertMessage = BDMeFragment.this.getString(BDMeFragment.this.getResources().getIdentifier("error_description_internal", "string", BDMeFragment.this.getActivity().getPackageName()));
			
			// Maps fewer codes than the login failure handler: only 400, 411 and -1009 get
			// specific messages, and everything else keeps the internal-error text.
			switch(error.getCode()){
				
				case 400:
					alertMessage = BDMeFragment.this.getString(BDMeFragment.this.getResources().getIdentifier("error_description_missing_parameters_in_request", "string", BDMeFragment.this.getActivity().getPackageName()));
					break;
				
				case 411:
					alertMessage = BDMeFragment.this.getString(BDMeFragment.this.getResources().getIdentifier("error_description_player_not_registered_yet", "string", BDMeFragment.this.getActivity().getPackageName()));
					break;
					
				case -1009:
					alertMessage = BDMeFragment.this.getString(BDMeFragment.this.getResources().getIdentifier("error_description_connection_error", "string", BDMeFragment.this.getActivity().getPackageName()));
					break;
				
			}
			
			String alertTitle = BDMeFragment.this.getString(BDMeFragment.this.getResources().getIdentifier("alert_logout_error_title", "string", BDMeFragment.this.getActivity().getPackageName()));
			
			BDMeFragment.this.showAlertDialog(alertTitle, alertMessage);
			
		}
		
		/**
		 * Reports success with fixed strings; the alert does not show the returned email.
		 */
		public void arenaConnectorResetPasswordSuccessForPlayerWithEmail(String email){
			
			BDArenaConsoleActivity.progressDialog.dismiss();
			
			BDMeFragment.this.showAlertDialog(BDMeFragment.this.getString(BDMeFragment.this.getResources().getIdentifier("alert_forgot_pass_success_title", "string", BDMeFragment.this.getActivity().getPackageName())), BDMeFragment.this.getString(BDMeFragment.this.getResources().getIdentifier("alert_forgot_pass_success", "string", BDMeFragment.this.getActivity().getPackageName())));
			
		}
		
		/**
		 * Unlike login and logout, the message here is the error's own description rather than a
		 * string chosen by error code.
		 */
		public void arenaConnectorResetPasswordFailedForPlayerWithError(BDArenaError error){
			
			BDArenaConsoleActivity.progressDialog.dismiss();
			
			String alertTitle = BDMeFragment.this.getString(BDMeFragment.this.getResources().getIdentifier("alert_forgot_pass_error", "string", BDMeFragment.this.getActivity().getPackageName()));
			
			BDMeFragment.this.showAlertDialog(alertTitle, error.getDescription());
			
		}
		
	}

	/**
	 * Called by BDLoginDialog. The email is saved before the request is sent so the failure
	 * handler can reopen the dialog with it.
	 */
	@Override
	public void onSubmitClick(String email, String password) {
		
		BDArenaConsoleActivity.progressDialog.show();
		
		this.tmpEmail = email;
		
		BDArenaConnector.getInstance().loginWithEmail(email, password);
		
	}

	/**
	 * Called by BDResetPasswordDialog; the Observer's reset-password callbacks dismiss the
	 * progress dialog.
	 */
	@Override
	public void onResetClick(String email) {
		
		BDArenaConsoleActivity.progressDialog.show();
		BDArenaConnector.getInstance().resetPassword(email);
		
	}
	
	/**
	 * Unlike updateUserInfo, this loads the avatar URL whenever the thumbnail is non-empty,
	 * without checking registration. The gender string is built before the age check, but it is
	 * only shown when the age is not -1.
	 */
	protected void updateForLoggedStatus(BDArenaPlayerData localPlayerData){
		
		this.logInOutBTN.setText(this.getString(this.getResources().getIdentifier("logout", "string", this.getActivity().getPackageName())));
		this.registerBTN.setText(this.getString(this.getResources().getIdentifier("edit_profile", "string", this.getActivity().getPackageName())));
		
		this.nameTextView.setText(localPlayerData.getNickname());
		
		localPlayerData.getGender();
		
		String gender = "";
		
		if(localPlayerData.isMale()){
			gender = this.getActivity().getString(this.getResources().getIdentifier("gender_male", "string", this.getActivity().getPackageName()));
		}
		else{
			gender = this.getActivity().getString(this.getResources().getIdentifier("gender_female", "string", this.getActivity().getPackageName()));
		}
		
		if(localPlayerData.getAge() == -1){
			this.infoTextView.setText("");
		}
		else{
			this.infoTextView.setText(String.valueOf(localPlayerData.getAge()) + " " + this.getActivity().getString(this.getResources().getIdentifier("years_old", "string", this.getActivity().getPackageName())) + ", " + gender);
		}
		
		if(localPlayerData.getAvatarImageThumb().length() > 0){
			
			this.photoImage.setImageUrl(localPlayerData.getAvatarImageThumb(), 
			(int)BDUtils.convertDpToPixel(this.getResources().getDimension(this.getResources().getIdentifier("photo_width", "dimen", this.getActivity().getPackageName())), this.getActivity()), 
			(int)BDUtils.convertDpToPixel(this.getResources().getDimension(this.getResources().getIdentifier("photo_height", "dimen", this.getActivity().getPackageName())), this.getActivity()));
		}
		else{
			
			this.photoImage.setDefaultImage(this.getResources().getIdentifier("bdarenaconnector_profile_image_default", "drawable", this.getActivity().getPackageName()));
			
		}
		
	}
	
	/**
	 * Clears the name and info line and shows the default avatar, leaving the screen with only the
	 * login and register actions.
	 */
	protected void updateForUnloggedStatus(){
		
		this.logInOutBTN.setText(this.getString(this.getResources().getIdentifier("login", "string", this.getActivity().getPackageName())));
		this.registerBTN.setText(this.getString(this.getResources().getIdentifier("register", "string", this.getActivity().getPackageName())));
		
		this.nameTextView.setText("");
		this.infoTextView.setText("");
		
		this.photoImage.setDefaultImage(this.getResources().getIdentifier("bdarenaconnector_profile_image_default", "drawable", this.getActivity().getPackageName()));
		
	}

}
