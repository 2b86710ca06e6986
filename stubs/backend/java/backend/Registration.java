/*
 * Backend stand-in for the app's server, which can't be had here.
 * A device registration waiting for its SMS code (between the register and verify calls).
 */
package backend;

/**
 * Keyed in State by the GUID the app sent with the register call; the verify call names it by
 * the same GUID. The code lapses after RegistrationService.CODE_LIFETIME_MILLIS and after
 * RegistrationService.MAX_CODE_ATTEMPTS wrong tries.
 */
public final class Registration {

    final String guid;
    final String msisdn;
    final String code;
    final long issuedAt;
    final String manufacturer;
    final String model;
    final String type;
    final String udid;
    int wrongAttempts;

    Registration(String guid, String msisdn, String code, long issuedAt, String manufacturer,
            String model, String type, String udid) {
        this.guid = guid;
        this.msisdn = msisdn;
        this.code = code;
        this.issuedAt = issuedAt;
        this.manufacturer = manufacturer;
        this.model = model;
        this.type = type;
        this.udid = udid;
    }

    public String getGuid() {
        return guid;
    }

    public String getMsisdn() {
        return msisdn;
    }

    /** The code sent by SMS. */
    public String getCode() {
        return code;
    }
}
