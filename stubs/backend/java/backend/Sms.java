/*
 * Backend stand-in for the app's server, which can't be had here.
 * A text message the server "sent": kept in State's outbox for a test to deliver to the device.
 */
package backend;

/**
 * Registration codes and temporary PINs go out this way. A test reads them with
 * Backend.state().smsOutbox() or lastSmsTo(msisdn) and hands the text to the app's SMS receiver.
 */
public final class Sms {

    private final String msisdn;
    private final String text;
    private final long sentAt;

    Sms(String msisdn, String text, long sentAt) {
        this.msisdn = msisdn;
        this.text = text;
        this.sentAt = sentAt;
    }

    /** Addressee, in the international form State.msisdn gives. */
    public String getMsisdn() {
        return msisdn;
    }

    public String getText() {
        return text;
    }

    /** State clock time (State.now()) at sending. */
    public long getSentAt() {
        return sentAt;
    }

    @Override
    public String toString() {
        return msisdn + ": " + text;
    }
}
