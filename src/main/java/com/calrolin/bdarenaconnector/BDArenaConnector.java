/*
 * Public facade for the connector: a static factory creates one connector per app key, initializes
 * BDArenaConnectorCore with that key, registers the new connector as the core's listener and sets
 * the core's language from a string resource. Most instance methods simply forward to
 * BDArenaConnectorCore.getInstance(). The core calls back into authReceivedForLocalPlayerWithData,
 * onShowAdvActivity and onShowNotificationForEarnedAchievement. These turn events into toasts
 * through the connector's own BDArenaNotificationsManager, or start the ad activity. Typefaces and
 * UI resource ids are looked up by resource name at runtime and kept in BDArenaUISettings' static
 * fields.
 */
package com.calrolin.bdarenaconnector;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.calrolin.bdarenaconnector.core.BDArenaAchievements;
import com.calrolin.bdarenaconnector.core.BDArenaChatConnector;
import com.calrolin.bdarenaconnector.core.BDArenaConnectorCore;
import com.calrolin.bdarenaconnector.core.BDArenaConnectorListener;
import com.calrolin.bdarenaconnector.core.BDArenaLeaderboards;
import com.calrolin.bdarenaconnector.core.BDArenaPlayConnector;
import com.calrolin.bdarenaconnector.data.BDArenaAdClipConfigData;
import com.calrolin.bdarenaconnector.data.BDArenaPlayerData;
import com.calrolin.bdarenaconnector.modules.adv.BDArenaAdvActivity;
import com.calrolin.bdarenaconnector.utils.BDUtils;

import java.util.HashMap;
import java.util.List;

public class BDArenaConnector implements BDArenaConnectorCore.BDArenaConnectorCoreListener
{
	private static final String TAG = "BDArenaConnector";
	
	/**
	 * Held by getInstance and hasInstance while they read mInstance.
	 */
	private static final Object mLock = new Object();

	/**
	 * The connector last returned by initializeWithAppKey; it stays null until the first call.
	 */
	private static BDArenaConnector mInstance = null;
	/**
	 * One connector per app key, so that a repeated initializeWithAppKey with a known key returns
	 * the cached object and does not reinitialize the core.
	 */
	private static HashMap<String, BDArenaConnector> mInstanceMap = new HashMap<String, BDArenaConnector>();
	
	/**
	 * Static, so all connectors share it. It is set by setPlayer and created lazily by getPlayer,
	 * and it is separate from the core's getLocalPlayerData.
	 */
	static BDArenaPlayerData player;

	private Context _context;
	private BDArenaNotificationsManager notificationsManager;

	/**
	 * Only initializeWithAppKey calls this. It fills each typeface from the raw resource
	 * "helveticaneue" only while that typeface is still null, so typefaces set before
	 * initialization are kept.
	 */
	private BDArenaConnector(Context context)
	{
		super();
		
		_context = context;

		if(BDArenaUISettings.getBoldTypeface() == null)
		{
			int resID = _context.getResources().getIdentifier("helveticaneue", "raw", _context.getPackageName());
			
			BDArenaUISettings.setBoldTypeface(BDUtils.getFontFromRes(context, resID));
		}
		
		if(BDArenaUISettings.getNormalTypeface() == null)
		{
			int resID = _context.getResources().getIdentifier("helveticaneue", "raw", _context.getPackageName());
			
			BDArenaUISettings.setNormalTypeface(BDUtils.getFontFromRes(context   , resID));
		}

		// Each connector owns its own manager, and getNotificationsManager returns it.
		notificationsManager = new BDArenaNotificationsManager();
	}

	/**
	 * Never creates a connector: it returns null and logs a debug line before initializeWithAppKey
	 * has run, so callers must handle null.
	 */
	public static BDArenaConnector getInstance()
	{
		synchronized (mLock)
		{
			if (mInstance == null)
			{
				Log.d(TAG, "'BDArenaConnector' not initialized yet. To initialize BDArenaConnector, please call 'initializeWithApiKey' class method");
			}

			return mInstance;
		}
	}

	public static boolean hasInstance()
	{
		synchronized (mLock)
		{
			return mInstance != null;
		}
	}

	/**
	 * The order is needed: the connector exists before the core is initialized, so it can be set
	 * as the core listener right after. For example, keys "A", then "B", then "A" again return the
	 * first "A" object the third time and point mInstance back at it. The core is not initialized
	 * again with "A" on that call.
	 */
	public static BDArenaConnector initializeWithAppKey(Context context, String appKey, boolean runInSandbox)
	{
		mInstance = mInstanceMap.get(appKey);

		if (mInstance == null)
		{
			mInstance = new BDArenaConnector(context);
			BDArenaConnectorCore.initializeWithAppKey(context, appKey, runInSandbox);
			BDArenaConnectorCore.getInstance().setCoreListener(mInstance);
			
			// If the app has no string named "language", getIdentifier returns 0 and getString
			// throws Resources.NotFoundException.
			int resID = context.getResources().getIdentifier("language", "string", context.getPackageName());
			
			BDArenaConnectorCore.getInstance().setCurrentLanguage(context.getString(resID));
			
			// This runs only on the first initialization for a key and overwrites the base,
			// button, ring, avatar-border and background ids. Custom values set before this call
			// are lost, so set them afterwards.
			BDArenaUISettings.init(context);
			
			mInstanceMap.put(appKey, mInstance);
		}

		return mInstance;
	}
	
	/**
	 * Core callback. The text is "<welcome_back>, nickname" for a player already met, otherwise
	 * "<welcome>, nickname". For example, with a resource reading "Welcome" and nickname "Sam", it
	 * gives "Welcome, Sam". The text is built even when offline, but a toast appears only when
	 * online.
	 */
	public void authReceivedForLocalPlayerWithData(BDArenaPlayerData localPlayerData, final boolean alreadyMet, final boolean isOffline)
	{
		String text;
		
		if(alreadyMet)
		{
			int resID = _context.getResources().getIdentifier("welcome_back", "string", _context.getPackageName());
			
			text = _context.getResources().getString(resID) + ", " + localPlayerData.getNickname();
		}
		else
		{
			int resID = _context.getResources().getIdentifier("welcome", "string", _context.getPackageName());
			
			text = _context.getResources().getString(resID) + ", " + localPlayerData.getNickname();
		}
		
		if(!isOffline)
		{
			notificationsManager.showAuthBadgeWithText(_context, text);
		}
	}
	
	/**
	 * Does nothing while BDArenaAdvActivity reports it is running, so a second request cannot
	 * stack another ad screen. The URL travels as the "url" extra.
	 */
	public void onShowAdvActivity(String url)
	{
		if(!BDArenaAdvActivity.isRunning())
		{
			Intent intent = new Intent(_context, BDArenaAdvActivity.class);
			Bundle bundle = new Bundle();
			
			bundle.putString("url", url);
			intent.putExtras(bundle);
			// _context may be the application's, which can start an activity only in a new task.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			
			_context.startActivity(intent);
		}
	}
	
	/**
	 * The text is "<achievements_earned> : title", shown with the achievement drawable through the
	 * image overload, which places the toast at the top.
	 */
	public void onShowNotificationForEarnedAchievement(String achievementTitle)
	{
		int resID = _context.getResources().getIdentifier("achievements_earned", "string", _context.getPackageName());
		
		String notText = _context.getString(resID) + " : " + achievementTitle;
		
		resID = _context.getResources().getIdentifier("bdarenaconnector_notification_achievement_earned", "drawable", _context.getPackageName());
		
		notificationsManager.showAuthBadgeWithText(_context, notText, _context.getResources().getDrawable(resID)); 
	}
	
	public BDArenaNotificationsManager getNotificationsManager()
	{
		return notificationsManager;
	}

	public void requestAuth()
	{
		BDArenaConnectorCore.getInstance().requestAuth();
	}

	/**
	 * Observers are registered on the object returned by BDArenaConnectorCore.getInstance(), not
	 * on this connector.
	 */
	public void registerEventsObserver(BDArenaConnectorListener listener)
	{
		BDArenaConnectorCore.getInstance().registerEventsObserver(listener);
	}

	public void unregisterEventsObserver(BDArenaConnectorListener listener)
	{
		BDArenaConnectorCore.getInstance().unregisterEventsObserver(listener);
	}

	public boolean isLocalPlayerAuthenticated()
	{
		return BDArenaConnectorCore.getInstance().isLocalPlayerAuthenticated();
	}

	public boolean isLocalPlayerRegistered()
	{
		return BDArenaConnectorCore.getInstance().isLocalPlayerRegistered();
	}

	public String getAccessToken()
	{
		return BDArenaConnectorCore.getInstance().getAccessToken();
	}

	public BDArenaPlayerData getLocalPlayerData()
	{
		return BDArenaConnectorCore.getInstance().getLocalPlayerData();
	}

	public void getDataForPlayerWithAuid(int auid)
	{
		BDArenaConnectorCore.getInstance().getDataForPlayerWithAuid(auid);
	}

	public void getDataForPlayersWithAuid(List<Integer> auids)
	{
		BDArenaConnectorCore.getInstance().getDataForPlayersWithAuid(auids);
	}

	public void registerLocalPlayerProfileWithEmail(String email, String nickname, 
		String password, int dateOfBirth, boolean isMale, byte[] image)
	{
		BDArenaConnectorCore.getInstance().registerLocalPlayerProfileWithEmail(email, nickname, password, dateOfBirth, isMale, image);
	}

	public void updateLocalPlayerProfileWithNickname(String nickname, String newPassword, String oldPassword, 
		int dateOfBirth, boolean isMale, byte[] image)
	{
		BDArenaConnectorCore.getInstance().updateLocalPlayerProfileWithNickname(nickname, newPassword, oldPassword, dateOfBirth, isMale, image);
	}

	public void loginWithEmail(String email, String password)
	{
		BDArenaConnectorCore.getInstance().loginWithEmail(email, password);
	}

	public void logout()
	{
		BDArenaConnectorCore.getInstance().logout();
	}

	public void resetPassword(String email)
	{
		BDArenaConnectorCore.getInstance().resetPassword(email);
	}

	public void advBannerStartRotation()
	{
		BDArenaConnectorCore.getInstance().advBannerStartRotation();
	}

	public void advBannerStopRotation()
	{
		BDArenaConnectorCore.getInstance().advBannerStopRotation();
	}

	public void advEnableRotationForBannerFormat(int bannerformat)
	{
		BDArenaConnectorCore.getInstance().advEnableRotationForBannerFormat(bannerformat);
	}

	public void advDisableRotationForBannerFormat(int bannerformat)
	{
		BDArenaConnectorCore.getInstance().advDisableRotationForBannerFormat(bannerformat);
	}

	public boolean advIsBannerRotationActive()
	{
		return BDArenaConnectorCore.getInstance().advIsBannerRotationActive();
	}
	
	public LinearLayout advGetBannerViewForAdFormat(int bannerFormat)
	{
		return BDArenaConnectorCore.getInstance().advGetBannerViewForAdFormat(bannerFormat);
	}
	
	public LinearLayout advGetFullscreenSmartphoneBannerView()
	{
		return BDArenaConnectorCore.getInstance().advGetFullscreenSmartphoneBannerView();
	}
	
	public LinearLayout advGetFullscreenTabletBannerView()
	{
		return BDArenaConnectorCore.getInstance().advGetFullscreenTabletBannerView();
	}

	public void advRequestBannerWithFormat(int bannerFormat)
	{
		BDArenaConnectorCore.getInstance().advRequestBannerWithFormat(bannerFormat);
	}

	public void advRequestSmartphoneFullscreenBanner()
	{
		BDArenaConnectorCore.getInstance().advRequestSmartphoneFullscreenBanner();
	}

	public void advRequestTabletFullscreenBanner()
	{
		BDArenaConnectorCore.getInstance().advRequestTabletFullscreenBanner();
	}

	/**
	 * Same as the three-argument overload with a null config.
	 */
	public void advRequestAdClipInView(Context context, RelativeLayout containerView)
	{
		BDArenaConnectorCore.getInstance().advRequestAdClipInView(context, containerView, null);
	}

	public void advRequestAdClipInView(Context context, RelativeLayout containerView, BDArenaAdClipConfigData config)
	{
		BDArenaConnectorCore.getInstance().advRequestAdClipInView(context, containerView, config);
	}

	public void advPlayAdClipInView(RelativeLayout containerView)
	{
		BDArenaConnectorCore.getInstance().advPlayAdClipInView(containerView);
	}

	public void advResizeAdClipInView(RelativeLayout containerView, int newWidht, int newHeight)
	{
		BDArenaConnectorCore.getInstance().advResizeAdClipInView(containerView, newWidht, newHeight);
	}

	
	public void advRequestBannerInViewWithFormat(LinearLayout bannerHolder, int bannerFormat)
	{
		BDArenaConnectorCore.getInstance().advRequestBannerInViewWithFormat(bannerHolder, bannerFormat);
	}
	
	public String getAppKey()
	{
		return BDArenaConnectorCore.getInstance().getAppKey();
	}

	public int getTaskInProgress()
	{
		return BDArenaConnectorCore.getInstance().getTaskInProgress();
	}

	public boolean isOffline()
	{
		return BDArenaConnectorCore.getInstance().isOffline();
	}
	
	public boolean isForceAutoretryIfAuthFails()
	{
		return BDArenaConnectorCore.getInstance().isForceAutoretryIfAuthFails();
	}
	
	public void setForceAutoretryIfAuthFails(boolean forceAutoretryIfAuthFails)
	{
		BDArenaConnectorCore.getInstance().setForceAutoretryIfAuthFails(forceAutoretryIfAuthFails);
	}
	
	public BDArenaPlayConnector getPlayConnector()
	{
		return BDArenaConnectorCore.getInstance().getPlayConnector();
	}

	public BDArenaChatConnector getChatConnector()
	{
		return BDArenaConnectorCore.getInstance().getChatConnector();
	}

	public BDArenaLeaderboards getLeaderboardsConnector()
	{
		return BDArenaConnectorCore.getInstance().getLeaderboardsConnector();
	}

	public BDArenaAchievements getAchievementsConnector()
	{
		return BDArenaConnectorCore.getInstance().getAchievementsConnector();
	}

	public boolean isRunningInSandbox()
	{
		return BDArenaConnectorCore.getInstance().isRunningInSandbox();
	}

	public void enableAliveThread()
	{
		BDArenaConnectorCore.getInstance().enableAliveThread();
	}

	public void disableAliveThread()
	{
		BDArenaConnectorCore.getInstance().disableAliveThread();
	}
	/**
	 * Replaces the shared player with a fresh object carrying only the nickname, for every
	 * connector.
	 */
	public static void setPlayer(String nickname){
		player = new BDArenaPlayerData();
		player.setNickname(nickname);
	}
	/**
	 * Never returns null: the first call without setPlayer creates an empty BDArenaPlayerData and
	 * keeps it for later calls.
	 */
	public BDArenaPlayerData getPlayer(){
		if (player!=null){
			return player;
		}else{
			player = new BDArenaPlayerData();
			return player;
		}
	}
	

}
