/*
 * Shows a countdown to one fixed event moment, a clock whose seconds hand turns each second, and a
 * home message. onCreateView picks a layout by screen diagonal and shows the cached message. It
 * then starts a background thread that calls doRotate every second, fills the countdown at once
 * and schedules countdownRefresh; onDestroyView stops both loops. Each onResume resets the action
 * bar to its image title and asks the server for the HOME_MESSAGE configuration, whose reply is
 * cached in shared preferences and shown in the news text. countdown() decides which of three
 * panels is visible: the countdown, the event-day panel or the after-event panel.
 */
package fragment;

import activity.TPVotingUIActivity;

import android.app.Activity;
import android.net.ParseException;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import it.zennovan.tpvoting.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import model.Configurations;
import model.GenericResponse;

import service.ServiceManager;

import utils.CustomClock;
import utils.SharedPreferencesHelper;
import utils.TPVotingApp;

public class EventHourFragment extends Fragment {

    /** The tag. */
    protected static final String TAG = CustomClock.class.getName();

    /** The days text. */
    private TextView event_giorni;

    /** The hours text. */
    private TextView event_ore;

    /** The minuti. */
    private TextView event_minuti;

    /** The news. */
    private TextView news;

    /** The img. */
    private ImageView img;

    /** The handler that repeats the countdown refresh. */
    private Handler countdownHandler = new Handler();

    Handler mHandler;

    /** The thread that moves the seconds hand; onDestroyView stops it. */
    private Thread myThread;

    /** The event hour. */
    private RelativeLayout eventHour;

    /** The celebration day. */
    private static RelativeLayout its_day;

    /** The next day. */
    private static RelativeLayout next_day;

    /** The listener. */
    private OnClickBackButtonListener listener;

    /** The view. */
    public View view;

    /** The image for day. */
    private RelativeLayout imageForDay, imageForNextDay;

    /** The img back. */
    private ImageView imgBack, imgBackNextDay, imgBackItsDay, menu;

    /**
     * Callback Interface to the activity for events.
     */
    public interface OnClickBackButtonListener {
        /**
         * On the click of the button on the fragment, the activity will be notified.
         */
        void onClickBackButton();
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Runs on every resume, so the title is reset and a fresh request for the home message goes
     * out each time the fragment returns to the foreground.
     */
    @Override public void onResume() {
        super.onResume();

        resetTitleOnTop();

        executeConfigurationsData();
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        double diagonal = TPVotingApp.getInstance().getDiagonal();

        // A diagonal above 3.7 gets the normal layout and smaller screens the compact 320 one;
        // both layouts must contain every id looked up below.
        if (diagonal > 3.7) {
            this.view = inflater.inflate(R.layout.event_hour_layout, container, false);
        } else {
            this.view = inflater.inflate(R.layout.event_hour_layout_small_320, container, false);
        }

        eventHour = (RelativeLayout) view.findViewById(R.id.event_hour);
        // its_day and next_day are static, so all instances of this fragment share them and each
        // onCreateView call repoints them to the newest view.
        its_day = (RelativeLayout) view.findViewById(R.id.its_day);
        next_day = (RelativeLayout) view.findViewById(R.id.next_day);
        event_giorni = (TextView) view.findViewById(R.id.giorni);
        event_ore = (TextView) view.findViewById(R.id.ore);
        event_minuti = (TextView) view.findViewById(R.id.minuti);
        news = (TextView) view.findViewById(R.id.textViewNews);
        img = (ImageView) view.findViewById(R.id.imgsecondi);
        imageForDay = (RelativeLayout) view.findViewById(R.id.imageForDay);
        imageForNextDay = (RelativeLayout) view.findViewById(R.id.imageForNextDay);


        // Converts 496 dp to pixels, rounded to nearest: at density 2.0, 496 * 2.0 + 0.5 = 992.5,
        // cast to 992 px.
        int pixels = (int) (496.0 * getActivity().getResources().getDisplayMetrics().density + 0.5);
        RelativeLayout.LayoutParams rel_Dim = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, pixels);
        rel_Dim.addRule(RelativeLayout.CENTER_VERTICAL);
        // Only screens above 6.8 get this fixed, vertically centred height; below that both image
        // containers keep the sizes from the layout.
        if (diagonal > 6.8) {
            imageForDay.setLayoutParams(rel_Dim);
            imageForNextDay.setLayoutParams(rel_Dim);
        }


        // The host activity must implement OnClickBackButtonListener or this cast throws
        // ClassCastException; all three back buttons set up here forward their clicks to it.
        listener = (OnClickBackButtonListener) getActivity();
        imgBack = (ImageView) view.findViewById(R.id.imageViewButtonMenu);
        imgBackNextDay = (ImageView) view.findViewById(R.id.imageViewButtonMenuNextDay);
        imgBackItsDay = (ImageView) view.findViewById(R.id.imageViewButtonMenuItsDay);

        imgBackNextDay.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                listener.onClickBackButton();
            }
        });

        imgBackItsDay.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                listener.onClickBackButton();
            }
        });

        /* Recupero il messaggio in HomePage */
        Configurations configurations = SharedPreferencesHelper.getSerializePreference(getActivity(), "configurations", null);
        // Showing the cached message fills the news text before the request sent in onResume
        // answers; with nothing cached, the layout's own text stays.
        if (configurations != null) {
            news.setText(configurations.getValue());
        }

        // Start lengthy operation in a background thread
        Runnable runnable = new CountDownRunner();
        // Background loop that asks the UI thread to move the seconds hand once per second, until
        // onDestroyView interrupts it.
        myThread = new Thread(runnable);
        // Started here and interrupted in onDestroyView, so each created view has exactly one
        // clock thread moving its seconds hand.
        myThread.start();
        // Fills the day, hour and minute texts and picks the visible panel right away, because the
        // repeating refresh only begins 10 seconds later.
        countdown();

        /* Time for the countdown */
        countdownHandler.postDelayed(countdownRefresh, 10000);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                listener.onClickBackButton();
            }
        });

        return view;
    }

    /** Stops the clock thread and the countdown refresh that onCreateView started. */
    @Override public void onDestroyView() {
        super.onDestroyView();
        // Interrupting ends CountDownRunner's loop, and removing countdownRefresh keeps
        // countdown() from writing to a destroyed layout; onCreateView starts both again for any
        // new view.
        myThread.interrupt();
        countdownHandler.removeCallbacks(countdownRefresh);
    }

     /*---------------------------------------------------------------------------------------------------------------
     * Funzioni per il Time;
     *---------------------------------------------------------------------------------------------------------------
     */

    public class CountDownRunner implements Runnable {
        @Override
        public void run() {
            // The loop ends only through the interrupt flag set by onDestroyView.
            while (!Thread.currentThread().isInterrupted()) {
                try {
                    doRotate();
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    // Thread.sleep clears the interrupt flag when it throws, so setting it again
                    // is what lets the while condition end the loop; without it the clock thread
                    // would keep running after the view is gone.
                    Thread.currentThread().interrupt();
                } catch (Exception e) {
                    // Any other failure is logged and the loop carries on with the next second.
                    Log.e("TPVoting", "Error is " + e.toString());
                }
            }
        }
    }

    /** Rotates the seconds hand of the clock. */
    public void doRotate() {
        // Skips the tick while the fragment has no activity, for example once it is detached,
        // since runOnUiThread needs one.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    Date dt = new Date();
                    int seconds = dt.getSeconds();

                    // Each second is 6 degrees, and the hand turns around its centre from the
                    // previous second's angle to the current one: at 15 seconds it goes from 84 to
                    // 90 degrees, at 0 seconds from -6 to 0.
                    RotateAnimation rotateAnimation = new RotateAnimation((((seconds) - 1) * 6),
                                                                          (seconds * 6), Animation.RELATIVE_TO_SELF, 0.5f,
                                                                          Animation.RELATIVE_TO_SELF, 0.5f);

                    rotateAnimation.setInterpolator(new LinearInterpolator());
                    rotateAnimation.setDuration(1000);
                    // Holds the hand at its end angle until the next animation starts, so it does
                    // not snap back between ticks.
                    rotateAnimation.setFillAfter(true);
                    img.startAnimation(rotateAnimation);
                }
            });
        }
    }

    /**
     * Posts itself again only while countdown() returns true; countdown() always returns true, so
     * from 10 seconds after the view is created it refreshes every second until onDestroyView.
     */
    final Runnable countdownRefresh = new Runnable() {
        public void run() {
            if (countdown()) {
                countdownHandler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * Splits the time left until the fixed event moment into whole days, hours and minutes, writes
     * them with g, h and m suffixes and shows one of three panels.
     */
    public boolean countdown() {
        String strThatDay = "2015/07/17 09:00:00";
        Calendar today = Calendar.getInstance();
        // hh reads a 1-12 hour and the pattern has no AM/PM field, so the hour is taken as
        // morning; parsing uses the device's default time zone, so the event moment follows it.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd hh:mm:ss");
        Date d_Event = null;
        try {
            d_Event = formatter.parse(strThatDay);
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (java.text.ParseException e) {
            e.printStackTrace();
        }

        // Positive before the event, negative after it.
        long cd = d_Event.getTime() - today.getTime().getTime();
        // Integer division truncates toward zero, so every part keeps the sign of the difference
        // and leftover seconds are dropped: 2 days 3 h 15 min 30 s before gives day 2, hour 3, min
        // 15; 6 h 30 min after gives day 0, hour -6, min -30.
        int day = (int) (cd / (24 * 60 * 60 * 1000));
        cd = cd - TimeUnit.MILLISECONDS.convert(day, TimeUnit.DAYS);
        int hour = (int) (cd / (60 * 60 * 1000));
        cd = cd - 60 * 60 * 1000 * hour;
        int min = (int) (cd / (60 * 1000));

        // Values under 10 get a leading zero, so 3 days shows as 03 g.
        if (day < 10) {
            event_giorni.setText("0" + String.valueOf(day) + " g");
        } else {
            event_giorni.setText(String.valueOf(day) + " g");
        }

        if (hour < 10) {
            event_ore.setText("0" + String.valueOf(hour) + " h");
        } else {
            event_ore.setText(String.valueOf(hour) + " h");
        }

        if (min < 10) {
            event_minuti.setText("0" + String.valueOf(min) + " m");
        } else {
            event_minuti.setText(String.valueOf(min) + " m");
        }

        String curTime = day + " :: " + hour + " : " + min;

        Log.v("TPVoting", "Time is now " + curTime);

        // Event-day panel: day 0 with hour from -4 to 9, that is from 9 h 59 min before the event
        // to just under 5 hours after it; 3 h before gives hour 3 and lands here.
        if ((day == 0) && (-5 < hour && hour <= 9)) {
            its_day.setVisibility(View.VISIBLE);
            next_day.setVisibility(View.GONE);
            eventHour.setVisibility(View.GONE);
        } else if (day >= 0 && (day != 0 || hour > -5 || min >= 0)) {
            // Countdown panel: any day 1 or more ahead, or day 0 with 10 to 23 hours left; 12 h
            // before gives day 0, hour 12.
            eventHour.setVisibility(View.VISIBLE);
            its_day.setVisibility(View.GONE);
            next_day.setVisibility(View.GONE);
        } else {
            // After-event panel, reached when day is negative, or day is 0 with hour -5 or lower
            // and min negative; 6 h 30 min after gives hour -6, min -30.
            eventHour.setVisibility(View.GONE);
            its_day.setVisibility(View.GONE);
            next_day.setVisibility(View.VISIBLE);
        }

        return true;
    }

    /** * Parametri del postParameter della get. */
    private void executeConfigurationsData() {
        // Asks for the configuration named HOME_MESSAGE at the endpoint held in a string resource,
        // without cache and without a progress indicator; the reply is handled in
        // RetrieveConfigurationsDataAsyncTask.onPostExecute.
        HashMap<String, String> postParametri = new HashMap<String, String>();
        postParametri.put("name", "HOME_MESSAGE");
        new RetrieveConfigurationsDataAsyncTask(getActivity(), getActivity().getResources().
            getString(R.string.getConfigurationValueFromKey), postParametri, false, false).execute();
    }

    /** * CHiamata al server. */
    private class RetrieveConfigurationsDataAsyncTask extends ServiceManager {

        /**
         * Instantiates a new retrieve configurations data async task.
         *
         * @param context the context
         * @param endPointUrl the end point url
         * @param postParametri the post parametri
         * @param shouldLoadCache whether the data may come from the cache
         * @param isProgressVisible the is progress visible
         */
        public RetrieveConfigurationsDataAsyncTask(Activity context, String endPointUrl, HashMap<String, String> postParametri,
                                                   boolean shouldLoadCache, boolean isProgressVisible) {
            super(context, endPointUrl, postParametri, shouldLoadCache, isProgressVisible);
        }

        /**
         * (non-Javadoc).
         *
         * @param result the result
         * @see android.os.AsyncTask#onPostExecute(Object)
         */
        @Override protected void onPostExecute(GenericResponse result) {
            super.onPostExecute(result);

            if (result != null) {
                // An error reply changes nothing, so the news text keeps whatever it already
                // shows.
                if (!result.isError()) {
                    try {
                        Gson gson = new Gson();
                        JsonParser parser = new JsonParser();
                        // Only the first element of the response is used; it is serialised to JSON
                        // and read back as Configurations, so its field names must match that
                        // class.
                        JsonObject data = parser.parse(gson.toJson(result.getResponse().get(0))).getAsJsonObject();

                        Configurations configurations = gson.fromJson(data, Configurations.class);
                        // Saving before showing lets the next onCreateView display this value at
                        // once, even if that later request fails.
                        SharedPreferencesHelper.setSerializePreference(getActivity(), "configurations", configurations);

                        if (configurations != null) {
                            news.setText(configurations.getValue());
                        }
                    } catch (Exception e) {
                        // A failure while reading, saving or showing the reply is only logged.
                        Log.e("TPVoting", "Error is " + e.toString());
                    }
                }
            } else {
                // With no result at all, the cached configuration is shown instead, the same one
                // onCreateView reads.
                try {
                    Configurations configurations = SharedPreferencesHelper.getSerializePreference(getActivity(), "configurations", null);
                    if (configurations != null) {
                        news.setText(configurations.getValue());
                    }
                } catch (Exception e) {
                    Log.e("TPVoting", "Error is " + e.toString());
                }
            }
        }
    }

    /*---------------------------------------------------------------------------------------------------------------
        * Funzioni per la Top Bar
        *---------------------------------------------------------------------------------------------------------------
        */
    private void resetTitleOnTop() {
        // Works only inside TPVotingUIActivity, whose action bar custom view must hold both title
        // views; shows the image title and hides the text one, the reverse of
        // ConfirmTheParticipationFragment's version.
        ActionBar actionBar = ((TPVotingUIActivity) getActivity()).getSupportActionBar();
        ImageView titleTop = (ImageView) actionBar.getCustomView().findViewById(R.id.TextViewTitleImage);
        TextView title = (TextView) actionBar.getCustomView().findViewById(R.id.TextViewTitle);

        titleTop.setVisibility(View.VISIBLE);
        title.setVisibility(View.GONE);

    }
}
