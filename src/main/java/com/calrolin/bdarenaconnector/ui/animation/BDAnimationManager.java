package com.calrolin.bdarenaconnector.ui.animation;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public class BDAnimationManager
{
	/**
	 * Fades the view in (shown and enabled) or out (kept faded by fillAfter and disabled, so it
	 * takes no more taps).
	 */
	public static void doAlphaAnimation(View view, int duration, boolean fadeIn)
	{
		Animation animation = fadeIn ? new AlphaAnimation(0, 1) : new AlphaAnimation(1, 0);
		animation.setDuration(duration);
		animation.setFillAfter(true);
		view.setVisibility(View.VISIBLE);
		view.setEnabled(fadeIn);
		view.startAnimation(animation);
	}
}
