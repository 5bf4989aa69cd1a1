/*
 * Fetches pages of interest articles and keeps them in a list that grows across calls. windowList
 * builds a fresh Api, turns its request into form fields, and replaces any earlier subscription
 * saved under the same key. The subscriber then decrypts and parses the reply, caches the raw data
 * and merges the articles. It also updates the paging state and finally calls the caller's
 * HttpApiResponse.
 */
package brarilia.protocol_tszj.window;

import android.content.Context;

import appcore.model.AppDataCenter;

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
import brarilia.protocol_tszj.FRIEND_INTEREST_ARTICLE;
import brarilia.protocol_tszj.INTEREST_ARTICLE;
import brarilia.protocol_tszj.INTEREST_DYNC_INFO;

public class MengChongWindowModel extends BaseModel{

    private MengChongWindowApi mMengChongWindowApi;
    public ArrayList<INTEREST_ARTICLE> mInterestArticle = new ArrayList<>();
    public FRIEND_INTEREST_ARTICLE mFriendInterestArticle = new FRIEND_INTEREST_ARTICLE();
    public ArrayList<INTEREST_DYNC_INFO> mInterestDyncInfo = new ArrayList<>();
    /**
     * Copy of paged.more from the latest reply; zero also sets isFinish.
     */
    public int more;
    /**
     * Page of the request in flight; read in onNext to decide between replacing and appending.
     */
    private int pageNum;

    public MengChongWindowModel(Context context) {
        super(context);
    }


    public void windowList(HttpApiResponse httpApiResponse, int page, int per_page){
        // A new Api per call gives a new response, whose articles list starts empty because
        // fromJson only appends. The callback reads this field, not a local, so it sees the Api of
        // the most recent call.
        mMengChongWindowApi = new MengChongWindowApi();
        mMengChongWindowApi.request.page = page;
        pageNum = page;
        mMengChongWindowApi.request.per_page = per_page;
        mMengChongWindowApi.httpApiResponse = httpApiResponse;
        Map<String, Object> queryMap = new HashMap<>();
        try {
            // If toJson throws, queryMap stays the empty map and the request is sent with no page
            // fields.
            queryMap = Utils.transformJsonToMap(mMengChongWindowApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MengChongWindowApi.MengChongWindowService service = retrofit.create(MengChongWindowApi.MengChongWindowService.class);
        Observable<JSONObject> observable = service.windowList(queryMap);
        // Drops whatever was saved under apiURI before this call saves its own subscriber under
        // that same key.
        subscriberCenter.unSubscribe(MengChongWindowApi.apiURI);
        NormalSubscriber<JSONObject> subscriber = new NormalSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject data) {
                try {
                    if (getErrorCode() == 0) {
                        if (data != null) {
                            data = decryptData(data);
                            mMengChongWindowApi.response.fromJson(data);
                            AppDataCenter.getInstance().setDefaultData(data.toString());
                            // Page 1 resets the list: a first page of 10 leaves 10 items, and a
                            // following page 2 of 10 brings the list to 20.
                            if (pageNum == 1) {
                                mInterestArticle.clear();
                                mInterestArticle.addAll(mMengChongWindowApi.response.articles);
                            } else {
                                mInterestArticle.addAll(mMengChongWindowApi.response.articles);
                            }
                            if (mMengChongWindowApi.response.paged.more == 0){
                                isFinish = true;
                            }else{
                                isFinish = false;
                            }
                            more = mMengChongWindowApi.response.paged.more;
                            // Runs only on success with non-null data; on a nonzero error code the
                            // caller gets only a toast.
                            mMengChongWindowApi.httpApiResponse.OnHttpResponse(mMengChongWindowApi);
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
        subscriberCenter.saveSubscription(MengChongWindowApi.apiURI, subscriber);
    }

}
