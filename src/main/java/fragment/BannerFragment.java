/*
 * onCreateView compares the key read from the arguments with six fixed strings in turn; the first
 * match sets the header text, its colour resource and its drawable.
 */
package fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import it.zennovan.tpvoting.R;

/**
 * Header banner whose label, colour and icon are picked from the position key. setValue must be
 * called before the fragment is added; it keeps the key in the arguments, so a recreated banner
 * finds it again.
 */
public class BannerFragment extends Fragment {

	public TextView textOfHeader;
	public ImageView imageOfHeader;
	private View view;
	public String position;
	Typeface tf;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.banner_layout, container, false);
		// Reads the key from the arguments rather than the field, because a recreated fragment has
		// only its arguments; without a prior setValue, getArguments returns null and this line
		// throws.
		position = getArguments().getString("position");

		tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/HelveticaNeue.otf");

		imageOfHeader = (ImageView) view.findViewById(R.id.imageViewSubTitle);
		textOfHeader = (TextView) view.findViewById(R.id.textViewSubTitle);

		// Matching is exact and case-sensitive, so keys are spelled without accents, while the
		// shown label may differ: Integrita displays Integrità and Oscar displays Oscar Valori.
		if(position.equals("Eccellenza")){
			textOfHeader.setText("Eccellenza");
			textOfHeader.setTextColor(getActivity().getResources().getColor(R.color.pm_red));
			imageOfHeader.setImageResource(R.drawable.ico_eccellenza);
		}

		else if(position.equals("Integrita")){
			textOfHeader.setText("Integrità");
			textOfHeader.setTextColor(getActivity().getResources().getColor(R.color.pm_green_integrity));
			imageOfHeader.setImageResource(R.drawable.ico_integrita);
		}

		else if(position.equals("Energia")){
			textOfHeader.setText("Energia");
			textOfHeader.setTextColor(getActivity().getResources().getColor(R.color.pm_yellow_energy));
			imageOfHeader.setImageResource(R.drawable.ico_energia);
		}

		else if(position.equals("Innovazione")){
			textOfHeader.setText("Innovazione");
			textOfHeader.setTextColor(getActivity().getResources().getColor(R.color.pm_violet_innovation));
			imageOfHeader.setImageResource(R.drawable.ico_innovazione);
		}

		else if(position.equals("Responsabilita")){
			textOfHeader.setText("Responsabilità");
			textOfHeader.setTextColor(getActivity().getResources().getColor(R.color.pm_blue_responsability));
			imageOfHeader.setImageResource(R.drawable.ico_responsabilita);
		}
		
		else if(position.equals("Oscar")){
			textOfHeader.setText("Oscar Valori");
			textOfHeader.setTextColor(getActivity().getResources().getColor(R.color.pm_black));
			imageOfHeader.setImageResource(R.drawable.ico_oscar);
		}


		// Any key other than these six leaves the text and image as the layout defines them.
		return view;
	}	
	/**
	 * Sets the field too, but onCreateView overwrites it from the arguments, so the Bundle is what
	 * counts.
	 */
	public void setValue(String position){	
		this.position=position;
		Bundle args = new Bundle();
		args.putString("position", position);
		setArguments(args);
	}
}
