// Stand-in for the games-platform service: a player's profile as the service sends it.
package com.calrolin.bdarenaconnector.data;

import java.util.Calendar;

public class BDArenaPlayerData
{
	private int auid;
	private String nickname = "";
	private String email = null;
	private int dateOfBirth = 0;
	private boolean male = true;
	private String avatarImageThumb = "";

	public BDArenaPlayerData()
	{
	}

	public BDArenaPlayerData(int auid, String nickname)
	{
		this.auid = auid;
		this.nickname = nickname;
	}

	public int getAuid()
	{
		return auid;
	}

	public String getNickname()
	{
		return nickname;
	}

	public void setNickname(String nickname)
	{
		this.nickname = nickname;
	}

	public String getEmail()
	{
		return email;
	}

	public void setEmail(String email)
	{
		this.email = email;
	}

	/**
	 * Birth year; 0 when the player never gave it.
	 */
	public int getDateOfBirth()
	{
		return dateOfBirth;
	}

	public void setDateOfBirth(int dateOfBirth)
	{
		this.dateOfBirth = dateOfBirth;
	}

	/**
	 * Years since the birth year, -1 when there is none.
	 */
	public int getAge()
	{
		return dateOfBirth == 0 ? -1 : Calendar.getInstance().get(Calendar.YEAR) - dateOfBirth;
	}

	public String getGender()
	{
		return male ? "M" : "F";
	}

	public boolean isMale()
	{
		return male;
	}

	public void setMale(boolean male)
	{
		this.male = male;
	}

	/**
	 * URL of the avatar thumbnail, "" when the player has none.
	 */
	public String getAvatarImageThumb()
	{
		return avatarImageThumb;
	}

	public void setAvatarImageThumb(String avatarImageThumb)
	{
		this.avatarImageThumb = avatarImageThumb;
	}
}
