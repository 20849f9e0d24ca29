/* Stand-in for the Swarm SDK's leaderboards (see Swarm): it keeps each board's best score. */
package com.swarmconnect;

import java.util.HashMap;
import java.util.Map;

public class SwarmLeaderboard {
	public enum DateRange {
		ALL
	}

	/** Best score submitted to each board id. */
	public static final Map<Integer, Integer> best = new HashMap<Integer, Integer>();
	/** The board last asked to be shown, or null. */
	public static Integer shown;

	public static void submitScore(int leaderboardId, int score) {
		best.merge(leaderboardId, score, Math::max);
	}

	public static void showLeaderboard(int leaderboardId, DateRange range) {
		shown = leaderboardId;
	}
}
