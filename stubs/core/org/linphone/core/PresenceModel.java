/*
 * Stand-in for the SIP engine's class of this name, which is not served here: a plain in-memory
 * version with only the members that the app calls. It records what it is told.
 */
package org.linphone.core;

public class PresenceModel {

	/**
	 * Keeps only the activity type, unlike the engine's fuller model.
	 */
	private final PresenceActivityType activityType;

	PresenceModel(PresenceActivityType activityType) {
		this.activityType = activityType;
	}

	public PresenceActivityType getActivityType() {
		return activityType;
	}
}
