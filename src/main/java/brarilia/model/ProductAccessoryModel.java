/*
 * Loads the goods that go with one product. accessoryList puts the product id in a fresh
 * EcProductAccessoryListApi request, drops any such call still registered under its URI and sends
 * it. A reply with error code 0 is decrypted and parsed, and its products replace the contents of
 * products before the caller's HttpApiResponse is called; a nonzero code shows a toast and leaves
 * products as it was.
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

import brarilia.protocol.EcProductAccessoryListApi;
import brarilia.protocol.PRODUCT;

/**
 * The goods sold together with a product (EcProductAccessoryListApi), in products.
 */
public class ProductAccessoryModel extends BaseModel {

    /**
     * The same list object for the model's whole life: replies clear and refill it rather than
     * assigning a new list, so an adapter holding this reference sees each new result.
     */
    public ArrayList<PRODUCT> products = new ArrayList<PRODUCT>();

    public ProductAccessoryModel(Context context) {
        super(context);
    }

    public void accessoryList(HttpApiResponse httpApiResponse, String productId) {
        mEcProductAccessoryListApi = new EcProductAccessoryListApi();
        mEcProductAccessoryListApi.httpApiResponse = httpApiResponse;
        mEcProductAccessoryListApi.request.product = productId;

        Map<String, Object> dataPost = new HashMap<String, Object>();
        try {
            // If toJson throws, dataPost stays empty and the request is sent without the product
            // id.
            dataPost = Utils.transformJsonToMap(mEcProductAccessoryListApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        EcProductAccessoryListApi.EcProductAccessoryListService service = retrofit
                .create(EcProductAccessoryListApi.EcProductAccessoryListService.class);
        Observable<JSONObject> observable = service.getEcProductAccessoryList(dataPost);

        subscriberCenter.unSubscribe(EcProductAccessoryListApi.apiURI);

        final EcProductAccessoryListApi api = mEcProductAccessoryListApi;
        NormalSubscriber<JSONObject> subscriber = new NormalSubscriber<JSONObject>(this.mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                try {
                    if (getErrorCode() == 0) {
                        if (jsonObject != null) {
                            api.response.fromJson(decryptData(jsonObject));
                            // Cleared only after parsing succeeded, so a reply that fails to parse
                            // keeps the previous accessories.
                            products.clear();
                            products.addAll(api.response.products);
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
        subscriberCenter.saveSubscription(EcProductAccessoryListApi.apiURI, subscriber);
    }

    // ------------------------------------------------------------------------------------EcProductAccessoryList
    private EcProductAccessoryListApi mEcProductAccessoryListApi;
}
