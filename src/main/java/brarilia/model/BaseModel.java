package brarilia.model;

import android.content.Context;
import android.text.TextUtils;

import appcore.utility.EnviromentConfig;
import appcore.utility.NetworkErrorHandler;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import network.retrofit.HttpSubscriberCenter;
import network.retrofit.JsonConverterFactory;
import network.retrofit.SecurityFileInterceptor;
import network.retrofit.SecurityInterceptor;

import okhttp3.OkHttpClient;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import uikit.component.ToastUtil;

/**
 * Base of the models: the Retrofit clients of the app's server, the model's subscriptions and
 * the error state of the last reply.
 * The server sends the error code and the URL-encoded description of every reply in the headers
 * X-ECAPI-ErrorCode / X-ECAPI-ErrorDesc; getErrorCode and getErrorDesc read them from the reply
 * that arrived last through this model's interceptors.
 */
public class BaseModel {

    private static final String HEADER_ERROR_CODE = "X-ECAPI-ErrorCode";
    private static final String HEADER_ERROR_DESC = "X-ECAPI-ErrorDesc";

    protected Context mContext;
    /**
     * Form Apis: the body is sorted and signed by SecurityInterceptor.
     */
    protected Retrofit retrofit;
    /**
     * Multipart Apis (PublishArticleApi, UserHomePageChangeDataApi): SecurityFileInterceptor adds
     * the same headers and leaves the body as it is.
     */
    protected Retrofit fileRetrofit;
    protected HttpSubscriberCenter subscriberCenter;
    /**
     * Paging: true once the server says there is no further page.
     */
    public boolean isFinish;

    private SecurityInterceptor mSecurityInterceptor;
    private SecurityFileInterceptor mSecurityFileInterceptor;

    public BaseModel(Context context) {
        mContext = context;
        subscriberCenter = new HttpSubscriberCenter();

        mSecurityInterceptor = new SecurityInterceptor(mContext);
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(mSecurityInterceptor)
                .build();
        retrofit = new Retrofit.Builder()
                .baseUrl(EnviromentConfig.serviceUrl())
                .addConverterFactory(JsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(client)
                .build();

        mSecurityFileInterceptor = new SecurityFileInterceptor(mContext);
        OkHttpClient fileClient = new OkHttpClient.Builder()
                .addInterceptor(mSecurityFileInterceptor)
                .build();
        fileRetrofit = new Retrofit.Builder()
                .baseUrl(EnviromentConfig.serviceUrl())
                .addConverterFactory(JsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(fileClient)
                .build();
    }

    /**
     * The error code of the last reply, 0 when it carries none. The models call it first in onNext
     * (on the main thread), so a non-zero code is handed from here to the app's error listener
     * (AppNetErrorHandler: an expired session logs out and opens the login screen).
     */
    public int getErrorCode() {
        int code = 0;
        Response response = getLastResponse();
        if (response != null) {
            String value = response.header(HEADER_ERROR_CODE);
            if (!TextUtils.isEmpty(value)) {
                try {
                    code = Integer.parseInt(value.trim());
                } catch (NumberFormatException e) {
                    code = 0;
                }
            }
        }
        if (code != 0 && NetworkErrorHandler.networkErrorListener != null) {
            NetworkErrorHandler.networkErrorListener.handleAppError(mContext, getClass().getName(), code, getErrorDesc());
        }
        return code;
    }

    /**
     * The URL-decoded (UTF-8) error description of the last reply, "" when it carries none.
     */
    public String getErrorDesc() {
        Response response = getLastResponse();
        if (response == null) {
            return "";
        }
        String value = response.header(HEADER_ERROR_DESC);
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * The server sends plain JSON: the reply is handed on as it is.
     */
    public JSONObject decryptData(JSONObject jsonObject) throws JSONException {
        return jsonObject;
    }

    public void showToast(String message) {
        ToastUtil.toastShow(mContext, message);
    }

    /**
     * A plain client, without the X-ECAPI headers, for WeChat's own API.
     */
    public OkHttpClient getWxHttpClient(Context context) {
        return new OkHttpClient();
    }

    /**
     * The reply that arrived last through either interceptor.
     */
    private Response getLastResponse() {
        Response response = mSecurityInterceptor.getResponse();
        Response fileResponse = mSecurityFileInterceptor.getResponse();
        if (response == null) {
            return fileResponse;
        }
        if (fileResponse == null) {
            return response;
        }
        return fileResponse.receivedResponseAtMillis() > response.receivedResponseAtMillis() ? fileResponse : response;
    }
}
