/*
 * Backend stand-in for the app's server, which can't be had here.
 * Device registration: users/getrol (GetRoleRequest), devices/register (RegisterRequest) and
 * devices/verify (RegisterVerifyRequest).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * users/getrol takes MSISDN and answers {"category": c} (GetRoleResponse), c being the role as the
 * app names it (category()); 27 when unknown.
 * <p>
 * devices/register takes GUID, MSISDN, Email, SourceSystem, UDID, Manufacturer, Model, Type,
 * LanguageKey and, while HeaderEnrichmentEnabled, AccessToken. It draws a random code, keeps it
 * as a Registration under the GUID (a new GUID when the app sent none) and "sends" it by SMS to
 * the number, worded by the settings' RegisterSMSs template for LanguageKey (the text
 * SmsCodeManager takes the code from); answers {"Status": "OK", "GUID": guid}. Errors: 27 unknown
 * number, 8 barred, 32 deregistered account, 40 access token not issued for the number,
 * 41 MAX_DEVICES devices already registered.
 * <p>
 * devices/verify takes GUID, PINCode and SMSCode. The right code and PIN register the device
 * (the subscriber's Devices, with a registration date) and answer {"Status": "OK", "GUID": guid,
 * "SessionToken": t}. Errors (ConfirmCodeFragment): 5 no code waiting, or it lapsed
 * (CODE_LIFETIME_MILLIS) or was tried wrongly MAX_CODE_ATTEMPTS times; 6 wrong code; 12 wrong
 * PIN.
 */
final class RegistrationService {

    static final long CODE_LIFETIME_MILLIS = 5 * 60 * 1000L;
    static final int MAX_CODE_ATTEMPTS = 3;
    static final int MAX_DEVICES = 3;
    static final int CODE_DIGITS = 6;

    static final int EXPIRED_SMS = 5;
    static final int INVALID_SMS = 6;
    static final int INVALID_PIN = 12;
    static final int SUBSCRIBER_NOT_FOUND = 27;
    static final int INVALID_SIM = 40;
    static final int DEVICE_LIMIT = 41;

    /** Where SmsCodeManager looks for the code in the message. */
    private static final String CODE_PLACEHOLDER = "[SMSCODE]";

    private RegistrationService() {
    }

    static void register(Router router) {
        router.post("users/getrol", RegistrationService::role);
        router.post("devices/register", RegistrationService::registerDevice);
        router.post("devices/verify", RegistrationService::verify);
    }

    private static JsonObject role(Call call) throws ApiError {
        Subscriber subscriber = subscriber(call.state(), call.optString("MSISDN"));
        JsonObject reply = new JsonObject();
        reply.addProperty("category", category(subscriber.getRole()));
        return reply;
    }

    /**
     * The role in the app's words: "cashsubscriber" and "cashagent" (what UserTypeFragment sends
     * and the registration compares the category with); other roles keep their name.
     */
    static String category(String role) {
        if ("subscriber".equals(role) || "agent".equals(role)) {
            return "cash" + role;
        }
        return role;
    }

    private static JsonObject registerDevice(Call call) throws ApiError {
        State state = call.state();
        Subscriber subscriber = subscriber(state, call.optString("MSISDN"));
        AuthenticationService.checkActive(subscriber);
        if (AuthenticationService.flag(state, "HeaderEnrichmentEnabled", false)) {
            String token = call.optString("AccessToken");
            String enriched = token == null ? null : state.accessTokens().get(token);
            if (enriched == null || !enriched.equals(subscriber.getMsisdn())) {
                throw new ApiError(INVALID_SIM, "The SIM card does not match the number.");
            }
        }
        String guid = call.optString("GUID");
        if (guid == null || guid.trim().isEmpty()) {
            guid = UUID.randomUUID().toString();
        }
        if (subscriber.findDevice(guid) == null && subscriber.getDevices().size() >= MAX_DEVICES) {
            throw new ApiError(DEVICE_LIMIT, "The number already has " + MAX_DEVICES + " devices.");
        }
        // A new code replaces any earlier one for the same device or number.
        String msisdn = subscriber.getMsisdn();
        state.registrations().values().removeIf(waiting -> waiting.msisdn.equals(msisdn));
        String code = State.randomDigits(CODE_DIGITS);
        state.registrations().put(guid, new Registration(guid, msisdn, code, state.now(),
                call.optString("Manufacturer"), call.optString("Model"), call.optString("Type"),
                call.optString("UDID")));
        state.sendSms(msisdn, smsText(state, call.optString("LanguageKey"), code));
        JsonObject reply = new JsonObject();
        reply.addProperty("Status", "OK");
        reply.addProperty("GUID", guid);
        return reply;
    }

    private static JsonObject verify(Call call) throws ApiError {
        State state = call.state();
        String code = call.optString("SMSCode");
        code = code == null ? "" : code.trim();
        Registration waiting = waitingRegistration(state, call.optString("GUID"), code);
        if (waiting == null) {
            throw new ApiError(EXPIRED_SMS, "No confirmation code is waiting; request a new one.");
        }
        if (state.now() - waiting.issuedAt > CODE_LIFETIME_MILLIS) {
            state.registrations().remove(waiting.guid);
            throw new ApiError(EXPIRED_SMS, "The confirmation code has expired.");
        }
        if (!waiting.code.equals(code)) {
            waiting.wrongAttempts++;
            if (waiting.wrongAttempts >= MAX_CODE_ATTEMPTS) {
                state.registrations().remove(waiting.guid);
            }
            throw new ApiError(INVALID_SMS, "The confirmation code is not valid.");
        }
        Subscriber subscriber = subscriber(state, waiting.msisdn);
        if (!subscriber.checkPin(call.optString("PINCode"))) {
            throw new ApiError(INVALID_PIN, "The PIN is not correct.");
        }
        state.registrations().remove(waiting.guid);
        // A device belongs to one number: registering it here takes it from any other.
        for (Subscriber other : state.subscribers()) {
            other.getDevices().removeIf(device -> waiting.guid.equals(device.getGuid()));
        }
        subscriber.getDevices().add(new Subscriber.Device(waiting.guid, waiting.manufacturer,
                waiting.model, waiting.type, waiting.udid, state.timestamp()));
        Session session = state.openSession(subscriber.getMsisdn(), waiting.guid);
        JsonObject reply = new JsonObject();
        reply.addProperty("Status", "OK");
        reply.addProperty("GUID", waiting.guid);
        reply.addProperty("SessionToken", session.getToken());
        return reply;
    }

    /**
     * The registration named by the GUID; when the app sent none, or one no code was sent for
     * (it sends its stored REQUEST_GUID, which a reused validated GUID leaves stale), the only
     * waiting registration whose code is the one given.
     */
    private static Registration waitingRegistration(State state, String guid, String code) {
        Registration byGuid = guid == null ? null : state.registrations().get(guid);
        if (byGuid != null) {
            return byGuid;
        }
        List<Registration> byCode = new ArrayList<>();
        for (Registration waiting : state.registrations().values()) {
            if (waiting.code.equals(code)) {
                byCode.add(waiting);
            }
        }
        return byCode.size() == 1 ? byCode.get(0) : null;
    }

    private static Subscriber subscriber(State state, String msisdn) throws ApiError {
        Subscriber subscriber = state.findSubscriber(msisdn);
        if (subscriber == null) {
            throw new ApiError(SUBSCRIBER_NOT_FOUND, "The customer was not found.");
        }
        return subscriber;
    }

    /**
     * The RegisterSMSs template of the language (else of the first supported language, else
     * "en", else any) with the code in place of [SMSCODE]; the bare code without a template.
     */
    static String smsText(State state, String language, String code) {
        JsonElement templates = state.parameters().get("RegisterSMSs");
        if (templates == null || !templates.isJsonObject()) {
            return code;
        }
        JsonObject byLanguage = templates.getAsJsonObject();
        List<String> wanted = new ArrayList<>();
        wanted.add(language);
        JsonElement supported = state.parameters().get("SupportedLanguages");
        if (supported != null && supported.isJsonArray()) {
            for (JsonElement each : (JsonArray) supported) {
                wanted.add(each.getAsString());
            }
        }
        wanted.add("en");
        for (String key : wanted) {
            JsonElement template = key == null ? null : byLanguage.get(key);
            if (template != null && template.isJsonPrimitive()
                    && template.getAsString().contains(CODE_PLACEHOLDER)) {
                return template.getAsString().replace(CODE_PLACEHOLDER, code);
            }
        }
        for (Map.Entry<String, JsonElement> entry : byLanguage.entrySet()) {
            if (entry.getValue().isJsonPrimitive()
                    && entry.getValue().getAsString().contains(CODE_PLACEHOLDER)) {
                return entry.getValue().getAsString().replace(CODE_PLACEHOLDER, code);
            }
        }
        return code;
    }
}
