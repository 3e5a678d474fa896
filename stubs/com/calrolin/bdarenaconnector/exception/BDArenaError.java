// Stand-in for the games-platform service: the error it answers with (code and description).
package com.calrolin.bdarenaconnector.exception;

public class BDArenaError
{
	private int code;
	private String description;

	public BDArenaError(int code, String description)
	{
		this.code = code;
		this.description = description;
	}

	public int getCode()
	{
		return code;
	}

	public String getDescription()
	{
		return description;
	}
}
