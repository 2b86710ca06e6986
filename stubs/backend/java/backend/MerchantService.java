/*
 * Backend stand-in for the app's server, which can't be had here.
 * Payments that merchants ask of subscribers: the payer's answer (remittance/merchantpaymentconfirmation, MerchantPaymentConfirmationRequest)
 * and a merchant's new request (merchant/createmerchantpayment, CreateMerchantPaymentRequest).
 * The payer's list is PendingService's remittance/merchantpayments; the fee of one is CashOutService's
 * wallet/fee/cashout.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;

/**
 * remittance/merchantpaymentconfirmation takes SessionToken, TxnId (a MerchantPayments
 * TransactionID of the session subscriber, Status "pending") and Action ("0" accept, "1" deny).
 * Accepting pays Amount + the "merchantpayment" fee from the payer's first wallet to the merchant
 * (Ledger: refused past the balance) and sets Status "accepted"; denying sets "denied". Answers
 * {"TransactionID", "Balance": [{"WalletID", "Balance"}]} (the payer's wallets). The app sends
 * no PIN with it. A payment that is unknown or no longer pending is refused with ErrorCode 90.
 * <p>
 * merchant/createmerchantpayment takes SessionToken (a merchant's session), MSISDN (the payer),
 * Amount, Description and ProductPicture (optional, the photo as Base64 JPEG) and adds a
 * MerchantPayments entry {"TransactionID": "MP-n", "MSISDN", "MerchantID", "MerchantName",
 * "Amount", "Fee", "Total", "TransactionDescription", "TransactionDatetime", "ProductPicture",
 * "Status": "pending"}; answers {"TransactionID"}. Refused: a session that is not a merchant's
 * (90), a payer who is no subscriber (ErrorCode 4, the app's invalid target), a bad amount (90).
 * All refuse a missing or lapsed session with ErrorCode 14.
 */
final class MerchantService {

    static final String SERVICE = "merchantpayment";
    static final int INVALID_TARGET = 4;

    private static int sequence = 7100;

    private MerchantService() {
    }

    static void register(Router router) {
        router.post("remittance/merchantpaymentconfirmation", MerchantService::confirm);
        router.post("merchant/createmerchantpayment", MerchantService::create);
    }

    private static JsonObject confirm(Call call) throws ApiError {
        Subscriber payer = call.sessionSubscriber();
        State state = call.state();
        JsonObject payment = null;
        for (JsonElement element : state.section("MerchantPayments")) {
            JsonObject entry = element.getAsJsonObject();
            if (entry.get("TransactionID").getAsString().equals(call.optString("TxnId"))
                    && payer.getMsisdn().equals(State.msisdn(entry.get("MSISDN").getAsString()))
                    && "pending".equals(entry.get("Status").getAsString())) {
                payment = entry;
            }
        }
        if (payment == null) {
            throw new ApiError(Ledger.REFUSED, "This payment is no longer waiting for you.");
        }
        String id = payment.get("TransactionID").getAsString();
        if ("0".equals(call.optString("Action"))) {
            BigDecimal amount = payment.get("Amount").getAsBigDecimal();
            id = Ledger.pay(state, SERVICE, payer.getMsisdn(), null,
                    payment.get("MerchantID").getAsString(), amount,
                    Ledger.fee(state, SERVICE, amount),
                    payment.get("TransactionDescription").getAsString());
            payment.addProperty("Status", "accepted");
        } else {
            payment.addProperty("Status", "denied");
        }
        return Ledger.receipt(state, id, payer.getMsisdn());
    }

    private static JsonObject create(Call call) throws ApiError {
        Subscriber merchant = call.sessionSubscriber();
        State state = call.state();
        if (merchant(state, merchant.getMsisdn()) == null) {
            throw new ApiError(Ledger.REFUSED, "Only a merchant can ask for a payment.");
        }
        Subscriber payer = state.findSubscriber(call.optString("MSISDN"));
        if (payer == null) {
            throw new ApiError(INVALID_TARGET, "The number is not a customer's.");
        }
        BigDecimal amount = Ledger.amount(call, "Amount");
        if (amount.signum() <= 0) {
            throw new ApiError(Ledger.REFUSED, "The amount must be more than zero.");
        }
        BigDecimal fee = Ledger.fee(state, SERVICE, amount);
        String description = call.optString("Description");
        String picture = call.optString("ProductPicture");
        JsonObject entry = new JsonObject();
        entry.addProperty("TransactionID", "MP-" + ++sequence);
        entry.addProperty("MSISDN", payer.getMsisdn());
        entry.addProperty("MerchantID", merchant.getMsisdn());
        entry.addProperty("MerchantName", merchant.getName());
        entry.addProperty("Amount", amount);
        entry.addProperty("Fee", fee);
        entry.addProperty("Total", amount.add(fee));
        entry.addProperty("TransactionDescription", description == null ? "" : description);
        entry.addProperty("TransactionDatetime", state.timestamp());
        entry.addProperty("ProductPicture", picture == null ? "" : picture);
        entry.addProperty("Status", "pending");
        state.section("MerchantPayments").add(entry);
        JsonObject reply = new JsonObject();
        reply.addProperty("TransactionID", entry.get("TransactionID").getAsString());
        return reply;
    }

    /** The seed's Merchants entry for the number, or null. */
    static JsonObject merchant(State state, String rawMsisdn) {
        String msisdn = State.msisdn(rawMsisdn);
        for (JsonElement element : state.section("Merchants")) {
            JsonObject entry = element.getAsJsonObject();
            if (entry.has("MSISDN") && entry.get("MSISDN").getAsString().equals(msisdn)) {
                return entry;
            }
        }
        return null;
    }
}
