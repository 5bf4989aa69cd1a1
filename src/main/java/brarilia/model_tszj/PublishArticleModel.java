/*
 * Builds a multipart upload of an article and its pictures and reports the server's answer through
 * mIsSuccess and the listener. publishArticle turns each picture path into a form part and hands
 * the text fields and the parts to the service created from fileRetrofit rather than retrofit. It
 * then subscribes with a ProgressSubscriber. The reply is decrypted, read into the api response
 * and copied to mIsSuccess before the listener is called. A non-zero error code shows a toast
 * instead.
 */
package brarilia.model_tszj;

import android.content.Context;

import foundation.network.wrapper.HttpApiResponse;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import network.retrofit.CoreUtil;
import network.retrofit.ProgressSubscriber;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

import brarilia.model.BaseModel;
import brarilia.protocol_tszj.PublishArticleApi;
import brarilia.protocol_tszj.PublishRequestModel;

/**
 * 发布文章：the title, text, address, label, kind, topic and the pictures go as one multipart
 * request (through SecurityFileInterceptor). The listener is called when the server took the
 * article.
 */
public class PublishArticleModel extends BaseModel {
    private PublishArticleApi mPublishArticleApi;
    /**
     * False until a reply is read; a failed call leaves the value from the previous call.
     */
    public boolean mIsSuccess = false;

    public PublishArticleModel(Context context) {
        super(context);
    }

    /**
     * @param images the picture files, each sent as a part "images"
     */
    public void publishArticle(final HttpApiResponse response, String title, String content, String address,
                               int label, int ptype, int topic_id, PublishRequestModel images) {
        mPublishArticleApi = new PublishArticleApi();
        mPublishArticleApi.httpApiResponse = response;
        List<MultipartBody.Part> parts = new ArrayList<MultipartBody.Part>();
        // images itself must not be null; a null list of paths just sends the article without
        // pictures.
        if (images.getImages() != null) {
            for (String path : images.getImages()) {
                File file = new File(path);
                // The file is not read here; OkHttp reads it when the request body is written, so
                // a path that no longer exists fails only at that point.
                RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                // Every picture uses the same part name "images", and the file name sent is the
                // last segment of its path, for example "/sdcard/a/cat.jpg" goes as cat.jpg.
                parts.add(MultipartBody.Part.createFormData("images", file.getName(), requestBody));
            }
        }
        PublishArticleApi.PublishArticleService service = fileRetrofit.create(PublishArticleApi.PublishArticleService.class);
        Observable<JSONObject> observable = service.publishArticle(title, content, address, label, ptype, topic_id, parts);
        // Cancels an earlier publish that is still waiting, so at most one upload is watched at a
        // time.
        subscriberCenter.unSubscribe(PublishArticleApi.apiURI);
        ProgressSubscriber s = new ProgressSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                try {
                    if (getErrorCode() == 0) {
                        if (jsonObject != null) {
                            JSONObject jsonObjectData = decryptData(jsonObject);
                            mPublishArticleApi.response.fromJson(jsonObjectData);
                            // Copied before the listener, so the listener can read mIsSuccess from
                            // this model.
                            mIsSuccess = mPublishArticleApi.response.mIsSuccess;
                            mPublishArticleApi.httpApiResponse.OnHttpResponse(mPublishArticleApi);
                        }
                    } else {
                        showToast(getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        CoreUtil.subscribe(observable, s);
        subscriberCenter.saveSubscription(PublishArticleApi.apiURI, s);
    }
}
