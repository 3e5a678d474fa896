/*
 * Shows an event screen with formatted text, a tappable link row that opens an in-app browser
 * activity, and an embedded map centred on fixed coordinates with a custom marker. onCreateView
 * inflates the layout and wires the clicks. onViewCreated then checks Google Play services: it
 * either shows the library's error dialog or calls setUpMapIfNeeded, which finds or adds a child
 * SupportMapFragment and passes it to setTPVotingEvent. The fields mMapFragment and map are shared
 * across these steps, and onResume retries setTPVotingEvent while map is still null. onResume also
 * requires the host to be TPVotingUIActivity with a custom action bar view.
 */
package fragment.whereandwhen;

import activity.OpenBrowserActivity;
import activity.TPVotingUIActivity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import it.zennovan.tpvoting.R;

public class WhereAndWhenFragment extends Fragment implements
        LocationListener, GoogleMap.OnMarkerClickListener,
        View.OnClickListener {

    /**
     * Child map fragment inside R.id.map. setUpMapIfNeeded finds it or creates it, then hands it
     * to setTPVotingEvent.
     */
    SupportMapFragment mMapFragment;

    /**
     * Set from mMapFragment.getMap(). While it stays null, onResume and setUpMapIfNeeded both
     * treat the map as not yet configured.
     */
    private GoogleMap map;
    Typeface tf;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // With a null root the inflated view is returned unattached; the fragment manager attaches
        // it to the container itself.
        View view = inflater.inflate(R.layout.where_and_when_layout, null);
        TextView tv = (TextView) view.findViewById(R.id.textViewLineThree);
        // Html.fromHtml turns the markup in the string resource into styled text.
        tv.setText(Html.fromHtml(getActivity().getResources().getString(R.string.when_and_where_string_message)));

        LinearLayout text = (LinearLayout) view.findViewById(R.id.linear_layout_sub);

        TextView saloneTreFontane = (TextView) view.findViewById(R.id.textViewSubTextOne);
        String textUrl = "<a href='http://www.auditorium.it/'> Auditorium del Massimo </a>";
        // The anchor renders as link-styled text, but no movement method is set, so taps reach
        // onClick instead of following the href.
        saloneTreFontane.setText(Html.fromHtml(textUrl));

        // The text and its enclosing layout share one click handler, so a tap on either opens the
        // same browser activity.
        saloneTreFontane.setOnClickListener(this);
        text.setOnClickListener(this);

        return view;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // Runs only once the view exists, because setUpMapIfNeeded adds the map fragment into the
        // R.id.map container of the inflated layout.
        getGooglePlayServices();

    }

    @Override
    public void onResume() {
        super.onResume();
        resetTitleOnTop();

        // Runs on every resume. mMapFragment is null until setUpMapIfNeeded has run. Only the
        // first call that gets a map adds the marker and animates the camera.
        if (map == null)
            setTPVotingEvent(mMapFragment);

    }

    public void getGooglePlayServices() {
        try {
            int status = GooglePlayServicesUtil
                    .isGooglePlayServicesAvailable(getActivity());

            // Any status other than SUCCESS means the map cannot be used yet, so the user gets the
            // resolution dialog instead of a map.
            if (status != ConnectionResult.SUCCESS) {

                // If the dialog's resolution starts an activity, this request code is what the
                // host activity receives back in onActivityResult.
                int requestCode = 10;
                Dialog dialog = GooglePlayServicesUtil.getErrorDialog(status,
                        getActivity(), requestCode);

                dialog.show();

            } else {
                setUpMapIfNeeded();
            }
        } catch (Exception e) {
            // The exception is printed and swallowed, so the screen stays up without a map.
            e.printStackTrace();
        }

    }

    /**
     * The map fragment is created only while map is still null, and only when no map fragment was
     * restored with this fragment. map is assigned in setTPVotingEvent, not here.
     */
    private void setUpMapIfNeeded() {

        // controllo se ho bisogno di creare la mappa
        if (map == null) {

            try {

                // After recreation the child fragment manager may already hold the restored map
                // fragment; reusing it avoids stacking a second map in R.id.map.
                mMapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);

                if (mMapFragment == null) {
                    mMapFragment = SupportMapFragment.newInstance();

                    FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();

                    fragmentTransaction.add(R.id.map, mMapFragment);

                    // The commit runs asynchronously, so the new fragment may not yet return a map
                    // in the call below; the retry in onResume covers that case.
                    fragmentTransaction.commitAllowingStateLoss();
                }

                setTPVotingEvent(mMapFragment);


            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }

    }

    private void setTPVotingEvent(SupportMapFragment mMapFragment) {

        // The same point serves as the camera target and the marker position.
        final LatLng TorVergata = new LatLng(41.830479, 12.458053);

        if (mMapFragment != null) {
            // A null result leaves map null, which makes onResume try again on the next resume.
            map = mMapFragment.getMap();
            // Check if we were successful in obtaining the map.
            if (map != null) {
                map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                map.setMyLocationEnabled(true);
                map.getUiSettings().setCompassEnabled(false);
                map.getUiSettings().setZoomControlsEnabled(true);
                // Animates from the current camera to zoom level 16 on the event point.
                map.animateCamera(CameraUpdateFactory.newLatLngZoom(TorVergata,
                                16),
                        new GoogleMap.CancelableCallback() {
                            @Override
                            public void onFinish() {
                                // When the animation ends normally only scrolling is re-enabled;
                                // if it is cancelled, onCancel re-enables every gesture.
                                map.getUiSettings().setScrollGesturesEnabled(
                                        true);
                            }

                            @Override
                            public void onCancel() {
                                map.getUiSettings()
                                        .setAllGesturesEnabled(true);
                            }
                        });

                // The title and snippet appear in the marker's info window when the marker is
                // tapped.
                MarkerOptions marker = new MarkerOptions()
                        .position(TorVergata).title("poinTo")
                        .snippet("Il nostro evento è qui");

                // The app's logo drawable replaces the default pin.
                marker.icon(BitmapDescriptorFactory
                        .fromResource(R.drawable.logo));

                map.addMarker(marker);
            }
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        final LatLng TorVergata = new LatLng(41.830479, 12.458053);

        // First jumps instantly to the fixed point, then animates out to zoom 12, wider than the
        // initial zoom of 16.
        map.moveCamera(CameraUpdateFactory.newLatLng(TorVergata));

        map.animateCamera(CameraUpdateFactory.zoomTo(12));

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false keeps the map's default marker-tap behaviour, which centres on the
        // marker and opens its info window.
        return false;
    }

    @Override
    public void onClick(View v) {
        String url = "http://www.auditorium.it/";
        Intent i = new Intent(getActivity(), OpenBrowserActivity.class);
        // OpenBrowserActivity reads the URL from the "meeting" extra.
        i.putExtra("meeting", url);
        startActivity(i);
        // Called right after startActivity so this slide-in pair replaces the default transition.
        getActivity().overridePendingTransition(R.anim.right_swipe,
                R.anim.stay);

    }

    // TOP BUTTON TITLE
    private void resetTitleOnTop() {
        // Casts the host to TPVotingUIActivity. The custom action bar view must contain both
        // TextViewTitleImage and TextViewTitle.
        ActionBar actionBar = ((TPVotingUIActivity) getActivity())
                .getSupportActionBar();
        ImageView titleTop = (ImageView) actionBar.getCustomView()
                .findViewById(R.id.TextViewTitleImage);
        TextView title = (TextView) actionBar.getCustomView().findViewById(
                R.id.TextViewTitle);
        title.setText("Dove e Quando");
        // Swaps the image title for the text title while this screen is shown.
        titleTop.setVisibility(View.GONE);
        title.setVisibility(View.VISIBLE);
    }

}
