// Stand-in for the games-platform service: the options of an ad clip request (none are read).
package com.calrolin.bdarenaconnector.data;

public class BDArenaAdClipConfigData
{
}
