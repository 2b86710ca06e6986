/*
 * Backend stand-in for the app's server, which can't be had here.
 * Banks: the list of banks, tigo/banks (BanksRequest); wallet to bank, wallet/fee/banktransfer
 * (BankTransferFeeRequest) and wallet/banktransfer (BankTransferRequest); bank to wallet, the
 * banks linked to the account, wallet/banks2wallet (BanksToWalletRequest), and the transfer,
 * wallet/deposit (DepositRequest).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;

/**
 * tigo/banks takes SessionToken and answers {"Banks": [{"Code", "Name", "Logo",
 * "SecondaryInfo"}]}: the seed's Banks section.
 * <p>
 * wallet/fee/banktransfer takes SessionToken, WalletID, BankID, Amount and feeType and answers
 * {"fee": f}, the fee the seed's FeeRules give the "banktransfer" service for the amount.
 * <p>
 * wallet/banktransfer takes SessionToken, PINCode, BankID (a Banks Code), AccountNumber, Amount,
 * TransactionDescription, WalletID (optional: the first wallet) and Fee (the app's copy; the
 * rule's fee is charged): amount + fee leave the wallet for the bank account (Ledger.pay, no
 * payee; Description "To BankID AccountNumber"). Answers {"TransactionID": id, "Balance":
 * [{"WalletID", "Balance"}]} with the payer's wallets (Ledger.receipt). Errors: 1 wrong
 * PIN, 90 an unknown bank, an empty account number, a non-positive amount or one past the balance.
 * <p>
 * wallet/banks2wallet takes SessionToken and answers {"BanksToWallet": [{"bankName",
 * "bankAccountNumber", "bankCode", "nickName", "channelId", "status"}]}: the seed's LinkedBanks
 * entries of the session subscriber (their MSISDN; their Balance stays here).
 * <p>
 * wallet/deposit takes SessionToken, PINCode, nickName (of a linked bank), amount and comments and
 * moves the amount from that bank account (its Balance) into the subscriber's first wallet
 * (Ledger.credit, service "banktowallet"). Answers {"success": true, "TransactionID": id}. Errors:
 * 1 wrong PIN, 90 no linked bank of that nickname, a non-positive amount or one past the bank
 * account's balance.
 * <p>
 * All refuse a missing or lapsed session with ErrorCode 14.
 */
final class BankService {

    static final String TRANSFER = "banktransfer";
    static final String TO_WALLET = "banktowallet";

    private static final String[] LINK_FIELDS = {
        "bankName", "bankAccountNumber", "bankCode", "nickName", "channelId", "status"
    };

    private BankService() {
    }

    static void register(Router router) {
        router.post("tigo/banks", BankService::banks);
        router.post("wallet/fee/banktransfer", call -> Ledger.feeReply(call, TRANSFER));
        router.post("wallet/banktransfer", BankService::transfer);
        router.post("wallet/banks2wallet", BankService::linkedBanks);
        router.post("wallet/deposit", BankService::toWallet);
    }

    private static JsonObject banks(Call call) throws ApiError {
        call.session();
        JsonObject reply = new JsonObject();
        reply.add("Banks", call.state().section("Banks").deepCopy());
        return reply;
    }

    private static JsonObject transfer(Call call) throws ApiError {
        Subscriber payer = Ledger.payer(call, "PINCode");
        String bank = call.optString("BankID");
        if (find(call.state().section("Banks"), "Code", bank, null) == null) {
            throw new ApiError(Ledger.REFUSED, "The bank is not known.");
        }
        String account = call.optString("AccountNumber");
        if (account == null || account.trim().isEmpty()) {
            throw new ApiError(Ledger.REFUSED, "The account number is missing.");
        }
        BigDecimal amount = Ledger.amount(call, "Amount");
        String id = Ledger.pay(call.state(), TRANSFER, payer.getMsisdn(), call.optString("WalletID"),
                null, amount, Ledger.fee(call.state(), TRANSFER, amount),
                "To " + bank + " " + account.trim());
        return Ledger.receipt(call.state(), id, payer.getMsisdn());
    }

    private static JsonObject linkedBanks(Call call) throws ApiError {
        String msisdn = call.sessionSubscriber().getMsisdn();
        JsonArray banks = new JsonArray();
        for (JsonElement element : call.state().section("LinkedBanks")) {
            JsonObject link = element.getAsJsonObject();
            if (msisdn.equals(link.get("MSISDN").getAsString())) {
                JsonObject entry = new JsonObject();
                for (String name : LINK_FIELDS) {
                    entry.add(name, link.get(name).deepCopy());
                }
                banks.add(entry);
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("BanksToWallet", banks);
        return reply;
    }

    private static JsonObject toWallet(Call call) throws ApiError {
        Subscriber subscriber = Ledger.payer(call, "PINCode");
        JsonObject link = find(call.state().section("LinkedBanks"), "nickName",
                call.optString("nickName"), subscriber.getMsisdn());
        if (link == null) {
            throw new ApiError(Ledger.REFUSED, "No bank account of that name is linked to this number.");
        }
        BigDecimal amount = Ledger.amount(call, "amount");
        if (amount.signum() <= 0) {
            throw new ApiError(Ledger.REFUSED, "The amount must be more than zero.");
        }
        BigDecimal balance = link.get("Balance").getAsBigDecimal();
        if (balance.compareTo(amount) < 0) {
            throw new ApiError(Ledger.REFUSED, "The bank account's balance is not enough for this transfer.");
        }
        link.addProperty("Balance", balance.subtract(amount));
        String id = Ledger.credit(call.state(), TO_WALLET, subscriber.getMsisdn(), null, amount,
                link.get("bankName").getAsString() + " " + link.get("bankAccountNumber").getAsString(),
                call.optString("comments"));
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        reply.addProperty("TransactionID", id);
        return reply;
    }

    /** The entry whose field equals value (and, when msisdn is given, whose MSISDN is it). */
    private static JsonObject find(JsonArray section, String field, String value, String msisdn) {
        for (JsonElement element : section) {
            JsonObject entry = element.getAsJsonObject();
            if (entry.has(field) && entry.get(field).getAsString().equals(value)
                    && (msisdn == null || msisdn.equals(entry.get("MSISDN").getAsString()))) {
                return entry;
            }
        }
        return null;
    }
}
