/*
 * Lists the employees that can be voted for one Vote, each row showing an avatar, name, area and a
 * vote button. The row layout is chosen from the vote's lower-cased name, avatars come from a
 * shared map keyed by customer id, and rows are recycled through a ViewHolder tag. The hosting
 * Context must implement OnButtonVoteClickListener. Each button press reads the stored user
 * profile, refuses a vote within the same area with a dialog, and otherwise passes the vote id,
 * voter id and voted id to that listener together with the button.
 */
package adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import common.CustomDialog;

import it.zennovan.tpvoting.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;

import model.EmployeeItem;
import model.Vote;

import utils.SharedPreferencesHelper;

import com.calrolin.bdarenaconnector.ui.BDCircleImageView;

public class RateNominationValuesAdapter extends BaseAdapter {

	public LayoutInflater inflater;

	public Context context;

	public LinkedList<EmployeeItem> items;

	public Vote vote;

	LinkedHashMap<Integer, Bitmap> hashMap;

	Typeface tf;

	OnButtonVoteClickListener listener;

	public RateNominationValuesAdapter(Context context, LinkedList<EmployeeItem> items, LinkedHashMap<Integer, Bitmap> hashMap, Vote vote) {
		super();

		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		this.items = items;
		this.vote = vote;

		this.hashMap = hashMap;

		// The cast throws ClassCastException when the context does not implement the interface, so
		// only such a host can build this adapter.
		listener = (OnButtonVoteClickListener) context;

		tf = Typeface.createFromAsset(context.getAssets(), "fonts/HelveticaNeue.otf");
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
	public View getView(final int position, View convertView, ViewGroup parent) {

		View vi = convertView;
		ViewHolder holder;

		if (convertView == null) {

			holder = new ViewHolder();
			// The name is lower-cased first, so "Oscar" and "OSCAR" both pick the oscar layout;
			// the vote is fixed, so recycled rows already share that layout.
			if(vote.getName().toLowerCase().equals("eccellenza"))
				vi = inflater.inflate(R.layout.rate_person_eccellenza_item, null);
			else if(vote.getName().toLowerCase().equals("integrita"))
				vi = inflater.inflate(R.layout.rate_person_integrita_item, null);
			else if(vote.getName().toLowerCase().equals("energia"))
				vi = inflater.inflate(R.layout.rate_person_energia_item, null);
			else if(vote.getName().toLowerCase().equals("innovazione"))
				vi = inflater.inflate(R.layout.rate_person_innovazione_item, null);
			else if(vote.getName().toLowerCase().equals("responsabilita"))
				vi = inflater.inflate(R.layout.rate_person_responsabilita_item, null);
			else if(vote.getName().toLowerCase().equals("oscar"))
				vi = inflater.inflate(R.layout.rate_person_oscar_item, null);


			holder.image = (BDCircleImageView) vi.findViewById(R.id.imageView1);
			holder.nomeCognome = (TextView) vi.findViewById(R.id.nomeCognome);
			holder.funzione = (TextView) vi.findViewById(R.id.function);
			holder.buttonVote = (ImageButton) vi.findViewById(R.id.imageViewArrow);

			vi.setTag(holder);

		} else 
			holder = (ViewHolder) vi.getTag();


		holder.nomeCognome.setText(items.get(position).getName() + " " + items.get(position).getSurname());
		holder.funzione.setText(items.get(position).getArea());

		if(hashMap.get(items.get(position).getIdCustomer()) != null){
			holder.image.setImageBitmap(hashMap.get(items.get(position).getIdCustomer()));
		}else{
			holder.image.setImageDrawable(context.getResources().getDrawable(R.drawable.img_avatar));
		}

		// A new listener replaces the old one on every bind and captures this position, so a
		// recycled button always acts for the employee it currently shows.
		final ViewHolder finalHolder = holder;

		holder.buttonVote.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Returns the given null default when no "userProfileData" preference is stored,
				// which leads to the else branch.
				EmployeeItem user = SharedPreferencesHelper.getSerializePreferenceUser(context, "userProfileData", null);

				if(user != null){

					// colleagues of the same area cannot vote each other
					if(!user.getArea().equals(items.get(position).getArea())){
						Log.d("executeSendValidVoteToRate - REMOTE REQUEST", "PARAMETRI: idVote : " + String.valueOf(vote.getIdVote()) + "\nidCustomer : " + String.valueOf(user.getIdCustomer()) + "\nidMark : " + String.valueOf(items.get(position).getIdCustomer()));
						// The button is passed on so the listener can change its state once the
						// request is handled.
						listener.onButtonClick(vote.getIdVote(), user.getIdCustomer(), items.get(position).getIdCustomer(), finalHolder.buttonVote);
					}else{
						// Deselected so the button does not stay marked for a vote that was
						// refused.
						finalHolder.buttonVote.setSelected(false);
						CustomDialog dialog = new CustomDialog((FragmentActivity) context, "Non puoi votare un collega della stessa Funzione", false);
						dialog.show();
					}

				}else{
					
					finalHolder.buttonVote.setSelected(false);

					Log.d("executeSendValidVoteToRate - REMOTE REQUEST", "PARAMETRI: idVote : " + String.valueOf(vote.getIdVote()) + "\nidCustomer : -1" + "\nidMark : " + String.valueOf(items.get(position).getIdCustomer()));
					// With no stored profile, the same-area check is skipped, -1 is sent as the
					// voter id, and the listener still receives the request.
					listener.onButtonClick(vote.getIdVote(), -1, items.get(position).getIdCustomer(), finalHolder.buttonVote);
				}

			}
		});



		return vi;
	}

	/**
	 * Appends to the caller's list without notifying the view; the caller must call
	 * notifyDataSetChanged.
	 */
	public void add(ArrayList<EmployeeItem> result) {
		items.addAll(result);
	}

	static class ViewHolder 
	{
		BDCircleImageView image;
		TextView nomeCognome;
		TextView funzione;
		ImageButton buttonVote;
	}

	public interface OnButtonVoteClickListener {
		/**
		 * idCustomer is the voter, or -1 when no profile is stored; idMark is the employee in the
		 * row; imageView is the pressed button.
		 */
		void onButtonClick(int idVote, int idCustomer, int idMark, ImageButton imageView);
	}

}
