/*
 * Pages through a product's reviews of one grade and keeps them in reviews. Both public methods go
 * through request, which posts an EcReviewProductListApi for one page and saves its subscriber
 * under the api's URI. The reply handler merges the page into reviews and updates mPage, total,
 * more and isFinish before calling the caller back. Product and grade are not stored, so a
 * load-more must pass the same product and grade as the first page or reviews will mix grades.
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

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

import brarilia.protocol.EcReviewProductListApi;
import brarilia.protocol.REVIEW;

/**
 * Reviews of a product of one grade (ENUM_REVIEW_GRADE value; ALL for every grade), through
 * EcReviewProductListApi. commentList loads the first page into reviews, commentListMore appends
 * the next one; total is the count of all reviews of that grade.
 */
public class CommentModel extends BaseModel {

    /**
     * Sent as per_page on every request; the number of reviews in a page comes from the server's
     * reply.
     */
    public static final int PER_PAGE = 10;

    public ArrayList<REVIEW> reviews = new ArrayList<REVIEW>();
    public int total;
    /**
     * 1 while the server has further pages (paged.more).
     */
    public int more;
    /**
     * The last page whose reply was applied; it changes only on success.
     */
    private int mPage = 1;

    public CommentModel(Context context) {
        super(context);
    }

    public void commentList(HttpApiResponse httpApiResponse, String productId, int grade) {
        // Page 1 clears reviews when its reply arrives, which is how a grade change starts afresh.
        request(httpApiResponse, productId, grade, 1);
    }

    public void commentListMore(HttpApiResponse httpApiResponse, String productId, int grade) {
        // With mPage 3 this asks for page 4; a reply that is not applied leaves mPage at 3, so the
        // next call asks for page 4 again.
        request(httpApiResponse, productId, grade, mPage + 1);
    }

    // ------------------------------------------------------------------------------------EcReviewProductList
    private EcReviewProductListApi mEcReviewProductListApi;

    private void request(HttpApiResponse httpApiResponse, String productId, int grade, final int page) {
        mEcReviewProductListApi = new EcReviewProductListApi();
        mEcReviewProductListApi.httpApiResponse = httpApiResponse;
        mEcReviewProductListApi.request.product = productId;
        mEcReviewProductListApi.request.grade = grade;
        mEcReviewProductListApi.request.page = page;
        mEcReviewProductListApi.request.per_page = PER_PAGE;

        Map<String, Object> dataPost = new HashMap<String, Object>();
        try {
            // If serialising fails the trace is printed and the empty map is posted.
            dataPost = Utils.transformJsonToMap(mEcReviewProductListApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        EcReviewProductListApi.EcReviewProductListService service = retrofit
                .create(EcReviewProductListApi.EcReviewProductListService.class);
        Observable<JSONObject> observable = service.getEcReviewProductList(dataPost);

        // A tab change cancels the grade still loading, so only the chosen grade fills reviews.
        subscriberCenter.unSubscribe(EcReviewProductListApi.apiURI);

        // This call's api object, kept because the field is replaced by the next request.
        final EcReviewProductListApi api = mEcReviewProductListApi;
        NormalSubscriber<JSONObject> subscriber = new NormalSubscriber<JSONObject>(this.mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                try {
                    // A non-zero error code shows a toast and leaves reviews, total and the paging
                    // fields untouched.
                    if (getErrorCode() == 0) {
                        if (jsonObject != null) {
                            api.response.fromJson(decryptData(jsonObject));
                            // Clearing follows a successful fromJson, so a reply that fails to
                            // parse keeps the old list.
                            if (page == 1) {
                                reviews.clear();
                            }
                            reviews.addAll(api.response.reviews);
                            mPage = page;
                            // total comes from the reply's paged data, not from the size of
                            // reviews.
                            total = api.response.paged.total;
                            more = api.response.paged.more;
                            // isFinish is true exactly when paged.more is 0.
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
        };

        CoreUtil.subscribe(observable, subscriber);
        subscriberCenter.saveSubscription(EcReviewProductListApi.apiURI, subscriber);
    }
}
