/*
 * Pairs a praise request and a shared response object with the Retrofit service that form-posts to
 * the praise endpoint. apiURI repeats that endpoint path and is the key under which
 * TencentPraiseModel tracks its subscription.
 */
package module.tencent.protocol.praise;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import module.tencent.protocol.common.TencentCommonResponse;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class TencentPraiseApi extends HttpApi {

    public TencentPraiseRequest request = new TencentPraiseRequest();
    public TencentCommonResponse response = new TencentCommonResponse();

    public static String apiURI = "zb/zb.live.praise";

    public interface TencentPraiseService {
        @FormUrlEncoded
        @POST("zb/zb.live.praise")
        Observable<JSONObject> praise(@FieldMap Map<String, Object> params);
    }
}
