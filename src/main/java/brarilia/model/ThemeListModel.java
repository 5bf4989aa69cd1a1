/*
 * Loads the theme list and stores it in the themes list inherited from ThemeModel. getThemeList
 * builds the request and cancels an earlier one under the same key. It then subscribes a handler
 * that parses the reply, refills themes and calls the listener, and saves that subscriber.
 */
package brarilia.model;

import android.content.Context;

import appcore.api.theme.EcThemeListApi;

import foundation.helper.Utils;
import foundation.network.wrapper.HttpApiResponse;

import java.util.HashMap;
import java.util.Map;

import network.retrofit.CoreUtil;
import network.retrofit.NormalSubscriber;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

/**
 * Fills ThemeModel's themes with the themes the server schedules; ThemeModel.getShowTheme then
 * picks the one to show.
 */
public class ThemeListModel extends ThemeModel {

    public ThemeListModel(Context context) {
        super(context);
    }

    public void getThemeList(HttpApiResponse httpApiResponse) {
        mEcThemeListApi = new EcThemeListApi();
        mEcThemeListApi.httpApiResponse = httpApiResponse;

        // Stays empty if toJson throws, so the request goes out without form fields.
        Map<String, Object> dataPost = new HashMap<String, Object>();
        try {
            dataPost = Utils.transformJsonToMap(mEcThemeListApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        EcThemeListApi.EcThemeListService ecThemeListService = retrofit
                .create(EcThemeListApi.EcThemeListService.class);

        Observable<JSONObject> observable = ecThemeListService.getEcThemeList(dataPost);

        subscriberCenter.unSubscribe(EcThemeListApi.apiURI);

        // Reads the mEcThemeListApi field when the reply arrives, so it relies on the unSubscribe
        // above having dropped the handler of an earlier call.
        NormalSubscriber<JSONObject> subscriber = new NormalSubscriber<JSONObject>(this.mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                try {
                    if (getErrorCode() == 0) {
                        if (jsonObject != null) {
                            mEcThemeListApi.response.fromJson(decryptData(jsonObject));

                            // Clears and refills the same list object instead of assigning a new
                            // one, so any code holding a reference to themes sees the new themes;
                            // an empty reply leaves it empty.
                            themes.clear();
                            themes.addAll(mEcThemeListApi.response.themes);

                            mEcThemeListApi.httpApiResponse.OnHttpResponse(mEcThemeListApi);
                        }
                    } else {
                        // On a nonzero code themes keeps its previous contents.
                        showToast(getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        };

        CoreUtil.subscribe(observable, subscriber);

        subscriberCenter.saveSubscription(EcThemeListApi.apiURI, subscriber);

    }

    // ------------------------------------------------------------------------------------EcThemeList
    private EcThemeListApi mEcThemeListApi;
}
