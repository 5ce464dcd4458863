/*
 * Two static helpers for screens: a check for an active, connected network, and an alert with only
 * an OK button for server errors.
 */
package org.linphone.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Utils {

    //Check Network is connected or not
    public static boolean isNetworkStatusAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A network that exists but is not yet connected counts as unavailable.
        return activeNetwork != null && activeNetwork.isConnected();
    }

    //Show Server Error Dialog
    public static void showServerError(Activity activity, String message) {
        // Built on the activity, so it needs an activity that still has a window; OK has no
        // listener and only closes the alert.
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
