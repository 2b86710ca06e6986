/*
 * Backend stand-in for the app's server, which can't be had here.
 * Agents and merchants on the map: maps/findnearest (MapsFindNearestRequest).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Takes SessionToken, Latitude and Longitude (the centre of the map's visible area) and answers
 * {"agentsMerchantsList": [pin, ...]}: the NEAREST entries with coordinates of the seed's Agents
 * and Merchants sections, nearest first, each as the app's Pin reads it ("IdPDV", "TypePOS" AGENT
 * or MERCHANT, "NamePOS", "Owner", "ContactNumber", "Address", "Neighborhood", "City", "State",
 * "Status", "BusinessHours", "AgentCode", "Description", "Latitude", "Longitude"; the seed's own
 * fields as they are). Refuses a missing or lapsed session with ErrorCode 14.
 */
final class MapsService {

    static final int NEAREST = 10;

    private MapsService() {
    }

    static void register(Router router) {
        router.post("maps/findnearest", MapsService::findNearest);
    }

    private static JsonObject findNearest(Call call) throws ApiError {
        call.session();
        double latitude = coordinate(call, "Latitude");
        double longitude = coordinate(call, "Longitude");
        List<JsonObject> pins = new ArrayList<>();
        addPins(pins, call.state().section("Agents"), "AGENT");
        addPins(pins, call.state().section("Merchants"), "MERCHANT");
        pins.sort(Comparator.comparingDouble(pin -> distance(latitude, longitude,
                pin.get("Latitude").getAsDouble(), pin.get("Longitude").getAsDouble())));
        JsonArray nearest = new JsonArray();
        for (JsonObject pin : pins.subList(0, Math.min(NEAREST, pins.size()))) {
            nearest.add(pin);
        }
        JsonObject reply = new JsonObject();
        reply.add("agentsMerchantsList", nearest);
        return reply;
    }

    private static void addPins(List<JsonObject> pins, JsonArray section, String type) {
        for (JsonElement element : section) {
            JsonObject entry = element.getAsJsonObject();
            if (entry.has("Latitude") && entry.has("Longitude")) {
                JsonObject pin = entry.deepCopy();
                pin.addProperty("TypePOS", type);
                pins.add(pin);
            }
        }
    }

    private static double coordinate(Call call, String name) throws ApiError {
        try {
            return Double.parseDouble(call.string(name));
        } catch (NumberFormatException e) {
            throw new ApiError(ApiError.GENERIC, name + " is not a number.", 400);
        }
    }

    /** Great-circle distance in kilometres. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
