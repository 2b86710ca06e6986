/*
 * Backend stand-in for the app's server, which can't be had here.
 * Money movements shared by the payment services: fees by rule, PIN checks, debits and credits
 * between wallets, and the record of each operation.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

/**
 * Fees: the seed's "FeeRules" entries {"Service", "Fixed", "Percent", "Min", "Max"} (all but
 * Service optional); the fee of an amount is Fixed + Percent % of it, kept within Min and Max, in
 * two decimals; a service with no rule is free.
 * <p>
 * A payment takes amount + fee from the payer's wallet and gives the amount to the payee (none
 * for money that leaves the system: airtime, bills, banks). It is refused with ErrorCode 90
 * ("custom message", shown as is) for a non-positive amount or past the balance. Each payment is
 * recorded in the "Transactions" section, once for each side, newest last:
 * {"TransactionID", "MSISDN", "WalletID", "Service" (the operation's type as the settings'
 * TransactionsTypes name it, as the seed's records do: "SendMoney", "TopUp", "BillPayment",
 * "CashOut", "Deposit"; else the service's own name), "Amount" (negative for the payer),
 * "Fee", "Counterpart", "Description", "DateTime", "Balance" (after it)}.
 */
public final class Ledger {

    /** Refused payments: the message is shown to the user as is. */
    static final int REFUSED = ApiError.CUSTOM_MESSAGE;

    private static int sequence;

    private Ledger() {
    }

    /** The fee the seed's FeeRules give the service for the amount; zero with no rule. */
    public static BigDecimal fee(State state, String service, BigDecimal amount) {
        for (JsonElement element : state.section("FeeRules")) {
            JsonObject rule = element.getAsJsonObject();
            if (!service.equals(rule.get("Service").getAsString())) {
                continue;
            }
            BigDecimal fee = number(rule, "Fixed").add(
                    amount.multiply(number(rule, "Percent")).divide(BigDecimal.valueOf(100)));
            if (rule.has("Min")) {
                fee = fee.max(number(rule, "Min"));
            }
            if (rule.has("Max")) {
                fee = fee.min(number(rule, "Max"));
            }
            return fee.setScale(2, RoundingMode.HALF_UP);
        }
        return BigDecimal.ZERO.setScale(2);
    }

    /** The call's PIN field checked against the session subscriber's PIN (ErrorCode 1 when wrong). */
    public static Subscriber payer(Call call, String pinField) throws ApiError {
        Subscriber subscriber = call.sessionSubscriber();
        AuthenticationService.checkPin(subscriber, call.optString(pinField));
        return subscriber;
    }

    /** A body field as an amount (ErrorCode 90 when absent or not a number). */
    public static BigDecimal amount(Call call, String name) throws ApiError {
        try {
            return new BigDecimal(call.string(name).trim().replace(",", ""));
        } catch (NumberFormatException | ApiError e) {
            throw new ApiError(REFUSED, "The amount is not valid.");
        }
    }

    /** The number's wallet with the ID, or its first wallet when walletId is null or empty. */
    public static WalletAccount wallet(State state, String msisdn, String walletId) throws ApiError {
        List<WalletAccount> wallets = state.walletsOf(msisdn);
        for (WalletAccount wallet : wallets) {
            if (walletId == null || walletId.isEmpty() || wallet.WalletID.equals(walletId)) {
                return wallet;
            }
        }
        throw new ApiError(REFUSED, "The number " + msisdn + " has no such wallet.");
    }

    /**
     * Moves amount + fee out of the payer's wallet and the amount into the payee's first wallet
     * (payee null: the money leaves the system). Answers the transaction ID.
     */
    public static String pay(State state, String service, String payerMsisdn, String walletId,
            String payeeMsisdn, BigDecimal amount, BigDecimal fee, String description)
            throws ApiError {
        if (amount.signum() <= 0) {
            throw new ApiError(REFUSED, "The amount must be more than zero.");
        }
        WalletAccount from = wallet(state, payerMsisdn, walletId);
        WalletAccount to = payeeMsisdn == null ? null : wallet(state, payeeMsisdn, null);
        BigDecimal total = amount.add(fee);
        if (from.Balance.compareTo(total) < 0) {
            throw new ApiError(REFUSED, "The balance is not enough for this transaction.");
        }
        String id = "TX" + (100000 + ++sequence);
        from.Balance = from.Balance.subtract(total);
        record(state, id, from, service, total.negate(), fee, payeeMsisdn, description);
        if (to != null) {
            to.Balance = to.Balance.add(amount);
            record(state, id, to, service, amount, BigDecimal.ZERO, payerMsisdn, description);
        }
        return id;
    }

    /** Money that enters the system into the number's wallet (a bank, a remittance, a voucher). */
    public static String credit(State state, String service, String msisdn, String walletId,
            BigDecimal amount, String counterpart, String description) throws ApiError {
        WalletAccount to = wallet(state, msisdn, walletId);
        String id = "TX" + (100000 + ++sequence);
        to.Balance = to.Balance.add(amount);
        record(state, id, to, service, amount, BigDecimal.ZERO, counterpart, description);
        return id;
    }

    /** A fee's answer: {"fee": f}, the service's fee for the call's Amount (ErrorCode 14 without a session). */
    public static JsonObject feeReply(Call call, String service) throws ApiError {
        call.session();
        JsonObject reply = new JsonObject();
        reply.addProperty("fee", fee(call.state(), service, amount(call, "Amount")));
        return reply;
    }

    /** A payment's answer: {"TransactionID": id, "Balance": balanceList} of the number's wallets after it. */
    public static JsonObject receipt(State state, String transactionId, String msisdn) {
        JsonObject reply = new JsonObject();
        reply.addProperty("TransactionID", transactionId);
        reply.add("Balance", balanceList(state, msisdn));
        return reply;
    }

    /** [{"WalletID", "Balance"}] of the number's wallets, in seed order. */
    public static JsonArray balanceList(State state, String msisdn) {
        JsonArray balances = new JsonArray();
        for (WalletAccount wallet : state.walletsOf(msisdn)) {
            JsonObject entry = new JsonObject();
            entry.addProperty("WalletID", wallet.getWalletId());
            entry.addProperty("Balance", wallet.getBalance());
            balances.add(entry);
        }
        return balances;
    }

    private static void record(State state, String id, WalletAccount wallet, String service,
            BigDecimal amount, BigDecimal fee, String counterpart, String description) {
        JsonObject entry = new JsonObject();
        entry.addProperty("TransactionID", id);
        entry.addProperty("MSISDN", wallet.MSISDN);
        entry.addProperty("WalletID", wallet.WalletID);
        entry.addProperty("Service", service);
        entry.addProperty("Amount", amount);
        entry.addProperty("Fee", fee);
        entry.addProperty("Counterpart", counterpart);
        entry.addProperty("Description", description);
        entry.addProperty("DateTime", state.timestamp());
        entry.addProperty("Balance", wallet.Balance);
        state.section("Transactions").add(entry);
    }

    private static BigDecimal number(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? BigDecimal.ZERO : value.getAsBigDecimal();
    }
}
