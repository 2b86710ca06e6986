/*
 * Backend stand-in for the app's server, which can't be had here.
 * Maps a method and path to the handler that serves it.
 */
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Routes are "METHOD pattern", the pattern being a request class's getPath() with {name} for a
 * variable segment ("tigo/banners/{id}"). Paths are compared without leading, trailing or doubled
 * slashes and without regard to case, since some request classes start their path with "/".
 */
public final class Router {

    /** Work done for one route; the returned object is the reply body. */
    public interface Handler {
        JsonObject handle(Call call) throws ApiError;
    }

    /** A route that matched: its handler and the values of its {name} segments. */
    static final class Match {
        final Handler handler;
        final Map<String, String> pathValues;

        Match(Handler handler, Map<String, String> pathValues) {
            this.handler = handler;
            this.pathValues = pathValues;
        }
    }

    private static final class Route {
        final String method;
        final String[] segments;
        final Handler handler;

        Route(String method, String[] segments, Handler handler) {
            this.method = method;
            this.segments = segments;
            this.handler = handler;
        }
    }

    private final List<Route> routes = new ArrayList<>();

    public Router add(String method, String pattern, Handler handler) {
        routes.add(new Route(method.toUpperCase(Locale.ROOT), split(normalise(pattern)), handler));
        return this;
    }

    public Router get(String pattern, Handler handler) {
        return add("GET", pattern, handler);
    }

    public Router post(String pattern, Handler handler) {
        return add("POST", pattern, handler);
    }

    /** "//tigo/banners/5/" gives "tigo/banners/5". */
    static String normalise(String path) {
        StringBuilder out = new StringBuilder();
        for (String segment : path.split("/")) {
            if (!segment.isEmpty()) {
                if (out.length() > 0) {
                    out.append('/');
                }
                out.append(segment);
            }
        }
        return out.toString();
    }

    private static String[] split(String normalised) {
        return normalised.isEmpty() ? new String[0] : normalised.split("/");
    }

    /**
     * The handler for the call, or an error: 404 when no route has the path, 405 when routes
     * have it for other methods only. Both carry the app's error document.
     */
    Match find(String method, String normalisedPath) throws ApiError {
        String[] segments = split(normalisedPath);
        boolean pathKnown = false;
        for (Route route : routes) {
            Map<String, String> values = match(route.segments, segments);
            if (values == null) {
                continue;
            }
            if (route.method.equalsIgnoreCase(method)) {
                return new Match(route.handler, values);
            }
            pathKnown = true;
        }
        if (pathKnown) {
            throw new ApiError(ApiError.CUSTOM_MESSAGE,
                    "The service " + normalisedPath + " does not accept " + method + ".", 405);
        }
        throw new ApiError(ApiError.CUSTOM_MESSAGE,
                "The service " + normalisedPath + " is not available.", 404);
    }

    private static Map<String, String> match(String[] pattern, String[] segments) {
        if (pattern.length != segments.length) {
            return null;
        }
        Map<String, String> values = new HashMap<>();
        for (int i = 0; i < pattern.length; i++) {
            String expected = pattern[i];
            if (expected.startsWith("{") && expected.endsWith("}")) {
                values.put(expected.substring(1, expected.length() - 1), segments[i]);
            } else if (!expected.equalsIgnoreCase(segments[i])) {
                return null;
            }
        }
        return values;
    }
}
