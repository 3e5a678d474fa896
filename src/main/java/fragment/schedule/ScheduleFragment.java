/*
 * Builds a fixed schedule screen of six text lines. Each line shows the same short black prefix
 * followed by a string resource drawn in the red colour resource, built with foreground colour
 * spans. onResume sets the action bar's custom title to a text label each time the fragment
 * becomes visible. Nothing here is loaded from the network, so the content depends only on
 * resources.
 */
package fragment.schedule;

import activity.TPVotingUIActivity;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import it.zennovan.tpvoting.R;

public class ScheduleFragment extends Fragment {

	StringBuffer sb;
	SpannableStringBuilder builder_second = new SpannableStringBuilder();
	SpannableStringBuilder builder_third = new SpannableStringBuilder();
	SpannableStringBuilder builder_fourth = new SpannableStringBuilder();
	SpannableStringBuilder builder_fifth = new SpannableStringBuilder();
	SpannableStringBuilder builder_sixth= new SpannableStringBuilder();
	SpannableStringBuilder builder_seventh = new SpannableStringBuilder();
	
	/**
	 * Set in onCreateView from a font file bundled in the app's assets.
	 */
	Typeface tf;

	@Override
	public void onResume() {
		super.onResume();
		resetTitleOnTop();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with attachToRoot false, because the fragment manager adds the returned view to
		// the container itself.
		View v = inflater.inflate(R.layout.schedule_layout, container, false);

		// createFromAsset throws if the font file is missing from assets, so that asset must ship
		// with the app. The font is loaded again each time the view is recreated.
		tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/HelveticaNeue.otf");

		// Each id must exist in the layout, otherwise findViewById returns null and the setText
		// calls below throw.
		TextView two = (TextView) v.findViewById(R.id.description_two);
		TextView three = (TextView) v.findViewById(R.id.description_three);
		TextView four = (TextView) v.findViewById(R.id.description_four);
		TextView five = (TextView) v.findViewById(R.id.description_five);
		TextView six = (TextView) v.findViewById(R.id.description_six);
		TextView seven = (TextView) v.findViewById(R.id.description_seven);

		SpannableString blackSpannable = new SpannableString("poin");
		// The span covers the whole string, from 0 to its length. Flag 0 means no special
		// inclusion rules for text inserted at the edges.
		blackSpannable.setSpan(new ForegroundColorSpan(Color.BLACK), 0, blackSpannable.length(), 0);

		SpannableString redSpannable_two = new SpannableString(getActivity().getResources().getString(R.string.schedule_hour_description_two));
		// The colour is read from resources, so changing pm_red recolours every time label at
		// once.
		redSpannable_two.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.pm_red)), 0, redSpannable_two.length(), 0);

		SpannableString redSpannable_three = new SpannableString(getActivity().getResources().getString(R.string.schedule_hour_description_three));
		redSpannable_three.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.pm_red)), 0, redSpannable_three.length(),
				0);

		SpannableString redSpannable_four = new SpannableString(getActivity().getResources().getString(R.string.schedule_hour_description_four));
		redSpannable_four.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.pm_red)), 0, redSpannable_four.length(), 0);

		SpannableString redSpannable_five = new SpannableString(getActivity().getResources().getString(R.string.schedule_hour_description_five));
		redSpannable_five.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.pm_red)), 0, redSpannable_five.length(), 0);

		SpannableString redSpannable_six = new SpannableString(getActivity().getResources().getString(R.string.schedule_hour_description_six));
		redSpannable_six.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.pm_red)), 0, redSpannable_six.length(), 0);
		
		SpannableString redSpannable_seven = new SpannableString(getActivity().getResources().getString(R.string.schedule_hour_description_seven));
		redSpannable_seven.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.pm_red)), 0, redSpannable_seven.length(), 0);
		

		// setText followed by append joins the two spanned strings while keeping each one's
		// colour. If the resource were "10:00", the view would show the black prefix and then
		// "10:00" in red.
		two.setText(blackSpannable);
		two.append(redSpannable_two);

		three.setText(blackSpannable);
		three.append(redSpannable_three);

		four.setText(blackSpannable);
		four.append(redSpannable_four);

		five.setText(blackSpannable);
		five.append(redSpannable_five);
		
		six.setText(blackSpannable);
		six.append(redSpannable_six);
		
		// The same black prefix object is reused for all six views, so editing its text changes
		// every line.
		seven.setText(blackSpannable);
		seven.append(redSpannable_seven);

		return v;
	}

	private void resetTitleOnTop() {
		// The host must be that activity class and its custom action bar view must hold both ids,
		// otherwise the cast or the lookups fail.
		android.support.v7.app.ActionBar actionBar = ((TPVotingUIActivity) getActivity()).getSupportActionBar();
		ImageView titleTop = (ImageView) actionBar.getCustomView().findViewById(R.id.TextViewTitleImage);
		TextView title = (TextView) actionBar.getCustomView().findViewById(R.id.TextViewTitle);
		title.setText("Programma");
		// The image title is hidden and the text title shown, so only one of the two is visible at
		// a time.
		titleTop.setVisibility(View.GONE);
		title.setVisibility(View.VISIBLE);
	}
}
