/*
 * Loads the comments on one design article a page at a time into mDiscuss. discussDesignList fills
 * a new request with article id, page and page size. It sends the request as a map, clears the
 * subscription saved under the API's URI and saves the new subscriber there. The callback captures
 * its own Api object and page number, so each reply is merged according to the page it answered.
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
import brarilia.protocol_tszj.Design_TSZJ_ARTICLE_1_DISCUSS;
import brarilia.protocol_tszj.DiscussDesignListApi;

/**
 * 设计文章评论列表: one page of a design article's comments; page 1 replaces mDiscuss, a later
 * page appends to it.
 */
public class DiscussDesignListModel extends BaseModel {

    /**
     * Never null; only a page-1 reply clears it, so it keeps growing as later pages arrive.
     */
    public ArrayList<Design_TSZJ_ARTICLE_1_DISCUSS> mDiscuss = new ArrayList<>();

    public DiscussDesignListModel(Context context) {
        super(context);
    }

    public void discussDesignList(HttpApiResponse response, int article_id, final int page, int per_page) {
        final DiscussDesignListApi api = new DiscussDesignListApi();
        api.request.article_id = article_id;
        api.request.page = page;
        api.request.per_page = per_page;
        api.httpApiResponse = response;
        // If toJson throws, this empty map stays and the request goes out with no paging
        // parameters.
        Map<String, Object> map = new HashMap<String, Object>();
        try {
            map = Utils.transformJsonToMap(api.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DiscussDesignListApi.DiscussDesignListService service = retrofit.create(DiscussDesignListApi.DiscussDesignListService.class);
        Observable<JSONObject> observable = service.discussDesignList(map);

        subscriberCenter.unSubscribe(DiscussDesignListApi.apiURI);
        NormalSubscriber<JSONObject> s = new NormalSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                try {
                    if (getErrorCode() == 0) {
                        if (jsonObject != null) {
                            api.response.fromJson(decryptData(jsonObject));
                            // Example: page 1 with 20 comments leaves 20, page 2 with 20 more
                            // gives 40, and asking for page 1 again resets it to that page's 20.
                            if (page == 1) {
                                mDiscuss.clear();
                            }
                            mDiscuss.addAll(api.response.discuss);
                            api.httpApiResponse.OnHttpResponse(api);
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
        subscriberCenter.saveSubscription(DiscussDesignListApi.apiURI, s);
    }
}
