/*
 * Backend stand-in for the app's server, which can't be had here.
 * The server's data, held in memory and loaded from stubs/backend/seed.json and parameters.json.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * seed.json holds "Subscribers" and "Wallets" (balances per subscriber and wallet), read into
 * Subscriber and WalletAccount; every other top-level array (Agents, Merchants, Companies, Bills,
 * Banks, Vouchers, Remittances, SecurityQuestions, ...) is kept as JSON under its key, for the
 * services that serve it to read through section(). parameters.json is the settings document
 * the app fetches with GET parameters. Keys starting with "_" in either file are notes only.
 * What calls create lives here too and is dropped by Backend.reset(): the SMS outbox, sessions,
 * device registrations awaiting their code and header-enrichment tokens.
 * Handlers run one at a time, so no locking is needed.
 */
public final class State {

    private static final Gson GSON = new Gson();

    private final List<Subscriber> subscribers;
    private final List<WalletAccount> wallets;
    private final Map<String, JsonArray> sections = new LinkedHashMap<>();
    private final JsonObject parameters;

    /** A session lapses after this long without a call (ErrorCode 14 then). */
    public static final long SESSION_IDLE_MILLIS = 10 * 60 * 1000L;

    private static final SecureRandom RANDOM = new SecureRandom();

    private final List<Sms> smsOutbox = new ArrayList<>();
    private final Map<String, Session> sessions = new LinkedHashMap<>();
    private final Map<String, Registration> registrations = new LinkedHashMap<>();
    /** Header enrichment: the code the app sent through the carrier's network, to its MSISDN. */
    private final Map<String, String> enrichedCodes = new LinkedHashMap<>();
    /** Header enrichment: access tokens issued by register/hetoken, to their MSISDN. */
    private final Map<String, String> accessTokens = new LinkedHashMap<>();
    /** Devices told to change a temporary PIN at log-in (ErrorCode 9), to their MSISDN. */
    private final Map<String, String> forcedPinChanges = new LinkedHashMap<>();
    /** The number the carrier's network puts in the enrichment header for this device, or null. */
    private String networkMsisdn;
    private long clockOffset;

    private State(List<Subscriber> subscribers, List<WalletAccount> wallets, JsonObject parameters) {
        this.subscribers = subscribers;
        this.wallets = wallets;
        this.parameters = parameters;
    }

    /** Reads seed.json and parameters.json from the directory. */
    public static State load(Path dir) throws IOException {
        JsonObject seed = read(dir.resolve("seed.json"));
        List<Subscriber> subscribers = GSON.fromJson(seed.remove("Subscribers"),
                new TypeToken<ArrayList<Subscriber>>() { }.getType());
        List<WalletAccount> wallets = GSON.fromJson(seed.remove("Wallets"),
                new TypeToken<ArrayList<WalletAccount>>() { }.getType());
        JsonObject parameters = read(dir.resolve("parameters.json"));
        // "_about" and other keys starting with "_" describe the file and are not served.
        parameters.keySet().removeIf(key -> key.startsWith("_"));
        State state = new State(subscribers != null ? subscribers : new ArrayList<>(),
                wallets != null ? wallets : new ArrayList<>(), parameters);
        for (Subscriber subscriber : state.subscribers) {
            subscriber.MSISDN = msisdn(subscriber.MSISDN);
        }
        for (WalletAccount wallet : state.wallets) {
            wallet.MSISDN = msisdn(wallet.MSISDN);
        }
        for (Map.Entry<String, JsonElement> entry : seed.entrySet()) {
            if (entry.getValue().isJsonArray()) {
                state.sections.put(entry.getKey(), entry.getValue().getAsJsonArray());
            }
        }
        return state;
    }

    private static JsonObject read(Path file) throws IOException {
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    /**
     * A Ghana number as the server keeps it: digits only, in international form. "0271234567",
     * "+233 27 123 4567" and "233271234567" all give "233271234567"; null stays null.
     */
    public static String msisdn(String raw) {
        if (raw == null) {
            return null;
        }
        String digits = raw.replaceAll("[^0-9]", "");
        if (digits.startsWith("0") && digits.length() == 10) {
            return "233" + digits.substring(1);
        }
        return digits;
    }

    /** The settings document; changes show in the next GET parameters. */
    public JsonObject parameters() {
        return parameters;
    }

    public List<Subscriber> subscribers() {
        return subscribers;
    }

    /** The subscriber with the number in any of the accepted forms, or null. */
    public Subscriber findSubscriber(String rawMsisdn) {
        String wanted = msisdn(rawMsisdn);
        for (Subscriber subscriber : subscribers) {
            if (subscriber.MSISDN != null && subscriber.MSISDN.equals(wanted)) {
                return subscriber;
            }
        }
        return null;
    }

    /** The subscriber's wallets, in seed order. */
    public List<WalletAccount> walletsOf(String rawMsisdn) {
        String wanted = msisdn(rawMsisdn);
        List<WalletAccount> result = new ArrayList<>();
        for (WalletAccount wallet : wallets) {
            if (wallet.MSISDN != null && wallet.MSISDN.equals(wanted)) {
                result.add(wallet);
            }
        }
        return result;
    }

    /** Milliseconds of the server's clock, which tests can move on with advanceClock. */
    public long now() {
        return System.currentTimeMillis() + clockOffset;
    }

    /** The server clock's time as the records keep it: "yyyy-MM-dd'T'HH:mm:ss". */
    public String timestamp() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date(now()));
    }

    /** Moves the clock on, so that codes and sessions lapse without waiting. */
    public void advanceClock(long millis) {
        clockOffset += millis;
    }

    /** Digits from a secure random source, for codes, PINs and tokens. */
    public static String randomDigits(int count) {
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < count; i++) {
            digits.append(RANDOM.nextInt(10));
        }
        return digits.toString();
    }

    /** Every SMS sent so far, oldest first (the live list; clear() empties it). */
    public List<Sms> smsOutbox() {
        return smsOutbox;
    }

    /** The latest SMS to the number in any accepted form, or null. */
    public Sms lastSmsTo(String rawMsisdn) {
        String wanted = msisdn(rawMsisdn);
        for (int i = smsOutbox.size() - 1; i >= 0; i--) {
            if (smsOutbox.get(i).getMsisdn().equals(wanted)) {
                return smsOutbox.get(i);
            }
        }
        return null;
    }

    public Sms sendSms(String rawMsisdn, String text) {
        Sms sms = new Sms(msisdn(rawMsisdn), text, now());
        smsOutbox.add(sms);
        return sms;
    }

    public Session openSession(String rawMsisdn, String guid) {
        Session session = new Session(UUID.randomUUID().toString(), msisdn(rawMsisdn),
                guid, now());
        sessions.put(session.getToken(), session);
        return session;
    }

    /** The live session with the token, its idle time restarted; null when unknown or lapsed. */
    public Session findSession(String token) {
        Session session = token == null ? null : sessions.get(token);
        if (session == null) {
            return null;
        }
        if (now() - session.lastUsed > SESSION_IDLE_MILLIS) {
            sessions.remove(token);
            return null;
        }
        session.lastUsed = now();
        return session;
    }

    /** Ends every session of the number. */
    public void closeSessions(String rawMsisdn) {
        String wanted = msisdn(rawMsisdn);
        for (Iterator<Session> it = sessions.values().iterator(); it.hasNext(); ) {
            if (it.next().getMsisdn().equals(wanted)) {
                it.remove();
            }
        }
    }

    /** Device registrations waiting for their SMS code, by the GUID the app sent. */
    public Map<String, Registration> registrations() {
        return registrations;
    }

    /**
     * Devices that were told at log-in to replace a temporary PIN: the app then calls
     * users/changePIN without a session, naming itself by GUID only.
     */
    Map<String, String> forcedPinChanges() {
        return forcedPinChanges;
    }

    Map<String, String> enrichedCodes() {
        return enrichedCodes;
    }

    Map<String, String> accessTokens() {
        return accessTokens;
    }

    /** The number the carrier's header enrichment reports for the device (the SIM's number). */
    public String getNetworkMsisdn() {
        return networkMsisdn;
    }

    public void setNetworkMsisdn(String rawMsisdn) {
        networkMsisdn = msisdn(rawMsisdn);
    }

    /** Another seed array by its key ("Agents", "Banks", ...); empty when the seed has none. */
    public JsonArray section(String name) {
        JsonArray section = sections.get(name);
        if (section == null) {
            section = new JsonArray();
            sections.put(name, section);
        }
        return section;
    }
}
