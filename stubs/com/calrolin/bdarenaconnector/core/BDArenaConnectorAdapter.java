// Stand-in for the games-platform service: an observer that ignores every event it does not override.
package com.calrolin.bdarenaconnector.core;

import com.calrolin.bdarenaconnector.data.BDArenaPlayerData;
import com.calrolin.bdarenaconnector.exception.BDArenaError;

import java.util.List;

public abstract class BDArenaConnectorAdapter implements BDArenaConnectorListener
{
	public void arenaConnectorAuthReceivedForLocalPlayerWithData(BDArenaPlayerData localPlayerData, boolean alreadyMet, boolean isOffline) {}

	public void arenaConnectorDataReceivedForPlayers(List<BDArenaPlayerData> players) {}

	public void arenaConnectorRegisterSuccessForLocalPlayerWithData(BDArenaPlayerData localPlayerData) {}

	public void arenaConnectorRegisterFailedForLocalPlayerWithError(BDArenaError error) {}

	public void arenaConnectorLoginSuccessForLocalPlayerWithData(BDArenaPlayerData localPlayerData) {}

	public void arenaConnectorLoginFailedForLocalPlayerWithError(BDArenaError error) {}

	public void arenaConnectorLogoutSuccess() {}

	public void arenaConnectorLogoutFailedForLocalPlayerWithError(BDArenaError error) {}

	public void arenaConnectorResetPasswordSuccessForPlayerWithEmail(String email) {}

	public void arenaConnectorResetPasswordFailedForPlayerWithError(BDArenaError error) {}

	public void arenaConnectorUpdateProfileSuccessForLocalPlayerWithData(BDArenaPlayerData user) {}

	public void arenaConnectorUpdateProfileFailedForLocalPlayerWithError(BDArenaError error) {}
}
