/*
 * Fetches the user's score balance and rule into score and rule. getScore cancels a score request
 * still running, then subscribes. On a reply with error code 0 it parses the decrypted data,
 * updates both fields and then notifies the caller.
 */
package brarilia.model;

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

import brarilia.protocol.EcScoreGetApi;

/**
 * The signed-in user's score (points): score is the balance, rule the money one point takes off
 * an order.
 */
public class ScoreModel extends BaseModel {

    /**
     * 0 until the first successful reply.
     */
    public int score;
    /**
     * Kept as text. It stays "0" until a reply sets it.
     */
    public String rule = "0";

    public ScoreModel(Context context) {
        super(context);
    }

    public void getScore(HttpApiResponse httpApiResponse) {
        mEcScoreGetApi = new EcScoreGetApi();
        mEcScoreGetApi.httpApiResponse = httpApiResponse;

        Map<String, Object> dataPost = new HashMap<String, Object>();
        try {
            // On JSONException the error is printed and an empty map is posted.
            dataPost = Utils.transformJsonToMap(mEcScoreGetApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        EcScoreGetApi.EcScoreGetService service = retrofit.create(EcScoreGetApi.EcScoreGetService.class);
        Observable<JSONObject> observable = service.getEcScoreGet(dataPost);

        // Cancels an earlier score request, so an older reply cannot overwrite a newer one.
        subscriberCenter.unSubscribe(EcScoreGetApi.apiURI);

        // Captured so the callback reads this call's Api even if the field is replaced.
        final EcScoreGetApi api = mEcScoreGetApi;
        NormalSubscriber<JSONObject> subscriber = new NormalSubscriber<JSONObject>(this.mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                try {
                    if (getErrorCode() == 0) {
                        if (jsonObject != null) {
                            api.response.fromJson(decryptData(jsonObject));
                            score = api.response.score;
                            rule = api.response.rule;
                            // The caller is notified only after both fields hold the new values.
                            api.httpApiResponse.OnHttpResponse(api);
                        }
                    } else {
                        // On a non-zero error code score and rule keep their previous values.
                        showToast(getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        CoreUtil.subscribe(observable, subscriber);
        subscriberCenter.saveSubscription(EcScoreGetApi.apiURI, subscriber);
    }

    // ------------------------------------------------------------------------------------EcScoreGet
    private EcScoreGetApi mEcScoreGetApi;
}
