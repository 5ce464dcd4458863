/*
 * Static values for the whole app. NETWORK_STATE is written by LinphoneManager's connectivity
 * receiver. PROVISION_FROM is read by AssistantActivity to choose between returning a result and
 * starting the main window. Both are plain mutable statics that change only by assignment.
 */
package org.linphone.utils;

/**
 * App-wide values: the state shared between screens at run time, and the fixed values of the
 * sign-up request.
 */
public class AppConstants {
    // Last network type seen: "WiFi", "3G/4G" or "None".
    public static String NETWORK_STATE = "";
    // Set to "my_info" when provisioning is opened from My Info, so it returns there.
    public static String PROVISION_FROM = "";

    // Sign-up request
    public static final String LOGIN_USER_NAME = "softphone";
    public static final String LOGIN_PASSWORD = "softphone";
    public static final String LOGIN_SECURE_KEY = "softphone-key";
    public static final String LOGIN_STORE_ID = "1";
    public static final String SIGNUP_COMMAND = "createAlphaUser";
    public static final String LOGIN_RETURN_TYPE = "json";
    public static final String LOGIN_DEVICE_TOKEN = "";
    public static final String LOGIN_DEVICE_OS = "android";
}
