/*
 * Backend stand-in for the app's server, which can't be had here.
 * How a subscriber's interest is paid: interestpayment/get (InterestPaymentGetRequest) lists the
 * options with the one chosen, interestpayment/post (InterestPaymentPostRequest) chooses one.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Options are the seed's "InterestPaymentOptions" entries {"ID", "TITLE", "VALUE"}; choices are
 * kept in "InterestPaymentSelections" {"MSISDN", "ID"}, a subscriber without one has the first
 * option.
 * <p>
 * interestpayment/get takes SessionToken and answers {"Selection": id, "Options": [...]}.
 * <p>
 * interestpayment/post takes SessionToken, PinCode (ErrorCode 1 when wrong) and OptionID (ErrorCode
 * 90 when no option has it), keeps the choice, adds an "InterestPayment" operation to the
 * activity log and answers {}.
 * <p>
 * Both refuse a missing or lapsed session with ErrorCode 14.
 */
final class InterestPaymentService {

    private InterestPaymentService() {
    }

    static void register(Router router) {
        router.post("interestpayment/get", InterestPaymentService::options);
        router.post("interestpayment/post", InterestPaymentService::choose);
    }

    private static JsonObject options(Call call) throws ApiError {
        String msisdn = call.sessionSubscriber().getMsisdn();
        JsonObject reply = new JsonObject();
        reply.addProperty("Selection", selection(call.state(), msisdn));
        reply.add("Options", call.state().section("InterestPaymentOptions").deepCopy());
        return reply;
    }

    private static JsonObject choose(Call call) throws ApiError {
        State state = call.state();
        String msisdn = Ledger.payer(call, "PinCode").getMsisdn();
        String id = call.optString("OptionID");
        JsonObject option = null;
        for (JsonElement element : state.section("InterestPaymentOptions")) {
            if (element.getAsJsonObject().get("ID").getAsString().equals(id)) {
                option = element.getAsJsonObject();
            }
        }
        if (option == null) {
            throw new ApiError(ApiError.CUSTOM_MESSAGE, "There is no such interest payment option.");
        }
        for (JsonElement element : state.section("InterestPaymentSelections")) {
            if (msisdn.equals(element.getAsJsonObject().get("MSISDN").getAsString())) {
                element.getAsJsonObject().addProperty("ID", id);
                id = null;
            }
        }
        if (id != null) {
            JsonObject selection = new JsonObject();
            selection.addProperty("MSISDN", msisdn);
            selection.addProperty("ID", id);
            state.section("InterestPaymentSelections").add(selection);
        }
        JsonObject info = new JsonObject();
        info.add("Option", option.get("TITLE"));
        StatementService.recordActivity(state, msisdn, "InterestPayment", info);
        return new JsonObject();
    }

    private static String selection(State state, String msisdn) {
        for (JsonElement element : state.section("InterestPaymentSelections")) {
            JsonObject selection = element.getAsJsonObject();
            if (msisdn.equals(State.msisdn(selection.get("MSISDN").getAsString()))) {
                return selection.get("ID").getAsString();
            }
        }
        JsonElement first = state.section("InterestPaymentOptions").size() == 0 ? null
                : state.section("InterestPaymentOptions").get(0).getAsJsonObject().get("ID");
        return first == null ? "" : first.getAsString();
    }
}
