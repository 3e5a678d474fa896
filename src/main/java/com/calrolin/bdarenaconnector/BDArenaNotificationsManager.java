/*
 * Builds a toast from a layout looked up by resource name and shows it, but only while
 * BDArenaSettings enables the notification panel and no visible console controller exists. The
 * text-only overload uses the default toast position. The image overload also fills an image view
 * and pins the toast to the top at full width. Both set the text in BDArenaUISettings' normal
 * typeface.
 */
package com.calrolin.bdarenaconnector;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calrolin.bdarenaconnector.core.BDArenaSettings;
import com.calrolin.bdarenaconnector.modules.BDArenaConsoleController;

public class BDArenaNotificationsManager
{
	/**
	 * Protected, so only this package or subclasses create managers; BDArenaConnector makes one
	 * per connector.
	 */
	protected BDArenaNotificationsManager()
	{
		super();
	}
	
	public void showAuthBadgeWithText(Context context, String text)
	{
		// The toast shows when the panel is enabled and the console controller is either absent or
		// hidden, so none appears over a visible console.
		if( BDArenaSettings.showsNotificationPanel() && (BDArenaConsoleController.getInstance() == null || BDArenaConsoleController.getInstance().isVisible() == false))
		{
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
			int resID = context.getResources().getIdentifier("bdarenaconnector_welcome_toast_layout", "layout", context.getPackageName());
			
			// Inflated with no parent, because a toast view is not attached to an existing
			// hierarchy.
			RelativeLayout layout =  (RelativeLayout) inflater.inflate(resID, null);
	
			resID = context.getResources().getIdentifier("welcomeTextView", "id", context.getPackageName());
			
			TextView welcomeTextView = (TextView) layout.findViewById(resID);
			
			welcomeTextView.setText(text);
			welcomeTextView.setTypeface(BDArenaUISettings.getNormalTypeface());
			
			// No gravity is set, so the platform's default toast position applies.
			Toast toast = new Toast(context);
			
			toast.setDuration(Toast.LENGTH_LONG);
			toast.setView(layout);
			
			toast.show();
		}
	}
	
	/**
	 * Same checks and layout as the text-only overload; the layout must also contain a view with
	 * id "imageView" to receive the drawable.
	 */
	public void showAuthBadgeWithText(Context context, String text, Drawable image)
	{
		if(BDArenaSettings.showsNotificationPanel() && (BDArenaConsoleController.getInstance() == null || BDArenaConsoleController.getInstance().isVisible() == false))
		{
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
			int resID = context.getResources().getIdentifier("bdarenaconnector_welcome_toast_layout", "layout", context.getPackageName());
			
			RelativeLayout layout = (RelativeLayout) inflater.inflate(resID, null);
	
			resID = context.getResources().getIdentifier("welcomeTextView", "id", context.getPackageName());
			
			TextView welcomeTextView = (TextView) layout.findViewById(resID);
			
			welcomeTextView.setText(text);
			welcomeTextView.setTypeface(BDArenaUISettings.getNormalTypeface());
			
			resID = context.getResources().getIdentifier("imageView", "id", context.getPackageName());
			
			ImageView imageView = (ImageView) layout.findViewById(resID);
	
			imageView.setImageDrawable(image);
			
			Toast toast = new Toast(context);
			
			toast.setDuration(Toast.LENGTH_LONG);
			// The toast is anchored to the top and stretched across the screen width.
			toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, 0); //x offset = 0  y offset= 0
			toast.setView(layout);
			
			toast.show();
		}
	}
}
