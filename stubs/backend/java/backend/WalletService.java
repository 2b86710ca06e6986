/*
 * Backend stand-in for the app's server, which can't be had here.
 * Wallet balances: wallet/balance (WalletBalanceRequest) and the fee of a balance enquiry,
 * wallet/fee/balance (WalletFeeBalanceRequest).
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;

/**
 * Takes SessionToken, PINCode (only when the app asked for it) and Fee (the app sends the balance
 * it shows; nothing is charged). Answers {"Balance": [{"WalletID": id, "Balance": amount}]} with
 * the session subscriber's wallets, which WalletBalancesResponse matches to the settings'
 * Wallets by ID. Errors: 14 no live session, 1 wrong PIN.
 * <p>
 * wallet/fee/balance takes SessionToken and WalletID and answers {"Fee": f}, the fee the seed's
 * BalanceEnquiryFees gives for the wallet (0 when it names none), which the app shows in its PIN
 * dialog before the enquiry. Error: 14 no live session.
 */
final class WalletService {

    private WalletService() {
    }

    static void register(Router router) {
        router.post("wallet/balance", WalletService::balance);
        router.post("wallet/fee/balance", WalletService::enquiryFee);
    }

    private static JsonObject enquiryFee(Call call) throws ApiError {
        call.session();
        String walletId = call.optString("WalletID");
        BigDecimal fee = BigDecimal.ZERO;
        for (JsonElement element : call.state().section("BalanceEnquiryFees")) {
            JsonObject entry = element.getAsJsonObject();
            if (entry.has("WalletID") && entry.get("WalletID").getAsString().equals(walletId)) {
                fee = entry.get("Fee").getAsBigDecimal();
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("Fee", fee);
        return reply;
    }

    private static JsonObject balance(Call call) throws ApiError {
        Subscriber subscriber = call.sessionSubscriber();
        String pin = call.optString("PINCode");
        if (pin != null && !pin.isEmpty()) {
            AuthenticationService.checkPin(subscriber, pin);
        }
        JsonObject reply = new JsonObject();
        reply.add("Balance", Ledger.balanceList(call.state(), subscriber.getMsisdn()));
        return reply;
    }
}
