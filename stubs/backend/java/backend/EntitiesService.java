/*
 * Backend stand-in for the app's server, which can't be had here.
 * Who is a customer of the operator: tigo/entities (TigoEntitiesRequest and EntitiesRequest).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Takes SessionToken and "TigoEntities": [{"MSISDN": n}, ...] and answers "TigoEntities" with an
 * entry {"MSISDN": n as sent, "TigoName": name} for each number that belongs to a subscriber, in
 * the order asked; other numbers are left out. TigoEntitiesResponse reads the first entry's name
 * (the main screen keeps it as the account name of the side menu), EntitiesResponse keeps every
 * entry. Refuses a missing or lapsed session with ErrorCode 14.
 */
final class EntitiesService {

    private EntitiesService() {
    }

    static void register(Router router) {
        router.post("tigo/entities", EntitiesService::entities);
    }

    private static JsonObject entities(Call call) throws ApiError {
        call.session();
        JsonArray found = new JsonArray();
        JsonElement asked = call.body().get("TigoEntities");
        if (asked != null && asked.isJsonArray()) {
            for (JsonElement element : asked.getAsJsonArray()) {
                JsonElement number = element.isJsonObject()
                        ? element.getAsJsonObject().get("MSISDN") : null;
                if (number == null || number.isJsonNull()) {
                    continue;
                }
                Subscriber subscriber = call.state().findSubscriber(number.getAsString());
                if (subscriber != null) {
                    JsonObject entry = new JsonObject();
                    entry.addProperty("MSISDN", number.getAsString());
                    entry.addProperty("TigoName", subscriber.getName());
                    found.add(entry);
                }
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("TigoEntities", found);
        return reply;
    }
}
