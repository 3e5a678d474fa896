package fragment.nominationvalues;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fragment.BannerFragment;

import it.zennovan.tpvoting.R;

import model.EmployeeItem;

import utils.Utils;

import com.calrolin.bdarenaconnector.ui.BDCircleImageView;

// Employee profile for the votes
public class EmployeerFragment extends Fragment {

	// Gli altri componenti
	private View view;
	// Item Employeer
	public EmployeeItem employeer;
	public int position;
	public String choise;
	// TextView
	public TextView textOfHeader;
	// Image view
	public ImageView imageOfHeader;
	public FrameLayout banner;
	// Image View
	public BDCircleImageView imageOfEmployee;
	// TextView
	public TextView diconoDiLui;
	public TextView nome;
	public TextView cognome;
	public TextView funzione;
	// ImageView
	public ImageView i;
	public ImageView emoticon;
	public TextView emoticonMessage;
	// Fonts
	Typeface tf;
	public TextView t;
	public TextView nomeDynamic;
	private RelativeLayout relativeContentEmoticon;

	@Override
	public void onResume() {
		super.onResume();
		// Creates a banner for the current choise on the first resume; later resumes keep the one
		// already there. commitAllowingStateLoss lets the commit go ahead even after the host's
		// state has been saved.
		if (getChildFragmentManager().findFragmentByTag("BannerFragment") != null)
			return;
		BannerFragment frag = new BannerFragment();
		frag.setValue(choise);
		getChildFragmentManager().beginTransaction()
				.add(R.id.bannerFragment, frag, "BannerFragment")
				.commitAllowingStateLoss();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.employeer_layout, container, false);

		// Fonts
		tf = Typeface
				.createFromAsset(getActivity().getAssets(), "fonts/HelveticaNeue.otf");

		// Image view Header
		imageOfHeader = (ImageView) view.findViewById(R.id.imageViewSubTitle);

		// Text view Header
		textOfHeader = (TextView) view.findViewById(R.id.textViewSubTitle);

		// Image View
		imageOfEmployee = (BDCircleImageView) view
				.findViewById(R.id.imageViewEmployee);

		// Image View
		emoticon = (ImageView) view.findViewById(R.id.imageViewEmoticon);

		// Text View
		diconoDiLui = (TextView) view.findViewById(R.id.textViewDoconoDiLui);

		// Text View
		nome = (TextView) view.findViewById(R.id.textViewNome);
		cognome = (TextView) view.findViewById(R.id.textViewCognome);
		funzione = (TextView) view.findViewById(R.id.textViewFunzione);
		nomeDynamic = (TextView) view.findViewById(R.id.textViewDynamicNome);
		
		//Relative
		relativeContentEmoticon = (RelativeLayout) view.findViewById(R.id.relative_content_emoticon);
		
		// setValue must run before the fragment is added. Both choise and employeer are read back
		// from the arguments and dereferenced here. For "Oscar" the emoticon section is hidden.
		employeer = (EmployeeItem) getArguments().getSerializable("employeer");
		choise = getArguments().getString("choise");
		if(choise.equals("Oscar")){
			relativeContentEmoticon.setVisibility(View.GONE);
		}

		// The decode can return null. In that case the photo view keeps whatever the layout gives
		// it, and the same applies to the emoticon below.
		Bitmap b = Utils.getBytesFromHexString(employeer.getPhotoProfile());
		if (b != null)
			imageOfEmployee.setImageBitmap(Utils.getCircularBitmap(b));
		diconoDiLui.setText(employeer.getMessage());
		Bitmap emo = Utils.getBytesFromHexString(employeer.getPhotoEmoticon());
		if (emo != null)
			emoticon.setImageBitmap(emo);
		nome.setText(employeer.getName());
		cognome.setText(employeer.getSurname());
		funzione.setText(employeer.getArea());
		nomeDynamic.setText(employeer.getName());
		return view;
	}

	/**
	 * Keeps both values in the arguments as well, so a fragment recreated by the system finds
	 * them again.
	 */
	public void setValue(EmployeeItem employeer, String choise) {
		this.employeer = employeer;
		this.choise = choise;
		Bundle args = new Bundle();
		args.putSerializable("employeer", employeer);
		args.putString("choise", choise);
		setArguments(args);
	}
}
