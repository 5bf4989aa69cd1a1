/*
 * Fetches a theme preview and queues the returned theme package for download. It also picks which
 * theme in a list to display. preview stores the parsed theme in simpleTheme and passes its
 * download_url to addDownload. addDownload keys a DOWNLOAD record by the MD5 disk key of that URL.
 * The static getShowTheme looks for cache files named by that same key.
 */
package brarilia.model;

import android.content.Context;
import android.content.Intent;

import appcore.api.theme.EcThemePreviewApi;
import appcore.api.theme.THEME;
import appcore.utility.AppStoragePath;
import appcore.utility.download.protocol.DOWNLOAD;
import appcore.utility.download.service.DownloadService;

import foundation.helper.MD5Tools;
import foundation.helper.Utils;
import foundation.network.wrapper.HttpApiResponse;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import network.retrofit.CoreUtil;
import network.retrofit.NormalSubscriber;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

public class ThemeModel extends BaseModel {

    public THEME simpleTheme; // 只有预览的时候才做添加下载的操作
    public ArrayList<THEME> themes = new ArrayList<THEME>();

    public ThemeModel(Context context) {
        super(context);
    }

    /**
     * Requests a preview of the named theme. On error code 0 with a body, it stores the theme in
     * simpleTheme, queues its package for download and tells httpApiResponse (null: no one). Any
     * other code only shows a toast.
     */
    public void preview(HttpApiResponse httpApiResponse, String theme) {
        mEcThemePreviewApi = new EcThemePreviewApi();
        mEcThemePreviewApi.request.theme = theme;
        mEcThemePreviewApi.httpApiResponse = httpApiResponse;

        // Starts as an empty map, so if the request fails to convert to JSON the call is still
        // sent, with no parameters rather than a null map.
        Map<String, Object> dataPost = new HashMap<String, Object>();
        try {
            dataPost = Utils.transformJsonToMap(mEcThemePreviewApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        EcThemePreviewApi.EcThemePreviewService ecThemePreviewService = retrofit
                .create(EcThemePreviewApi.EcThemePreviewService.class);

        Observable<JSONObject> observable = ecThemePreviewService.getEcThemePreview(dataPost);

        // Drops any subscription saved under this URI. The new one is saved under the same key at
        // the end, so at most one preview subscription is tracked at a time.
        subscriberCenter.unSubscribe(EcThemePreviewApi.apiURI);

        NormalSubscriber<JSONObject> subscriber = new NormalSubscriber<JSONObject>(this.mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                try {
                    // A nonzero code skips parsing and shows the server's message. A zero code
                    // with a null body does nothing, not even a toast.
                    if (getErrorCode() == 0) {
                        if (jsonObject != null) {
                            mEcThemePreviewApi.response.fromJson(decryptData(jsonObject));

                            simpleTheme = mEcThemePreviewApi.response.theme;
                            addDownload(simpleTheme.download_url);
                            if (mEcThemePreviewApi.httpApiResponse != null) {
                                mEcThemePreviewApi.httpApiResponse.OnHttpResponse(mEcThemePreviewApi);
                            }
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

        subscriberCenter.saveSubscription(EcThemePreviewApi.apiURI, subscriber);

    }

    /**
     * Saves a record with status 0, empty path and filename, and the URL's MD5 disk key as its id.
     * That key is the file name getShowTheme checks in the cache directory. The record is saved
     * before DownloadService is started. The intent carries only the service's class name as its
     * action, so no download details travel in it.
     */
    public void addDownload(String url) {
        DOWNLOAD download = new DOWNLOAD();
        download.url = url;
        download.downloadStatus = 0;
        download.download_id = MD5Tools.hashKeyForDisk(url);
        download.path = "";
        download.thumb = "xxxx";
        download.title = "xxxx";
        download.filename = "";

        download.save();

        Intent intent = new Intent(mContext, DownloadService.class);
        intent.setAction(DownloadService.class.getName());
        this.mContext.startService(intent);
    }

    /**
     * Picks the currently active theme whose package is already in the cache,
     * preferring the one that expires first.
     */
    public static THEME getShowTheme(List<THEME> data) {

        THEME showTheme = null;

        List<THEME> themes = new ArrayList<THEME>();
        // begin_at and finish_at must match this exact pattern. A theme whose dates fail to parse
        // is logged and left out. Both window bounds below are inclusive.
        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Long time = new Date().getTime();
        for (int i = 0; i < data.size(); i++) {
            THEME d = data.get(i);
            try {
                Long begin = format.parse(d.begin_at).getTime();
                Long end = format.parse(d.finish_at).getTime();
                if (time >= begin && time <= end) {
                    themes.add(d);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // With no active theme the result is null. With a single active theme, it is returned only
        // if its package file is already cached.
        if (themes.size() == 0) {
            showTheme = null;
        } else if (themes.size() == 1) {
            String path = AppStoragePath.getCachePath() + "/" + MD5Tools.hashKeyForDisk(themes.get(0).download_url);
            File file = new File(path);
            if (file.exists()) {
                showTheme = themes.get(0);
            } else {
                showTheme = null;
            }
        } else {

            /* 对数组按过期时间进行排序 */
            Collections.sort(themes, new Comparator<THEME>() {
                @Override
                public int compare(THEME theme, THEME theme2) {
                    long finish1 = 0, finish2 = 0;

                    try {
                        finish1 = format.parse(theme.finish_at).getTime();
                        finish2 = format.parse(theme2.finish_at).getTime();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    return Long.compare(finish1, finish2);
                }
            });

            int i = 0;
            // Stops at the first theme with a cached package. If none is cached, showTheme stays
            // null.
            for (i = 0; i < themes.size(); i++) {
                String path = AppStoragePath.getCachePath() + "/"
                        + MD5Tools.hashKeyForDisk(themes.get(i).download_url);
                File file = new File(path);

                if (file.exists()) {
                    showTheme = themes.get(i);
                    break;
                }
            }

        }

        return showTheme;
    }

    // ------------------------------------------------------------------------------------EcTheme
    private EcThemePreviewApi mEcThemePreviewApi;

}
