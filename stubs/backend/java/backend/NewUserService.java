/*
 * Backend stand-in for the app's server, which can't be had here.
 * New subscribers: the registration form's fields (selfregistration/fields,
 * SelfRegistrationFieldsRequest), a registration by an agent (selfregistration/agentregister,
 * AgentSelfRegistrationRequest) or by the person (selfregistration/register,
 * SelfRegistrationRegisterRequest), a cancelled one (selfregistration/canceled,
 * SelfRegistrationCancelRequest), and an agent's activation of a registered number
 * (agents/activatenewusers/summary, AgentActivationSummaryRequest; agents/activatenewusers/confirm,
 * ActivateNewUsersConfirmRequest).
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * GET selfregistration/fields answers {"RegisterFields": [...]}, the seed's RegisterFields section:
 * each {"Id", "Name": {"en": label, ...}, "Type" (text, phone, onlynumbers, email, date, combo or
 * pin), "Mandatory", "MinLength", "MaxLength", "Repeat", "Options": [{"Name", "Value"}]}.
 * <p>
 * selfregistration/agentregister (an agent's SessionToken) and selfregistration/register (no
 * session) take GUID and one body field per RegisterFields Id (a combo's option Value). The
 * MSISDN field must be a number no subscriber has (else ErrorCode 40, the app's "user already
 * exists") and each Mandatory field present (else 90). They add a NewUsers entry holding the
 * fields as sent plus "MSISDN" (international form), "UserStatus": "pending", "RegisteredBy" (the
 * agent's number or "self"), "TransactionID" and "SerialNumberOfRegistrationForm", and answer
 * {"TransactionID"}. An agent registration needs an agent's session (90 otherwise).
 * <p>
 * selfregistration/canceled takes the same fields and answers {"Status": "CANCELED"}; nothing is
 * kept.
 * <p>
 * agents/activatenewusers/summary takes SessionToken (an agent's) and SubscriberMSISDN and answers
 * the NewUsers entry of that number ("FirstName", "LastName", "IdType", "IdNumber", "DateOfBirth",
 * "CRFNumber", "Nationality", "ResidencialAddress", "UserStatus", ...); no entry is ErrorCode 90.
 * agents/activatenewusers/confirm takes SessionToken and MSISDN: a pending entry becomes "active"
 * and a subscriber (role subscriber, the PIN field as PIN) is added; answers {"TransactionID",
 * "SerialNumberOfRegistrationForm"}. An entry already active is refused with 90.
 */
final class NewUserService {

    static final int USER_EXISTS = 40;

    private static int sequence = 300;

    private NewUserService() {
    }

    static void register(Router router) {
        router.get("selfregistration/fields", NewUserService::fields);
        router.post("selfregistration/agentregister", call -> register(call, true));
        router.post("selfregistration/register", call -> register(call, false));
        router.post("selfregistration/canceled", NewUserService::cancel);
        router.post("agents/activatenewusers/summary", NewUserService::summary);
        router.post("agents/activatenewusers/confirm", NewUserService::activate);
    }

    private static JsonObject fields(Call call) {
        JsonObject reply = new JsonObject();
        reply.add("RegisterFields", call.state().section("RegisterFields").deepCopy());
        return reply;
    }

    private static JsonObject register(Call call, boolean byAgent) throws ApiError {
        State state = call.state();
        String registeredBy = byAgent ? agent(call).getMsisdn() : "self";
        String msisdn = State.msisdn(call.optString("MSISDN"));
        if (msisdn == null || msisdn.isEmpty()) {
            throw new ApiError(Ledger.REFUSED, "The mobile number is missing.");
        }
        if (state.findSubscriber(msisdn) != null || newUser(state, msisdn) != null) {
            throw new ApiError(USER_EXISTS, "The number " + msisdn + " is already registered.");
        }
        JsonObject entry = new JsonObject();
        for (JsonElement element : state.section("RegisterFields")) {
            JsonObject field = element.getAsJsonObject();
            String id = field.get("Id").getAsString();
            String value = call.optString(id);
            if (field.has("Mandatory") && field.get("Mandatory").getAsBoolean()
                    && (value == null || value.trim().isEmpty())) {
                throw new ApiError(Ledger.REFUSED, "The field " + id + " is missing.");
            }
            entry.addProperty(id, value);
        }
        entry.addProperty("MSISDN", msisdn);
        entry.addProperty("UserStatus", "pending");
        entry.addProperty("RegisteredBy", registeredBy);
        entry.addProperty("TransactionID", "REG" + ++sequence);
        entry.addProperty("SerialNumberOfRegistrationForm", "CRF-" + sequence);
        state.section("NewUsers").add(entry);
        JsonObject reply = new JsonObject();
        reply.addProperty("TransactionID", entry.get("TransactionID").getAsString());
        return reply;
    }

    private static JsonObject cancel(Call call) {
        JsonObject reply = new JsonObject();
        reply.addProperty("Status", "CANCELED");
        return reply;
    }

    private static JsonObject summary(Call call) throws ApiError {
        agent(call);
        JsonObject entry = newUser(call.state(), call.optString("SubscriberMSISDN"));
        if (entry == null) {
            throw new ApiError(Ledger.REFUSED, "No registration is waiting for this number.");
        }
        return entry.deepCopy();
    }

    private static JsonObject activate(Call call) throws ApiError {
        agent(call);
        State state = call.state();
        JsonObject entry = newUser(state, call.optString("MSISDN"));
        if (entry == null || !"pending".equals(entry.get("UserStatus").getAsString())) {
            throw new ApiError(Ledger.REFUSED, "No registration is waiting for this number.");
        }
        entry.addProperty("UserStatus", "active");
        Subscriber subscriber = new Subscriber();
        subscriber.MSISDN = entry.get("MSISDN").getAsString();
        subscriber.Name = (text(entry, "FirstName") + " " + text(entry, "LastName")).trim();
        subscriber.PIN = text(entry, "PIN");
        subscriber.Role = "subscriber";
        state.subscribers().add(subscriber);
        JsonObject reply = new JsonObject();
        reply.addProperty("TransactionID", "ACT" + ++sequence);
        reply.addProperty("SerialNumberOfRegistrationForm",
                entry.get("SerialNumberOfRegistrationForm").getAsString());
        return reply;
    }

    private static Subscriber agent(Call call) throws ApiError {
        Subscriber agent = call.sessionSubscriber();
        if (!agent.getRole().contains("agent")) {
            throw new ApiError(Ledger.REFUSED, "Only an agent can do this.");
        }
        return agent;
    }

    /** The NewUsers entry of the number, or null. */
    static JsonObject newUser(State state, String rawMsisdn) {
        String msisdn = State.msisdn(rawMsisdn);
        for (JsonElement element : state.section("NewUsers")) {
            if (element.getAsJsonObject().get("MSISDN").getAsString().equals(msisdn)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static String text(JsonObject entry, String name) {
        JsonElement value = entry.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
