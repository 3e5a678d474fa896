/*
 * Shows a one-button message dialog without a title bar. The text handed to a constructor is put
 * into the layout's description view when the dialog is created, and pressing the button dismisses
 * it, first calling back into the owning activity when the close flag is set.
 */
package common;

import activity.TPVotingUIActivity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import it.zennovan.tpvoting.R;

public class CustomDialog extends Dialog implements android.view.View.OnClickListener {

	public Activity activity;
	public Dialog dialog;
	public Button okButton;
	public String textDescriptions;
	/**
	 * When true, the button also sends the owning activity back; only the three-argument
	 * constructor can set it.
	 */
	public boolean wantToClose;

	public CustomDialog(Activity a) {
		super(a);
		this.activity = a;
		wantToClose = false;
	}

	public CustomDialog(Activity a, String textDescription) {
		super(a);
		this.activity = a;
		this.textDescriptions = textDescription;
		wantToClose = false;
	}

	public CustomDialog(Activity a, String textDescription, boolean wantToClose) {
		super(a);
		this.activity = a;
		this.textDescriptions = textDescription;
		this.wantToClose = wantToClose;
	}

	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.custom_dialog);
		TextView descr = (TextView) findViewById(R.id.txt_description_from_be);
		descr.setText(textDescriptions);
		okButton = (Button) findViewById(R.id.btn_yes);
		okButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
			// The cast needs the activity to be a TPVotingUIActivity whenever the flag is true.
			if(wantToClose){
        	((TPVotingUIActivity) activity).onBackTPVotingPressed();
			 }
		dismiss();
	}

}
