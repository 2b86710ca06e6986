/*
 * Backend stand-in for the app's server, which can't be had here.
 * Airtime top-up: wallet/fee/topup (FeeTopupRequest) and wallet/topup (TopupRequest).
 */
package backend;

import com.google.gson.JsonObject;

import java.math.BigDecimal;

/**
 * wallet/fee/topup takes SessionToken, TargetMSISDN, Amount, WalletID and feeType and answers
 * {"fee": f}, the fee the seed's FeeRules give the "topup" service for the amount.
 * Errors: 14 no live session, 90 an amount that is not a number.
 * <p>
 * wallet/topup takes SessionToken, PINCode, TargetMSISDN, TransactionDescription, WalletID
 * (optional: the first wallet), Amount and Fee (the app's copy; the rule's fee is charged) and
 * buys the airtime: amount + fee leave the wallet (Ledger.pay, no payee; the record's type "TopUp",
 * its Description "Airtime for " + the target number). Answers {"TransactionID": id, "Balance":
 * [{"WalletID", "Balance"}]} with the payer's wallets (Ledger.receipt). Errors: 14 no live
 * session, 1 wrong PIN, 90 a target that is not a phone number, a non-positive amount or one past the balance.
 */
final class TopupService {

    static final String SERVICE = "topup";

    private TopupService() {
    }

    static void register(Router router) {
        router.post("wallet/fee/topup", call -> Ledger.feeReply(call, SERVICE));
        router.post("wallet/topup", TopupService::topup);
    }

    private static JsonObject topup(Call call) throws ApiError {
        Subscriber payer = Ledger.payer(call, "PINCode");
        String target = State.msisdn(call.optString("TargetMSISDN"));
        if (target == null || !target.matches("233[0-9]{9}")) {
            throw new ApiError(Ledger.REFUSED, "The number to top up is not valid.");
        }
        BigDecimal amount = Ledger.amount(call, "Amount");
        String id = Ledger.pay(call.state(), "TopUp", payer.getMsisdn(), call.optString("WalletID"),
                null, amount, Ledger.fee(call.state(), SERVICE, amount), "Airtime for " + target);
        return Ledger.receipt(call.state(), id, payer.getMsisdn());
    }
}
