/*
 * Sends one live room subscription change and reports the parsed reply to a caller-supplied
 * delegate. subscription fills a fresh MainSubManageApi, flattens its request into a form map and
 * builds the Retrofit call. It then subscribes a ProgressSubscriber whose onNext decrypts the
 * reply, parses it and calls back.
 */
package brarilia.protocol_tszj;

import android.content.Context;

import foundation.helper.Utils;
import foundation.network.wrapper.HttpApiResponse;

import java.util.HashMap;
import java.util.Map;

import network.retrofit.CoreUtil;
import network.retrofit.ProgressSubscriber;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

import brarilia.model.BaseModel;

public class MainSubManageModel extends BaseModel {

	private MainSubManageApi mMainSubManageApi;
	
	public MainSubManageModel(Context context) {
		super(context);
	}
	
	public void subscription(HttpApiResponse delegate, int room_num, int is_subscribe, String token) {
		mMainSubManageApi = new MainSubManageApi();
		mMainSubManageApi.request.room_num = room_num;
		mMainSubManageApi.request.is_subscribe = is_subscribe;
		mMainSubManageApi.request.token = token;

		mMainSubManageApi.httpApiResponse = delegate;
		
		Map<String, Object> map = new HashMap<>();
		try {
			// If toJson throws, the error is only printed and the empty map is sent, so the
			// request goes out without any fields.
			map = Utils.transformJsonToMap(mMainSubManageApi.request.toJson());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		MainSubManageApi.MainSubManageService service = retrofit.create(MainSubManageApi.MainSubManageService.class);
        Observable<JSONObject> observable = service.subscription(map);
        
        // Any subscription saved earlier under this apiURI is released before the new one is
        // stored under the same key below.
        subscriberCenter.unSubscribe(MainSubManageApi.apiURI);
        ProgressSubscriber<JSONObject> subscriber = new ProgressSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject json) {
            	try {
                    // The delegate is called only when the error code is 0 and the body is
                    // non-null; a non-zero code shows the error description instead, and a parse
                    // failure is only printed.
                    if(getErrorCode() == 0){
                        if (json != null) {
                            JSONObject decryptJson = decryptData(json);
                            mMainSubManageApi.response.fromJson(decryptJson);
                            mMainSubManageApi.httpApiResponse
                                    .OnHttpResponse(mMainSubManageApi);
                        }
                    }else {
                        showToast(getErrorDesc());
                    }
				} catch (JSONException e) {
					e.printStackTrace();
				}
            	
            }
        };
        CoreUtil.subscribe(observable, subscriber);
        subscriberCenter.saveSubscription(MainSubManageApi.apiURI, subscriber);
	}

}
