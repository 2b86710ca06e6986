/*
 * Backend stand-in for the app's server, which can't be had here.
 * Cash-outs at an agent and their confirmations: wallet/fee/cashout (CashoutFeeRequest),
 * wallet/cashout (CashoutRequest), cashout/approverejecttransaction
 * (ApproveRejectTransactionRequest, for cash-outs and cash-ins) and cashin/pendingtransactions
 * (PendingCashinTransactionsRequest).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;

/**
 * wallet/fee/cashout takes SessionToken, TargetMSISDN, Amount, WalletID and feeType and answers
 * {"fee": f}, the FeeRules fee of service "cashout" for the amount (CashoutFeeResponse), or of
 * "merchantpayment" when TargetMSISDN is a merchant of the Merchants section; asked
 * with AgentMSISDN and Amount instead (CashoutFeeRequest2) it answers {"fee", "Fee", "AgentName"}
 * with the name of that agent of the Agents section, and refuses another number (ErrorCode 90).
 * <p>
 * wallet/cashout takes SessionToken, PINCode, AgentID (the agent's number), Amount, WalletID and
 * TransactionDescription; it pays the amount to the agent (who gives it out as cash) with the
 * "cashout" fee and answers {"TransactionID", "Balance": [{"WalletID", "Balance"}]} with the
 * payer's wallets after it. A number that is neither an agent of the seed's Agents section nor a
 * subscriber with the agent role (the role the app checks first) is refused (ErrorCode 90).
 * <p>
 * cashout/approverejecttransaction takes SessionToken, TxnId, Action ("0" approve, "1" deny) and
 * PINCode: the session subscriber's pending PendingCashouts or PendingCashins entry with that
 * TxnId is approved (its Amount paid from the subscriber's first wallet to its Msisdn with the
 * "cashout" fee, which the app fetched for it from wallet/fee/cashout; Status "approved") or denied
 * (Status "denied"); it answers {"TransactionID", "Balance"} with the subscriber's wallets.
 * <p>
 * cashin/pendingtransactions takes SessionToken and answers, as cashout/pendingtransactions does,
 * {"TransactionID", "ResponseTransactionStatus", "TransactionMessage", "Transactions": [{"TxnId",
 * "AgentCode", "AgentName", "Amount", "Fee", "Date", "Msisdn", "Type"}]}: the seed's
 * PendingCashins entries of the session subscriber with Status "pending" (cash a customer, Msisdn,
 * handed over that the subscriber, as agent, still has to confirm to send the customer the money).
 * <p>
 * Errors: 14 no live session, 1 wrong PIN, 90 (shown as is) an unknown or settled transaction,
 * an amount past the balance.
 */
final class CashOutService {

    static final String SERVICE = "cashout";

    private static final String[] TRANSACTION_FIELDS = {
        "TxnId", "AgentCode", "AgentName", "Amount", "Fee", "Date", "Msisdn", "Type"
    };

    private CashOutService() {
    }

    static void register(Router router) {
        router.post("wallet/fee/cashout", CashOutService::fee);
        router.post("wallet/cashout", CashOutService::cashOut);
        router.post("cashout/approverejecttransaction", CashOutService::settle);
        router.post("cashin/pendingtransactions", CashOutService::pendingCashins);
    }

    private static JsonObject fee(Call call) throws ApiError {
        call.session();
        JsonObject reply = new JsonObject();
        String service = MerchantService.merchant(call.state(), call.optString("TargetMSISDN")) != null
                ? MerchantService.SERVICE : SERVICE;
        BigDecimal fee = Ledger.fee(call.state(), service, Ledger.amount(call, "Amount"));
        reply.addProperty("fee", fee);
        if (call.optString("AgentMSISDN") != null) {
            JsonObject agent = agent(call.state(), call.optString("AgentMSISDN"));
            if (agent == null) {
                throw new ApiError(Ledger.REFUSED, "The number you entered is not a valid agent.");
            }
            reply.addProperty("Fee", fee);
            reply.addProperty("AgentName", agent.get("Name").getAsString());
        }
        return reply;
    }

    /** The agent of the seed's Agents section with the number, or null; entries without MSISDN are skipped. */
    static JsonObject agent(State state, String rawMsisdn) {
        String msisdn = State.msisdn(rawMsisdn);
        for (JsonElement element : state.section("Agents")) {
            JsonObject agent = element.getAsJsonObject();
            if (msisdn != null && agent.has("MSISDN")
                    && msisdn.equals(State.msisdn(agent.get("MSISDN").getAsString()))) {
                return agent;
            }
        }
        return null;
    }

    private static JsonObject cashOut(Call call) throws ApiError {
        Subscriber payer = Ledger.payer(call, "PINCode");
        BigDecimal amount = Ledger.amount(call, "Amount");
        JsonObject agent = agent(call.state(), call.optString("AgentID"));
        Subscriber byRole = call.state().findSubscriber(call.optString("AgentID"));
        if (agent == null && (byRole == null || !"agent".equals(byRole.getRole()))) {
            throw new ApiError(Ledger.REFUSED, "The number you entered is not a valid agent.");
        }
        String id = Ledger.pay(call.state(), "CashOut", payer.getMsisdn(), call.optString("WalletID"),
                agent != null ? agent.get("MSISDN").getAsString() : byRole.getMsisdn(), amount,
                Ledger.fee(call.state(), SERVICE, amount), call.optString("TransactionDescription"));
        return Ledger.receipt(call.state(), id, payer.getMsisdn());
    }

    private static JsonObject pendingCashins(Call call) throws ApiError {
        String msisdn = call.sessionSubscriber().getMsisdn();
        JsonArray transactions = new JsonArray();
        for (JsonElement element : call.state().section("PendingCashins")) {
            JsonObject entry = element.getAsJsonObject();
            if ("pending".equals(entry.get("Status").getAsString())
                    && msisdn.equals(State.msisdn(entry.get("MSISDN").getAsString()))) {
                JsonObject picked = new JsonObject();
                for (String name : TRANSACTION_FIELDS) {
                    if (entry.has(name)) {
                        picked.add(name, entry.get(name).deepCopy());
                    }
                }
                transactions.add(picked);
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("TransactionID", "PT" + State.randomDigits(10));
        reply.addProperty("ResponseTransactionStatus", "Success");
        reply.addProperty("TransactionMessage", "");
        reply.add("Transactions", transactions);
        return reply;
    }

    /** Approves or denies the subscriber's pending cash-out or cash-in with the call's TxnId. */
    private static JsonObject settle(Call call) throws ApiError {
        Subscriber subscriber = Ledger.payer(call, "PINCode");
        String txnId = call.optString("TxnId");
        JsonObject pending = null;
        String service = null;
        for (String section : new String[] {"PendingCashouts", "PendingCashins"}) {
            for (JsonElement element : call.state().section(section)) {
                JsonObject entry = element.getAsJsonObject();
                if (entry.get("TxnId").getAsString().equals(txnId)
                        && "pending".equals(entry.get("Status").getAsString())
                        && subscriber.getMsisdn().equals(State.msisdn(entry.get("MSISDN").getAsString()))) {
                    pending = entry;
                    service = section.equals("PendingCashouts") ? "CashOut" : "Deposit";
                }
            }
        }
        if (pending == null) {
            throw new ApiError(Ledger.REFUSED, "This transaction is no longer pending.");
        }
        String id = txnId;
        if ("0".equals(call.optString("Action"))) {
            BigDecimal amount = pending.get("Amount").getAsBigDecimal();
            id = Ledger.pay(call.state(), service, subscriber.getMsisdn(), null,
                    pending.get("Msisdn").getAsString(), amount,
                    Ledger.fee(call.state(), SERVICE, amount), "Confirmed " + txnId);
            pending.addProperty("Status", "approved");
        } else {
            pending.addProperty("Status", "denied");
        }
        return Ledger.receipt(call.state(), id, subscriber.getMsisdn());
    }

}
