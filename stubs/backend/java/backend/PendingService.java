/*
 * Backend stand-in for the app's server, which can't be had here.
 * What waits for the logged-in subscriber: cashout/pendingtransactions (PendingTransactionsRequest,
 * PendingCashoutTransactionsRequest and PendingTransactionsCountRequest, which counts the list for
 * the menu badge), voucher/pendingVouchers (PendingVouchersRequest) and
 * remittance/merchantpayments (MerchantPaymentsRequest).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * cashout/pendingtransactions takes SessionToken and answers {"TransactionID": ref,
 * "ResponseTransactionStatus": "Success", "TransactionMessage": "", "Transactions": [{"TxnId",
 * "AgentCode", "AgentName", "Amount", "Fee", "Date", "Msisdn", "Type"}]}: the seed's
 * PendingCashouts entries with the session subscriber's MSISDN and Status "pending" (cash-outs an
 * agent started that the subscriber has to confirm).
 * <p>
 * voucher/pendingVouchers takes SessionToken and PageNumber (from 0) and answers
 * {"Vouchers": [{"VoucherID", "Amount", "VoucherDateTime", "RecipientMSISDN", "RecipientName",
 * "RecipientLastName"}]}, PAGE_SIZE a page: the seed's Vouchers entries whose SenderMSISDN is the
 * session subscriber's and whose Status is "pending", in seed order.
 * <p>
 * remittance/merchantpayments takes SessionToken and answers {"transactionList": [{"TransactionID",
 * "MerchantID", "MerchantName", "Amount", "Fee", "Total", "TransactionDescription",
 * "TransactionDatetime", "ProductPicture"}]}: the seed's MerchantPayments entries (payments a
 * merchant asked of the subscriber) with the session subscriber's MSISDN and Status "pending".
 * <p>
 * All three refuse a missing or lapsed session with ErrorCode 14.
 */
final class PendingService {

    static final int PAGE_SIZE = 10;

    private static final String[] TRANSACTION_FIELDS = {
        "TxnId", "AgentCode", "AgentName", "Amount", "Fee", "Date", "Msisdn", "Type"
    };
    private static final String[] VOUCHER_FIELDS = {
        "VoucherID", "Amount", "VoucherDateTime", "RecipientMSISDN", "RecipientName",
        "RecipientLastName"
    };
    private static final String[] MERCHANT_PAYMENT_FIELDS = {
        "TransactionID", "MerchantID", "MerchantName", "Amount", "Fee", "Total",
        "TransactionDescription", "TransactionDatetime", "ProductPicture"
    };

    private PendingService() {
    }

    static void register(Router router) {
        router.post("cashout/pendingtransactions", PendingService::transactions);
        router.post("voucher/pendingVouchers", PendingService::vouchers);
        router.post("remittance/merchantpayments", PendingService::merchantPayments);
    }

    private static JsonObject merchantPayments(Call call) throws ApiError {
        String msisdn = call.sessionSubscriber().getMsisdn();
        JsonArray payments = new JsonArray();
        for (JsonElement element : call.state().section("MerchantPayments")) {
            JsonObject entry = element.getAsJsonObject();
            if (pending(entry) && msisdn.equals(State.msisdn(text(entry, "MSISDN")))) {
                payments.add(pick(entry, MERCHANT_PAYMENT_FIELDS));
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("transactionList", payments);
        return reply;
    }

    private static JsonObject transactions(Call call) throws ApiError {
        String msisdn = call.sessionSubscriber().getMsisdn();
        JsonArray transactions = new JsonArray();
        for (JsonElement element : call.state().section("PendingCashouts")) {
            JsonObject entry = element.getAsJsonObject();
            if (pending(entry) && msisdn.equals(State.msisdn(text(entry, "MSISDN")))) {
                transactions.add(pick(entry, TRANSACTION_FIELDS));
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("TransactionID", "PT" + State.randomDigits(10));
        reply.addProperty("ResponseTransactionStatus", "Success");
        reply.addProperty("TransactionMessage", "");
        reply.add("Transactions", transactions);
        return reply;
    }

    private static JsonObject vouchers(Call call) throws ApiError {
        String msisdn = call.sessionSubscriber().getMsisdn();
        String page = call.optString("PageNumber");
        int first;
        try {
            first = (page == null ? 0 : Math.max(0, Integer.parseInt(page.trim()))) * PAGE_SIZE;
        } catch (NumberFormatException e) {
            throw new ApiError(ApiError.GENERIC, "PageNumber is not a number.", 400);
        }
        JsonArray vouchers = new JsonArray();
        int index = 0;
        for (JsonElement element : call.state().section("Vouchers")) {
            JsonObject entry = element.getAsJsonObject();
            if (pending(entry) && msisdn.equals(State.msisdn(text(entry, "SenderMSISDN")))) {
                if (index >= first && index < first + PAGE_SIZE) {
                    vouchers.add(pick(entry, VOUCHER_FIELDS));
                }
                index++;
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("Vouchers", vouchers);
        return reply;
    }

    private static boolean pending(JsonObject entry) {
        return "pending".equalsIgnoreCase(text(entry, "Status"));
    }

    private static String text(JsonObject entry, String name) {
        JsonElement value = entry.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static JsonObject pick(JsonObject entry, String[] names) {
        JsonObject picked = new JsonObject();
        for (String name : names) {
            JsonElement value = entry.get(name);
            if (value != null) {
                picked.add(name, value.deepCopy());
            }
        }
        return picked;
    }
}
