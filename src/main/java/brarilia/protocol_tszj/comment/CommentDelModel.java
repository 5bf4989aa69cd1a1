/*
 * Deletes one of the user's comments. It builds a CommentDelApi, turns its request into form
 * parameters, posts them through Retrofit, and hands the decoded reply to the caller's
 * HttpApiResponse. Each call first releases the subscription the previous call saved under
 * CommentDelApi.apiURI, then saves its own.
 */
package brarilia.protocol_tszj.comment;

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

import brarilia.model.BaseModel;

//删除自己的评论
public class CommentDelModel extends BaseModel {

    /**
     * This field is replaced on every commentDel call, and the subscriber reads it only when the
     * reply arrives. A second call before then makes the first reply decode into, and report, the
     * newer api object.
     */
    private CommentDelApi mCommentDelApi;

    public CommentDelModel(Context context) {
        super(context);
    }

    /**
     * @param httpApiResponse
     * @param discuss_id      评论id
     */
    public void commentDel(final HttpApiResponse httpApiResponse, int discuss_id) {
        mCommentDelApi = new CommentDelApi();
        mCommentDelApi.request.discuss_id = discuss_id;
        mCommentDelApi.httpApiResponse = httpApiResponse;

        Map<String, Object> params = new HashMap<>();
        try {
            // If toJson throws, params stays the empty map and the request is still sent without
            // discuss_id.
            params = Utils.transformJsonToMap(mCommentDelApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        CommentDelApi.CommentDelService service = retrofit.create(CommentDelApi.CommentDelService.class);

        Observable<JSONObject> observable = service.commentDel(params);
        // Any earlier subscription stored under this key is dropped before the new one is saved
        // below.
        subscriberCenter.unSubscribe(CommentDelApi.apiURI);

        NormalSubscriber<JSONObject> subscriber = new NormalSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                try {
                    // On a nonzero error code the error text is shown as a toast and
                    // httpApiResponse is not called.
                    if (getErrorCode() == 0) {
                        if (jsonObject != null) {
                            // A null reply skips both decoding and the callback. Otherwise the
                            // decrypted copy, not the raw object, is what fills response.
                            JSONObject jsonObjectClone = decryptData(jsonObject);
                            mCommentDelApi.response.fromJson(jsonObjectClone);
                            mCommentDelApi.httpApiResponse.OnHttpResponse(mCommentDelApi);
                        }
                    } else {
                        showToast(getErrorDesc());
                    }
                } catch (JSONException e) {
                    // A decoding failure is only printed, so the caller gets no callback in that
                    // case.
                    e.printStackTrace();
                }
            }
        };
        CoreUtil.subscribe(observable, subscriber);

        //persist the subscription information
        subscriberCenter.saveSubscription(CommentDelApi.apiURI, subscriber);
    }

}
