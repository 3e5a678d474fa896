/*
 * Opens a web page full screen and closes when its button is tapped. The static running flag is
 * true from onCreate until onDestroy, so other code can ask isRunning whether an ad is up.
 */
package com.calrolin.bdarenaconnector.modules.adv;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

/**
 * Full-screen ad: shows the page of the "url" extra until its close button is tapped.
 */
public class BDArenaAdvActivity extends Activity
{
	/**
	 * Shared by all instances; set in onCreate and cleared in onDestroy.
	 */
	private static boolean running = false;

	public static boolean isRunning()
	{
		return running;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		running = true;

		setContentView(getResources().getIdentifier("bdarenaconnector_adv_layout", "layout", getPackageName()));

		WebView webView = (WebView) findViewById(getResources().getIdentifier("bdarenaconnector_adv_web_view", "id", getPackageName()));
		// the page may be a local file
		webView.getSettings().setAllowFileAccess(true);
		// The starting intent must carry the "url" extra; the page is loaded from it as given.
		webView.loadUrl(getIntent().getExtras().getString("url"));

		findViewById(getResources().getIdentifier("bdarenaconnector_adv_close_button", "id", getPackageName())).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		running = false;
	}
}
