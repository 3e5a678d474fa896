/*
 * A base AsyncTask for calls that return a GenericResponse, with subclasses providing
 * doInBackground. Before the background work, it hides the soft keyboard, keeps the screen on and,
 * if asked, shows a modal progress dialog. After the result arrives, it clears the keep-screen-on
 * flag and dismisses the dialog.
 */
package service;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import it.zennovan.tpvoting.R;

import model.GenericResponse;

public abstract class ProgressAsyncTask extends AsyncTask<String, Integer, GenericResponse> {

	/**
	 * Variable activity riferita in genere al chiamante
	 */
	protected Activity activity;
	
	private ProgressDialog pd;
	
	private boolean isProgressVisible;

	public ProgressAsyncTask(Activity activity, boolean isProgressVisible){
		this.activity = activity;
		this.isProgressVisible = isProgressVisible;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		InputMethodManager imm = (InputMethodManager)activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		
		// Mantiene lo schermo sempre acceso
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		if(isProgressVisible)
			pd = ProgressDialog.show(activity, activity.getString(R.string.app_name), activity.getString(R.string.waiting));
	}

	@Override
	protected void onPostExecute(GenericResponse result) {
		super.onPostExecute(result);

		// Undoes the flag added in onPreExecute. AsyncTask runs onPostExecute only for a task that
		// was not cancelled.
		activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		if (isProgressVisible && pd != null)
			pd.dismiss();
	}

}
