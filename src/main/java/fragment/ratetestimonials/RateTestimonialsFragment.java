/*
 * Lists the votes returned by the getActiveVote request and passes a chosen one to the host
 * activity. onAttach requires the activity to implement OnItemRateListOfEmployeer. onCreateView
 * binds an empty list to the adapter and sends the request, and the response callback fills that
 * list in place. setTagClicked matches a clicked name against the first vote of a given list and
 * either forwards that vote or shows a toast. onResume resets the custom action bar title each
 * time the fragment comes back into view.
 */
package fragment.ratetestimonials;

import activity.TPVotingUIActivity;

import adapter.RateTestimonialsAdapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import common.CustomDialog;

import it.zennovan.tpvoting.R;

import java.util.ArrayList;
import java.util.HashMap;

import model.GenericResponse;
import model.Vote;

import service.ServiceManager;

public class RateTestimonialsFragment extends Fragment {

	/**
	 * Implemented by the host activity, which receives the vote the user picked through
	 * getValuesItem.
	 */
	public interface OnItemRateListOfEmployeer {
		void getValuesItem(Vote vote);
	}

	public OnItemRateListOfEmployeer listener;
	private ArrayList<Vote> voteList;
	private View view;
	private ListView list;
	private RateTestimonialsAdapter adapter;
	Typeface tf;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			listener = (OnItemRateListOfEmployeer) activity;
		} catch (ClassCastException e) {
			// Rethrowing with a message makes attaching to an activity that lacks the interface
			// fail at once, instead of failing later at the first click.
			throw new ClassCastException(activity.toString() + " must implement OnItemRateListOfEmployeer");
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// This runs on every resume, not only on creation, so returning from a screen that set its
		// own title, such as the schedule, puts this title back.
		resetTitleOnTop();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.rate_testimonials_layout, container, false);
		list = (ListView) view.findViewById(R.id.listViewNomination);
		voteList = new ArrayList<Vote>();

		adapter = new RateTestimonialsAdapter(getActivity(), voteList);
		list.setAdapter(adapter);
		executeRetrieveActiveVote();
		return view;
	}

	private void executeRetrieveActiveVote() {
		// The request needs no parameters, so an empty map is sent.
		HashMap<String, String> postParametri = new HashMap<String, String>();
		new RetrieveActiveVoteAsyncTask(getActivity(), getResources().getString(R.string.getActiveVote), postParametri, false, true).execute();
	}

	public void setTagClicked(String clickedVote, ArrayList<Vote> arlList) {
		// A null or empty list gets the same toast as a name mismatch, and the listener is not
		// called.
		if (arlList == null || arlList.size() == 0) {
			Toast.makeText(getActivity(), "Al momento questa votazione non è attiva", Toast.LENGTH_LONG).show();
			return;
		}

		// Only the first vote is checked, and only its name is lower-cased. clickedVote must
		// therefore already be lower case: a vote named "Valore" matches "valore" but not
		// "Valore".
		if (clickedVote.equals(arlList.get(0).getName().toLowerCase())) {
			listener.getValuesItem(arlList.get(0));
		} else {
			Toast.makeText(getActivity(), "Al momento questa votazione non è attiva", Toast.LENGTH_LONG).show();
		}
	}

	private class RetrieveActiveVoteAsyncTask extends ServiceManager {

		public RetrieveActiveVoteAsyncTask(Activity context, String endPointUrl, HashMap<String, String> postParametri, boolean shouldLoadCache,
				boolean isProgressVisible) {
			super(context, endPointUrl, postParametri, shouldLoadCache, isProgressVisible);
		}

		@Override
		protected void onPostExecute(GenericResponse result) {
			super.onPostExecute(result);
			if (!result.isError()) {

				Gson gson = new Gson();
				JsonArray jo;
				JsonParser jp = new JsonParser();
				// Here the response is expected to be a flat array of vote objects, each decoded
				// into one Vote in order.
				jo = jp.parse(gson.toJson(result.getResponse())).getAsJsonArray();

				for (int i = 0; i < jo.size(); i++) {
					final JsonObject dataItem = (JsonObject) jo.get(i);
					Vote voteItem = gson.fromJson(dataItem, Vote.class);
					voteList.add(voteItem);
				}
				adapter.notifyDataSetChanged();
			} else {
				// On error the server's description is shown in a dialog, and the list stays
				// empty.
				new CustomDialog(getActivity(), result.getErrorDescription()).show();
			}
		}
	}

	private void resetTitleOnTop() {
		// The cast requires the host to be that activity class with a support action bar. Its
		// custom view must contain both ids, otherwise this throws.
		android.support.v7.app.ActionBar actionBar = ((TPVotingUIActivity) getActivity()).getSupportActionBar();
		ImageView titleTop = (ImageView) actionBar.getCustomView().findViewById(R.id.TextViewTitleImage);
		TextView title = (TextView) actionBar.getCustomView().findViewById(R.id.TextViewTitle);
		title.setText("Vota i tuoi Valorosi");
		// The image title is hidden and the text title shown, so only one of the two is visible at
		// a time.
		titleTop.setVisibility(View.GONE);
		title.setVisibility(View.VISIBLE);
	}

}
