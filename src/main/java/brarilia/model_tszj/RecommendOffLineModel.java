/*
 * Loads recommended offline experiences one page at a time and keeps them in offlines for display.
 * recommendOffLine records the requested page in pageNum and sends page and per_page to the
 * service. On a reply with error code 0, it parses the decrypted body into the Api object, merges
 * its list into offlines, sets isFinish from the page size and copies paged.more. Only then does
 * it call the caller's HttpApiResponse. A nonzero error code shows the server's description as a
 * toast and skips the callback.
 */
package brarilia.model_tszj;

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
import brarilia.protocol_tszj.OFFLINE_EXPERIENCE;
import brarilia.protocol_tszj.RecommendOffLineApi;

public class RecommendOffLineModel extends BaseModel {
    private RecommendOffLineApi mRecommendOffLineApi;
    public ArrayList<OFFLINE_EXPERIENCE> offlines = new ArrayList<>();
    public int more;
    /**
     * Read by the subscriber when the reply arrives, to choose between replacing offlines and
     * appending to it.
     */
    public int pageNum;

    public RecommendOffLineModel(Context context) {
        super(context);
    }


    public void recommendOffLine(HttpApiResponse response, int page,int per_page) {
        mRecommendOffLineApi = new RecommendOffLineApi();
        mRecommendOffLineApi.request.page = page;
        pageNum = page;
        mRecommendOffLineApi.request.per_page = per_page;
        mRecommendOffLineApi.httpApiResponse = response;
        Map<String, Object> params = new HashMap<>();
        try {
            params = Utils.transformJsonToMap(mRecommendOffLineApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RecommendOffLineApi.RecommendOffLineService service = retrofit.create(RecommendOffLineApi.RecommendOffLineService.class);
        Observable<JSONObject> observable = service.getRecommendOffLine(params);
        subscriberCenter.unSubscribe(RecommendOffLineApi.apiURI);

        NormalSubscriber<JSONObject> normalSubscriber =
                new NormalSubscriber<JSONObject>(mContext) {
                    @Override
                    public void onNext(JSONObject jsonObject) {
                        try {
                            if (getErrorCode() == 0) {
                                if (null != jsonObject) {
                                    JSONObject responseData = decryptData(jsonObject);
                                    mRecommendOffLineApi.response.fromJson(responseData);
                                    // Page 1 makes offlines the response's own list object, so a
                                    // list reference taken before this call no longer matches the
                                    // field; any other page appends to the current list.
                                    if (pageNum == 1)
                                        offlines = mRecommendOffLineApi.response.offlines;
                                    else
                                        offlines.addAll(mRecommendOffLineApi.response.offlines);
                                    // A short page marks the end. With per_page 10, a reply of 7
                                    // items sets isFinish true, while exactly 10 leave it false
                                    // until a later page comes back with fewer, possibly 0.
                                    if (mRecommendOffLineApi.response.offlines.size() < per_page)
                                        isFinish = true;
                                    else
                                        isFinish = false;
                                    more = mRecommendOffLineApi.response.paged.more;
                                    mRecommendOffLineApi.httpApiResponse.OnHttpResponse(mRecommendOffLineApi);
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
        subscriberCenter.saveSubscription(RecommendOffLineApi.apiURI, normalSubscriber);
    }

}
