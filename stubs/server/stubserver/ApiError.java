package stubserver;

/**
 * Part of the stand-in for the app's HTTP server: a failed call. StubServer answers it with the
 * envelope {"error_code":code,"error_info":message} and the same code/description in the
 * X-ECAPI-ErrorCode / X-ECAPI-ErrorDesc headers.
 */
public class ApiError extends RuntimeException {
    /**
     * The session is gone: brarilia.protocol.ENUM_ERROR_CODE.TOKEN_EXPIRED, on which
     * AppNetErrorHandler clears the session and opens login.
     */
    public static final int TOKEN_EXPIRED = 10003;
    /** X-ECAPI-Sign missing or not matching. */
    public static final int SIGN = 10005;
    /** A request the state refuses (wrong password, missing field, unknown record, ...). */
    public static final int INVALID = 10400;
    /** No endpoint at this path. */
    public static final int NOT_FOUND = 10404;
    /** An endpoint failed while it ran. */
    public static final int FAILED = 10500;

    public final int code;

    public ApiError(int code, String message) {
        super(message);
        this.code = code;
    }
}
