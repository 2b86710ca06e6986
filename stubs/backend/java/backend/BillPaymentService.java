/*
 * Backend stand-in for the app's server, which can't be had here.
 * Bill payment: the companies (tigo/companies) and their categories (tigo/categories), the bills
 * held for a reference (billpay/viewbills), the fee of a bill payment (wallet/fee/billpayment)
 * and the payment itself (wallet/billpayment).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;

/**
 * tigo/companies takes SessionToken and answers {"Companies": [...]}, the seed's "Companies" in
 * the app's own keys: CoID, CatID, CD (name), AR, LN (logo), RNHIN (reference help image), RNK
 * (one reference key or an array of them: language texts, Type "Text"/"Number", IdType,
 * MinLength, MaxLength, ConfirmationParameters), the barcode fields BC_ENABLED, BC_SRP, BC_POS,
 * BC_LEN, AM_SRP, AM_POS, AM_INT, AM_DEC, and VB_ENABLED (the company's bills are held here and
 * picked from a list). tigo/categories answers {"Categories": [{"CategoryID", "CategoryName":
 * {language: text}}]} from the seed's "BillCategories".
 * <p>
 * billpay/viewbills takes SessionToken, CompanyID, ReferenceNumber (IdType, WalletID unused) and
 * answers {"BillsList": [{"ReferenceNumber", "AmountToPay", "DueDate", "DynamicParameters"}]},
 * the seed's "Bills" of that company and reference whose Status is "pending". Error: 90 when
 * there are none.
 * <p>
 * wallet/fee/billpayment takes SessionToken, CompanyID, Amount (WalletID, feeType unused) and
 * answers {"fee": f} by the FeeRules entry of service "billpayment".
 * <p>
 * wallet/billpayment takes SessionToken, PINCode, CompanyID, ReferenceNumber, Amount, Fee,
 * WalletID, TransactionDescription (IdType, DynamicParameters, LanguageKey unused). Amount is the
 * total the app confirms, the bill's amount and the Fee it was shown, so the bill's amount is
 * Amount - Fee; the fee charged is the rule's for that amount. A pending bill of the company and
 * reference with that amount becomes "paid"; for a company with VB_ENABLED such a bill must
 * exist. Answers {"TransactionID", "Balance": [{"WalletID", "Balance"}]}. Errors: 14 no live
 * session, 1 wrong PIN, 90 unknown company or bill, amount not valid or past the balance.
 */
final class BillPaymentService {

    static final String SERVICE = "billpayment";

    private BillPaymentService() {
    }

    static void register(Router router) {
        router.post("tigo/companies", call -> list(call, "Companies", "Companies"));
        router.post("tigo/categories", call -> list(call, "BillCategories", "Categories"));
        router.post("billpay/viewbills", BillPaymentService::viewBills);
        router.post("wallet/fee/billpayment", call -> Ledger.feeReply(call, SERVICE));
        router.post("wallet/billpayment", BillPaymentService::pay);
    }

    private static JsonObject list(Call call, String section, String key) throws ApiError {
        call.session();
        JsonObject reply = new JsonObject();
        reply.add(key, call.state().section(section).deepCopy());
        return reply;
    }

    private static JsonObject viewBills(Call call) throws ApiError {
        call.session();
        String reference = call.optString("ReferenceNumber");
        JsonArray bills = new JsonArray();
        for (JsonElement element : call.state().section("Bills")) {
            JsonObject bill = element.getAsJsonObject();
            if (isPendingBill(bill, call.optString("CompanyID"), reference)) {
                JsonObject entry = new JsonObject();
                for (String name : new String[] {"ReferenceNumber", "AmountToPay", "DueDate",
                        "DynamicParameters"}) {
                    if (bill.has(name)) {
                        entry.add(name, bill.get(name).deepCopy());
                    }
                }
                bills.add(entry);
            }
        }
        if (bills.size() == 0) {
            throw new ApiError(Ledger.REFUSED, "There are no bills to pay for " + reference + ".");
        }
        JsonObject reply = new JsonObject();
        reply.add("BillsList", bills);
        return reply;
    }

    private static JsonObject pay(Call call) throws ApiError {
        Subscriber payer = Ledger.payer(call, "PINCode");
        State state = call.state();
        JsonObject company = company(state, call.optString("CompanyID"));
        String reference = call.optString("ReferenceNumber");
        BigDecimal shownFee = call.optString("Fee") == null ? BigDecimal.ZERO : Ledger.amount(call, "Fee");
        BigDecimal amount = Ledger.amount(call, "Amount").subtract(shownFee);
        JsonObject bill = null;
        for (JsonElement element : state.section("Bills")) {
            JsonObject candidate = element.getAsJsonObject();
            if (isPendingBill(candidate, company.get("CoID").getAsString(), reference)
                    && candidate.get("AmountToPay").getAsBigDecimal().compareTo(amount) == 0) {
                bill = candidate;
                break;
            }
        }
        if (bill == null && company.has("VB_ENABLED") && company.get("VB_ENABLED").getAsBoolean()) {
            throw new ApiError(Ledger.REFUSED, "There is no such bill for " + reference + ".");
        }
        String id = Ledger.pay(state, "BillPayment", payer.getMsisdn(), call.optString("WalletID"), null,
                amount, Ledger.fee(state, SERVICE, amount),
                company.get("CD").getAsString() + " " + reference);
        if (bill != null) {
            bill.addProperty("Status", "paid");
            bill.addProperty("TransactionID", id);
        }
        return Ledger.receipt(state, id, payer.getMsisdn());
    }

    private static boolean isPendingBill(JsonObject bill, String companyId, String reference) {
        return bill.get("CompanyID").getAsString().equals(companyId)
                && bill.get("ReferenceNumber").getAsString().equals(reference)
                && "pending".equals(bill.get("Status").getAsString());
    }

    private static JsonObject company(State state, String companyId) throws ApiError {
        for (JsonElement element : state.section("Companies")) {
            if (element.getAsJsonObject().get("CoID").getAsString().equals(companyId)) {
                return element.getAsJsonObject();
            }
        }
        throw new ApiError(Ledger.REFUSED, "The company " + companyId + " is not known.");
    }
}
