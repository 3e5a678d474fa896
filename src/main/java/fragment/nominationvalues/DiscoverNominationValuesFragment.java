/*
 * Shows a list of nomination categories and, when one is tapped, turns the adapter's item value (0
 * to 5) into a category name and hands it to the host activity through
 * OnItemDiscoverNominationValues. onAttach stores the host as the listener, so the host must
 * implement that interface. onCreateView builds the list and its adapter, and onResume sets the
 * action bar's custom title. The host must also be a TPVotingUIActivity whose support action bar
 * has a custom view.
 */
package fragment.nominationvalues;

import activity.TPVotingUIActivity;

import adapter.DiscoverNominationValuesAdapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import it.zennovan.tpvoting.R;

public class DiscoverNominationValuesFragment extends Fragment implements
		OnItemClickListener {

	// ListView
	private ListView list;

	// Adapter
	private DiscoverNominationValuesAdapter adapter;

	// Interfaccia di comunicazione tra le activity
	public OnItemDiscoverNominationValues listener;
	// Fonts
	Typeface tf;

	// Gli altri componenti
	private View view;

	public DiscoverNominationValuesFragment() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// A host that does not implement the interface fails here at attach time, with a
			// message naming the interface, rather than at the first tap.
			listener = (OnItemDiscoverNominationValues) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnItemDiscoverNominationValues");
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		resetTitleOnTop();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Create
		view = inflater.inflate(R.layout.discover_nomination_values_layout,
				container, false);

		// Listview
		list = (ListView) view.findViewById(R.id.listViewNomination);

		// Adapter
		adapter = new DiscoverNominationValuesAdapter(getActivity());

		// Setto l'adapter
		list.setAdapter(adapter);

		// OnItemClickListener
		list.setOnItemClickListener(this);

		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The name comes from the adapter's item, not the row position: an item of 3 gives
		// "Innovazione". A value outside 0 to 5 leaves nameRate as initialized, and it is still
		// passed on.
		int pos = (Integer) adapter.getItem(position);
		String nameRate = "";
		if (pos == 0) {
			nameRate = "Eccellenza";
		} else if (pos == 1) {
			nameRate = "Integrita";
		} else if (pos == 2) {
			nameRate = "Energia";
		} else if (pos == 3) {
			nameRate = "Innovazione";
		} else if (pos == 4) {
			nameRate = "Responsabilita";
		} else if (pos == 5) {
			nameRate = "Oscar";
		}
		listener.getValuesItem(nameRate);
	}

	private void resetTitleOnTop() {
		// This runs on every resume, so the title is set again whenever the fragment returns to
		// view. It hides the image title and shows the text one.
		ActionBar actionBar = ((TPVotingUIActivity) getActivity())
				.getSupportActionBar();
		ImageView titleTop = (ImageView) actionBar.getCustomView()
				.findViewById(R.id.TextViewTitleImage);
		TextView title = (TextView) actionBar.getCustomView().findViewById(
				R.id.TextViewTitle);
		title.setText("Scopri i Valorosi finalisti");
		titleTop.setVisibility(TextView.GONE);
		title.setVisibility(TextView.VISIBLE);
	}

	/**
	 * The host activity implements this and receives the chosen category name.
	 */
	public interface OnItemDiscoverNominationValues {
		public void getValuesItem(String nameRate);
	}
}
