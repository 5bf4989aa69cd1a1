package foundation.network.wrapper;

/**
 * The request callback handed to NetworkErrorListener.handleHttpError.
 */
public interface NetworkCallback {
}
