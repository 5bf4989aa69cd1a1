/*
 * Fetches the cash gifts that can be used for an order, given the shop id and the order total as a
 * string. A successful reply replaces cashgifts before the caller is called back, and earlier
 * values stay in place until then. Each call saves its subscriber under the api's URI after
 * releasing the one saved by the previous call.
 */
package brarilia.model;

import android.content.Context;

import foundation.helper.Utils;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import network.retrofit.CoreUtil;
import network.retrofit.NormalSubscriber;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

import brarilia.protocol.CASHGIFT;
import brarilia.protocol.EcCashgiftAvailableApi;

/**
 * The signed-in user's cash gifts that an order of the shop with the given total may use.
 */
public class CashgiftAvailableListModel extends BaseModel {

    /**
     * Empty until the first successful reply; afterwards the list from the last such reply.
     */
    public List<CASHGIFT> cashgifts = new ArrayList<CASHGIFT>();

    public CashgiftAvailableListModel(Context context) {
        super(context);
    }

    public void getCashGiftAvaliableList(HttpApiResponse httpApiResponse, int shop, String total) {
        mEcCashgiftAvailableApi = new EcCashgiftAvailableApi();
        mEcCashgiftAvailableApi.httpApiResponse = httpApiResponse;
        mEcCashgiftAvailableApi.request.shop = shop;
        // The total is passed through as given; no number is parsed or checked here.
        mEcCashgiftAvailableApi.request.total = total;

        Map<String, Object> dataPost = new HashMap<String, Object>();
        try {
            // If the request cannot be serialised, the trace is printed and the empty map is
            // posted.
            dataPost = Utils.transformJsonToMap(mEcCashgiftAvailableApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        EcCashgiftAvailableApi.EcCashgiftAvailableService service = retrofit.create(EcCashgiftAvailableApi.EcCashgiftAvailableService.class);
        Observable<JSONObject> observable = service.getEcCashgiftAvailable(dataPost);

        // Releases the subscription saved under this apiURI key by an earlier call, for example
        // one for another shop or total.
        subscriberCenter.unSubscribe(EcCashgiftAvailableApi.apiURI);

        // This call's api object, kept because the field is replaced on the next request.
        final EcCashgiftAvailableApi api = mEcCashgiftAvailableApi;
        NormalSubscriber<JSONObject> subscriber = new NormalSubscriber<JSONObject>(this.mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                try {
                    // A non-zero error code shows its description; cashgifts and the caller are
                    // left alone.
                    if (getErrorCode() == 0) {
                        if (jsonObject != null) {
                            api.response.fromJson(decryptData(jsonObject));
                            // Replaced rather than appended, so a later call with another total
                            // gives only the gifts for that total.
                            cashgifts = api.response.cashgifts;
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
        subscriberCenter.saveSubscription(EcCashgiftAvailableApi.apiURI, subscriber);
    }

    // ------------------------------------------------------------------------------------EcCashgiftAvailable
    private EcCashgiftAvailableApi mEcCashgiftAvailableApi;
}
