/*
 * Pairs InterestHomePageRequest and InterestHomePageResponse holders with a Retrofit service that
 * form-posts to "sj/tszj.interest.homepage" and emits the reply as a JSONObject.
 */
package brarilia.protocol_tszj;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 灵感首页
 */

public class InterestHomePageApi extends HttpApi{
    public static String apiURI = "sj/tszj.interest.homepage";
    /**
     * 接口请求参数，自定义
     */
    public InterestHomePageRequest request = new InterestHomePageRequest();
    /**
     * 返回结果，自定义
     */
    public InterestHomePageResponse response = new InterestHomePageResponse();
    public  interface InterestHomePageService {
        @FormUrlEncoded
        @POST("sj/tszj.interest.homepage")
        Observable<JSONObject> getInterestHomePage(@FieldMap Map<String, Object> params);
    }

}
