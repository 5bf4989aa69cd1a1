package foundation.network.wrapper;

/**
 * Base of every Api class: the request/response pair of one endpoint. Subclasses add apiURI,
 * request, response and their Retrofit service interface; the listener set here gets the Api back
 * when the reply has been read into response.
 */
public class HttpApi {
    public HttpApiResponse httpApiResponse;
}
