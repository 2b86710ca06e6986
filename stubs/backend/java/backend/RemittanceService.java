/*
 * Backend stand-in for the app's server, which can't be had here.
 * International remittances: the pickup partners (tigo/remittancepartners), a pickup paid into
 * the wallet (remittancepartners/enquire), and sending one abroad: the quote
 * (remittance/sendinternationalremittance) and its confirmation
 * (remittance/customerpickupconfirmation).
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Seed: "RemittancePartners" [{"Name", "Fields": [the inputs a pickup with it needs]}];
 * "RemittanceCountries" [{"Country", "DialCode", "Currency", "Rate" (foreign units per cedi)}];
 * "Remittances", incoming ones {"Reference", "Direction": "in", "Partner", "SenderName",
 * "Country", "Amount" (cedis), "Status": "pending" until paid out, then "paid" with "PaidTo"}, and
 * the ones sent here {"Reference", "Direction": "out", "MSISDN", "ReceiverName", "ReceiverID",
 * "ReceiverNumber", "ReceiverCountry", "Amount", "Fee", "Total", "AmountForeignCurrency",
 * "Status": "quoted", then "sent" with "TransactionID"}. All calls take SessionToken (ErrorCode
 * 14 without a live session); refusals are ErrorCode 90 with a message to show.
 * <ul>
 * <li>tigo/remittancepartners answers {"RemittancePartners": [...]}.</li>
 * <li>remittancepartners/enquire takes RemittancePartnerId (the partner's name) and
 * RemittIDNumber (the reference), pays a pending remittance of that partner into the session
 * subscriber's first wallet (Ledger.credit, service "remittance-in") and answers
 * {"TransactionID", "Reference", "Amount"}; refused for an unknown reference or one already paid.</li>
 * <li>remittance/sendinternationalremittance takes ReceiverName, ReceiverID, ReceiverCountry (the
 * receiver's number in international form, whose dialling code gives the country) and Amount in
 * cedis; keeps a quote with the fee by the FeeRules entry "remittance" and answers {"Reference",
 * "ReceiverName", "ReceiverID", "ReceiverCountry", "AmountForeignCurrency", "AmountLocalCurrency",
 * "TotalLocalCurrency"}.</li>
 * <li>remittance/customerpickupconfirmation takes Reference (empty: the session subscriber's
 * latest quote), pays the quote's amount + fee out of the system (Ledger.pay, service
 * "remittance") and answers {"TransactionID"}.</li>
 * </ul>
 */
final class RemittanceService {

    private RemittanceService() {
    }

    static void register(Router router) {
        router.post("tigo/remittancepartners", RemittanceService::partners);
        router.post("remittancepartners/enquire", RemittanceService::pickup);
        router.post("remittance/sendinternationalremittance", RemittanceService::quote);
        router.post("remittance/customerpickupconfirmation", RemittanceService::send);
    }

    private static JsonObject partners(Call call) throws ApiError {
        call.session();
        JsonObject reply = new JsonObject();
        reply.add("RemittancePartners", call.state().section("RemittancePartners").deepCopy());
        return reply;
    }

    private static JsonObject pickup(Call call) throws ApiError {
        Subscriber subscriber = call.sessionSubscriber();
        String partner = String.valueOf(call.optString("RemittancePartnerId"));
        String reference = String.valueOf(call.optString("RemittIDNumber")).trim();
        JsonObject remittance = null;
        for (JsonElement element : call.state().section("Remittances")) {
            JsonObject entry = element.getAsJsonObject();
            if ("in".equals(text(entry, "Direction")) && text(entry, "Partner").equals(partner)
                    && text(entry, "Reference").equalsIgnoreCase(reference)) {
                remittance = entry;
            }
        }
        if (remittance == null) {
            throw new ApiError(Ledger.REFUSED, "There is no remittance " + reference + " from " + partner + ".");
        }
        if (!"pending".equals(text(remittance, "Status"))) {
            throw new ApiError(Ledger.REFUSED, "The remittance " + reference + " was already paid out.");
        }
        BigDecimal amount = remittance.get("Amount").getAsBigDecimal();
        String id = Ledger.credit(call.state(), "remittance-in", subscriber.getMsisdn(), null, amount,
                partner, "Remittance " + reference + " from " + text(remittance, "SenderName"));
        remittance.addProperty("Status", "paid");
        remittance.addProperty("PaidTo", subscriber.getMsisdn());
        JsonObject reply = new JsonObject();
        reply.addProperty("TransactionID", id);
        reply.addProperty("Reference", text(remittance, "Reference"));
        reply.addProperty("Amount", amount);
        return reply;
    }

    private static JsonObject quote(Call call) throws ApiError {
        Subscriber subscriber = call.sessionSubscriber();
        State state = call.state();
        String number = call.optString("ReceiverCountry");
        JsonObject country = null;
        String digits = number == null ? "" : number.replaceAll("[^0-9+]", "");
        for (JsonElement element : state.section("RemittanceCountries")) {
            JsonObject entry = element.getAsJsonObject();
            if (digits.startsWith("+" + text(entry, "DialCode")) || digits.startsWith("00" + text(entry, "DialCode"))) {
                country = entry;
            }
        }
        if (country == null) {
            throw new ApiError(Ledger.REFUSED, "Remittances can't be sent to the number " + number
                    + ". Enter it with its country code, e.g. +234...");
        }
        BigDecimal amount = Ledger.amount(call, "Amount").setScale(2, RoundingMode.HALF_UP);
        if (amount.signum() <= 0) {
            throw new ApiError(Ledger.REFUSED, "The amount must be more than zero.");
        }
        BigDecimal fee = Ledger.fee(state, "remittance", amount);
        BigDecimal foreign = amount.multiply(country.get("Rate").getAsBigDecimal()).setScale(2, RoundingMode.HALF_UP);
        JsonObject remittance = new JsonObject();
        remittance.addProperty("Reference", "IR-" + State.randomDigits(6));
        remittance.addProperty("Direction", "out");
        remittance.addProperty("MSISDN", subscriber.getMsisdn());
        remittance.addProperty("ReceiverName", call.optString("ReceiverName"));
        remittance.addProperty("ReceiverID", call.optString("ReceiverID"));
        remittance.addProperty("ReceiverNumber", number);
        remittance.addProperty("ReceiverCountry", text(country, "Country"));
        remittance.addProperty("Amount", amount);
        remittance.addProperty("Fee", fee);
        remittance.addProperty("Total", amount.add(fee));
        remittance.addProperty("AmountForeignCurrency", text(country, "Currency") + " " + foreign.toPlainString());
        remittance.addProperty("Status", "quoted");
        state.section("Remittances").add(remittance);

        JsonObject reply = new JsonObject();
        for (String key : new String[] {"Reference", "ReceiverName", "ReceiverID", "ReceiverCountry",
                "AmountForeignCurrency"}) {
            reply.addProperty(key, text(remittance, key));
        }
        reply.addProperty("AmountLocalCurrency", amount.toPlainString());
        reply.addProperty("TotalLocalCurrency", amount.add(fee).toPlainString());
        return reply;
    }

    private static JsonObject send(Call call) throws ApiError {
        Subscriber subscriber = call.sessionSubscriber();
        State state = call.state();
        String reference = call.optString("Reference");
        JsonObject quote = null;
        for (JsonElement element : state.section("Remittances")) {
            JsonObject entry = element.getAsJsonObject();
            if ("out".equals(text(entry, "Direction")) && subscriber.getMsisdn().equals(text(entry, "MSISDN"))
                    && "quoted".equals(text(entry, "Status"))
                    && (reference == null || reference.isEmpty() || reference.equals(text(entry, "Reference")))) {
                quote = entry;
            }
        }
        if (quote == null) {
            throw new ApiError(Ledger.REFUSED, "There is no remittance waiting to be sent.");
        }
        String id = Ledger.pay(state, "remittance", subscriber.getMsisdn(), null, null,
                quote.get("Amount").getAsBigDecimal(), quote.get("Fee").getAsBigDecimal(),
                "Remittance " + text(quote, "Reference") + " to " + text(quote, "ReceiverName")
                        + ", " + text(quote, "ReceiverCountry"));
        quote.addProperty("Status", "sent");
        quote.addProperty("TransactionID", id);
        JsonObject reply = new JsonObject();
        reply.addProperty("TransactionID", id);
        return reply;
    }

    private static String text(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
