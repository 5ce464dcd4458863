/*
 * Plain holder for one buddy: its SIP URI, first and last name, and a presence status string. No
 * setter checks its input. The tests look buddies up by full SIP URI and expect an empty status
 * for a new buddy.
 */
package org.linphone.database;

/**
 * A row of the add_buddy table.
 */
public class Buddy {
    private String sipUri;
    private String firstName;
    private String lastName;
    private String status;

    public String getSipUri() {
        return sipUri;
    }

    public void setSipUri(String sipUri) {
        this.sipUri = sipUri;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
