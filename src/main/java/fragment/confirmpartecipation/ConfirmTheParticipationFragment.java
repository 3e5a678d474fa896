/*
 * Shows a meeting text and a notes field. The confirm button sends the stored user's customer id
 * and the note to the server, and the server's reply is then shown in a dialog. onCreateView picks
 * the layout by screen diagonal and wires the button to executeSendConfirm, which builds the
 * parameters and starts SendConfirmAsyncTask. onResume sets the action bar to a fixed text title.
 */
package fragment.confirmpartecipation;

import activity.TPVotingUIActivity;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import common.CustomDialog;

import it.zennovan.tpvoting.R;

import java.text.Normalizer;
import java.util.HashMap;
import java.util.LinkedHashMap;

import model.EmployeeItem;
import model.GenericResponse;

import service.ServiceManager;

import utils.SharedPreferencesHelper;
import utils.TPVotingApp;

public class ConfirmTheParticipationFragment extends Fragment {

    /** notes information. */
    EditText note;
    Typeface tf;

    /** main view. */
    private View v;

    @Override public void onResume() {
        super.onResume();
        /*-------------------------------------------------------------------------------------------------------
         * Modifica Top Bar
         *-------------------------------------------------------------------------------------------------------
         */
        resetTitleOnTop();
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        double diagonal = TPVotingApp.getInstance().getDiagonal();

        // A diagonal above 3.7 uses the normal layout and smaller screens the compact 320 one;
        // both must contain the ids looked up below.
        if (diagonal > 3.7) {
            v = inflater.inflate(R.layout.confirm_the_participation_layout, container, false);
        } else {
            v = inflater.inflate(R.layout.confirm_the_participation_layout_320, container, false);
        }

        tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/HelveticaNeue.otf");
        note = (EditText) v.findViewById(R.id.relative_content_note);

        WebView text = (WebView) v.findViewById(R.id.textViewTitle);

        String html = getResources().getString(R.string.meeting_string);
        // The resource text is wrapped in a body with justified dark-grey styling and passed
        // through Html.fromHtml; the string form of that result is what the WebView loads as UTF-8
        // HTML.
        String textMeeting = String.valueOf(Html.fromHtml("<![CDATA[<body style=\"text-align:justify;color:#222222; \">" + html + "</body>]]>"));
        text.loadData(textMeeting, "text/html", "utf-8");

        /* buttons confirm */
        Button buttonConfirm = (Button) v.findViewById(R.id.buttonConfirm);
        buttonConfirm.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                executeSendConfirm();
            }
        });

        return v;
    }

    /** Parametri del postParameter della get. */

    private void executeSendConfirm() {
        // LinkedHashMap keeps the parameters in insertion order, idCustomer first and then note.
        LinkedHashMap<String, String> postParametri = new LinkedHashMap<String, String>();

        /* user information for shared preferences */
        EmployeeItem user = SharedPreferencesHelper.getSerializePreferenceUser(getActivity(), "userProfileData", null);

        // Without a stored user profile the request is still sent, with idCustomer set to -1.
        if (user != null) {
            postParametri.put("idCustomer", String.valueOf(user.getIdCustomer()));
        } else {
            postParametri.put("idCustomer", String.valueOf(-1));
        }

        if (note.getText() != null) {
            // NFD splits accented letters into a base letter plus a combining mark, and the regex
            // then removes every non-ASCII character: caffè becomes caffe, while a character with
            // no ASCII base, such as €, disappears entirely.
            postParametri.put("note", String.valueOf(Normalizer.normalize(note.getText().toString(), Normalizer.Form.NFD).
                replaceAll("[^\\p{ASCII}]", "")));
        }

        /*---------------------------------------------------------------------------------------------------------------
        * Chiamata al server per inviare la conferma
        *---------------------------------------------------------------------------------------------------------------
        */
        new SendConfirmAsyncTask(getActivity(), getResources().getString(R.string.sendConfirm), postParametri, false,
            true).execute();
    }

    /** * CHiamata al server. */
    private class SendConfirmAsyncTask extends ServiceManager {

        /**
         * Instantiates a new send confirm async task.
         *
         * @param context the context
         * @param endPointUrl the end point url
         * @param postParametri the post parametri
         * @param shouldLoadCache whether the data may come from the cache
         * @param isProgressVisible the is progress visible
         */
        public SendConfirmAsyncTask(Activity context, String endPointUrl, HashMap<String, String> postParametri, boolean shouldLoadCache,
                                    boolean isProgressVisible) {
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

            // The dialog shows the server's error description for any non-null result, success or
            // not; with no result, or once the screen is gone, nothing is shown.
            if (getActivity() == null)
                return;
            if (result != null) {
                CustomDialog customDialog = new CustomDialog(getActivity(), result.getErrorDescription());
                customDialog.show();
            }
        }
    }

        /*---------------------------------------------------------------------------------------------------------------
        * Funzioni per la Top Bar
        *---------------------------------------------------------------------------------------------------------------
        */

    private void resetTitleOnTop() {
        // Sets a fixed Italian title text and shows it in place of the image title, the reverse of
        // EventHourFragment's resetTitleOnTop; the host must be TPVotingUIActivity with both views
        // in its action bar's custom view.
        ActionBar actionBar = ((TPVotingUIActivity) getActivity()).getSupportActionBar();
        ImageView titleTop = (ImageView) actionBar.getCustomView().findViewById(R.id.TextViewTitleImage);
        TextView title = (TextView) actionBar.getCustomView().findViewById(R.id.TextViewTitle);

        title.setText("Conferma la partecipazione");
        titleTop.setVisibility(View.GONE);
        title.setVisibility(View.VISIBLE);

    }
}
