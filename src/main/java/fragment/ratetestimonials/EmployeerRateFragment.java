/*
 * Shows the employees taking part in one vote, each with a round profile picture. onCreateView
 * decodes the vote from the arguments and creates an empty employee list and an empty bitmap map.
 * It hands both to the adapter and sends a request carrying the vote's id. When the response
 * arrives, the list is filled and the adapter refreshed. A second background task then turns each
 * employee's hex photo string into a circular bitmap and merges the results into the shared map,
 * which triggers another refresh.
 */
package fragment.ratetestimonials;

import adapter.RateNominationValuesAdapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import it.zennovan.tpvoting.R;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;

import model.EmployeeItem;
import model.GenericResponse;
import model.Vote;

import service.ServiceManager;

import utils.Utils;

/**
 * Lists the employees for one vote. setValue must be called before the fragment is added, because
 * onCreateView reads the vote back from the arguments, hands it to the adapter and reads its id.
 */
public class EmployeerRateFragment extends Fragment {

	private View view;
	private ListView list;
	private RateNominationValuesAdapter adapter;

	LinkedList<EmployeeItem> employeersList;
	private int choise;

	private Vote vote;

	LinkedHashMap<Integer, Bitmap> hashMap;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The flag goes on the host activity's window, so the screen stays on for the whole
		// window, not just while this fragment's views are shown.
		getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.rate_employeer_layout, container, false);
		// The vote field is replaced with a copy decoded from the JSON argument, so the adapter
		// and the request use that copy rather than the object given to setValue.
		vote = new Gson().fromJson(getArguments().getString("vote"), Vote.class);
		list = (ListView) view.findViewById(R.id.listViewNomination);
		// The list and the map are handed to the adapter by reference and later filled in place
		// before notifyDataSetChanged. Assigning new instances afterwards would leave the adapter
		// showing the old, empty ones.
		employeersList = new LinkedList<EmployeeItem>();
		hashMap = new LinkedHashMap<Integer, Bitmap>();

		adapter = new RateNominationValuesAdapter(getActivity(), employeersList, hashMap, vote);
		list.setAdapter(adapter);
		list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		executeRetrieveActiveVoteById(vote);
		return view;
	}

	private void executeRetrieveActiveVoteById(Vote voteItem) {
		HashMap<String, String> postParametri = new HashMap<String, String>();
		// The id travels as a string parameter, for example an id of 7 is sent as "7".
		postParametri.put("idVote", String.valueOf(voteItem.getIdVote()));

		// By the constructor's parameter names, false skips the cache and true shows progress
		// while the request runs.
		new RetrieveActiveVoteByIdAsyncTask(getActivity(), getResources().getString(R.string.getCustomersByIdVote), postParametri, false, true).execute();
	}

	private class RetrieveActiveVoteByIdAsyncTask extends ServiceManager {

		public RetrieveActiveVoteByIdAsyncTask(Activity context, String endPointUrl, HashMap<String, String> postParametri, boolean shouldLoadCache,
				boolean isProgressVisible) {
			super(context, endPointUrl, postParametri, shouldLoadCache, isProgressVisible);
		}

		@Override
		protected void onPostExecute(GenericResponse result) {
			super.onPostExecute(result);
			// The fragment may be detached before the response arrives. getActivity() then returns
			// null, and the Toast and image task below would have no context, so the result is
			// dropped.
			if (getActivity() == null)
				return;
			if (!result.isError()) {
				Gson gson = new Gson();
				JsonArray jo;
				JsonParser jp = new JsonParser();
				// The response is serialised back to JSON and reparsed so it can be read as a
				// JsonArray whatever object type getResponse returns. Its first element must
				// itself be an array of customer objects, so [[{..},{..}]] yields two employees. A
				// response that is not shaped this way throws.
				jo = jp.parse(gson.toJson(result.getResponse())).getAsJsonArray();

				JsonArray dataCustomers = jp.parse(gson.toJson(jo.get(0))).getAsJsonArray();

				for (int i = 0; i < dataCustomers.size(); i++) {
					// Each element must be a JSON object, otherwise the cast throws
					// ClassCastException.
					JsonObject dataItem = (JsonObject) dataCustomers.get(i);
					EmployeeItem employeeItem = gson.fromJson(dataItem, EmployeeItem.class);
					// Items are appended to whatever the list already holds.
					employeersList.add(employeeItem);
				}
				// Refreshing here lets the rows appear before any picture is decoded.
				adapter.notifyDataSetChanged();
				try {
					// No varargs are passed, because the task reads the list given to its
					// constructor, the same instance the adapter shows.
					new LoadImageForView(getActivity(), employeersList).execute();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				Toast.makeText(getActivity(), "Al momento non ci sono votazioni attive", Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Must run before the fragment is added; the vote is kept in the arguments, as JSON, so a
	 * fragment recreated by the system finds it again.
	 */
	public void setValue(Vote vote) {
		this.vote = vote;
		Bundle args = new Bundle();
		args.putString("vote", new Gson().toJson(vote));
		setArguments(args);
	}

	public interface OnBackPressedListener {
		void onClickBackVoteButton();
	}

	/**
	 * Being an inner class, it reaches the enclosing fragment's hashMap and adapter directly in
	 * onPostExecute.
	 */
	public class LoadImageForView extends AsyncTask<EmployeeItem, Void, LinkedHashMap<Integer, Bitmap>> {
		private Context context;
		LinkedList<EmployeeItem> list;

		public LoadImageForView(Context context, LinkedList<EmployeeItem> items) {
			this.context = context;
			this.list = items;
		}

		@Override
		protected LinkedHashMap<Integer, Bitmap> doInBackground(EmployeeItem... params) {
			// Bitmaps are keyed by customer id, in a new map that onPostExecute copies into hashMap
			// on the UI thread. One failing decode ends the loop, so later employees get no
			// picture, while those already decoded are kept.
			LinkedHashMap<Integer, Bitmap> decoded = new LinkedHashMap<Integer, Bitmap>();
			try {
				for (int i = 0; i < list.size(); i++) {
					Bitmap bitmap = Utils.getCircularBitmap(Utils.getBytesFromHexString(list.get(i).getPhotoProfile()));
					decoded.put(list.get(i).getIdCustomer(), bitmap);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return decoded;
		}

		@Override
		protected void onPostExecute(LinkedHashMap<Integer, Bitmap> result) {
			super.onPostExecute(result);
			// Keys are customer ids, so a repeated id overwrites the bitmap stored earlier.
			hashMap.putAll(result);
			adapter.notifyDataSetChanged();
		}
	}
}
