package appcore.utility;

/**
 * Holds the one global error listener (installed by AppNetErrorHandler.init).
 */
public class NetworkErrorHandler {
    public static NetworkErrorListener networkErrorListener;
}
