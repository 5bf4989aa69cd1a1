/*
 * Adds authentication, device, version and signature headers to each OkHttp request without
 * touching its body, then inspects the response. The signature is an HmacSHA256 of the current
 * Unix time in seconds, sent as "<hmac>,<seconds>". After the call proceeds, a non-empty
 * X-New-Authorization header replaces the SESSION token. The response is also kept in mResponse
 * for getResponse, and every status other than 200 has its message toasted on the main thread.
 */
package network.retrofit;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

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
import okhttp3.Request;
import okhttp3.Response;

import brarilia.SESSION;
import brarilia.UserAgent;

import uikit.component.ToastUtil;

/**
 * <b>功能描述：添加签名与设备信息请求头的拦截器<br>
 */

public class SecurityFileInterceptor implements Interceptor {

    private Context mContext;
    private Response mResponse;
    public SecurityFileInterceptor(Context context){
        mContext=context;
    }
    @Override
    public Response intercept(Chain chain) throws IOException {
        //设置Device
        String MODEL= Build.MODEL;
        // Each character in this bracket class is deleted from Build.MODEL before the model is
        // embedded in the comma-separated UserAgent header.
        String ModelString="[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……& amp;*（）——+|{}【】‘；：”“’。，、？|-]";  //去掉modelStr中的特殊字符
        String MODELResult=MODEL.replaceAll(ModelString, "");
        Request request = chain.request();
        // Integer division of milliseconds by 1000, e.g. 12345678 ms gives "12345".
        String timeStamp=""+System.currentTimeMillis()/1000L;
        String encrypt=HmacSHA256.getHmacSHA256(timeStamp,"YOUR_SIGN_SECRET");
        String encryptResult=encrypt+","+timeStamp;
        Request newRequest=request.newBuilder()
                .header("X-ECAPI-Authorization", SESSION.getInstance().getToken())
                .header("X-ECAPI-UserAgent", "Platform/Android, Device/"+MODELResult+", Lang/"+UserAgent.getInstance().lang +", ScreenWidth/"+UserAgent.getInstance().width+", ScreenHeight/"+UserAgent.getInstance().height)
                .header("X-ECAPI-UDID", UserAgent.getInstance().UDID)
                .header("X-ECAPI-Ver", UserAgent.getInstance().ver)
                .header("X-ECAPI-Sign",encryptResult)
                .build();
        Response response = chain.proceed(newRequest);
        String X_New_Authorization=response.header("X-New-Authorization");
        // An absent or empty header leaves the stored token as it was, so here the token is only
        // ever replaced, never cleared.
        if(!TextUtils.isEmpty(X_New_Authorization)){
            SESSION.getInstance().setToken(X_New_Authorization);
        }
        // One field per interceptor instance, so with concurrent calls getResponse returns
        // whichever call finished last.
        mResponse=response;
        // The default branch toasts too, so every status other than 200, including other 2xx and
        // 3xx codes, produces a toast; the response is returned in all cases.
        switch (response.code()){
            case 200:
                break;
            case 400:
                HttpCode(response.message());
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
     * Builds a key-sorted query string. It splits on "&" and then "=", stores a missing value as
     * "", keeps the last value for a repeated key and ignores anything after a second "=". For
     * "b=2&a=1&c" it yields "a=1&b=2&c=&", each entry written as key=value with a trailing "&"; an
     * empty input gives an empty builder.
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
     * intercept runs on a network thread, so the toast is posted to the main looper.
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
     * Shows a toast only for a code that Utils.isNum accepts, with the description URL-decoded as
     * UTF-8; a decode failure is only printed.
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
