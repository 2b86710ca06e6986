/*
 * Backend stand-in for the app's server, which can't be had here.
 * Money transfer (wallet/fee/moneytransfer; the transfer itself is SendMoneyService's wallet/p2p), anyone-to-anyone transfer by an agent
 * (agents/anyonetoanyonetransfer/amount, wallet/fee/anytoany, wallet/anytoany) and an agent's
 * deposit into a subscriber's wallet (wallet/fee/depositMoney, wallet/DepositMoney).
 */
package backend;

import com.google.gson.JsonObject;

import java.math.BigDecimal;

/**
 * All calls take SessionToken (ErrorCode 14 without a live session); payments take the PIN
 * (ErrorCode 1 when wrong) and are refused with ErrorCode 90 past the balance, for a
 * non-positive amount or for a number with no wallet (see Ledger). A payment answers
 * {"TransactionID": id, "Balance": [{"WalletID", "Balance"}]} with the payer's wallets after it.
 * <ul>
 * <li>wallet/fee/moneytransfer: TargetMSISDN, Amount, WalletID; answers {"fee": f} by the FeeRules
 * entry "p2p" (what wallet/p2p charges).</li>
 * <li>agents/anyonetoanyonetransfer/amount: answers {"Amount": a}, the agent's first wallet's
 * balance.</li>
 * <li>wallet/fee/anytoany: TargetMSISDN, Amount, feeType "fee" (rule "anytoany") or
 * "commission" (rule "anytoany-commission", what the agent earns); answers {"fee": f}.</li>
 * <li>wallet/anytoany: PINCode, SourceMSISDN (the walk-in sender), TargetMSISDN (the receiver, a
 * subscriber), Amount; the agent pays Amount + fee ("anytoany") to the receiver and is credited
 * the commission ("anytoany-commission").</li>
 * <li>wallet/fee/depositMoney: TargetMSISDN, Amount, feeType; answers {"fee": f} by the rule
 * "deposit" for feeType "fee", "deposit-commission" for "commission".</li>
 * <li>wallet/DepositMoney: PINCode, TargetMSISDN, WalletID, Amount, Commission, Fee; the agent pays
 * Amount (no fee) into the subscriber's wallet and is credited the commission by the rule
 * "deposit-commission" (what the backend reckons, not what the app sends).</li>
 * </ul>
 */
final class TransferService {

    private TransferService() {
    }

    static void register(Router router) {
        router.post("wallet/fee/moneytransfer", call -> Ledger.feeReply(call, "p2p"));
        router.post("agents/anyonetoanyonetransfer/amount", TransferService::agentAmount);
        router.post("wallet/fee/anytoany", call -> Ledger.feeReply(call,
                "commission".equals(call.optString("feeType")) ? "anytoany-commission" : "anytoany"));
        router.post("wallet/anytoany", TransferService::anyToAny);
        router.post("wallet/fee/depositMoney", call -> Ledger.feeReply(call,
                "commission".equals(call.optString("feeType")) ? "deposit-commission" : "deposit"));
        router.post("wallet/DepositMoney", TransferService::deposit);
        RemittanceService.register(router);
    }

    private static JsonObject agentAmount(Call call) throws ApiError {
        Subscriber agent = call.sessionSubscriber();
        JsonObject reply = new JsonObject();
        reply.addProperty("Amount", Ledger.wallet(call.state(), agent.getMsisdn(), null).getBalance());
        return reply;
    }

    private static JsonObject anyToAny(Call call) throws ApiError {
        Subscriber agent = Ledger.payer(call, "PINCode");
        BigDecimal amount = Ledger.amount(call, "Amount");
        State state = call.state();
        String id = Ledger.pay(state, "SendMoney", agent.getMsisdn(), null,
                State.msisdn(call.string("TargetMSISDN")), amount,
                Ledger.fee(state, "anytoany", amount), "From " + call.optString("SourceMSISDN"));
        commission(state, agent, "anytoany-commission", amount, id,
                "Send to anyone " + State.msisdn(call.string("TargetMSISDN")));
        return Ledger.receipt(call.state(), id, agent.getMsisdn());
    }

    private static JsonObject deposit(Call call) throws ApiError {
        Subscriber agent = Ledger.payer(call, "PINCode");
        BigDecimal amount = Ledger.amount(call, "Amount");
        State state = call.state();
        String id = Ledger.pay(state, "Deposit", agent.getMsisdn(), call.optString("WalletID"),
                State.msisdn(call.string("TargetMSISDN")), amount, BigDecimal.ZERO, "Deposit");
        commission(state, agent, "deposit-commission", amount, id,
                "Deposit " + State.msisdn(call.string("TargetMSISDN")));
        return Ledger.receipt(call.state(), id, agent.getMsisdn());
    }

    /**
     * Credits the agent the commission the rule gives the amount and keeps it in "Commissions"
     * ({"MSISDN", "TransactionDate", "TransactionID", "TransactionDescription",
     * "TransactionCommission"}), which the commission statement reads.
     */
    static void commission(State state, Subscriber agent, String rule, BigDecimal amount,
            String transactionId, String description) throws ApiError {
        BigDecimal commission = Ledger.fee(state, rule, amount);
        if (commission.signum() > 0) {
            Ledger.credit(state, rule, agent.getMsisdn(), null, commission, null,
                    "Commission on " + transactionId);
            JsonObject entry = new JsonObject();
            entry.addProperty("MSISDN", agent.getMsisdn());
            entry.addProperty("TransactionDate", state.timestamp());
            entry.addProperty("TransactionID", transactionId);
            entry.addProperty("TransactionDescription", description);
            entry.addProperty("TransactionCommission", commission.toPlainString());
            state.section("Commissions").add(entry);
        }
    }
}
