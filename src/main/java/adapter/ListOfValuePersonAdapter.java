/*
 * Binds a list of EmployeeItem records to rows that show an avatar, a full name and an area. Every
 * row uses one layout, picked by the choise string given at construction. Avatars come from a
 * shared map keyed by customer id, with a default drawable when the map has no bitmap for that id.
 * Rows are recycled through a ViewHolder stored as the view tag, so findViewById runs only when a
 * row is first inflated, and add appends to the same list that getView reads.
 */
package adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import it.zennovan.tpvoting.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;

import model.EmployeeItem;

import com.calrolin.bdarenaconnector.ui.BDCircleImageView;

public class ListOfValuePersonAdapter extends BaseAdapter {

	public LayoutInflater inflater;

	public Context context;

	public LinkedList<EmployeeItem> items;

	/**
	 * Keyed by EmployeeItem.getIdCustomer() and only read here, so bitmaps the caller puts in
	 * later appear the next time that row is bound.
	 */
	private LinkedHashMap<Integer, Bitmap> hashMap;

	Typeface tf;

	public String choise;

	public ListOfValuePersonAdapter(Context context, LinkedList<EmployeeItem> items, LinkedHashMap<Integer, Bitmap> hashMap, String choise) {
		super();

		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		this.items = items;
		// Compared case-sensitively in getView against six fixed strings, and it sets the layout
		// for every row.
		this.choise = choise;

		this.hashMap = hashMap;

		tf = Typeface.createFromAsset(this.context.getAssets(), "fonts/HelveticaNeue.otf");
	}

	@Override
	public int getCount() {

		return items.size();
	}

	@Override
	public EmployeeItem getItem(int position) {

		return items.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View vi = convertView;
		ListOfValuePersonAdapter.ViewHolder holder;

		if (convertView == null) {

			holder = new ViewHolder();

			// choise does not change for the adapter's life, so a recycled row already has the
			// right layout and only needs rebinding.
			if(choise.equals("Eccellenza"))
				vi = inflater.inflate(R.layout.list_of_value_person_eccellenza_item, null);
			else if(choise.equals("Integrita"))
				vi = inflater.inflate(R.layout.list_of_value_person_integrita_item, null);
			else if(choise.equals("Energia"))
				vi = inflater.inflate(R.layout.list_of_value_person_energia_item, null);
			else if(choise.equals("Innovazione"))
				vi = inflater.inflate(R.layout.list_of_value_person_innovazione_item, null);
			else if(choise.equals("Responsabilita"))
				vi = inflater.inflate(R.layout.list_of_value_person_responsabilita_item, null);
			else if(choise.equals("Oscar"))
				vi = inflater.inflate(R.layout.list_of_value_person_oscar_item, null);

			holder.image = (BDCircleImageView) vi.findViewById(R.id.imageView1);
			holder.nomeCognome = (TextView) vi.findViewById(R.id.nomeCognome);
			holder.funzione = (TextView) vi.findViewById(R.id.function);

			vi.setTag(holder);

		} else 
			holder = (ListOfValuePersonAdapter.ViewHolder) convertView.getTag();



		// A missing entry and a null bitmap both show the default avatar, so rows drawn before
		// their images arrive show the placeholder.
		if(hashMap.get(items.get(position).getIdCustomer()) != null){
			holder.image.setImageBitmap(hashMap.get(items.get(position).getIdCustomer()));
		}else{
			holder.image.setImageDrawable(context.getResources().getDrawable(R.drawable.img_avatar));
		}

		// Name and surname are joined by one space; for example, name "A" and surname "B" give "A
		// B".
		holder.nomeCognome.setText(items.get(position).getName() + " " + items.get(position).getSurname());
		
		holder.funzione.setText(items.get(position).getArea());

		return vi;
	}

	static class ViewHolder 
	{
		BDCircleImageView image;
		TextView nomeCognome;
		TextView funzione;
	}

	/**
	 * Appends to the list passed to the constructor; nothing here notifies the view, so the caller
	 * has to call notifyDataSetChanged for the new rows to show.
	 */
	public void add(ArrayList<EmployeeItem> result) {
		items.addAll(result);
	}

}
