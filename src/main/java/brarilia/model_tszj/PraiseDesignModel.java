/*
 * Sends a praise request for one article on behalf of the logged-in user, or opens the login
 * screen instead. praiseArticle fills a fresh PraiseDesignApi request, turns it into a parameter
 * map and subscribes a NormalSubscriber to the service call. When the reply arrives with error
 * code 0, the decrypted body is parsed into the same Api object. Its success flag is then copied
 * into mIsSuccess, and the caller's HttpApiResponse is handed that Api object.
 */
package brarilia.model_tszj;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sysadex.aiyinsimeng.R;

import foundation.helper.Utils;
import foundation.network.wrapper.HttpApiResponse;

import java.util.HashMap;
import java.util.Map;

import module.user.activity.UserLoginActivity;

import network.retrofit.CoreUtil;
import network.retrofit.NormalSubscriber;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

import brarilia.SESSION;
import brarilia.model.BaseModel;
import brarilia.protocol_tszj.PraiseDesignApi;

public class PraiseDesignModel extends BaseModel {
    /**
     * Replaced on every call; the subscriber reads the response back through this field when the
     * reply comes, so it refers to the most recent request.
     */
    private PraiseDesignApi mPraiseDesignApi;
    /**
     * Stays false until a successful reply is parsed; an error code or a parse failure leaves the
     * previous value in place.
     */
    public boolean mIsSuccess = false;

    public PraiseDesignModel(Context context) {
        super(context);
    }


    public void praiseArticle(HttpApiResponse response, int article_id) {
        // Not logged in: open the login screen instead of sending the request
        if (!SESSION.getInstance().getIsLogin()) {
            Intent login = new Intent(mContext, UserLoginActivity.class);
            mContext.startActivity(login);
            ((Activity)mContext).overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
            return;
        }
        mPraiseDesignApi = new PraiseDesignApi();
        mPraiseDesignApi.request.article_id = article_id;
        mPraiseDesignApi.httpApiResponse = response;
        Map<String, Object> params = new HashMap<>();
        try {
            // If the request cannot be serialised, the exception is only printed, params stays the
            // empty map, and the request is still sent.
            params = Utils.transformJsonToMap(mPraiseDesignApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PraiseDesignApi.PraiseDesignService service = retrofit.create(PraiseDesignApi.PraiseDesignService.class);
        Observable<JSONObject> observable = service.praiseArticle(params);
        // The same apiURI key is passed to saveSubscription at the end, so each call hands
        // unSubscribe the key under which the previous call stored its subscriber.
        subscriberCenter.unSubscribe(PraiseDesignApi.apiURI);

        NormalSubscriber<JSONObject> normalSubscriber =
                new NormalSubscriber<JSONObject>(mContext) {
                    @Override
                    public void onNext(JSONObject jsonObject) {
                        try {
                            if (getErrorCode() == 0) {
                                if (null != jsonObject) {
                                    JSONObject responseData = decryptData(jsonObject);
                                    mPraiseDesignApi.response.fromJson(responseData);
                                    mIsSuccess = mPraiseDesignApi.response.mIsSuccess;
                                    mPraiseDesignApi.httpApiResponse.OnHttpResponse(mPraiseDesignApi);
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
        subscriberCenter.saveSubscription(PraiseDesignApi.apiURI, normalSubscriber);
    }

}
