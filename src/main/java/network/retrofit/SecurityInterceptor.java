/*
 * Rewrites each OkHttp request body into a key-sorted form string, signs it and adds
 * authentication, device, version and signature headers, then inspects the response. The body is
 * read into a buffer, reordered by encrypt and stripped of its trailing "&". The HmacSHA256 of the
 * seconds timestamp plus that string goes out as "<hmac>,<seconds>", and the rebuilt body replaces
 * the original under the same method. After the call, a non-empty X-New-Authorization header
 * updates the SESSION token, the response is kept for getResponse, and any status other than 200
 * is toasted on the main thread.
 */
package network.retrofit;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import foundation.helper.LogUtil;
import foundation.helper.Utils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

import brarilia.SESSION;
import brarilia.UserAgent;

import uikit.component.ToastUtil;

/**
 * <b>功能描述：修改网络请求参数的拦截器<br>
 */

public class SecurityInterceptor implements Interceptor {

    private Context mContext;
    private Response mResponse;
    public SecurityInterceptor(Context context){
        mContext=context;
    }
    @Override
    public Response intercept(Chain chain) throws IOException {
        //设置Device
        String MODEL= Build.MODEL;
        // Each character in this bracket class is removed from the model name before it goes into
        // the UserAgent header.
        String ModelString="[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……& amp;*（）——+|{}【】‘；：”“’。，、？|-]";  //去掉modelStr中的特殊字符
        String MODELResult=MODEL.replaceAll(ModelString, "");
        Request request = chain.request();
        RequestBody oldBody  = request.body();
        LogUtil.output("url ::::::"+request.url().toString());
        Buffer buffer=new Buffer();
        // The request is expected to carry a body, since oldBody is written out without a null
        // check.
        oldBody.writeTo(buffer);
        StringBuffer stringBuffer=new StringBuffer();
        String params=null;
        // Lines are joined without separators, so any line breaks in the body disappear from both
        // the signed and the resent text.
        while((params = buffer.readUtf8Line()) != null) {
            stringBuffer.append(params);
        }
        MediaType mediaType;
        // A body without a content type is resent as UTF-8 form data.
        if(request.body().contentType()==null){
            mediaType=MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");
        }else{
            mediaType=request.body().contentType();
        }
        StringBuilder resultUrl =encrypt(stringBuffer.toString().trim());
        String encryptResult;
        String result;
        if(resultUrl.length()>0){
            // Drops the trailing "&" that encrypt appends, so "a=1&b=2&" becomes "a=1&b=2". The
            // MAC is then taken over the timestamp followed by the params, e.g. "12345a=1&b=2".
            int lastIndex=resultUrl.lastIndexOf("&");
            result=resultUrl.substring(0,lastIndex);
            String timeStamp=""+System.currentTimeMillis()/1000L;
            String encrypt=HmacSHA256.getHmacSHA256(timeStamp+result,"YOUR_SIGN_SECRET");
            encryptResult=encrypt+","+timeStamp;
        }else{
            // With an empty body, the resent body is empty and only the timestamp is signed.
            result="";
            String timeStamp=""+System.currentTimeMillis()/1000L;
            String encrypt=HmacSHA256.getHmacSHA256(timeStamp,"YOUR_SIGN_SECRET");
            encryptResult=encrypt+","+timeStamp;
        }
        // The server receives this rebuilt string, so the parameters it sees are the same string
        // that was signed: sorted by key, one value per key and free of line breaks.
        RequestBody body=RequestBody.create(mediaType,result);
        Request newRequest=request.newBuilder()
                .header("X-ECAPI-Authorization", SESSION.getInstance().getToken())
                .header("X-ECAPI-UserAgent", "Platform/Android, Device/"+MODELResult+", Lang/"+UserAgent.getInstance().lang +", ScreenWidth/"+UserAgent.getInstance().width+", ScreenHeight/"+UserAgent.getInstance().height)
                .header("X-ECAPI-UDID", UserAgent.getInstance().UDID)
                .header("X-ECAPI-Ver", UserAgent.getInstance().ver)
                .header("X-ECAPI-Sign",encryptResult)
                .method(request.method(),body)
                .build();
        Response response = chain.proceed(newRequest);
        String X_New_Authorization=response.header("X-New-Authorization");
        // An absent or empty header leaves the stored token unchanged.
        if(!TextUtils.isEmpty(X_New_Authorization)){
            SESSION.getInstance().setToken(X_New_Authorization);
        }
        // Shared per instance, so with concurrent calls getResponse returns whichever response was
        // stored last.
        mResponse=response;
        // There is no 400 case, but default handles it the same way, so every status other than
        // 200 is toasted and the response is still returned.
        switch (response.code()){
            case 200:
                break;
            case 403:
                HttpCode(response.message());
                break;
            case 404:
                HttpCode(response.message());
                break;
            case 405:
                HttpCode(response.message());
                break;
            default:
                HttpCode(response.message());
                break;
        }
        return response;
    }

    public Response getResponse(){
        return  mResponse;
    }
    /**
     * Splits on "&" and then "=", stores a missing value as "", keeps the last value of a repeated
     * key and sorts by key. For "b=2&a=1&c" it returns "a=1&b=2&c=&"; an empty input returns an
     * empty builder.
     */
    private StringBuilder encrypt(String oldString){
        Map<String, Object> map=new HashMap<>();
        StringBuilder builder;
        if(oldString.length()>0){
            String[] params_string = oldString.split("&");
            for (int index = 0; index <params_string.length ; index++) {
                String[] param = params_string[index].split("=");
                if(param.length==1){
                    map.put(param[0],"");
                }else{
                    map.put(param[0],param[1]);
                }

            }
            //排序，存入泛型集合
            List<Map.Entry<String, Object>> infoIds =
                    new ArrayList<Map.Entry<String, Object>>(map.entrySet());
            Collections.sort(infoIds, new Comparator<Map.Entry<String, Object>>() {
                @Override
                public int compare(Map.Entry<String, Object> o1, Map.Entry<String, Object> o2) {
                    return (o1.getKey().toString().compareTo(o2.getKey()));
                }
            });
            builder=new StringBuilder();
            for (int i = 0; i <infoIds.size() ; i++) {
                String id=infoIds.get(i).toString();
                builder.append(id+"&");
            }
        }else{
            builder=new StringBuilder("");
        }
        return builder;
    }

    /**
     * The toast is posted to the main looper because intercept runs on a network thread.
     */
    private void HttpCode(final String message){
        Handler mainThread = new Handler(Looper.getMainLooper());
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                ToastUtil.toastShow(mContext, message);
            }
        });
    }
    /**
     * Toasts the URL-decoded description only when Utils.isNum accepts the code; a decoding
     * failure is only printed.
     */
    private void HeaderError(String error_code,final String error_desc){
        if(Utils.isNum(error_code)){
            Handler mainThread = new Handler(Looper.getMainLooper());
            mainThread.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        ToastUtil.toastShow(mContext, URLDecoder.decode(error_desc,"UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
