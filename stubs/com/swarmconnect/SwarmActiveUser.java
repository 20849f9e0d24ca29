/* Stand-in for the Swarm SDK's logged-in user (see Swarm): always a named, non-guest user. */
package com.swarmconnect;

public class SwarmActiveUser {
	public String username;

	SwarmActiveUser(String username) {
		this.username = username;
	}

	public boolean isOfflineGuest() {
		return false;
	}
}
