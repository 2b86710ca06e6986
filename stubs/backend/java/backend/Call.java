/*
 * Backend stand-in for the app's server, which can't be had here.
 * One incoming call as a handler sees it: method, path, headers, JSON body and path values.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

/**
 * The app posts a JSON object (RequestParams or a body JSON) or sends a GET without a body; an
 * absent body is an empty object here. Path values are the {name} segments of the route.
 */
public final class Call {

    private final String method;
    private final String path;
    private final Map<String, List<String>> headers;
    private final JsonObject body;
    private final Map<String, String> pathValues;
    private final State state;

    Call(String method, String path, Map<String, List<String>> headers, JsonObject body,
            Map<String, String> pathValues, State state) {
        this.method = method;
        this.path = path;
        this.headers = headers;
        this.body = body;
        this.pathValues = pathValues;
        this.state = state;
    }

    public String method() {
        return method;
    }

    public String path() {
        return path;
    }

    public JsonObject body() {
        return body;
    }

    public State state() {
        return state;
    }

    /** First value of a request header (names are case-insensitive), or null. */
    public String header(String name) {
        for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
            if (entry.getKey() != null && entry.getKey().equalsIgnoreCase(name)
                    && !entry.getValue().isEmpty()) {
                return entry.getValue().get(0);
            }
        }
        return null;
    }

    /** Value of a {name} segment of the route. */
    public String pathValue(String name) {
        return pathValues.get(name);
    }

    /** A body field as text, or null when absent or JSON null. */
    public String optString(String name) {
        JsonElement value = body.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    /**
     * The session named by the body's "SessionToken"; a missing, unknown or lapsed token is
     * refused with ErrorCode 14, which the app answers with its session-expired alert.
     */
    public Session session() throws ApiError {
        Session session = state.findSession(optString("SessionToken"));
        if (session == null) {
            throw new ApiError(ApiError.SESSION_EXPIRED, "The session has expired.");
        }
        return session;
    }

    /** The subscriber of the call's session (see session()). */
    public Subscriber sessionSubscriber() throws ApiError {
        Subscriber subscriber = state.findSubscriber(session().getMsisdn());
        if (subscriber == null) {
            throw new ApiError(ApiError.SESSION_EXPIRED, "The session has expired.");
        }
        return subscriber;
    }

    /** A body field that must be present and not blank. */
    public String string(String name) throws ApiError {
        String value = optString(name);
        if (value == null || value.trim().isEmpty()) {
            throw new ApiError(ApiError.GENERIC, "Missing field " + name + ".", 400);
        }
        return value;
    }
}
