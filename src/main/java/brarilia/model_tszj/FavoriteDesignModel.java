/*
 * Adds a design article to the logged-in user's favorites, or opens the login screen when nobody
 * is logged in. favoriteDesign sends the article id through a Retrofit service built from
 * FavoriteDesignApi, parses the reply into that api object and passes it to the caller's
 * HttpApiResponse. Each call replaces the subscription saved under the API's URI in
 * subscriberCenter.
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
import brarilia.protocol_tszj.FavoriteDesignApi;

/**
 * 收藏设计
 */

public class FavoriteDesignModel extends BaseModel {
    /**
     * New for each call; the subscriber reads its response, so it reflects the latest request.
     */
    private FavoriteDesignApi mFavoriteDesignApi;
    /**
     * Copied from the response after a successful reply; otherwise it keeps its last value.
     */
    public boolean mIsSuccess = false;

    public FavoriteDesignModel(Context context) {
        super(context);
    }

    /**
     * Without a login, mContext must be an Activity for the cast below; that path sends nothing
     * and never calls response.
     */
    public void favoriteDesign(final HttpApiResponse response,final int article_id) {
        if (!SESSION.getInstance().getIsLogin()) {
            Intent intent = new Intent(mContext, UserLoginActivity.class);
            mContext.startActivity(intent);
            ((Activity) mContext).overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
        } else {

            mFavoriteDesignApi = new FavoriteDesignApi();
            mFavoriteDesignApi.request.article_id =article_id;
            mFavoriteDesignApi.httpApiResponse = response;
            Map<String, Object> map = new HashMap<String, Object>();
            try
            {
                // A serialization failure is only printed, leaving the empty map as the request
                // body.
                map = Utils.transformJsonToMap(mFavoriteDesignApi.request.toJson());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            FavoriteDesignApi.FavoriteDesignService service = retrofit.create(FavoriteDesignApi.FavoriteDesignService.class);
            Observable<JSONObject> observable = service.favoriteDesign(map);

            // Releases any subscription an earlier call saved under this URI.
            subscriberCenter.unSubscribe(FavoriteDesignApi.apiURI);
            NormalSubscriber s = new NormalSubscriber<JSONObject>(mContext) {
                @Override
                public void onNext(JSONObject jsonObject) {
                    try {
                        // The caller is called back only for code zero with a non-null body. A
                        // server error shows a toast, and a parse failure is only printed; neither
                        // reaches the caller.
                        if (getErrorCode() == 0) {
                            if (jsonObject != null) {
                                JSONObject jsonObjectData = decryptData(jsonObject);
                                mFavoriteDesignApi.response.fromJson(jsonObjectData);
                                mIsSuccess = mFavoriteDesignApi.response.mIsSuccess;
                                mFavoriteDesignApi.httpApiResponse.OnHttpResponse(mFavoriteDesignApi);
                            }
                        } else {
                            showToast(getErrorDesc());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            };

            CoreUtil.subscribe(observable, s);
            subscriberCenter.saveSubscription(FavoriteDesignApi.apiURI, s);

        }
    }
}
