/*
 * Startup screen that decides how to reach TPVotingUIActivity. If a user profile is already stored
 * under "userProfileData", it opens the main screen after a fixed delay. Otherwise it reads the
 * SIM serial number, posts it to the customer-data endpoint, and opens the main screen when the
 * response arrives, storing the profile on success. On either path it records screen size and
 * diagonal in TPVotingApp, locks portrait where required, and shows a full-screen splash layout.
 * onDestroy drops the pending start and cancels the request.
 */
package activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import it.zennovan.tpvoting.R;

import java.util.HashMap;

import model.Configurations;
import model.EmployeeItem;
import model.GenericResponse;

import service.ServiceManager;

import utils.SharedPreferencesHelper;
import utils.TPVotingApp;
import utils.Utils;

public class SplashScreenActivity extends Activity {
	/**
	 * Delay in milliseconds before the main screen opens. It applies only when a stored profile
	 * exists; the request path opens the screen as soon as the response arrives.
	 */
	private final int SPLASH_DISPLAY_LENGHT = 3000;

	/**
	 * The delayed start and the profile request, dropped at destroy: a splash that is left or
	 * recreated opens nothing more.
	 */
	private final Handler handler = new Handler();
	/**
	 * Kept only so onDestroy can cancel it. It stays null when a stored profile skips the request.
	 */
	private AsyncTask<String, Integer, GenericResponse> retrieveTask;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

        EmployeeItem user = null;
        // Any exception while reading the stored profile is printed, and user stays null, so the
        // request path runs instead.
        try {
            user = SharedPreferencesHelper.getSerializePreferenceUser(SplashScreenActivity.this, "userProfileData", null);
        } catch (Exception e) {
            e.printStackTrace();
        }

		if(user==null){
            executeRetrieveCustomerData();
        }
        else{

            handler.postDelayed(new Runnable(){
                @Override
                public void run() {
                    Intent mainIntent = new Intent(SplashScreenActivity.this, TPVotingUIActivity.class);
                    SplashScreenActivity.this.startActivity(mainIntent);
                    overridePendingTransition(R.anim.abc_fade_in, R.anim.stay);
                    SplashScreenActivity.this.finish();
                };
            }, SPLASH_DISPLAY_LENGHT);

        }

		// Runs on both branches, because neither the delayed start nor the request has fired yet
		// at this point.
		TPVotingApp.getInstance().setDim(Utils.getScreenDimension(this));
		TPVotingApp.getInstance().setDiagonal(Utils.getDiagonalScreenDevice(this));

		if(getResources().getBoolean(R.bool.portrait_only)){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		// Portrait is requested when the portrait_only resource is true or the device is not a
		// tablet. Only a tablet with the flag false keeps free rotation.
		if(!(Utils.isTabletDevice(this))){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		setContentView(R.layout.splashscreen_layout);
		// Applies full-screen mode to the window after the splash layout is set.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

	}

	@Override
	protected void onDestroy() {
		// A null token removes every pending callback on this handler, including the delayed
		// start.
		handler.removeCallbacksAndMessages(null);
		if (retrieveTask != null)
			retrieveTask.cancel(false);
		super.onDestroy();
	}


    private void executeRetrieveCustomerData(){

        String iccid = null;

        try {
            TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
            // A failure such as a missing phone permission is printed and leaves iccid null.
            iccid = telephonyManager.getSimSerialNumber();
            telephonyManager.getLine1Number();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if(iccid!=null && iccid.contains("f")){
            // Removes every lowercase 'f', so for example "12345f" becomes "12345".
            iccid = iccid.replace("f","");
        }

        HashMap<String, String> postParametri = new HashMap<String, String>();
        // A null iccid is still added, as a null value under the "iccid" key.
        postParametri.put("iccid", iccid);

        if(iccid!=null)
            Log.e("iccid",iccid);

        // No cached data and no progress indicator are used.
        retrieveTask = new RetrieveCustomerDataAsyncTask(SplashScreenActivity.this, getResources().getString(R.string.getCustomerData), postParametri, false, false).execute();

    }

    private class RetrieveCustomerDataAsyncTask extends ServiceManager{

        public RetrieveCustomerDataAsyncTask(Activity context, String endPointUrl, HashMap<String, String> postParametri, boolean shouldLoadCache, boolean isProgressVisible) {
            super(context, endPointUrl, postParametri, shouldLoadCache, isProgressVisible);
        }

        /**
         * Every outcome opens TPVotingUIActivity. Only success with a profile stores it; failures,
         * and a success without one, show a toast first.
         */
        @Override
        protected void onPostExecute(GenericResponse result) {
            super.onPostExecute(result);

            if(result!=null) {
                // A non-error result is assumed to carry a non-null response list. Only its first
                // element is used.
                if (!result.isError() && !result.getResponse().isEmpty()) {

                    Gson gson = new Gson();
                    JsonParser parser = new JsonParser();

                    // The first element is turned back into JSON and parsed again so Gson can bind
                    // it to EmployeeItem.
                    JsonElement json = parser.parse(gson.toJson(result.getResponse().get(0)));
                    JsonObject object = json.getAsJsonObject();
                    EmployeeItem userProfile = gson.fromJson(object, EmployeeItem.class);

                    SharedPreferencesHelper.setSerializePreference(SplashScreenActivity.this, "userProfileData", userProfile);
                    Intent mainIntent = new Intent(SplashScreenActivity.this, TPVotingUIActivity.class);
                    SplashScreenActivity.this.startActivity(mainIntent);
                    overridePendingTransition(R.anim.abc_fade_in, R.anim.stay);
                    SplashScreenActivity.this.finish();
                } else {
                    // Covers both an error result and a success with an empty list, and still
                    // opens the main screen.
                    Toast.makeText(SplashScreenActivity.this,result.getErrorDescription(), Toast.LENGTH_LONG).show();
                    Intent mainIntent = new Intent(SplashScreenActivity.this, TPVotingUIActivity.class);
                    SplashScreenActivity.this.startActivity(mainIntent);
                    overridePendingTransition(R.anim.abc_fade_in, R.anim.stay);
                    SplashScreenActivity.this.finish();
                }
            }
            else{
                // A null result means no response was obtained. The user still reaches the main
                // screen, just without a stored profile.
                Toast.makeText(SplashScreenActivity.this,"Errore di aggiornamento dati utente", Toast.LENGTH_LONG).show();
                Intent mainIntent = new Intent(SplashScreenActivity.this, TPVotingUIActivity.class);
                SplashScreenActivity.this.startActivity(mainIntent);
                overridePendingTransition(R.anim.abc_fade_in, R.anim.stay);
                SplashScreenActivity.this.finish();
            }

        }

    }

    private void executeConfigurationsData(){

        HashMap<String, String> postParametri = new HashMap<String, String>();
        // Requests the configuration value stored under the "HOME_MESSAGE" key.
        postParametri.put("name", "HOME_MESSAGE");

        new RetrieveConfigurationsDataAsyncTask(SplashScreenActivity.this, getResources().getString(R.string.getConfigurationValueFromKey), postParametri, false, false).execute();

    }

    private class RetrieveConfigurationsDataAsyncTask extends ServiceManager{

        public RetrieveConfigurationsDataAsyncTask(Activity context, String endPointUrl, HashMap<String, String> postParametri, boolean shouldLoadCache, boolean isProgressVisible) {
            // The isProgressVisible argument is not used; false is always passed to
            // ServiceManager.
            super(context, endPointUrl, postParametri, shouldLoadCache, false);
        }

        @Override
        protected void onPostExecute(GenericResponse result) {
            super.onPostExecute(result);

            if(result!=null) {
                // On an error, an empty list or a null result, nothing is stored and no navigation
                // happens.
                if (!result.isError() && !result.getResponse().isEmpty()) {

                    Gson gson = new Gson();
                    JsonParser parser = new JsonParser();

                    JsonElement json = parser.parse(gson.toJson(result.getResponse().get(0)));
                    JsonObject object = json.getAsJsonObject();
                    Configurations configurations = gson.fromJson(object, Configurations.class);
                    // The first entry is stored under "configurations", replacing any earlier
                    // value.
                    SharedPreferencesHelper.setSerializePreference(SplashScreenActivity.this, "configurations", configurations);
                }
            }
        }

    }
}
