/*
 * Stand-in for the Swarm SDK (sign-in, leaderboards and achievements), which can't be had here.
 * It shows no screens and reaches no server: showLogin logs a user in at once.
 */
package com.swarmconnect;

import android.content.Context;

import com.swarmconnect.delegates.SwarmLoginListener;

public class Swarm {
	public static SwarmActiveUser user;
	/** How many times the achievements screen was asked for. */
	public static int achievementsShown;
	static SwarmLoginListener loginListener;

	public static void init(Context context, int appId, String appKey,
			SwarmLoginListener listener) {
		loginListener = listener;
	}

	public static void enableAlternativeMarketCompatability() {
	}

	public static void setAllowGuests(boolean allow) {
	}

	public static boolean isLoggedIn() {
		return user != null;
	}

	public static boolean isOnline() {
		return user != null;
	}

	public static void showLogin() {
		loginListener.loginStarted();
		user = new SwarmActiveUser("Player");
		loginListener.userLoggedIn(user);
	}

	public static void logOut() {
		user = null;
		loginListener.userLoggedOut();
	}

	public static void showAchievements() {
		achievementsShown++;
	}
}
