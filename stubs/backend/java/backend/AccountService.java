/*
 * Backend stand-in for the app's server, which can't be had here.
 * The account settings that are not the PIN or the security question: the registered devices,
 * devices/list (DeviceListRequest), devices/deregister (DeregisterRequest) and
 * devices/deregisterall (DeregisterAllRequest), and the language, language/change
 * (LanguageChangeRequest).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * devices/list takes SessionToken and answers {"Devices": [{"GUID", "RegistrationDate",
 * "Manufacturer", "Model", "Type", "MSISDN", "IsCurrentlyInUse"}]} (model.Device): the session
 * subscriber's registered devices, IsCurrentlyInUse for the one the session was opened from.
 * Error: 14 no live session.
 * <p>
 * devices/deregister takes SessionToken, GUIDToDeactivate, PINCode (and Unencrypted, ignored) and
 * removes that device from the subscriber's devices: {"Status": "OK"}. Errors: 14, 1 wrong PIN,
 * 90 a GUID that is not one of the subscriber's devices.
 * <p>
 * devices/deregisterall takes SessionToken, MSISDN and PINCode and removes all the subscriber's
 * devices: {"Status": "OK"}. Errors: 14, 1 wrong PIN.
 * <p>
 * language/change takes SessionToken and LanguageKey and keeps it as the subscriber's language
 * (Subscriber.getLanguage): {"Status": "OK"}. Errors: 14, 90 a language the settings' SupportedLanguages
 * do not list.
 */
final class AccountService {

    private AccountService() {
    }

    static void register(Router router) {
        router.post("devices/list", AccountService::devices);
        router.post("devices/deregister", AccountService::deregister);
        router.post("devices/deregisterall", AccountService::deregisterAll);
        router.post("language/change", AccountService::changeLanguage);
    }

    private static JsonObject devices(Call call) throws ApiError {
        Session session = call.session();
        Subscriber subscriber = call.sessionSubscriber();
        JsonArray devices = new JsonArray();
        for (Subscriber.Device device : subscriber.getDevices()) {
            if (!device.isValidated()) {
                continue;
            }
            JsonObject entry = new JsonObject();
            entry.addProperty("GUID", device.GUID);
            entry.addProperty("RegistrationDate", device.RegistrationDate);
            entry.addProperty("Manufacturer", device.Manufacturer);
            entry.addProperty("Model", device.Model);
            entry.addProperty("Type", device.Type);
            entry.addProperty("MSISDN", subscriber.getMsisdn());
            entry.addProperty("IsCurrentlyInUse", device.GUID.equals(session.getGuid()));
            devices.add(entry);
        }
        JsonObject reply = new JsonObject();
        reply.add("Devices", devices);
        return reply;
    }

    private static JsonObject deregister(Call call) throws ApiError {
        Subscriber subscriber = call.sessionSubscriber();
        AuthenticationService.checkPin(subscriber, call.optString("PINCode"));
        Subscriber.Device device = subscriber.findDevice(call.optString("GUIDToDeactivate"));
        if (device == null) {
            throw new ApiError(ApiError.CUSTOM_MESSAGE, "This device is not registered to your number.");
        }
        subscriber.getDevices().remove(device);
        return ok();
    }

    private static JsonObject deregisterAll(Call call) throws ApiError {
        Subscriber subscriber = call.sessionSubscriber();
        AuthenticationService.checkPin(subscriber, call.optString("PINCode"));
        subscriber.getDevices().clear();
        return ok();
    }

    private static JsonObject changeLanguage(Call call) throws ApiError {
        Subscriber subscriber = call.sessionSubscriber();
        String language = call.optString("LanguageKey");
        boolean supported = false;
        if (call.state().parameters().has("SupportedLanguages")) {
            for (JsonElement code : call.state().parameters()
                    .getAsJsonArray("SupportedLanguages")) {
                supported |= code.getAsString().equals(language);
            }
        }
        if (!supported) {
            throw new ApiError(ApiError.CUSTOM_MESSAGE, "This language is not available.");
        }
        subscriber.setLanguage(language);
        return ok();
    }

    private static JsonObject ok() {
        JsonObject reply = new JsonObject();
        reply.addProperty("Status", "OK");
        return reply;
    }
}
