/*
 * Feeds a menu list where each row shows a title from a string array and an icon from a TypedArray
 * of resource ids at the same index. The first two rows use a yellow layout and the rest a blue
 * one. The two view types keep recycled rows within their colour, so getView only rebinds the
 * icon, typeface and title.
 */
package adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import it.zennovan.tpvoting.R;

public class MenuArrayAdapter extends BaseAdapter {

	/**
	 * Static, so all instances share it and each new constructor call replaces it.
	 */
	private static LayoutInflater inflater = null;
	private String[] itemsList;
	private TypedArray resourcesList;
	private Typeface tf;

	public MenuArrayAdapter(Context c, String[] items, android.content.res.TypedArray res) {
		super();

		inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		this.itemsList = items;
		this.resourcesList = res;

		tf = Typeface.createFromAsset(c.getAssets(), "fonts/HelveticaNeue.otf");
	}

	@Override
	public int getCount() {
		return itemsList.length;
	}

	@Override
	public Object getItem(int position) {
		return itemsList[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	// Two row layouts, so a recycled row is only handed back for a position of its own colour.
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Positions 0 and 1 give type 0 and position 2 upward gives type 1, matching the layout
		// branch in getView.
		return position < 2 ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View vi = convertView;
		ViewHolder holder;

		if (convertView == null) {

			holder = new ViewHolder();
			
			if(position < 2){
				vi = inflater.inflate(R.layout.menu_item_yellow, null);
			}else{
				vi = inflater.inflate(R.layout.menu_item_blue, null);
			}
			
			holder.view = vi.findViewById(R.id.viewColor);
			holder.titolo = (TextView) vi.findViewById(R.id.textViewItem);
			holder.image = (ImageView) vi.findViewById(R.id.imageView1);
			
			vi.setTag(holder);

		} else 
			holder = (ViewHolder) vi.getTag();


		// The icon array is indexed like itemsList: position n reads the nth entry, and -1 comes
		// back when that entry is not a resource reference.
		holder.image.setImageResource(resourcesList.getResourceId(position, -1));


		// The typeface is set on every bind, so recycled and new rows look the same.
		holder.titolo.setTypeface(tf);
		holder.titolo.setText(itemsList[position]);

		return vi;
	}

	static class ViewHolder 
	{
		View view;
		TextView titolo;
		ImageView image;
	}

}
