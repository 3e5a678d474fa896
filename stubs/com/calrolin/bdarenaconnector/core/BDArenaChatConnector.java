// Stand-in for the games-platform service: its chat connector, a plain type here (no member is called).
package com.calrolin.bdarenaconnector.core;

public class BDArenaChatConnector
{
}
