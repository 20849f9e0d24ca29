/* Stand-in for the Swarm SDK's achievements (see Swarm): it keeps the unlocked ids. */
package com.swarmconnect;

import java.util.HashSet;
import java.util.Set;

public class SwarmAchievement {
	public static final Set<Integer> unlocked = new HashSet<Integer>();

	public static void unlock(int achievementId) {
		unlocked.add(achievementId);
	}
}
