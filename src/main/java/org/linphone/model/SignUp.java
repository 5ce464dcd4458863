/*
 * Read-only sign-up reply: Gson fills the fields through reflection, so there are no setters. Both
 * error and ERROR exist because the success and failure shapes use different key case.
 */
package org.linphone.model;

/**
 * Sign-up server reply, read by Gson: "error" is "0" on success, with RESULT and METHOD; a failed
 * request has ERROR and ERRORTEXT instead.
 */
public class SignUp {
    private String error;
    private String ERROR;
    private String ERRORTEXT;
    private String RESULT;
    private String METHOD;

    public String getError() {
        return error;
    }

    public String getERROR() {
        return ERROR;
    }

    public String getERRORTEXT() {
        return ERRORTEXT;
    }

    public String getRESULT() {
        return RESULT;
    }

    public String getMETHOD() {
        return METHOD;
    }
}
