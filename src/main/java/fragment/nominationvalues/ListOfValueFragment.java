package fragment.nominationvalues;

import adapter.ListOfValuePersonAdapter;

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
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import common.CustomDialog;

import fragment.BannerFragment;

import it.zennovan.tpvoting.R;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;

import model.EmployeeItem;
import model.GenericResponse;

import service.ServiceManager;

import utils.Utils;

// Class who manage the list of employee
public class ListOfValueFragment extends Fragment implements OnItemClickListener {

	// ListView
	private ListView list;
	// Adapter
	private ListOfValuePersonAdapter adapter;
	// Header
	public TextView textOfHeader;
	public ImageView imageOfHeader;
	// Interfaccia di comunicazione tra le activity
	public OnItemDiscoverListOfValuesEmployeer listener;
	// Gli altri componenti
	private View view;
	// List
	private LinkedList<EmployeeItem> listCustomers;
	LinkedHashMap<Integer, Bitmap> hashMap;
	/**
	 * Static, so every instance shares one value. setValueForDiscover must be called before the
	 * fragment is added, because the adapter, the request and the banner all read it; it keeps
	 * the value in the arguments too, and onCreate reads it back for a recreated fragment.
	 */
	private static String choise;

	public ListOfValueFragment() {
	}

	@Override
	public void onResume() {
		super.onResume();
		// Only the first resume adds the banner; later ones keep it.
		if (getChildFragmentManager().findFragmentByTag("BannerFragment") != null)
			return;
		BannerFragment frag = new BannerFragment();
		frag.setValue(choise);
		getChildFragmentManager().beginTransaction()
				.add(R.id.bannerFragment, frag, "BannerFragment")
				.commitAllowingStateLoss();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			listener = (OnItemDiscoverListOfValuesEmployeer) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnItemDiscoverListOfValuesEmployeer");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		choise = getArguments().getString("choise");
		// The flag goes on the host activity's window, so it affects the whole activity, not only
		// this fragment.
		getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Create
		view = inflater.inflate(R.layout.list_of_value_layout, container, false);
		// Listview
		list = (ListView) view.findViewById(R.id.listViewPerson);
		// Image Header
		imageOfHeader = (ImageView) view.findViewById(R.id.imageViewSubTitle);
		// Text Header
		textOfHeader = (TextView) view.findViewById(R.id.textViewSubTitle);

		// The adapter holds these same two objects. The async tasks fill them in place and then
		// call notifyDataSetChanged, so they must not be replaced with new ones. Each new view
		// starts from empty collections and fetches again.
		hashMap = new LinkedHashMap<Integer, Bitmap>();
		listCustomers = new LinkedList<EmployeeItem>();
		// Adapter
		adapter = new ListOfValuePersonAdapter(getActivity(), listCustomers,
				hashMap, choise);
		// Setto l'adapter
		list.setAdapter(adapter);
		// OnItemClickListener
		list.setOnItemClickListener(this);
		executeRetrieveCustomersListForDiscover();
		return view;
	}

	public void setValueForDiscover(String nomeRate) {
		choise = nomeRate;
		Bundle args = new Bundle();
		args.putString("choise", nomeRate);
		setArguments(args);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		EmployeeItem employeer = adapter.getItem(position);
		// choise is passed along so the next screen knows which category the employee belongs to.
		listener.getEmployeeItem(employeer, choise);
	}

	/**
	 * Start service to retrieve the list of employee
	 */
	private void executeRetrieveCustomersListForDiscover() {
		HashMap<String, String> postParametri = new HashMap<String, String>();
		// The server filters the employees by the category name sent as "name".
		postParametri.put("name", choise);
		RetrieveCustomersListAsyncTask task = new RetrieveCustomersListAsyncTask(
				getActivity(), getResources().getString(
						R.string.getCustomersByVoteName), postParametri, false, true);
		task.execute();
	}

	// Classe che esegue il servizio rest
	private class RetrieveCustomersListAsyncTask extends ServiceManager {

		@Override
		protected void onPostExecute(GenericResponse result) {
			super.onPostExecute(result);
			if (getActivity() == null)
				return;
			if (result != null) {
				if (!result.isError()) {
					// Se non c'è nessun errore
					Gson gson = new Gson();
					// Parser
					JsonParser parser = new JsonParser();
					// GenericResponse
					JsonArray data = parser
							.parse(gson.toJson(result.getResponse()))
							.getAsJsonArray();
					// Data
					JsonArray customers = parser.parse(gson.toJson(data.get(0)))
							.getAsJsonArray();
					// The response is an array whose first element is itself the array of
					// employees. Each element is converted to an EmployeeItem. An empty array
					// shows a dialog, and image loading still starts with nothing to decode.
					if (customers.size() > 0) {
						for (int i = 0; i < customers.size(); i++) {
							JsonObject dataItem = (JsonObject) customers.get(i);
							EmployeeItem customerItem = gson.fromJson(
									dataItem, EmployeeItem.class);
							listCustomers.add(customerItem);
						}
						adapter.notifyDataSetChanged();
					} else {
						new CustomDialog(getActivity(),
								"A breve ti verranno svelati!", true).show();
					}
					// Photos are decoded off the UI thread after the rows are shown. Rows
					// therefore appear first without photos and refresh once decoding ends.
					try {
						new LoadImageForView(getActivity(), listCustomers)
								.execute();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					// Codes "-1", "-2" and "-3" are shown in a dialog; any other error appears as
					// a long toast. A null result shows nothing.
					if ("-1".equals(result.getErrorCode())
							|| "-2".equals(result.getErrorCode())
							|| "-3".equals(result.getErrorCode())) {
						new CustomDialog(getActivity(),
								result.getErrorDescription(), true)
								.show();
					} else {
						Toast.makeText(getActivity(),
								result.getErrorDescription(),
								Toast.LENGTH_LONG).show();
					}
				}
			}
		}

		public RetrieveCustomersListAsyncTask(Activity context, String endPointUrl,
				HashMap<String, String> postParametri, boolean shouldLoadCache,
				boolean isProgressVisible) {
			super(context, endPointUrl, postParametri, shouldLoadCache,
					isProgressVisible);
		}

	}

	/**
	 * Ignores its execute parameters and reads the list given to the constructor. Bitmaps are
	 * decoded into a new map keyed by getIdCustomer, which onPostExecute copies into the
	 * fragment's hashMap on the UI thread, where the adapter reads it.
	 */
	public class LoadImageForView extends
			AsyncTask<EmployeeItem, Void, LinkedHashMap<Integer, Bitmap>> {

		private Context context;
		LinkedList<EmployeeItem> list;

		public LoadImageForView(Context context, LinkedList<EmployeeItem> list) {
			this.context = context;
			this.list = list;
		}

		@Override
		protected LinkedHashMap<Integer, Bitmap> doInBackground(
				EmployeeItem... params) {
			LinkedHashMap<Integer, Bitmap> decoded = new LinkedHashMap<Integer, Bitmap>();
			try {

				// An exception for one employee ends the whole loop. Bitmaps already stored are
				// kept, and the adapter is still refreshed.
				for (int i = 0; i < list.size(); i++) {
					Bitmap b = Utils.getCircularBitmap(Utils
							.getBytesFromHexString(list.get(i)
									.getPhotoProfile()));
					decoded.put(list.get(i).getIdCustomer(), b);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return decoded;
		}

		@Override
		protected void onPostExecute(LinkedHashMap<Integer, Bitmap> result) {
			super.onPostExecute(result);
			hashMap.putAll(result);
			adapter.notifyDataSetChanged();
		}
	}

	public interface OnItemDiscoverListOfValuesEmployeer {
		public void getEmployeeItem(EmployeeItem employeerItem, String nameRate);
	}

}
