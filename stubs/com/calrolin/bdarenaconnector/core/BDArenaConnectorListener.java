// Stand-in for the games-platform service: the events it sends to registered observers.
package com.calrolin.bdarenaconnector.core;

import com.calrolin.bdarenaconnector.data.BDArenaPlayerData;
import com.calrolin.bdarenaconnector.exception.BDArenaError;

import java.util.List;

public interface BDArenaConnectorListener
{
	void arenaConnectorAuthReceivedForLocalPlayerWithData(BDArenaPlayerData localPlayerData, boolean alreadyMet, boolean isOffline);

	void arenaConnectorDataReceivedForPlayers(List<BDArenaPlayerData> players);

	void arenaConnectorRegisterSuccessForLocalPlayerWithData(BDArenaPlayerData localPlayerData);

	void arenaConnectorRegisterFailedForLocalPlayerWithError(BDArenaError error);

	void arenaConnectorLoginSuccessForLocalPlayerWithData(BDArenaPlayerData localPlayerData);

	void arenaConnectorLoginFailedForLocalPlayerWithError(BDArenaError error);

	void arenaConnectorLogoutSuccess();

	void arenaConnectorLogoutFailedForLocalPlayerWithError(BDArenaError error);

	void arenaConnectorResetPasswordSuccessForPlayerWithEmail(String email);

	void arenaConnectorResetPasswordFailedForPlayerWithError(BDArenaError error);

	void arenaConnectorUpdateProfileSuccessForLocalPlayerWithData(BDArenaPlayerData user);

	void arenaConnectorUpdateProfileFailedForLocalPlayerWithError(BDArenaError error);
}
