// Stand-in for the games-platform service: the core the connector talks to. It keeps players in memory, answers from its input and calls back on the caller's thread.
package com.calrolin.bdarenaconnector.core;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrolin.bdarenaconnector.data.BDArenaAdClipConfigData;
import com.calrolin.bdarenaconnector.data.BDArenaPlayerData;
import com.calrolin.bdarenaconnector.exception.BDArenaError;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class BDArenaConnectorCore
{
	/**
	 * Events for the connector itself (toasts and the ad screen).
	 */
	public interface BDArenaConnectorCoreListener
	{
		void authReceivedForLocalPlayerWithData(BDArenaPlayerData localPlayerData, boolean alreadyMet, boolean isOffline);

		void onShowAdvActivity(String url);

		void onShowNotificationForEarnedAchievement(String achievementTitle);
	}

	private interface Event
	{
		void send(BDArenaConnectorListener observer);
	}

	static final long ROTATION_MS = 30000;

	private static BDArenaConnectorCore mInstance;

	private final Context context;
	private final String appKey;
	private final boolean runInSandbox;
	private String language;
	private BDArenaConnectorCoreListener coreListener;
	private final List<BDArenaConnectorListener> observers = new ArrayList<BDArenaConnectorListener>();

	private final List<BDArenaPlayerData> players = new ArrayList<BDArenaPlayerData>();
	private final Map<Integer, String> passwords = new HashMap<Integer, String>();
	private BDArenaPlayerData localPlayer;
	private String accessToken;
	private int taskInProgress;
	private int photoCount;
	private boolean forceAutoretryIfAuthFails;
	private boolean aliveThreadEnabled;

	private final Handler mainHandler = new Handler();
	private boolean bannerRotationActive;
	private int adCount;
	private final Set<Integer> rotatingFormats = new HashSet<Integer>();
	private final Map<Integer, LinearLayout> bannerViews = new HashMap<Integer, LinearLayout>();
	private LinearLayout smartphoneFullscreenView;
	private LinearLayout tabletFullscreenView;

	private final BDArenaPlayConnector playConnector = new BDArenaPlayConnector();
	private final BDArenaChatConnector chatConnector = new BDArenaChatConnector();
	private final BDArenaLeaderboards leaderboards = new BDArenaLeaderboards();
	private final BDArenaAchievements achievements = new BDArenaAchievements();

	/**
	 * While rotation is on, the banners of the enabled formats get a new ad every ROTATION_MS.
	 */
	private final Runnable rotation = new Runnable()
	{
		public void run()
		{
			for(int format : rotatingFormats)
			{
				advRequestBannerWithFormat(format);
			}
			mainHandler.postDelayed(this, ROTATION_MS);
		}
	};

	private BDArenaConnectorCore(Context context, String appKey, boolean runInSandbox)
	{
		this.context = context;
		this.appKey = appKey;
		this.runInSandbox = runInSandbox;
	}

	public static void initializeWithAppKey(Context context, String appKey, boolean runInSandbox)
	{
		mInstance = new BDArenaConnectorCore(context, appKey, runInSandbox);
	}

	public static BDArenaConnectorCore getInstance()
	{
		return mInstance;
	}

	public void setCoreListener(BDArenaConnectorCoreListener listener)
	{
		coreListener = listener;
	}

	public void setCurrentLanguage(String language)
	{
		this.language = language;
	}

	public void registerEventsObserver(BDArenaConnectorListener listener)
	{
		observers.add(listener);
	}

	public void unregisterEventsObserver(BDArenaConnectorListener listener)
	{
		observers.remove(listener);
	}

	/**
	 * Answers later on the calling thread's looper, as the service's reply would arrive.
	 */
	private void answer(final Runnable reply)
	{
		taskInProgress++;
		new Handler().post(new Runnable()
		{
			public void run()
			{
				taskInProgress--;
				reply.run();
			}
		});
	}

	private void answer(final Event event)
	{
		answer(new Runnable()
		{
			public void run()
			{
				for(BDArenaConnectorListener observer : new ArrayList<BDArenaConnectorListener>(observers))
				{
					event.send(observer);
				}
			}
		});
	}

	private static boolean empty(String s)
	{
		return s == null || s.length() == 0;
	}

	private BDArenaPlayerData findByEmail(String email)
	{
		for(BDArenaPlayerData p : players)
		{
			if(email.equalsIgnoreCase(p.getEmail()))
			{
				return p;
			}
		}
		return null;
	}

	private boolean nicknameTakenByOther(String nickname)
	{
		for(BDArenaPlayerData p : players)
		{
			if(p != localPlayer && p.getEmail() != null && nickname.equalsIgnoreCase(p.getNickname()))
			{
				return true;
			}
		}
		return false;
	}

	private BDArenaPlayerData newDevicePlayer()
	{
		BDArenaPlayerData p = new BDArenaPlayerData(players.size() + 1, "Player" + (players.size() + 1));
		players.add(p);
		return p;
	}

	/**
	 * null keeps the avatar, an empty array removes it, other bytes are written to a file whose URL
	 * becomes the thumbnail.
	 */
	private void setAvatar(BDArenaPlayerData p, byte[] image)
	{
		if(image == null)
		{
			return;
		}
		if(image.length == 0)
		{
			p.setAvatarImageThumb("");
			return;
		}
		File file = new File(context.getFilesDir(), "bdarena_avatar_" + p.getAuid() + "_" + (++photoCount));
		try
		{
			FileOutputStream out = new FileOutputStream(file);
			out.write(image);
			out.close();
			p.setAvatarImageThumb(file.toURI().toString());
		}
		catch(IOException e)
		{
			p.setAvatarImageThumb("");
		}
	}

	/**
	 * Signs in the device's player: created on the first call ("not met yet"), the same player
	 * afterwards.
	 */
	public void requestAuth()
	{
		final boolean alreadyMet = localPlayer != null;
		if(localPlayer == null)
		{
			localPlayer = newDevicePlayer();
		}
		accessToken = UUID.randomUUID().toString();
		final BDArenaPlayerData player = localPlayer;
		final boolean offline = isOffline();
		answer(new Runnable()
		{
			public void run()
			{
				coreListener.authReceivedForLocalPlayerWithData(player, alreadyMet, offline);
			}
		});
		answer(new Event()
		{
			public void send(BDArenaConnectorListener o)
			{
				o.arenaConnectorAuthReceivedForLocalPlayerWithData(player, alreadyMet, offline);
			}
		});
	}

	public boolean isLocalPlayerAuthenticated()
	{
		return localPlayer != null;
	}

	public boolean isLocalPlayerRegistered()
	{
		return localPlayer != null && localPlayer.getEmail() != null;
	}

	public String getAccessToken()
	{
		return accessToken;
	}

	public BDArenaPlayerData getLocalPlayerData()
	{
		return localPlayer;
	}

	public void getDataForPlayerWithAuid(int auid)
	{
		getDataForPlayersWithAuid(Collections.singletonList(auid));
	}

	/**
	 * Answers with the known players among the given ids; unknown ids are left out.
	 */
	public void getDataForPlayersWithAuid(List<Integer> auids)
	{
		final List<BDArenaPlayerData> found = new ArrayList<BDArenaPlayerData>();
		for(BDArenaPlayerData p : players)
		{
			if(auids.contains(p.getAuid()))
			{
				found.add(p);
			}
		}
		answer(new Event()
		{
			public void send(BDArenaConnectorListener o)
			{
				o.arenaConnectorDataReceivedForPlayers(found);
			}
		});
	}

	public void registerLocalPlayerProfileWithEmail(String email, String nickname, String password, int dateOfBirth, boolean isMale, byte[] image)
	{
		final BDArenaError error;
		if(empty(email) || empty(nickname) || empty(password))
		{
			error = new BDArenaError(400, "Missing parameters in request");
		}
		else if(localPlayer == null)
		{
			error = new BDArenaError(401, "Player not found");
		}
		else if(localPlayer.getEmail() != null)
		{
			error = new BDArenaError(402, "Player already registered");
		}
		else if(nicknameTakenByOther(nickname))
		{
			error = new BDArenaError(403, "Nickname already in use");
		}
		else if(findByEmail(email) != null)
		{
			error = new BDArenaError(404, "Email already in use");
		}
		else
		{
			error = null;
			localPlayer.setEmail(email);
			localPlayer.setNickname(nickname);
			localPlayer.setDateOfBirth(dateOfBirth);
			localPlayer.setMale(isMale);
			passwords.put(localPlayer.getAuid(), password);
			setAvatar(localPlayer, image);
		}
		final BDArenaPlayerData player = localPlayer;
		answer(new Event()
		{
			public void send(BDArenaConnectorListener o)
			{
				if(error == null)
				{
					o.arenaConnectorRegisterSuccessForLocalPlayerWithData(player);
				}
				else
				{
					o.arenaConnectorRegisterFailedForLocalPlayerWithError(error);
				}
			}
		});
	}

	/**
	 * A null or empty newPassword keeps the password; a new one needs the current one as
	 * oldPassword.
	 */
	public void updateLocalPlayerProfileWithNickname(String nickname, String newPassword, String oldPassword, int dateOfBirth, boolean isMale, byte[] image)
	{
		final BDArenaError error;
		if(!isLocalPlayerRegistered())
		{
			error = new BDArenaError(411, "Player not registered yet");
		}
		else if(empty(nickname))
		{
			error = new BDArenaError(400, "Missing parameters in request");
		}
		else if(nicknameTakenByOther(nickname))
		{
			error = new BDArenaError(403, "Nickname already in use");
		}
		else if(!empty(newPassword) && empty(oldPassword))
		{
			error = new BDArenaError(405, "Old password missing");
		}
		else if(!empty(newPassword) && !oldPassword.equals(passwords.get(localPlayer.getAuid())))
		{
			error = new BDArenaError(406, "Old password wrong");
		}
		else
		{
			error = null;
			localPlayer.setNickname(nickname);
			localPlayer.setDateOfBirth(dateOfBirth);
			localPlayer.setMale(isMale);
			if(!empty(newPassword))
			{
				passwords.put(localPlayer.getAuid(), newPassword);
			}
			setAvatar(localPlayer, image);
		}
		final BDArenaPlayerData player = localPlayer;
		answer(new Event()
		{
			public void send(BDArenaConnectorListener o)
			{
				if(error == null)
				{
					o.arenaConnectorUpdateProfileSuccessForLocalPlayerWithData(player);
				}
				else
				{
					o.arenaConnectorUpdateProfileFailedForLocalPlayerWithError(error);
				}
			}
		});
	}

	public void loginWithEmail(String email, String password)
	{
		final BDArenaError error;
		BDArenaPlayerData found = empty(email) ? null : findByEmail(email);
		if(empty(email) || empty(password))
		{
			error = new BDArenaError(400, "Missing parameters in request");
		}
		else if(found == null || !password.equals(passwords.get(found.getAuid())))
		{
			error = new BDArenaError(409, "No player found with the given credentials");
		}
		else
		{
			error = null;
			localPlayer = found;
			accessToken = UUID.randomUUID().toString();
		}
		final BDArenaPlayerData player = localPlayer;
		answer(new Event()
		{
			public void send(BDArenaConnectorListener o)
			{
				if(error == null)
				{
					o.arenaConnectorLoginSuccessForLocalPlayerWithData(player);
				}
				else
				{
					o.arenaConnectorLoginFailedForLocalPlayerWithError(error);
				}
			}
		});
	}

	/**
	 * The device goes on with a new unregistered player.
	 */
	public void logout()
	{
		final BDArenaError error;
		if(!isLocalPlayerRegistered())
		{
			error = new BDArenaError(411, "Player not registered yet");
		}
		else
		{
			error = null;
			localPlayer = newDevicePlayer();
			accessToken = UUID.randomUUID().toString();
		}
		answer(new Event()
		{
			public void send(BDArenaConnectorListener o)
			{
				if(error == null)
				{
					o.arenaConnectorLogoutSuccess();
				}
				else
				{
					o.arenaConnectorLogoutFailedForLocalPlayerWithError(error);
				}
			}
		});
	}

	public void resetPassword(final String email)
	{
		final BDArenaError error;
		if(empty(email))
		{
			error = new BDArenaError(400, "Missing parameters in request");
		}
		else if(findByEmail(email) == null)
		{
			error = new BDArenaError(409, "No player registered with the email " + email);
		}
		else
		{
			error = null;
		}
		answer(new Event()
		{
			public void send(BDArenaConnectorListener o)
			{
				if(error == null)
				{
					o.arenaConnectorResetPasswordSuccessForPlayerWithEmail(email);
				}
				else
				{
					o.arenaConnectorResetPasswordFailedForPlayerWithError(error);
				}
			}
		});
	}

	/**
	 * Replaces what the holder shows with a plain placeholder ad.
	 */
	private void fillWithAd(ViewGroup holder, String label)
	{
		TextView ad = new TextView(holder.getContext());
		ad.setText(label + " #" + (++adCount));
		ad.setGravity(Gravity.CENTER);
		ad.setTextColor(Color.BLACK);
		ad.setBackgroundColor(Color.LTGRAY);
		holder.removeAllViews();
		holder.addView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void advBannerStartRotation()
	{
		if(!bannerRotationActive)
		{
			bannerRotationActive = true;
			mainHandler.postDelayed(rotation, ROTATION_MS);
		}
	}

	public void advBannerStopRotation()
	{
		bannerRotationActive = false;
		mainHandler.removeCallbacks(rotation);
	}

	public void advEnableRotationForBannerFormat(int bannerformat)
	{
		rotatingFormats.add(bannerformat);
	}

	public void advDisableRotationForBannerFormat(int bannerformat)
	{
		rotatingFormats.remove(bannerformat);
	}

	public boolean advIsBannerRotationActive()
	{
		return bannerRotationActive;
	}

	public LinearLayout advGetBannerViewForAdFormat(int bannerFormat)
	{
		if(!bannerViews.containsKey(bannerFormat))
		{
			bannerViews.put(bannerFormat, new LinearLayout(context));
		}
		return bannerViews.get(bannerFormat);
	}

	public LinearLayout advGetFullscreenSmartphoneBannerView()
	{
		if(smartphoneFullscreenView == null)
		{
			smartphoneFullscreenView = new LinearLayout(context);
		}
		return smartphoneFullscreenView;
	}

	public LinearLayout advGetFullscreenTabletBannerView()
	{
		if(tabletFullscreenView == null)
		{
			tabletFullscreenView = new LinearLayout(context);
		}
		return tabletFullscreenView;
	}

	public void advRequestBannerWithFormat(int bannerFormat)
	{
		fillWithAd(advGetBannerViewForAdFormat(bannerFormat), "ADV " + bannerFormat);
	}

	public void advRequestSmartphoneFullscreenBanner()
	{
		fillWithAd(advGetFullscreenSmartphoneBannerView(), "ADV smartphone");
		showAdPage("smartphone");
	}

	public void advRequestTabletFullscreenBanner()
	{
		fillWithAd(advGetFullscreenTabletBannerView(), "ADV tablet");
		showAdPage("tablet");
	}

	/**
	 * Writes the full-screen ad as a page and asks the connector to show it.
	 */
	private void showAdPage(String kind)
	{
		File page = new File(context.getCacheDir(), "bdarena_adv_" + kind + ".html");
		try
		{
			FileOutputStream out = new FileOutputStream(page);
			out.write(("<html><body><h1>ADV</h1><p>" + kind + " #" + (++adCount) + "</p></body></html>").getBytes("UTF-8"));
			out.close();
		}
		catch(IOException e)
		{
			return;
		}
		final String url = page.toURI().toString();
		answer(new Runnable()
		{
			public void run()
			{
				coreListener.onShowAdvActivity(url);
			}
		});
	}

	public void advRequestAdClipInView(Context context, RelativeLayout containerView, BDArenaAdClipConfigData config)
	{
		fillWithAd(containerView, "ADV clip");
	}

	public void advPlayAdClipInView(RelativeLayout containerView)
	{
		TextView clip = (TextView) containerView.getChildAt(0);
		clip.setText(clip.getText() + " (playing)");
	}

	public void advResizeAdClipInView(RelativeLayout containerView, int newWidht, int newHeight)
	{
		containerView.getChildAt(0).setLayoutParams(new RelativeLayout.LayoutParams(newWidht, newHeight));
	}

	public void advRequestBannerInViewWithFormat(LinearLayout bannerHolder, int bannerFormat)
	{
		fillWithAd(bannerHolder, "ADV " + bannerFormat);
	}

	public String getAppKey()
	{
		return appKey;
	}

	/**
	 * Requests whose answer has not been delivered yet.
	 */
	public int getTaskInProgress()
	{
		return taskInProgress;
	}

	public boolean isOffline()
	{
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info == null || !info.isConnected();
	}

	public boolean isForceAutoretryIfAuthFails()
	{
		return forceAutoretryIfAuthFails;
	}

	public void setForceAutoretryIfAuthFails(boolean forceAutoretryIfAuthFails)
	{
		this.forceAutoretryIfAuthFails = forceAutoretryIfAuthFails;
	}

	public BDArenaPlayConnector getPlayConnector()
	{
		return playConnector;
	}

	public BDArenaChatConnector getChatConnector()
	{
		return chatConnector;
	}

	public BDArenaLeaderboards getLeaderboardsConnector()
	{
		return leaderboards;
	}

	public BDArenaAchievements getAchievementsConnector()
	{
		return achievements;
	}

	public boolean isRunningInSandbox()
	{
		return runInSandbox;
	}

	/**
	 * The stand-in's sessions never expire, so the keep-alive pings only get switched on and off.
	 */
	public void enableAliveThread()
	{
		aliveThreadEnabled = true;
	}

	public void disableAliveThread()
	{
		aliveThreadEnabled = false;
	}
}
