/*
 * Backend stand-in for the app's server, which can't be had here.
 * Subscription packages: subscriptions/get (GetSubscriptionsRequest), their fee
 * wallet/fee/subscriptions (SubscriptionFeeRequest) and subscriptions/create
 * (CreateSubscriptionRequest).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Packages are the seed's "SubscriptionPackages" entries {"CODE", "NAME": {language: text},
 * "DESC": {language: text}, "PRICE", "DAYS"}; a subscription taken is kept in "Subscriptions"
 * {"MSISDN", "CODE", "START", "END" (dd/MM/yyyy), "Until" (millis)}.
 * <p>
 * subscriptions/get takes SessionToken and answers {"Subscriptions": [{"CODE", "NAME", "DESC",
 * "PRICE", "DAYS", "ACTIVE", "START", "END", "UNTIL"}]}: every package, ACTIVE with its dates
 * while the subscriber's subscription to it runs.
 * <p>
 * wallet/fee/subscriptions takes SessionToken, Wallet and Amount and answers {"Fee": f}, the
 * FeeRules fee of service "Subscription" for the amount.
 * <p>
 * subscriptions/create takes SessionToken, Wallet, SubscriptionCode, PinCode (ErrorCode 1 when
 * wrong) and Fee; it pays the package's price and fee from the wallet (refused past the balance
 * or for a package already running, ErrorCode 90), records the subscription for DAYS days and
 * answers {"TransactionID": id, "Balance": [{"WalletID", "Balance"}]}.
 * <p>
 * All refuse a missing or lapsed session with ErrorCode 14.
 */
final class SubscriptionService {

    private static final long DAY = 24L * 60 * 60 * 1000;

    private SubscriptionService() {
    }

    static void register(Router router) {
        router.post("subscriptions/get", SubscriptionService::list);
        router.post("wallet/fee/subscriptions", SubscriptionService::fee);
        router.post("subscriptions/create", SubscriptionService::create);
    }

    private static JsonObject list(Call call) throws ApiError {
        String msisdn = call.sessionSubscriber().getMsisdn();
        JsonArray subscriptions = new JsonArray();
        for (JsonElement element : call.state().section("SubscriptionPackages")) {
            JsonObject entry = element.getAsJsonObject().deepCopy();
            JsonObject taken = running(call.state(), msisdn, entry.get("CODE").getAsString());
            entry.addProperty("ACTIVE", taken != null);
            entry.addProperty("START", taken == null ? "" : taken.get("START").getAsString());
            entry.addProperty("END", taken == null ? "" : taken.get("END").getAsString());
            entry.addProperty("UNTIL", taken == null ? "" : taken.get("END").getAsString());
            entry.addProperty("PRICE", entry.get("PRICE").getAsString());
            entry.addProperty("DAYS", entry.get("DAYS").getAsString());
            subscriptions.add(entry);
        }
        JsonObject reply = new JsonObject();
        reply.add("Subscriptions", subscriptions);
        return reply;
    }

    private static JsonObject fee(Call call) throws ApiError {
        call.session();
        JsonObject reply = new JsonObject();
        reply.addProperty("Fee", Ledger.fee(call.state(), "Subscription", Ledger.amount(call, "Amount")));
        return reply;
    }

    private static JsonObject create(Call call) throws ApiError {
        State state = call.state();
        String msisdn = Ledger.payer(call, "PinCode").getMsisdn();
        String code = call.optString("SubscriptionCode");
        JsonObject found = null;
        for (JsonElement element : state.section("SubscriptionPackages")) {
            if (element.getAsJsonObject().get("CODE").getAsString().equals(code)) {
                found = element.getAsJsonObject();
            }
        }
        if (found == null) {
            throw new ApiError(Ledger.REFUSED, "There is no such subscription.");
        }
        if (running(state, msisdn, code) != null) {
            throw new ApiError(Ledger.REFUSED, "This subscription is already active.");
        }
        BigDecimal price = found.get("PRICE").getAsBigDecimal();
        String walletId = call.optString("Wallet");
        String id = Ledger.pay(state, "Subscription", msisdn, walletId, null, price,
                Ledger.fee(state, "Subscription", price),
                found.getAsJsonObject("NAME").entrySet().iterator().next().getValue().getAsString());
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
        long until = state.now() + found.get("DAYS").getAsLong() * DAY;
        JsonObject taken = new JsonObject();
        taken.addProperty("MSISDN", msisdn);
        taken.addProperty("CODE", code);
        taken.addProperty("START", format.format(new Date(state.now())));
        taken.addProperty("END", format.format(new Date(until)));
        taken.addProperty("Until", until);
        state.section("Subscriptions").add(taken);
        JsonObject balance = new JsonObject();
        WalletAccount wallet = Ledger.wallet(state, msisdn, walletId);
        balance.addProperty("WalletID", wallet.getWalletId());
        balance.addProperty("Balance", wallet.getBalance());
        JsonArray balances = new JsonArray();
        balances.add(balance);
        JsonObject reply = new JsonObject();
        reply.addProperty("TransactionID", id);
        reply.add("Balance", balances);
        return reply;
    }

    /** The subscriber's subscription to the package that has not ended, or null. */
    private static JsonObject running(State state, String msisdn, String code) {
        for (JsonElement element : state.section("Subscriptions")) {
            JsonObject taken = element.getAsJsonObject();
            if (msisdn.equals(State.msisdn(taken.get("MSISDN").getAsString()))
                    && code.equals(taken.get("CODE").getAsString())
                    && taken.get("Until").getAsLong() > state.now()) {
                return taken;
            }
        }
        return null;
    }
}
