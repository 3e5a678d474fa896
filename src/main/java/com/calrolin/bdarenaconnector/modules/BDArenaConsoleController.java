package com.calrolin.bdarenaconnector.modules;

/**
 * Tells whether the console is on screen. There is no instance until a console has been shown.
 */
public class BDArenaConsoleController
{
	private static BDArenaConsoleController mInstance = null;

	private boolean visible = false;

	public static BDArenaConsoleController getInstance()
	{
		return mInstance;
	}

	public boolean isVisible()
	{
		return visible;
	}

	static void setVisible(boolean visible)
	{
		if(mInstance == null)
		{
			mInstance = new BDArenaConsoleController();
		}
		mInstance.visible = visible;
	}
}
