package foundation.network.wrapper;

/**
 * Callback of a model request. Called with the Api whose response has been filled; some comment
 * models also call it with null on an error.
 */
public interface HttpApiResponse {
    void OnHttpResponse(HttpApi api);
}
