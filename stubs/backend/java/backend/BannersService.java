/*
 * Backend stand-in for the app's server, which can't be had here.
 * Advertising for a screen: tigo/banners/{screen} (BannerRequest, the header ad banners) and
 * tigo/popups/{screen} (PopupRequest, the pop-ups offered before a menu entry opens).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Both take SessionToken; the screen is the path's last segment (a menu key such as "TopUp", or
 * "MainMenu" for the main screen). tigo/banners answers {"Banners": [...]} with the seed's
 * AdBanners entries whose "Screen" is the screen ({"Id", "Image", "BannerText", "ActionText",
 * "RedirectTo", "NumberOfViews" (-1 no limit), "Position"}); tigo/popups answers {"PopUps": [...]}
 * with the seed's PopUps entries for the screen ({"Id", "PopUpText", "ActionText", "RedirectTo",
 * "Position"}). A screen with none gets an empty list. Refuses a missing or lapsed session with
 * ErrorCode 14.
 */
final class BannersService {

    private BannersService() {
    }

    static void register(Router router) {
        router.post("tigo/banners/{screen}", call -> forScreen(call, "AdBanners", "Banners"));
        router.post("tigo/popups/{screen}", call -> forScreen(call, "PopUps", "PopUps"));
    }

    private static JsonObject forScreen(Call call, String section, String key) throws ApiError {
        call.session();
        String screen = call.pathValue("screen");
        JsonArray found = new JsonArray();
        for (JsonElement element : call.state().section(section)) {
            JsonObject entry = element.getAsJsonObject();
            if (screen.equals(entry.get("Screen").getAsString())) {
                found.add(entry);
            }
        }
        JsonObject reply = new JsonObject();
        reply.add(key, found);
        return reply;
    }
}
