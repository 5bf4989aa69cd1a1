/*
 * Fetches one page of a room's task list. taskList fills a new TencentTaskApi request with room
 * id, token, page and page size, turns it into form fields and posts it through Retrofit. On error
 * code zero, the reply is parsed into the api's response without any decrypt step. Its tasks are
 * then stored in the public list field, and the caller's HttpApiResponse receives the api object.
 * A nonzero error code shows a toast instead. Each call first cancels the subscription saved under
 * the task apiURI.
 */
package module.tencent.protocol.task;

import android.content.Context;

import foundation.helper.Utils;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import network.retrofit.CoreUtil;
import network.retrofit.NormalSubscriber;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

import brarilia.model.BaseModel;

public class TencentTaskModel extends BaseModel {

    private TencentTaskApi mTencentTaskApi;
    /**
     * Holds the tasks of the most recent successful reply; it stays null until the first one
     * arrives.
     */
    public ArrayList<TASK> list;

    public TencentTaskModel(Context context) {
        super(context);
    }

    public void taskList(HttpApiResponse businessResponse, int room_id, String token, int page
            , int per_page) {

        mTencentTaskApi = new TencentTaskApi();
        mTencentTaskApi.request.room_id = room_id;
        mTencentTaskApi.request.token = token;
        mTencentTaskApi.request.page = page;
        mTencentTaskApi.request.per_page = per_page;
        mTencentTaskApi.httpApiResponse = businessResponse;

        // If toJson throws, this empty map is kept and the request is posted with no fields.
        Map<String, Object> map = new HashMap<>();
        try {
            map = Utils.transformJsonToMap(mTencentTaskApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        TencentTaskApi.TencentTaskService service = retrofit
                .create(TencentTaskApi.TencentTaskService.class);
        Observable<JSONObject> check = service.taskList(map);
        // Drops any earlier task-list subscription saved under apiURI before this one starts.
        subscriberCenter.unSubscribe(TencentTaskApi.apiURI);

        NormalSubscriber<JSONObject> subscriber = new NormalSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                try {
                    if (TencentTaskModel.this.getErrorCode() == 0) {
                        if (jsonObject != null) {
                            mTencentTaskApi.response.fromJson(jsonObject);
                            // list is replaced, not appended, so with page 2 it holds only page
                            // 2's tasks and callers must merge pages themselves.
                            list = mTencentTaskApi.response.data.tasks;
                            // The callback runs after list is set, so the caller can read the
                            // model's list inside OnHttpResponse.
                            mTencentTaskApi.httpApiResponse.OnHttpResponse(mTencentTaskApi);
                        }
                    } else {
                        TencentTaskModel.this.showToast(TencentTaskModel.this.getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        CoreUtil.subscribe(check, subscriber);
        // Saved so that the next taskList call can cancel this request.
        subscriberCenter.saveSubscription(TencentTaskApi.apiURI, subscriber);
    }
}
