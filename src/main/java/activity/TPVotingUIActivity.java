/*
 * Hosts a sliding side menu and a content frame whose fragments are stacked by tag, starting from
 * a home fragment built in onCreate. Menu choices call switchContent, and fragment and adapter
 * callbacks call getValuesItem or getEmployeeItem, which add detail fragments onto a back stack
 * whose entries all share the name "ReturnBack". A vote tap stores its button, posts the vote
 * through a ServiceManager subclass and, once the reply arrives, marks the button and shows the
 * server's message. Back navigation reads the tag of the fragment in the content frame to restore
 * the image title or to return straight home.
 */
package activity;

import adapter.RateNominationValuesAdapter;
import adapter.RateTestimonialsAdapter;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import common.CustomDialog;

import fragment.EventHourFragment;
import fragment.nominationvalues.DiscoverNominationValuesFragment;
import fragment.nominationvalues.EmployeerFragment;
import fragment.nominationvalues.ListOfValueFragment;
import fragment.ratetestimonials.EmployeerRateFragment;
import fragment.ratetestimonials.RateTestimonialsFragment;

import it.zennovan.tpvoting.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import menu.TPVotingMenuFragment;

import model.EmployeeItem;
import model.GenericResponse;
import model.Vote;

import service.ServiceManager;

import utils.TPVotingApp;
import utils.Utils;

public class TPVotingUIActivity extends AbstractActivity implements android.view.View.OnClickListener,
		DiscoverNominationValuesFragment.OnItemDiscoverNominationValues,
		ListOfValueFragment.OnItemDiscoverListOfValuesEmployeer, RateTestimonialsFragment.OnItemRateListOfEmployeer,
		RateNominationValuesAdapter.OnButtonVoteClickListener, RateTestimonialsAdapter.OnItemClickVoteListener,
		EventHourFragment.OnClickBackButtonListener {

	/**
	 * Set to the restored or new home fragment in onCreate and to each fragment passed to
	 * switchContent; switchContentHome leaves it unchanged.
	 */
	private Fragment mContent;
	private ImageView menu;
	private ImageView title;
	private TextView titleText;
	InputMethodManager imgr;
	/**
	 * Written by onButtonClick and read by the async task's onPostExecute, so if a second vote
	 * starts before the first reply, both replies update the newer button.
	 */
	private ImageButton buttonVote;
    /**
     * Loaded once in onCreate and applied to the text title on every switchContent call.
     */
    Typeface tf;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.app_name);
		setContentView(R.layout.responsive_content_frame);
		
    	tf = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeue.otf"); // font path
    	
    	// The diagonal stored here is read back further down to pick the action bar layout, so
    	// these calls must stay before that choice.
    	TPVotingApp.getInstance().setDim(Utils.getScreenDimension(this));
    	TPVotingApp.getInstance().setDiagonal(Utils.getDiagonalScreenDevice(this));
		
		if (this.getResources().getBoolean(R.bool.portrait_only)) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		// If the content layout has no menu_frame, the menu layout goes behind the content and
		// slides open from anywhere on screen; if menu_frame is already in the layout, an empty
		// view goes behind and sliding is turned off.
		if (findViewById(R.id.menu_frame) == null) {
			setBehindContentView(R.layout.menu_frame);
			getSlidingMenu().setSlidingEnabled(true);
			getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		} else {
			View v = new View(this);
			setBehindContentView(v);
			getSlidingMenu().setSlidingEnabled(false);
			getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		}

		// restore the saved content fragment, if any
		if (savedInstanceState != null) {
			// The fragment manager has already restored the home fragment under its tag.
			mContent = getSupportFragmentManager().findFragmentByTag("HomeFragment");
		}if (mContent == null) {
			// Reached on a fresh start, or on a restore where no fragment carries the
			// "HomeFragment" tag.
			mContent = new EventHourFragment();
		}

		// set the Above View, unless it was restored
		if (!mContent.isAdded())
			getSupportFragmentManager().beginTransaction().add(R.id.content_frame, mContent, "HomeFragment")
					.commitAllowingStateLoss();

		// set the Behind View, unless it was restored
		if (savedInstanceState == null)
			getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame, new TPVotingMenuFragment())
					.commitAllowingStateLoss();

		// customize the SlidingMenu
		SlidingMenu sm = getSlidingMenu();
		sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		sm.setShadowWidthRes(R.dimen.shadow_width);
		sm.setShadowDrawable(R.drawable.shadow);
		// The behind view scrolls at 0.9 of the above view's distance and fades by 0.9 while the
		// menu moves.
		sm.setBehindScrollScale(0.9f);
		sm.setFadeDegree(0.9f);

		// ActionBar: customizing the actionbar
		final double diagonal400pxDevice = 3.7;
		// For example a diagonal of 4.0 exceeds 3.7 and gets abs_layout, while 3.5 gets
		// abs_layout_small_320.
		double diagonal = TPVotingApp.getInstance().getDiagonal();
		// show the custom view only
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
			
		if(diagonal > diagonal400pxDevice) {
			getSupportActionBar().setCustomView(R.layout.abs_layout);
		} else {
			getSupportActionBar().setCustomView(R.layout.abs_layout_small_320);
		}
		
		// These lookups need the custom view set just above; the menu icon's clicks reach onClick,
		// which opens the slider.
		menu = (ImageView) getSupportActionBar().getCustomView().findViewById(R.id.imageButton);
		title = (ImageView) getSupportActionBar().getCustomView().findViewById(R.id.TextViewTitleImage);
		titleText = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.TextViewTitle);
		
		// attached listener
		menu.setOnClickListener(this);
	}

	/**
	 * Switches to the text title set from the tag; an unlisted tag keeps whatever text was shown
	 * before. The tag must not be null, since equals is called on it.
	 */
	public void switchContent(final Fragment fragment, String tag) {
		mContent = fragment;
		titleText.setTypeface(tf);
		titleText.setVisibility(View.VISIBLE);
		title.setVisibility(View.GONE);
		if(tag.equals("WhereAndWhenFragment")){
			titleText.setText("Dove e Quando");

		}else if(tag.equals("ScheduleFragment")){
			titleText.setText("Programma");

		}else if(tag.equals("ConfirmTheParticipationFragment")){
			titleText.setText("Conferma la partecipazione");

		}else if(tag.equals("DiscoverNominationValuesFragment")){
			titleText.setText("Scopri i Valorosi finalisti");

		}else if(tag.equals("RateTestimonialsFragment")){
			titleText.setText("Vota i tuoi Valorosi");

		}
		//avoiding keyboard from opening up automatically
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// Uses add rather than replace, so the earlier fragment stays underneath and Back pops
		// back to it.
		addFragmentWithBackNoAnimation(fragment, tag);

		// The sliding menu is closed 50 ms later through a posted task rather than at once.
		Handler h = new Handler();
		h.postDelayed(new Runnable() {

			@Override
			public void run() {
				getSlidingMenu().showContent();
			}
		}, 50);
	}

	/**
	 * Replaces the content without a back stack entry and without touching the title views or
	 * mContent.
	 */
	public void switchContentHome(final Fragment fragment, String tag) {
		// avoiding keyboard from opening up automatically
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		addFragmentHomeNoAnimation(fragment, tag);

		Handler h = new Handler();
		h.postDelayed(new Runnable() {
			@Override
			public void run() {
				getSlidingMenu().showContent();
			}
		}, 50);
	}

	/**
	 * Runs the default back handling directly, skipping the tag checks in onBackPressed.
	 */
	public void onBackTPVotingPressed() {
		super.onBackPressed();
	}

	@Override
	public void onBackPressed() {
		// Because fragments are added on top of each other, this is the most recently added
		// fragment, and its tag picks the branch.
		Fragment frag = getSupportFragmentManager().findFragmentById(R.id.content_frame);
		
		// These are the pages opened from the menu, so leaving one restores the image title before
		// popping.
		if("WhereAndWhenFragment".equals(frag.getTag()) || 
			"ScheduleFragment".equals(frag.getTag()) ||  
			"ConfirmTheParticipationFragment".equals(frag.getTag()) || 
			"DiscoverNominationValuesFragment".equals(frag.getTag()) ||
			"RateTestimonialsFragment".equals(frag.getTag())) {
			
			titleText.setVisibility(View.GONE);
			title.setVisibility(View.VISIBLE);
			super.onBackPressed();
		} else if("EmployeerRateFragment".equals(frag.getTag())) {
			// The rating detail does not pop one level; it clears the whole stack and rebuilds
			// home.
			onClickBackVoteButton();
			
		} else {
			// Covers detail pages such as the value lists and employee views, which just pop one
			// entry.
			super.onBackPressed();
		}

	}
	
	/**
	 * The menu icon is the only view given this listener.
	 */
	@Override
	public void onClick(View v) {
		pressSliderMenu();
	}

	// apre l'elenco dei finalisti per il valore scelto
	public void getValuesItem(final String nameRate) {
		// Maps the value name to a filter and a tag, for example "Energia" gives tag
		// "EnergiaFragment". An unlisted name leaves the tag empty and the filter unset, yet the
		// fragment is still added.
		ListOfValueFragment frag=new ListOfValueFragment();
		String tag="";
		if(nameRate.equals("Eccellenza")){
			frag.setValueForDiscover("Eccellenza");
			tag="EccellenzaFragment";
		}else if(nameRate.equals("Integrita")){
			frag.setValueForDiscover("Integrita");
			tag="IntegritaFragment";
		}else if(nameRate.equals("Energia")){
			frag.setValueForDiscover("Energia");
			tag="EnergiaFragment";
		}else if(nameRate.equals("Innovazione")){
			frag.setValueForDiscover("Innovazione");
			tag="InnovazioneFragment";
		}else if(nameRate.equals("Responsabilita")){
			frag.setValueForDiscover("Responsabilita");
			tag="ResponsabilitaFragment";
		}else if(nameRate.equals("Oscar")){
			frag.setValueForDiscover("Oscar");
			tag="OscarFragment";
		}
		
		addFragmentWithBackWithAnimation(frag, tag);
	}
 
	// riceve il dipendente selezionato e ne apre il dettaglio
	public void getEmployeeItem(EmployeeItem employeer,String pos) {
		EmployeerFragment frag=new EmployeerFragment();
		String tag="EmployeerFragment";
		// The position string is handed through unchanged to the detail fragment.
		frag.setValue(employeer,pos);
	
		addFragmentWithBackWithAnimation(frag, tag);
	}

	public void getValuesItem(Vote vote) {
		EmployeerRateFragment frag=new EmployeerRateFragment();
		// onBackPressed checks for this exact tag to send Back straight home.
		String tag="EmployeerRateFragment";
		frag.setValue(vote);
	
		addFragmentWithBackWithAnimation(frag, tag);				
		
	}
	
	public void addFragmentHomeNoAnimation(Fragment fragment, String tag) {
		// replace removes every fragment currently in content_frame and adds no back stack entry.
		getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment, tag)
				.commitAllowingStateLoss();
	}

	public void addFragmentWithBackNoAnimation(Fragment fragment, String tag) {
		// Every back stack entry is named "ReturnBack", which lets onClickBackVoteButton clear
		// them all by that name.
		getSupportFragmentManager().beginTransaction().add(R.id.content_frame, fragment, tag).addToBackStack("ReturnBack")
				.commitAllowingStateLoss();
	}

	public void addFragmentWithBackWithAnimation(Fragment fragment, String tag) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// Entering slides in with right_swipe and popping leaves with left_swipe, while the other
		// fragment stays still.
		ft.setCustomAnimations(R.anim.right_swipe, R.anim.stay,
				R.anim.stay, R.anim.left_swipe);
		ft.add(R.id.content_frame, fragment, tag).addToBackStack("ReturnBack").commitAllowingStateLoss();
	}

	@Override
	public void onButtonClick(int idVotazione, int idCustomerVotato, int idCustomerVotante, ImageButton buttonVote) {
		// Kept so the reply handler can mark this button once the server answers.
		this.buttonVote = buttonVote;
		executeSendValidVoteToRate(idVotazione, idCustomerVotato, idCustomerVotante);
	}

	private void executeSendValidVoteToRate(int voteId, int idCustomerVotato, int idCustomerVotante) {
		LinkedHashMap<String, String> postParametri = new LinkedHashMap<String, String>();
		// The adapter passes the voter second and the voted third, so the voter goes under idCustomer
		// and the voted under idMark. LinkedHashMap keeps this insertion order for the request.
		postParametri.put("idVote", String.valueOf(voteId));
		postParametri.put("idCustomer", String.valueOf(idCustomerVotato));
		// idMark receives the idCustomerVotante argument.
		postParametri.put("idMark",   String.valueOf(idCustomerVotante));
		
		// The endpoint comes from the sendVote string resource, the cache is not used and a
		// progress indicator is shown; the reply comes back in onPostExecute.
		new SendValidVoteToRateAsyncTask(TPVotingUIActivity.this, getResources().getString(R.string.sendVote), postParametri, false, true).execute();		
	}

	/**
	 * Forwards a tapped tag and its votes to the fragment registered as
	 * "RateTestimonialsFragment", which switchContent adds under that tag.
	 */
	@Override
	public void onClick(String tag, ArrayList<Vote> listVote) {
		RateTestimonialsFragment frag=(RateTestimonialsFragment)getSupportFragmentManager().findFragmentByTag("RateTestimonialsFragment");
		frag.setTagClicked(tag,listVote);
	}

	/**
	 * An inner class, so the reply handler can reach buttonVote and use the activity for its
	 * dialog.
	 */
	private class SendValidVoteToRateAsyncTask extends ServiceManager {

		public SendValidVoteToRateAsyncTask(Activity context, String endPointUrl, LinkedHashMap<String, String> postParametri, boolean shouldLoadCache, boolean isProgressVisible) {
			super(context, endPointUrl, postParametri, shouldLoadCache, isProgressVisible);
		}

		@Override
		protected void onPostExecute(GenericResponse result) {
			super.onPostExecute(result);
			// A null result changes nothing; otherwise success selects the button and an error
			// clears it, and both show the server's errorDescription text.
			if(result != null) {
				if(!result.isError()) {
					buttonVote.setSelected(true);
					
					CustomDialog customDialog = new CustomDialog(TPVotingUIActivity.this, result.getErrorDescription(), false);
					customDialog.show();
				} else {
					buttonVote.setSelected(false);
					
					CustomDialog customDialog = new CustomDialog(TPVotingUIActivity.this, result.getErrorDescription(), false);
					customDialog.show();
				}
			}
		}
	}

	/**
	 * The home fragment's back button opens the slider menu, the same as the action bar icon.
	 */
	@Override
	public void onClickBackButton() {
		pressSliderMenu();
	}
	
	public void onClickBackVoteButton() {
		// With the inclusive flag and every entry sharing this name, all back stack entries are
		// popped, leaving only what onCreate added.
		getSupportFragmentManager().popBackStack("ReturnBack", FragmentManager.POP_BACK_STACK_INCLUSIVE);
		// Home shows the image title, as after the other back paths.
		titleText.setVisibility(View.GONE);
		title.setVisibility(View.VISIBLE);
		// The new home fragment replaces what remains in content_frame, and switchContentHome then
		// closes the slider after 50 ms.
		switchHomeFragment(new EventHourFragment(), "HomeFragment");
	}
	
   /**
    * Only passes its arguments through to switchContentHome.
    */
   private void switchHomeFragment(Fragment fragment, String tag) {
        switchContentHome(fragment, tag);
    }
	
	
}
