/*
 * Backend stand-in for the app's server, which can't be had here.
 * Wallet balances: wallet/balance (WalletBalanceRequest).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Takes SessionToken, PINCode (only when the app asked for it) and Fee (the app sends the balance
 * it shows; nothing is charged). Answers {"Balance": [{"WalletID": id, "Balance": amount}]} with
 * the session subscriber's wallets, which WalletBalancesResponse matches to the settings'
 * Wallets by ID. Errors: 14 no live session, 1 wrong PIN.
 */
final class WalletService {

    private WalletService() {
    }

    static void register(Router router) {
        router.post("wallet/balance", WalletService::balance);
    }

    private static JsonObject balance(Call call) throws ApiError {
        Subscriber subscriber = call.sessionSubscriber();
        String pin = call.optString("PINCode");
        if (pin != null && !pin.isEmpty()) {
            AuthenticationService.checkPin(subscriber, pin);
        }
        JsonArray balances = new JsonArray();
        for (WalletAccount wallet : call.state().walletsOf(subscriber.getMsisdn())) {
            JsonObject entry = new JsonObject();
            entry.addProperty("WalletID", wallet.getWalletId());
            entry.addProperty("Balance", wallet.getBalance());
            balances.add(entry);
        }
        JsonObject reply = new JsonObject();
        reply.add("Balance", balances);
        return reply;
    }
}
