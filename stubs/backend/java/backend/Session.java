/*
 * Backend stand-in for the app's server, which can't be had here.
 * A logged-in session: the token the app sends back as "SessionToken" on later calls.
 */
package backend;

/**
 * Opened by users/authenticate (and by a confirmed device registration); it lapses after
 * State.SESSION_IDLE_MILLIS without a call, and is closed when the PIN is reset.
 */
public final class Session {

    private final String token;
    private final String msisdn;
    private final String guid;
    long lastUsed;

    Session(String token, String msisdn, String guid, long lastUsed) {
        this.token = token;
        this.msisdn = msisdn;
        this.guid = guid;
        this.lastUsed = lastUsed;
    }

    public String getToken() {
        return token;
    }

    public String getMsisdn() {
        return msisdn;
    }

    /** The device the session was opened from (the "GUID" the app sent), or null. */
    public String getGuid() {
        return guid;
    }
}
