package com.evneno.managers;

public class StatisticsManager {

	/** Joins since the server started. */
	public static int UsersConnected = 0;
}
