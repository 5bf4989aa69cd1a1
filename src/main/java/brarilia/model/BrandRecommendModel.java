/*
 * Loads the recommended brands a page at a time into brands. Both public methods go through
 * request, which builds an EcRecommendBrandListApi for one page, posts it as a map and saves its
 * subscriber under the api's URI. onReply then merges the page into brands, updates mPage, more
 * and isFinish, and only then calls the caller back. A first page replaces the list and any later
 * page is appended, so load-more is meant to follow a successful first load.
 */
package brarilia.model;

import android.content.Context;

import foundation.helper.Utils;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import network.retrofit.CoreUtil;
import network.retrofit.NormalSubscriber;
import network.retrofit.ProgressSubscriber;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

import brarilia.protocol.BRAND;
import brarilia.protocol.EcRecommendBrandListApi;

/**
 * The recommended brands (EcRecommendBrandListApi). brandRecoomend loads the first page into brands, brandRecoomendMore appends the
 * next one.
 */
public class BrandRecommendModel extends BaseModel {

    /**
     * Sent as per_page on every request; the number of brands in a page comes from the server's
     * reply.
     */
    public static final int PER_PAGE = 12;

    public ArrayList<BRAND> brands = new ArrayList<BRAND>();
    /**
     * 1 while the server has further pages (paged.more).
     */
    public int more;
    /**
     * The last page whose reply was applied; it changes only in onReply, not when a request is
     * sent.
     */
    private int mPage = 1;

    public BrandRecommendModel(Context context) {
        super(context);
    }

    /**
     * With showDialog a progress dialog shows while the request runs (the context must then be
     * an Activity).
     */
    public void brandRecoomend(HttpApiResponse httpApiResponse, boolean showDialog) {
        request(httpApiResponse, 1, showDialog);
    }

    public void brandRecoomendMore(HttpApiResponse httpApiResponse) {
        // Asks for the page after the last one that arrived: with mPage 2, page 3 is requested. A
        // reply that is not applied leaves mPage as it was, so calling again asks for the same
        // page.
        request(httpApiResponse, mPage + 1, false);
    }

    // ------------------------------------------------------------------------------------EcRecommendBrandList
    private EcRecommendBrandListApi mEcRecommendBrandListApi;

    private void request(HttpApiResponse httpApiResponse, final int page, boolean showDialog) {
        mEcRecommendBrandListApi = new EcRecommendBrandListApi();
        mEcRecommendBrandListApi.httpApiResponse = httpApiResponse;
        mEcRecommendBrandListApi.request.page = page;
        mEcRecommendBrandListApi.request.per_page = PER_PAGE;

        Map<String, Object> dataPost = new HashMap<String, Object>();
        try {
            // If the request cannot be turned into JSON, the stack trace is printed and the empty
            // map is posted anyway.
            dataPost = Utils.transformJsonToMap(mEcRecommendBrandListApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        EcRecommendBrandListApi.EcRecommendBrandListService service = retrofit.create(EcRecommendBrandListApi.EcRecommendBrandListService.class);
        Observable<JSONObject> observable = service.getEcRecommendBrandList(dataPost);

        // Releases any subscription that an earlier call saved under the same apiURI key, before
        // this call saves its own there.
        subscriberCenter.unSubscribe(EcRecommendBrandListApi.apiURI);

        // The field is replaced on every call, so the callbacks keep this call's own api object
        // and parse into it even if a newer request starts meanwhile.
        final EcRecommendBrandListApi api = mEcRecommendBrandListApi;
        Subscriber<JSONObject> subscriber;
        // Both branches end in onReply and differ only in the subscriber type.
        if (showDialog) {
            subscriber = new ProgressSubscriber<JSONObject>(this.mContext) {
                @Override
                public void onNext(JSONObject jsonObject) {
                    onReply(api, jsonObject, page);
                }
            };
        } else {
            subscriber = new NormalSubscriber<JSONObject>(this.mContext) {
                @Override
                public void onNext(JSONObject jsonObject) {
                    onReply(api, jsonObject, page);
                }
            };
        }

        CoreUtil.subscribe(observable, subscriber);
        subscriberCenter.saveSubscription(EcRecommendBrandListApi.apiURI, subscriber);
    }

    private void onReply(EcRecommendBrandListApi api, JSONObject jsonObject, int page) {
        try {
            // Only an error code of 0 lets the reply be parsed; any other code shows its
            // description and the caller is not called back.
            if (getErrorCode() == 0) {
                // A null reply is dropped without a callback.
                if (jsonObject != null) {
                    api.response.fromJson(decryptData(jsonObject));
                    // Clearing comes after fromJson, so a reply that fails to parse leaves brands
                    // untouched.
                    if (page == 1) {
                        brands.clear();
                    }
                    brands.addAll(api.response.brands);
                    mPage = page;
                    more = api.response.paged.more;
                    // more and isFinish both come from paged.more: a more of 1 gives isFinish
                    // false, a more of 0 gives true.
                    isFinish = api.response.paged.more == 0;
                    api.httpApiResponse.OnHttpResponse(api);
                }
            } else {
                showToast(getErrorDesc());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
