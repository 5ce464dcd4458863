/*
 * Runs once per process before any activity. It first gives DatabaseManager its helper, then
 * creates the LinphoneManager, whose constructor loads the saved account into the SIP core.
 */
package org.linphone;

import android.app.Application;

import org.linphone.database.DatabaseHelper;
import org.linphone.database.DatabaseManager;

/**
 * Starts the shared database and the SIP core before any screen, whichever one is opened first.
 */
public class LinphoneApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		DatabaseManager.initializeInstance(new DatabaseHelper(this));
		LinphoneManager.createAndStart(this);
	}
}
