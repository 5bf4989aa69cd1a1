/*
 * Declares the endpoint for the "winnow" article list. It holds one request and one response
 * object per call, and a Retrofit service interface that posts the request fields as a
 * form-encoded body and emits the reply as a JSONObject.
 */
package brarilia.protocol_tszj.window;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class MengChongWindowApi extends HttpApi {
    public static String apiURI = "sj/tszj.article.winnow";
    public MengChongWindowRequest request;
    public MengChongWindowResponse response;


    public MengChongWindowApi(){
        request = new MengChongWindowRequest();
        response = new MengChongWindowResponse();
    }



    public interface MengChongWindowService {
        @FormUrlEncoded
        @POST("sj/tszj.article.winnow")
        Observable<JSONObject> windowList(@FieldMap Map<String, Object> args);
    }

}
