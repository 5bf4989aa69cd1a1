/*
 * Pages through an interest home page for one category. The first page fills three things: the
 * friend's article, the article list and the list of users. getInterestHomePage records the page
 * in pageNum, sends the request map, clears the subscription saved under the API's URI and saves
 * the new subscriber there. The callback reads pageNum and the mInterestHomePageApi field when the
 * reply arrives. It then either replaces all three results or appends articles, and sets more and
 * isFinish from paged.more before notifying the caller.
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
import brarilia.protocol_tszj.FRIEND_INTEREST_ARTICLE;
import brarilia.protocol_tszj.INTEREST_ARTICLE;
import brarilia.protocol_tszj.INTEREST_DYNC_INFO;
import brarilia.protocol_tszj.InterestHomePageApi;

/**
 * Pages through the interest home page of one category (1 the attention feed, 3 stray pets):
 * the articles, and on the first page the followed user's newest article and the users one may
 * follow. Page 1 replaces everything, later pages append their articles; isFinish reports that
 * the server has no further page.
 */
public class InterestHomePageModel extends BaseModel {
    private InterestHomePageApi mInterestHomePageApi;
    public FRIEND_INTEREST_ARTICLE mFriendInterestArticle;
    public ArrayList<INTEREST_ARTICLE> mInterestArticle = new ArrayList<>();
    public ArrayList<INTEREST_DYNC_INFO> mInterestDyncInfo = new ArrayList<>();
    /**
     * Copy of paged.more from the last successful reply; 0 means no further page and sets
     * isFinish.
     */
    public int more;
    /**
     * The callback reads this field when the reply arrives, not the page value passed to this
     * call.
     */
    public int pageNum;

    public InterestHomePageModel(Context context) {
        super(context);
    }

    public void getInterestHomePage(HttpApiResponse response, int category, int page, int per_page) {
        mInterestHomePageApi = new InterestHomePageApi();
        mInterestHomePageApi.request.category = category;
        mInterestHomePageApi.request.page = page;
        // Kept in a field so onNext knows whether to replace or append; the unsubscribe below
        // stops an older response from arriving after a newer page is requested.
        pageNum = page;
        mInterestHomePageApi.request.per_page = per_page;
        mInterestHomePageApi.httpApiResponse = response;
        // If toJson throws, this empty map stays and the request is sent without category or
        // paging.
        Map<String, Object> params = new HashMap<>();
        try {
            params = Utils.transformJsonToMap(mInterestHomePageApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        InterestHomePageApi.InterestHomePageService service = retrofit.create(InterestHomePageApi.InterestHomePageService.class);
        Observable<JSONObject> observable = service.getInterestHomePage(params);
        subscriberCenter.unSubscribe(InterestHomePageApi.apiURI);

        NormalSubscriber<JSONObject> normalSubscriber =
                new NormalSubscriber<JSONObject>(mContext) {
                    @Override
                    public void onNext(JSONObject jsonObject) {
                        try {
                            if (getErrorCode() == 0) {
                                if (null != jsonObject) {
                                    JSONObject responseData = decryptData(jsonObject);
                                    mInterestHomePageApi.response.fromJson(responseData);
                                    // Page 1 takes the response's lists by reference, so later
                                    // pages' addAll grow the list object that came with the page-1
                                    // reply. mFriendInterestArticle and mInterestDyncInfo change
                                    // only on page 1.
                                    if (pageNum == 1) {
                                        mFriendInterestArticle = mInterestHomePageApi.response.friend_interest_article;
                                        mInterestArticle = mInterestHomePageApi.response.interest_article;
                                        mInterestDyncInfo = mInterestHomePageApi.response.interest_dync_info;
                                    } else {
                                        mInterestArticle.addAll(mInterestHomePageApi.response.interest_article);
                                    }
                                    // Example: more 1 leaves isFinish false so another page can be
                                    // asked for; more 0 sets it true.
                                    more = mInterestHomePageApi.response.paged.more;
                                    isFinish = more == 0;
                                    mInterestHomePageApi.httpApiResponse.OnHttpResponse(mInterestHomePageApi);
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
        subscriberCenter.saveSubscription(InterestHomePageApi.apiURI, normalSubscriber);
    }

}
