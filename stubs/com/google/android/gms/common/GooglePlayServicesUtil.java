// Stand-in for the map services library: the services check (the stand-in services are always there) and its error dialog.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public class GooglePlayServicesUtil {

	public static int isGooglePlayServicesAvailable(Context context) {
		return ConnectionResult.SUCCESS;
	}

	public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
		return new AlertDialog.Builder(activity)
				.setMessage("Servizi mappa non disponibili (codice " + errorCode + ")")
				.setPositiveButton(android.R.string.ok, null)
				.create();
	}
}
