/*
 * Describes the endpoint that sends a password-recovery code. The constructor creates the request
 * and response holders, and the nested Retrofit interface turns a map of form fields into a POST
 * to the stored path. The reply arrives as a JSONObject on an Observable.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class EcAuthMobileSendFindPwdApi extends HttpApi {
    public EcAuthMobileSendFindPwdRequest request;
    public EcAuthMobileSendFindPwdResponse response;
    public static String apiURI = "v2/ecapi.auth.find.password.send.code";
    public EcAuthMobileSendFindPwdApi() {
        request = new EcAuthMobileSendFindPwdRequest();
        response = new EcAuthMobileSendFindPwdResponse();
    }
    public static interface EcAuthMobileSendFindPwdService {
        @FormUrlEncoded
        @POST("v2/ecapi.auth.find.password.send.code")
        Observable<JSONObject> getEcAuthMobileSendFindPwd(@FieldMap Map<String, Object> params);
    }
}
