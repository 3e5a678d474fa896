/*
 * Shows the page whose URL arrives in the "meeting" intent extra, inside an embedded WebView under
 * a custom action bar with a fixed text title and a back button. StartWebView enables JavaScript,
 * DOM storage and zoom, disables the cache, and installs a client. That client shows the progress
 * bar while a page loads and keeps followed links inside the same WebView. The back button, the
 * action bar home item and the system back key all finish with the same slide-out transition.
 */
package activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import it.zennovan.tpvoting.R;

public class OpenBrowserActivity extends ActionBarActivity implements View.OnClickListener{

    private WebView webView;
    private ProgressBar pb;
    private String meetingURL;
    private ImageView buttonHome;
    private ImageView buttonMenu;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.open_browser_layout);

        webView = (WebView)this.findViewById(R.id.webView);
        pb = (ProgressBar)findViewById(R.id.progressBar);

        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.abs_layout);
        ImageView titleTop = (ImageView) getSupportActionBar().getCustomView().findViewById(R.id.TextViewTitleImage);
        TextView title = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.TextViewTitle);
        buttonMenu = (ImageView) getSupportActionBar().getCustomView().findViewById(R.id.imageButton);
        // All four views come from the shared abs_layout, so their visibility is set here for this
        // screen's look.
        buttonHome = (ImageView) getSupportActionBar().getCustomView().findViewById(R.id.imageButtonBack);

        title.setText("Auditorium del Massimo");
        titleTop.setVisibility(View.GONE);
        buttonMenu.setVisibility(View.INVISIBLE);
        title.setVisibility(View.VISIBLE);
        buttonHome.setVisibility(View.VISIBLE);

        // Requires the launching intent to carry extras. A launch without them makes getExtras()
        // return null and throws here. The value is cast to String.
        meetingURL = (String) getIntent().getExtras().get("meeting");

        StartWebView();

        // The back image is the only view registered with this listener, so onClick does not check
        // the view id.
        buttonHome.setOnClickListener(this);

    }

    private void StartWebView() {

        WebSettings settings = webView.getSettings();
        settings.setBuiltInZoomControls(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setSaveFormData(true);
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(true);
        settings.setGeolocationEnabled(true);
        settings.setDomStorageEnabled(true);
        // With no cache, every load, including pages reached by links, is fetched from the
        // network.
        settings.setCacheMode (WebSettings.LOAD_NO_CACHE);

        // A scale of 1 percent, combined with wide viewport and overview mode, opens the page
        // zoomed out to fit the screen.
        webView.setInitialScale(1);

        webView.loadUrl(meetingURL);
        webView.setWebViewClient(new MyOwnWebViewClient());
    }


    public class MyOwnWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // pb is an outer-class field, so this client only works attached to this activity's
            // WebView.
            pb.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            pb.setVisibility(View.GONE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Resets the zoom for each new page. Returning true after loadUrl keeps navigation
            // inside this WebView instead of handing the URL to another app.
            view.setInitialScale(1);
            view.loadUrl(url);

            return true;
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Restores the shared custom view's buttons to their menu-screen state before the activity
        // closes.
        buttonMenu.setVisibility(View.VISIBLE);
        buttonHome.setVisibility(View.GONE);
        finish();
        // Called after finish, it sets the exit animation for this activity.
        overridePendingTransition(R.anim.stay, R.anim.left_swipe);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean result = true;
        switch (item.getItemId())
        {
            case android.R.id.home:
                buttonMenu.setVisibility(View.VISIBLE);
                buttonHome.setVisibility(View.INVISIBLE);
                finish();
                overridePendingTransition(R.anim.stay, R.anim.left_swipe);
                result = true;
                break;
            default:
                // Items other than home go to the default handling.
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        // Same exit path as the home item, but without touching button visibility.
        finish();
        overridePendingTransition(R.anim.stay, R.anim.left_swipe);
    }
}
