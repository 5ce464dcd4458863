/*
 * Holds the sign-up endpoint as a mutable static, so the tests point it at their own server.
 */
package org.linphone.utils;

public class AppUrl {
    // Sign-up endpoint: the stand-in sign-up server on this machine (see README).
    public static String ALPHA_URL = "http://localhost:8085/signup";
}
