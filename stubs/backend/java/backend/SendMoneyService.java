/*
 * Backend stand-in for the app's server, which can't be had here.
 * Sending money: to a wallet, wallet/fee/p2p (SendMoneyFeeRequest) and wallet/p2p
 * (WalletP2pRequest); as a voucher for a customer, wallet/fee/genvaucher
 * (GenerateVoucherFeeRequest) and sendmoneygeneratevoucher/confirm (SendMoneyVoucherConfirmRequest);
 * and the sender's pending vouchers, voucher/resendOrCancelVoucher (ResendOrCancelVoucherRequest).
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;

/**
 * wallet/fee/p2p takes SessionToken, TargetMSISDN, Amount, WalletID and feeType and answers
 * {"fee": f}, the FeeRules fee of service "p2p".
 * <p>
 * wallet/p2p takes SessionToken, PINCode, TargetMSISDN, TransactionDescription, WalletID, Amount
 * and Fee (the fee the app showed; the rule's fee is charged) and moves the amount from the
 * sender's wallet to the target's first wallet through Ledger.pay. Answers {"TransactionID": id,
 * "Balance": [{"WalletID", "Balance"}]} with the sender's wallets. Errors: 14 no live session,
 * 1 wrong PIN, 4 a number that is no subscriber's, 90 a bad amount or past the balance.
 * <p>
 * wallet/fee/genvaucher takes SessionToken, AgentMSISDN (the voucher's recipient) and Amount and
 * answers {"Fee": f, "AgentName": the recipient's name, empty for a number that is no
 * subscriber's}, the FeeRules fee of service "voucher".
 * <p>
 * sendmoneygeneratevoucher/confirm takes SessionToken, WalletID, MSISDN (the recipient, who need
 * not be a subscriber), TransactionDescription, Amount and Fee. It takes amount + fee from the
 * sender through Ledger.pay (no payee: the money waits in the voucher), adds a "Vouchers" entry
 * {"VoucherID", "SenderMSISDN", "RecipientMSISDN", "RecipientName", "RecipientLastName" (from the
 * recipient's subscriber name, else empty), "Amount", "VoucherDateTime", "Status": "pending"}
 * and sends the recipient an SMS with the voucher ID. Answers {"TransactionID": the voucher ID,
 * "Balance": [...]} as wallet/p2p. The app sends no PIN with it. Errors: 14, 90.
 * <p>
 * voucher/resendOrCancelVoucher takes SessionToken, VoucherID, PINCode and Action (1 cancel,
 * 0 resend) for one of the session subscriber's pending vouchers. Resend sends the recipient the
 * SMS again; cancel sets Status "cancelled" and gives the amount back to the sender's first
 * wallet through Ledger.credit (the fee is not returned). Answers {"Status": "OK"}. Errors: 14,
 * 1 wrong PIN, 90 no such pending voucher of the sender.
 */
final class SendMoneyService {

    /** The app's TransactionConfirmFragment shows its "invalid target" alert for this code. */
    static final int INVALID_TARGET = 4;

    private static int sequence;

    private SendMoneyService() {
    }

    static void register(Router router) {
        router.post("wallet/fee/p2p", call -> Ledger.feeReply(call, "p2p"));
        router.post("wallet/p2p", SendMoneyService::p2p);
        router.post("wallet/fee/genvaucher", SendMoneyService::voucherFee);
        router.post("sendmoneygeneratevoucher/confirm", SendMoneyService::generateVoucher);
        router.post("voucher/resendOrCancelVoucher", SendMoneyService::resendOrCancel);
    }

    private static JsonObject p2p(Call call) throws ApiError {
        Subscriber payer = Ledger.payer(call, "PINCode");
        State state = call.state();
        Subscriber target = state.findSubscriber(call.optString("TargetMSISDN"));
        if (target == null) {
            throw new ApiError(INVALID_TARGET, "The number is not a subscriber's.");
        }
        BigDecimal amount = Ledger.amount(call, "Amount");
        String id = Ledger.pay(state, "SendMoney", payer.getMsisdn(), call.optString("WalletID"),
                target.getMsisdn(), amount, Ledger.fee(state, "p2p", amount),
                call.optString("TransactionDescription"));
        return Ledger.receipt(state, id, payer.getMsisdn());
    }

    private static JsonObject voucherFee(Call call) throws ApiError {
        call.session();
        Subscriber recipient = call.state().findSubscriber(call.optString("AgentMSISDN"));
        JsonObject reply = new JsonObject();
        reply.addProperty("Fee", Ledger.fee(call.state(), "voucher", Ledger.amount(call, "Amount")));
        reply.addProperty("AgentName", recipient == null ? "" : recipient.getName());
        return reply;
    }

    private static JsonObject generateVoucher(Call call) throws ApiError {
        Subscriber payer = call.sessionSubscriber();
        State state = call.state();
        String recipientMsisdn = call.optString("MSISDN");
        if (recipientMsisdn == null || recipientMsisdn.trim().isEmpty()) {
            throw new ApiError(Ledger.REFUSED, "The recipient's number is missing.");
        }
        BigDecimal amount = Ledger.amount(call, "Amount");
        String voucherId = "V-" + (60000 + ++sequence);
        Ledger.pay(state, "SendMoney", payer.getMsisdn(), call.optString("WalletID"), null, amount,
                Ledger.fee(state, "voucher", amount), "Voucher " + voucherId);
        Subscriber recipient = state.findSubscriber(recipientMsisdn);
        String[] names = recipient == null ? new String[] {"", ""}
                : recipient.getName().split(" ", 2);
        JsonObject voucher = new JsonObject();
        voucher.addProperty("VoucherID", voucherId);
        voucher.addProperty("SenderMSISDN", payer.getMsisdn());
        voucher.addProperty("RecipientMSISDN", State.msisdn(recipientMsisdn));
        voucher.addProperty("RecipientName", names[0]);
        voucher.addProperty("RecipientLastName", names.length > 1 ? names[1] : "");
        voucher.addProperty("Amount", amount);
        voucher.addProperty("VoucherDateTime", state.timestamp());
        voucher.addProperty("Status", "pending");
        state.section("Vouchers").add(voucher);
        sendVoucherSms(state, voucher);
        return Ledger.receipt(state, voucherId, payer.getMsisdn());
    }

    private static JsonObject resendOrCancel(Call call) throws ApiError {
        Subscriber sender = Ledger.payer(call, "PINCode");
        State state = call.state();
        JsonObject voucher = null;
        for (JsonElement element : state.section("Vouchers")) {
            JsonObject entry = element.getAsJsonObject();
            if (entry.get("VoucherID").getAsString().equals(call.optString("VoucherID"))
                    && "pending".equalsIgnoreCase(entry.get("Status").getAsString())
                    && sender.getMsisdn().equals(State.msisdn(entry.get("SenderMSISDN").getAsString()))) {
                voucher = entry;
            }
        }
        if (voucher == null) {
            throw new ApiError(Ledger.REFUSED, "There is no such pending voucher.");
        }
        if ("1".equals(call.optString("Action"))) {
            voucher.addProperty("Status", "cancelled");
            Ledger.credit(state, "voucher-cancel", sender.getMsisdn(), null,
                    voucher.get("Amount").getAsBigDecimal(), null,
                    "Cancelled voucher " + voucher.get("VoucherID").getAsString());
        } else {
            sendVoucherSms(state, voucher);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("Status", "OK");
        return reply;
    }

    private static void sendVoucherSms(State state, JsonObject voucher) {
        state.sendSms(voucher.get("RecipientMSISDN").getAsString(), "You have a voucher "
                + voucher.get("VoucherID").getAsString() + " of " + voucher.get("Amount").getAsString()
                + " from " + voucher.get("SenderMSISDN").getAsString() + ".");
    }
}
