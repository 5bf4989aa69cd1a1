/*
 * Bundles a task-list request with its response object and declares the Retrofit service that
 * form-posts the request map to the task list endpoint. apiURI repeats that path and keys the
 * model's subscription.
 */
package module.tencent.protocol.task;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class TencentTaskApi extends HttpApi {


    public TencentTaskRequest request = new TencentTaskRequest();
    public TencentTaskResponse response = new TencentTaskResponse();

    public static String apiURI = "zb/zb.task.list";

    public interface TencentTaskService {
        @FormUrlEncoded
        @POST("zb/zb.task.list")
        Observable<JSONObject> taskList(@FieldMap Map<String, Object> params);
    }
}
