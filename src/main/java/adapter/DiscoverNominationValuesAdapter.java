/*
 * Supplies a fixed list of six rows to an AdapterView, each inflated from its own layout chosen by
 * position. getItemViewType gives every position its own type, so the list only hands back a
 * recycled row for the same position. getView inflates only when no recycled view is passed in and
 * binds no data, so a recycled row is returned unchanged.
 */
package adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import it.zennovan.tpvoting.R;

import java.util.ArrayList;
import java.util.List;

public class DiscoverNominationValuesAdapter extends BaseAdapter {

	List<String> names = new ArrayList<String>();

	public LayoutInflater inflater;

	public Context context;

	private View view;


	Typeface tf;

	public DiscoverNominationValuesAdapter(Context context) {
		super();

		this.context = context;

		// Loaded once per adapter rather than once per row.
		tf = Typeface.createFromAsset(context.getAssets(), "fonts/HelveticaNeue.otf");
	}

	@Override
	public int getCount() {

		return 6;
	}

	@Override
	public Object getItem(int position) {

		return position;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}
	@Override
	public int getViewTypeCount() {

		// One type per row, so a recycled convertView always comes from the same layout as the row
		// being drawn.
		return 6;
	}

	@Override
	public int getItemViewType(int position) {

		// Positions 0 to 5 map to themselves; for example, position 3 gives type 3 and so the
		// innovazione layout.
		int result = position;

		if(position == 0)
			result = 0;
		else if(position == 1)
			result = 1;
		else if(position == 2)
			result = 2;
		else if(position == 3)
			result = 3;
		else if(position == 4)
			result = 4;
		else if(position == 5)
			result = 5;

		return result;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Overwritten on every call, so this field only holds the row most recently returned.
		view = convertView;

		int type = getItemViewType(position);

		if (view  == null) {

			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			if (type == 0) {
				view = inflater.inflate(R.layout.discover_nomination_values_eccellenza_item, null);
			}else if (type == 1) {
				view = inflater.inflate(R.layout.discover_nomination_values_integrita_item, null);
			}
			else if (type == 2) {
				view = inflater.inflate(R.layout.discover_nomination_values_energia_item, null);
			}else if (type == 3) {
				view = inflater.inflate(R.layout.discover_nomination_values_innovazione_item, null);
			}else if (type == 4) {
				view = inflater.inflate(R.layout.discover_nomination_values_responsabilita_item, null);
			}
			else if (type == 5) {
				view = inflater.inflate(R.layout.discover_nomination_values_oscar_item, null);
			}

		}

		return view;
	}

	static class ViewHolder 
	{
		View view;
	}

}
