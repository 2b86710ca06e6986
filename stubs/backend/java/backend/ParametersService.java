/*
 * Backend stand-in for the app's server, which can't be had here.
 * Serves the settings document the app reads at start-up (ParametersRequest, GET "parameters").
 */
package backend;

/**
 * The reply is the state's settings document as it stands (loaded from parameters.json, and
 * changed by tests through State.parameters()); the app's ConfigurationResponse reads it.
 */
final class ParametersService {

    private ParametersService() {
    }

    static void register(Router router) {
        router.get("parameters", call -> call.state().parameters().deepCopy());
    }
}
