/*
 * Holds the single SIP core for the process, created by createAndStart at app start. Construction
 * builds the core, loads the account saved in SessionManager and registers a connectivity
 * receiver. Other code reaches the core only through getLcIfManagerNotDestroyedOrNull. loadAccount
 * is also called again after provisioning, so a newly saved account reaches the core without a
 * restart.
 */
package org.linphone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.linphone.core.LinphoneCore;
import org.linphone.core.LinphoneCoreFactory;
import org.linphone.utils.AppConstants;
import org.linphone.utils.SessionManager;

/**
 * Owns the one SIP core of the app, created at app start, and keeps its account in line with
 * the one that SessionManager holds.
 */
public class LinphoneManager {

	private static LinphoneManager instance;
	private final LinphoneCore mLc;

	private LinphoneManager(Context context) {
		mLc = LinphoneCoreFactory.instance().createLinphoneCore();
		loadAccount(context);
		context.registerReceiver(mConnectivityReceiver, new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION));
	}

	public static synchronized void createAndStart(Context context) {
		// The application context is passed on, so the receiver registered in the constructor is
		// bound to the process rather than to the calling activity.
		instance = new LinphoneManager(context.getApplicationContext());
	}

	/**
	 * The core, or null before the manager is started.
	 */
	public static LinphoneCore getLcIfManagerNotDestroyedOrNull() {
		return instance == null ? null : instance.mLc;
	}

	/**
	 * Gives the core a default proxy config for sip:user@domain when SessionManager holds both.
	 */
	public static void loadAccount(Context context) {
		SessionManager sessionManager = new SessionManager(context);
		// Both values must be non-empty; on a first run neither is saved, the core keeps no
		// default proxy config, and LinphoneActivity sends the user to provisioning.
		if (sessionManager.getUserName().length() > 0
				&& sessionManager.getDomain().length() > 0) {
			LinphoneCore lc = getLcIfManagerNotDestroyedOrNull();
			// For extension 1001 the identity is sip:1001@ followed by the saved domain, and that
			// config becomes the core's default.
			lc.setDefaultProxyConfig(lc.createProxyConfig("sip:"
					+ sessionManager.getUserName() + "@"
					+ sessionManager.getDomain()));
		}
	}

	// Keeps AppConstants.NETWORK_STATE current and tells open screens through Intent.ACTION_MAIN.
	private final BroadcastReceiver mConnectivityReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
			// No active network is reported as None; a network that is neither Wi-Fi nor mobile
			// leaves the previous value in place.
			if (activeNetwork == null) {
				AppConstants.NETWORK_STATE = "None";
			} else if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
				AppConstants.NETWORK_STATE = "WiFi";
			} else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
				AppConstants.NETWORK_STATE = "3G/4G";
			}
			// Sent on every connectivity change, even when the type is unchanged; the intent
			// carries no data, so listeners must read NETWORK_STATE themselves.
			context.sendBroadcast(new Intent(Intent.ACTION_MAIN));
		}
	};
}
