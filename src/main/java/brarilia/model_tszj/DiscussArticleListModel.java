/*
 * Loads one page of discussions for an article and keeps the pages gathered so far in mDiscuss.
 * discussArticleList builds a DiscussArticleListApi request with article, page and page size,
 * sends it through Retrofit and parses the reply. It then updates the shared list, the paging
 * flags and the total before calling the caller back. Unlike the posting models, it does not check
 * whether a user is logged in.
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
import brarilia.protocol_tszj.DiscussArticleListApi;
import brarilia.protocol_tszj.TSZJ_ARTICLE_1_DISCUSS;

/**
 * 获取评论列表
 */

public class DiscussArticleListModel extends BaseModel {

    /**
     * Rebuilt per call; the subscriber reads the response from it, so it always refers to the
     * latest request.
     */
    public DiscussArticleListApi  mDiscussArticleListApi;
    /**
     * The raw paged.more value from the last successful reply.
     */
    public int more;
    /**
     * The paged.total value from the last successful reply; zero until one arrives.
     */
    public int mTotalCount = 0;
    /**
     * Stored by the request so the callback can tell a first page from a later one.
     */
    private int pageNum;

    public DiscussArticleListModel(Context context) {
        super(context);
        // Starts empty so later pages can be appended even before page 1 has loaded.
        mDiscuss = new ArrayList<>();
    }

    public ArrayList<TSZJ_ARTICLE_1_DISCUSS> mDiscuss;



    /**
     * Pass page 1 to restart the list; any other page number appends. Example: page 1 returning 10
     * items sets mDiscuss to those 10, then page 2 with 10 more makes 20.
     */
    public void discussArticleList(final HttpApiResponse response, final int article_id, final int page,int per_page) {

        mDiscussArticleListApi = new DiscussArticleListApi();
        mDiscussArticleListApi.request.article_id = article_id;
        mDiscussArticleListApi.request.page = page;
        // Read in onNext. Because unSubscribe below drops the previous subscriber, the callback
        // sees the page number of the call that started it.
        this.pageNum = page;
        mDiscussArticleListApi.request.per_page = per_page;
        mDiscussArticleListApi.httpApiResponse = response;
        Map<String, Object> map = new HashMap<String, Object>();
        try
        {
            map = Utils.transformJsonToMap(mDiscussArticleListApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DiscussArticleListApi.DiscussArticleListService service = retrofit.create(DiscussArticleListApi.DiscussArticleListService.class);
        Observable<JSONObject> observable = service.discussArticleList(map);


        subscriberCenter.unSubscribe(DiscussArticleListApi.apiURI);
        NormalSubscriber s = new NormalSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                try {
                    if (getErrorCode() == 0) {
                        if (jsonObject != null) {
                            JSONObject jsonObjectData = decryptData(jsonObject);
                            mDiscussArticleListApi.response.fromJson(jsonObjectData);
                            if(pageNum==1){
                                // The old list is emptied before being replaced, so anyone still
                                // holding the old reference sees it empty.
                                mDiscuss.clear();
                                mDiscuss =  mDiscussArticleListApi.response.discuss;
                            }else {
                                mDiscuss.addAll(mDiscussArticleListApi.response.discuss);
                            }
                            // isFinish becomes true when the server says no more pages remain
                            // (more == 0) and false otherwise.
                            if(mDiscussArticleListApi.response.paged.more == 0){
                                isFinish = true;
                            }else{
                                isFinish = false;
                            }
                            mTotalCount = mDiscussArticleListApi.response.paged.total;
                            more = mDiscussArticleListApi.response.paged.more;
                            mDiscussArticleListApi.httpApiResponse.OnHttpResponse(mDiscussArticleListApi);
                        }
                    } else {
                        // On a server error only a toast is shown; the list is unchanged and the
                        // caller is not called back.
                        showToast(getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        CoreUtil.subscribe(observable, s);
        subscriberCenter.saveSubscription(DiscussArticleListApi.apiURI, s);

    }
}
