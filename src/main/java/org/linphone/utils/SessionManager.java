/*
 * Wraps the private preferences file named session. Every instance opens the same file, so a value
 * set through one SessionManager is seen at once by a new one. Setters use apply, which updates
 * memory immediately and writes to disk in the background. It stores the extension, the SIP domain
 * and the presence choice.
 */
package org.linphone.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's account and presence choice, kept in SharedPreferences. Unset values read as "".
 */
public class SessionManager {
    private static final String PREF_NAME = "session";
    private static final String KEY_USER_NAME = "user_name";
    private static final String KEY_DOMAIN = "domain";
    private static final String KEY_AVAILABLE_STATUS = "available_status";

    private final SharedPreferences pref;

    public SessionManager(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public String getUserName() {
        return pref.getString(KEY_USER_NAME, "");
    }

    public void setUserName(String userName) {
        pref.edit().putString(KEY_USER_NAME, userName).apply();
    }

    public String getDomain() {
        return pref.getString(KEY_DOMAIN, "");
    }

    public void setDomain(String domain) {
        pref.edit().putString(KEY_DOMAIN, domain).apply();
    }

    public String getAvailableStatus() {
        return pref.getString(KEY_AVAILABLE_STATUS, "");
    }

    public void setAvailableStatus(String status) {
        pref.edit().putString(KEY_AVAILABLE_STATUS, status).apply();
    }
}
