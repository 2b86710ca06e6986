/*
 * Backend stand-in for the app's server, which can't be had here.
 * HTTP server on 127.0.0.1:18089 (the app's url_base) answering the app's JSON calls from State.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Start and stop: Backend.start() / Backend.stop() (both idempotent) from tests, or
 * {@code java -cp <classes>:<gson.jar> backend.Backend} from the project root.
 * Data: stubs/backend/seed.json and parameters.json, or the directory in -Dbackend.dir.
 * Port: 18089, or -Dbackend.port.
 * <p>
 * A reply is the handler's JSON object with HTTP 200. A refused call is HTTP 424 (404 for an
 * unknown path, 405 for a wrong method, 400 for a body that is not a JSON object, 500 for a fault
 * here) with {"ErrorCode": n, "ErrorData": [{"CustomError": m, "Message": m, "Language": l}]},
 * written with ": " after each key, as BaseRequest looks for "\"ErrorCode\": 90," in the text.
 * New services add their routes in routes().
 */
public final class Backend {

    public static final int DEFAULT_PORT = 18089;

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().serializeNulls().create();

    private static HttpServer server;
    private static State state;
    private static Path dataDir;
    private static boolean verbose;

    private Backend() {
    }

    /** Every path the stand-in serves. */
    private static Router routes() {
        Router router = new Router();
        ParametersService.register(router);
        RegistrationService.register(router);
        HeaderEnrichmentService.register(router);
        AuthenticationService.register(router);
        SecurityQuestionService.register(router);
        WalletService.register(router);
        PendingService.register(router);
        EntitiesService.register(router);
        MerchantService.register(router);
        NewUserService.register(router);
        CashOutService.register(router);
        WithdrawService.register(router);
        SendMoneyService.register(router);
        MapsService.register(router);
        BannersService.register(router);
        BillPaymentService.register(router);
        TopupService.register(router);
        BankService.register(router);
        AccountService.register(router);
        TransferService.register(router);
        StatementService.register(router);
        SubscriptionService.register(router);
        InterestPaymentService.register(router);
        return router;
    }

    public static synchronized void start() {
        if (server != null) {
            return;
        }
        try {
            dataDir = dataDir();
            state = State.load(dataDir);
            Router router = routes();
            int port = Integer.getInteger("backend.port", DEFAULT_PORT);
            HttpServer created = HttpServer.create(
                    new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            created.createContext("/", exchange -> serve(exchange, router));
            // The default executor runs one exchange at a time, so handlers never overlap.
            created.setExecutor(null);
            created.start();
            server = created;
        } catch (IOException e) {
            throw new UncheckedIOException("backend stand-in could not start", e);
        }
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The live data, for tests to look at or prepare. */
    public static synchronized State state() {
        return state;
    }

    /** Reloads the seed data, dropping every change calls made. */
    public static synchronized void reset() {
        try {
            state = State.load(dataDir != null ? dataDir : dataDir());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) {
        verbose = true;
        start();
        System.out.println("backend stand-in on http://127.0.0.1:"
                + server.getAddress().getPort() + "/ with data from " + dataDir.toAbsolutePath());
    }

    private static Path dataDir() {
        String configured = System.getProperty("backend.dir");
        if (configured != null) {
            return Paths.get(configured);
        }
        // Maven sets basedir for tests; a run from the project root has it as working directory.
        return Paths.get(System.getProperty("basedir", System.getProperty("user.dir")), "stubs", "backend");
    }

    private static void serve(HttpExchange exchange, Router router) throws IOException {
        String method = exchange.getRequestMethod();
        String path = Router.normalise(exchange.getRequestURI().getPath());
        int status = 200;
        JsonObject reply;
        byte[] posted = exchange.getRequestBody().readAllBytes();
        try {
            Router.Match match = router.find(method, path);
            JsonObject body = readBody(posted);
            synchronized (Backend.class) {
                Call call = new Call(method, path, exchange.getRequestHeaders(), body,
                        match.pathValues, state);
                reply = match.handler.handle(call);
            }
        } catch (ApiError e) {
            status = e.getHttpStatus();
            reply = errorDocument(e.getErrorCode(), e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            reply = errorDocument(ApiError.GENERIC, "The service failed: " + e);
        }
        byte[] bytes = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
        if (verbose) {
            System.out.println(method + " " + path + " -> " + status);
        }
    }

    /** The posted JSON object; no body (as with GET) gives an empty object. */
    private static JsonObject readBody(byte[] posted) throws ApiError {
        String text = new String(posted, StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) {
            return new JsonObject();
        }
        try {
            JsonElement parsed = JsonParser.parseString(text);
            if (parsed.isJsonObject()) {
                return parsed.getAsJsonObject();
            }
        } catch (JsonParseException e) {
            // answered below
        }
        throw new ApiError(ApiError.GENERIC, "The request body is not a JSON object.", 400);
    }

    /** Messages are in the first language of the settings document. */
    private static synchronized String errorLanguage() {
        JsonElement languages = state == null ? null : state.parameters().get("SupportedLanguages");
        if (languages != null && languages.isJsonArray() && languages.getAsJsonArray().size() > 0) {
            return languages.getAsJsonArray().get(0).getAsString();
        }
        return "en";
    }

    private static JsonObject errorDocument(int errorCode, String message) {
        JsonObject entry = new JsonObject();
        entry.addProperty("CustomError", message);
        entry.addProperty("Message", message);
        entry.addProperty("Language", errorLanguage());
        JsonArray data = new JsonArray();
        data.add(entry);
        JsonObject document = new JsonObject();
        document.addProperty("ErrorCode", errorCode);
        document.add("ErrorData", data);
        return document;
    }
}
