/*
 * Stand-in for the SIP engine's class of this name, which is not served here: a plain in-memory
 * version with only the members that the app calls. It records what it is told.
 */
package org.linphone.core;

public class PresenceModel {

	private final PresenceActivityType activityType;
	private final String description;

	PresenceModel(PresenceActivityType activityType, String description) {
		this.activityType = activityType;
		this.description = description;
	}

	public PresenceActivityType getActivityType() {
		return activityType;
	}

	public String getDescription() {
		return description;
	}
}
