/*
 * Fetches the cart and keeps its groups in cart. info posts an EcCartGetApi request, and a
 * successful reply replaces cart with the reply's goods_groups before the caller is called back,
 * so the caller can read cart in its callback. Each call saves its subscriber under the api's URI
 * after releasing the one saved by the previous call.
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

import brarilia.protocol.CART_GOODS_GROUP;
import brarilia.protocol.EcCartGetApi;

/**
 * The signed-in user's cart. cart is never null: it is empty until the first reply and then
 * holds the groups (one a shop) of the last reply.
 */
public class CartInfoModel extends BaseModel {

    public ArrayList<CART_GOODS_GROUP> cart = new ArrayList<CART_GOODS_GROUP>();

    public CartInfoModel(Context context) {
        super(context);
    }

    public void info(HttpApiResponse httpApiResponse) {
        mEcCartGetApi = new EcCartGetApi();
        // No request fields are set; the request goes out with whatever EcCartGetApi's request
        // serialises to by default.
        mEcCartGetApi.httpApiResponse = httpApiResponse;

        Map<String, Object> dataPost = new HashMap<String, Object>();
        try {
            // On a JSONException the trace is printed and the empty map is posted.
            dataPost = Utils.transformJsonToMap(mEcCartGetApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        EcCartGetApi.EcCartGetService service = retrofit.create(EcCartGetApi.EcCartGetService.class);
        Observable<JSONObject> observable = service.getEcCartGet(dataPost);

        // Releases the subscription an earlier info call saved under this apiURI key.
        subscriberCenter.unSubscribe(EcCartGetApi.apiURI);

        // The callback parses into this call's api object even if info is called again and
        // replaces the field.
        final EcCartGetApi api = mEcCartGetApi;
        NormalSubscriber<JSONObject> subscriber = new NormalSubscriber<JSONObject>(this.mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                try {
                    // A non-zero error code shows a toast and leaves cart as it was.
                    if (getErrorCode() == 0) {
                        if (jsonObject != null) {
                            api.response.fromJson(decryptData(jsonObject));
                            // The whole list is swapped in, not merged, so cart always mirrors the
                            // last reply that parsed.
                            cart = api.response.goods_groups;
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
        subscriberCenter.saveSubscription(EcCartGetApi.apiURI, subscriber);
    }

    // ------------------------------------------------------------------------------------EcCartGet
    private EcCartGetApi mEcCartGetApi;
}
