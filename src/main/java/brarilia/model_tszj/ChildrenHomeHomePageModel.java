/*
 * Loads the home page article list one page at a time and accumulates the results in articles.
 * getHomePageList records the requested page and sends the page and page size. onNext uses that
 * page number to decide whether to replace or extend the list. It also sets the inherited isFinish
 * flag and copies the server's paging value into more before the callback runs. Any subscription
 * saved under the same key is removed before the new one is stored.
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
import brarilia.protocol_tszj.ChildrenHomeHomePageApi;
import brarilia.protocol_tszj.DESIGN_ARTICLE;

public class ChildrenHomeHomePageModel extends BaseModel {

    private ChildrenHomeHomePageApi mChildrenHomeHomePageApi;
    /**
     * Replaced on page 1 and appended to on later pages. After page 1 it refers to the response's
     * own list rather than a copy.
     */
    public ArrayList<DESIGN_ARTICLE> articles = new ArrayList<>();
    /**
     * The page number of the latest request, read later in onNext. A second call made before the
     * first reply arrives overwrites it.
     */
    private int pageNum;
    public int more;
    public ChildrenHomeHomePageModel(Context context) {

        super(context);
    }

    public void getHomePageList(
    HttpApiResponse businessResponse,
    int page,
    int per_page)
    {

        mChildrenHomeHomePageApi = new ChildrenHomeHomePageApi();
        mChildrenHomeHomePageApi.request.page = page;
        mChildrenHomeHomePageApi.request.per_page = per_page;
        pageNum = page;
        mChildrenHomeHomePageApi.httpApiResponse = businessResponse;
        Map<String, Object> map = new HashMap<>();
        try
        {
            map = Utils.transformJsonToMap(mChildrenHomeHomePageApi.request.toJson());
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        ChildrenHomeHomePageApi.ChildrenHomeHomePageService service = retrofit.create(ChildrenHomeHomePageApi.ChildrenHomeHomePageService.class);
        Observable<JSONObject> observable = service.getHomePageList(map);
        subscriberCenter.unSubscribe(ChildrenHomeHomePageApi.apiURI);

        NormalSubscriber subscriber = new NormalSubscriber<JSONObject>(mContext)
        {
            @Override
            public void onNext(JSONObject json)
            {
                try
                {
                    if (getErrorCode() == 0)
                    {
                        if (json != null)
                        {
                            JSONObject jsonObject = decryptData(json);
                            mChildrenHomeHomePageApi.response.fromJson(jsonObject);
                            // For example, with per_page 10: page 1 returns 10 articles and sets
                            // the list to those 10. Page 2 returns 4 articles, making 14. Any page
                            // number other than 1, including 0, appends.
                            if (pageNum == 1)
                            {
                                articles = mChildrenHomeHomePageApi.response.articles;
                            }
                            else
                            {
                                articles.addAll(mChildrenHomeHomePageApi.response.articles);
                            }
                            // Fewer items than per_page marks the end. A last page that is exactly
                            // full leaves isFinish false, and only the next request, which returns
                            // 0 items, sets it to true.
                            if (mChildrenHomeHomePageApi.response.articles.size() <per_page)
                            {
                                isFinish = true;
                            }
                            else
                            {
                                isFinish = false;
                            }
                            // The server's own paging indicator is stored separately from isFinish
                            // and is not used to compute it.
                            more = mChildrenHomeHomePageApi.response.paged.more;
                            mChildrenHomeHomePageApi.httpApiResponse.OnHttpResponse(mChildrenHomeHomePageApi);
                        }
                    }
                    else
                    {
                        // An error code leaves articles, isFinish and more unchanged and skips the
                        // callback.
                        showToast(getErrorDesc());
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        };
        CoreUtil.subscribe(observable, subscriber);
        subscriberCenter.saveSubscription(ChildrenHomeHomePageApi.apiURI, subscriber);
    }
}
