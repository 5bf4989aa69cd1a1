/*
 * Marks or unmarks a product as a favourite. fav and unfav each put the product id into a fresh
 * like or unlike Api request, show the optional dialog and send it. On a reply with error code 0,
 * the decrypted JSON is parsed and isFavorited is set from the returned product's is_liked before
 * the caller's HttpApiResponse is called; a nonzero code shows a toast. fav drops the like call
 * still registered under its URI and saves its own, while unfav neither drops nor saves, so
 * several removals can run at once.
 */
package brarilia.model;

import android.app.Dialog;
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

import brarilia.protocol.EcProductLikeApi;
import brarilia.protocol.EcProductUnlikeApi;

/**
 * Adds a product to the signed-in user's favourites (EcProductLikeApi) or removes it
 * (EcProductUnlikeApi). isFavorited follows the product's is_liked in the reply.
 */
public class ProductFavModel extends BaseModel {

    /**
     * Reflects only the last reply that arrived from either fav or unfav, and is false until then.
     */
    public boolean isFavorited;

    public ProductFavModel(Context context) {
        super(context);
    }

    /**
     * The dialog (may be null) shows while the request runs.
     */
    public void fav(HttpApiResponse httpApiResponse, String productId, final Dialog dialog) {
        mEcProductLikeApi = new EcProductLikeApi();
        mEcProductLikeApi.httpApiResponse = httpApiResponse;
        mEcProductLikeApi.request.product = productId;

        Map<String, Object> dataPost = new HashMap<String, Object>();
        try {
            dataPost = Utils.transformJsonToMap(mEcProductLikeApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        EcProductLikeApi.EcProductLikeService service = retrofit.create(EcProductLikeApi.EcProductLikeService.class);
        Observable<JSONObject> observable = service.getEcProductLike(dataPost);

        // A second fav drops the first call's subscription, so only the latest like answers the
        // caller.
        subscriberCenter.unSubscribe(EcProductLikeApi.apiURI);

        if (dialog != null) {
            dialog.show();
        }
        // Captured so a later fav that replaces mEcProductLikeApi cannot redirect this reply.
        final EcProductLikeApi api = mEcProductLikeApi;
        NormalSubscriber<JSONObject> subscriber = new NormalSubscriber<JSONObject>(this.mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                // Closed before the error check, so the dialog also goes away on a nonzero code
                // and on a parse failure.
                dismiss(dialog);
                try {
                    if (getErrorCode() == 0) {
                        if (jsonObject != null) {
                            api.response.fromJson(decryptData(jsonObject));
                            // An is_liked of 1 gives true; 0 or any other value gives false.
                            isFavorited = api.response.product.is_liked == 1;
                            api.httpApiResponse.OnHttpResponse(api);
                        }
                    } else {
                        showToast(getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                dismiss(dialog);
                super.onError(e);
            }
        };

        CoreUtil.subscribe(observable, subscriber);
        subscriberCenter.saveSubscription(EcProductLikeApi.apiURI, subscriber);
    }

    /**
     * The dialog (may be null) shows while the request runs.
     */
    public void unfav(HttpApiResponse httpApiResponse, String productId, final Dialog dialog) {
        mEcProductUnlikeApi = new EcProductUnlikeApi();
        mEcProductUnlikeApi.httpApiResponse = httpApiResponse;
        mEcProductUnlikeApi.request.product = productId;

        Map<String, Object> dataPost = new HashMap<String, Object>();
        try {
            dataPost = Utils.transformJsonToMap(mEcProductUnlikeApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        EcProductUnlikeApi.EcProductUnlikeService service = retrofit.create(EcProductUnlikeApi.EcProductUnlikeService.class);
        Observable<JSONObject> observable = service.getEcProductUnlike(dataPost);

        // Not cancelled by a later unfav: the wish list removes several rows one after another and
        // each removal must reach the server.
        if (dialog != null) {
            dialog.show();
        }
        // Each unfav keeps its own Api, so with several removals in flight each reply answers
        // through the HttpApiResponse given to the call that made it.
        final EcProductUnlikeApi api = mEcProductUnlikeApi;
        NormalSubscriber<JSONObject> subscriber = new NormalSubscriber<JSONObject>(this.mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                dismiss(dialog);
                try {
                    if (getErrorCode() == 0) {
                        if (jsonObject != null) {
                            api.response.fromJson(decryptData(jsonObject));
                            isFavorited = api.response.product.is_liked == 1;
                            api.httpApiResponse.OnHttpResponse(api);
                        }
                    } else {
                        showToast(getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                dismiss(dialog);
                super.onError(e);
            }
        };

        // No saveSubscription follows, so a later fav or unfav has nothing of this call to drop.
        CoreUtil.subscribe(observable, subscriber);
    }

    /**
     * Skips a null dialog and one already closed; onNext and onError both call it.
     */
    private static void dismiss(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    // ------------------------------------------------------------------------------------EcProductLike
    private EcProductLikeApi mEcProductLikeApi;
    // ------------------------------------------------------------------------------------EcProductUnlike
    private EcProductUnlikeApi mEcProductUnlikeApi;
}
