/*
 * Backend stand-in for the app's server, which can't be had here.
 * Header enrichment: the carrier's enrichment page (the settings' HeaderEnrichmentURL, which the
 * app posts to with CustomUrlRequest) and register/hetoken (RegisterTokenRequest).
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

/**
 * On mobile data the carrier adds the SIM's number to the request in the header the settings
 * name HeaderEnrichementName. Here that number is the header's, when the call carries it (test
 * builds add it to register/hetoken), else State.getNetworkMsisdn(), which a test sets to play
 * the SIM in the device.
 * <p>
 * POST headerenrichment (serve it by setting HeaderEnrichmentURL to url_base + "headerenrichment")
 * takes {"Code": guid}, notes the number against the SHA-256 of the code and answers
 * {"Status": "OK"} (ApiStatusResponse); ErrorCode 40 when no number comes with it.
 * <p>
 * register/hetoken takes {"Code": sha256hex(guid)}, as HeaderEnrichmentHelper sends it, and answers
 * {"MSISDN": number, "AccessToken": token} (RegisterTokenResponse); devices/register then accepts
 * the token for that number. ErrorCode 40 when the code was never enriched and no header names a
 * number.
 */
final class HeaderEnrichmentService {

    static final int INVALID_SIM = 40;

    private HeaderEnrichmentService() {
    }

    static void register(Router router) {
        router.post("headerenrichment", HeaderEnrichmentService::enrich);
        router.post("register/hetoken", HeaderEnrichmentService::token);
    }

    private static JsonObject enrich(Call call) throws ApiError {
        String code = call.string("Code");
        String msisdn = enrichedMsisdn(call);
        if (msisdn == null) {
            throw new ApiError(INVALID_SIM, "The mobile network did not identify the number.");
        }
        call.state().enrichedCodes().put(sha256Hex(code), msisdn);
        JsonObject reply = new JsonObject();
        reply.addProperty("Status", "OK");
        return reply;
    }

    private static JsonObject token(Call call) throws ApiError {
        State state = call.state();
        String msisdn = state.enrichedCodes().remove(call.string("Code").toLowerCase());
        String header = header(call);
        if (header != null) {
            msisdn = header;
        }
        if (msisdn == null) {
            throw new ApiError(INVALID_SIM, "The mobile network did not identify the number.");
        }
        String token = UUID.randomUUID().toString();
        state.accessTokens().put(token, msisdn);
        JsonObject reply = new JsonObject();
        reply.addProperty("MSISDN", msisdn);
        reply.addProperty("AccessToken", token);
        return reply;
    }

    private static String enrichedMsisdn(Call call) {
        String header = header(call);
        return header != null ? header : call.state().getNetworkMsisdn();
    }

    /** The number in the enrichment header, or null. */
    private static String header(Call call) {
        JsonElement name = call.state().parameters().get("HeaderEnrichementName");
        String value = call.header(name != null && name.isJsonPrimitive() ? name.getAsString() : "X-MSISDN");
        return value == null || value.trim().isEmpty() ? null : State.msisdn(value);
    }

    /** As HeaderEnrichmentHelper.sha256Hex: 64 lower-case hex digits of the UTF-8 bytes. */
    static String sha256Hex(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
