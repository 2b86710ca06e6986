/*
 * Backend stand-in for the app's server, which can't be had here.
 * What the user did and paid: log/activitylog (ActivityLogRequest), wallet/statement/mini
 * (WalletMiniStatementRequest), the monthly statement's fee wallet/fee/statement (FeeRequest) and
 * its request wallet/statement/monthly (EmptyRequest), and an agent's commissions
 * log/commissionstatement (CommissionStatementRequest).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The log and the statements read the "Transactions" section that Ledger writes (one entry per
 * side of each payment) and the "Activities" section of the user's other operations
 * {"MSISDN", "OperationType", "DateTime", "AdditionalInfo": {...}}, newest first.
 * <p>
 * log/activitylog takes SessionToken, PINCode (checked when given, ErrorCode 1) and PageNumber
 * (from 0) and answers {"LastPage": b, "Activities": [{"OperationType", "DateTime",
 * "AdditionalInfo": {"Amount", "WalletID", "TransactionID"}}]}, PAGE_SIZE a page: the
 * subscriber's transactions (OperationType their Service) and activities.
 * <p>
 * wallet/statement/mini takes SessionToken, PINCode (as above), WalletID, Type (a settings'
 * TransactionsTypes name, "All" or none for all; matched to the Service ignoring case and
 * spaces), DateFrom and DateTo (d/M/yyyy, both days included), Phone (part of the counterpart)
 * and Transactions (how many, all when absent) and answers {"Transactions": [{"trxDate", "amount"
 * (negative when paid), "type", "receiverId", "receiverEntity", "status", "transactionId"}]}.
 * <p>
 * wallet/fee/statement takes SessionToken and MonthsFromNow and answers {"Fee": f}, the FeeRules
 * fee of service "MonthlyStatement". wallet/statement/monthly takes SessionToken, PINCode
 * (ErrorCode 1 when wrong), MonthsFromNow, Email and FileType, charges that fee from the first
 * wallet (refused past the balance) and adds {"MSISDN", "MonthsFromNow", "Email", "FileType",
 * "Fee", "TransactionID"} to "StatementRequests"; answers {"TransactionID": id}.
 * <p>
 * log/commissionstatement takes SessionToken and month (0: the last 30 days; n: the calendar
 * month n months back) and answers {"Commissions": [{"TransactionDate", "TransactionID",
 * "TransactionDescription", "TransactionCommission"}]}: the "Commissions" entries of the
 * session's agent (MSISDN), the seed's and those its operations earn (TransferService.commission),
 * newest first; other roles are refused with ErrorCode 90.
 * <p>
 * All refuse a missing or lapsed session with ErrorCode 14.
 */
final class StatementService {

    static final int PAGE_SIZE = 10;

    private static final String DATE_TIME = "yyyy-MM-dd'T'HH:mm:ss";

    private StatementService() {
    }

    static void register(Router router) {
        router.post("log/activitylog", StatementService::activityLog);
        router.post("wallet/statement/mini", StatementService::miniStatement);
        router.post("wallet/fee/statement", StatementService::statementFee);
        router.post("wallet/statement/monthly", StatementService::monthlyStatement);
        router.post("log/commissionstatement", StatementService::commissions);
    }

    /** Adds one of the user's operations (other than payments) to the activity log. */
    static void recordActivity(State state, String msisdn, String operationType, JsonObject info) {
        JsonObject entry = new JsonObject();
        entry.addProperty("MSISDN", msisdn);
        entry.addProperty("OperationType", operationType);
        entry.addProperty("DateTime", state.timestamp());
        entry.add("AdditionalInfo", info);
        state.section("Activities").add(entry);
    }

    private static Subscriber checked(Call call) throws ApiError {
        Subscriber subscriber = call.sessionSubscriber();
        String pin = call.optString("PINCode");
        if (pin != null && !pin.isEmpty()) {
            AuthenticationService.checkPin(subscriber, pin);
        }
        return subscriber;
    }

    private static JsonObject activityLog(Call call) throws ApiError {
        String msisdn = checked(call).getMsisdn();
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject tx : newestFirst(call.state().section("Transactions"), "DateTime", msisdn)) {
            JsonObject info = new JsonObject();
            info.add("Amount", tx.get("Amount"));
            info.add("WalletID", tx.get("WalletID"));
            info.add("TransactionID", tx.get("TransactionID"));
            JsonObject activity = new JsonObject();
            activity.add("OperationType", tx.get("Service"));
            activity.add("DateTime", tx.get("DateTime"));
            activity.add("AdditionalInfo", info);
            all.add(activity);
        }
        for (JsonObject entry : newestFirst(call.state().section("Activities"), "DateTime", msisdn)) {
            JsonObject activity = entry.deepCopy();
            activity.remove("MSISDN");
            all.add(activity);
        }
        all.sort((a, b) -> b.get("DateTime").getAsString().compareTo(a.get("DateTime").getAsString()));
        int page = Math.max(0, number(call.optString("PageNumber"), 0));
        JsonArray activities = new JsonArray();
        for (int i = page * PAGE_SIZE; i < Math.min(all.size(), (page + 1) * PAGE_SIZE); i++) {
            activities.add(all.get(i));
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("LastPage", (page + 1) * PAGE_SIZE >= all.size());
        reply.add("Activities", activities);
        return reply;
    }

    private static JsonObject miniStatement(Call call) throws ApiError {
        String msisdn = checked(call).getMsisdn();
        String walletId = call.optString("WalletID");
        String type = key(call.optString("Type"));
        String phone = call.optString("Phone");
        Date from = day(call.optString("DateFrom"), 0);
        Date to = day(call.optString("DateTo"), 1);
        int count = number(call.optString("Transactions"), Integer.MAX_VALUE);
        JsonArray transactions = new JsonArray();
        for (JsonObject tx : newestFirst(call.state().section("Transactions"), "DateTime", msisdn)) {
            Date when = day(tx.get("DateTime").getAsString(), DATE_TIME);
            String counterpart = text(tx, "Counterpart");
            if ((walletId != null && !walletId.isEmpty() && !walletId.equals(text(tx, "WalletID")))
                    || (!type.isEmpty() && !type.equals("all") && !type.equals(key(text(tx, "Service"))))
                    || (from != null && when.before(from)) || (to != null && !when.before(to))
                    || (phone != null && !phone.trim().isEmpty()
                            && (counterpart == null || !State.msisdn(counterpart).contains(
                                    State.msisdn(phone.trim()))))) {
                continue;
            }
            if (transactions.size() == count) {
                break;
            }
            JsonObject line = new JsonObject();
            line.add("trxDate", tx.get("DateTime"));
            line.addProperty("amount", tx.get("Amount").getAsBigDecimal().toPlainString());
            line.add("type", tx.get("Service"));
            line.addProperty("receiverId", counterpart == null ? "" : counterpart);
            line.addProperty("receiverEntity", text(tx, "Description") == null ? "" : text(tx, "Description"));
            line.addProperty("status", "Completed");
            line.add("transactionId", tx.get("TransactionID"));
            transactions.add(line);
        }
        JsonObject reply = new JsonObject();
        reply.add("Transactions", transactions);
        return reply;
    }

    private static JsonObject statementFee(Call call) throws ApiError {
        call.session();
        JsonObject reply = new JsonObject();
        reply.addProperty("Fee", Ledger.fee(call.state(), "MonthlyStatement", BigDecimal.ZERO));
        return reply;
    }

    private static JsonObject monthlyStatement(Call call) throws ApiError {
        State state = call.state();
        String msisdn = Ledger.payer(call, "PINCode").getMsisdn();
        BigDecimal fee = Ledger.fee(state, "MonthlyStatement", BigDecimal.ZERO);
        String months = call.optString("MonthsFromNow");
        String id = fee.signum() > 0
                ? Ledger.pay(state, "MonthlyStatement", msisdn, null, null, fee, BigDecimal.ZERO,
                        "Statement of " + months + " month(s) to " + call.optString("Email"))
                : "ST" + State.randomDigits(8);
        JsonObject request = new JsonObject();
        request.addProperty("MSISDN", msisdn);
        request.addProperty("MonthsFromNow", months);
        request.addProperty("Email", call.optString("Email"));
        request.addProperty("FileType", call.optString("FileType"));
        request.addProperty("Fee", fee);
        request.addProperty("TransactionID", id);
        state.section("StatementRequests").add(request);
        JsonObject reply = new JsonObject();
        reply.addProperty("TransactionID", id);
        return reply;
    }

    private static JsonObject commissions(Call call) throws ApiError {
        Subscriber agent = call.sessionSubscriber();
        if (!"agent".equalsIgnoreCase(agent.getRole())) {
            throw new ApiError(ApiError.CUSTOM_MESSAGE, "The commission statement is for agents only.");
        }
        int month = Math.max(0, number(call.optString("month"), 0));
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(call.state().now());
        Calendar end = (Calendar) start.clone();
        if (month == 0) {
            start.add(Calendar.DAY_OF_MONTH, -30);
        } else {
            start.set(start.get(Calendar.YEAR), start.get(Calendar.MONTH), 1, 0, 0, 0);
            start.add(Calendar.MONTH, -month);
            end = (Calendar) start.clone();
            end.add(Calendar.MONTH, 1);
        }
        JsonArray commissions = new JsonArray();
        for (JsonObject entry : newestFirst(call.state().section("Commissions"), "TransactionDate",
                agent.getMsisdn())) {
            Date when = day(entry.get("TransactionDate").getAsString(), DATE_TIME);
            if (!when.before(start.getTime()) && when.before(end.getTime())) {
                JsonObject commission = entry.deepCopy();
                commission.remove("MSISDN");
                commissions.add(commission);
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("Commissions", commissions);
        return reply;
    }

    /** The section's entries of the number, newest first by the date field. */
    private static List<JsonObject> newestFirst(JsonArray section, String dateField, String msisdn) {
        List<JsonObject> entries = new ArrayList<>();
        for (JsonElement element : section) {
            JsonObject entry = element.getAsJsonObject();
            if (msisdn.equals(State.msisdn(text(entry, "MSISDN")))) {
                entries.add(entry);
            }
        }
        entries.sort((a, b) -> text(b, dateField).compareTo(text(a, dateField)));
        return entries;
    }

    private static String text(JsonObject entry, String name) {
        JsonElement value = entry.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    /** Lower case without spaces or underscores: "Send money" matches "SendMoney". */
    private static String key(String name) {
        return name == null ? "" : name.replaceAll("[\\s_]", "").toLowerCase();
    }

    private static int number(String text, int absent) throws ApiError {
        try {
            return text == null || text.trim().isEmpty() ? absent : Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            throw new ApiError(ApiError.GENERIC, "Not a number: " + text, 400);
        }
    }

    /** The day d/M/yyyy plus the days added, or null when absent. */
    private static Date day(String text, int addDays) throws ApiError {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        Calendar day = Calendar.getInstance();
        day.setTime(day(text.trim(), "d/M/yyyy"));
        day.add(Calendar.DAY_OF_MONTH, addDays);
        return day.getTime();
    }

    private static Date day(String text, String pattern) throws ApiError {
        try {
            SimpleDateFormat format = new SimpleDateFormat(pattern);
            format.setLenient(false);
            return format.parse(text);
        } catch (ParseException e) {
            throw new ApiError(ApiError.CUSTOM_MESSAGE, "The date " + text + " is not valid.");
        }
    }
}
