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
import brarilia.protocol_tszj.MineSubscribeApi;

/**
 * The live rooms a user subscribes to (zb/zb.subscription.list), page by page. The caller keeps
 * the rooms (MineSubscribeApi.response.rooms); isFinish turns true on the last page.
 */
public class MineSubscribeModel extends BaseModel {

    private MineSubscribeApi mMineSubscribeApi;

    public MineSubscribeModel(Context context) {
        super(context);
    }

    /**
     * Requests page page (per_page rooms) of the rooms user_id subscribes to. The request class has
     * no user field, so the user goes along as the form field "user_id"; 0 leaves the choice to the
     * server (the signed-in user of the token).
     */
    public void getSubscribeList(HttpApiResponse businessResponse, int page, int per_page, int user_id) {
        mMineSubscribeApi = new MineSubscribeApi();
        mMineSubscribeApi.request.page = page;
        mMineSubscribeApi.request.per_page = per_page;
        mMineSubscribeApi.request.type = 0;
        mMineSubscribeApi.httpApiResponse = businessResponse;

        Map<String, Object> params = new HashMap<>();
        try {
            params = Utils.transformJsonToMap(mMineSubscribeApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("user_id", user_id);

        MineSubscribeApi.MainPageService service = retrofit.create(MineSubscribeApi.MainPageService.class);
        Observable<JSONObject> observable = service.getRoomPageList(params);
        // Cancels an earlier page request, so a slower reply cannot land after this one.
        subscriberCenter.unSubscribe(MineSubscribeApi.apiURI);

        NormalSubscriber<JSONObject> subscriber = new NormalSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject json) {
                try {
                    if (getErrorCode() == 0) {
                        if (json != null) {
                            JSONObject jsonObject = decryptData(json);
                            mMineSubscribeApi.response.fromJson(jsonObject);
                            isFinish = mMineSubscribeApi.response.paged.more == 0;
                            mMineSubscribeApi.httpApiResponse.OnHttpResponse(mMineSubscribeApi);
                        }
                    } else {
                        showToast(getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        CoreUtil.subscribe(observable, subscriber);
        subscriberCenter.saveSubscription(MineSubscribeApi.apiURI, subscriber);
    }
}
