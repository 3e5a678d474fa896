/*
 * Shows six fixed rows, one per value, each with its own layout and a text view tagged with the
 * value's lower-case name. getView highlights the row whose tag equals the lower-cased name of the
 * first Vote in listVote in bold blue, draws the other rows normal black, and makes this adapter
 * the click handler of every row. onClick reads the tag back through the row's ViewHolder and
 * passes it, with the whole vote list, to the host, which the constructor casts to
 * OnItemClickVoteListener.
 */
package adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import it.zennovan.tpvoting.R;

import java.util.ArrayList;
import java.util.List;

import model.Vote;

public class RateTestimonialsAdapter extends BaseAdapter implements View.OnClickListener {

	List<String> names = new ArrayList<String>();

	public LayoutInflater inflater;

	public Context context;

	ArrayList<Vote> listVote = new ArrayList<Vote>();

	Typeface tf;

	public OnItemClickVoteListener listener;

	public RateTestimonialsAdapter(Context context, ArrayList<Vote> listVote) {
		super();

		this.context = context;

		tf = Typeface.createFromAsset(context.getAssets(), "fonts/HelveticaNeue.otf");

		this.listVote = listVote;
		
		// The host context has to implement OnItemClickVoteListener, or this cast throws
		// ClassCastException.
		listener = (OnItemClickVoteListener) context;
	}

	@Override
	public int getCount() {

		// Always six rows, whatever the size of listVote, which only decides the highlight.
		return 6;
	}

	@Override
	public Vote getItem(int position) {

		return listVote.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}
	
	@Override
	public int getViewTypeCount() {

		return 6;
	}

	@Override
	public int getItemViewType(int position) {

		// Positions 0 to 5 map to themselves, giving each row its own layout and recycling pool.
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

		View convertViewFinal = convertView;
		ViewHolder holder;

		int type = getItemViewType(position);

		if (convertViewFinal  == null) {


			holder = new ViewHolder();

			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			if (type == 0) {
				convertViewFinal = inflater.inflate(R.layout.rate_testimonials_values_eccellenza_item, null);
			}else if (type == 1) {
				convertViewFinal = inflater.inflate(R.layout.rate_testimonials_values_integrita_item, null);
			}
			else if (type == 2) {
				convertViewFinal = inflater.inflate(R.layout.rate_testimonials_values_energia_item, null);
			}else if (type == 3) {
				convertViewFinal = inflater.inflate(R.layout.rate_testimonials_values_innovazione_item, null);
			}else if (type == 4) {
				convertViewFinal = inflater.inflate(R.layout.rate_testimonials_values_responsabilita_item, null);
			}
			else if (type == 5) {
				convertViewFinal = inflater.inflate(R.layout.rate_testimonials_values_oscar_item, null);
			}

			holder.buttonVote = (TextView) convertViewFinal.findViewById(R.id.textViewVote);
			
			// The tag is set only at inflation, which is enough because a view's type never
			// changes; it is compared later with the lower-cased vote name.
			if (type == 0){
				holder.buttonVote.setTag("eccellenza");
			}else if (type == 1) {
				holder.buttonVote.setTag("integrita");
			}
			else if (type == 2) {
				holder.buttonVote.setTag("energia");
			}else if (type == 3) {
				holder.buttonVote.setTag("innovazione");
			}else if (type == 4) {
				holder.buttonVote.setTag("responsabilita");
			}
			else if (type == 5) {
				holder.buttonVote.setTag("oscar");
			}

			convertViewFinal.setTag(holder);

		} else{ 
			holder = (ViewHolder) convertView.getTag();
		}						

		// With an empty list, no row is highlighted and each row keeps the styling it already had.
		if(listVote.size() != 0){
			try{
				// Only the first Vote is checked; for example, a name "Energia" lower-cases to
				// "energia" and highlights the type 2 row.
				String voting = listVote.get(0).getName();

				// highlight the value already voted
				if(voting.toLowerCase().equals(holder.buttonVote.getTag())){
					holder.buttonVote.setTextColor(context.getResources().getColor(R.color.pm_blue));
					holder.buttonVote.setTypeface(tf, Typeface.BOLD);
				}else{
					holder.buttonVote.setTextColor(context.getResources().getColor(R.color.pm_black));
					holder.buttonVote.setTypeface(tf, Typeface.NORMAL);
				}
			}catch(Exception e){
				// Any exception while styling is printed, and the row is still returned.
				e.printStackTrace();
			}
		}

		// The whole row gets the click, and its tag holds the ViewHolder that onClick depends on.
		convertViewFinal.setOnClickListener(this);
		
		return convertViewFinal;
	}

	
	@Override
	public void onClick(View v) {
		
		// v is the clicked row, so its tag is the ViewHolder set in getView.
		ViewHolder holder = (ViewHolder) v.getTag();
		
		listener.onClick((String) holder.buttonVote.getTag(), listVote);
	}
	
	public static class ViewHolder 
	{
		TextView buttonVote;
		String tag;
	}
	
	public interface OnItemClickVoteListener {
		/**
		 * tag is one of the six lower-case value names; objectWinner is the adapter's full vote
		 * list.
		 */
		void onClick(String tag, ArrayList<Vote> objectWinner);
	}

}
