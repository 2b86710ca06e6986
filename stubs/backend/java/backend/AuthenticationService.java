/*
 * Backend stand-in for the app's server, which can't be had here.
 * Log-in and PIN change: users/authenticate (AuthenticateRequest) and users/changePIN
 * (ChangePinRequest).
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * users/authenticate takes MSISDN, PINCode, GUID and LanguageKey. It answers
 * {"SessionToken": t, "role": r} (AuthenticateResponse), or refuses with ErrorCode
 * 1 wrong number or PIN (LoginFragment's invalid-credentials alert), 8 barred account,
 * 32 device not registered to the number while RegisterDeviceEnabled (the app offers to register
 * again) or 9 the PIN is a temporary one (the app opens its change-PIN dialog).
 * An empty PINCode is accepted only when the settings say LoginRequired is false and the GUID is
 * one of the subscriber's registered devices (LoginCheckFragment's silent sign-in).
 * <p>
 * users/changePIN takes SessionToken (left out after ErrorCode 9), GUID, OldPINCode, NewPINCode
 * and ConfirmedPINCode and answers {"Status": "OK"}; errors: 1 wrong old PIN, 14 no session and
 * no device waiting for a PIN change, 29 new PIN not digits, 93 new PIN of the wrong length or
 * not confirmed, 30 new PIN equal to the old one.
 */
final class AuthenticationService {

    static final int INVALID_CREDENTIALS = 1;
    static final int USER_BARRED = 8;
    static final int CHANGE_PIN = 9;
    static final int DEREGISTERED = 32;
    static final int PIN_NOT_DIGITS = 29;
    static final int PIN_SAME_AS_OLD = 30;
    static final int PIN_INVALID = 93;

    private AuthenticationService() {
    }

    static void register(Router router) {
        router.post("users/authenticate", AuthenticationService::authenticate);
        router.post("users/changePIN", AuthenticationService::changePin);
    }

    private static JsonObject authenticate(Call call) throws ApiError {
        State state = call.state();
        String pin = call.optString("PINCode");
        String guid = call.optString("GUID");
        Subscriber subscriber = state.findSubscriber(call.optString("MSISDN"));
        if (subscriber == null) {
            throw new ApiError(INVALID_CREDENTIALS, "The mobile number or PIN is not correct.");
        }
        checkActive(subscriber);
        Subscriber.Device device = guid == null ? null : subscriber.findDevice(guid);
        if (pin == null || pin.isEmpty()) {
            boolean loginRequired = flag(state, "LoginRequired", true);
            if (loginRequired || device == null || !device.isValidated()) {
                throw new ApiError(INVALID_CREDENTIALS, "The mobile number or PIN is not correct.");
            }
        } else if (!subscriber.checkPin(pin)) {
            throw new ApiError(INVALID_CREDENTIALS, "The mobile number or PIN is not correct.");
        }
        if (flag(state, "RegisterDeviceEnabled", false) && (device == null || !device.isValidated())) {
            throw new ApiError(DEREGISTERED, "This device is not registered to the number.");
        }
        if (subscriber.isPinChangeForced()) {
            if (guid != null) {
                state.forcedPinChanges().put(guid, subscriber.getMsisdn());
            }
            throw new ApiError(CHANGE_PIN, "The PIN must be changed.");
        }
        Session session = state.openSession(subscriber.getMsisdn(), guid);
        JsonObject reply = new JsonObject();
        reply.addProperty("SessionToken", session.getToken());
        reply.addProperty("role", subscriber.getRole());
        return reply;
    }

    private static JsonObject changePin(Call call) throws ApiError {
        State state = call.state();
        String token = call.optString("SessionToken");
        Subscriber subscriber;
        if (token != null && !token.isEmpty()) {
            subscriber = call.sessionSubscriber();
        } else {
            subscriber = subscriberWaitingForPinChange(state, call.optString("GUID"));
            if (subscriber == null) {
                throw new ApiError(ApiError.SESSION_EXPIRED, "The session has expired.");
            }
        }
        String oldPin = call.optString("OldPINCode");
        String newPin = call.optString("NewPINCode");
        if (!subscriber.checkPin(oldPin)) {
            throw new ApiError(INVALID_CREDENTIALS, "The current PIN is not correct.");
        }
        checkNewPin(state, newPin);
        if (!newPin.equals(call.optString("ConfirmedPINCode"))) {
            throw new ApiError(PIN_INVALID, "The new PINs do not match.");
        }
        if (newPin.equals(oldPin)) {
            throw new ApiError(PIN_SAME_AS_OLD, "The new PIN cannot be the same as the current one.");
        }
        subscriber.setPin(newPin, false);
        state.forcedPinChanges().values().removeIf(subscriber.getMsisdn()::equals);
        JsonObject reply = new JsonObject();
        reply.addProperty("Status", "OK");
        return reply;
    }

    /** The subscriber a session-less PIN change is for: named by the device's GUID. */
    private static Subscriber subscriberWaitingForPinChange(State state, String guid) {
        if (guid == null || guid.isEmpty()) {
            return null;
        }
        String msisdn = state.forcedPinChanges().get(guid);
        if (msisdn != null) {
            return state.findSubscriber(msisdn);
        }
        for (Subscriber subscriber : state.subscribers()) {
            if (subscriber.isPinChangeForced() && subscriber.findDevice(guid) != null) {
                return subscriber;
            }
        }
        return null;
    }

    /** Refuses barred (8) and deregistered (32) accounts. */
    static void checkActive(Subscriber subscriber) throws ApiError {
        if ("barred".equalsIgnoreCase(subscriber.getStatus())) {
            throw new ApiError(USER_BARRED, "The account is barred.");
        }
        if ("deregistered".equalsIgnoreCase(subscriber.getStatus())) {
            throw new ApiError(DEREGISTERED, "The account has been deregistered.");
        }
    }

    /** A PIN must be PinCodeDigits digits (settings document, 4 when absent). */
    static void checkNewPin(State state, String pin) throws ApiError {
        if (pin == null || !pin.matches("[0-9]+")) {
            throw new ApiError(PIN_NOT_DIGITS, "The PIN must contain numbers only.");
        }
        if (pin.length() != pinDigits(state)) {
            throw new ApiError(PIN_INVALID, "The PIN must have " + pinDigits(state) + " digits.");
        }
    }

    static int pinDigits(State state) {
        JsonElement digits = state.parameters().get("PinCodeDigits");
        return digits != null && digits.isJsonPrimitive() ? digits.getAsInt() : 4;
    }

    /** A true/false entry of the settings document. */
    static boolean flag(State state, String name, boolean absent) {
        JsonElement value = state.parameters().get(name);
        return value != null && value.isJsonPrimitive() ? value.getAsBoolean() : absent;
    }

    /** Checks the PIN a call carries for a logged-in subscriber: a wrong one is ErrorCode 1. */
    static void checkPin(Subscriber subscriber, String pin) throws ApiError {
        if (!subscriber.checkPin(pin)) {
            throw new ApiError(INVALID_CREDENTIALS, "The PIN is not correct.");
        }
    }
}
