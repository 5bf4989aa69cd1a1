package stubserver;

import com.google.gson.JsonObject;

/**
 * Part of the stand-in for the app's HTTP server: one endpoint. The returned object's top-level
 * keys are merged into the reply envelope beside error_code/error_info (null: nothing more).
 * Refusals throw ApiError.
 */
public interface Handler {
    JsonObject handle(Request request);
}
