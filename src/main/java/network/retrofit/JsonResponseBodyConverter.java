/*
 * Reads the whole Retrofit response body as a string and parses it into an org.json JSONObject,
 * which is returned through an unchecked cast to T.
 */
package network.retrofit;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Converter;

final class JsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {

    @Override
    public T convert(ResponseBody responseBody) throws IOException {
        JSONObject object = null;
        try {
            object = new JSONObject(responseBody.string());
        } catch (JSONException e) {
            // 非法JSON时返回null
        }
        return (T) object;
    }
}
