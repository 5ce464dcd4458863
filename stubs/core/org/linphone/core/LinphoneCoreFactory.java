/*
 * Stand-in for the SIP engine's class of this name, which is not served here: a plain in-memory
 * version with only the members that the app calls. It records what it is told.
 */
package org.linphone.core;

public class LinphoneCoreFactory {

	private static final LinphoneCoreFactory instance = new LinphoneCoreFactory();

	public static LinphoneCoreFactory instance() {
		return instance;
	}

	public LinphoneCore createLinphoneCore() {
		return new LinphoneCore();
	}

	public LinphoneFriend createLinphoneFriend(String friendUri) {
		return new LinphoneFriend(friendUri);
	}

	/**
	 * Ignores description, note and lang, and keeps only the activity type.
	 */
	public PresenceModel createPresenceModel(PresenceActivityType type, String description,
			String note, String lang) {
		return new PresenceModel(type);
	}
}
