/*
 * Backend stand-in for the app's server, which can't be had here.
 * A failed call: the ErrorCode the app switches on, a message and the HTTP status.
 */
package backend;

/**
 * Thrown by a handler to answer with the app's error document:
 * {"ErrorCode": 90, "ErrorData": [{"CustomError": "...", "Message": "...", "Language": "en_GH"}]}.
 * ApiResponse reads ErrorCode into the status code and, for 90, CustomError of the first
 * ErrorData entry; ResultAwareFragment shows Message in the user's Language for code 7.
 */
public class ApiError extends Exception {

    /** HTTP status the server gives a refused call (BaseRequest logs 424 with these codes). */
    public static final int HTTP_FAILED_DEPENDENCY = 424;

    /** Missing, unknown or lapsed SessionToken: ResultAwareFragment shows "session expired". */
    public static final int SESSION_EXPIRED = 14;
    /** The message in ErrorData is shown to the user as is. */
    public static final int CUSTOM_MESSAGE = 90;
    /** Anything else: the app shows its generic try-again alert. */
    public static final int GENERIC = 99;

    private final int errorCode;
    private final int httpStatus;

    public ApiError(int errorCode, String message) {
        this(errorCode, message, HTTP_FAILED_DEPENDENCY);
    }

    public ApiError(int errorCode, String message, int httpStatus) {
        super(message);
        this.errorCode = errorCode;
        this.httpStatus = httpStatus;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getHttpStatus() {
        return httpStatus;
    }
}
