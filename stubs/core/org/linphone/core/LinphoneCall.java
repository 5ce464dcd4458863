/*
 * Stand-in for the SIP engine's class of this name, which is not served here: a plain in-memory
 * version with only the members that the app calls. It records what it is told.
 */
package org.linphone.core;

public class LinphoneCall {

	private final String remoteAddress;
	private String transferTarget;

	LinphoneCall(String remoteAddress) {
		this.remoteAddress = remoteAddress;
	}

	/**
	 * Returns a plain String, where the engine's call returns an address object.
	 */
	public String getRemoteAddress() {
		return remoteAddress;
	}

	public String getTransferTarget() {
		return transferTarget;
	}

	void transferTo(String target) {
		transferTarget = target;
	}
}
