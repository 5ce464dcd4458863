/*
 * Stand-in for the SIP engine's class of this name, which is not served here: a plain in-memory
 * version with only the members that the app calls. It records what it is told.
 */
package org.linphone.core;

public class LinphoneProxyConfig {

	private final String identity;
	private boolean publishEnabled;

	LinphoneProxyConfig(String identity) {
		this.identity = identity;
	}

	public String getIdentity() {
		return identity;
	}

	/**
	 * Only stores the flag; nothing publishes presence here.
	 */
	public void enablePublish(boolean enable) {
		publishEnabled = enable;
	}
}
