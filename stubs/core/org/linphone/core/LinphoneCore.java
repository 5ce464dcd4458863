/*
 * Stand-in for the SIP engine's class of this name, which is not served here: a plain in-memory
 * version with only the members that the app calls. It records what it is told.
 */
package org.linphone.core;

import java.util.ArrayList;
import java.util.List;

public class LinphoneCore {

	private final List<LinphoneFriend> friends = new ArrayList<>();
	private LinphoneProxyConfig defaultProxyConfig;
	private PresenceModel presenceModel;
	private LinphoneCall currentCall;

	LinphoneCore() {
	}

	public void addFriend(LinphoneFriend friend) throws LinphoneCoreException {
		friends.add(friend);
	}

	public List<LinphoneFriend> getFriendList() {
		return friends;
	}

	public LinphoneProxyConfig createProxyConfig(String identity) {
		return new LinphoneProxyConfig(identity);
	}

	public void setDefaultProxyConfig(LinphoneProxyConfig proxyConfig) {
		defaultProxyConfig = proxyConfig;
	}

	public LinphoneProxyConfig getDefaultProxyConfig() {
		return defaultProxyConfig;
	}

	public void setPresenceModel(PresenceModel model) {
		presenceModel = model;
	}

	public PresenceModel getPresenceModel() {
		return presenceModel;
	}

	/**
	 * Unlike the engine, this places no call; it only creates and remembers a call object.
	 */
	public LinphoneCall invite(String destination) {
		currentCall = new LinphoneCall(destination);
		return currentCall;
	}

	public LinphoneCall getCurrentCall() {
		return currentCall;
	}

	/**
	 * Only records referTo on the call, where the engine would send a SIP transfer.
	 */
	public void transferCall(LinphoneCall call, String referTo) {
		call.transferTo(referTo);
	}
}
