/*
 * Backend stand-in for the app's server, which can't be had here.
 * Withdrawals: cash at an agent, withdrawmoney/cashoutfromagentconfirmation
 * (AgentCashoutConfirmationRequest), and redeeming a voucher sent to the user,
 * withdrawmoney/transferfromvouchernumber (VoucherTransferNumberRequest) and
 * withdrawmoney/transferfromvoucherconfirmation (VoucherTransferConfirmationRequest); an agent
 * cashing out a voucher for its recipient: withdrawvoucher/cashoutfields (CashoutFieldsRequest),
 * wallet/fee/wvCashout (WvCashoutFeeQuoteRequest) and withdrawvoucher/cashout
 * (WithdrawVoucherCashoutPathRequest).
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;

/**
 * withdrawmoney/cashoutfromagentconfirmation takes SessionToken, WalletID, AgentMSISDN, Amount,
 * TransactionDescription and Fee (the one shown; the FeeRules "cashout" fee is charged) and pays
 * the amount from the wallet to the agent of the Agents section, who hands it out as cash. The
 * session authorises it (the app sends no PIN here). Answers {"TransactionID", "Balance"}.
 * <p>
 * withdrawmoney/transferfromvouchernumber takes SessionToken and VoucherCode (a VoucherID of the
 * seed's Vouchers) and answers {"Amount", "SenderName"} for a "pending" voucher whose
 * RecipientMSISDN is the session subscriber's. withdrawmoney/transferfromvoucherconfirmation
 * takes SessionToken, WalletID and VoucherCode and credits the voucher's Amount (paid by its
 * sender when it was made) to that wallet; the voucher becomes "cashed". Answers
 * {"TransactionID", "Balance"}.
 * <p>
 * GET withdrawvoucher/cashoutfields answers {"CashoutFields": [{"Id", "Type", "Name": {lang:
 * text}}]}, the seed's CashoutFields section: the form the app builds (sender's number, the
 * recipient's number "targetMsisdn", "voucherCode", "Amount", in that order).
 * wallet/fee/wvCashout takes SessionToken, feeType and the form's fields but targetMsisdn and
 * answers {"fee": f}, the FeeRules "wvcashout" fee of the Amount, which the app shows as the
 * agent's commission. withdrawvoucher/cashout takes SessionToken, TargetMSISDN (the recipient),
 * voucherCode, Amount and recieverWallet (the cash-out form's sender number): the pending voucher
 * sent to TargetMSISDN with that amount is "cashed", and its amount credited to the agent's
 * (session) wallet for the cash the agent hands out; without recieverWallet (the voucher sent to
 * a wallet) its amount goes into the recipient's wallet. Either way the agent is credited that
 * commission (TransferService.commission). Answers {"TransactionID", "Balance"} with the agent's
 * wallets.
 * <p>
 * withdrawVoucher/feeDeposit takes SessionToken, MSISDN (the recipient), Amount and VoucherCode
 * and answers {"Fee": 0, "Commission" (the "wvcashout" fee of the voucher's amount),
 * "ReceiverName"} for a pending voucher sent to that number.
 * <p>
 * Errors: 14 no live session, 90 (shown as is) a number that is no agent, an amount past the
 * balance, a voucher that is unknown, not the user's or no longer pending.
 */
final class WithdrawService {

    static final String VOUCHER = "voucher";

    private WithdrawService() {
    }

    static void register(Router router) {
        router.post("withdrawmoney/cashoutfromagentconfirmation", WithdrawService::cashOut);
        router.post("withdrawmoney/transferfromvouchernumber", WithdrawService::checkVoucher);
        router.post("withdrawmoney/transferfromvoucherconfirmation", WithdrawService::redeem);
        router.get("withdrawvoucher/cashoutfields", WithdrawService::cashoutFields);
        router.post("wallet/fee/wvCashout", call -> Ledger.feeReply(call, "wvcashout"));
        router.post("withdrawvoucher/cashout", WithdrawService::agentCashOut);
        router.post("withdrawVoucher/feeDeposit", WithdrawService::depositQuote);
    }

    /** The pending voucher with the call's code field sent to the number (ErrorCode 90 else). */
    private static JsonObject voucherTo(Call call, String codeField, String rawRecipient)
            throws ApiError {
        String code = call.optString(codeField);
        for (JsonElement element : call.state().section("Vouchers")) {
            JsonObject entry = element.getAsJsonObject();
            if (entry.get("VoucherID").getAsString().equals(code == null ? null : code.trim())
                    && "pending".equals(entry.get("Status").getAsString())
                    && entry.get("RecipientMSISDN").getAsString().equals(State.msisdn(rawRecipient))) {
                return entry;
            }
        }
        throw new ApiError(Ledger.REFUSED, "The voucher number is not valid.");
    }

    private static JsonObject depositQuote(Call call) throws ApiError {
        call.session();
        JsonObject voucher = voucherTo(call, "VoucherCode", call.optString("MSISDN"));
        Subscriber recipient = call.state().findSubscriber(call.optString("MSISDN"));
        JsonObject reply = new JsonObject();
        reply.addProperty("Fee", BigDecimal.ZERO.setScale(2));
        reply.addProperty("Commission",
                Ledger.fee(call.state(), "wvcashout", voucher.get("Amount").getAsBigDecimal()));
        reply.addProperty("ReceiverName", recipient == null ? "" : recipient.getName());
        return reply;
    }

    private static JsonObject cashoutFields(Call call) {
        JsonObject reply = new JsonObject();
        reply.add("CashoutFields", call.state().section("CashoutFields").deepCopy());
        return reply;
    }

    private static JsonObject agentCashOut(Call call) throws ApiError {
        String agent = call.sessionSubscriber().getMsisdn();
        JsonObject voucher = voucherTo(call, "voucherCode", call.optString("TargetMSISDN"));
        BigDecimal amount = voucher.get("Amount").getAsBigDecimal();
        String recipient = voucher.get("RecipientMSISDN").getAsString();
        String sender = call.optString("recieverWallet");
        String id;
        if (sender == null || sender.trim().isEmpty()) {
            // Into the recipient's wallet.
            id = Ledger.credit(call.state(), VOUCHER, recipient, null, amount, agent,
                    "Voucher " + voucher.get("VoucherID").getAsString());
        } else {
            if (amount.compareTo(Ledger.amount(call, "Amount")) != 0) {
                throw new ApiError(Ledger.REFUSED, "The amount is not the voucher's amount.");
            }
            id = Ledger.credit(call.state(), VOUCHER, agent, null, amount, recipient,
                    "Voucher " + voucher.get("VoucherID").getAsString() + " cashed out");
        }
        TransferService.commission(call.state(), call.sessionSubscriber(), "wvcashout", amount, id,
                "Voucher " + voucher.get("VoucherID").getAsString());
        voucher.addProperty("Status", "cashed");
        return Ledger.receipt(call.state(), id, agent);
    }

    private static JsonObject cashOut(Call call) throws ApiError {
        Subscriber payer = call.sessionSubscriber();
        BigDecimal amount = Ledger.amount(call, "Amount");
        JsonObject agent = CashOutService.agent(call.state(), call.optString("AgentMSISDN"));
        if (agent == null) {
            throw new ApiError(Ledger.REFUSED, "The number you entered is not a valid agent.");
        }
        String id = Ledger.pay(call.state(), "CashOut", payer.getMsisdn(),
                call.optString("WalletID"), agent.get("MSISDN").getAsString(), amount,
                Ledger.fee(call.state(), CashOutService.SERVICE, amount),
                call.optString("TransactionDescription"));
        return Ledger.receipt(call.state(), id, payer.getMsisdn());
    }

    private static JsonObject checkVoucher(Call call) throws ApiError {
        JsonObject voucher = voucherTo(call, "VoucherCode", call.sessionSubscriber().getMsisdn());
        Subscriber sender = call.state().findSubscriber(voucher.get("SenderMSISDN").getAsString());
        JsonObject reply = new JsonObject();
        reply.add("Amount", voucher.get("Amount"));
        reply.addProperty("SenderName", sender == null ? "" : sender.getName());
        return reply;
    }

    private static JsonObject redeem(Call call) throws ApiError {
        String msisdn = call.sessionSubscriber().getMsisdn();
        JsonObject voucher = voucherTo(call, "VoucherCode", msisdn);
        String id = Ledger.credit(call.state(), VOUCHER, msisdn, call.optString("WalletID"),
                voucher.get("Amount").getAsBigDecimal(), voucher.get("SenderMSISDN").getAsString(),
                "Voucher " + voucher.get("VoucherID").getAsString());
        voucher.addProperty("Status", "cashed");
        return Ledger.receipt(call.state(), id, msisdn);
    }
}
