/*
 * Fetches the details of one recommended topic by id and exposes them in topic_detail.
 * getTopicDetail fills a new RecommendTopicDetailApi request, converts it to a parameter map and
 * subscribes to the service call. The subscriber is saved under apiURI, and that key is passed to
 * unSubscribe before each new request. On error code 0 with a body, the decrypted data is parsed
 * into the Api object, topic_detail takes its topic_detail, and the caller's HttpApiResponse
 * receives the Api object. Otherwise the error text is shown as a toast.
 */
package brarilia.model_tszj;

import android.content.Context;

import foundation.helper.Utils;
import foundation.network.wrapper.HttpApiResponse;

import java.util.HashMap;
import java.util.Map;

import network.retrofit.CoreUtil;
import network.retrofit.NormalSubscriber;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

import brarilia.model.BaseModel;
import brarilia.protocol_tszj.RecommendTopicDetailApi;
import brarilia.protocol_tszj.TOPIC_INFO_DETAIL;

public class RecommendTopicDetailModel extends BaseModel {
    private RecommendTopicDetailApi mRecommendTopicDetailApi;
    /**
     * Null until the first successful reply; each later success replaces it with the new
     * response's object, and failures leave it unchanged.
     */
    public TOPIC_INFO_DETAIL topic_detail;

    public RecommendTopicDetailModel(Context context) {
        super(context);
    }

    public void getTopicDetail(HttpApiResponse response, int topic_id) {
        mRecommendTopicDetailApi = new RecommendTopicDetailApi();
        mRecommendTopicDetailApi.request.topic_id = topic_id;
        mRecommendTopicDetailApi.httpApiResponse = response;
        Map<String, Object> params = new HashMap<>();
        try {
            // A serialisation failure is only printed; the call then goes out with an empty
            // parameter map.
            params = Utils.transformJsonToMap(mRecommendTopicDetailApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RecommendTopicDetailApi.RecommendTopicDetailService service = retrofit.create(RecommendTopicDetailApi.RecommendTopicDetailService.class);
        Observable<JSONObject> observable = service.getRecommendTopicDetail(params);
        subscriberCenter.unSubscribe(RecommendTopicDetailApi.apiURI);

        NormalSubscriber<JSONObject> normalSubscriber =
                new NormalSubscriber<JSONObject>(mContext) {
                    @Override
                    public void onNext(JSONObject jsonObject) {
                        try {
                            if (getErrorCode() == 0) {
                                if (null != jsonObject) {
                                    JSONObject responseData = decryptData(jsonObject);
                                    mRecommendTopicDetailApi.response.fromJson(responseData);
                                    topic_detail = mRecommendTopicDetailApi.response.topic_detail;
                                    mRecommendTopicDetailApi.httpApiResponse.OnHttpResponse(mRecommendTopicDetailApi);
                                }
                            } else {
                                showToast(getErrorDesc());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                };
        CoreUtil.subscribe(observable, normalSubscriber);
        subscriberCenter.saveSubscription(RecommendTopicDetailApi.apiURI, normalSubscriber);
    }

}
