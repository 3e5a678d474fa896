// Stand-in for the games-platform service: its process-wide settings.
package com.calrolin.bdarenaconnector.core;

public class BDArenaSettings
{
	private static boolean showNotificationPanel = true;

	public static boolean showsNotificationPanel()
	{
		return showNotificationPanel;
	}

	public static void setShowNotificationPanel(boolean showPanel)
	{
		showNotificationPanel = showPanel;
	}
}
