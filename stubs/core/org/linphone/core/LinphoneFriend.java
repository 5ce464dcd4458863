/*
 * Stand-in for the SIP engine's class of this name, which is not served here: a plain in-memory
 * version with only the members that the app calls. It records what it is told.
 */
package org.linphone.core;

public class LinphoneFriend {

	public enum SubscribePolicy {
		SPAccept
	}

	private final String address;
	private boolean subscribesEnabled;
	private SubscribePolicy incSubscribePolicy;

	LinphoneFriend(String address) {
		this.address = address;
	}

	public String getAddress() {
		return address;
	}

	/**
	 * Empty here; in the engine, edit and done bracket changes and done applies them.
	 */
	public void edit() {
	}

	public void done() {
	}

	public void enableSubscribes(boolean enable) {
		subscribesEnabled = enable;
	}

	public boolean isSubscribesEnabled() {
		return subscribesEnabled;
	}

	public void setIncSubscribePolicy(SubscribePolicy policy) {
		incSubscribePolicy = policy;
	}

	public SubscribePolicy getIncSubscribePolicy() {
		return incSubscribePolicy;
	}
}
